/*
 * Gathers the chart's legend items into a single group instead of one group per view.
 * getLegendItems converts the superclass's item lists to generic lists, filters them, and returns
 * a list holding just that one combined list.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.ConvertList2Generic;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLegendManager;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ZAAPLegendManager extends JCChartLegendManager {

	static String copyright() {
		return "\n\n(C) Copyright Example Systems Inc. 2008, 2023.\n\n";
	};

	public ZAAPLegendManager(JCChart chart) {
		super(chart);
	}

	@Override
	public List <List<JCLegendItem>> getLegendItems(FontMetrics fm) {

		List<List<JCLegendItem>>list=ConvertList2Generic.convert(super.getLegendItems(fm));
		List <List<JCLegendItem>> updatedList = new ArrayList<List<JCLegendItem>>();
		List <JCLegendItem> reverseView = new Vector<JCLegendItem>();
		for (int i = 0; i < list.size(); i++){
			List <JCLegendItem> viewItems = list.get(i);
			for (int j = 0; j < viewItems.size(); j++) {
				JCLegendItem thisItem = viewItems.get(j);
				// Title items are dropped, and so are items whose contents, read as a string, end
				// with ">". Items with null contents are kept.
				if (isTitleItem(thisItem) == false && (thisItem.contents == null || ((String) thisItem.contents).endsWith(">") == false)) {
					reverseView.add(viewItems.get(j));
				}
			}
		}
		updatedList.add(reverseView);
		return updatedList;
	}

}
