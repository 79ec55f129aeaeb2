/*
 * Turns the results of a zAAP capacity study into display strings. The constructor takes the
 * ZAAPCalculator and its ZAAPCalculatorConfiguration from the Study. Each public method then reads
 * one figure from either object and formats it with CFloat, CPercent or CInteger, or picks one of
 * the configuration's message strings. Beyond the cached references and decimal-place count no
 * state is kept, so each result reflects what the calculator holds at call time. MSU figures come
 * from the Study's processor list, and the LSPR version comes from the window manager's table
 * views.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

public class ZAAPCapacityOutput {

	private  Study study;
	private  ZAAPCalculatorConfiguration configuration;
	private ZAAPCalculator zaapCalculator;
	private int decimalPlaces;


	static final String copyright()
	{
		return "\n\n" + "(C) Copyright Sample Vendor Ltd. 2002, 2025." +
		"\n\n";
	}

	/**
	 * The calculator, configuration and decimal-place count are read once here. Methods using
	 * decimalPlaces therefore keep the count from construction, while cGPCapacity, pGPCapacity and
	 * pzIIPCapacity reread it on every call.
	 */
	public ZAAPCapacityOutput(Study study)
	{
		this.study = study;
		zaapCalculator =  study.getZAAPCalculator();
		this.configuration = zaapCalculator.configuration();
		decimalPlaces = configuration.decimalPlacesRequired();
	}



	public String getLSPRVersion()
	{
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
		return tableViews.getLSPRVersionNameForLSPRView();
	}

	public String getStudyID()
	{
		StringBuffer str = new StringBuffer();

		// If neither the Study ID nor Application ID is specified
		if (!(study.isStudyIDValid()) && (configuration.applicationID().equals("")))
		{
			str.append("<html><font size=-1>Study ID: ");
			str.append("Not specified");
			str.append("</font></html>");
		}
		// If only the Study ID is specified
		else if (study.isStudyIDValid() && (configuration.applicationID().equals("")))
		{
			str.append("<html><font size=-1>Study ID: ");
			str.append(study.studyID());
			str.append("</font></html>");
		}
		//If only the Application ID is specified
		else if ( !(study.isStudyIDValid()) && !(configuration.applicationID().equals("")) )
		{
			str.append("<html><font size=-1>Application ID: ");
			str.append(configuration.applicationID());
			str.append("</font></html>");
		}
		//If both the Study ID and Application ID is specified
		else
		{
			str.append("<html><font size=-1>Study ID: ");
			str.append(study.studyID());
			// Two HTML en-space entities separate the two IDs when both are shown.
			str.append("&#8194;&#8194;Application ID: ");
			str.append(configuration.applicationID());
			str.append("</font></html>");
		}

		return str.toString();
	}
	public String getWorkload()
	{
		StringBuffer str = new StringBuffer();

		str.append("<html><font size=-1 color=red>");
		str.append ("Workload used to establish capacity relationships: ");
		str.append(configuration.getCapacityRelationshipWorkload());

		str.append("</font></html>");

		return str.toString();
	}

	public String curentConfiguration()
	{
		StringBuffer str = new StringBuffer();
		str.append("Previous Configuration: ");
		str.append( " " + configuration.currentProcessorFamily() + ": ");
		str.append(configuration.currentProcessor(true));
		str.append(" with ");
		str.append(configuration.currentGPCPs());
		// Only counts above one take the plural, so both 1 and 0 read "GP CP", while 3 gives "3 GP
		// CPs".
		str.append(configuration.currentGPCPs() > 1 ? " GP CPs"
				: " GP CP");
		str.append(" (" + configuration.currentProcessor(false) + ") ");
		return str.toString();
	}

	public String proposedConfiguration()
	{
		StringBuffer str = new StringBuffer();
		str.append("Planned Configuration: ");
		str.append( " " + configuration.newProcessorFamily() + ": ");
		str.append(configuration.newProcessor(true));
		str.append(" with ");
		str.append(configuration.plannedGPCPs());
		str.append(configuration.plannedGPCPs() > 1 ? " GP CPs"
				: " GP CP");
		str.append(" (" + configuration.newProcessor(false) + ") ");
		str.append(" and ");
		// The count is appended before the label, so 2 yields "2 zAAPs", 1 yields "1 zAAP" and 0
		// yields "0 No zAAPs".
		str.append(configuration.zAAPLCPs()); 
		str.append(configuration.zAAPLCPs() > 1 ? " zAAPs"
				: configuration.zAAPLCPs() == 1 ? " zAAP"

						: " No zAAPs");
		return str.toString();
	}

	public String currentConfiguredCPs()
	{
		StringBuffer str = new StringBuffer();
		// Pads to two digits with zeros, so 4 becomes "04".
		str.append(String.format("%02d", Integer.valueOf(configuration.currentGPCPs())));
		str.append("  General Purpose CPs");
		return str.toString();
	}
	public String currentCapacityAvailable()
	{
		return CFloat.toString(zaapCalculator.gpCurrentAvailableCapacity(), decimalPlaces);
	}
	public String currentUsedCapacity()
	{
		return CFloat.toString(zaapCalculator.gpCurrentUtilizedCapacity(), decimalPlaces);
	}
	public String overallWorkloadUtilization()
	{
		return  CPercent.toString(configuration.getOverallWorkloadUtilization(), decimalPlaces);
	}
	public String gpCurrentNormalCapacityRequired()
	{
		return CFloat.toString(zaapCalculator.gpCurrentNormalCapacityRequired(), decimalPlaces);
	}

	public String gpCurrentPercentGPNormalContent()
	{
		return CPercent.toString(zaapCalculator.gpCurrentPercentGPNormalContent(), 0);
	}

	public String currentJavaContent()
	{
		return CFloat.toString(zaapCalculator.currentJavaContent(), decimalPlaces);
	}

	public String gpCurrentPercentGPJavaContent()
	{
		return CPercent.toString(zaapCalculator.gpCurrentPercentGPJavaContent(), 0);
	}

	public String zaapCurrentJavaCapacityRequired()
	{
		return CFloat.toString(zaapCalculator.zaapCurrentJavaCapacityRequired(), decimalPlaces);
	}
	public String getPercentZAAPEligibleWork()
	{
		return CPercent.toString(configuration.getPercentZAAPEligibleWork(), 0);
	}
	public String getPlannedZAAPCPs()
	{

		// Counts of zero or less give " No zAAPs"; otherwise the count is formatted by
		// CInteger.toString with 2.
		return (configuration.zAAPLCPs() > 0 ? " " + CInteger.toString(configuration.zAAPLCPs(), 2) + "  zAAPs"
				: " No zAAPs");
	}

	public String getPlannedZAAPCapacityAvailable()
	{
		return CFloat.toString(zaapCalculator.zaapCapacityAvailable(), decimalPlaces);
	}

	public String getPlannedZAAPCurrentJavaCapacityRequired()
	{
		return CFloat.toString(zaapCalculator.zaapCurrentJavaCapacityRequired(), decimalPlaces);
	}
	public String getPlannedZAAPProjectedUtilization()
	{
		// With no zAAPs planned, "n/a" is shown in place of a percentage.
		return (configuration.zAAPLCPs() > 0 ? CPercent.toString(zaapCalculator.zaapProjectedUtilization(), 0)
				+ "  " : "n/a");
	}
	public String getPlannedComment1()
	{
		// Picks messages[0][0] when no zAAPs are planned. When Java demand exceeds zAAP capacity
		// it uses messages[0][1] plus the excess over 100%; otherwise it uses messages[0][2] plus
		// the utilization. The excess has 0.005 added before zero-decimal formatting, so a
		// utilization of 1.25 passes 0.255 to CPercent.
		return (configuration.zAAPLCPs() == 0) ? configuration.messages[0][0]
				: (zaapCalculator.zaapCurrentJavaCapacityRequired() > zaapCalculator
						.zaapCapacityAvailable()) ? " " + configuration.messages[0][1]
								+ CPercent.toString(zaapCalculator.zaapProjectedUtilization() + 0.005f - 1, 0)
								: " " + configuration.messages[0][2]
										+ CPercent.toString(zaapCalculator.zaapProjectedUtilization(), 0);
	}
	public String zaapUnfulfilled()
	{
		return CFloat.toString(zaapCalculator.zaapUnfulfilled(), decimalPlaces);
	}
	public String getPlannedComment2()
	{

		// Chooses among row 1 messages: none planned, crossover with unfulfilled work above zero,
		// or no crossover; crossover with nothing unfulfilled yields an empty string.
		return (configuration.zAAPLCPs() == 0) ? " " + configuration.messages[1][0]
				: (configuration.crossOver() && (zaapCalculator.zaapUnfulfilled() > 0)) ? " "
						+ configuration.messages[1][1] : !configuration.crossOver() ? " "
								+ configuration.messages[1][2] : "";
	}

	public String zaapUnfulfilledAtSDP()
	{
		return CFloat.toString(zaapCalculator.zaapUnfulfilledAtSDP(), decimalPlaces);
	}
	public String getPlannedComment3()
	{
		String comment3 = "";

		// Both message branches need a positive zAAP SDP, so an SDP of zero or less gives an empty
		// comment. At or below the SDP the message also needs crossOver; above it the SDP
		// percentage leads messages[2][1] with no crossOver check.
		if ((zaapCalculator.zaapUtilizationAtSDP() <= configuration.getZAAPLCPSDP())
				&& (configuration.getZAAPLCPSDP() > 0))
		{
			comment3 = configuration.crossOver() ? (" " + configuration.messages[2][0])
					+ CPercent.toString(configuration.getZAAPLCPSDP(), 0) + " SDP" : "";
		}
		else if ((zaapCalculator.zaapUtilizationAtSDP() > configuration.getZAAPLCPSDP())
				&& (configuration.getZAAPLCPSDP() > 0))
		{
			comment3 = "  " + CPercent.toString(configuration.getZAAPLCPSDP(), 0)
					+ configuration.messages[2][1];
		}
		else
		{
			comment3 = "";
		}
		return comment3;

	}
	public String plannedGPCPs()
	{
		return CInteger.toString(configuration.plannedGPCPs(), 2) + "  General Purpose CPs";
	}
	public String gpCapacityAvailable()
	{
		return CFloat.toString(zaapCalculator.gpCapacityAvailable(), decimalPlaces);
	}
	public String gpCurrentCapacityRequired()
	{

		return CFloat.toString(zaapCalculator.gpCurrentCapacityRequired(), decimalPlaces);

	}
	public String gpProjectedUtilization()
	{

		return CPercent.toString(zaapCalculator.gpProjectedUtilization(), 0);

	}
	public String plannedZAAPUnfulfilledAtSDP()
	{
		// The test compares projected utilization, not utilization at SDP, against the SDP, and it
		// applies only when crossOver is set.
		return (configuration.crossOver() && (zaapCalculator.zaapProjectedUtilization() > configuration
				.getZAAPLCPSDP())) ? CFloat.toString(zaapCalculator.zaapUnfulfilledAtSDP(),
						decimalPlaces) + "  " : "n/a";
	}

	public String getPlannedComment5()
	{
		return (configuration.crossOver()) && (zaapCalculator.zaapUnfulfilledAtSDP() > 0) ? " "
				+ configuration.messages[4][0] : "";
	}
	public String totalRequired()
	{
		return CFloat.toString(zaapCalculator.totalRequired(), decimalPlaces);
	}
	public String totalUtilization()
	{
		return CPercent.toString(zaapCalculator.totalUtilization(), 0);
	}
	public String getPlannedComment6()
	{
		String comment6 = "";

		// Three tiers are checked in order. Above 1.0 it reports the excess over 100%, with 0.005
		// added as in getPlannedComment1. Above the GP SDP it reports utilization against that
		// SDP. Anything else reports plain utilization. No space is put before messages[5][1]
		// here.
		if (zaapCalculator.totalUtilization() > 1.0f)
		{
			comment6 = " " + configuration.messages[5][0]
					+ CPercent.toString(zaapCalculator.totalUtilization() + 0.005f - 1.0f, 0);
		}
		else if (zaapCalculator.totalUtilization() > configuration.getGPCPSDP())
		{
			comment6 = " " + CPercent.toString(zaapCalculator.totalUtilization(), 0)
					+ configuration.messages[5][1]
							+ CPercent.toString(configuration.getGPCPSDP(), 0) + " SDP for GP";
		}
		else
		{
			comment6 = " " + configuration.messages[5][2]
					+ CPercent.toString(zaapCalculator.totalUtilization(), 0);
		}
		return comment6;
	}


	public String getSMTMessage()
	{
		return configuration.getSMTMessage();

	}

	public String cGPs()
	{
		return CInteger.toString(configuration.currentGPCPs());
	}

	public String pGPs()
	{
		return CInteger.toString(configuration.plannedGPCPs());
	}

	public String pzIIPs()
	{
		return CInteger.toString(configuration.zAAPLCPs());
	}

	public String getDelta1()
	{
		// The float cast avoids integer division, so 4 current GP CPs against 4 planned plus 2
		// zAAPs gives 6/4 - 1 = 0.5. With zero current GP CPs the float division yields infinity
		// or NaN instead of throwing.
		return  CPercent.toString(((float)(configuration.plannedGPCPs() 
				+ configuration.zAAPLCPs())/configuration.currentGPCPs() - 1),
				0);
	}

	public String cGPCapacity()
	{
		// Gives the same figure as currentCapacityAvailable, but with the decimal places read at
		// call time.
		return CFloat.toString(zaapCalculator.gpCurrentAvailableCapacity(), configuration.decimalPlacesRequired());
	}

	public String pGPCapacity()
	{
		return CFloat.toString(zaapCalculator.gpCapacityAvailable(), configuration.decimalPlacesRequired());
	}

	public String pzIIPCapacity()
	{
		return CFloat.toString(zaapCalculator.zaapCapacityAvailable(), configuration.decimalPlacesRequired());
	}

	public String getDelta2()
	{

		// Planned GP plus zAAP capacity over current GP capacity, minus one; for example 900 + 300
		// over 1000 gives 0.2.
		return  CPercent.toString((zaapCalculator.gpCapacityAvailable()
				+ zaapCalculator.zaapCapacityAvailable())/zaapCalculator.gpCurrentAvailableCapacity() - 1,
				0);
	}

	public String cMSUs()
	{
		// Looks up the processor by currentProcessor(false) and dereferences the result directly,
		// so that name must match a processor in the study's list.
		return CInteger.toString((study.getProcessors().findProcessor(configuration.currentProcessor(false))).getMSU());
	}

	public String pMSUs()
	{
		return CInteger.toString(study.getProcessors().findProcessor(configuration.newProcessor(false)).getMSU());
	}

	public String getDelta3()
	{
		// Planned MSU over current MSU, minus one. The cast makes the division float, so 120 over
		// 100 gives 0.2 instead of the integer result 0.
		return  CPercent.toString(((float)study.getProcessors().findProcessor(configuration.newProcessor(false)).getMSU()
				/ study.getProcessors().findProcessor(configuration.currentProcessor(false)).getMSU()) - 1,
				0);
	}

}
