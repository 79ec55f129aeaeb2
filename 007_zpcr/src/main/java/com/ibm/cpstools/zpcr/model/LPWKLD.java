package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.dll.StructParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the workload table and every lookup built from it in static fields, so all instances share
 * one set of tables. Partition type codes in the LPAR keys are 0 GP, 1 IFL, 2 ICF, 3 zAAP and 4
 * zIIP. Every key is a plain concatenation with no separator, for example SCP S with type 4 and
 * view 0 gives S + "40".
 */
public class LPWKLD {

	static final String copyright() {
		return "\n" + "\n" //$NON-NLS-1$
				+ "Licensed Materials - Property of Acme Systems" + "\n" //$NON-NLS-1$  //$NON-NLS-2$
				+ "Package: com.ibm.cpstools.zpcr" + "\n" //$NON-NLS-1$  //$NON-NLS-2$
				+ "(C) Copyright Acme Systems 2002, 2025. All Rights Reserved." + "\n" //$NON-NLS-1$  //$NON-NLS-2$
				+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
				+ "\n"  //$NON-NLS-1$
				+ "disclosure restricted by GSA ADP Schedule Contract with Acme Systems." + "\n" //$NON-NLS-1$  //$NON-NLS-2$
				+ "\n" + "\n"; //$NON-NLS-1$  //$NON-NLS-2$
	}

	//arraylist of workloads for access by position
	private final static List<LPWKLDRow> lpWkldsList =
		new ArrayList<LPWKLDRow>(64);

	//map of workloads
	private final static Map<String, LPWKLDRow> lpWklds =
		new HashMap<String, LPWKLDRow>(40);

	//map of eligible workloads per SCP for LSPR view
	private final static Map<String, String[]> eligibleLSPRWklds =
		new HashMap<String, String[]>(50); //contains SCP_LSPR workload mapping

	//map of eligible workloads per SCP for LSPR view
	private final static Map<String, HashSet<String>> eligibleLSPRWkld =
		new HashMap<String, HashSet<String>>(25); //contains SCP_LSPR workload mapping

	//map of eligible workloads per SCP for LSPR IFL view only
	private final static Map<String, String[]> eligibleLSPRIFLWklds =
		new HashMap<String, String[]>(10); //contains SCP_LSPR workload mapping

	//map of eligible workloads per SCP
	private final static Map<String, HashSet<String>> eligibleLPARWkld =
		new HashMap<String, HashSet<String>>(25); //contains the lpar view associated with the scp being looked up for processor type

	//map of eligible workloads per sub view per SCP
	private final static Map<String, String[]> eligibleLPWklds =
		new HashMap<String, String[]>(25); //contains the sub view associated with the scp being looked up for processor type

	//map of z/CP3000-capable workloads
	private final static Map<String, Boolean> zCP3KEligibleLPWklds =
		new HashMap<String, Boolean>(25);

	//map of z/CP3000 default workloads
	private final static Map<String, String> zCP3KDefaultLPWklds =
		new HashMap<String, String>(5);

	//map of zPCR default workloads
	private final static Map<String, String> zPCRDefaultLPWklds =
		new HashMap<String, String>(10);

	//map of ITRR decimal workloads
	private final static Map<String, String> itrrDecimalsWorkload =
		new HashMap<String, String>(5);

	//set of zPSG-capable workloads
	private final static HashSet<String> zPSGEligibleLPWklds = new HashSet<String>(50);

	//map of SCP/workload elongation factors
	private final static Map<String, Float> elongationFactors = new HashMap<String, Float>(25);

	//workload mapping for display of SCP/workload combinations
	@SuppressWarnings("unchecked")
	private final static Map<String, String> workloadDisplayMap = new LinkedHashMap(25);

	//just the SCP values for workload display
	private static String[] workloadDisplayValues; //workload scp names

	//translate old workload names to new workload names
	private final static Map<String, String> translateOldWorkloads = new HashMap<String, String>(50);

	//the zPCR version number
	private static int zPCRVersion;

