package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * The CPSComboStackingArea class is a multidataview child of CPSComboArea, used to combine stacking area charts
 *
 */
public class CPSComboStackingArea extends CPSComboArea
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
	public CPSComboStackingArea(Dimension size) {
		super(size);
		// CPSComboArea has already assigned JCChart(8) by this point, so this JCChart(12) is the
		// chart kept.
		chart = new JCChart(12);
	}
}
