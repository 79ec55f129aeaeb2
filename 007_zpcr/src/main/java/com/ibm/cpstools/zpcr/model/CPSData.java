package com.ibm.cpstools.zpcr.model;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * CPSData is a generic object representing the header data collected by the
 * interface to the DLL.
 */

public class CPSData {

	static final String copyright(){
	  	return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	// Title
	private String currentLSPRProcessorCapacityTitle;

	//PC portion
    private String currentLPARConfigurationCapacityPlan;
	//General header
	private boolean ibmConfidential;
	private String  expDate;

	private int processorTableSize;
	private int miTableSize;

    private float priorSIScalingFactor;
	private float siScalingFactorRatio;

	private Map<String, ReferenceProcessorDefaultMetrics> defaultMetrics = new HashMap<String, ReferenceProcessorDefaultMetrics>();

	// PCR version
	private String pcrVersion;

	/**
	 * Create a CPSPData object
	 * @param cpsInformation The header of the CPS processor data store as received from the DLL
	 * @param referenceProcessorMetrics Metric detail used for all references to the LSPR
	 */
	public CPSData(Object [] cpsInformation, Object [] referenceProcessorMetrics) {
		buildCPSInformation(cpsInformation);
		buildReferenceProcessorMetrics(referenceProcessorMetrics);
	}

	/** Create contemporary cps information */
	private void buildCPSInformation(Object [] cpsInformation) {
		// The DLL header is positional: 4 is the title, 5 the expiry date, 6 the counts, 7 the
		// flags, 8 the titles and 9 the PCR version.
		currentLSPRProcessorCapacityTitle = (String)cpsInformation[4];
		expDate = (String)cpsInformation[5];
		int [] counts = (int [])cpsInformation[6];
		// counts[0] is the SI processor table size and counts[2] the MI table size.
		processorTableSize = counts[0];
		miTableSize        = counts[2];
        boolean[] tempBool = (boolean[])cpsInformation[7];

		ibmConfidential = tempBool[0];

		String [] titles = (String [])cpsInformation[8];

        currentLPARConfigurationCapacityPlan = titles[0];

        pcrVersion = (String)cpsInformation[9];
	}

    private void buildReferenceProcessorMetrics(Object [] referenceProcessorMetrics) {
        // SI must be built first: the ratio needs the prior SI factor and SI typical factor, and
        // the MI metrics copy from the "SI" entry.
        buildSIZOSReferenceProcessorMetrics(referenceProcessorMetrics);
        buildSISFRatio();
        buildMIZOSReferenceProcessorMetrics(referenceProcessorMetrics);

    }

    /*
     * Builds the MI reference metrics from the SI metrics and the MI default factor.
     */
    private void buildMIZOSReferenceProcessorMetrics(Object [] referenceProcessorMetrics) {
        ReferenceProcessorDefaultMetrics rpm = new ReferenceProcessorDefaultMetrics();
        // Depends on the "SI" entry already being in the map.
        ReferenceProcessorDefaultMetrics rpSIDM = defaultMetrics.get("SI");
        String key ="MI";
        float [] miDefaultFactor = (float [])referenceProcessorMetrics[1];
        rpm.setReferenceProcessor(rpSIDM.processorModel());
        rpm.setDefaultScalingMetric(rpSIDM.defaultScalingMetric());
        rpm.setDefaultScalingFactor(miDefaultFactor[0]);

        //The typical MI scaling factor is the SI typical factor scaled by the MI default factor.
        rpm.setTypicalScalingMetric(rpSIDM.typicalScalingMetric());
        // For example, an SI typical factor of 1.2 with an MI default factor of 0.9 gives 1.08.
        rpm.setTypicalScalingFactor(rpSIDM.typicalScalingFactor() * miDefaultFactor[0]);
        defaultMetrics.put(key,rpm);
    }

    /**
     * Set the SI reference metrics and the prior SI scaling factor used for the SI ratio.
     */
    private void buildSIZOSReferenceProcessorMetrics(Object [] referenceProcessorMetrics) {
        ReferenceProcessorDefaultMetrics rpm = new ReferenceProcessorDefaultMetrics();
        String key ="SI";
        // Only element 0 of each float array is read. Index 1 holds the MI factor, 2 the model, 3
        // the typical metric, 4 the SI typical factor and 7 the prior factor.
        float [] siTypicalFactor = (float [])referenceProcessorMetrics[4];
        float [] previousTypicalFactor = (float [])referenceProcessorMetrics[7];
        priorSIScalingFactor = previousTypicalFactor[0];
        rpm.setReferenceProcessor((String)referenceProcessorMetrics[2]);
        rpm.setTypicalScalingMetric((String)referenceProcessorMetrics[3]);
        // Only the reference model and typical metric/factor are set for SI here; the default
        // metric and factor are not.
        rpm.setTypicalScalingFactor(siTypicalFactor[0]);
        defaultMetrics.put(key,rpm);
    }

    public String getMIRefCPU() {
        // The "MI" entry exists once the constructor has finished.
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get("MI");
        return rpm.processorModel();
    }

    public String getMIScalingMetric() {
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get("MI");
        return rpm.defaultScalingMetric();
    }

    public float getMIScalingFactor() {
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get("MI");
        return rpm.defaultScalingFactor();
    }
    /*
     * Return the scaling metric for the given table view.
     *
     * @param tableView An int identifying the table view (SI or MI).
     * @param zos An int identifying the z/OS system number.
     * @param typical A boolean indicating whether the typical metric is desired
     *
     * @return The scaling metric.
     */
    public String getSIScalingMetric(int tableView, int zos,boolean typical) {
        // The zos argument does not change the key; only tableView picks SI or MI.
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get(buildMetricsKey(tableView, zos));
        return (typical == true) ? rpm.typicalScalingMetric() : rpm.defaultScalingMetric();
    }

    public float getSIScalingFactor(int tableView, int zos,boolean typical) {
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get(buildMetricsKey(tableView, zos));
        return (typical == true) ? rpm.typicalScalingFactor() : rpm.defaultScalingFactor();
    }

    /*
     * Provide a String representation of a processor's scaling factor.
     *
     * @param tableView An int identifying the table view (SI or MI).
     * @param zos An int identifying the z/OS system number
     * @param typical A boolean indicating whether the typical factor is desired
     *
     * @return A String representation of the scaling factor.
     */
    public String txtSIScalingFactor(int tableView, int zos, boolean typical) {
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get(buildMetricsKey(tableView, zos));
        return (typical == true) ? rpm.txtTypicalScalingFactor() : rpm.txtDefaultScalingFactor();
    }

    /*
     * Return the reference processor model for the given table view.
     *
     * @param tableView An int identifying the table view (SI or MI).
     * @param zos An int identifying the z/OS system number.
     *
     * @return The processor model of the table view's reference processor.
     */
    public String getSIRefCPU(int tableView, int zos) {
        ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get(buildMetricsKey(tableView, zos));
        return rpm.processorModel();
    }

	/**
	 * Return the ratio of the SI typical scaling factor to the prior SI scaling factor
	 * @return scaling factor ratio
	 */
	public float getSIRatio() {
		return siScalingFactorRatio;
	}

	/**
	 * Return the default SI reference processor model
	 * @return reference processor model
	 */
	public String defaultSIRefCPU() {
		ReferenceProcessorDefaultMetrics rpm = defaultMetrics.get("SI");
		return rpm.processorModel();
	}

	/**
	 * Report the current number of Systems Index processors. 
	 * <p>
	 * @return int
	 */
	protected int siTableSize() {	
		return processorTableSize;
	}
	
	/**
	 * Report the current number of Machine Instruction processors. 
	 * <p>
	 * @return int
	 */
	protected int miTableSize() {	
		return miTableSize;
	}
	
	/**
	 * Report the title of the z/OS LSPR Processor Capacity for the current study. 
	 * <p>
	 * @return String 
	 **/
	public String getZOSLSPRProcessorCapacityTitle() {
		return currentLSPRProcessorCapacityTitle;
	}

	/**
	 * @return Return the LPAR configuration capacity plan title.
	 **/
	public String getCurrentLPARConfigurationCapacityPlan() {
	    return currentLPARConfigurationCapacityPlan;
    }

	/**
	 * Report if the collected data is IBM Confidential
	 * <p>
	 * @return boolean
	 **/
	public boolean isIBMConfidential() {
		return ibmConfidential;
	}

	/**
	 * Determine if the dlls have expired and need to be updated.
	 * <p>
	 * @return true if the dlls are expired
	 */
	public boolean hasDLLExpired() {
		boolean rc = false;
		// An empty date means the DLL never expires.
		if (expDate.length() > 0) {
			//Java starts are Jan = 0, Feb = 1,..Dec = 11
			int month = Integer.parseInt(expDate.substring(0,2)) - 1;
			int day   = Integer.parseInt(expDate.substring(3,5)); // Starts with Day =1
			int year  = Integer.parseInt(expDate.substring(6,10));
			int hours = 0;
			int minutes = 0;
			GregorianCalendar dllExpDate = new GregorianCalendar(year,month,day,hours,minutes);
			// Expiry begins at local midnight at the start of the given day, so that day already
			// counts as expired.
			rc = System.currentTimeMillis() > dllExpDate.getTimeInMillis();
		}

		return rc;
	}
	
    /**
	 * Set whether the data is IBM Confidential
	 * @param confidential true if the data is IBM Confidential
	 */
	public void ibmConfidential(boolean confidential) {
		ibmConfidential = confidential;
	}

	
	/**
	 * Determine the ratio of the SI typical scaling factor to the prior SI scaling factor.
	 */
	private void buildSISFRatio() {
        ReferenceProcessorDefaultMetrics rpSIZOS = defaultMetrics.get("SI");
        float siSF = rpSIZOS.typicalScalingFactor();
		// Float division, so a prior factor of 0 gives Infinity or NaN rather than an exception.
		// For example, 1.5/1.2 gives 1.25.
		siScalingFactorRatio = siSF/priorSIScalingFactor;
	}

    /*
     * Build the key under which the metrics of a table view are stored.
     *
     * @param tableView An int identifying the table view (2 is MI, all others SI).
     * @param zos An int identifying the z/OS system number.
     *
     */
    private String buildMetricsKey(int tableView, int zos) {
        String k;

        // Only view 2 selects MI; every other value falls to SI.
        switch (tableView) {
            case 2:
                k = "MI";
                break;
            default:
                k = "SI";
        }

        return k;
    }

	/**
	 * Return the PCR version reported by the DLL.
	 */
	public String getPcrVersion() {
		return pcrVersion;
	}
}
