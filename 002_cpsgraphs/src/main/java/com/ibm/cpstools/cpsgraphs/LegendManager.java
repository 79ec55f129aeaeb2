package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.ConvertList2Generic;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLegendManager;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class sets up some manipulations for chart legends. 
 */
public class LegendManager extends JCChartLegendManager
{
    private ChartAttributes ca; 

	static String copyright() { return "\n\n(C) Copyright Example Vendor Inc. 2008, 2023.\n\n"; }
	
    private List<List<JCLegendItem>> list = null;

	public LegendManager(JCChart ch, ChartAttributes chartAttributes)
	{
		super(ch);
		this.ca = chartAttributes;
	}

	/**
	 * All legend groups are merged into one group. Reversal works inside each group and keeps the
	 * group order, e.g. [[T,a,b],[c,d]] reversed gives [[b,a,d,c]].
	 */
	@Override
	public List<List<JCLegendItem>> getLegendItems(FontMetrics fm)
	{
		// The list field is replaced on every call and holds the latest unfiltered items.
		list = ConvertList2Generic.convert(super.getLegendItems(fm));
		List<List<JCLegendItem>> updatedList = new ArrayList<List<JCLegendItem>>();
		List<JCLegendItem> reverseView = new Vector<JCLegendItem>();

		List<JCLegendItem> viewItems;
		JCLegendItem thisItem;

		// For chart types that need it, reverse the order used in the
		// legend so that the graph matches the legend; title items are dropped.

		for (int i = 0; i < list.size(); i++)
		{
			viewItems = list.get(i);
			if (this.isReversed())
			{
				for (int j = viewItems.size() - 1; j >= 0; j--)
				{
					thisItem = viewItems.get(j);
					if (!this.isTitleItem(thisItem))
						reverseView.add(thisItem);
				}
			}
			else
			{
				for (int j = 0; j < viewItems.size(); j++)
				{
					thisItem = viewItems.get(j);
					if (!this.isTitleItem(thisItem))
						reverseView.add(viewItems.get(j));
				}
			}
		}
		
		updatedList.add(reverseView);
		
		return updatedList;		
	}
	
	/**
	 * Test whether the legend order needs to be reversed from the default.
	 * 
	 * @return true if the legend items need to be reversed
	 */
	protected boolean isReversed()
	{
		// Every chart type except 12, 11, 15 and 5 is reversed.
		return ca.chartType != ChartAttributes.COMBO_AREA_CHART &&
		       ca.chartType != ChartAttributes.AREA_CHART &&
               ca.chartType != ChartAttributes.XYAREA_CHART &&
               ca.chartType != ChartAttributes.PLOT_CHART;
	}	
}
