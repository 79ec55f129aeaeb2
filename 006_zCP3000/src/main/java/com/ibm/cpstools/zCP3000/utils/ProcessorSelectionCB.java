package com.ibm.cpstools.zCP3000.utils;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This is used to allow picking for a processor.
 * The concept is, when they pick *series* that
 * is produced in one list and the actual chip is produced in another.
 */
public class ProcessorSelectionCB extends JComboBox<String> implements PopupMenuListener {
	MyListModel mlm;

	/**
	 * Returns the copyright attribution.
	 *
	 */
	static final String copyright() {
		return Messages.copyright;
	}
	public ProcessorSelectionCB(boolean reference) {
		this.setModel(mlm = new MyListModel(reference));
		this.addPopupMenuListener(this);
		// The prototype value fixes the preferred width, so swapping between family and processor
		// lists does not resize the box.
		this.setPrototypeDisplayValue(mlm.pcm.getMaxFamily());
	}
	/**
	 * Determine if the user actually picked a processor.
	 */
	public boolean isProcessorSelected(){
		// mlm stays null until the constructor assigns it, so any earlier call reports invalid.
		if (mlm == null) return false;
		if (mlm.section != -1)return true;//not valid while the user is still selecting a family
		return false;
	}
	/**
	 * This will set the effective processor, that displays in the
	 * header
	 * @param proc
	 */
	public void setSelectedProcessor(String proc){
		mlm.setProc(proc);
	}
	/* 
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Switches back to the family list before the popup is shown.
		mlm.popupNow();
	}
	/* 
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
	/* 
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
	/**
	 * Null until a family has been picked from the family list.
	 */
	public String getFamily(){
		return mlm.family;
	}
}//End ProcessorSelectionCB
