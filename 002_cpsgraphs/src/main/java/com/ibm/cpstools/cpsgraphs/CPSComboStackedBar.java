package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * The CPSComboStackedBar class is a multidataview child of BarType, used to combine stacked bar charts
 *
 */
public class CPSComboStackedBar extends BarType
{
	/**
	 * Copyright notice.
	 * @return copyright notice
	 */
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2008, 2023.\n\n";
	}

	/**
	 * Class constructor
	 * @param size
	 */
	public CPSComboStackedBar(Dimension size){
		super(size);
		// Replaces any chart the BarType constructor assigned, so this JCChart(10) is the one
		// used.
		chart = new JCChart(10);
	}
	
    /**
     * This method will override setXAxis in BarType
     */
	protected void setXAxis() {
		// Stacked combo bars share the combo x axis setup with CPSComboBar.
		setXAxisCombo();
	}
}
