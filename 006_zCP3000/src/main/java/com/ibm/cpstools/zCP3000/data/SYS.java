package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SYS
 * This class is the SYS structure
 * 
 */
public class SYS extends SYSG implements NeedsEditing  {

	
	
	/**
	 * Capture ratio types
	 */
	public static final int captureRatioSystem = 0;
	public static final int captureRatioOne = 1;
	public static final int captureRatioIO = 2;
	
	/**
	 * Default HPAR 
	 * (1.0) means all available CPs of the designated LPAR are
	 * available to the designated system
	 */
	public static final double HPARDefault = 1.0;
	
	
	/**
	 * SYS
	 * @param e the XML tree of the SYS
	 * @param schema the schema object for the model
	 */
	public SYS(Node e, Schema schema) {
		super(e, schema);
	}
	
	/**
	 * SYS
	 * @param compare the object to copy
	 */
	public SYS (SYS compare)
	{
		// Wraps the same DOM node as compare, so changes through either object change the same
		// tree.
		super(compare.e,compare.schema);
	}
	
	protected SYS (Schema schema)
	{
		this.schema=schema;
	}
	
/**
 * Go through fields, if SCP starts with Z, set it to be z
 * Used when reading old model files where the field values
 * "Z/OS" and "Z/VM" were used
 * @param cc constants CConst 
 * @param eh parsing error handler 
 * @param msgs list of messages
 */
	public void edit(CConst cc, CP2KParseErrorHandler eh, List<Message>msgs)
	{
		if (hasField("SCP")) {
			String scp = getText("SCP");
			if (scp.startsWith("Z")) {
				// Only the first character is lowercased, for example "Z/OS" becomes "z/OS".
				setText(null, "SCP", "z"+scp.substring(1), null);
			}
		}
	}
	
	public List<BCU> getBCU()
	{
		// getElementsByTagName matches all descendants, not only direct children.
		NodeList nl = ((Element)e).getElementsByTagName("BCU");
		ArrayList<BCU> al = new ArrayList<BCU>(nl.getLength());
		int nll = nl.getLength();
		for (int i=0; i<nll; i++)
			al.add(new BCU(nl.item(i), schema));
		return al;
	}
	
	public List<BCUT> getBCUT()
	{
		NodeList nl = ((Element)e).getElementsByTagName("BCUT");
		ArrayList<BCUT> al = new ArrayList<BCUT>(nl.getLength());
		int nll = nl.getLength();
		for (int i=0; i<nll; i++)
			al.add(new BCUT(nl.item(i), schema));
		return al;
	}
	
	public CPV getCPCount()
	{
		return getCount(true);
	}
	
	public CPV getAllCount()
	{
		return getCount(false);
	}
	
	private CPV getCount(boolean cPsOnly)
	{
		// In CP mode the engine counts are vectors on the SYS. Otherwise they sit on the parent
		// CEC in fields suffixed with LPARNO, such as LPPRC3 for LPARNO 3.
		if (inCPMode())
		{
		CPV cpuTime = getVector("LPPRC");
		if (!cPsOnly)
		{
			cpuTime = cpuTime.add(getVector("LPPRI"));
			cpuTime = cpuTime.add(getVector("LPPRL"));
		}
		return cpuTime;
		}
		
		String lparNoT = getText("LPARNO");
		CECG cec = new CEC(e.getParentNode(), schema);
		CPV cpuTime = cec.getVector("LPPRC" + lparNoT);
		if (!cPsOnly)
		{
			cpuTime = cpuTime.add(cec.getVector("LPPRI" + lparNoT));
			cpuTime = cpuTime.add(cec.getVector("LPPRL" + lparNoT));
		}
		
		return cpuTime;
	}
	
	public int getCRType()
	{
		// A missing CRTYPE counts as captureRatioSystem (0).
		return hasField("CRTYPE") ? getInt("CRTYPE") : captureRatioSystem;
	}

	
	/**
	 * get SCP as string
	 * @return the SCP converted to its internal form
	 */
	public String getSCP()
	{
		String scp = getText("SCP");
		String ver = getText("VERSION");
		
		// The processor model at the current interval is needed to map the external SCP name to
		// its internal form.
		StrV proc = new StrV(getParent(), "CPUMODV", "CMIND");
		String pr = proc.i(getInterval());
		
		return PowerBase.scpExternalToInternal(pr,scp,ver);
	}
	
