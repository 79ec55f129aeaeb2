package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.cpsgraphs.CPSGraphs;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.klg.jclass.chart.JCChart;

/**
 * Base of the graph classes: it holds the chart attributes being built (cg), the chart made from
 * them and the text pieces every graph footer shares (capacity basis, HiperDispatch, power
 * saving, confidential marking, disclaimers).
 */
public abstract class Graphs
{
	protected Study study;

	/** The chart attributes of the graph being built. */
	protected CPSGraphs cg;

	/** The chart built from cg, shown in a GraphWindow. */
	protected JCChart chart;

	/** true: the capacity basis is the temporary reference processor (12), else the global one (10). */
	protected boolean temporaryView;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public Graphs(Study study)
	{
		this.study = study;
		cg = new CPSGraphs();
		cg.createStudy("zPCR");
	}

	/**
	 * The capacity basis line: the reference processor, its scaling factor and metric.
	 */
	protected String getReferenceProcessor(boolean singleImage)
	{
		Processors processors = study.getProcessors();
		int view = temporaryView ? PCRDefaults.TEMPORARY_VIEW : PCRDefaults.GLOBAL_REFERENCE_VIEW;
		ReferenceProcessorDetail rd = singleImage ? processors.siReferenceProcessor(view) : processors.miReferenceProcessor(view);
		String scalingMetric = rd.getScalingMetric();
		StringBuffer str = new StringBuffer();
		str.append("Capacity basis: ");
		str.append(rd.processorName());
		str.append(" @ ");
		str.append(rd.scalingFactorText());
		// Metrics starting with "{IT" (ITR ratio based) are not named.
		if (scalingMetric != null && !scalingMetric.startsWith("{IT"))
		{
			str.append("  " + scalingMetric);
		}
		str.append(singleImage ? " for a shared single-partition configuration" : " for a typical multi-partition configuration");
		return str.toString();
	}

	/**
	 * The HiperDispatch warning line.
	 */
	protected String hiperDispatch()
	{
		return "<font color=red>" + Messages.lsprHiperDispatchWarning[0] + "</font>";
	}

	/**
	 * The power-saving line for a processor family, from the message of the given view.
	 */
	protected String powerSaving(String familyName, int view)
	{
		return Messages.powerSavingsAsString(view).replaceAll("%processorFamily", familyName);
	}

	/**
	 * Adds the confidential marking to a footer.
	 */
	protected String confidential(String footer)
	{
		return footer + "<br><font color=red><b>" + Messages.alternateIBMConfidentialMessage[0] + "</b></font>";
	}

	/**
	 * Adds the legal disclaimers to a footer: the LSPR table ones, or the LPAR ones.
	 */
	protected String disclaimers(String footer, boolean lspr)
	{
		StringBuffer str = new StringBuffer(footer);
		String[] lines = lspr ? Messages.legalDisclaimersLSPRArray() : Messages.legalDisclaimersLPARWithSMT;
		for (int i = 0; i < lines.length; i++)
		{
			// The LPAR SMT line belongs to SMT estimates only.
			if (!lspr && i == 1)
			{
				continue;
			}
			str.append("<br>");
			str.append(lines[i]);
		}
		return str.toString();
	}

	/**
	 * Adds the capacity comparison notice (margin of error) to a footer.
	 */
	protected String capacityNotice(String footer)
	{
		return footer + "<br>" + Messages.capacityComparisionLPARNoticeForGraphs(false).replaceAll("\n", "<br>");
	}

	/**
	 * Builds the X axis labels of a graph of the given table rows; the table graphs override it.
	 */
	protected void buildXLabels(int[] rows)
	{
	}

	/**
	 * Builds the legend labels of a graph of the given table rows; the table graphs override it.
	 */
	protected void buildLegendLabels(int[] rows)
	{
	}

	/**
	 * The lower-left free text of the chart: the program version.
	 */
	protected void buildFreeText()
	{
		cg.setFreeTextLowerLeft("zPCR V" + Study.getZPCRVersion());
	}

	/**
	 * Sets the Y axis decimals from the largest value shown: integers from 10 up (and for
	 * counts, where the largest value given is 0), more decimals for smaller values.
	 */
	protected void yAxisDecimalPlaces(float maxValue)
	{
		int decimals;
		if (maxValue <= 0 || maxValue >= 10)
		{
			decimals = 0;
		}
		else if (maxValue >= 1)
		{
			decimals = 1;
		}
		else if (maxValue >= 0.1f)
		{
			decimals = 2;
		}
		else
		{
			decimals = 3;
		}
		cg.setYAxisDecimalPlaces(decimals);
	}
}
