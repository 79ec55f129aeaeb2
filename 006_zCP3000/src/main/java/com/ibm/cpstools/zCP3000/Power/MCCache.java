/*
 * Keeps one MipsConsumed per CEC, keyed by the CEC's CECID text, and rebuilds these entries
 * whenever the model sends an LSPR update. The constructor registers with the model and then runs
 * propertyChange once, so the map is filled as soon as the cache exists. propertyChange does an
 * incremental pass when the model holds an UpdateDescriptor and a full rebuild otherwise. Both
 * passes open a Swing progress monitor and wait cursor first and close them at the end, moving
 * that work to the event thread when they run on another thread. Callers read entries by CEC name
 * or take a copied list.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class MCCache implements PropertyChangeListener {
	
	final CConst cc;
	
	static final String copyright(){ return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}
	
	/**
	 * A TreeMap keeps entries sorted by CECID, so getCECList and findInvalidCEC see them in name
	 * order; a second CEC with the same CECID replaces the first.
	 */
	private Map<String, MipsConsumed> hm = new TreeMap<String, MipsConsumed>();
	ResourceBundle labels;
	private ProgressMonitor progMon;
	
	static final boolean thread = false;

	public ArrayList<MipsConsumed> getCECList() {
		
		// The list is new, so adding to or removing from it leaves the cache unchanged; the
		// MipsConsumed objects inside it are the same ones the map holds.
		return new ArrayList<MipsConsumed>(hm.values());
	}

	public void clear() {
		hm.clear();
		
	}
	
	public MCCache(CConst cc) {
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.Power.Power");
		this.cc = cc;
		enableForUpdates(cc);
		// Passing null works because propertyChange never reads its argument and takes the update
		// descriptor from the model instead.
		this.propertyChange(null);

	}
	
	public void enableForUpdates(CConst cc) {
		cc.getModel().addLSPRUpdateListener(this);
	}
	
	public void disableForUpdates(CConst cc) {
		cc.getModel().deleteLSPRUpdateListener(this);
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// The choice depends only on the model's current descriptor: any non-null descriptor means
		// a partial update.
		if (cc.getModel().getUpdateDescriptor() != null) {
			updateSpecific(cc.getModel().getUpdateDescriptor());
		}
		else {
			updateEverything();
		}
	}
	
	/**
	 * Clearing first means an invalid model leaves the cache empty, and the early return happens
	 * before any progress monitor is opened.
	 */
	private void updateEverything() {
		hm.clear();
		Model m = cc.getModel();
		if (!m.isValid()) return;
		final EDF edf = EDF.createEDF(m);
		final List<CEC> cecs = edf.getSubSegmentList(CEC.class);
		// The monitor is created before any task starts, with the CEC count as its maximum.
		initializePM(cecs.size());
		final int noCEC = cecs.size();
		final MipsConsumed[] mcs = new MipsConsumed[noCEC];
		
		// A one-thread pool runs the Calc tasks one at a time in submission order, away from the
		// calling thread; each task writes only its own array slot, so no locking is needed.
		ExecutorService executor = Executors.newFixedThreadPool(1);
		
		final class Calc implements Runnable {

			private int index;
			
			Calc(int index) { this.index = index; }
			
			public void run() {
				mcs[index] = new MipsConsumed(cc, cecs.get(index));
			}
		}
		
		for (int j = 0; j < mcs.length; ++j)
			executor.execute(new Calc(j));
		
		executor.shutdown();
		try {
			// If the 30-minute wait runs out, any slot whose task has not finished is still null
			// when the map is filled.
			executor.awaitTermination(30, TimeUnit.MINUTES);
		}
		catch (InterruptedException e) {
			// An interrupt during the wait surfaces as CP2KLogicException, and the method ends
			// before closePM runs.
			throw new CP2KLogicException("MCCache.updateEverything Something Strange Happened.");
		}
		
		// Index j pairs each CEC with the result its own Calc task stored at mcs[j].
		for (int j = 0; j < noCEC; ++j)
			hm.put(cecs.get(j).getText("CECID"), mcs[j]);
		
		closePM();
	}
	
	/**
	 * Swing components must be touched on the event dispatch thread, so calls from other threads
	 * are queued with invokeLater and may finish after this method returns.
	 */
	private void closePM() {
		 if (EventQueue.isDispatchThread()) {
			 WaitCursor.clear(cc.getMainFrame());
			 progMon.close();
		 }
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					WaitCursor.clear(cc.getMainFrame());
					progMon.close();
				}
			});
	    }	
	}

	/**
	 * invokeAndWait makes sure progMon has been assigned before the caller goes on to use it; an
	 * exception thrown inside doInit comes back wrapped in CP2KLogicException, and an interrupt is
	 * ignored.
	 */
	private void initializePM(final int size) {
		 if (EventQueue.isDispatchThread()) {
			 doInit(size);
		 }
		 else {
			 try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							doInit(size);
						}
					});
				} catch (InvocationTargetException ite) {
					throw new CP2KLogicException(ite);
				} catch (InterruptedException tie) {
				}
		 }
	}

	/**
	 * The monitor's range is 0 to size and its progress starts at 1; after 250 ms Swing decides
	 * whether the work looks long enough to show the dialog.
	 */
	private void doInit(final int size) {

		cc.getMainFrame().requestFocus();
		WaitCursor.wait(cc.getMainFrame());
		progMon = new ProgressMonitor(cc.getMainFrame(), labels
				.getString("calcLSPR"), labels.getString("Calculating"),
				0, size);
		progMon.setMillisToDecideToPopup(250);
		progMon.setMillisToPopup(250);
		progMon.setProgress(1);
	}

	/**
	 * Off the event thread, updates are queued with invokeLater, so they are applied later but in
	 * the order they were posted.
	 */
	private void updateMonitor(final int iProgress, final String cec) {
		if (EventQueue.isDispatchThread()) {
			progMon.setProgress(iProgress);
			progMon.setNote(cec);
		}
		else {

			Runnable runUpdate = new Runnable() {

				public void run() {
					progMon.setProgress(iProgress);
					progMon.setNote(cec);
				}
			};
		
			SwingUtilities.invokeLater(runUpdate);
		}
		
	}

	/**
	 * The first pass counts CEC entries among the added, changed and old-replaced lists to size
	 * the monitor; deleted CECs are not counted because nothing is recalculated for them. For
	 * example, 2 added, 1 changed and 1 renamed CEC give cnt 4, a monitor maximum of 5 and
	 * progress steps 1 to 4.
	 */
	private void updateSpecific(Object arg) {
		UpdateDescriptor ud = (UpdateDescriptor) arg;
		int cnt = 0;
		if (ud.getAddedSegments() != null) {
			Iterator<Base> it = ud.getAddedSegments().iterator();
			while (it.hasNext()) {
				if (it.next() instanceof CEC)
					++cnt;
			}
		}
		if (ud.getChangedSegments() != null) {
			Iterator<Base> it = ud.getChangedSegments().iterator();
			while (it.hasNext()) {
				if (it.next() instanceof CEC)
					++cnt;
			}
		}
		if (ud.getOldReplacedSegments() != null) {
			Iterator<Base> it = ud.getOldReplacedSegments().iterator();
			while (it.hasNext()) {
				if (it.next() instanceof CEC)
					++cnt;
			}
		}
		
		initializePM(cnt + 1);
		// Resetting to 1 makes the first reported step match the progress of 1 that doInit sets.
		cnt = 1;
		//Added
		if (ud.getAddedSegments() != null) {
			Iterator<Base> it = ud.getAddedSegments().iterator();
			while (it.hasNext()) {
				Base b = it.next();
				if (b instanceof CEC) {
					String name = b.getText("CECID");
					updateMonitor(cnt++, name);
					MipsConsumed mc = new MipsConsumed(cc, (CEC)b);
					hm.put(name, mc);
				}
			}
		}
		
		//Deleted
		ArrayList<String> delCecids = null;
		// Deleted CECs leave the map here, and their names are collected so that the changed pass
		// can recognise them.
		if (ud.getDeletedSegments() != null) {
			Iterator<Base> it = ud.getDeletedSegments().iterator();
			while (it.hasNext()) {
				Base b = it.next();
				if (b instanceof CEC) {
					String name = b.getText("CECID");
					hm.remove(name);
					if (delCecids == null)
						delCecids = new ArrayList<String>();
					if (!delCecids.contains(name))
						delCecids.add(name);
				}
			}
		}
		
		//Changed
		if (ud.getChangedSegments() != null) {
			Iterator<Base> it = ud.getChangedSegments().iterator();
			while (it.hasNext()) {
				Base b = it.next();
				if (b instanceof CEC) {
					String name = b.getText("CECID");
					// This skip also stops a CEC that was just removed above from being put back
					// under its old name.
					if (delCecids != null  && delCecids.contains(name))
						continue;	//renamed; already handled. See below
					updateMonitor(cnt++, name);
					MipsConsumed mc = new MipsConsumed(cc, (CEC)b);
					hm.put(name, mc);
				}
			}
		}

		//renamed.  Delete old hashmap reference; add new reference.
		if (ud.getOldReplacedSegments() != null) {
			Iterator<Base> it = ud.getOldReplacedSegments().iterator();
			// The old and new replaced lists are walked together, so they must be the same length
			// and in matching order; only the old element's type is checked before the new one is
			// cast to CEC.
			Iterator<Base> nit = ud.getNewReplacedSegments().iterator();
			while (it.hasNext()) {
				Base ob = it.next();
				Base nb = nit.next();
				if (ob instanceof CEC) {
					// The old key is removed before the new one is added, so a rename to a
					// different CECID leaves no entry under the old name.
					hm.remove(ob.getText("CECID"));
					String name = nb.getText("CECID");
					updateMonitor(cnt++, name);
					MipsConsumed mc = new MipsConsumed(cc, (CEC)nb);
					hm.put(name, mc);
				}
			}
		}
		closePM();
	}

	public MipsConsumed getMc(CECG cec) {
		// Looks up by the CECG's CECID text and returns null when no entry has that name.
		return getMc(cec.getText("CECID"));
	}
	
	public MipsConsumed getMc(String cecName) {
		return hm.get(cecName);
	}

	/**
	 * Moves the entry to the new key; if oldName has no entry, newName ends up mapped to null.
	 */
	public void renameCEC(String oldName, String newName) {
		MipsConsumed mc = hm.remove(oldName);
		hm.put(newName, mc);
	}
	

	/**
	 * Returns the CECID of the first CEC, in name order, whose processor was not found in the
	 * table, or null when every entry was found.
	 */
	public String findInvalidCEC() {
		Iterator iterator  = hm.values().iterator();
		while (iterator.hasNext()) {
			MipsConsumed mc = (MipsConsumed) iterator.next();
			if (!mc.isMips()) return mc.cec.getText("CECID");
		}
		return null;
	}

}
