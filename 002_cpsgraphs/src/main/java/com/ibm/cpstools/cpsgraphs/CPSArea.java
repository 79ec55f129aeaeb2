/*
 * Area chart entry point: the constructor replaces the inherited chart with a new JCChart, and
 * createArea runs the inherited makeGraph with the given attributes.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

public class CPSArea extends AreaType {
	static String copyright() {
		return "\n\n" + "(C) Copyright Contoso Group " + "2008, 2023." + "\n\n";
	}
	
	public CPSArea (Dimension size) {
		super(size);
		chart = new JCChart(8);
	}
	
	public JCChart createArea(ChartAttributes foo) {
		return makeGraph(foo);
	}
	
}
