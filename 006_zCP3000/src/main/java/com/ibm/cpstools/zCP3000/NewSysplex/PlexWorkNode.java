package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node wrapping either a WORKG or a SYS. Eligible only when the owning system's HPTSID is
 * empty and its SCP equals z/OS, ignoring case.
 */
public class PlexWorkNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;
	DefaultMutableTreeNode plexNode;
	private String title;	
	private SYS sys;
	private WORKG work;
	final static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. All Rights Reserved.";
	}
	boolean isSysplexEligible = true;
	/**
	 * Stays -1 until setWorkType is called.
	 */
	int workTypeIndex = -1;
	
	public PlexWorkNode( WORKG aWork) {
		this.work = aWork;
		this.plexNode = new DefaultMutableTreeNode(this.work);
		// Shown as SYSID.WDESC, e.g. SYS1.BATCH.
		this.title = this.work.getParent().getText("SYSID")+"."+this.work.getText("WDESC");
		//	If the HPT string is non zero length, or the SCP is not z/OS , 
		//	this workload can't be part of a sysplex
		if ( this.work.getParent().getText("HPTSID").length()>0 |
				this.work.getParent().getText("SCP").compareToIgnoreCase("z/OS")!=0) {
			isSysplexEligible = false;
		}
	}
	
	public PlexWorkNode(SYS aSys){
		this.sys = aSys;
		this.plexNode = new DefaultMutableTreeNode(this.sys);
		this.title = this.sys.getText("SYSID");
		//	If the HPT string is non zero length, or the SCP is not z/OS , 
		//	this workload can't be part of a sysplex
		if ( this.sys.getText("HPTSID").length()>0 |
				this.sys.getText("SCP").compareToIgnoreCase("z/OS")!=0) {
			isSysplexEligible = false;
		}
	}

	@Override
	public String toString() {
		return this.title;
	}


	@Override
	public Base getUserObject() {
		// When a workload is set it takes precedence over the system.
		return this.work != null ? this.work : this.sys;
	}
	
	public WORKG getWork() {
		WORKG focusWkld =null;
		if (this.work!=null) {
			focusWkld =this.work;
		} else {
			@SuppressWarnings("unchecked")
			List<WORKG> workList = this.sys.getSubSegmentListWork(this.sys.getWorkClass());
			// For a SYS node this is the system's first workload. An empty workload list makes
			// get(0) throw.
			focusWkld = workList.get(0);
		}
		return focusWkld;
	}
	
	public int getWorkType() {
		return this.workTypeIndex;
	}

	public void setObject(Object obj) {
		this.plexNode.setUserObject(obj);
		SYS aSys;
		// A WORKG is tried first, and anything else is cast to SYS. Unlike the constructors,
		// eligibility is recomputed both ways, replacing any value given to setSelectable.
		try {
			this.work = (WORKG) obj;
			aSys = (SYS) this.work.getParent();
			this.title = aSys.getText("SYSID")+"."+this.work.getText("WDESC");
		}
		catch (ClassCastException e) {
			this.sys = (SYS) obj;
			aSys = sys;
			this.work = null;
			this.title = this.sys.getText("SYSID");
		}
		// If the HPT string is non zero length, or the SCP is not z/OS , 
		//	this workload can't be part of a sysplex
		if ( aSys.getText("HPTSID").length()>0 |
				aSys.getText("SCP").compareToIgnoreCase("z/OS")!=0) {
			this.isSysplexEligible = false;
		}
		else {
			this.isSysplexEligible = true;
		}
	}
	
	/**
	 * Returns true if this work can be placed into a sysplex; that is it has
	 * no HPT frame and SCP is z/OS
	 */
	public boolean isSelectable(){
		return this.isSysplexEligible;
	}
	
	public void setSelectable( boolean selectable) {
		this.isSysplexEligible = selectable;
	}
	
	public void setWorkType( int index) {
		this.workTypeIndex = index;
	}	
	
	public String getHPTSID() {
		return this.work != null ? this.work.getParent().getText("HPTSID") :
			this.sys.getText("HPTSID");
	}
}
