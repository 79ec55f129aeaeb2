package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexDistance;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
* EditInvalidLinks - a utility to adjust link types for a CF that has invalid link configurations
* to its connected sysplex members. <br>
* The window shows the invalid link types in the table, available link types, and the KM value.
* The user uses the KM option to select which of multiple KM values to apply.
*/

public class EditInvalidLinks extends JFrame implements PropertyChangeListener, ListSelectionListener, ActionListener
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	CConst cc;
	CF cf;
	private String cfMachine, cfCecid, hptsid, cfname;
	ResourceBundle labels; 
	boolean isCPMode;
	boolean validLink[] ;
	                                              
	private JButton setKmB, resetB, applyB, cancelB ;       	// permanent buttons
	private JTable resultsTable;								// holds the invalid links to be repaired
	private LinkBoxModel cflinkModel;							// table model for updating invalid linktypes to valid linktypes
	private HashMap<String, CFConnection> invalidLinks;			// keyed by sysid, invalid CFConnection objects
	private HashMap<String, String[]> validCecLinkTypes;		// keyed by cecid, the valid link types
	private HashMap<String, String> machineTypes ;				// keyed by cpcid, value is the machine type
	private HashMap<String, CEC> cecList ;						// cec entity
	private HashMap<String, SYS> sysplexMembers ;				// SYS form of sysplex profile; keyed by sysid as String
	private JComboBox<String> linktypeCB, cecListCB;			// link type and cec selectors
	JComboBox<Double> kmCB;
	
	private Dimension frameD ;
	private Color bgColor ;
	protected String originalLinkTypes[] ;
	protected Double originalKM[] ;
	private InvalidLink badLink;
	private boolean kmConflict, invalidKMfound;
	private JLabel kmLabel;										//label to key the km combobox
	private String kmButtonLabel;
	
	private SysplexConfig plexConfig;							// the cached version of the sysplex model
	private HashMap<String, CFConnection> cxMap ;				// keyed by sysid, CFConnection objects from the sysplex cache
	
	/**
	 * constructor implementing the dialog
	 * @param aCc program control
	 * @param cf CF entity
	 * @param cfMachine machine identification for the cf
	 * @param parentD dimension of the parent form
	 */
	public EditInvalidLinks( CConst aCc, CF cf, String cfMachine, Dimension parentD )															
	{
		cc = aCc ;
		this.cf = cf;
		this.cfMachine = cfMachine;      
	    this.cfCecid = cf.getParent().getText("CECID");
		hptsid = cf.getText("HPTSID");
		cfname = cf.getText("CFNAME");
		plexConfig = cc.getPlexCache();                      
		frameD = new Dimension(parentD);
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");    
		kmButtonLabel = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel").getString("SetKM");
		isCPMode = cc.getModel().isCPValid();
		cc.getModel().addScreenUpdateListener(this);
		int mode = cc.getModel().getMode();
		// Mode 3 uses the QM color, mode 2 the CP color, and any other mode the PA color.
		bgColor = (mode == Model.modeQM)
				? cc.getQMColor()
				: (mode == Model.modeCP)
					? cc.getCPColor()
					: cc.getPAColor();
		initialize();
		 
	}
	
	private void initialize()
	{	
		// sysplexMembers maps each sysid to its SYS entity
		sysplexMembers = new HashMap<>(this.cf.getStringArray("SYSID").length);
		EDF edf = EDF.createEDF(cc.getModel());
		for (SYS sys : edf.getSYSsForSysplex(hptsid)) 
		{
			sysplexMembers.put(sys.getText("SYSID"), sys);
		}
		
		// let's base this process on the invalidLinks collection. if its empty we didn't need to be called
		findInvalidLinks(Arrays.asList(this.cf.getStringArray("SYSID"))) ;
		// Disposing here, before any component is built, leaves the table and buttons null, so
		// nothing after this point may run.
		if (invalidLinks.isEmpty()) 
		{
			cc.getMl().add(Message.INFO, MessageFormat.format(labels.getString("Msg1SomethingsWrong"), labels.getString("LinkConfig") ) );
			this.dispose();
			return;
		}
		cflinkModel = createTableModel();
		createViewComponents();
		setPreferredSize(this.frameD);
		pack();
		this.setIconImage(cc.getzCP3000Icon());
		this.setTitle(MessageFormat.format(labels.getString("CFInvLnkTitle"), this.cfname ) );
		this.setLocationRelativeTo(this.getParent());      
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cc.getModel().addScreenUpdateListener(this);
		this.setVisible(true);
		// The warning is shown after setVisible so the message dialog has the frame on screen as
		// its parent.
		if (invalidKMfound==true)
		{
			String warning = labels.getString("MsgInvalidKMfound")+labels.getString("MsgUseTheSetKMButton"); 
			JOptionPane.showMessageDialog(this, MessageFormat.format(warning, this.setKmB.getText() ) );
		}
	}      
	
	public static boolean isValid(List<CFConnection> list)
	{
		boolean isValid = true;
		for (CFConnection cx : list) 
			isValid &= cx.isConnectionComplete();
		return isValid;
	}
	
	/**
	 * See if the sysmember link relationship is still valid ... 
	 * Save all cec types for Set the km selection dialog to work as well as individual CFConnection objects keyed by their sysid
	 * returns nothing - the global set of invalid links is populated for further processing
	 * @param list sysids connected to the CF
	 */
	private void findInvalidLinks(List<String> list)
	{
		// The systems examined are those connected to the CF; a sysplex member without a link to
		// this CF has no connection to fix.
		int nsys = list.size();
		invalidLinks = new HashMap<String, CFConnection>(nsys);                                                                                     				     
		cecList = new HashMap<String, CEC>(3);
		machineTypes = new HashMap<String, String>(3);
		validCecLinkTypes = new HashMap<String, String[]>(3);              
		cxMap = plexConfig.getCfConnection(hptsid, cfname);		                                           
		for (String sysid : list)
		{
			SYS sys = sysplexMembers.get(sysid);
			CFConnection conn = cxMap.get(sysid) ;
			if (!conn.isConnectionComplete())
			{
				invalidLinks.put(sysid,conn) ;   	
				CEC cec = (CEC) sys.getParent();
				String cecid = cec.getText("CECID");
				// The first invalid system met on a CEC fixes that CEC's machine type and CEC
				// entry.
				if (!machineTypes.containsKey(cecid))
				{
					machineTypes.put(cecid,conn.sysMachineType);
					cecList.put(cecid, cec);
				}
				if (!validCecLinkTypes.containsKey(cecid)) 
				{
					// getValidLinkTypes reads invalidLinks, which is still being filled, so the
					// types cached for a cecid reflect only the systems of that CEC already met in
					// this loop.
					Vector<String> vl = getValidLinkTypes(cec, conn.distance);
					// An empty result leaves no entry for the cecid, which createValidLinktypesBox
					// treats as no valid types.
					if (vl.size()> 0) 
						validCecLinkTypes.put(cecid, vl.toArray(new String[1]));
				}
			}
		}   	
	}
	/**
	 * Creates the invalid links (and possibly partial valid link) table model into which the linktype new selections
	 * are entered
	 * @return LinkBoxModel the data model for the invalid links table
	 */
	private LinkBoxModel createTableModel() 
	{
		LinkBoxModel ltm = new LinkBoxModel(invalidLinks.size(), labels) ;                                                                            
		// originalLinkTypes, originalKM and validLink are parallel to the model rows, which follow
		// the iteration order of invalidLinks.keySet().
		originalLinkTypes = new String[invalidLinks.size()];                                             
		originalKM = new Double[invalidLinks.size()];                                                                  
		validLink = new boolean[invalidLinks.size()];
		int row = 0 ;  
		invalidKMfound = false;
		for (String sysid : invalidLinks.keySet())
		{                                                     
			CFConnection conn = invalidLinks.get(sysid);      			
			// Only the first chpid's link type is kept as the row's type, and Reset restores this
			// value.
			originalLinkTypes[row] = conn.getChpid(0).linktype;                                                           					// some but not all may be invalid
			originalKM[row] = conn.getDistance() ;
			ltm.setValueAt(conn.sys.getParent().getText("CECID"),row,CPC);                                                                                                          
			ltm.setValueAt(conn.sys.getLPARName(),row,LPN);
			ltm.setValueAt(sysid,row,SYSID);
			ltm.setValueAt(conn.getSubChannelCount(),row,SUBCHAN);
			ltm.setValueAt(originalLinkTypes[row], row, LINKTYPE);
			ltm.setValueAt(conn.chpids.size(),row,LINKS);	                                  								    	                	
			double km = conn.getDistance() ;                                                                                            	// could be negative
			ltm.setValueAt(km,row,KM);
			// Any negative km sets invalidKMfound, which triggers the warning at the end of
			// initialize.
			invalidKMfound |= (km < 0 );     
			row++ ;
		}                                                                 															    
		// The listener reads cflinkModel, which is assigned only after this method returns. Rows
		// filled above do not reach it because LinkBoxModel.setValueAt fires nothing.
		ltm.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{	
				int rows = cflinkModel.getRowCount();
				// A header event reports first row -1, and fireTableDataChanged reports
				// Integer.MAX_VALUE as the last row, so both are clamped to the model.
				int first = Math.max(0, e.getFirstRow());
				int last = Math.min(e.getLastRow(), rows);
				for (int row = first; row < last; row++) 
				{
					String sysid = cflinkModel.getValueAt(row, SYSID).toString();
					// Completeness is checked in cxMap, the sysplex cache, not in invalidLinks.
					if (cxMap.get(sysid).isConnectionComplete())
					{
						applyB.setEnabled(true);
					}
				}
			}
		});
		return ltm;                                                                                    										// finished building model
	}
       
	/**
	 * Create the invalid links panel with a table that includes link relationships to partitions
	 * @param d preferred size of the scroll pane holding the table
	 * @return JPanel a panel to be added to the pane implementation
	 */
	private JPanel createInvalidLinksPanel(Dimension d) 
	{
		     	
		// Cells cannot be edited in place; link types change only by selecting a row.
		resultsTable = new JTable(cflinkModel)
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		badLink = new InvalidLink();                                                            	// adds centered content and tool tip
		TableColumnModel tcm = resultsTable.getColumnModel();
		for (int i = 0; i < resultsTable.getColumnCount(); i++) 
			tcm.getColumn(i).setCellRenderer(badLink) ;												// nulls for null so no need to handle below       		
		resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resultsTable.getSelectionModel().addListSelectionListener(this);
		JScrollPane jsp = new JScrollPane(resultsTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);  		
		jsp.setPreferredSize(d);
		// The minimum height allows 100 pixels per invalid link.
		jsp.setMinimumSize(new Dimension(500, invalidLinks.size()* 100)); 
		jsp.setBackground(bgColor);
		// linktypeCB is read here, so createValidLinktypesBox must run before this panel is built,
		// as createViewComponents arranges.
		Object selected = linktypeCB.getSelectedItem(); 
		String title = MessageFormat.format(labels.getString("CFInvLnkTitle3"), (selected == null) ? "*" : selected.toString());
		JPanel box = new JPanel();			                                                                    
		box.setLayout(new GridLayout(1,1));
		box.setBackground(bgColor);
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10,10,10,20),
				BorderFactory.createTitledBorder(title)));
		box.add(jsp);
		return box;
	}

	/**
	 * create the components of the frame ...
	 */
	private void createViewComponents() 
	{
		// The dialog takes 75% of the parent's width and 50% of its height, e.g. 1200x800 gives
		// 900x400. The links pane below then gets 900x100.
		frameD.width = (int) (frameD.width * .75);
		frameD.height =(int) (frameD.height * .5);
		this.getContentPane().setBackground(bgColor);
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
		JPanel panel = new JPanel();
		panel.setBackground(bgColor);
		panel.setLayout(new FlowLayout());
		panel.add(showCFprofileInfo());                
		panel.add(createValidLinktypesBox());
		this.getContentPane().add(panel); 
		Dimension lbd = new Dimension(frameD.width, (int) (frameD.height * .25) ) ; 
		this.add( createInvalidLinksPanel(lbd));                                                              						
		this.add(Box.createVerticalGlue());
		this.add(makeButtonPanel());
	}     
	
	private JPanel createValidLinktypesBox() 
	{
		JPanel box = new JPanel();
		box.setLayout(new GridLayout(3,2));
		box.setBackground(bgColor);
		box.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		String[] machineList = new String[machineTypes.size()];                                               
		int i = 0;                                                                          
		for (String cpc : machineTypes.keySet()) 
			machineList[i++] = cpc + " - " + machineTypes.get(cpc);
		cecListCB = new JComboBox<String>(machineList);
		// machineTypes holds the CEC of every invalid link, and invalidLinks is non-empty here, so
		// item 0 exists. The text before " - " is the cecid.
		String cecid = cecListCB.getItemAt(0).toString().split(" - ")[0];                                       
		Object[] args = new Object[2];
		args[0] = this.cfCecid;
		args[1] = cecid;
		box.add(this.kmLabel = new JLabel("For this value "));
		Double[] kmCBvalues = getUniqueKmValues();
		kmCB = new JComboBox<Double>();                                                                 		
		ComboBoxRenderer kmRender = new ComboBoxRenderer();                                      									// change to km
		kmCB.setRenderer(kmRender);
		// Starts at the last index, so when every km is negative the last entry is selected.
		// Otherwise the lowest index with km >= 0 wins, e.g. [-1.0, 10.0, 40.0] selects index 1.
		int firstValidKM = kmCBvalues.length-1;   																									// create to store menu index not value
		((JLabel) kmCB.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		for (i=0; i < kmCBvalues.length; i++)
		{
			kmCB.addItem(kmCBvalues[i]);
			if(kmCBvalues[i] >= 0.0)
				firstValidKM = Math.min(firstValidKM, i);
		}
		kmCB.setSelectedIndex(firstValidKM);														// select firstValidKM
		// The listener is added after the initial selection, so setting firstValidKM does not call
		// actionPerformed and reload linktypeCB.
		kmCB.addActionListener(this);
		box.add(kmCB);
		kmLabel.setVisible(kmCB.getItemCount() > 1);									// km choice is only shown when there is more than one value
		kmCB.setVisible(kmCB.getItemCount() > 1);  
		box.add(new JLabel(labels.getString("CFInvLnkVar5")));
		String[] validLinkTypes = this.validCecLinkTypes.get(cecid);	
		// validCecLinkTypes has no entry when a CEC has no usable link types, and the resulting
		// NullPointerException falls back to an empty combo.
		try {
				box.add(this.linktypeCB = new JComboBox(validLinkTypes) );					
				// Preselects row 0's current link type when it is offered. indexOf gives -1
				// otherwise, which is raised to 0.
				linktypeCB.setSelectedIndex(java.lang.Math.max(0,Arrays.asList(validLinkTypes).indexOf(cflinkModel.getValueAt(0, LINKTYPE)))) ;		// show the first one	
		 	}
		catch (NullPointerException npe) 
			{
				box.add(this.linktypeCB = new JComboBox());									// empty ...  
			}
		 
		((JLabel) linktypeCB.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);                               							
		return box; 
	}      
      
	private Double[] getUniqueKmValues()
	{
		// Insertion order keeps the first-seen row order, and duplicates collapse by
		// Double.equals. For example, row kms 10.0, -1.0, 10.0 give [10.0, -1.0].
		LinkedHashSet<Double> kmValues = new LinkedHashSet<Double>(2);
		for (int row = 0 ; row < cflinkModel.getRowCount() ; row++)
		{
			Object thisKM = cflinkModel.getValueAt(row, KM);
			kmValues.add((Double) thisKM);
		}
		return (kmValues.toArray(new Double[0]));
	}
	/**
	 * Create a box describing the CF name, its CECID and machine
	 * @return JPanel - a Jpanel with the required info
	 */
	private JPanel showCFprofileInfo()
	{
		String title = labels.getString("CFInvLnkTitle1");
		JPanel box = new JPanel();
		Dimension d = frameD.getSize();
		d.width *= .5;
		box.setLayout(new GridLayout(4,2));
		box.setBackground(bgColor);
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10,10,10,20),
				BorderFactory.createTitledBorder(title)));
		box.add(new JLabel(labels.getString("CFInvLnkVar1")));
		box.add(new JLabel(cfname));
		box.add(new JLabel("CECID "));
		box.add(new JLabel(cfCecid));
		box.add(new JLabel(" "));
		box.add(new JLabel(cfMachine));

		return box;
	}

	/**
	 * create the buttons for the main form. Only the Reset button will redraw ...
	 * @return JPanel buttons to be presented below the link diagnostics
	 */
	private JPanel makeButtonPanel()
	{
		this.setKmB = new JButton(kmButtonLabel);
		this.setKmB.addActionListener(new ActionListener()																				// opens the sysplex distance dialog to set km values
			{
				public void actionPerformed(ActionEvent e) 
				{            
					new SysplexDistance(cc);                                                            
				}
			});
		// Reset restores every row's km and link type from the arrays captured in
		// createTableModel, and disables Apply until a row is changed again.
		this.resetB = new JButton(labels.getString("Reset"));
		this.resetB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{		
				// Without a km of at least 0 the last row's km is selected.
				int firstValidKM = originalKM.length-1;
				for (int row = 0; row < cflinkModel.getRowCount(); row++)
				{
					cflinkModel.setValueAt(originalKM[row],row, KM);
					cflinkModel.setValueAt(originalLinkTypes[row],row, LINKTYPE);	                 // original at relative invalidLinks position ; always LINKTYPE
					if(originalKM[row] >= 0.0)
						firstValidKM = java.lang.Math.min(firstValidKM, row);	
				}	
				// Needed because LinkBoxModel.setValueAt fires no event.
				cflinkModel.fireTableDataChanged();
				kmCB.setSelectedItem(originalKM[firstValidKM]);
				applyB.setEnabled(false);
			}
		});
		this.applyB = new JButton(labels.getString("ApplyB"));
		this.applyB.setEnabled(false);
		this.applyB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{	
				apply(); 				         
				dispose();                                                                          
			}
		});
		this.cancelB = new JButton(labels.getString("CancelB"));
		this.cancelB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{	      
				// Removing the listener before dispose stops later model updates from calling
				// propertyChange on this closed frame.
				cc.getModel().deleteScreenUpdateListener(EditInvalidLinks.this);        
				dispose();
			}
		});		
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
		buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttons.setBackground(bgColor);
		buttons.add(this.setKmB);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(this.resetB);
		buttons.add(Box.createRigidArea(new Dimension(5, 0)));
		buttons.add(this.applyB);
		buttons.add(Box.createRigidArea(new Dimension(5, 0)));
		buttons.add(this.cancelB);
		return buttons;
	}
	
	/**
	 * Intersects the full link-type list with the types each invalid system on this CEC can use at
	 * km, skipping systems with a negative distance. For example, with types {A, B, C}, one system
	 * allowing {A, B} and another {B, C}, the result is {B}. Returns an empty vector when no
	 * invalid system on the CEC has a km of at least 0.
	 */
	private Vector<String> getValidLinkTypes(CEC cec, double km)
	{
		Vector<String> validLinkTypes = SysplexConstants.getLinkTypes();     										// full qualified linkTypes, intersected with actual
		boolean validKMfound = false;
		for (SYS sys : cec.getSubSegmentList(SYS.class))                                           									// check each system for links this type. 
		{
			String sysid = sys.getText("SYSID");
			if (invalidLinks.containsKey(sysid))
			{     				
				CFConnection conn = invalidLinks.get(sysid);
				validKMfound |= (conn.distance >= 0.0);																					// this is the km in play for all partitions                                         						
				Vector<String> types = new Vector<String>();
				for (String type : conn.getValidLinkTypes())
				{
					if ("IFB3-1x".equals(type))				// IFB3-1x is never offered as a replacement type
						continue;		
					// The length test uses the km argument, not the connection's own distance, so
					// actionPerformed can try a km chosen in kmCB.
					if (km <= Link_Utilities.getMaxDistance(type))										// keep it only if it has ability to transverse the required length
						types.add(type); 
				}
				if (conn.distance >= 0.0)						// negative km connections don't restrict the types
					validLinkTypes.retainAll(types);
			}
		}
		return (validKMfound==true)? validLinkTypes : new Vector<String>() ;			// none means no km could be used to fix this either - null message in dialog   
	}
	
	private String getSelectedCec()
	{
		// The cecid is the text before " - " in the CEC combo. With nothing selected, the CF's own
		// CEC is used.
		return ( cecListCB.getSelectedIndex() >= 0) ? cecListCB.getSelectedItem().toString().split(" - ")[0] : this.cfCecid ;
	}



	/**
	 * Rebuilds each row's CFConnection from the current model. When it differs from the stored
	 * one, it refreshes the row's subchannels, links, link type and km. Any exception closes the
	 * dialog and stops listening.
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		CFConnection oldCx, newCx ;
		try {
			int firstRowChanged = -1, lastRowChanged = -1;
			for (int row = 0; row < cflinkModel.getRowCount(); row++)
			{
				String sysid = cflinkModel.getValueAt(row,SYSID).toString();				// cflinkModel not updated yet so the value is valid (at least is was)
				oldCx = invalidLinks.get(sysid); 											// was previously invalid; may still be
				newCx = new CFConnection(this.cf, oldCx.getSys(), this.cc);								// only ask once
				if (!oldCx.equals(newCx))
				{
					firstRowChanged = (firstRowChanged >= 0 ) ? firstRowChanged : row;
					lastRowChanged = java.lang.Math.max(lastRowChanged, row);
					cflinkModel.setValueAt(newCx.getSubChannelCount(),row,SUBCHAN);			// don't change LPNAME
					cflinkModel.setValueAt(newCx.getChpidCount(),row,LINKS);
					cflinkModel.setValueAt(newCx.getChpid(0).linktype, row, LINKTYPE);
					cflinkModel.setValueAt(newCx.distance, row, KM);
					invalidLinks.put(sysid, newCx);
				}                        
				// validLink is refreshed for every row, changed or not.
				validLink[row] = newCx.isConnectionComplete();
			}
			if ((firstRowChanged >= 0) &&(lastRowChanged < cflinkModel.getRowCount()))
			{
				cflinkModel.fireTableRowsUpdated(firstRowChanged, lastRowChanged);
				// Clearing and refilling kmCB while this frame listens to it calls
				// actionPerformed, which reloads linktypeCB for the km being selected.
				kmCB.removeAllItems();
				for (Double d : getUniqueKmValues())
				{
					kmCB.addItem(d);
					// Reselects row 0's km when it is not negative. Otherwise the first value
					// added stays selected.
					if ((d>=0.0) && (d.equals(cflinkModel.getValueAt(0, KM))))
						kmCB.setSelectedItem(d);
				}
				kmLabel.setVisible(kmCB.getItemCount() > 1);			// km choice is only shown when there is more than one value
				kmCB.setVisible(kmCB.getItemCount() > 1);  
				// After an outside change, Apply stays off until a row is selected again and
				// anyValidLinks rechecks.
				applyB.setEnabled(false);
			}
		} catch (Exception e)
		{
			cc.getModel().deleteScreenUpdateListener(this);
			dispose(); 
		}        	
	}

	private void apply() // build km array component and write to all invalid cxs at once
	{            
		String undoMsg = null;
		Object[] args = new Object[4];
		UpdateDescriptor ud = null; 
		// Listening stops first, so the model updates written below do not call propertyChange on
		// this dialog.
		cc.getModel().deleteScreenUpdateListener(this);        
		ud = new UpdateDescriptor();
		cc.getModel().undo.startMulti(); 
		args[0] = cfname;
		int updatedLinks = 0;
		String[] sysids = this.cf.getStringArray("SYSID");
		try     
		{                  
			// Starts from the CF's existing KM array, or zeros sized to its SYSID list, so systems
			// not repaired keep their current distance.
			double [] kmValue = (this.cf.hasField("KM")) ? this.cf.getDoubleArray("KM") : new double[sysids.length] ;
			for (int row = 0; row < cflinkModel.getRowCount(); row++)   
			{                      			 
				String sysid = cflinkModel.getValueAt(row,SYSID).toString(); 
				CFConnection conn = invalidLinks.get(sysid) ;     	                                                                                  
				if (conn.isConnectionComplete())
				{             
					// The km is stored at the system's position in the CF's SYSID list.
					int modelIndex = Arrays.asList(sysids).indexOf(sysid);													// fill array
					kmValue[modelIndex] = conn.getDistance();
					int sysIndex = java.util.Arrays.asList(cf.getStringArray("SYSID")).indexOf(sysid);   // find the field order
					args[1] = sysid;
					args[2] = conn.getChpid(0).getLinkType();                                     
					args[3] = conn.getDistance();
					undoMsg = MessageFormat.format(labels.getString("UndoLinkType"), args );
					updatedLinks++ ;
					// The field number is the 1-based SYSID position. For example, the third sysid
					// writes LNKTYP3 with one link type per chpid, each followed by a space.
					String aField =  "LNKTYP"+String.valueOf(sysIndex+1);
					StringBuffer lnktypn = new StringBuffer() ;
					for (int i = 0 ; i < conn.getChpidCount(); i++)
						lnktypn.append(conn.getChpid(i).linktype+" "); 
					cf.setText(cc, aField, lnktypn.toString(), undoMsg);
				}																	                             
			}                        
			args[1] = String.valueOf(cf.getStringArray("SYSID").length);  
			args[2] = java.util.Arrays.asList(new double[][]{kmValue}).toString() ; 
			undoMsg = MessageFormat.format(labels.getString("UndoCfDistance"), args );
			// All distances are written in one call after the loop, so the KM array changes once
			// however many rows were updated.
			cf.setDoubleArray(cc, "KM", kmValue, undoMsg);
			ud.addChangedSegment(cf);
			cc.getModel().doUpdate(ud);
			args = new Object[2];
			args[0] = cfname ;
			args[1] = updatedLinks;
			cc.getMl().add(Message.INFO, MessageFormat.format(labels.getString("ApplyMsg"), args ) );
		} catch (Exception e)
		{
			// On failure the message goes in at position 2 of the message list, and the dialog
			// still closes below.
			cc.getMl().add(Message.ERROR, e.getMessage());
		}
		dispose();
	}

	static protected NumberFormat nf = NumberFormat.getInstance();
	private static int CPC = 0, LPN = 1, SYSID = 2, SUBCHAN = 3, LINKS = 4, LINKTYPE = 5, KM = 6, COLUMNS = 7 ;        
	class LinkBoxModel extends AbstractTableModel
	{                                                                                                                                  		
		private String [] columnNames = new String[COLUMNS]; 
		private Object [][] data ;                                                                                                                                                       

		public LinkBoxModel(int rows, ResourceBundle labels)
		{
			columnNames[CPC] = "CPC";                                                                  // could be PPID
			columnNames[LPN] = "Partition" ;                                                                                              
			columnNames[SYSID] = "Sysid";        
			columnNames[SUBCHAN] = "Subchannels";        
			columnNames[LINKS] ="CFLinks";                                                                 // at least the total if not PCHID based                      
			columnNames[LINKTYPE] = "LinkType";
			columnNames[KM] = "Km";
			data = new Object[rows][columnNames.length]; 		
		}
		
		public void fireTableChanged(int update) {
			//  nothing happens here
		}

		public int getColumnIndex(String columnName) 
		{
			return Arrays.asList(this.columnNames).indexOf(columnName);
		}

		@Override
		public int getColumnCount() 
		{
			// The column count comes from row 0, so the model needs at least one row. initialize
			// only builds it when invalidLinks is non-empty.
			return this.data[0].length;
		}

		@Override
		public int getRowCount()      
		{                                      
			return this.data.length ;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) 
		{                      
			// Out-of-range cells read as null, and the renderer shows null as an empty string.
			try{           
				return this.data[rowIndex][columnIndex];                                                                        
			} catch (ArrayIndexOutOfBoundsException e)
			{              
				return null;                                                                                  
			}                                                                                             
		}
		/**
		 * This setter fires no TableModelEvent, so every caller that changes visible cells must
		 * fire the update itself.
		 */
		@Override
		public void setValueAt(Object o, int row, int col)
		{      
			try {                                                                                     
				this.data[row][col] = o;                                                                   
			} catch (ArrayIndexOutOfBoundsException e) 
			{
				// let this happen as completely parallel with getValueAt
			}
		}
		@Override
		public String getColumnName(int col) 
		{                                           
			return this.columnNames[col];
		}
		@SuppressWarnings("rawtypes")
		@Override
		public Class getColumnClass(int col)
		{
			// The column class follows the value in row 0, falling back to String when that cell
			// is null.
			if (getRowCount() == 0)
				return Object.class;
			Object cellValue = getValueAt(0, col);
			return (cellValue != null) ? cellValue.getClass() : String.class;
		}
	}  

	public class InvalidLink extends DefaultTableCellRenderer 
	{

		protected void setValue(Object value) 
		{
			setHorizontalAlignment(SwingConstants.CENTER);   
			setText((value == null) ? "" : value.toString());
		}

		@Override
		public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int col) 
		{
			Component comp =
					super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, col);
			String toolTipText = null ; 
			boolean invalidKM = false;         
			// validLink is indexed by view row. The table has no sorter, so view and model rows
			// agree.
			if (!validLink[row])
			{                       
				CFConnection cx = invalidLinks.get(cflinkModel.getValueAt(row, SYSID)); //lookup original cxmodel
				invalidKM = (cx.distance < 0);
				// Tool tip priority: a negative km first, then the connection's own complaint,
				// then a km conflict between rows on one CPC.
				if (invalidKM)
				{
					toolTipText = labels.getString("MsgInvalidKMfound") ;
				}else if (!cx.isConnectionComplete()) {
					toolTipText = cx.whyIsConnectionIncomplete() ; // this is the complaint
				}else if (kmConflict)												// rather different tool tip text here ...
				{
					toolTipText = MessageFormat.format(labels.getString("CFInvLnkKmConflict"), cflinkModel.getValueAt(row, CPC)) ;
				}else{
					toolTipText = "Something is wrong with this link.";
				}
				
			}
			// Valid rows keep the default foreground. Negative-km rows are gray and other invalid
			// rows are red.
			comp.setForeground((toolTipText == null) ?null :((invalidKM) ?Color.gray: Color.red));
			((JComponent) comp).setToolTipText(toolTipText);
			return comp;
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) 
	{
		// Only selection events from the table's selection model are acted on. A cleared
		// selection (-1), as Reset's data-changed event leaves, assigns nothing.
		if (e.getSource().getClass()== resultsTable.getSelectionModel().getClass() && resultsTable.getSelectedRow() >= 0)
		{                 																				
			int row = resultsTable.convertRowIndexToModel(resultsTable.getSelectedRow());							// model order without sorting ...
			CFConnection cx = invalidLinks.get(cflinkModel.getValueAt(row, SYSID).toString() );	
			if (cx.distance >= 0.0)																// only rows with a usable km can take a new link type
			{                                      
				// Selecting a row is what assigns the type chosen in linktypeCB, since the table
				// itself is not editable.
				Object newType = linktypeCB.getSelectedItem() ;
				// A second notification for the same click finds the type already set and changes
				// nothing.
				if ((newType != null) && !newType.equals(cflinkModel.getValueAt(row, LINKTYPE)))    
				{
					cflinkModel.setValueAt(newType, row, LINKTYPE);         // selected row we might not be able to get here with an invalid row selected
					int subchan = Integer.parseInt(cflinkModel.getValueAt(row, SUBCHAN).toString());
					// The connection is changed in place, keeping the row's subchannel count.
					cx.setAllLinkTypes(newType.toString(), subchan);

					invalidLinks.put(cx.sysid, cx); 										// write back to original records
					cflinkModel.fireTableRowsUpdated(row, row);
				}                                                                                    
				applyB.setEnabled(anyValidLinks()); 												// let this determine the UI behavior			         	        	                                    				
				
			}
		}  
	}
	
	public class ComboBoxRenderer extends BasicComboBoxRenderer 
	{
		@SuppressWarnings("rawtypes")
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Adds the unit to each km value shown in kmCB.
			setText(value.toString()+" km");
			return this;
		}
	}
	
	
	private boolean anyValidLinks()                 									// this is a partial apply situation
	{
		this.kmConflict = false;
		// Holds, for each cecid, the first row seen and its km. A later row on the same CEC with a
		// different km is a conflict that marks both rows invalid. For example, rows 0 and 2 on
		// one CEC with 10.0 and 25.0 km make both invalid and repaint rows 0 to 2.
		HashMap<String, Double[]> kmMap = new HashMap<String, Double[]>(cflinkModel.getRowCount());			// keyed by cecid, value is the first row and its km
		Double [] v; 
		int firstRow = 0, lastRow = 0, countValid = 0;
		for (int row = 0 ; row < cflinkModel.getRowCount(); row++)                         					// gather the number of conflicting links if any               
		{                             
			String sysid = cflinkModel.getValueAt(row, SYSID).toString();
			String cecid = cflinkModel.getValueAt(row, CPC).toString();                     
			CFConnection cx = invalidLinks.get(sysid);
			validLink[row] = cx.isConnectionComplete();                                                                           
			if (!kmMap.containsKey(cecid)) 						                
			{                                                  					
				v = new Double[2];
				v[0] = (double) row;
				v[1] = cx.distance;
				kmMap.put(cecid, v);                        
			}else if (kmMap.get(cecid)[1].doubleValue() != cx.distance) {
				this.kmConflict = true;
				firstRow = kmMap.get(cecid)[0].intValue(); 
				lastRow = row;
				validLink[row] =  false;
				validLink[firstRow] = false;	
			}	
		}    
		if (kmConflict)
			this.cflinkModel.fireTableRowsUpdated(firstRow, lastRow);

		for (int row = 0 ; row < cflinkModel.getRowCount(); row++)                         					// count the valid rows
		{
			countValid += (validLink[row]) ? 1 : 0;
		}
		// One valid row reads as "valid row"; otherwise the count is shown.
		String msgVar = (countValid == 1) ? "valid row" : String.valueOf(countValid);

		applyB.setToolTipText(MessageFormat.format(labels.getString("CFInvLnkApplyChanges"), msgVar));

		if (countValid > 0)
			return true;
		return false;                                                                        
	}


	@Override
	public void actionPerformed(ActionEvent e) 
	{	
		// kmCB is the only combo box that reports to this listener.
		if (e.getSource() instanceof JComboBox)									// assert this is a km specific event
		{
			@SuppressWarnings("rawtypes")
			JComboBox cb = (JComboBox) e.getSource();
			Double km = (Double) cb.getSelectedItem();
			// A missing or negative km offers no link types.
			if (km == null || km < 0.0)
				linktypeCB.removeAllItems();
			else
			{
				String cecid = getSelectedCec();
				// toArray(new String[1]) on an empty result yields a single null entry, whose
				// equals call below throws and is caught.
				String[] testValidLinkTypes = getValidLinkTypes(cecList.get(cecid),km).toArray(new String[1]);
				if (!testValidLinkTypes.equals(validCecLinkTypes.get(cecid)))
				{                           						
					validCecLinkTypes.put(cecid,testValidLinkTypes);
					// The current link type stays selected if the new list still offers it.
					// Otherwise the first entry is selected.
					String currentSelectedType = (linktypeCB.getSelectedItem() == null) ? "" : linktypeCB.getSelectedItem().toString();		// keep the current selection if it is still offered
					linktypeCB.removeAllItems(); 
					int selectedLinktype = 0;
					try {
						for (int i = 0; i < testValidLinkTypes.length; i++)
						{
							linktypeCB.addItem(testValidLinkTypes[i]);
							if (testValidLinkTypes[i].equals(currentSelectedType))
                            	    selectedLinktype = i;
						}
						linktypeCB.setSelectedIndex(selectedLinktype);
					} catch (NullPointerException npe)
					{
						// let this go - there are no valid link types
					}
				}
			}
		}
	}	    
}