	/**
	 * return version as installed
	 * @return
	 */
	public String getSCPinstalled()
	{
		StringBuffer scp = new StringBuffer(getText("SCP"));
		String ver = getText("VERSION").toUpperCase();
		String failsafe = scp.toString() + " " + ver;		//what to send back if there are edit failures
		
		scp.append(" v");
		if (scp.toString().toUpperCase().startsWith("Z/OS") )
		{
			if (ver.startsWith("ZV0"))
			{
				try {
					// Digit pairs are parsed as integers to drop leading zeros, so "ZV010301"
					// gives "v1.3.1". If parsing or slicing fails, the failsafe text is
					// returned.
					String v = String.valueOf(Integer.parseInt(ver.substring(2,4)));
					String r = String.valueOf(Integer.parseInt(ver.substring(4,6)));
					String m = String.valueOf(Integer.parseInt(ver.substring(6)));
					scp.append(v);
					scp.append(".");
					scp.append(r);
					scp.append(".");
					scp.append(m);
				}
				catch (NumberFormatException nfe){	return failsafe;	}
				catch (IndexOutOfBoundsException e){	return failsafe;	}
				
				return scp.toString();
			}
		}
		
		else if (scp.toString().toUpperCase().startsWith("Z/VM") )
		{
			return scp.toString() + ver;
		}
		
		// Any other SCP gives the SCP text and the uppercased VERSION joined by a space.
		return failsafe;
		
	}
	
	/**
	 * Return a list of BCUIDs in this SYS
	 * @return
	 */
	public List<String> bcu2Sys()
	{
		// Returns null outside the model, which callers must tell apart from an empty list.
		if (!inModel())
			return null;
		List<BCU> bcus = getBCU();
		ArrayList<String> al = new ArrayList<String>(bcus.size());
		for (BCU bcu : bcus)
		{
			al.add(bcu.getText("BCUID"));
		}
		return al;
	}
	
	/**
	 * same thing as bcu2sys but for BCUT
	 * @return
	 */
	public List<String>bcut2Sys()
	{
		if (!inModel())
			return null;
		List<BCUT> bcus = getBCUT();
		ArrayList<String> al = new ArrayList<String>(bcus.size());
		for (BCUT bcut : bcus)
		{
			al.add(bcut.getText("BCUID"));
		}
		return al;
	}
	public List<String> tBcu2Sys()
	{
		if (!inModel())
			return null;
		List<BCUT> bcus = getBCUT();
		ArrayList<String> al = new ArrayList<String>(bcus.size());
		for (BCUT bcu : bcus)
		{
			al.add(bcu.getText("BCUID"));
		}
		return al;
	}
	
