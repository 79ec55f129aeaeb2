/*
 * Displays a read-only table of the partitions whose SCP and workload definitions are being
 * converted, with each one's former and new names under grouped column headers. A constructor
 * wraps the partition list in a table model and registers the window as a property change listener
 * on the study. It then calls initialize, which builds the component tree through lazily created
 * getters, sizes and centers the frame, and shows it. When a parent frame is passed, that frame is
 * disabled until this window goes away. The window closes on the study's conversion-complete
 * event, the Return button or ESC, and each of these paths removes the listener, re-enables the
 * parent and disposes.
 */
package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Each component field starts null and is filled by its getter on first call, so a getter can be
 * called repeatedly and hands back the same instance; initialize triggers the whole chain through
 * getJFrameContentPane.
 */
class SCPWorkloadConversionWindow extends zPCRFrame implements PropertyChangeListener {
	
	private JToolBar toolBar;
	private JScrollPane scrollPane;
	private JPanel jFrameContentPane;
	private JButton returnButton;
	private JPanel toolBarPanel;
	private JPanel titlePanel;
	private JPanel middlePanel;
	private JPanel workloadConversionTablePanel;
	private JPanel statusBarPane;
	private JLabel txtStatusMsg;
	private JTable workloadConversionTable;
	private JLabel txtConfidential;
	private JFrame jf;
		
	/**
	 * Shown as given in the title panel text; no parsing or formatting is applied.
	 */
	private String zPCRVersion;
	/**
	 * Table model built from the partition list in the constructor and handed the finished JTable
	 * at the end of getWorkloadConversionTable.
	 */
	private SCPWorkloadConversionTableModel wc;
	private Color backgroundColor;

	static final String copyright() {
		String copyright = "\n\n"
			+"(C) Copyright IBM Corp. 2002, 2025.\n\n";
		return copyright;
	}
	private Image icon;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	
	/**
	 * Static, so all instances share it; it is rebuilt every time a window creates its table.
	 */
	private static TableColumnHeaderAttributes tca = null;
	/**
	 * Header background colors passed to TableColumnHeaderAttributes; every entry is the same
	 * light blue.
	 */
	private static final Color[] backgrounds = {
    	PCRDefaults.lightBlueBackground,PCRDefaults.lightBlueBackground, 
		PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, 
		PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground
  	};

	
	/**
	 * Builds the window without a parent frame, so jf stays null and the close paths skip
	 * re-enabling anything.
	 */
	protected SCPWorkloadConversionWindow(Study study, ArrayList<SCPWorkloadConversion> partitions, String zPCRVersion) { 
		super(study);
    	this.zPCRVersion = zPCRVersion;		
		backgroundColor = PCRDefaults.backgroundColor;
		wc = new SCPWorkloadConversionTableModel(partitions);
    	// Registered before initialize so a conversion-complete event fired while the window is
    	// visible is seen; the close paths remove it again.
    	this.study.addPropertyChangeListener(this);

		initialize();
	}

	/**
	 * Creates the window and disables the given frame until this window is closed.
	 * 
	 * @param study the study
	 * @param partitions the partitions to be converted
	 * @param zPCRVersion the version the study was created with
	 * @param jf the frame to disable while this window is open
	 */
	protected SCPWorkloadConversionWindow(Study study, ArrayList<SCPWorkloadConversion> partitions, String zPCRVersion, JFrame jf) { 
		super(study);
    	this.zPCRVersion = zPCRVersion;	
    	// jf must not be null here, because it is dereferenced on the next line; its enabled state
    	// is restored when this window closes.
    	this.jf = jf;
    	jf.setEnabled(false);
		backgroundColor = PCRDefaults.backgroundColor;
		wc = new SCPWorkloadConversionTableModel(partitions);
		this.study.addPropertyChangeListener(this);

		initialize();
	}	
	
	/**
	 * This method initializes JFrameContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJFrameContentPane() {
        if(jFrameContentPane == null) {  
			try {  
				jFrameContentPane = new JPanel();  
				jFrameContentPane.setName("JFrameContentPane");  
				jFrameContentPane.setLayout( new BorderLayout() );  
				// jFrameContentPane is assigned before these calls, so the nested getter call
				// returns the new panel instead of recursing; the same assign-then-call-self
				// pattern appears in the other getters.
				getJFrameContentPane().add( getToolBarPanel(), BorderLayout.NORTH ); 
				getJFrameContentPane().add( getMiddlePanel(), BorderLayout.CENTER ); 
				getJFrameContentPane().add( getStatusBarPane(), BorderLayout.SOUTH );  
			} 
			catch (Throwable exc) {
				handleException(exc);
			}
        }
        return jFrameContentPane;
    }

	/**
	 * This method initializes middlePanel
	 * 			
	 * @return javax.swing.JPanel	
	 */
	private JPanel getMiddlePanel(){
		if(middlePanel == null){
			try{
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(backgroundColor);
				getMiddlePanel().add(getTitlePanel(), BorderLayout.NORTH);
				getMiddlePanel().add(getWorkloadConversionTablePanel(), BorderLayout.CENTER);
			}
			catch(Throwable exc){
				handleException(exc);
			}
		}
		return middlePanel;
	}
	
