/*
 * Provides the shared base for read-only Swing table models that compare LPAR pool figures, with
 * one row per processor pool plus a Total row. The constructors resolve configurations from the
 * Study and register the model on the alternate configuration. An "LPARConfig:updateTotals" event
 * then refreshes the attached JTable. Subclasses supply columnNames and getValueAt, and use the
 * helpers to align or shade cells and to sum a configuration's partitions and logical CPs.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

abstract class LPARPoolConfigurationTableModel extends AbstractTableModel implements PropertyChangeListener {

	static final String copyright()
	{
		return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";
	}

//	 main dialog common data
	 protected Study study;
	 protected LPARConfigurations lpConfigurations;
	 /**
	  * Only the name-based constructor sets this; the LPARConfig constructor leaves it,
	  * currentHost and configurationNames null.
	  */
	 protected LPARConfig lpCurrent;
	 protected LPARHostDetail currentHost;
	 protected LPARConfig lpAlternate;
	 protected LPARHostDetail alternateHost;
	 protected String[] configurationNames;
	 protected JTable jt;

	 // Table model related data
	 protected Object[][] data;

	 /**
	  * Row order must match the cases in shadeCells: index 0 is GP through 4 ICF, and 5 is Total,
	  * giving 6 rows.
	  */
	 protected String[] rowNames = {"GP  ", "zAAP  ", "zIIP  ", "IFL  ", "ICF  ", "Total     "};	
	 /**
	  * Not assigned here, yet getColumnCount and getColumnName read it, so a subclass must fill it
	  * first.
	  */
	 protected String[] columnNames;

	
	/**
	 * configurationNames needs at least two entries: element 0 is the current configuration,
	 * element 1 the alternate. Only the alternate gets this listener, so edits to the current one
	 * do not refresh the table.
	 */
	protected LPARPoolConfigurationTableModel(Study study, JTable jt, String[] configurationNames)
	{
		this.study = study;
		lpConfigurations = study.lparConfigurations();
		this.configurationNames = configurationNames;
		lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
		currentHost = lpCurrent.lpHost();
		lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
		alternateHost = lpAlternate.lpHost();
		lpAlternate.addPropertyChangeListener(this);   //  track changes
		this.jt = jt;
	}

	protected LPARPoolConfigurationTableModel(Study study, JTable jt, LPARConfig lpConfig)
	{
		this.study = study;
		lpConfigurations = study.lparConfigurations();
		lpAlternate = lpConfig;
		lpAlternate.addPropertyChangeListener(this);   //  track changes
		this.jt = jt;
	}

	 

	//   Methods common to all tables derived from this table model
	public int getColumnCount() { return columnNames.length; }

	public Class<?> getColumnClass(int col) 
	{
		return super.getColumnClass(col);
	}

	public String getColumnName(int col) {return columnNames[col];}

	public int getRowCount() { return rowNames.length; }

	@Override
	public boolean isCellEditable(int row, int col) { return false; }

	public abstract Object getValueAt(int row, int col);

	
	protected void alignText(int row, int col)
	{
    	// The cast requires this cell's renderer to be a TextCellRenderer, otherwise
    	// ClassCastException is thrown.
    	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    	tcr.rightAlignText(true);
	}
	
	 protected void shadeCells(int row, int col, boolean bold)
	 {
		 // shade partitions background according to configured color

			TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
			// Each case sets the pool color, turns shading on and applies the bold flag to the
			// whole column; a row outside 0 to 5 leaves the renderer unchanged.
			switch(row)
			{
				case 0: tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);    //   GP
				tcr.shadeCell(true);
				tcr.setColumnBold(jt, col, bold);
				break;
				case 1: tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);    //   zAAP
				tcr.shadeCell(true);
				tcr.setColumnBold(jt, col, bold);
				break;
				case 2: tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);  //  zIIP
				tcr.shadeCell(true);
				tcr.setColumnBold(jt, col, bold);
				break;
				case 3: tcr.setShadeColor(PCRDefaults.iflPartitionBackground);    //  IFL
				tcr.shadeCell(true);
				tcr.setColumnBold(jt, col, bold);
				break;
				case 4: tcr.setShadeColor(PCRDefaults.icfPartitionBackground);    //  ICF
				tcr.shadeCell(true);
				tcr.setColumnBold(jt, col, bold);
				break;
				case 5: tcr.setShadeColor(Color.white);        //  Total
				tcr.shadeCell(true);
				tcr.setColumnBold(jt, col, bold);
				break;
				default:
			}

			if(row == 1 && col == 9) tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);     //  zAAP
			else if(row == 1 && col == 10) tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
			else if(row == 2 && col == 9) tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);   //  zIIP
			else if(row == 2 && col == 10) tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
	 }
	
	protected int totalPartitions(LPARConfig lpConfig)
	{
		// Uses the active traditional count with the other four pools; for example 3 GP, 1 zIIP
		// and 2 IFL give 6.
		return lpConfig.getActiveTraditionalPartitions() + lpConfig.getZAAPPartitions()
		+ lpConfig.getZIIPPartitions() + lpConfig.getIFLPartitions() + lpConfig.getICFPartitions();
	}

	protected int totalPoolRCPs(LPARConfig lpConfig)
	{
		return lpConfig.totalRCPsUsed();
	}


	protected int totalPoolLCPs(LPARConfig lpConfig)
	{
		// Sums dedicated and shared logical CPs over the five pools; for example 2 dedicated GP, 4
		// shared GP and 1 shared IFL give 7.
		return lpConfig.getDedicatedTraditionalCPs() + lpConfig.getSharedTraditionalCPs()
		+ lpConfig.getDedicatedZAAPCPs() + lpConfig.getSharedZAAPCPs()
		+ lpConfig.getDedicatedZIIPCPs() + lpConfig.getSharedZIIPCPs()
		+ lpConfig.getDedicatedIFLCPs() + lpConfig.getSharedIFLCPs()
	+ lpConfig.getDedicatedICFCPs() + lpConfig.getSharedICFCPs();
	}

	
	
	@Override
	public void  propertyChange(PropertyChangeEvent pce)
	{
		// Other property names are ignored.
		if(pce.getPropertyName().equals("LPARConfig:updateTotals"))
			refreshViews();
	}

	
	 public void refreshViews()				 // update observers
	{
		// Tells listeners every row may have changed, so the JTable rereads all cells through
		// getValueAt.
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e)
	{
		// Re-sends the given event to this model's own listeners.
		fireTableChanged(e);
	}

	
}