	/**
	 * @return a List of CF names associated with this SYS
	 */
	public List<String> cf2Sys()
	{
		if (!inModel())
			return null;
		String name = getText("SYSID");
		String hptsid = getText("HPTSID");
		//use a set so if there are 2 entries for the the SYS they don't get a CF name twice
		HashSet<String> hs = new HashSet<String>(50);
		
		// CFs are searched across the whole EDF, not just this CEC, and matched on HPTSID and on
		// this SYSID being in their SYSID list.
		List<CF> cfList = getCEC().getParent().getSubSegmentList(CF.class);
		for (CF cf : cfList)
		{
			if (hptsid.equals(cf.getText("HPTSID")) && cf.hasField("SYSID"))
			{
				List<String> sysList = Arrays.asList(cf.getStringArray("SYSID"));
				if (sysList.contains(name))
				{
					hs.add(cf.getText("CFNAME"));
				}
			}	
		}
		// Order of the returned names is not defined because it comes from a HashSet.
		return new ArrayList<String>(hs);
	}
	
	
	/**
	 * delete an SYS
	 * @param cc model
	 * @param undoMsg
	 * @param ud can be null
	 * @return a list of CPC ids that have ALTCPUs that no longer
	 * has any SYS's related to this deletion
	 */
	public String[] deleteSYS(CConst cc, String undoMsg, UpdateDescriptor ud) {
		
		if (cc.getModel().isPAValid())
		{
			CEC cec = (CEC) getParent();
			// LPARNO is 1-based, while the CEC's LPAR array is 0-based.
			int lparIndex = this.getInt("LPARNO") - 1;
			String[] lparName = ((CEC)getParent()).getStringArray("LPAR");
			boolean[] notToDelete = new boolean[lparName.length];

			//do not delete any LPARs except the one in question
			for (int i = 0; i < lparName.length; i++) {
				if (i != lparIndex)
					notToDelete[i] = true;
			}

			//delete the ALTCPUs on this CPC
			cc.getModel().undo.startMulti();
			// If the caller passes a descriptor, the caller runs the MIPS update. Otherwise a
			// local one is built and the update is done here.
			UpdateDescriptor mud = ud == null ? new UpdateDescriptor()
					: ud;
			mud.addChangedSegment(cec);
			List<String> rtn = new ArrayList(5);
			boolean didit = false;
			List<ALTCPU> alts = getParent().getSubSegmentList(
					ALTCPU.class);
			// Every ALTCPU on the parent CEC is deleted, not just ones linked to this SYS.
			for (ALTCPU alt : alts) {
				alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"), ud);
				didit = true;
			}
			if (didit) {
				rtn.add(getParent().getText("CECID"));
			}
			cc.getModel().undo.endMulti(undoMsg);
			if (ud == null)
				cc.getModel().doUpdateMIPS(mud);
			
			cec.deleteLPARs(cc,notToDelete,undoMsg,ud);
			
			// This branch returns null when no ALTCPU was deleted, while the other branch returns
			// an empty array, so callers must handle both.
			return rtn.size() > 0 ? rtn.toArray(new String[0]) : null;			
				
		}
		else
		{
			cc.getModel().undo.startMulti();
			List<String> rtn = new ArrayList(5);
			boolean didit = false;
			List<ALTCPU> alts = getParent().getSubSegmentList(ALTCPU.class);
			for (ALTCPU alt : alts)
			{
				alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"),ud);
				didit=true;
			}
			if (didit)
				rtn.add(getParent().getText("CECID"));
			
			UpdateDescriptor mud = ud == null ? new UpdateDescriptor():ud;
			mud.addChangedSegment(getParent());
			deleteSeg(cc,undoMsg,ud);
			cc.getModel().undo.endMulti(undoMsg);
			if (ud == null)
				cc.getModel().doUpdateMIPS(mud);
			return rtn.toArray(new String[0]);
			
		}
		
	}

	/**
	 * Rename this SYS and update the CFEs that refer to the old name
	 * @param cc
	 * @param newName
	 * @return null if it worked, an error message if it didn't
	 */
	public String renameSYS(CConst cc, String newName) 
	{
		//look for duplicates
		for (SYSG sys : (List<SYSG>) (List<?>) getParent().getSubSegmentList(SYS.class))
		{
			// Only SYS entries on the same CEC are checked, and this SYS is among them, so
			// renaming to the current name also reports it in use.
			if (newName.equals(sys.getText("SYSID")))
			{
				return getLabels().getString("SELInUse");
			}
		}
		
		//fix the SYS
		String oldName = getText("SYSID");
		cc.getModel().undo.startMulti();
		UpdateDescriptor ud = new UpdateDescriptor();
		setText(cc,"SYSID",newName,getLabels().getString("mdlRenSYS"));
		ud.addChangedSegment(this);
		
		//fix the CFEs
		EDF edf = EDF.createEDF(cc.getModel());
		// CFE references are updated across the whole EDF inside the same undo group as the
		// rename, so one undo reverts both.
		for (CFE cfe : edf.getSubSegmentList(CFE.class))
		{
			if (cfe.getText("SYS").equals(oldName)) {
				cfe.setText(cc, "SYS", newName, getLabels().getString("mdlRenSYS"));
				ud.addChangedSegment(cfe);
			}
		}
		
		cc.getModel().undo.endMulti();
		cc.getModel().doUpdate(ud);
		
		return null;
	}

	/**
	 * return a list of all SYS's with a particular ID
	 * @param cc
	 * @param name
	 * @return
	 */
	public static List<SYSG> findSYS(CConst cc, String name)
	{
		List<SYSG> rtn = new ArrayList<SYSG>(3);
		
		EDF edf = EDF.createEDF(cc.getModel());
		for (SYSG sys : (List<SYSG>) (List<?>) edf.getSubSegmentList(SYS.class))
		{
			if (name.equals(sys.getText("SYSID")) )
				rtn.add(sys);
		}
		
		// Returns null, not an empty list, when no SYS matches.
		return rtn.size() == 0 ? null:rtn;
	}
	
