package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Set;

import javax.swing.Action;

/**
 * A panel that can be shown as an overview tab.
 */
public interface OverViewPanel {

	/**
	 * builds a topo tab panel...
	 * 
	 * @param cc reference to the constants
	 * @param panels the main panels
	 * @param currentMenuItems the current menu item names
	 * @param a the action to use
	 * @return the reference menu string for the panel
	 */
	public String buildTopoPanel(CConst cc, CP2KPanel[] panels,
			Set<String> currentMenuItems, Action a);

	/**
	 * Tells whether analysisWindow(cc) has a window to offer for this panel.
	 */
	public boolean hasAnalysisWindow(CConst cc);

	public GraphSelW analysisWindow(CConst cc);

	public void deleteFocused();

	public void clearFocused();

	public Object[] getGraphParmObject(CConst cc);
	
	public boolean frameIsValidForModel(Model mode);

	public String getMenuName(CConst cc);

	public char getMenuMneumonic(CConst cc);

	public int getPanelType();
}