	//constructor loads all the workloads up from the workloads file
	//workloads control the details for elongation and demand factor
	public LPWKLD(int zPCRVersion) {

		super();

		// This must be set before any loader runs, because versionWorkloadOK reads it while the
		// eligibility lists are built. The last constructed version is the one the tables reflect.
		LPWKLD.zPCRVersion = zPCRVersion;

		// The same parser feeds the workload rows, the display map and the translation table.
		// Every loader below looks names up in lpWklds, so loadLPWklds must stay first.
		StructParser sp = new StructParser(new String[] {"LPwkld.TXT"});

		//load the LPWKLDS map from the lines
		loadLPWklds(sp);

		//build up the elongation factors for demand scale
		loadElongationFactors();

		//match workload list to SCP list for LSPR views
		loadEligibleLSPRWklds(LPSCP.getLSPRSCPList(0));

		//load IFL only workloads for LSPR view
		loadEligibleLSPRIFLWklds(LPSCP.getLSPRSCPList(0));

		//match processor type to SCP List and sub-view
		loadGPEligibleLPWklds(LPSCP.getLPARSCPList(0), 0);
		// zAAP and zIIP keys exist only for SCPs starting with z/OS, z/VM or the not-IPLed name.
		// For any other SCP, lparWorkloadList returns null for types 3 and 4.
		loadZAAPEligibleLPWklds(LPSCP.getLPARSCPList(0), 0);
		loadZIIPEligibleLPWklds(LPSCP.getLPARSCPList(0), 0);
		// IFL and ICF use the partition SCP lists rather than the general LPAR list. Only view 0
		// lists are built here.
		loadIFLEligibleLPWklds(LPSCP.getLPARIFLPartitionSCPList(), 0);
		loadICFEligibleLPWklds(LPSCP.getLPARICFPartitionSCPList(), 0);

		//build CFCC workload values for LPAR views
		buildCFCCLPARWorkload(0);
		// Must stay after loadIFLEligibleLPWklds. It replaces the type 1 sets for CFCC with a set
		// holding only "CFCC", for views 0 and 1. It writes only eligibleLPARWkld, so
		// lparWorkloadList keeps what the IFL loader stored.
		buildCFCCLPARWorkload(1);

		//load the workload display mapping table
		loadWorkloadDisplayMap(sp);

		//load the zPCR default workload table
		loadZPCRDefaultWorkloads();

		//load the ITRR decimal workload table
		loadITRRDecimalWorkloads();

		//load the zCP3K-eligible workload table
		loadZCP3KEligibleWorkloads();

		//load the zCP3K default workload table
		loadZCP3KDefaultWorkloads();

		//load the zPSG-eligible workload table
		loadZPSGEligibleWorkloads();

		//load the workload translation table
		loadTranslateTable(sp);

		return;

	}

	//static methods
	
	//get long name of workload name
	public static String longName(String workload) {
		// The workload must be in the table, because an unknown name gives a null row and a
		// NullPointerException. supportedWorkload checks this.
		return lpWklds.get(workload).getWORKLOAD_LONG_NAME();
	}

	//get the elongation factor for a particular SCP/Workload pair
	//if the elongation factor is null, there is a workload implied for an SCP
	//but there is no elongation factor
	//only a bad workloads file would cause problems here
	protected static float findLPWkldSensitivityFactor(String scp, String workload) {

		// Same scp + workload key, with no separator, that loadElongationFactors builds, so the
		// name pair must match exactly.
		String key = scp + workload;
		Float factor = elongationFactors.get(key);
		if (factor == null) {
			// A missing pair is printed first. Unboxing the null Float on return then throws
			// NullPointerException.
			System.out.println("the key is " + key); //$NON-NLS-1$
		}
		return factor;

	}

	public static int maxLCPs(String workload) {
		return lpWklds.get(workload).getMAX_LCPS();
	}

	//get the list of eligible workloads for a partition type
	//partitionType would be an LP type
	public static String[] lparWorkloadList(String scp, int partitionType, int lparView) {
		// Only keys built by the loaders exist. An unloaded SCP, type or view returns null rather
		// than an empty array.
		String key = scp + Integer.toString(partitionType) + Integer.toString(lparView);
		return eligibleLPWklds.get(key);

	}

	//get the list of eligible workloads for LSPR view only
	protected static String[] lsprWorkloadList(String scp, int lsprView) {

		String key = scp + Integer.toString(lsprView);
		return eligibleLSPRWklds.get(key);

	}

	//determines if a workload is eligible for LSPR view
	//if so, return true
	public static boolean eligibleLSPRWorkload(String scp, String workload, int lsprView) {

		String key = scp + Integer.toString(lsprView);
		HashSet<String> eligibleWorkloads = eligibleLSPRWkld.get(key);
		// The SCP and view must have loaded. A skipped SCP has no set, and contains on null throws
		// NullPointerException.
		return (eligibleWorkloads.contains(workload));

	}

	//get the list of eligible workloads for LSPR IFL only view only
	protected static String[] lsprIFLWorkloadList(String scp) {
		return eligibleLSPRIFLWklds.get(scp);
	}

	//the version without an scp returns the IFL workloads of all LSPR SCPs
	public static String[] lsprIFLWorkloadList() {

		ArrayList<String> workloads = new ArrayList<String>();

		// Every listed SCP must have an IFL entry, or the inner loop reads a null array. A
		// workload shared by several SCPs appears once per SCP.
		String[] scps = LPSCP.getLSPRSCPList(0); //lsprview needed here

		for (int i = 0;i < scps.length; i++) {
			String[] workload = eligibleLSPRIFLWklds.get(scps[i]);
			for (int k = 0;k < workload.length;k++) {
				workloads.add(workload[k]);
			}
		}

		String[] wklds = new String[workloads.size()];

		return workloads.toArray(wklds) ;

	}