	/**
	 * moveSys
	 * @param cc model
	 * @param cec new CEC
	 * @param move = true if move, false if copy
	 * @return a list of CPC ids that have ALTCPUs that no longer
	 * has any SYS's related to this deletion
	 */
	public String[] moveSys(CConst cc, CECG cec, boolean move) 
	{	
		//build a list of system IDs and lpar IDs on the cec
		
		Set<String> rtn = new HashSet(2);
		
		Set<String> sysids = new HashSet(20);
		Set<String> lpars  = new HashSet(20);
		
		for (SYSG s : (List<SYSG>) (List<?>) cec.getSubSegmentList(SYS.class))
		{
			sysids.add(s.getText("SYSID"));
			lpars.add(s.getText("LPAR"));
		}
		
		for (CF c : cec.getSubSegmentList(CF.class))
		{
			lpars.add(c.getText("LPAR"));
		}

		String newSysid = getText("SYSID");
		String newLpar = getText("LPAR");
		boolean haveNewSysid = false;
		boolean haveNewLpar = true;
		
		if (sysids.contains(newSysid)) {
			newSysid = EDF.getNewName(newSysid, sysids);
			haveNewSysid=true;
		}
		
		// The LPAR name must be unique on the target among both SYS and CF LPARs, so a clashing
		// name is replaced with one from EDF.getNewName.
		if (lpars.contains(newLpar)) {
			newLpar = EDF.getNewName(newLpar, lpars);
			haveNewLpar=true;
		}
		//and copy or move it
		UpdateDescriptor ud = new UpdateDescriptor();
		ud.addChangedSegment(cec);
		cc.getModel().undo.startMulti();
		
		// The target gains an LPAR, so its ALTCPUs are deleted in QM and CP mode whether moving or
		// copying. The returned set collects the CECIDs affected.
		if (inQMMode() || inCPMode())
		{
			//delete the ALTCPUs on the source CPC
			if (move)
			{
				boolean didit = false;
				List<ALTCPU> alts = getParent().getSubSegmentList(ALTCPU.class);
				for (ALTCPU alt : alts)
				{
					alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"),ud);
					didit=true;
				}
				if (didit)
					rtn.add(getParent().getText("CECID"));
			}

			//an LPAR is added to the target CPC, so delete its ALTCPUs
			List<ALTCPU> rAlts = cec.getSubSegmentList(ALTCPU.class);
			boolean didit = false;
			for (ALTCPU alt : rAlts)
			{
				alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"),ud);
				didit=true;
			}
			if (didit)
				rtn.add(cec.getText("CECID"));
		}
	
		
		SYSG sysn = null;
		if (move)
		{
			ud.addChangedSegment(getParent());
			Node par = e.getParentNode();
			// The original parent and position are recorded before the node is detached so that
			// undo can put it back in place.
			cc.getModel().undo.move(par,position(),e,getLabels().getString("mdlMoveSYS"));
			par.removeChild(e);
			schema.insertNode(e,cec.e);
			if (haveNewSysid)
				setText(cc,"SYSID",newSysid,getLabels().getString("mdlMoveSYS"));
			if (haveNewLpar)
				setText(cc,"LPAR",newLpar,getLabels().getString("mdlMoveSYS"));
		}
		
		else
		{
			// A copy is a deep clone of the DOM subtree, so later edits to it leave the source SYS
			// unchanged.
			sysn = new SYS( e.cloneNode(true), cc.getModel().getSchema());
			cc.getModel().undo.add(cec.e, sysn.e, getLabels().getString("mdlCopySYS"));
			schema.insertNode(sysn.e,cec.e);
			if (haveNewSysid)
				sysn.setText(cc,"SYSID",newSysid,getLabels().getString("mdlCopySYS"));
			if (haveNewLpar)
				sysn.setText(cc,"LPAR",newLpar,getLabels().getString("mdlCopySYS"));
		}
		
		//in QMMode, if we are moving this machine off the ped it's on,
		//see if we have any CFLS's with a PED as a target and if so alert the user
		//so they can change them
		if (move && inQMMode() && hasField("HPTSID"))
		{
			cc.getPlexCache().warnAboutMovingCFLs("sysplex member", getText("HPTSID"), getText("SYSID"));	
		}
		
		cc.getModel().undo.endMulti();
		cc.getModel().doUpdateMIPS(ud);
		
		return rtn.toArray(new String[0]);
	}
	
