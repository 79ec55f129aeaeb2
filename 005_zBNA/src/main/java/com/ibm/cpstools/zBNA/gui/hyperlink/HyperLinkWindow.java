/*
 * Fills in the hooks of the inherited TopDataSetWindow for zHyperLink: one model, one filter pane
 * and one table pane, each wrapped in a one-element list, plus the What's New key, menu bar, CSV
 * suffix and filter reader. The CSV overrides read the first entry of tablePanes, so they rely on
 * initTablePanes having filled it. updateTable and getTable check the list size first: on an empty
 * list updateTable prints an error and getTable returns null.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkFilterReadWrite;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.GraphicsConfiguration;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Single-table window over the active HyperLinkModel. Sizing, the What's New check, the CSV
 * export and the cached filters are those of TopDataSetWindow, over this window's table.
 */
public class HyperLinkWindow extends TopDataSetWindow {
	
	public HyperLinkWindow(final zOSBatchNetAnalyzer zBNA, GraphicsConfiguration gc) {
		super(zBNA, "zHyperLink", gc);
	}

	@Override
	protected List<BNAModel> createModels() {
		// If the active models hold no HyperLinkModel, this returns a list containing null.
		return Collections.singletonList(BNAData.getActiveBNAModels().get(HyperLinkModel.class));
	}
	
	@Override
	protected String whatsNewKey() {
		return "HideWhatsNewHyperLink";
	}
	
	@Override
	protected JMenuBar createMenuBar() {
		// The menu bar is built for the inherited window field, not for this object directly.
		return new HyperLinkMenuBar(window);
	}

	@Override
	protected List<String> initNamesPaths() {
		return Collections.singletonList("com.ibm.cpstools.zBNA.gui.hyperlink.ZHL");
	}

	@Override
	protected List<JPanel> initFilterPanes() {
		// The cast needs the inherited window field to hold a HyperLinkWindow; anything else
		// throws ClassCastException here, and again in initTablePanes.
		HyperLinkFilters filterPane = new HyperLinkFilters((HyperLinkWindow)window);
		filterPane.setBackground(FILTER_PANEL_COLOR);
		return Collections.singletonList(filterPane);
	}
	
	@Override
	protected List<JPanel> initTablePanes() {
		HyperLinkTable tablePane = new HyperLinkTable((HyperLinkWindow)window);
		tablePane.setBackground(BNAWindow.BG);
		return Collections.singletonList(tablePane);
	}

	@Override
	protected String csvFileSuffix() {
		return "_zHyperLink";
	}

	@Override
	protected Object[][] csvData() {
		// Assumes index 0 of tablePanes is the HyperLinkTable. Called before the panes exist,
		// get(0) throws IndexOutOfBoundsException, unlike updateTable and getTable, which check
		// the size.
		return ((HyperLinkTable) tablePanes.get(0)).getData(true);
	}

	@Override
	protected String[] csvHeaders() {
		return ((HyperLinkTable) tablePanes.get(0)).getCSVHeaders();
	}

	/** The headers start with "SYS ID", so each row starts with the system's ID. */
	@Override
	protected String csvRowPrefix() {
		// For example, a sysID of SYSA gives the prefix "SYSA", with the quotes and the trailing
		// comma.
		return "\""+bnaData.sysID+"\",";
	}
	
	@Override
	public void updateTable() {
		if(tablePanes.size() > 0) {
			((HyperLinkTable)tablePanes.get(0)).updateTable();
		} else System.err.println("zHL tablePane was null; couldn't update it.");
	}
	
	@Override
	public JTable getTable() {
		if(tablePanes.size() > 0) return ((HyperLinkTable)tablePanes.get(0)).table;
		else return null;
	}

	@Override
	protected FilterReadWrite filterReadWrite() {
		return HyperLinkFilterReadWrite.getSingleton();
	}

	@Override
	public int getFavNodeNum() {
		return 8;
	}
	
}