	//determines if a workload is eligible for a particular LPAR subview
	//if so, return true
	public static boolean eligibleLPARWorkload(String scp, String workload, int partitionType, int lparView) {

		String key = scp + Integer.toString(partitionType) + Integer.toString(lparView);
		HashSet<String> eligibleWorkloads = eligibleLPARWkld.get(key); //contains the lpar/ifl subview associated with the scp being looked up for processor type
		// Same precondition as the LSPR check. CFCC keys for types other than 1 are never built.
		return (eligibleWorkloads.contains(workload));

	}

	//return the workload display position for an scp/workload pair
	public static String workloadDisplayPosition(String scp, String workload) {
		StringBuffer str = new StringBuffer();
		str.append(scp);
		str.append(":"); //$NON-NLS-1$
		str.append(workload);
		// Keys are "scp:workload" as built in loadWorkloadDisplayMap. An unlisted pair returns
		// null.
		return workloadDisplayMap.get(str.toString());
	}

	//return the workload display scp values
	public static String[] workloadDisplaySCPs() {
		return workloadDisplayValues;
	}

	//return true if the argument workload is supported by zpcr
	public static boolean supportedWorkload(String workload) {
		return lpWklds.containsKey(workload);
	}

	//get the nway inclusion column for the workload
	protected static int nwayInclusionColumn(String workload) {
		return lpWklds.get(workload).getNWAY_INCLUSION_COLUMN();
	}
	
	//is this workload part of the z/CP3K workloads
	protected static boolean zcp3kSupportedWorkload(String workload) {
		return zCP3KEligibleLPWklds.containsKey(workload);		
	}

	//return the default workload name for the z/CP3K mode given the LPVIEW scp name
	public static String zcp3kDefaultWorkload(String scpName) {
		return zCP3KDefaultLPWklds.get(scpName);
	}
	
	//translate old workload names to new workload names
	public static String translateOldWorkloadName(String workloadName) {
		
		String newWorkloadName = translateOldWorkloads.get(workloadName);		
		return newWorkloadName != null ? newWorkloadName : workloadName;
		
	}
	
	//return the default workload name for the zPCR mode given the scp name
	public static String zpcrDefaultWorkload(String scpName) {
		return zPCRDefaultLPWklds.get(scpName);
	}
	
	//return the set of zPSG-eligible workload names
	//has names only, needs version filtering to be useful
	public static HashSet<String> zpsgWorkloadNames() {
		// Returns the live internal set, so a caller that changes it changes the table for
		// everyone.
		return zPSGEligibleLPWklds;
	}
	
	//return an ITRR-decimal-capable workload name
	protected static String itrrDecimalWorkload(String scpName) {
		return itrrDecimalsWorkload.get(scpName);		
	}
	
	//assign a workload name based on the inputs provided
	public static String[] assign2LevelCacheWorkloadHint(String processorName, String scpName, float l1MP, float l2LP , float l2RP, float mem) {
		String familyKey = LPHost.getFamilyKey(processorName);
		return assign2LevelCacheWorkloadHintFromFamilyKey(familyKey, scpName, l1MP, l2LP , l2RP, mem);
	}
	
	//assign a workload name based on the inputs provided
	public static String[] assign2LevelCacheWorkloadHintFromFamilyKey(String familyKey, String scpName, float l1MP, float l2LP , float l2RP, float mem) {

		//begin with the machine constants
		float l1MPLow = FamilyKeys.getL1MPLow(familyKey);
		float l1MPAvg = FamilyKeys.getL1MPAvg(familyKey);

		//set the various inputs or their corrected values appropriately
		float l1mp = l1MP >= 0 ? l1MP : 0.0f;
		// Negative inputs count as zero. Others are percentages scaled by a family constant, for
		// example 40 with a constant of 1.2 gives 40 × 0.01 × 1.2 = 0.48.
		float l2lp  = l2LP >= 0 ? 1.0f * l2LP * 0.01f * FamilyKeys.getL2LP(familyKey): 0.0f ;

		float l2rp = l2RP >= 0 ? 1.0f * l2RP * 0.01f * FamilyKeys.getL2RP(familyKey): 0.0f ;

		float memp = mem >= 0 ? 1.0f * mem * 0.01f * FamilyKeys.getMEMP(familyKey): 0.0f ;

		//calculate the rni value appropriately
		float rni = l2lp + l2rp + memp;

		//build the output array
		String[] workloadHint = new String[2];

		//assign the workload categories
		//determine displacement used based on inputs
		if (l1mp < l1MPLow) {

			workloadHint[0] = determineLowCategory(scpName, rni);

		} else if (l1mp <= l1MPAvg) {

			workloadHint[0] = determineAverageCategory(scpName, rni);

		} else {

			workloadHint[0] = determineHighCategory(scpName, rni);

		}

		// The result is [category, RNI to 2 decimals]. For example, RNI 0.48 under the average
		// rule gives "Low" and "0.48".
		workloadHint[1] = CFloat.toString(rni, 2);

		return workloadHint;

	}
	
