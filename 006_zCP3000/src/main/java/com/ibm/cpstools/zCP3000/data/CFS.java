/*
 * Wraps a CF structure node: it lists the CFE entries below it, finds one by system id, and moves
 * the structure to another CF. The move is recorded for undo before the node is detached.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CFS extends Base {

	public CFS(Node e, Schema schema) {
		super(e, schema);
	}

	public CFS(CFS c) {
		super(c.e, c.schema);
	}
	
	/**
	 * getElementsByTagName returns all descendant CFE elements in document order, and each one is
	 * wrapped in a new CFE.
	 */
	public List<CFE> getCFE() {
		NodeList nl = ((Element)e).getElementsByTagName("CFE");
		ArrayList<CFE> al = new ArrayList<CFE>(nl.getLength());
		for (int i=0,nll=nl.getLength();i<nll;i++) {
			al.add(new CFE(nl.item(i),schema));
		}
		return al;
	}
	
	/**
	 * Returns the first CFE whose SYS equals sysid, or null if none does.
	 */
	public CFE getCFE(String sysid) {
		for (CFE cfe:getCFE()) {
			if (cfe.getText("SYS").equals(sysid)) {
				return cfe;
			}
		}
		return null;
	}
	
	/**
	 * Returns false without changing anything if the target CF already has a structure with the
	 * same STRNAME; otherwise it moves the node and returns true.
	 */
	public boolean moveStructure(CConst cc,CF targetCF) {
		boolean rtn = true;
		String strname = getText("STRNAME");
		/* Don't allow STRNAME to be duplicated in the target CF */
		for (@SuppressWarnings("rawtypes")
		Iterator i = targetCF.getSubSegmentList(CFS.class).iterator(); i.hasNext();) {
			CFS s = (CFS)i.next();
			if (s.getText("STRNAME").equals(strname)) {
				//Duplicate structure found
				return false;
			}
		}
		Node parent = this.e.getParentNode();
		// The undo record needs the parent and position, so it has to be taken before removeChild
		// detaches the node.
		cc.getModel().undo.move(parent, this.position(), e, getLabels().getString("mdlMoveSYS"));
		parent.removeChild(e);
		schema.insertNode(e, targetCF.e);
		return rtn;
	}

}