	/**
	 * move work from its current SYS to this one
	 * @param cc model constants
	 * @param work the work to move
	 * @param move false=copy
	 * @param ud update descriptor, cannot be null
	 */
	public void moveWork(CConst cc, Base work, boolean move, UpdateDescriptor ud)
	{
		moveWork(cc,work,null,move,ud);
	}
	/**
	 * moveWork
	 * @param cc non-null model constants
	 * @param work the work to move
	 * @param newName the new name of the work
	 * @param move move or copy
	 * @param ud update descriptor, cannot be null
	 */
	public void moveWork(CConst cc, Base work, String newName, boolean move, UpdateDescriptor ud)
	{
		//make sure the CECs are changed
		CECG myCEC = (CECG) getParent();
		ud.addChangedSegment(myCEC);
		
		// Compares only the first interval: the SYS counts as IFL-oriented when its LPPRL value
		// there is larger than its LPPRC value.
		boolean iflSys = getVector("LPPRC").i(0) < getVector("LPPRL").i(0);

		if (newName == null)
		{
			newName = findUnusedWorkName(work);
		}
		if (newName == null)
			return;
		
		//if we are going on a SYS with a different philosophy on CPU use than where it came from
		//clear the old one
		if (work.hasField(iflSys ? "WCPUPC":"WCPUPL"))
			if (CPMath.max(work.getDoubleArray(iflSys ? "WCPUPC":"WCPUPL")) > 0.0d) {
				// When the work's CPU values are in the pool field this SYS does not favour and
				// any value is above zero, they are copied to the other pool field and the old
				// field is removed. The moved work then draws on this system's main pool.
				work.setText(cc,iflSys ? "WCPUPL":"WCPUPC",work.getText(iflSys ? "WCPUPC":"WCPUPL"),getLabels().getString("mdlMoveWORK"));
				work.removeField(iflSys ? "WCPUPC":"WCPUPL");
			}
		
		if (move)
		{
			CECG workCEC = (CECG) work.getParent().getParent();
			if (!workCEC.getText("CECID").equals(myCEC.getText("CECID")))
				ud.addChangedSegment(workCEC);
			
			Node par = work.e.getParentNode();
			cc.getModel().undo.move(par,work.position(),work.e,getLabels().getString("mdlMoveWORK"));
			work.deleteSeg(cc, getLabels().getString("mdlMoveWORK"),ud);
			work.setText(cc,"WDESC",newName,getLabels().getString("mdlMoveWORK"));
			insertSegment(cc,work,getLabels().getString("mdlMoveWORK"),ud);
		}	
		
		else
		{
			Base workn;
			if (work instanceof WORK)
				workn = new WORK(work.e.cloneNode(true), cc.getModel().getSchema());
			else
				workn = new WK30(work.e.cloneNode(true), cc.getModel().getSchema());
			workn.setText(cc,"WDESC",newName,getLabels().getString("mdlCopyWORK"));
			insertSegment(cc,workn,getLabels().getString("mdlCopyWORK"),ud);
		}
	}
	
	
	
	/**
	 * move or copy work from its current SYS to this one at a particular interval
	 * @param cc model constants
	 * @param work the work to move/copy
	 * @param interval the interval at which the move/copy occurs
	 * @param move move or copy
	 * @param ud UpdateDescriptor
	 */
	public void moveWork(CConst cc, Base work, int interval, boolean move, UpdateDescriptor ud)
	{
		moveWork(cc,work,null,interval,move,ud);
	}
	/**
	 * move or copy work from its current SYS to this one at a particular interval
	 * @param cc model constants
	 * @param work the work to move/copy
	 * @param newName the new name to give the work.  If null a unique one is conjured up
	 * @param interval the interval at which the move/copy occurs
	 * @param move move or copy
	 * @param ud UpdateDescriptor
	 */
	public void moveWork(CConst cc, Base work,  String newName, int interval, boolean move, UpdateDescriptor ud)
	{
		//make sure the CECs are changed
		CECG myCEC = (CECG) getParent();
		ud.addChangedSegment(myCEC);
		CECG workCEC = (CECG) work.getParent().getParent();
		if (!workCEC.getText("CECID").equals(myCEC.getText("CECID")))
			ud.addChangedSegment(workCEC);
		
		//make the new work
		if (newName==null)
			newName = findUnusedWorkName(work);
		
		if (newName == null)
			return;
		
		Base workn;
		
		if (work instanceof WORK)
			workn = new WORK(work.e.cloneNode(true), cc.getModel().getSchema());
		else
			workn = new WK30(work.e.cloneNode(true), cc.getModel().getSchema());
		
		String m = getLabels().getString("mdlMoveWORK");
		workn.setText(cc,"WDESC",newName,m);
		insertSegment(cc,workn,getLabels().getString("mdlCopyWORK"),ud);
		
		// With interval 3 and six-element arrays, the original keeps elements 0-2 and is zeroed
		// from 3 on, while the copy keeps 3-5 and is zeroed before. Without move the original is
		// untouched, so both carry the values from the interval on.
		if (move)
		{
			setBefore(cc,work,interval,m,"WCPUPC");
			setBefore(cc,work,interval,m,"WCPUPI");
			setBefore(cc,work,interval,m,"WCPUPL");
			setBefore(cc,work,interval,m,"WCPUPZ");
			setBefore(cc,work,interval,m,"WCPUPP");
			setBefore(cc,work,interval,m,"WCPUPA");
			setBefore(cc,work,interval,m,"WCPUPQ");
		}
		
		setAfter(cc,workn,interval,m,"WCPUPC");
		setAfter(cc,workn,interval,m,"WCPUPI");
		setAfter(cc,workn,interval,m,"WCPUPL");
		setAfter(cc,workn,interval,m,"WCPUPZ");
		setAfter(cc,workn,interval,m,"WCPUPP");
		setAfter(cc,workn,interval,m,"WCPUPA");
		setAfter(cc,workn,interval,m,"WCPUPQ");
		
	}
	