	//assign a workload name based on the inputs provided
	public static synchronized String[] assign4LevelCacheWorkloadHint(String processorName, String scpName, float l1MP, float l3P , float l4LP, float l4RP, float mem) {
		String familyKey = LPHost.getFamilyKey(processorName);
		return assign4LevelCacheWorkloadHintFromFamilyKey(familyKey, scpName, l1MP, l3P , l4LP, l4RP, mem);
	}
	
	//assign a workload name based on the inputs provided
	public static synchronized String[] assign4LevelCacheWorkloadHintFromFamilyKey(String familyKey, String scpName, float l1MP, float l3P , float l4LP, float l4RP, float mem) {
		
		//begin with the machine constants
		float l1MPLow = FamilyKeys.getL1MPLow(familyKey);
		float l1MPAvg = FamilyKeys.getL1MPAvg(familyKey);
				
		//set the various inputs or their corrected values appropriately
		float l1mp = l1MP >= 0 ? l1MP : 0.0f;	
		float l3p = l3P >= 0 ? 1.0f * l3P * 0.01f * FamilyKeys.getL3P(familyKey): 0.0f ;
		float l4lp  = l4LP >= 0 ? 1.0f * l4LP * 0.01f * FamilyKeys.getL4LP(familyKey): 0.0f ;
		float l4rp = l4RP >= 0 ? 1.0f * l4RP * 0.01f * FamilyKeys.getL4RP(familyKey): 0.0f ;
		float memp = mem >= 0 ? 1.0f * mem * 0.01f * FamilyKeys.getMEMP(familyKey): 0.0f ;
			
		//calculate the rni value appropriately - requires the family's RNI factor
		float rniFactor = FamilyKeys.getRNIFactor(familyKey);
		// Unlike the 2-level form, the scaled sum is multiplied by the family RNI factor. For
		// example, a sum of 0.8 with factor 1.25 gives an RNI of 1.0.
		float rni = rniFactor * (l3p + l4lp + l4rp + memp);
					
		//build the output array
		String[] workloadHint = new String[2];
		
		//assign the workload categories
		//determine displacement used based on inputs
		if (l1mp < l1MPLow) {
	
			workloadHint[0] = determineLowCategory(scpName, rni);
	
		} else if (l1mp <= l1MPAvg) {
	
			workloadHint[0] = determineAverageCategory(scpName, rni);
	
		} else {
	
			workloadHint[0] = determineHighCategory(scpName, rni);
	
		}
	
		workloadHint[1] = CFloat.toString(rni, 2);
		
		return workloadHint;
		
	}
	
	//determines the workload for an area that is low
	private static String determineLowCategory(String scpName, float nestIntensity) {
	
		final String[][] workloads = {
				{"Low", "Average"},  //$NON-NLS-1$  //$NON-NLS-2$
				{"Low/LV", "Average/LV"} //$NON-NLS-1$  //$NON-NLS-2$
				};
	
		String workload;
		
		// Only two outcomes here, split at 0.75. Any SCP not starting with z/OS gets the "/LV"
		// names.
		if (nestIntensity < 0.75f) {
			workload = scpName.startsWith("z/OS") ? workloads[0][0] : workloads[1][0]; //$NON-NLS-1$
		} else {
			workload = scpName.startsWith("z/OS") ? workloads[0][1] : workloads[1][1]; //$NON-NLS-1$
		}
		
		return workload;
		
	}
	
	//determines the workload for an area that is average
	private static String determineAverageCategory(String scpName, float nestIntensity) {
	
		final String[][] workloads = {
				{"Low", "Average", "High"},  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
				{"Low/LV", "Average/LV", "High/LV"} //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
				};
	
		String workload;
		
		// A value of exactly 1.0 stays Average, and only values above 1.0 become High. A value of
		// exactly 0.60 is also Average.
		if (nestIntensity < 0.60f) {
			workload = scpName.startsWith("z/OS") ? workloads[0][0] : workloads[1][0]; //$NON-NLS-1$
		} else if (nestIntensity > 1.0f) {
			workload = scpName.startsWith("z/OS") ? workloads[0][2] : workloads[1][2]; //$NON-NLS-1$
		} else {
			workload = scpName.startsWith("z/OS") ? workloads[0][1] : workloads[1][1]; //$NON-NLS-1$
		}
	
		return workload;
		
	}
	
