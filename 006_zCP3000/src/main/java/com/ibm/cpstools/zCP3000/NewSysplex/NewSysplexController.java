package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class NewSysplexController implements PropertyChangeListener{
	
	final ResourceBundle labels;
	String sysName;  
	String cecName;
	
	final CConst cc;
	
	EventHandler eventHandler = new EventHandler();

	ArrayList<NewSysplexTab> tabs;
	ArrayList<String> tabNames;
	
	/** List of all CECs. */
	private List<CEC> cecs;
	
	/** List of copy of all CECs for editing */
	List<CEC> cecsCopy;

	/** Flag for ADDMEM */
	boolean addNewMember;
	  	
	/** Flag for whether this is a new sysplex */
	boolean isNewSysplex;
	  	
	/** Is this a ADDCF? */
	boolean addNewCF;
	  	
	boolean emptyNewSysplex;
	  	
	NewSysplexFrame frame;
	CP3000Frame jf;
	 
	PlexMembersTabView view1;
	PlexMembersTabData data1;
	
	PlexWkldTabView view2;
	PlexWkldTabData data2;
	
	CFTabView view3;
	CFTabData data3;
	
	NewSysplexTabController tabCtl;
	
	SummaryTabView view4;
	SummaryTabData data4;
	  	
	private ObservableCF cfObject;
	
	private String graphIndexPrefix;
	 
	private int intv;
	
	/**
	 *  Constructor
	 *  @param f parent frame
	 *  @param isNewSysplex true if we are creating a new sysplex & hence will editing ALL fields
	 */
	public NewSysplexController(CConst cc, int intv, NewSysplexFrame f, ResourceBundle labels, 
			boolean isNewSysplex, String hptsid, boolean addNewMember, CF newCF){
		
		super();
		
		this.cc=cc;
		this.labels = labels;
		this.intv = intv;
		
		this.frame=f; 
		this.jf=f;
		this.isNewSysplex = isNewSysplex;
		this.addNewMember = addNewMember;
		// ADDCF mode is derived only from a CF being passed in.
		this.addNewCF = (newCF != null);
		
		initialize(hptsid, newCF);
		
	}
	  
	/** Perform initialization steps */
	private void initialize(String hptsid, CF targetCF){
		
		this.cc.getModel().addScreenUpdateListener(this);
		
		cfObject = new ObservableCF();
		cfObject.addObserver(this);
		
		 
		// make indexPrefix from this
		this.graphIndexPrefix = "(Syplex=" + hptsid + ')';
		
		// The tabs below work on cecsCopy, never on cecs.
		cecs = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class);
		
		// make copy for editing
		cecsCopy = Base.makeListCopy(cecs);
		
		tabs = new ArrayList<NewSysplexTab>(6);
		
		tabNames = new ArrayList<String>(6);

		//initialize the tabs data first
		data1 = new PlexMembersTabData(cc,cecsCopy, hptsid);
		// Members are editable only when creating a sysplex or adding a member.
		data1.initialize(this.isNewSysplex || this.addNewMember);
		
		data2 = new PlexWkldTabData(cecsCopy, hptsid);
		data2.initialize(!this.addNewCF);
		
		data3 = new CFTabData(cc,cecsCopy, labels);
		
		// initialize data3
		CF addCF = null;
		
		// The tab data holds the copied CECs, so the target CF is matched in the copy by CECID and
		// CFNAME. If no copy matches, addCF stays null and data3 starts without it.
		if (targetCF != null) {
			
			// find the copy instance of target CF
			
			String targetCfCec = (targetCF.getParent()).getText("CECID");
			String targetCfName = targetCF.getText("CFNAME");
			
			for (CEC cec : cecsCopy) {
				
				if (targetCfCec.equals(cec.getText("CECID")) ) {
					
					for (CF cf : cec.getSubSegmentList(CF.class)) {
						if (targetCfName.equals(cf.getText("CFNAME")) ) {
							addCF = cf;
							break;
						}
					}
				}
				
			}
				
		}
		
		data3.initialize(this.isNewSysplex, hptsid, addCF);
		if (addCF != null) {
			data3.addCFDetail(addCF, data1.getNewAndExistingSyses());
		}
		
		// The summary shares the member and CF table models, so it reflects edits made on those
		// tabs.
		data4 = new SummaryTabData(cc, labels, 
										cecsCopy, 
										data1.selectedSysModel, data1.newSysModel, 
										data3.selectedCfModel, data3.cfLinkModel ); 

		data4.initialize(this.isNewSysplex, this.addNewCF);

		// Created after all tab data exists and before the mode-specific steps below, which call
		// tabCtl and read the view fields.
		tabCtl = new NewSysplexTabController(this.intv,
												this,
												hptsid,
												labels);
		
		if (this.isNewSysplex == false) {
			
			if (this.addNewCF) {
				//ADDCF
				
				// get sys objects for systems in sysplex
				List<SYS> sysList = new ArrayList<SYS>(8);
				// In ADDCF mode the plex systems are collected only to validate CF links. They are
				// not added to the member table.
				for(CEC cec : this.cecsCopy) {
					for (SYS sys : cec.getSubSegmentList(SYS.class)) {
						if ( hptsid.equals(sys.getText("HPTSID"))) {
							sysList.add(sys);
						}
					}
				}
				
				// add target CF to plex
				this.addCFToPlex(addCF, sysList);
				
				frame.setTitle(labels.getString("TitleAddCF") + " " + hptsid);
				
			} else {
				//MODSYSPL or ADDMEM
				// initialize the plex members table
				// and initialize the CF table with all CFs in the specified sysplex
				// also need listing of sys objects for CF initialization

				List<SYS> sysList = new ArrayList<SYS>(8);
				
				// add systems to plex Member / plex Workload table data
				for(CEC cec : this.cecsCopy) {
					for (SYS sys : cec.getSubSegmentList(SYS.class)) {
						if ( hptsid.equals(sys.getText("HPTSID"))) {
							sysList.add(sys);
							tabCtl.addSysToPlex(sys);
						}
					}
				}
				//now add CF to plex table that corresponds to the list of sys objects just setup
				for(CEC cec : this.cecsCopy) {
					for (CF cf : cec.getSubSegmentList(CF.class)) {
						if ( hptsid.equals(cf.getText("HPTSID"))) {
							this.addCFToPlex( cf, sysList );
						}
					}
				}

				frame.setTitle(labels.getString((this.addNewMember)? "TitleAdd2Plex" : "TitleModPlex") + " " + hptsid);

			}
			
		} else {
			//CRESYSPL
			frame.setTitle(labels.getString("Title") + " " + view1.getSysplexName());

		}
		
		view4.setHptsid( (this.isNewSysplex) ? view1.getSysplexName() : hptsid);
		
		frame.analysisB.addActionListener(eventHandler);
	}
	
	/**
	 * Handle change in CF
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		
		if ( pce.getSource() == cfObject ) {

			int row = cfObject.getRow();
			// create cfconn and update fields using getters
	        CFConnection conn = new CFConnection(cfObject.getCF(), cfObject.getSYS(), cc);
	        java.util.List<String> colList = Arrays.asList(this.data3.detailColumns);
	        
	        try {
	        	// fill in cfLinkModel columns
		        this.data3.cfLinkModel.setValueAt(conn, row, CFTabData.CX);
		        this.data3.cfLinkModel.setValueAt(conn.getDistance(), row, colList.indexOf(labels.getString("Distance")));
				// Peer mode is shifted by one into the table, so mode -1 maps to entry 0.
				this.data3.cfLinkModel.setValueAt( SysplexConstants.peerModes[conn.getPeerMode()+1], row, colList.indexOf(labels.getString("PeerMode")));
				this.data3.cfLinkModel.setValueAt( conn.getChpid(0).getLinkType(), row, colList.indexOf(labels.getString("LinkType")));
				this.data3.cfLinkModel.setValueAt( conn.getChpidCount(), row, colList.indexOf(labels.getString("nLinks")));
				this.data3.cfLinkModel.setValueAt( conn.getLinkUtilization(), row, colList.indexOf(labels.getString("Before")));
	        } catch (ArrayIndexOutOfBoundsException e) {
	        	// missing column or peer mode; leave remaining cells unchanged
	        }
	            
	        // check the CF links against the plex members
	        tabCtl.cfLinkView.isCompleteAndValid(data1.getNewAndExistingSyses());
	        
		} else {
			// screen update, not cf
			Model model =  this.cc.getModel();
			
			// Once CP data is no longer valid, this controller stops listening and never
			// re-registers.
			if (!model.isCPValid()) {
				//must be editing the EDF
				model.deleteScreenUpdateListener(this);
			}
		
		}
		
	}
	
	public ArrayList<String> getTabNames() {
		return tabNames;
	}

	public ArrayList<NewSysplexTab> getTabs() {
		return tabs;
	}
	
	class EventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent evt)
		{		
			//analysisB button always showing
			{
				if ( evt.getSource().equals(frame.analysisB) == true )
				{
					// The slot layout must match what MODX1000 reads: 0 title, 1 sysplex id, 2 and
					// 3 views or null when disabled, 4 summary view.
					Object[] args = new Object[5];
					args[0] = frame.getTitle();
					args[1] = view4.hptsid;
					//only when needed based on selection above
					
					if (view2.isEnabled()) {
						args[2] = view2;
					}
					
					if (view3.isEnabled()) {
						args[3] = view3;
					}
					
					args[4] = view4;

					// Prefix and parameters are stored on cc before the selection window is
					// created from it.
					cc.setGraphIndexPrefix( graphIndexPrefix ); 

					cc.setGraphParm( args );

					cc.setCP3kFrame(jf);

					GraphSelW gsw = new GraphSelW(
							"com.ibm.cpstools.zCP3000.NewSysplex.ModPlex", 
							cc, 
							frame.getGraphicsConfiguration());	
					cc.setGraphSelWindow( gsw );
										
				}
			}

		} /* end actionPerformed method */
	}

	/** Expands all nodes of the specified JTree */
	public void expandTree(JTree tree) {
		
	    TreeNode root = (TreeNode) tree.getModel().getRoot();
	    expandAll(tree, new TreePath(root));
									
	}

	private void expandAll(JTree tree, TreePath parent) {
	    // Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
	    if (node.getChildCount() >= 0) {
	      for (Enumeration<? extends TreeNode> e=node.children(); e.hasMoreElements(); ) {
	        TreeNode n = e.nextElement();
	        TreePath path = parent.pathByAddingChild(n);
	        expandAll(tree, path);
	      }
	    }
	    // Expansion or collapse must be done bottom-up
	    tree.expandPath(parent);

	  }
	
	/** Return HashSet of the CPU models that comprise the plex from the plex members and CFs */
	HashSet<String> getCpuModsForPlex(){
		
		// add CPU models of the plex members
		HashSet<String> memberCECs = new HashSet<String>(8);
		
		for (SYS plexMember : this.data1.getNewAndExistingSyses()) {
			memberCECs.add(SysplexConfig.getCpuModel(plexMember));
		} 
		
		// add CPU models of the selected CFs
		int rows = data3.selectedCfModel.getRowCount();
		CF cf;
		for ( int row = 0; row < rows; row++ ) {
			// Column 0 of the selected CF model holds the CF object.
			cf = (CF) data3.selectedCfModel.getValueAt(row, 0);
			memberCECs.add( SysplexConfig.getCpuModel(cf) );
		}
		
		return memberCECs;
	}
	
	/**
	 * 	Add a CF to the plex; also add CF to CF Link table
	 *  @param cf The CF to add.
	 *  @param members List of SYS in the plex.
	 */
	private void addCFToPlex(CF cf, List<SYS> members) {

		// first, add CFNAME and some stuff to the CF table
		String cfname = (cf.hasField("CFNAME")) ? cf.getText("CFNAME") : cf.getLPARName();
		Vector<Object> newCFRow = this.data3.getCfRowData(cfname);
		// set CPs/CFS here, util is set by getCfUtil
		newCFRow.set(4, cf.getCFS().size());
		newCFRow.set(5, CFUtilities.getCfUtil(this.cc, cf, this.intv));

		String cfModel = SysplexConfig.getCpuModel(cf);
		
		// A CF already in the summary is skipped entirely, and no selection is cleared.
		if (! this.data4.isCFselected(cf) ) {
			
			// see if model compat
			if ( SysplexConfig.canThisMachineBeInSysplex(cfModel, 
															this.getCpuModsForPlex(), true) != null ) {
				
				this.data3.selectedCfModel.addRow(newCFRow);
				this.data3.addCFDetail(cf, 	this.data1.getNewAndExistingSyses());

				double effcps = 0d;
				
				//now column 6 is the current cf effective processor
				if (this.isNewSysplex ) {
					// set effective engines in newCFRow
					// but then reset to zero
					try {
						// mincap and maxcap are read from a fresh default row, not from newCFRow,
						// whose columns 4 and 5 were just overwritten. For example, engines 2.0 ×
						// mincap 1 / maxcap 4.0 gives 0.5.
						Double engines = 
							(Double) newCFRow.elementAt(3);
						
						Integer mincap = 
							(Integer) this.data3.getCfRowData(cfname).elementAt(4);
						
						Double maxcap =
							(Double) this.data3.getCfRowData(cfname).elementAt(5);

						effcps = engines * mincap / maxcap ;
						cf.setDouble("EFFCP",effcps);
						// Columns 4 and 5 are zeroed after the effective engines are stored on the
						// CF.
						newCFRow.set(4,0);
						newCFRow.set(5,0);
					} catch ( NumberFormatException e) {
					}
				} else {
					// An existing plex takes effective engines from the EFFCP vector at the
					// current interval.
					effcps = cf.getVector("EFFCP").i(this.intv);
				}
				//newly added row shows no change
				newCFRow.add(0.0d);
				newCFRow.add(effcps);


				
			} else {
				int rc = SysplexConfig.whatsWrongWithThisSysplex(cfModel, 
					this.getCpuModsForPlex());

				// An rc of 2 selects one exclusivity message and any other value selects the
				// other.
				this.view3.msgline.setText(labels.getString((rc == 2) ? 
									"Tab1Error9672exclusive" : "Tab1Errorz10exclusive" ));

			}
			
			// Selections are cleared and unselect disabled whether or not the CF was accepted.
			view3.availCfTable.clearSelection();

			view3.selectedCfTable.clearSelection();

			view3.unSelect.setEnabled(false);
			
		}
		
	}
	
}