	private void setBefore(CConst cc, Base work,int interval, String m, String field)
	{
		double[] ar = getGrowthA(work,field);
		if (ar==null)
			return;
		
		// Zeroes from the interval to the end. An interval of 0 clears the whole array and one at
		// or past the length leaves it unchanged.
		for (int i=interval; i<ar.length; i++)
			ar[i]=0.0d;
		
		work.setDoubleArray(cc,field,ar,m);
	}
	
	private void setAfter(CConst cc, Base work,int interval, String m, String field)
	{
		double[] ar = getGrowthA(work,field);
		if (ar==null)
			return;
		
		for (int i=0; i<interval; i++)
			ar[i]=0.0d;
		
		work.setDoubleArray(cc,field,ar,m);
	}
	
	/**
	 * get the growth arrays
	 * @param work
	 * @param field
	 * @return null if the field isn't found
	 */
	private double[] getGrowthA(Base work,String field)
	{
		return work.hasField(field) ? work.getDoubleArray(field):null;
	}
	
	
	/**
	 * split a work from its current SYS to this one at a particular interval
	 * @param cc model constants
	 * @param work the work to move/copy
	 * @param interval the interval at which the move/copy occurs
	 * @param split the percentage of work that goes to the new work
	 * @param ud UpdateDescriptor
	 */
	public void splitWork(CConst cc, Base work, int interval, int split, boolean move, UpdateDescriptor ud)
	{
		splitWork(cc,work,null,interval,split,move,ud);
	}
	/**
	 * move or copy work from its current SYS to this one at a particular interval
	 * @param cc model constants
	 * @param work the work to move/copy
	 * @param newName the new name to give the split work
	 * @param interval the interval at which the move/copy occurs
	 * @param split the percentage of work that goes to the new work
	 * @param ud UpdateDescriptor
	 */
	public void splitWork(CConst cc, Base work,  String newName, int interval, int split, boolean move, UpdateDescriptor ud)
	{
		//make sure the CECs are changed
		CECG myCEC = (CECG) getParent();
		ud.addChangedSegment(myCEC);
		
		//make the new work
		if (newName==null)
			newName = findUnusedWorkName(work);
		
		if (newName == null)
			return;
		
		String m = getLabels().getString("mdlSplitWORK");
		
		Base workn;
		
		if (work instanceof WORK)
			workn = new WORK(work.e.cloneNode(true), cc.getModel().getSchema());
		else
			workn = new WK30(work.e.cloneNode(true), cc.getModel().getSchema());
		
		
		workn.setText(cc,"WDESC",newName,m);
		insertSegment(cc,workn,m,ud);
		
		if (move)
		{
			// With split 30, the original keeps 0.7 of each value from the interval on and the new
			// work gets 0.3 of it. Values before the interval stay only on the original.
			double pct2Stay = (100.0d - split)/100.0d;
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPC",false);
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPI",false);
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPL",false);
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPZ",false);
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPA",false);
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPP",false);
			setSplit(cc,work,interval,m,pct2Stay,"WCPUPQ",false);
			// Work's parent is its SYS and the grandparent is the CEC that owns it.
			ud.addChangedSegment(work.getParent().getParent());
		}
		double pct2Stay = split / 100.0d;
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPC",true);
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPI",true);
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPL",true);
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPZ",true);
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPA",true);
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPP",true);
		setSplit(cc,workn,interval,m,pct2Stay,"WCPUPQ",true);
		
		
	}
	