	//determines the workload for an area that is high
	private static String determineHighCategory(String scpName, float nestIntensity) {
	
		final String[][] workloads = {
				{"Average", "High"},  //$NON-NLS-1$  //$NON-NLS-2$
				{"Average/LV", "High/LV"} //$NON-NLS-1$  //$NON-NLS-2$
				};
	
		String workload;
		
		// The high bucket never yields Low. The split is at 0.75, as in the low rule.
		if (nestIntensity < 0.75f) {
			workload = scpName.startsWith("z/OS") ? workloads[0][0] : workloads[1][0]; //$NON-NLS-1$
		} else {
			workload = scpName.startsWith("z/OS") ? workloads[0][1] : workloads[1][1]; //$NON-NLS-1$
		}
	
		return workload;
		
	}

	//loads the workloads table into a hashmaps for retrieval
	//provide StructParser
	private static void loadLPWklds(StructParser sp) {

		// Duplicate short names are kept twice in the list, but the map keeps only the last row.
		for (String[] row : sp.get("lpwkld")) {
			
			LPWKLDRow lr = new LPWKLDRow(row);
			
			lpWkldsList.add(lr);
			lpWklds.put(lr.getWORKLOAD_SHORT_NAME(),lr);
			
		}

	}

	//loads the array of SCPs to workloads for LSPR view only
	private static void loadEligibleLSPRWklds(String[] scps) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage

		LPWKLDRow lr;

		for (int i = 0;i < scps.length;i++) {

			// Any failure, such as a workload name missing from lpWklds, skips this SCP and leaves
			// it with no entry in either LSPR map.
			try {

				workloads.clear(); //drop anything left by a failed pass
				String lsprKey = scps[i] + Integer.toString(0);
				String[] primitiveWorkloads = LPSCP.workloadShortNames(scps[i]);

				for (int k = 0;k < primitiveWorkloads.length;k++) {

					lr = lpWklds.get(primitiveWorkloads[k]);

					//load all SCP/workload combinations eligible for LSPR view
					if((lr.getLSPR_VIEW()) && (versionWorkloadOK(lr))) {

						workloads.add(lr.getWORKLOAD_SHORT_NAME());

					}

				}

				// toArray fills this exact-size array, so the same array holds the names when it
				// is passed on.
				String[] eligibleWorkloads = new String[workloads.size()];

				eligibleLSPRWklds.put(lsprKey, workloads.toArray(eligibleWorkloads));
				buildListOfEligibleLSPRWorkloads(lsprKey, eligibleWorkloads);
				// Runs only when the whole SCP succeeded. The list is shared across passes.
				workloads.clear(); //clean up array for next pass

			} catch (Exception ex) {

				//continue moving through the list

			}

		}

