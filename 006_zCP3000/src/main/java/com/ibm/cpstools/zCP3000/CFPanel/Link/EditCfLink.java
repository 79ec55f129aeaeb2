/*
 * Shows one connection between a CF and a system in a Swing frame, and lets the user edit or
 * upgrade its link definition and link sharing. The constructor builds an EditCfLinkData and a
 * view, and initialize fills the utilization, request-rate and service-time tables for the
 * interval in intv. It then shows either the per-chpid CFL table or the older sharing table. The
 * Edit link and Upgrade buttons create a new connection in data.newCx and only then register the
 * link-type, subchannel and link-count listeners, so estimates update live. apply writes the edits
 * into a copy of the CF, which replaces the original inside one undo group, and then runs
 * model.doUpdate. Model notifications close the frame unless only the HEAD segment changed; in QM
 * mode a link-type upgrade also recalculates structure service times through calcNewSsrvQM.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.SysInfo;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.DataProperties;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EditCfLink extends CP3000Frame implements PropertyChangeListener {
	
	/**
	 * Shared context that supplies the model, plex cache, mode colors, help, message list and
	 * graph-window settings.
	 */
	CConst cc;
	/**
	 * Model this frame is registered on; cancel, apply and propertyChange each deregister before
	 * disposing.
	 */
	Model model;
	/**
	 * Starts empty; propertyChange replaces it with the model's descriptor, and apply passes it to
	 * replaceSegment and doUpdate.
	 */
	UpdateDescriptor ud;

	/**
	 * Interval index used for every vector read through i(intv) or asDoubleA()[intv];
	 * updateStudyInterval changes it.
	 */
	int intv;
	/**
	 * Mode read once at construction and compared against PA, CP and QM below.
	 */
	int modelState;
	/**
	 * Set by fillInUtilTables for intv; adjustToNewLinkType uses it as the starting point when it
	 * estimates the system's new utilization.
	 */
	private double sysutil;			// Utilization of system
	/**
	 * Filled by adjustToNewLinkType from calcNewSsrvQM(false, ...), and read through the index
	 * constants; the total traffic slot is read as CONVERTED + 1.
	 */
	private double[] newServiceTime;	// in QM mode the array is: 
										// 0 - newSreqV 1 - newSsrvV 2 - newAreqV 
										// 3 - newAsrvV 4 - convertedTransactions 
										// 5 - total traffic
	private static final int SREQV=0, SSRV=1, AREQV=2, ASRV=3, CONVERTED=4;
	/**
	 * Bundle that supplies the title, status messages and the undo texts used by apply and
	 * calcNewSsrvQM.
	 */
	private ResourceBundle labels;
	
	EditCfLinkView view;
	
	/**
	 * Set by the CFL table listener; apply copies table rows into the new CF only when this is
	 * true.
	 */
	private boolean cflTableChanged = false;
	/**
	 * True after Edit link and false after Upgrade; it decides whether live estimates go to the
	 * CURRENT or the ESTIMATE column, and it blocks the QM recalculation while editing.
	 */
	private boolean iAmEditingNotUpdating = false;
	@SuppressWarnings("unchecked")
	private HashMap<String, List<Object>> currentSharableChannels;    // data=[0]Logical, [1]Physical
	EditCfLinkData data;
	/**
	 * Built in initialize from sysplex, CF and sysid, and handed to cc before the graph selection
	 * window opens.
	 */
	private String graphIndexPrefix;
	private HEAD head;
	/**
	 * Connection passed in; besides seeding data, it supplies the system ITRR that
	 * adjustMVSOverhead uses.
	 */
	private CFConnection cx;
	/**
	 * Plex cache that supplies chpid users, the link map and the duplex flags of structures.
	 */
	private SysplexConfig xConfig;
	
	// Model modes
	static final int PA = 1;
	/**
	 * Compared with model.getMode(); any mode above PA enables the Upgrade button.
	 */
	static final int CP = 2;
	static final int QM = 3;

    /**
     * Creates and displays the form.
     */
	@SuppressWarnings("unchecked")
    public EditCfLink(CConst localCc, CFConnection connection
					, GraphicsConfiguration localGc) {

        // Create and set up the window.
        super();

		cc = localCc;
		cx = connection;

		// data must exist before anything else, because the interval, the view and initialize all
		// read data.cf, data.cx and data.sys.
		data = new EditCfLinkData(cc, cx);
		xConfig = cc.getPlexCache();
		
		intv = data.cf.getInterval();
		
		model = cc.getModel();
		modelState = model.getMode();
		// Registration means propertyChange can close this frame whenever the model changes.
		model.addScreenUpdateListener(this);

		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
        RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
		head = HEAD.createHEAD(model);
		
		// The background follows the model mode; a mode other than PA, QM or CP gives null.
		Color bg = 	modelState==PA ? cc.getPAColor() : 
						modelState==QM ? cc.getQMColor() : 
							modelState==CP ? cc.getCPColor() : null;
		view = new EditCfLinkView(data, false, modelState, data.pm.getStatus()==2, bg);
		ud = new UpdateDescriptor();
		// initialize needs the graphics configuration so it can centre the frame on that screen.
		initialize(localGc);
	}

	private void initialize(GraphicsConfiguration localGc) {
	
		String currentLink = null;
		// With no chpids the link type stays null, and getSharersPotential receives null.
		if (data.cx.getChpidCount()>0) currentLink = data.cx.getChpid(0).linktype;
		currentSharableChannels = Link_Utilities.getSharersPotential(data.cf, data.sys, currentLink);
		view.initialize(currentSharableChannels);
		
		// When CP data is valid the label takes its index from the HEAD field SELPAINTVL instead
		// of intv.
		String studyInterval = head.getSamps()[model.isCPValid() ? 
		     head.getInt("SELPAINTVL") : intv];
		view.studyInterval.setText(studyInterval);
		
		// A complete CFL set gets the per-chpid table and its popup, and the Edit link button is
		// hidden; otherwise the older sharing table is used.
		if (data.cx.isCFLcomplete(true)) {
			fillInCFLTable();
			createCflPopup(view.sysCflTable);
			view.editLinkPB.setVisible(false);
		}
		else {
			fillInOldShrLnkTable();
		}
		
		// Must follow the table fill above, which is what puts the sysids into sharingSysids;
		// apply later reads the SYS objects collected here.
		for (String nextSysid : data.sharingSysids) {
			data.sharingSys.put(nextSysid, SysplexConfig.findSYS(cc, nextSysid, data.hptsid));
		}
	
		// Upgrade is available only in CP and QM modes.
		view.upgradeLinkPB.setEnabled(modelState > PA);

		// A failure here leaves initialize before the frame is built or shown; only the stack
		// trace records it.
		try {
			fillInUtilTables();
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		view.describeConnection();

		// Example: sysplex P1, CF CF01 and system SYSA give "(SYSPLEX=P1)(CF=CF01)(SYS=SYSA)".
		graphIndexPrefix = "(SYSPLEX="+data.hptsid + ")"+
								  "(CF="+data.cfname+")" + 
								  "(SYS="+data.sysid+")";

		// Reorganize frame
		getContentPane().add(view);
		setIconImage(cc.getzCP3000Icon());
		setTitle(data.cfname + " : " + data.sysid + " : " + labels.getString("CFLTitle"));

		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// This first pack sizes the frame before the menu bar is attached; the second pack below
		// recomputes the size with the menu bar, and the centring uses that size.
		pack(); 
		actionsForMenuItems();
		actionsForButtons();
		
		setJMenuBar(view.menuBar);
		
		// Display the window.
		cc.getHm().enableHelpOnFrame(this.getRootPane(), "CF_Link_Panel");
		pack();
		Rectangle maxScr = localGc.getBounds();
		// Centres on the chosen screen; for example, a screen at x=0 that is 1920 wide and a frame
		// 800 wide give x=560.
		setLocation(maxScr.x+(maxScr.width-this.getSize().width)/2, maxScr.y+(maxScr.height-this.getSize().height)/2);
		setVisible(true);
		requestFocus();
	}
	
	/**
	 * Sets new study interval in table and adjusts all numbers accordingly
	 * @param pintv new interval
	 */
	private void updateStudyInterval(int pintv) {
		// Called from propertyChange when only HEAD changed; the label and the tables are
		// refreshed for the new index.
		intv = pintv;
		String studyInterval = head.getSamps()[model.isCPValid() ? 
				     head.getInt("SELPAINTVL") : intv];
		view.studyInterval.setText(studyInterval);
		
		// Any exception stops the refresh silently and leaves the tables partly updated.
		try {
			fillInUtilTables();
		}
		catch (Exception e) {
			return;
		}
	}
		
	private void createCflPopup(final JTable sysCflTable) {
		JPopupMenu popupMenu = new JPopupMenu();
	    JMenuItem mi = new JMenuItem("Properties");
	    ActionListener l = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// Column 4 holds HCPI, which identifies the CFL shown in the properties dialog.
	        	int rowIndex = sysCflTable.getSelectedRow();
	        	String hcpi = view.cflTM.getValueAt(rowIndex,4).toString();
	        	CFL cfl = data.cx.getCFL(hcpi);
	        	new DataProperties(EditCfLink.this.cc, cfl, getGraphicsConfiguration());
	        }
	    };
	    mi.addActionListener(l);
	    popupMenu.add(mi);

	    sysCflTable.setComponentPopupMenu(popupMenu);
	}

	private void fillInUtilTables() throws Exception {
		double cfutil;
		// Utilization comes from the CEC that holds the CF, using the B4A mode flag of the CF
		// itself.
		Utilization ut = cc.getMCC(data.cf.inB4AMode()).getMc((CEC)data.cf.getParent())
						.getUtilization();
		
		boolean icfLpar = CFUtilities.isICF(data.cf);
		// An ICF LPAR is read from ICF utilization and any other LPAR from CP utilization.
		cfutil = icfLpar ?
				ut.getICFLUtil(data.cf.getLPARName()).i(intv) :
					  ut.getCPLUtil(data.cf.getLPARName()).i(intv);
		
		// Current and estimate columns start equal; the link listeners later overwrite the
		// estimates.
		view.utilizationTM.setValueAt(cfutil,view.CF_ROW,view.CURRENT_COL);
		view.utilizationTM.setValueAt(cfutil,view.CF_ROW,view.ESTIMATE_COL);
		
		// The utilization object is fetched again only when the system sits on a different CEC
		// than the CF.
		if (data.sys.getParent()!=data.cf.getParent())
			ut = cc.getMCC(data.sys.inB4AMode()).getMc((CEC)data.sys.getParent())
						.getUtilization();
		
		sysutil = ut.getCPLUtil(data.sys.getLPARName()).i(intv);
		view.utilizationTM.setValueAt(sysutil,view.SYSID_ROW,view.CURRENT_COL);
		view.utilizationTM.setValueAt(sysutil,view.SYSID_ROW,view.ESTIMATE_COL);
		
		 
		double totalLinkUtil=0d;
		// An incomplete connection shows "n/a"; the link listeners then skip rescaling, because
		// they act only on Double values.
		if (data.cx.isConnectionComplete()) {
			// With the CFL table the connection's measured link utilization is used; otherwise it
			// is estimated, including the channels checked in the sharing table.
			if (view.cflTM !=null) {
				totalLinkUtil = data.cx.getLinkUtilization();
			}
			else {
				totalLinkUtil = Link_Utilities.estimateLinkUtil_plusSharedChannel(cc, data.cf, view.getShrLnks(view.sharedLinksTM)).asDoubleA()[intv];
			}
			view.utilizationTM.setValueAt(totalLinkUtil,view.SUBCHAN_ROW,view.CURRENT_COL);
			view.utilizationTM.setValueAt(totalLinkUtil,view.SUBCHAN_ROW,view.ESTIMATE_COL);
		}
		else {
			view.utilizationTM.setValueAt("n/a",view.SUBCHAN_ROW,view.CURRENT_COL);
			view.utilizationTM.setValueAt("n/a",view.SUBCHAN_ROW,view.ESTIMATE_COL);
			
		}

		double sreq = data.cx.getReqRate("SREQV", intv);
		double areq = data.cx.getReqRate("AREQV", intv);
		view.reqRateTM.setValueAt(sreq, view.SYNC_ROW, view.CURRENT_COL);
		view.reqRateTM.setValueAt(areq, view.ASYNC_ROW, view.CURRENT_COL);
		view.reqRateTM.setValueAt(sreq, view.SYNC_ROW, view.ESTIMATE_COL);
		view.reqRateTM.setValueAt(areq, view.ASYNC_ROW, view.ESTIMATE_COL);
		// The AVGSVC row of the request table holds the total rate; for example, 300 sync plus 200
		// async gives 500.
		view.reqRateTM.setValueAt(sreq+areq, view.AVGSVC_ROW, view.CURRENT_COL);
		view.reqRateTM.setValueAt(sreq+areq, view.AVGSVC_ROW, view.ESTIMATE_COL);
		
		double ssrv = data.cx.getSvcTime("SREQV", intv);
		double asrv = data.cx.getSvcTime("AREQV", intv);
		double wgtd = data.cx.getWeightedSvcTime(intv);
		view.svcTimeTM.setValueAt(ssrv, view.SYNC_ROW, view.CURRENT_COL);
		view.svcTimeTM.setValueAt(asrv, view.ASYNC_ROW, view.CURRENT_COL);
		view.svcTimeTM.setValueAt(wgtd, view.AVGSVC_ROW, view.CURRENT_COL);
		view.svcTimeTM.setValueAt(ssrv, view.SYNC_ROW, view.ESTIMATE_COL);
		view.svcTimeTM.setValueAt(asrv, view.ASYNC_ROW, view.ESTIMATE_COL);
		view.svcTimeTM.setValueAt(wgtd, view.AVGSVC_ROW, view.ESTIMATE_COL);
				
		// The estimate column is hidden here; the Upgrade button adds estUtilization, estReqRate
		// and estSvcTime back to the tables.
		view.removeTableColumn(view.ESTIMATE_COL);
		
		// QM fills an old-PA column from the original EDF; other modes drop that column and show
		// the CF machine type instead.
		if (modelState==QM) {
			EDF oldEDF = EDF.createQMOriginalEDF(model);
			CF oldCF = oldEDF.findCF(data.cfname);
			SYS oldSYS = SysInfo.findSYSinPAMode(cc, data.sysid, data.hptsid);
			// Old values are always read through getMCC(true), whatever the current CF's mode.
			Utilization oldUt = cc.getMCC(true).getMc((CEC)oldCF.getParent())
							.getUtilization();

			icfLpar = CFUtilities.isICF(oldCF);
			// The LPAR name comes from the current CF and is looked up in the original
			// utilization.
			cfutil = icfLpar ? oldUt.getICFLUtil(data.cf.getLPARName()).i(intv) :
					 oldUt.getCPLUtil(data.cf.getLPARName()).i(intv);
			view.utilizationTM.setValueAt(cfutil, view.CF_ROW, view.OLDPA_COL);

			if (oldSYS.getParent() != oldCF.getParent())
				oldUt = cc.getMCC(true).
					getMc((CEC) oldSYS.getParent()).
						getUtilization();
			
			double oldSysutil = oldUt.getCPLUtil(oldSYS.getLPARName()).i(intv);
			view.utilizationTM.setValueAt(oldSysutil, view.SYSID_ROW, view.OLDPA_COL);
			
			// With CFL data the old link utilization comes from the plex cache link map for this
			// sysid.
			if (view.cflTM !=null) {				
				totalLinkUtil = Link_Utilities.getLinkUtil(oldCF, data.sysid, xConfig.getLinkMap()).i(intv);
			}
			else {
				totalLinkUtil = Link_Utilities.estimateLinkUtil_plusSharedChannel(cc, oldCF, view.getShrLnks(view.sharedLinksTM)).asDoubleA()[intv];
			}
			view.utilizationTM.setValueAt(totalLinkUtil,view.SUBCHAN_ROW,view.OLDPA_COL);

			
			// Old rates and service times come from data.oldPACx rather than from the live
			// connection.
			sreq = data.oldPACx.getReqRate("SREQV", intv);
			areq = data.oldPACx.getReqRate("AREQV", intv);
			view.reqRateTM.setValueAt(sreq, view.SYNC_ROW, view.OLDPA_COL);
			view.reqRateTM.setValueAt(areq, view.ASYNC_ROW, view.OLDPA_COL);
			view.reqRateTM.setValueAt(sreq+areq, view.AVGSVC_ROW, view.OLDPA_COL);
			
			ssrv = data.oldPACx.getSvcTime("SREQV", intv);
			asrv = data.oldPACx.getSvcTime("AREQV", intv);
			wgtd = data.oldPACx.getWeightedSvcTime(intv);
			view.svcTimeTM.setValueAt(ssrv, view.SYNC_ROW, view.OLDPA_COL);
			view.svcTimeTM.setValueAt(asrv, view.ASYNC_ROW, view.OLDPA_COL);
			view.svcTimeTM.setValueAt(wgtd, view.AVGSVC_ROW, view.OLDPA_COL);
			
		}
		else {
			view.removeTableColumn(view.OLDPA_COL);
			view.oldCfMachType.setText(data.cx.cfMachineType);
		}
	}
	
	private void fillInOldShrLnkTable() {
		// Applies only to the older layout without a CFL table.
		if (view.cflTM != null) return;
		int rows = view.sharedLinksTM.getRowCount();
		for (int row=0; row<rows; row++) {
			// Each row whose column 0 is checked adds its column 3 sysid to the sharing set.
			if ((Boolean)view.sharedLinksTM.getValueAt(row, 0))
				data.sharingSysids.add(view.sharedLinksTM.getValueAt(row, 3).toString());
		}
		
		view.sharedLinksTM.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				
					if (data.newCx != null	// User is changing link types so link-sharing changes must be permitted
						&& !data.newCx.getChpid(0).getLinkType() // but not when it exposes link-sharers to different link-types
							.equals(data.cx.getChpid(0).getLinkType())) return;
				
				// Once an edit has started, validity is judged on newCx; this call also updates
				// the message line and the Analysis button.
				boolean isLinkValid = isLinkDefValid(data.newCx==null?data.cx:data.newCx);
				// Every sharing edit re-estimates link utilization from the table's current check
				// boxes.
				double totalLinkUtil = Link_Utilities.estimateLinkUtil_plusSharedChannel(cc, data.cf, view.getShrLnks(view.sharedLinksTM)).asDoubleA()[intv];
				view.utilizationTM.setValueAt(totalLinkUtil,view.SUBCHAN_ROW,view.CURRENT_COL);
	
				// Apply needs a complete connection and at least one sharing flag that differs
				// from its value at startup.
				view.applyPB.setEnabled(isLinkValid & hasSharingChanged());

				
			}
		});
			
	}
	
	@SuppressWarnings("unchecked")
	private void fillInCFLTable() {
		int row=0;
		// Rows follow the order of the connection's CFL list. Columns: 0 users, 1 HCSS, 2 HAID, 3
		// HAPN, 4 HCPI, 5 link type, 6 CFCSS, 7 CFAID, 8 CFAPN, 9 CFCPI, 10 CF name.
		List<CFL> cflMap = data.cx.getCFLs();
		List<String> users;
		ArrayList<String> chpids = new ArrayList<String>(cflMap.size());
		
		for (CFL cfl : cflMap) {
			String hcpi = cfl.getText("HCPI");
			chpids.add(hcpi);
			view.cflTM.setValueAt(hcpi, row, 4);
			users = xConfig.getChpidUsers(data.cf, data.sys, cfl);
			// The users of every chpid join the sharing set; apply reads its size to decide
			// whether to ask for confirmation.
			data.sharingSysids.addAll(users);
			view.cflTM.setValueAt(users,row,0);
			if (cfl.hasField("HCSS")) view.cflTM.setValueAt(cfl.getText("HCSS"), row, 1);
			if (cfl.hasField("CFCSS")) view.cflTM.setValueAt(cfl.getText("CFCSS"), row, 6);
			// HAID and HAPN are shown only when HOPM is valid.
			if (cfl.isHOPMvalid()) {
				view.cflTM.setValueAt(cfl.getText("HAID"), row, 2);
				view.cflTM.setValueAt(cfl.getText("HAPN"), row, 3);
			}
			String type = SysplexConfig.getLinkType(cfl);
			if (type !=null) view.cflTM.setValueAt(type, row, 5);
			// CFCPI is read only when CFAID is present.
			if (cfl.hasField("CFAID")) {
				view.cflTM.setValueAt(cfl.getText("CFAID"), row, 7);
				view.cflTM.setValueAt(cfl.getText("CFAPN"), row, 8);
				if (cfl.hasField("CFCPI")) view.cflTM.setValueAt(cfl.getText("CFCPI"), row, 9);
			}
			view.cflTM.setValueAt(data.cfname, row, 10);
			row++;
		}
		
		if (view.cflTM !=null) view.cflTM.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				boolean enableApply=true;
				cflTableChanged = true;
				// The event already carries the model row index
				int changeRow = e.getFirstRow();
				String haid=null, hapn = null, cfaid=null, cfapn=null;
				boolean knownLink=false;
				// An empty cell makes toString throw; the catch leaves knownLink false, so no
				// other row is synchronised.
				try {
					haid = view.cflTM.getValueAt(changeRow, 2).toString(); 
					hapn = view.cflTM.getValueAt(changeRow, 3).toString(); 
					cfaid = view.cflTM.getValueAt(changeRow, 7).toString(); 
					cfapn = view.cflTM.getValueAt(changeRow, 8).toString();
					knownLink = true;
				} catch (NullPointerException npe) {}
				int rowCount = view.cflTM.getRowCount();
				int col;

				for (int row=0; row<rowCount; row++) {
					boolean rowValid = true;
					// Rows that have the same HAID and HAPN as the changed row get its CFAID and
					// CFAPN, so those rows stay consistent.
					if (knownLink && haid.equals(String.valueOf(view.cflTM.getValueAt(row, 2)))
							&& hapn.equals(String.valueOf(view.cflTM.getValueAt(row, 3)))) {
						view.cflTM.setQuietValueAt(cfaid, row, 7);
						view.cflTM.setQuietValueAt(cfapn, row, 8);
					}
					// Columns 0-6 are required, columns 7-9 are optional
					for (col=0; col<=6 && rowValid;col++) {
						rowValid &= view.cflTM.isCellValueValid(row,col);
					}
					for (col=7; col<=9 && rowValid;col++) {
						if (view.cflTM.getValueAt(row, col)!=null)
							rowValid &= view.cflTM.isCellValueValid(row,col);
					}
					
					// One invalid row disables Apply; for example, a row with an empty column 4
					// turns Apply off and sets the tooltip.
					enableApply &= rowValid;
				}
				view.applyPB.setToolTipText(enableApply ? "" : "All columns must be filled in to apply any changes.");
				view.applyPB.setEnabled(enableApply);
			}
		});
	}
	
	private boolean isThereALinkDefChange() {
			// Something has changed in the link definition
		boolean isTheSame = true; // assume there is NO CHANGE
		try {
			// Keeps the text after '[' and drops a trailing ']'; for example, "Type [CS5]" gives
			// "CS5". Without a '[' the index +1 is 0 and the whole text is kept.
			String oldLinktype = view.linktypeTF.getText();
			oldLinktype = oldLinktype.substring(oldLinktype.indexOf("[")+1);
			if (oldLinktype.endsWith("]"))
				oldLinktype = oldLinktype.substring(0, oldLinktype.length()-1);
			// Link type, link count and total subchannels are compared; a difference in any one
			// counts as a change.
			isTheSame &= view.linktypeCB.getSelectedItem().toString().equals(oldLinktype);
			isTheSame &= (view.cfLinksSpinner.getModel().getValue().
							toString().equals(view.chpidsTF.getText()));
			isTheSame &= (view.newSubchanTF.getText().equals(
					view.subchanTF.getText()));
			return !isTheSame;
		}
		catch (NullPointerException npe) {
			return true;
		}
	}
	
	/**
	 * Besides returning completeness, it writes the reason to the message line and enables
	 * Analysis only for a complete connection.
	 */
	private boolean isLinkDefValid(CFConnection pCx) {
		// Show why the connection is incomplete, if it is
		boolean isOK = pCx.isConnectionComplete();
		view.msgline.setText(isOK ? " " : pCx.whyIsConnectionIncomplete());
		view.analysisPB.setEnabled(isOK);
		return isOK;
		
	}
	
	private void actionsForLinkChanges() {

		view.linktypeCB.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				String newLinkType = null;
				String oldLinkType = view.linktypeTF.getText();
				// An index below 0 means an empty combo, as happens while it is being refilled, so
				// nothing is adjusted.
				if (view.linktypeCB.getSelectedIndex()>=0) {
					newLinkType = view.linktypeCB.getSelectedItem().toString();
					adjustToNewLinkType(oldLinkType,newLinkType);
				}
			}
		});

		view.newsubChCB.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if (view.newsubChCB.getSelectedIndex()<0) return;
				// The column is CURRENT when editing and ESTIMATE when upgrading.
				Object o = view.utilizationTM.getValueAt(view.SUBCHAN_ROW, iAmEditingNotUpdating ? view.CURRENT_COL : view.ESTIMATE_COL);
				// With "n/a" in the cell nothing happens, not even storing the new subchannel
				// count.
				if (o instanceof Double) {
					double linkutil = (Double) o;
					int newSubch = (Integer)view.newsubChCB.getSelectedItem();
					// Utilization scales inversely with subchannels per chpid; for example, 0.30
					// going from 4 to 8 gives 0.15.
					linkutil = linkutil * ((double) data.newCx.getSubChPerChpid() / newSubch);
					
					data.newCx.setSubChannelsPerLink(newSubch);
					view.utilizationTM.setValueAt(linkutil,view.SUBCHAN_ROW,iAmEditingNotUpdating ? view.CURRENT_COL : view.ESTIMATE_COL);
					view.newSubchanTF.setText(Integer.toString(data.newCx.getSubChannelCount()));
					view.applyPB.setEnabled(isThereALinkDefChange() && isLinkDefValid(data.newCx));
				}		
			}
		});
		
		view.cfLinksSpinner.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				// Read before setLinkCount changes it, because the rescale needs the old total.
				double oldSubchan = data.newCx.getSubChannelCount();
				Object linkUtil = view.utilizationTM.getValueAt(view.SUBCHAN_ROW,iAmEditingNotUpdating ? view.CURRENT_COL : view.ESTIMATE_COL);
				int newLinkCount = (Integer)view.cfLinksSpinner.getModel().getValue();
				int deltaLink = newLinkCount - data.newCx.getChpidCount();
				data.newCx.setLinkCount(newLinkCount); 
				double newSubchan = data.newCx.getSubChannelCount();
				view.newSubchanTF.setText(String.valueOf((int)newSubchan));
				// For example, 2 links of 7 subchannels (14) going to 3 links (21) turns 0.42 into
				// 0.42*14/21 = 0.28.
				if (linkUtil instanceof Double)
					view.utilizationTM.setValueAt((Double) linkUtil * (oldSubchan / newSubchan), view.SUBCHAN_ROW, iAmEditingNotUpdating ? view.CURRENT_COL : view.ESTIMATE_COL);
				
				// The older layout has no per-chpid rows; column 2 of every sharing row shows the
				// link count.
				if (view.cflTM ==null) {  // old CFL style
					int rowCount = view.sharedLinksTM.getRowCount();
					for (int i=0;i<rowCount;i++) {
						view.sharedLinksTM.setQuietValueAt(newLinkCount, i,2);
					}
					view.applyPB.setEnabled(isThereALinkDefChange() && isLinkDefValid(data.newCx));
					return;
				}
				
				// A non-negative delta appends a row built from the last chpid's CFL; a negative
				// one removes the row at index newLinkCount, so going from 3 to 2 deletes row 2.
				if (deltaLink >= 0) {
					Object[] copyRow = new Object[view.cflTM.getColumnCount()];
					CFChpid x = data.newCx.chpids.lastElement();
					CFL xcfl = x.cfl;
					if (x==null || xcfl==null) {// New link did not start its path through a pre-existing CFL
						if (view.cflTM.getRowCount()>0) {
							copyRow[5] = x.getLinkType();
							copyRow[0] = view.cflTM.getValueAt(0, 0);
						}
					}
					else {
						copyRow[2]  = xcfl.hasField("HAID")   ? xcfl.getText("HAID") : null ;
						copyRow[3]  = xcfl.hasField("HAPN")  ? xcfl.getText("HAPN") : null ;
						copyRow[7] = xcfl.hasField("CFAID") ? xcfl.getText("CFAID") : null ;
						copyRow[8]  = xcfl.hasField("CFAPN")  ? xcfl.getText("CFAPN") : null ;
						copyRow[9] = xcfl.hasField("CFCPI") ? xcfl.getText("CFCPI") : null;
						copyRow[5] = x.getLinkType();
						if (xcfl.hasField("HCPI")) {
							String hcpi = xcfl.getText("HCPI");
							copyRow[4] = hcpi;
							copyRow[0] = xConfig.getChpidUsers(data.cf, data.sys, xcfl).toString();
						}
						else {
							copyRow[0] = view.cflTM.getValueAt(0, 0);
						}
					}
						
					// Sysids and link type come from the first row, everything else defaults to empty
					for (int col=0;col<copyRow.length;col++) {
						if (copyRow[col]==null) {
							copyRow[col] = col==0 || col==5 ?
											view.cflTM.getValueAt(0, col)
										 : "";
						}
					}
						
					view.cflTM.addRow(copyRow);
					view.applyPB.setEnabled(isThereALinkDefChange() && isLinkDefValid(data.newCx));
				}
				else {
					view.cflTM.deleteRow(newLinkCount);
					view.applyPB.setEnabled(isThereALinkDefChange() && isLinkDefValid(data.newCx));
				}
			}
		});
	}
	
	private void actionsForButtons() {
		view.editLinkPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Editing writes estimates into the CURRENT column and skips the QM service time
				// recalculation.
				iAmEditingNotUpdating = true;
				addLinkUpdateColumn(!iAmEditingNotUpdating);
			}
						
		});
		
		view.upgradeLinkPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iAmEditingNotUpdating = false;
				// Upgrade mode puts estimates into the ESTIMATE column, whose table columns are
				// added back here.
				addLinkUpdateColumn(true);
				view.utilizationTable.addColumn(view.estUtilization);
				view.reqRateTable.addColumn(view.estReqRate);
				view.svcTimeTable.addColumn(view.estSvcTime);
				view.reqRateTM.setValueAt(view.reqRateTM.getValueAt(2,1),2,2);
				// Sharing cannot be edited during an upgrade.
				if (view.sharedLinksTable !=null) view.sharedLinksTable.setEnabled(false);				
			}
						
		});
		
		view.applyPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});

		view.cancelPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deregistering before dispose stops later model events from reaching this closed
				// frame.
				model.deleteScreenUpdateListener(EditCfLink.this);
				dispose();
			}
		});
	}
	
	private void actionsForMenuItems() {
		
		view.analysisPB.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent evt) {
				// Twelve values are passed to the graph window through setGraphParm in this fixed
				// order, including the edited connection when one exists.
				Object[] args = new Object[12];
				args[0] = data.cf;
				args[1] = data.sys;
				// The interval is boxed through a string round trip.
				args[2] = Integer.valueOf(String.valueOf(intv));
				args[3] = data.getConfigInfo(iAmEditingNotUpdating, view);
				args[4] = view.utilizationTable;
				args[5] = view.reqRateTable;
				args[6] = view.svcTimeTable;
				args[7] = view.msgline.getText();
				// Sharers are recomputed for the current first link type instead of reusing
				// currentSharableChannels.
				args[8] = Link_Utilities.getSharersPotential(data.cf, data.sys, data.cx.getChpid(0).linktype);
				// Whichever table this layout uses is passed.
				args[9] = view.sharedLinksTM==null ? view.cflTM : view.sharedLinksTM;
				args[10] = view.applyPB.isEnabled();
				args[11] = data.newCx==null ? data.cx : data.newCx;

				// Prefix, parameters and owning frame are stored on cc before GraphSelW is built.
				cc.setGraphIndexPrefix(graphIndexPrefix);
		
				StringBuffer namesFile =  new StringBuffer("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
				cc.setGraphParm(args);
				cc.setCP3kFrame(EditCfLink.this);
				GraphSelW gsw = new GraphSelW(namesFile.toString(),cc, getGraphicsConfiguration());
				cc.setGraphSelWindow(gsw);
				}
			
			});
	}
	
	public void propertyChange(PropertyChangeEvent pce){

		// The local variable shadows the field and is taken from the event source.
		Model model = (Model)pce.getSource();
		// A model in motion closes the frame at once.
		if (model.isInMotion())	{
			model.deleteScreenUpdateListener(this);
			this.dispose();
			return;
		}
		
		/* if property equals this string, this means the panel is just being initialized */
		if ("init".equals(pce.getPropertyName())) return;
		
		// Only an update whose single changed segment is HEAD refreshes the interval; any other
		// update, or none, closes the frame.
		ud = model.getUpdateDescriptor();
		if (ud != null)	{
			List<Base> changedSegments = ud.getChangedSegments();	
			if (changedSegments!=null && changedSegments.size()==1
				 && changedSegments.get(0) instanceof HEAD) {
				HEAD head = (HEAD) changedSegments.get(0);
				updateStudyInterval(head.getInterval());
				return;
			}
		}
		
		model.deleteScreenUpdateListener(this);
		this.dispose();
		return;
		 
	
	}
	
	
	private void apply() {
		boolean recalcSsrv = false;

		// Service times are recalculated only for QM upgrades whose selected link type differs
		// from the text shown for the current type.
		if (modelState==QM & !iAmEditingNotUpdating) { // Only for link upgrades in QM mode
			recalcSsrv |= !view.linktypeTF.getText().
					equals(view.linktypeCB.getSelectedItem().
							toString());
				
		}
		
		// The user can still cancel here, before any change is made.
		boolean ok = okToApplyToAllSharingSysids(data.sharingSysids, recalcSsrv);
		if (!ok) return;
				
		// Deregistered first, so this frame is not notified of the update it causes.
		model.deleteScreenUpdateListener(this);

		String undoMsg = null;
		Object[] args =new Object[3];
		// Every edit between startMulti and endMulti is grouped into one undo step.
		model.undo.startMulti();		
		args[0] = data.cfname;
		args[1] = data.sharingSysids.toString();
		// Non-CFL sharing changes go to the model first; all other edits go to a copy that
		// replaceSegment installs at the end.
		if (view.cflTM==null) applyNonCFLSharingChanges();
		CF newCF = CF.makeCopyG(data.cf, true);
		if (view.cflTM!=null && cflTableChanged) applyCFLChanges(newCF);
		// The link definition is written only when the edited connection differs from the
		// original.
		if (data.newCx!=null && !data.newCx.equals(data.cx)) {
			// Each chpid's type is followed by a space; for example, two CS5 chpids give "CS5 CS5
			// ".
			StringBuffer lnktypn = new StringBuffer();
			int nchpids = data.newCx.chpids.size();
			for (int i=0; i<nchpids; i++) {
				lnktypn.append(data.newCx.chpids.get(i).linktype+" ");
			}
			args[2] = data.newCx.getChpid(0).linktype;
			// FPAM and LINKS are indexed by each sysid's position in cfSysids; LNKTYP fields are
			// 1-based, so the sysid at index 1 updates LNKTYP2.
			int[] links = newCF.getIntArray("FPAM");
			int[] subchan = newCF.getIntArray("LINKS");
			
			for (String nextSysid : data.sharingSysids) {
				int x = data.cfSysids.indexOf(nextSysid);
				links[x] = data.newCx.chpids.size();
				subchan[x] = data.newCx.getSubChannelCount() ;
				args[1] = nextSysid;
				undoMsg = MessageFormat.format(labels.getString("UndoLinkType")+" ", args);
				newCF.setText(cc, "LNKTYP"+(x+1), lnktypn.toString(), undoMsg);
			}

			// Arrays are written as space-separated text; for example, {2,3} becomes "2 3 ". FSCL
			// and LINKS receive the same subchannel string.
			StringBuffer fpam = new StringBuffer();
			StringBuffer subchannels = new StringBuffer();
			for (int i=0;i<links.length;i++) {
				fpam.append(links[i]+" ");
				subchannels.append(subchan[i]+" ");
			}
			args[1] = data.sharingSysids.toString();
			args[2] = data.newCx.chpids.size();
			undoMsg = MessageFormat.format(labels.getString("UndoLinkCount")+" ", args);
			newCF.setText(cc, "FPAM", fpam.toString(), undoMsg);
			args[2] = data.newCx.getSubChannelCount();
			undoMsg = MessageFormat.format(labels.getString("UndoSubchanCount")+" ", args);
			newCF.setText(cc, "FSCL", subchannels.toString(), undoMsg);
			newCF.setText(cc, "LINKS", subchannels.toString(), undoMsg);
			// With applyChange true, the new vectors are written into the CFEs of newCF for every
			// sharing system.
			if (recalcSsrv) {				
				for (String nextSysid : data.sharingSysids)
					calcNewSsrvQM(true, data.sharingSys.get(nextSysid), newCF);
			}
		}
		// undoMsg is the last message built above, or null when the link definition did not
		// change.
		data.cf.replaceSegment(cc, newCF, undoMsg, ud);
		
		model.undo.endMulti();
		model.doUpdate(ud);
		
		args = new Object[2];
		args[0] = data.cfname;
		args[1] = data.sysid;
		cc.getMl().add(Message.INFO,MessageFormat.format(labels.getString("ApplyMsg"), args));
		this.dispose();
	}

	private boolean okToApplyToAllSharingSysids(TreeSet<String> sharingSysids,
			boolean recalcSsrv) {
		// The question is asked only with a CFL table and more than one sharing sysid; every other
		// case proceeds.
		if (view.cflTM !=null && sharingSysids.size()>1) {
			StringBuffer msg = new StringBuffer("Changes must be applied to all systems sharing these chpids:");
			msg.append("\n" + sharingSysids.toString());
			msg.append("\nConfiguration changes as appropriate will be made for links from this CF to all sharing systems.");
			if (recalcSsrv) msg.append("\nService times will be recalculated for all structures on all sharing systems.");
			msg.append("\nOK to continue?");
			int n = MOptionPane.showConfirmDialog(this
							, msg.toString()
							, ""
							, JOptionPane.YES_NO_OPTION, getGraphicsConfiguration());
			if (n != JOptionPane.YES_OPTION) return false;
		}
		return true;
	}
	
	/**
	 * Get the current service time values from the tables
	 * @return {sync requests, sync service time, async requests, async service time, 0}
	 */
	private double[] getCurrentServiceTime() {
		// Reads the CURRENT column; slot 4 is left at zero for calcNewSsrvQM to fill.
		double[] result = new double[5];
		result[0] = view.reqRateTM.getDoubleValueAt(view.SYNC_ROW, view.CURRENT_COL);
		result[1] = view.svcTimeTM.getDoubleValueAt(view.SYNC_ROW, view.CURRENT_COL); 
		result[2] = view.reqRateTM.getDoubleValueAt(view.ASYNC_ROW, view.CURRENT_COL);
		result[3] = view.svcTimeTM.getDoubleValueAt(view.ASYNC_ROW, view.CURRENT_COL);
		result[4] = 0d;
		return result;
	}

	/**
	 * Recalculates the service times of the structures in newCF for changeSys
	 * using the new link configuration.
	 * 
	 * @param applyChange store the new vectors in the CFEs
	 * @param changeSys system whose service times are recalculated
	 * @param newCF CF holding the structures
	 * @return {SREQV, SSRVV, AREQV, ASRVV, converted transactions, total traffic}
	 */
	@SuppressWarnings("unchecked")
	public double[] calcNewSsrvQM(boolean applyChange, SYS changeSys, CF newCF) {
		String changeSysid = changeSys.getText("SYSID"); 
		// In QM mode the old system is looked up in PA mode; otherwise the given system is reused.
		SYS oldSYS = newCF.inQMMode() ? 
						SysInfo.findSYSinPAMode(cc, changeSysid, data.hptsid)
						: changeSys;
		CFConnection oldCx = new CFConnection(data.oldCF, oldSYS, cc);
		double newSysItrr = data.newCx.getSysItrr();
		CPV newWgts = cc.getPlexCache().getRelativeWeight(data.hptsid, data.cfname);
		CPV oldWgts = data.oldConfig.getRelativeWgtCPV();

		// Both ServiceTimeInfo objects are reused for each structure, so the group and duplex
		// flags must be reset on both before each updateCFEServiceTime call.
		ServiceTimeInfo oldC = new ServiceTimeInfo("Lock", oldCx, data.getDCFD(false), oldWgts, false, false);
		ServiceTimeInfo newC = 
				new ServiceTimeInfo("Lock", data.newCx, data.getDCFD(true), newWgts, false, false);
		double totalSreq = 0d, totalAreq = 0d;
		double wgtAvgSsrv = 0, wgtAvgAsrv = 0;

		List<CFS> cfsList = newCF.getCFS();
		List<CFS> paCfsList = data.oldCF.getCFS();
		List<String> qmStrList = new ArrayList<String>(cfsList.size());
		for (CFS cfs : cfsList) {
			qmStrList.add(cfs.getText("STRNAME"));
		}


		// First pass: structures present in both CFs take their new times from the old CFS's CFE;
		// each is then removed from qmStrList so the second pass sees only structures new to the
		// QM CF.
		for (CFS oldCFS : paCfsList) {
			String paStrName = oldCFS.getText("STRNAME");
			if (qmStrList.contains(paStrName)) {
				CFS cfs = newCF.getCFS(paStrName);
				String strtype = cfs.getText("STRTYPE");
				boolean isDuplex = xConfig.isDuplex(cfs);
				boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
				CFE cfe = cfs.getCFE(changeSysid);
				Object[] args = {changeSysid, data.cfname, paStrName};
				String undoMsg = MessageFormat.format(labels.getString("UndoServiceTime"), args);
				
				// Structures with no request traffic in any interval for this system are skipped.
				if (cfe!= null && (cfe.getVector("SREQV").max() + cfe.getVector("AREQV").max())>0) {
					String strGroup = SysplexCalculations.getStrGroup(strtype, paStrName);
					oldC.setStrGroup(strGroup);
					oldC.setDuplex(isDuplex, isFastDuplex);
					newC.setStrGroup(strGroup);
					newC.setDuplex(isDuplex, isFastDuplex);
					CFE newCFE = SysplexCalculations.updateCFEServiceTime(oldCFS.getCFE(changeSysid)
							, oldC, newC, newSysItrr, strGroup);
					CPV newSreqV = newCFE.getVector("SREQV");
					CPV newSsrvV = newCFE.getVector("SSRVV");
					CPV newAreqV = newCFE.getVector("AREQV");
					CPV newAsrvV = newCFE.getVector("ASRVV");
					
					// The sums are rate times service time at intv, used for the weighted averages
					// at the end.
					wgtAvgSsrv += newSreqV.i(intv) * newSsrvV.i(intv);
					wgtAvgAsrv += newAreqV.i(intv) * newAsrvV.i(intv);
					totalSreq += newSreqV.i(intv);
					totalAreq += newAreqV.i(intv);
					
					if (applyChange) {
						cfe.setVector(cc, "SREQV", newSreqV, undoMsg);
						cfe.setVector(cc, "SSRVV", newSsrvV, undoMsg);
						cfe.setVector(cc, "AREQV", newAreqV, undoMsg);
						cfe.setVector(cc, "ASRVV", newAsrvV, undoMsg);
					}
				}
				
				qmStrList.remove(paStrName);
			}
		}
		
		if (qmStrList.size() > 0) {
			int nSys = newCF.getStringArray("SYS").length;
			for (String strname : qmStrList) {
				CFS cfs = newCF.getCFS(strname);
				String strtype = cfs.getText("STRTYPE");
				boolean isDuplex = xConfig.isDuplex(cfs);
				boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
				CFE cfe = cfs.getCFE(changeSysid);
				List<CFE> cfeList = new ArrayList<CFE>(nSys);
				
				// Second pass: structures that exist only in the new CF are recalculated from
				// their own CFE.
				if (cfe!= null && cfe.getVector("SREQV").max() + cfe.getVector("AREQV").max()>0) {
					String strGroup = SysplexCalculations.getStrGroup(strtype, strname);
					oldC.setStrGroup(strGroup);
					oldC.setDuplex(isDuplex, isFastDuplex);
					newC.setStrGroup(strGroup);
					newC.setDuplex(isDuplex, isFastDuplex);
					CFE newCFE = SysplexCalculations.updateCFEServiceTime(cfe
																	, oldC, newC
																	, newSysItrr, strGroup);
					cfeList.add(newCFE);
					Object[] args = {changeSysid, data.cfname, strname};
					String undoMsg = MessageFormat.format(labels.getString("UndoServiceTime"), args);
					
					CPV newSreqV = newCFE.getVector("SREQV");
					CPV newSsrvV = newCFE.getVector("SSRVV");
					CPV newAreqV = newCFE.getVector("AREQV");
					CPV newAsrvV = newCFE.getVector("ASRVV");
					
					wgtAvgSsrv += newSreqV.i(intv) * newSsrvV.i(intv);
					wgtAvgAsrv += newAreqV.i(intv) * newAsrvV.i(intv);
					totalSreq += newSreqV.i(intv);
					totalAreq += newAreqV.i(intv);
					
					if (applyChange) {
						cfe.setVector(cc, "SREQV", newSreqV, undoMsg);
						cfe.setVector(cc, "SSRVV", newSsrvV, undoMsg);
						cfe.setVector(cc, "AREQV", newAreqV, undoMsg);
						cfe.setVector(cc, "ASRVV", newAsrvV, undoMsg);
					}
				} 
				
			}
		}
		double[] result = new double[6];
		System.arraycopy(getCurrentServiceTime(), 0, result, 0, 5);
		// Converted transactions are the table's current sync rate minus the new sync total; for
		// example, 1000 - 800 = 200.
		result[4] = result[0] - totalSreq;
		result[0] = totalSreq;

		// A zero total gives 0 rather than a division; for example, 600 at 10 and 200 at 30 give
		// (6000+6000)/800 = 15.
		result[1] = totalSreq <= 0 ? 0 : wgtAvgSsrv / totalSreq;
		result[2] = totalAreq;
		result[3] = totalAreq <= 0 ? 0 : wgtAvgAsrv / totalAreq;
		// Total traffic is the sum of rate times time for sync and async together.
		result[5] = wgtAvgSsrv + wgtAvgAsrv;
		
		
		return result;
	}
	
	private double adjustMVSOverhead(SYS sys, double sysutil, double ssrvv, double convertedTransactions) {
		double newSysutil = sysutil;
		double sysitrr = cx.getSysItrr();
		// A negative count removes heuristic busy and adds spin, a positive count does the
		// reverse, and zero leaves the utilization unchanged.
		if (convertedTransactions < 0) {
			newSysutil -= SysplexCalculations.getHeuristicMVSBusy(sys, sysitrr, convertedTransactions);
			newSysutil += SysplexCalculations.getHeuristicMVSSpin(sys, sysitrr, convertedTransactions, ssrvv);
		}
		else if (convertedTransactions > 0) {  
			newSysutil += SysplexCalculations.getHeuristicMVSBusy(sys, sysitrr, convertedTransactions);
			newSysutil -= SysplexCalculations.getHeuristicMVSSpin(sys, sysitrr, convertedTransactions, ssrvv);
		}
		return newSysutil;
	}
	
	private boolean applyCFLChanges(CF newCF) {
		int rowCount = view.cflTM.getRowCount();
		List<String> rowSysids;
		String rowSys;
		boolean changesApplied = true;
		// For each row and each of its sysids, the CFL matching sysid and HCPI is updated, or a
		// copy of the first CFL is used when none matches.
		List<CFL> cflCopy = newCF.getCFL();
		
		for (int row=0; row<rowCount; row++) {
			rowSysids = view.getSysids(row);
			String hcpi = view.cflTM.getValueAt(row,4).toString();
			
			for (Iterator<String> iter = rowSysids.iterator(); iter.hasNext();) {
				rowSys = iter.next();
				CFL cfl = newCF.getCFL(rowSys, hcpi);
				boolean isNewCFL = (cfl == null);
				if (isNewCFL) {
					cfl = CFL.makeCopyG(cflCopy.get(0), false);
				}
				// A valid cell overwrites the field; an invalid cell removes it only from a newly
				// copied CFL, so existing CFLs keep their old values.
				if (view.cflTM.isCellValueValid(row, 1)) 
					cfl.setText("HCSS",view.cflTM.getValueAt(row,1).toString());
				else if (isNewCFL) cfl.removeField("HCSS");
				
				if (view.cflTM.isCellValueValid(row, 2))
					cfl.setText("HAID",view.cflTM.getValueAt(row,2).toString());
				else if (isNewCFL) cfl.removeField("HAID");
				
				if (view.cflTM.isCellValueValid(row, 3))
					cfl.setText("HAPN",view.cflTM.getValueAt(row,3).toString());
				else if (isNewCFL) cfl.removeField("HAPN");
				
				if (view.cflTM.isCellValueValid(row, 4))
					cfl.setText("HCPI",view.cflTM.getValueAt(row,4).toString());
				else if (isNewCFL)cfl.removeField("HCPI");
				
				if (view.cflTM.isCellValueValid(row, 5)) {
					String newType = view.cflTM.getValueAt(row,5).toString();
					// A changed link type also resets HOPM from that type.
					if (!cfl.hasField("LNKTYP") || !cfl.getText("LNKTYP").equals(newType)) {
						cfl.setText("LNKTYP",newType);
						cfl.setInt("HOPM", SysplexConfig.getHOPM(newType));
					}
				}
				else if (isNewCFL) cfl.removeField("LNKTYP");
				
				if (view.cflTM.isCellValueValid(row, 6))
					cfl.setText("CFCSS",view.cflTM.getValueAt(row,6).toString());
				else if (isNewCFL) cfl.removeField("CFCSS");
				
				if (view.cflTM.isCellValueValid(row, 7))
					cfl.setText("CFAID",view.cflTM.getValueAt(row,7).toString());
				else if (isNewCFL) cfl.removeField("CFAID");
				
				if (view.cflTM.isCellValueValid(row, 8))
					cfl.setText("CFAPN",view.cflTM.getValueAt(row,8).toString());
				else if (isNewCFL) cfl.removeField("CFAPN");

				if (view.cflTM.isCellValueValid(row, 9))
					cfl.setText("CFCPI",view.cflTM.getValueAt(row,9).toString());
				else if (isNewCFL) cfl.removeField("CFCPI");
				
				// An existing entry with the same HCPI and SYSID is removed before the updated CFL
				// is appended, so each pair appears once.
				boolean stillLooking = true;
				for (int i=0; stillLooking && i<cflCopy.size(); i++) {
					CFL oldCfl = cflCopy.get(i);
					if (hcpi.equals(oldCfl.getText("HCPI")) 
							&& rowSys.equals(oldCfl.getText("SYSID"))) {
						stillLooking = false;
						cflCopy.remove(i);
					}
					
				}

				cflCopy.add(cfl);
				
			}
		}
		return changesApplied;

	}
	
	/**
	 * 
	 * @return false if view.cflTm != null. Otherwise, updates structural SHRLNK fields.
	 */
	@SuppressWarnings("unchecked")
	private boolean applyNonCFLSharingChanges() {
		if (view.cflTM !=null) return false;
		HashMap<String, CF> cfList = new HashMap<String, CF>();
		// CFs from every CEC are mapped by name; only CFs that have both CFNAME and HPTSID are
		// included.
		for (CEC cec : EDF.createEDF(model).getSubSegmentList(CEC.class)) {
			for (CF targetCf : cec.getSubSegmentList(CF.class))
				if (targetCf.hasField("CFNAME") && targetCf.hasField("HPTSID"))
					cfList.put(targetCf.getText("CFNAME"),targetCf);
		}
		String undoMsg = null;
		Object[] args = new Object[3];
		// Apply non-CFL sharing changes
		List<String> currentShrLnks = Link_Utilities.getSharersCurrent(data.cf, data.sys);
		// Get a list of all changes
		HashMap<String, HashMap<String, String>> shrlnkChanges = ApplySharingChanges.step1(data.cf, data.cx.sysid, currentShrLnks);
		// The three steps refine one map of CF name to (SHRLNK field, new value); the last step
		// applies the sharing table's data.
		shrlnkChanges = ApplySharingChanges.step2(cc, data.cx.getLongName(), currentShrLnks, shrlnkChanges);
		shrlnkChanges = ApplySharingChanges.step3(cc, shrlnkChanges, view.sharedLinksTM.getData());
		// Apply list of all changes
		for (String cfn : shrlnkChanges.keySet()) {
			HashMap<String, String> changes = shrlnkChanges.get(cfn);
			CF targetCf = cfList.get(cfn);
			for (String shrlnk : changes.keySet()) {
				String shrlnkValue = changes.get(shrlnk);
				args[0] = cfn;
				// The digits after the six-letter prefix give the index; for example, "SHRLNK3"
				// gives 3, which reads SYSID[2].
				int x = Integer.valueOf(shrlnk.substring(6));
				// SHRLNKnn index will be one greater than sysid position
				try {
					// An index outside the target CF's SYSID list uses the source system's sysid
					// in the undo text.
					args[1] = targetCf.getStringArray("SYSID")[x-1];
				}
				catch (ArrayIndexOutOfBoundsException aioobe) {
					// CF is a target, so use source sysid
					args[1] = data.sys.getText("SYSID");
				}
				
				// Non-positive indexes are skipped; an empty value removes the field, and any
				// other value is set with an undo message.
				if (x <= 0) continue;
				else if (shrlnkValue.length() == 0) {
					args[2] = shrlnkValue;
					undoMsg = MessageFormat.format(labels.getString("UndoChangeShrLink")+" ", args);
					targetCf.removeField(shrlnk);
				}
				else {
					args[2] = shrlnkValue;
					undoMsg = MessageFormat.format(labels.getString("UndoChangeShrLink")+" ", args);
					targetCf.setText(cc,shrlnk,shrlnkValue,undoMsg);					
				}
			}
		}
		return true;
	}
	
	private void resetServiceTimeFields(double[] newServiceTime) {
		double sreqv = newServiceTime[EditCfLink.SREQV];
		double ssrvv = newServiceTime[EditCfLink.SSRV];
		double areqv = newServiceTime[EditCfLink.AREQV];
		double asrvv = newServiceTime[EditCfLink.ASRV];
		double totalReq = sreqv + areqv;
		// Request-weighted average; for example, 600 at 10 and 400 at 20 give 6 + 8 = 14.
		double wgtd = sreqv * ssrvv / totalReq + areqv * asrvv / totalReq;
		
		view.reqRateTM.setValueAt(sreqv, view.SYNC_ROW, view.ESTIMATE_COL);
		view.reqRateTM.setValueAt(areqv, view.ASYNC_ROW, view.ESTIMATE_COL);
		view.svcTimeTM.setValueAt(ssrvv, view.SYNC_ROW, view.ESTIMATE_COL);
		view.svcTimeTM.setValueAt(asrvv, view.ASYNC_ROW, view.ESTIMATE_COL);
		view.svcTimeTM.setValueAt(wgtd, view.AVGSVC_ROW, view.ESTIMATE_COL);
	}
	
	private void addLinkUpdateColumn(boolean isLinkUpgrade) {
		// The new connection must be created first, because every newCx call below depends on it.
		data.createNewConfig();
		String defaultLinktype = view.linktypeCB.getItemAt(0);
		int i, cbIndex=0;
		String currentLinktype = null;
		String newLinktype = null;
		int subChPerChpid = 7;
		// With no first chpid the first combo item and 7 subchannels per chpid are used.
		try {
			currentLinktype = data.cx.getChpid(0).linktype;
			newLinktype = currentLinktype;
			subChPerChpid = data.cx.getChpid(0).subchannels;
		}
		catch (NullPointerException npe) {
			currentLinktype = defaultLinktype;  
			newLinktype = currentLinktype;
			subChPerChpid = 7;
		}
		
		Vector<String> validTypes = data.newCx.getValidLinkTypes();
		// "IFB3-1x" is never offered; a current IFB3-1x link selects "IFB-1x" instead.
		validTypes.remove("IFB3-1x");
		int nValidTypes = validTypes.size();
		view.linktypeCB.removeAllItems();
		view.linktypeCB.setForeground(Color.BLACK);
		boolean keepCurrentLinkDef = false;
		
		for (i = 0; i<nValidTypes; i++) {
			String type = validTypes.get(i);
			view.linktypeCB.addItem(type);
			if (type.equals(currentLinktype) | 
					("IFB3-1x".equals(currentLinktype) && type.equals("IFB-1x"))) {
				cbIndex = i;
				keepCurrentLinkDef = true;
			}
		}
		
		if (nValidTypes > 0) {
			view.linktypeCB.setSelectedIndex(cbIndex);
			// When the current type is not valid, the first valid type is applied to all chpids
			// with its default subchannel count.
			if (!keepCurrentLinkDef) {
				newLinktype = view.linktypeCB.getItemAt(cbIndex);
				subChPerChpid =
					SysplexConstants.getSubchannels(newLinktype, true);
				data.newCx.setAllLinkTypes(newLinktype, subChPerChpid);
			}
			view.newsubChCB.removeAllItems();
			HashSet<Integer> subChOptions = data.getValidSubchanOptions(newLinktype);
			subChOptions.forEach(subCh -> { view.newsubChCB.addItem(subCh); });
			view.newsubChCB.setSelectedItem(subChPerChpid);
			// Apply is enabled at once when the selected type differs from the current type.
			if (!currentLinktype.equals(validTypes.get(cbIndex))) view.applyPB.setEnabled(true);
			
			if (data.cx.getChpidCount()>0 && data.newCx.getChpidCount()>0
					&& !data.newCx.getChpid(0).getLinkType().equals(data.cx.getChpid(0).getLinkType())) {
				adjustToNewLinkType(data.cx.getChpid(0).getLinkType(),view.linktypeCB.getItemAt(view.linktypeCB.getSelectedIndex()));
			}
		}
		
		// A connection without chpids gets one, and the spinner is set to 1.
		if (data.newCx.getChpidCount()==0) {
			data.newCx.chpids.add(new CFChpid(data.newCx, newLinktype, subChPerChpid));
			view.cfLinksSpinner.getModel().setValue(1);
		}
		
		view.addLinkUpdateColumn(isLinkUpgrade);
		
		// The link listeners are registered here, once each time this method runs.
		actionsForLinkChanges();
		
	}
	
	private void updateSharableLinksTable(String oldLinkType, String newLinkType) {
		// Nothing happens when the type is unchanged or unknown, or when there is a CFL table.
		if (oldLinkType ==null || oldLinkType.equals(newLinkType)) return;
		if (view.cflTM !=null) return;
					
		int rowCount = view.sharedLinksTM.getRowCount();
		// Every row except row 0 is removed; hasSharingChanged also starts at row 1.
		for (int i=rowCount-1; i>0; i--) {
			view.sharedLinksTM.removeRow(i);
		}
		
	}

	private void adjustToNewLinkType(String oldLinkType, String newLinkType) {
		// Upgrades outside QM show the PA-mode message.
		if (!iAmEditingNotUpdating && modelState != QM) view.msgline.setText(labels.getString("CFLinkEditMsgPA"));
		
		ArrayList<Integer> subChList = new ArrayList<Integer>(data.getValidSubchanOptions(newLinkType));
		view.newsubChCB.removeAllItems();
		subChList.forEach(subCh -> { view.newsubChCB.addItem(subCh); });
		int currentSubChPerChpid = Integer.parseInt(view.subChPerChpidTF.getText());
		int newSubChPerChpid = currentSubChPerChpid;
		// The current subchannels per chpid are kept when the new type allows them; otherwise the
		// first option in the set's iteration order is used.
		newSubChPerChpid = subChList.contains(currentSubChPerChpid) ? currentSubChPerChpid : subChList.get(0);
		view.newsubChCB.setSelectedItem(newSubChPerChpid);
		
		data.newCx.setAllLinkTypes(newLinkType, newSubChPerChpid);
		
		// A QM upgrade estimates service times for every sharing system without applying them;
		// only the own system's rows and utilization estimate are updated.
		if (modelState == QM & !iAmEditingNotUpdating) {
			double traffic = 0, linkutil;
			SYS nextSys;
			for (String nextSysid : data.sharingSysids) {
				nextSys = SysplexConfig.findSYS(cc, nextSysid, data.hptsid);
				newServiceTime = calcNewSsrvQM(false, nextSys, data.cf);
				traffic += newServiceTime[EditCfLink.CONVERTED + 1]; // obtain overall traffic
				if (data.sysid.equals(nextSysid)) {  // update values affecting the present system
					resetServiceTimeFields(newServiceTime);
					double newSsrvV = newServiceTime[EditCfLink.SSRV];
					double convertedTransactions = newServiceTime[EditCfLink.CONVERTED];
					double newSysutil = adjustMVSOverhead(data.sys, sysutil, newSsrvV, convertedTransactions);
					view.utilizationTM.setValueAt(newSysutil, view.SYSID_ROW, view.ESTIMATE_COL); 
				}
			}
			// For example, traffic of 2,100,000 over 14 subchannels gives 2,100,000 / (1,000,000 *
			// 14) = 0.15.
			linkutil = traffic / (1000000 * data.newCx.getSubChannelCount()); // divide by subchannels
			view.utilizationTM.setValueAt(linkutil,view.SUBCHAN_ROW,view.ESTIMATE_COL); 
		}
		
		view.newSubchanTF.setText(String.valueOf(data.newCx.getSubChannelCount()));
		
		// Every CFL row takes the new link type, which fires the CFL table's validation listener.
		if (view.cflTM !=null) {
			int rowCount = view.cflTM.getRowCount();
			for (int i=0; i<rowCount; i++) {
				view.cflTM.setValueAt(newLinkType,i,5);
			}
		}
		else {
			updateSharableLinksTable(oldLinkType, newLinkType);
		}
		
		// Apply needs both a visible change and a complete new connection.
		view.applyPB.setEnabled(isThereALinkDefChange() && isLinkDefValid(data.newCx));
	}

	private boolean hasSharingChanged() {
		// Only the older layout can change sharing; with a CFL table the result is always false.
		if (view.cflTM !=null) return false;
		
		boolean lShare, pShare, oldLValue, oldPValue;
		int row, rowCount;
		boolean noChange = true;   // assume NO CHANGE
		rowCount = view.sharedLinksTM.getRowCount();
		for (row=1;row<rowCount;row++) {
			lShare = (Boolean)view.sharedLinksTM.getValueAt(row, view.LSHARED);
			pShare = (Boolean)view.sharedLinksTM.getValueAt(row, view.PSHARED);
			// Rows are matched to their startup flags by the SHRNAME column, and any flip in
			// either flag counts as a change.
			oldLValue = (Boolean)currentSharableChannels.
							get(view.sharedLinksTM.getValueAt(row, view.SHRNAME)).get(0);
			oldPValue = (Boolean)currentSharableChannels.
							get(view.sharedLinksTM.getValueAt(row, view.SHRNAME)).get(1);
			noChange &= oldLValue == lShare;
			noChange &= oldPValue == pShare;
		}
		
		return !noChange;
		
	}
	
	@Override
	public int getFavNodeNum() {
		// Always 0 for this frame.
		return 0;
	}

	@Override
	public Action getAnalysisAction() {
		// No analysis action is offered; graphs open through the Analysis button instead.
		return  null;
	}

}