	/**
	 * set the split array for a piece of work
	 * @param cc
	 * @param work
	 * @param interval
	 * @param m
	 * @param pct2Stay factor applied to the work from the interval onwards
	 * @param field
	 * @param zeroBeforeIntervals true = also zero out work before interval, false: leave it as is 
	 */
	private void setSplit(CConst cc, Base work,int interval, String m, double pct2Stay, String field, boolean zeroBeforeIntervals)
	{
		double[] ar = getGrowthA(work,field);
		if (ar==null)
			return;

		if (zeroBeforeIntervals)
		{
			for (int i=0; i<interval; i++)
				ar[i]=0.0d;
		}

		for (int i=interval; i<ar.length; i++)
			ar[i]*=pct2Stay;
		work.setDoubleArray(cc,field,ar,m);
	}
	
	/**
	 * finds an unused WDESC name based on the passed work
	 * @param work
	 * @return
	 */
	public String findUnusedWorkName (Base work)
	{
		String desName = work.getText("WDESC");
		boolean found;
		List<WORKG> list = this.getSubSegmentListWork(getWorkClass());

		found = workNameExists (desName, list);

		if (!found)
			return desName;

		//strip off digits at the end of the name and look for unused number
		int i = desName.length() - 1;
		// Stops at index 0, so the stem always keeps the first character. An all-digit name such
		// as "123" splits into stem "1" and number "23", and the next candidate tried is "124".
		while (i > 0 && Character.isDigit(desName.charAt(i)))
			i--;

		String stem = desName.substring(0, i + 1);
		String val = desName.substring(i + 1);
		DecimalFormat df = new DecimalFormat("#####");

		// With no trailing digits, "stem1" to "stem99" are tried, for example "CICS" gives
		// "CICS1". If all are taken it returns null, and the moveWork and splitWork callers then
		// return without changing anything.
		if (val.length() == 0)
		{
			for (i = 1; i < 100; i++)
			{
				val = df.format(i);

				if (!workNameExists (stem + val, list))
					return stem + val;
			}
			return null;
		}
		else
		{
			// With trailing digits, counting starts one past the existing number, for example
			// "CICS7" gives "CICS8". The "#####" pattern drops leading zeros, so "CICS07" gives
			// "CICS8".
			i = Integer.parseInt(val) + 1;
			for ( ; ; i++)
			{
				val = df.format(i);

				if (!workNameExists (stem + val, list))
					return stem + val;
			}
		}
	}

	
	/**
	 * This does the hard work of finding if a WDESC exists in a list of WORK
	 * @param desName WDESC we are looking for
	 * @param list the List to look through
	 * @return true if the work is there
	 */
	public static boolean workNameExists (String desName, List <WORKG>  list)
	{
		boolean found = false;
		for (Iterator <WORKG> it = list.iterator(); it.hasNext();)
		{			
			Base w = it.next();
			if (w.getText("WDESC").equals(desName))
			{
				found=true;
				break;
			}
		}
		return found;
	}

	
	
	
	
	public double getCSConfigured()
	{
		return getStorageConfigured(true);
	}
	
	public double getESConfigured()
	{
		return getStorageConfigured(false);
	}
	
	private double getStorageConfigured(boolean cs)
	{
	if (inCPMode())
	{
		// In CP mode the value is on the SYS itself, falling back to interval 0 of the CSV/ESV
		// vector.
		return hasField(cs?"LPCS":"LPES") ? getInt(cs ? "LPCS":"LPES"):
		  getVector(cs?"CSV":"ESV").i(0);
	}
	CECG cec = new CEC(e.getParentNode(), schema);
	
	int interval = getInterval();
	int lparNo = getInt("LPARNO");
	
	// Outside CP mode, the CEC's per-LPAR LPCS/LPES array wins, indexed by the 1-based LPARNO.
	// Only when the CEC lacks it is this SYS's CSV/ESV read at the current interval.
	return cec.hasField(cs ? "LPCS" : "LPES") ? cec.getIntArray(cs
			? "LPCS"
			: "LPES")[lparNo - 1] : getVector(cs ? "CSV"
			: "ESV").i(interval);
	}
	