		return;

	}

	//loads the array of SCPs to workloads for LSPR view only for IFL only processors
	//subset of the full lsprSCP list
	private void loadEligibleLSPRIFLWklds(String[] scps) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage

		LPWKLDRow workload;

		for (int i = 0;i < scps.length;i++) {

			try {

				workloads.clear(); //drop anything left by a failed pass
				String[] primitiveWorkloads = LPSCP.workloadShortNames(scps[i]);

				for (int k = 0;k < primitiveWorkloads.length;k++) {

					workload = lpWklds.get(primitiveWorkloads[k]);

					//load all SCP/workload combinations eligible for LSPR view
					if(workload.getLSPR_VIEW()) {

						workloads.add(workload.getWORKLOAD_SHORT_NAME());

					}

				}

				String[] eligibleWorkloads =
					new String[workloads.size()];

				eligibleLSPRIFLWklds.put(scps[i], workloads.toArray(eligibleWorkloads));

				workloads.clear(); //clean up array for next pass

			} catch (Exception ex) {

				//continue moving through the list

			}

		}

		return;

	}

	//loads the array of SCPs to workloads for LPAR view only - GPs
	private static void loadGPEligibleLPWklds(String[] scps, int lparView) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage
		
		for (int i = 0;i < scps.length;i++) {
			
			String lparSCPKey = LPSCP.lparSCPKey(scps[i]);
			String[] eligibleWorkloads = LPSCP.workloadNamesBySCP(lparSCPKey);
			
			String gpKey = scps[i] + Integer.toString(0) + Integer.toString(lparView);

			LPWKLDRow workload; //used in for loop
			
			// There is no try block here. A name from LPSCP that is absent from lpWklds throws,
			// and construction stops.
			for (int k = 0;k < eligibleWorkloads.length;k++) {
				
				workload = lpWklds.get(eligibleWorkloads[k]);
				if ((workload.getELIGIBLE_ON_GP()) && (versionWorkloadOK(workload)) && (workload.getLPAR_VIEW())) {
					workloads.add(workload.getWORKLOAD_SHORT_NAME());
				}
				
			}
			
			eligibleWorkloads = new String[workloads.size()];
			eligibleLPWklds.put(gpKey, workloads.toArray(eligibleWorkloads));
			// Two toArray calls give the name map and the set builder separate arrays with the
			// same contents.
			buildListOfEligibleLPARWorkloads(gpKey, workloads.toArray(eligibleWorkloads));
			workloads.clear();

		}
		
		return;
		
	}

	//loads the array of SCPs to lpwklds for LPAR view only
	private static void loadZAAPEligibleLPWklds(String[] scps, int lparView) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage
		LPWKLDRow workload; //used in for loop

		for (int i = 0;i < scps.length;i++) {
			
			String lparSCPKey = LPSCP.lparSCPKey(scps[i]);
			String[] eligibleWorkloads = LPSCP.workloadNamesBySCP(lparSCPKey);
					
			if (scps[i].startsWith("z/OS")
					|| scps[i].startsWith(LPSCP.Z_NOT_IPLED_SCP)
					|| scps[i].startsWith("z/VM")
					) {
				String zaapKey = scps[i] + Integer.toString(3) + Integer.toString(lparView);
				for (int k = 0;k < eligibleWorkloads.length;k++) {
					workload = lpWklds.get(eligibleWorkloads[k]);
					if ((workload.getELIGIBLE_ON_ZAAP()) && (versionWorkloadOK(workload)) && (workload.getLPAR_VIEW())) {
						workloads.add(workload.getWORKLOAD_SHORT_NAME());
					}
				}
				eligibleWorkloads = new String[workloads.size()];
				eligibleLPWklds.put(zaapKey, workloads.toArray(eligibleWorkloads));
				buildListOfEligibleLPARWorkloads(zaapKey, workloads.toArray(eligibleWorkloads));
				workloads.clear(); //clean up array for next pass
			}
		}

		return;

	}

	//loads the array of SCPs to workloads for LPAR view only
	private static void loadZIIPEligibleLPWklds(String[] scps, int lparView) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage
		LPWKLDRow workload; //used in for loop

		for (int i = 0;i < scps.length;i++) {
			
			String lparSCPKey = LPSCP.lparSCPKey(scps[i]);
			String[] eligibleWorkloads = LPSCP.workloadNamesBySCP(lparSCPKey);
					
			if (scps[i].startsWith("z/OS")
					|| scps[i].startsWith(LPSCP.Z_NOT_IPLED_SCP)
					|| scps[i].startsWith("z/VM")
					) { //only for z/OS, z/VM or non-ipl'd SCPs
				String ziipKey = scps[i] + Integer.toString(4) + Integer.toString(lparView);
				for (int k = 0;k < eligibleWorkloads.length;k++) {					
					workload = lpWklds.get(eligibleWorkloads[k]);
					if ((workload.getELIGIBLE_ON_ZIIP()) && (versionWorkloadOK(workload)) && (workload.getLPAR_VIEW())) {
						workloads.add(workload.getWORKLOAD_SHORT_NAME());
					}
				}

				eligibleWorkloads = new String[workloads.size()];								
				eligibleLPWklds.put(ziipKey, workloads.toArray(eligibleWorkloads));
				buildListOfEligibleLPARWorkloads(ziipKey, workloads.toArray(eligibleWorkloads));
				workloads.clear(); //clean up array for next pass				 
			}

		}

		return;

	}

	//loads the array of SCPs to workloads for LPAR view only
	private static void loadIFLEligibleLPWklds(String[] scps, int lparView) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage
		LPWKLDRow workload; //used in for loop

		for (int i = 0;i < scps.length;i++) {
			
			String lparSCPKey = LPSCP.lparSCPKey(scps[i]);
			String[] eligibleWorkloads = LPSCP.workloadNamesBySCP(lparSCPKey);
			String key = scps[i] + Integer.toString(1) + Integer.toString(lparView);
		
			for (int k = 0;k < eligibleWorkloads.length;k++) {
				workload = lpWklds.get(eligibleWorkloads[k]);
				if ((workload.getELIGIBLE_ON_IFL()) && (versionWorkloadOK(workload)) && (workload.getLPAR_VIEW())) {
					workloads.add(workload.getWORKLOAD_SHORT_NAME());					
				}
			}
			
			eligibleWorkloads = new String[workloads.size()];
			eligibleLPWklds.put(key, workloads.toArray(eligibleWorkloads));
			buildListOfEligibleLPARWorkloads(key, workloads.toArray(eligibleWorkloads));
			workloads.clear();
			
		}

		return;

	}
	
	//loads the array of SCPs to lpwklds for LPAR view only
	private static void loadICFEligibleLPWklds(String[] scps, int lparView) {

		ArrayList<String> workloads = new ArrayList<String>(); //temporary storage
		LPWKLDRow workload; //used in for loop

		for (int i = 0;i < scps.length;i++) {
			
			String lparSCPKey = LPSCP.lparSCPKey(scps[i]);
			String[] eligibleWorkloads = LPSCP.workloadNamesBySCP(lparSCPKey);
			String key = scps[i] + Integer.toString(2) + Integer.toString(lparView);
		
			for (int k = 0;k < eligibleWorkloads.length;k++) {
				workload = lpWklds.get(eligibleWorkloads[k]);
				if ((workload.getELIGIBLE_ON_ICF()) && (versionWorkloadOK(workload)) && (workload.getLPAR_VIEW())) {
					workloads.add(workload.getWORKLOAD_SHORT_NAME());					
				}
			}
			
			eligibleWorkloads = new String[workloads.size()];
			eligibleLPWklds.put(key, workloads.toArray(eligibleWorkloads));
			buildListOfEligibleLPARWorkloads(key, workloads.toArray(eligibleWorkloads));
			workloads.clear();

		}

		return;

	}

	//builds the elongation map of SCP/Workloads to their elongation factors
	private static void loadElongationFactors() {

		//the arrays below must be kept in sync
		String[] scps = new String[] {
				LPSCP.Z_OS_DEFAULT_SCP,
				LPSCP.Z_VM_DEFAULT_SCP,
				"Linux",
				"zAware",
				"z/VSE",
				"CFCC",
				"KVM",
				"zACI",
				"SSC",
				LPSCP.Z_NOT_IPLED_SCP
		};

		// Must stay index-aligned with scps. keys[i] decides validity and scps[i] forms the map
		// key.
		String[] keys = new String[] {
				LPSCP.Z_OS_DEFAULT_SCP,
				LPSCP.Z_VM_DEFAULT_SCP,
				"Linux",
				"zAware",
				"z/VSE",
				"CFCC",
				"KVM",
				"zACI",
				"SSC",
				LPSCP.Z_NOT_IPLED_SCP
		};

		//for each SCP - go through the workload list finding matches
		for (int i = 0;i < scps.length;i++) {
			
			for (LPWKLDRow lr : lpWkldsList) {
				//combine SCP and workload name to create a key for the map
				if (LPSCP.workloadValidForSCP(keys[i], lr.getWORKLOAD_SHORT_NAME())) {
					// Plain concatenation: a later SCP/workload pair that concatenates to the same
					// string overwrites the earlier factor.
					String key = scps[i] + lr.getWORKLOAD_SHORT_NAME();
					elongationFactors.put(key, lr.getTCB_ELONGATION());
				}
			}
			
		}

		return;

	}

	//creates a map of eligible SCP/workloads
	private static void buildListOfEligibleLSPRWorkloads(String key, String[] workloads) {

		HashSet<String> eligibleWorkloads = new HashSet<String>();

		for (int i = 0;i < workloads.length;i++) {

			eligibleWorkloads.add(workloads[i]);

		}

		eligibleLSPRWkld.put(key, eligibleWorkloads);
		
		return;

	}
	
	//creates a map of eligible SCP/workloads 
	private static void buildListOfEligibleLPARWorkloads(String key, String[] workloads) {

		HashSet<String> eligibleWorkloads = new HashSet<String>();
		
		for (int i = 0;i < workloads.length;i++) {
			eligibleWorkloads.add(workloads[i]);			
		}
		
		eligibleLPARWkld.put(key, eligibleWorkloads);

		return;

	}

	//used only to add the CFCC workload manually to the LPAR view as a special case
	private static void buildCFCCLPARWorkload(int lparView) {

		HashSet<String> eligibleWorkloads = new HashSet<String>();
		
		// Builds "CFCC" + "1" + view, which is the IFL key shape for the CFCC SCP.
		String key = "CFCC" + Integer.toString(1) + Integer.toString(lparView);
		eligibleWorkloads.add("CFCC");
		eligibleLPARWkld.put(key, eligibleWorkloads);

		return;

	}

	//initialize workload display map used to compare SCP/Workload combos
	//reliant on the order of elements in the workloads file
	private static void loadWorkloadDisplayMap(StructParser sp) {

		StringBuffer str = new StringBuffer();
		String currentSCP = new String();
		List<String> dispValues = new ArrayList<String>(32);
		
		// Rows must be grouped by SCP. An SCP is added to the display list only when it differs
		// from the previous row, so a split group is listed twice.
		for (String[] row : sp.get("lpwkldDisplayMap")) {
			
			str.append(row[0]);
			str.append(":");
			str.append(row[1]);
			String key = str.toString();
			// The buffer is reused, so it is reset after the key and again after the value.
			str.setLength(0);
			str.append(row[2]);
			str.append(":");
			str.append(row[3]);
			String value = str.toString();
			// The LinkedHashMap keeps file order. A repeated key keeps its first position but
			// takes the last value.
			workloadDisplayMap.put(key, value);
			str.setLength(0);
			
			if (!row[0].equals(currentSCP)) {
				dispValues.add(row[0]);
				currentSCP = row[0];
			}

		}
	
		//create the ordered SCP values for display
		workloadDisplayValues = dispValues.toArray(new String[0]);
		
	}
	
	//loads the map of workloads that are z/CP3K-eligible
	private static void loadZCP3KEligibleWorkloads() {
		for (LPWKLDRow lr : lpWkldsList) {
			if (lr.getZCP3000_WORKLOAD_ALLOWED()) {
				zCP3KEligibleLPWklds.put(lr.getWORKLOAD_SHORT_NAME(), Boolean.TRUE);    	  	
			}	
		}

	}    
	
	//loads the map of z/CP3000-eligible defaults
	private static void loadZCP3KDefaultWorkloads() {

		String[][] lparOSKeys = LPSCP.lparOSKeys();
		
		for (int i = 0;i < lparOSKeys.length;i++) {
			
			// Candidates are looked up by the second column, while the default is stored under the
			// first. zcp3kDefaultWorkload expects that first-column name.
			String[] workloads = LPSCP.workloadNamesBySCP(lparOSKeys[i][1]);
			
			for (int k = 0;k < workloads.length;k++) {
				LPWKLDRow workloadDetail = lpWklds.get(workloads[k]);
				if (workloadDetail.getZCP3000_DEFAULT_WORKLOAD()) {
					zCP3KDefaultLPWklds.put(lparOSKeys[i][0], workloadDetail.
							getWORKLOAD_SHORT_NAME());
					// The first flagged workload in LPSCP order wins, and SCPs with none flagged
					// get no entry.
					break; //don't keep adding workloads to the list if the first one found "is good"
				}

			}
			
		}
	
	}

	//loads the map of zPCR defaults
	private static void loadZPCRDefaultWorkloads() {
	
		String[][] lparOSKeys = LPSCP.lparOSKeys();
		
		for (int i = 0;i < lparOSKeys.length;i++) {
			
			String[] workloads = LPSCP.workloadNamesBySCP(lparOSKeys[i][1]);
			
			for (int k = 0;k < workloads.length;k++) {
				LPWKLDRow workloadDetail = lpWklds.get(workloads[k]);
				// Same first-flagged-wins rule and key columns as the z/CP3000 defaults.
				if (workloadDetail.getZPCR_DEFAULT_WORKLOAD()) {
					zPCRDefaultLPWklds.put(lparOSKeys[i][0], workloadDetail.
							getWORKLOAD_SHORT_NAME());
					break; //don't keep adding workloads to the list if the first one found "is good"
				}

			}
			
		}
	
	}

	//loads the ITRR decimal workloads
	private static void loadITRRDecimalWorkloads() {

		//find the ITRR decimal workload for each OS type
		String[] osKeys = new String[] {LPSCP.Z_OS_DEFAULT_SCP,
				LPSCP.Z_VM_DEFAULT_SCP, "Linux"};

		for (int i = 0;i < osKeys.length;i++) { 

			String[] workloads = LPSCP.workloadNamesBySCP(osKeys[i]);

			for (int k = 0;k < workloads.length;k++) {
				LPWKLDRow workloadDetail = lpWklds.get(workloads[k]);
				// There is no break, so if several workloads are flagged, the last one in LPSCP
				// order is kept.
				if (workloadDetail.getITRR_DECIMAL_WORKLOAD()) {
					itrrDecimalsWorkload.put(osKeys[i], workloadDetail.
							getWORKLOAD_SHORT_NAME());
				}
			}

		}
	
	}
	
	private static void loadZPSGEligibleWorkloads() {
		for (LPWKLDRow lr : lpWkldsList) {
			if (lr.getZPSG_WORKLOAD_ALLOWED()) {
				zPSGEligibleLPWklds.add(lr.getWORKLOAD_SHORT_NAME());    	  	
			}	
		}		
	}		
	
	//load workload translation table for old to new workload names
	private void loadTranslateTable(StructParser sp) {
		for (String[] row : sp.get("translateWorkloads")) {
			
			// A later row for the same old name replaces the earlier one. translateOldWorkloadName
			// returns unknown names unchanged.
			translateOldWorkloads.put(row[0], row[1]);
			
		}
	
	}

	//determine if the workload is ok for version of zpcr being used
	private static boolean versionWorkloadOK(LPWKLDRow workload) {

		boolean rc = false;

		// Versions 0, 1 and 2 map to the IBM, IBMBP and customer flags. Any other value rejects
		// every workload, so all version-filtered lists come out empty.
		switch (zPCRVersion) {

			case 0: {
				return workload.getIBM_VERSION();	
			}
				
			case 1: {
				return workload.getIBMBP_VERSION();
			}

			case 2: {
				return workload.getCUSTOMER_VERSION();
			}

			default: {
				return rc;
			}
		
		}

	}
	
}
