/*
 * Holds the inputs for one LPAR configuration: host-wide scalars such as processor names,
 * processor counts and power-saving settings, plus one array per partition attribute, where the
 * same index in every array describes the same partition. The per-partition arrays stay null until
 * initialize allocates them, so it must run before any indexed access. Of the fields that are
 * objects, only lparErrors is created with the object, and initialize leaves the scalar counts and
 * the study reference untouched.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.Study;

import java.util.HashMap;
import java.util.Map;

public class LPARInputs 
{
	static String copyright()
	{
		return "\n\n(C) Copyright Example Vendor Ltd. 2002, 2025.\n\n";
	}
		
	public String  refFamilyName;
	public String  siReferenceProcessor;
	public String  siScalingMetric;
	public float   siRating;
	protected String  miScalingFactor;
	public String  miReferenceProcessor;
	protected String  miScalingMetric;
	protected String  miSetting;
	protected float   miRating;
	public String  siScalingFactor;
	public String  configurationName;
	public String  configurationDescription;
	public String  configurationSource;
	public boolean configurationChanged;
	public String  targetProcessor;
	public String  actualTargetProcessor;
	public String  softwareProcessor;
	public String  targetFamilyName;
	public int traditionalCPs;
	public int zaaps;
	public int ziips;
	public int ifls;
	public int icfs;
	public boolean zAAPOnZIIP;
	/**
	 * Starts at -1, unlike the other int fields, which default to 0.
	 */
	public int nonStandardConfigurationReasonCode = -1;
	public int powerSavingMode;
	public boolean powerSavingsView;
 	public int partitions;
 	protected int zaapPartitions;
 	public float globalzIIPSMTBenefit;
	public float globalIFLSMTBenefit;
	/**
	 * Entry i of this and each following per-partition array belongs to the same partition i.
	 */
	public int[] type;
	public String[] name;
	public String[] scp;
	public String[] workloadName;
	public int[] lpMode;
	public int[] numberOfLCPs;
	public int[] unparked;
	public boolean[] estimatedParkedCPs;
	public int[] weight;
	public boolean[] capping;
	public String[] familyKey;
	public float[] utilization;
	public float[] l1mp;
	public float[] memp;
	public float[] l2lp;
	public float[] l2rp;
	public float[] l3p;
	public float[] l4lp;
	public float[] l4rp;
	public float[] zaapPercentOffload;
	public float[] ziipPercentOffload;
	public float[] edfRmfzIIPzAAP;
	public boolean[] includeInStudy;
	public boolean[] lcpsExceedDrawerAllowed;
	public int[] zaapKey;
	public int[] ziipKey;
	public int[] iflKey;
	public int[] icfKey;
	public int[] parentKey;
	public float[] absCapping;
	public float[] smtBenefit;
	public boolean[] smtBenefitMeasured;
	public boolean[] smtBenefitEnabled;
	public boolean[] srbSpeedBoostEnabled;
	public boolean[] srbzIIPBoostEnabled;
	public int[] srBoostType;
	public int[] srBoostClass;
	/**
	 * Holds one row per partition, but initialize sizes only the outer dimension and leaves each
	 * inner row null until a row is assigned.
	 */
	public String[][] topo;
	public boolean topoChange;
	protected String hostErrorMessage;
	public int hostErrorCode;
	public int[] errorCode;
	/**
	 * Created when the object is built, so it is non-null even before initialize runs, and
	 * initialize does not clear it.
	 */
	public Map<String, String> lparErrors = new HashMap<String, String>();
	public Study study;
	
	
	/**
	* Method to initialize a new LPARInputs object with the largest set of nPartitions
	* needed by LPARInputs. 
	* @param nPartitions (int) the size of arrays required. Note that this should be the
	*        similar, but larger value than the size needed for LPAR Inputs. It is 
	*        used only for initialization, and can contain allocated, but unused, 
	*        parts of the arrays. 
	*/
	public void initialize(int nPartitions)
	{
		// Each call replaces every array with a new one and drops any values held from an earlier
		// call; numeric slots start at 0, booleans at false and strings at null.
		type = new int[nPartitions];
		name = new String[nPartitions];
		scp = new String[nPartitions];
		workloadName = new String[nPartitions];

		lpMode = new int[nPartitions];
		numberOfLCPs = new int[nPartitions];
		unparked = new int[nPartitions];
		estimatedParkedCPs = new boolean[nPartitions];
		weight = new int[nPartitions];
		capping = new boolean[nPartitions];

		familyKey = new String[nPartitions];
		utilization = new float[nPartitions];
		l1mp = new float[nPartitions];
		memp = new float[nPartitions];
		l2lp = new float[nPartitions];
		l2rp = new float[nPartitions];
		l3p = new float[nPartitions];
		l4lp = new float[nPartitions];
		l4rp = new float[nPartitions];
		zaapPercentOffload = new float[nPartitions];
		ziipPercentOffload = new float[nPartitions];
		edfRmfzIIPzAAP = new float[nPartitions];
		includeInStudy = new boolean[nPartitions];
		lcpsExceedDrawerAllowed = new boolean[nPartitions];
		zaapKey = new int[nPartitions];
		ziipKey = new int[nPartitions];
		iflKey = new int[nPartitions];
		icfKey = new int[nPartitions];
		parentKey = new int[nPartitions];
		errorCode = new int[nPartitions];
		
		// These three start as empty strings rather than null, and the configuration is flagged as
		// changed.
		configurationName = "";
		configurationDescription = "";
		configurationSource = "";
		configurationChanged = true;
		
		absCapping = new float[nPartitions];
		smtBenefit = new float[nPartitions];
		smtBenefitMeasured = new boolean[nPartitions];
		smtBenefitEnabled = new boolean[nPartitions];
		srbSpeedBoostEnabled = new boolean[nPartitions];
		srbzIIPBoostEnabled = new boolean[nPartitions];
		srBoostType = new int[nPartitions];
		srBoostClass = new int[nPartitions];
		// An nPartitions of 0 yields empty arrays, while a negative value throws
		// NegativeArraySizeException at the first allocation, before any field is replaced.
		topo = new String[nPartitions][];
	}
}