	public void setStorageConfigured(CConst cc, int interval, double cs, String undoMessage)
	{
		CECG cec = new CEC(e.getParentNode(), schema);
		int lparNo = getInt("LPARNO");
		
		if (cec.hasField("LPCS"))
		{
			int[] csA = cec.getIntArray("LPCS");
			int esVal = cec.hasField("LPES") ? cec.getIntArray("LPES")[lparNo-1]:0;
			// The stored central storage is the requested total less this LPAR's expanded storage:
			// cs 4096 with LPES 1024 stores 3072.
			csA[lparNo-1] = (int) cs-esVal;
			cec.setIntArray(cc,"LPCS",csA,undoMessage);
		}
		
		else
		{
			CPV csC = getVector("CSV");
			double esVal = this.hasField("ESV") ? this.getVector("ESV").i(interval):0.0d;
			csC = csC.replace(interval, cs-esVal);
			setVector(cc,"CSV",csC,undoMessage);
		}	
	}
	
	public double getCS()
	{
		return getStorage(true);
	}
	
	public double getES()
	{
		return getStorage(false);
	}
	
	private double getStorage(boolean cs)
	{
		double rtn = getStorageConfigured(cs);
		if (hasField(cs ? "CSAVAILV":"ESAVAILV"))
		{
		// Available storage at the current interval is taken off the configured amount.
		rtn -= getVector(cs ? "CSAVAILV":"ESAVAILV").i(this.getInterval());
		}
		return rtn;
	}
	
	/**
	 * gets HPAR, the percentage of the physical processors that are dedicated 
	 * to this machine
	 * @return HPAR if available, HPARDefault (1.0) if not
	 */
	public double getHPAR()
	{
		return hasField("HPAR") ? getDouble("HPAR") : HPARDefault;
	}

	/**
	 * get SAT for this particular system
	 * @return SAT if available, otherwise the profile default for CPs or IFLs
	 */
	public double getSDP()
	{
		if (hasField("SAT"))
				return getDouble("SAT");
		else if (inCPMode() || inQMMode())
		  {
			// Compares the largest LPPRC and LPPRL values over all intervals. A tie takes the IFL
			// default.
			if (getVector("LPPRC").max()>getVector("LPPRL").max())
				return ProfileData.getSDPForCPs();
			else
				return ProfileData.getSDPForIFL();
		  }
		else
		{
			String lparNo = getText("LPARNO");
			Base cec = getParent();
			if (cec.getVector("LPPRC"+lparNo).max()>cec.getVector("LPPRL"+lparNo).max())
				return ProfileData.getSDPForCPs();
			else
				return ProfileData.getSDPForIFL();
		}
	}
	
	/**
	 * get SAT for this particular system specifically for the CP pool
	 * @return SAT if available, ProfileData.getSDPForCPs() otherwise
	 */
	public double getSDPCP()
	{
		return  hasField("SAT") ? getDouble("SAT") : ProfileData.getSDPForCPs();
	}
	
	/**
	 * get SAT for this particular system specifically for the IFL pool
	 * @return SAT if available, ProfileData.getSDPForIFL() otherwise
	 */
	public double getSDPIFL()
	{
		return hasField("SATIFL") ?
				getDouble("SATIFL"): ProfileData.getSDPForIFL();
	}

	/**
	 * get SAT for this particular system specifically for the ZAAP pool
	 * @return SAT if available, ProfileData.getSDPForZAAP() otherwise
	 */
	public double getSDPzAAP()
	{
		return hasField("SATZAAP") ?
				getDouble("SATZAAP"): ProfileData.getSDPForZAAP();
	}

	/**
	 * get SAT for this particular system specifically for the zIIP pool
	 * @return SAT if available, ProfileData.getSDPForZiip() otherwise
	 */
	public double getSDPzIIP()
	{
		return hasField("SATZIIP") ?
				getDouble("SATZIIP"): ProfileData.getSDPForZiip();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.data.SYSG#getLPARName()
	 */
	@Override
	public String getLPARName()
	{
		// In CP and QM mode the LPAR name is on the SYS. Otherwise it comes from the CEC's LPAR
		// array at LPARNO - 1.
		if (inCPMode() | inQMMode())
		{
			return getText("LPAR");
		}
		CECG cec = new CEC(e.getParentNode(), schema);
		int lparNo = getInt("LPARNO");
		return cec.getStringArray("LPAR")[lparNo - 1];
	}
	
	/**
	 * Takes a Base, so it overloads rather than overrides Object.equals, and collections never
	 * call it. Two SYS with the same SYSID match even on different CECs.
	 */
	public boolean equals(Base compare)
{
		if (compare instanceof SYS && compare.getText("SYSID").equals(getText("SYSID")))
			return true;
		else
			return false;
}
	
}
