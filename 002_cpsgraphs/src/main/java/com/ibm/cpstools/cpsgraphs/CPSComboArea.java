package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * The CPSComboArea class is a multidataview child of AreaType, used only for combining area charts
 *
 */
public class CPSComboArea extends AreaType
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
	public CPSComboArea(Dimension size) {
		super(size);
		// Replaces any chart the AreaType constructor assigned with a new JCChart(8); this must
		// run after super(size).
		chart = new JCChart(8);
	}
}
