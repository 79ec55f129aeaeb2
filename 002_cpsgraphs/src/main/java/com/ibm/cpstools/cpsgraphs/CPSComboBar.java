package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * The CPSComboBar class is a multidataview child of BarType, used only for combining bar charts
 *
 */
public class CPSComboBar extends BarType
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
	public CPSComboBar(Dimension size){
		super(size);
		// Replaces any chart the BarType constructor assigned, so this JCChart(9) is the one used.
		chart = new JCChart(9);
	}
	
    /**
     * This method will override setXAxis in BarType
     */
	protected void setXAxis() {
	   // Combo bar charts build the x axis through setXAxisCombo, not through the BarType version.
	   setXAxisCombo();		
    }
}