	/**
	 * This method initializes titlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTitlePanel(){
		if(titlePanel == null){
			try{
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				// Row counter for the grid; when the confidential label is shown every later row
				// moves down by one, so the heading goes to row 1 instead of row 0.
				int gridy = 0;
				if(cpsData.isIBMConfidential()){
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.fill = GridBagConstraints.CENTER;
					constraints.insets = new Insets(4,4,2,4);
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}
				// The same constraints object is reused for each row, so gridy and insets are
				// reset every time, while the fill set in the confidential branch carries over.
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4,4,0,4);
				getTitlePanel().add(new JLabel("<html><font size=+0><b>zPCR Study - SCP/Workload Conversion</font></b></html>"),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,0,4);
				// The version string is inserted into the HTML as is.
				getTitlePanel().add(new JLabel("<html><font size=-1 color=blue>Your zPCR study was created with version "+zPCRVersion+"</font></html>"),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,0,4);
				getTitlePanel().add(new JLabel("<html><font size=-1 color=blue>New SCP and Workload Names have been implemented for z/OS, z/VM, Linux, and z/VSE</font></html>"),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,4,4);
				getTitlePanel().add(new JLabel("<html><font size=-1 color=blue>SCP and Workload definitions will be converted for the partitions listed below</font></html>"),constraints);
			}
			catch(Throwable exc){
				handleException(exc);
			}
		}
		return titlePanel;
	}
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPane() {
        if(scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				// Scroll bars appear only when the table outgrows the viewport, which can happen
				// once sizeWindow caps the height.
				scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
				scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		    	getScrollPane().setViewportView( getWorkloadConversionTable() );
			} 
			catch (Throwable exc) {
				handleException(exc);
			}
        }
        return scrollPane;
    }
	
    /**
     * This method initializes panel where the table will be placed
     * 	
     * @return javax.swing.JPanel	
     */
	private JPanel getWorkloadConversionTablePanel(){
		if(workloadConversionTablePanel == null){
			try { 
				workloadConversionTablePanel = new JPanel();
				workloadConversionTablePanel.setLayout( new BorderLayout() );
				// Empty border leaves 4 pixels above and 10 on the other sides around the scroll
				// pane.
				workloadConversionTablePanel.setBorder( BorderFactory.createEmptyBorder( 4, 10, 10, 10 ) );
				workloadConversionTablePanel.setBackground(backgroundColor);
				getWorkloadConversionTablePanel().add( getScrollPane(), BorderLayout.CENTER );
			}
			catch(Throwable exc){
				handleException(exc);
			}
		}
		return workloadConversionTablePanel;
	}	

    
	/**
	 * This method initializes toolBarPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	protected JPanel getToolBarPanel() {
		if(toolBarPanel == null){
			try{
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				// Horizontal fill lets the toolbar stretch across its cell.
				constraints.fill = GridBagConstraints.HORIZONTAL;
		    	int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// With the version label present the spare width is split 0.9 to 0.1, so the
				// toolbar takes nine tenths of it; without the label the toolbar has the row
				// alone.
				constraints.weightx = 0.9;
				getToolBarPanel().add( getToolBar(), constraints );
				
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					// Anchored east with no fill, the version label keeps its natural size at the
					// right edge, 8 pixels from the border.
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0,0,0,8);
					constraints.weightx = 0.1;
					getToolBarPanel().add( getVersion(), constraints );
				}
			
		 	} catch (Throwable exc) {
		 		handleException(exc);
		 	}
		}
		return toolBarPanel;
	}
	/**
	 * This method initializes zPCR toolbar	
	 * 	
	 * @return javax.swing.JToolBar	
	 */
	private JToolBar getToolBar() {
		if(toolBar == null){
			try{
				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable( false );
			    toolBar.add( getReturnButton() );
			    toolBar.setBackground(backgroundColor);
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return toolBar;
	}
	/**
	 * This method initializes returnButton	
	 * 	
	 * @return A single javax.swing.JButton	
	 */
	private JButton getReturnButton(){
		if(returnButton == null){
			try{
				returnButton = new JButton();
				// The leading slash resolves the icon from the classpath root rather than this
				// class's package.
				returnButton.setIcon(new ImageIcon(this.getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0,0,0,0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				// ButtonListener matches on this exact command string.
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			}
			catch(Throwable exc) {
				handleException(exc);
			}
		}
		return returnButton;
	}

	/**
	 * This method initialize SCPWorkloadConversionTable  
	 * 
	 * @return the SCPWorkloadConversionTable object
	 */
	private JTable getWorkloadConversionTable() {
	   	// One character per header column, passed as they stand to TableColumnHeaderAttributes
	   	// together with the background colors.
	   	char across[] = { 'C','C', 'C', 'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 
	    		'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C'   		
		};
		char down[] =     {	'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 
	    		'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' 		   		
		};
		if(workloadConversionTable == null){
			try{
				// Built on each table creation and stored in the shared static field.
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);			
				workloadConversionTable = new JTable(wc);

		    	// Zero spacing so adjacent cell renderers touch without grid gaps.
		    	workloadConversionTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = workloadConversionTable.getColumnModel();
				// Replaces the default header with the grouped header so HeaderDetail groups can
				// be added below; the cast on the later getTableHeader call relies on this.
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				workloadConversionTable.setTableHeader(ch);			
				// Widths are set only for the first eight columns, but every column the model
				// reports gets the same text renderer.
				int i, count = workloadConversionTable.getColumnCount();
				for(i=0;i<count;i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i == 0) { //partition ID 
						tc.setMinWidth(25);
						tc.setPreferredWidth(25);
					}
					else if (i == 1) { //mode
						tc.setMinWidth(25);
						tc.setPreferredWidth(25);
					}
					else if (i == 2) { //weight
						tc.setMinWidth(30);
						tc.setPreferredWidth(50);
					}
					else if (i == 3) { //Partition name
						// Preferred width is set after a larger minimum, and TableColumn raises it
						// to that minimum, so this column starts at 55 pixels.
						tc.setMinWidth(55);
						tc.setPreferredWidth(25);
					}
					else if (i == 4) { //Former SCP name
						tc.setMinWidth(60);
						tc.setPreferredWidth(60);
					}
					else if (i == 5) { //Former Workload Name
						tc.setMinWidth(50);
						tc.setPreferredWidth(60);
					}
					else if (i == 6) { //New SCP name
						tc.setMinWidth(60);
						tc.setPreferredWidth(60);
					}
					else if (i == 7) { //New Workload Name
						tc.setMinWidth(50);
						tc.setPreferredWidth(60);
					}		
					tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
				}
				// Column 0 joins no group; the groups span columns 1 to 3, 4 to 5 and 6 to 7, and
				// getColumn throws if the model has fewer than eight columns.
				HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground);
				cPartition.add(tcm.getColumn(1));//mode
				cPartition.add(tcm.getColumn(2));//weight
				cPartition.add(tcm.getColumn(3));//Partition name
				
				HeaderDetail cOldInfo = new HeaderDetail("<html><center><b>Former zPCR Study</b></center></html>", PCRDefaults.darkerBlueBackground);
				cOldInfo.add(tcm.getColumn(4));//Former SCP name
				cOldInfo.add(tcm.getColumn(5));//Former workload name
				
				HeaderDetail cNewInfo = new HeaderDetail("<html><b>New zPCR Study</b></html>", PCRDefaults.darkerBlueBackground);
				cNewInfo.add(tcm.getColumn(6));//New SCP name
				cNewInfo.add(tcm.getColumn(7));//New workload name
				TableColumnHeader header = (TableColumnHeader)workloadConversionTable.getTableHeader();
				header .addColumnHeader(cPartition);				
				header .addColumnHeader(cOldInfo);
				header .addColumnHeader(cNewInfo);
				// Rows cannot be selected, keeping the table display-only.
				workloadConversionTable.setRowSelectionAllowed(false);	
				// On resize only the last column absorbs the change, so the widths set above hold
				// for the others.
				workloadConversionTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				// Gives the model a reference to the table it feeds.
				wc.setJTable(workloadConversionTable);				
			} 
			catch (Throwable exc) {
				handleException(exc);
			}
		}
		return workloadConversionTable;
	}
	
	/**
	 * This method initializes panel where the status will be displayed	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getStatusBarPane() {
		if(statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				getStatusBarPane().add(getStatusMsg(), BorderLayout.CENTER);
			}
			catch (Throwable exc) {
				handleException(exc);
			}
		}
		return statusBarPane;
	}
	
	/**
	 * This method initializes label for status message	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getStatusMsg(){
		if(txtStatusMsg == null){
			try{
				txtStatusMsg = new JLabel();
				txtStatusMsg.setBorder( BorderFactory.createLoweredBevelBorder() );
				// The two leading spaces pad the text away from the bevel border.
				txtStatusMsg.setText("  zAAP and zIIP partitions inherit the SCP/Workload of their associated GP partition");
			}
			catch (Throwable exc){
				handleException(exc);
			}
		}
		return txtStatusMsg;
	}
	
	private JLabel getConfidential(){
		if(txtConfidential == null){
			String text = "";
			// HTML wrapper opened here and closed after the text, so the label renders bold red.
			StringBuffer b = new StringBuffer();
			b.append("<html><b><font color=red size=+0>");
			try{
				txtConfidential = new JLabel();
				text = "IBM Confidential";
				b.append(text);
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				b.append("</b></font></html>");
				text = b.toString();
				txtConfidential.setText(text);
			}
			catch (Throwable exc){
				handleException(exc);
			}
		}
		return txtConfidential;
	}
	
	/**
	 * Ignores throwables raised while building the Swing components.
	 */
	private void handleException(Throwable exc){
	}

	/** 
	 * When the study signals that the conversion is complete, this window
	 * stops listening, re-enables the associated frame and is disposed.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only this exact property name closes the window; other study events are ignored.
		if( evt.getPropertyName().equals("SCPWindow:conversionComplete")) { 
			// Removing the listener first stops this disposed window from receiving further study
			// events.
			study.deletePropertyChangeListener(this);
			if(jf != null)
				jf.setEnabled(true);
			// dispose also fires windowClosed, whose handler calls setEnabled(true) on jf again
			// with no further effect.
			dispose();
		}
	}
	
	/**
	 * This method sizes the table window being opened
	 * 	
	 */
	private void sizeWindow(){
		// Relies on the table already existing and on pack having run, so its preferred size
		// reflects the column widths.
		Dimension tableSize1 = workloadConversionTable.getPreferredSize();
		// Adds 5 percent of the table width plus fixed margins; a table 600 by 200 gives width 600
		// + 30 + 160 = 790 and height 200 + 30 + 350 = 580.
		int width = tableSize1.width+(int)Math.ceil(tableSize1.width*0.05);
		int height = tableSize1.height+(int)Math.ceil(tableSize1.width*0.05); 	
		width += 160;
		height += 350;		
		// Height is capped at 650: a table 600 by 400 would give 780, so 650 is used and the
		// scroll pane scrolls instead.
		setSize(width, (height<650) ? height : 650);
	}
	
	/**
	 * No help components for this frame.
	 */
	@Override
	protected void enableHelpComponents() {
	}

	/**
	 * Centers the window and installs the ESC key and window close handling.
	 */
	private void centerWindow() {
		// Centering reads getBounds, so it must follow sizeWindow; otherwise the frame would be
		// centered using its packed size.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();

		// Add action to perform when ESC is pressed
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
 				// Same close steps as the Return button and the conversion-complete event.
 				study.deletePropertyChangeListener(SCPWorkloadConversionWindow.this);
 				if(jf != null) {
		 			jf.setEnabled(true);
		 		}
 				dispose();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
			}
			
			// Runs after any dispose, including a title bar close under DISPOSE_ON_CLOSE, so the
			// parent frame is re-enabled on every close path.
			public void windowClosed(WindowEvent e) {
				if(jf != null) {
		 			jf.setEnabled(true);
		 		}
			}
		});

	}
	
	/**
     * Initialize the window attributes.
     */
    private void initialize() {
		try {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Setting the content pane builds every component through the getter chain.
			setContentPane(getJFrameContentPane());
			setTitle("SCP/Workload Conversion");
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			// pack lays out the components so the table's preferred size is known; sizeWindow then
			// replaces the packed size.
			pack();
			sizeWindow();
			centerWindow();		
		    
		    // Shown only after size and position are final, so the frame does not appear and then
		    // jump.
		    setVisible(true);
		    // Brings the window above the disabled parent frame.
		    toFront();
		}
		catch(Throwable exc){
			handleException(exc);
		}
	}
	
	/**
	 * This method handles the button listen events
	 */
	class ButtonListener implements ActionListener {

		/**
		 * active when Return button is pushed.
		 */
		public void actionPerformed(ActionEvent e) {
			// Only the Return command is handled; it is the one set on the return button.
			if (e.getActionCommand().equals("Return")) {
 				study.deletePropertyChangeListener(SCPWorkloadConversionWindow.this);
 				if(jf != null) {
		 			jf.setEnabled(true);
		 		}
 				dispose();
			}
			}
		
	}
}
