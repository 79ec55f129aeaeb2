/*
 * Wraps one spreadsheet record as an array of cell strings and exposes each column through a
 * getter that reads a fixed index. Flag columns become booleans by exact comparison with "1", and
 * every other column is returned as the raw cell text, unparsed. Columns from index 42 to the end
 * of the array form an open-ended list that getSCPs collects once into an ordered set and then
 * caches. The array is kept by reference, so later writes to it show through the getters but not
 * through a set that getSCPs has already built.
 */
package com.ibm.cpstools.zpcr.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
* This class is used to store a record from the FAMILY_METRICS sheet.
* 
* USAGE NOTE: A FamilyMetricRow may contain a list of SCPs
*/
public class FamilyMetricRow {

	/**
	 * The cell values of the record, indexed by the column constants below.
	 */
	private String[] row;
	/**
	 * Null until the first getSCPs call; after that the same set instance is returned on every
	 * later call.
	 */
	private Set<String> scps;  //lazy instantiation

	//column indexes of the attribute cells
	private static final int FAMILY_METRIC_KEY = 0;
	private static final int TECHNOLOGY_LEVEL = 1;
	private static final int TERMINOLOGY = 2;
	private static final int SUPPORTS_ABS_CAPPING = 3;
	private static final int SUPPORTS_MULTI_THREAD = 4;
	private static final int SI_DEFAULT_VIEW = 5;
	private static final int SUPPORTS_ZAAP_CPs = 6;
	private static final int SUPPORTS_ZIIP_CPs = 7;
	private static final int SUPPORTS_IFL_CPs = 8;
	private static final int SUPPORTS_ICF_CPs = 9;
	private static final int STANDARD_ZAAP_FACTOR = 10;
	private static final int STANDARD_ZIIP_FACTOR = 11;
	private static final int SUPPORTS_ZAAP_ON_ZIIP = 12;
	private static final int SUPPORTS_HIPER_DISPATCH = 13;
	private static final int SUPPORTS_ZVM_MODE = 14;
	private static final int SUPPORTS_CPU_MF = 15;
	private static final int SUPPORTS_POWER_SAVING_MODE = 16;
	private static final int ZAAP_ESTIMATOR_SUPPORT = 17;
	private static final int SUPPORTS_KVM = 18;
	private static final int SUPPORTS_ZAWARE = 19;
	private static final int SUPPORTS_ZACI = 20;
	private static final int SUPPORTS_SSC = 21;
	private static final int SUPPORTS_SRB_SPEED = 22;
	private static final int SUPPORTS_SRB_zIIP = 23;
	private static final int ZIIP_SMT_BENEFIT_DEFAULT = 24;
	private static final int IFL_SMT_BENEFIT_DEFAULT = 25;
	private static final int EXTERNAL_STUDY_FILE_SUPPORT = 26;
	private static final int POWER_SAVING_FACTOR = 27;
	private static final int CPUMF_FORMAT_TYPE = 28;
	private static final int L1MP_LOW = 29;
	private static final int L1MP_AVERAGE = 30;
	private static final int L1MP_HIGH = 31;
	private static final int MEMP = 32;
	private static final int RNI_FACTOR = 33;
	private static final int L2LP = 34;
	private static final int L2RP = 35;
	private static final int L3P = 36;
	private static final int L4LP = 37;
	private static final int L4RP = 38;
	private static final int SMALL_LP_EXCEPTION = 39;
	private static final int DEFAULT_zOS_SCP_VERSION = 40;
	private static final int DEFAULT_zVM_SCP_VERSION = 41;
	/**
	 * Every index from this one to row.length - 1 is treated as an SCP cell, so any new fixed
	 * column must sit below this index and this value must move up with it.
	 */
	private static final int START_OF_VALID_LPAR_SCPs = 42;

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}


	/**
	 * The constructor.
	 */
	FamilyMetricRow(String[] row) {
		// The array is stored, not copied, so getRow hands back this same instance.
		this.row = row;
	}
	
	/**
	 * String getters such as this one return the cell as read, including null or an empty string;
	 * no trimming or number parsing is done here.
	 */
	public String getFAMILY_METRIC_KEY() {
		return row[FAMILY_METRIC_KEY];
	}


	public String getTECHNOLOGY_LEVEL() {
		return row[TECHNOLOGY_LEVEL];
	}


	public String getTERMINOLOGY() {
		return row[TERMINOLOGY];
	}


	/**
	 * Flag getters are true only for the exact text "1"; "0", "", " 1", "true" and a null cell all
	 * give false, since "1".equals(null) is false.
	 */
	public boolean getSUPPORTS_ABS_CAPPING() {
		return "1".equals(row[SUPPORTS_ABS_CAPPING]);
	}


	public boolean getSUPPORTS_MULTI_THREAD() {
		return "1".equals(row[SUPPORTS_MULTI_THREAD]);
	}


	public boolean getSI_DEFAULT_VIEW() {
		return "1".equals(row[SI_DEFAULT_VIEW]);
	}


	public boolean getSUPPORTS_ZAAP_CPs() {
		return "1".equals(row[SUPPORTS_ZAAP_CPs]);
	}


	public boolean getSUPPORTS_ZIIP_CPs() {
		return "1".equals(row[SUPPORTS_ZIIP_CPs]);
	}


	public boolean getSUPPORTS_IFL_CPs() {
		return "1".equals(row[SUPPORTS_IFL_CPs]);
	}


	public boolean getSUPPORTS_ICF_CPs() {
		return "1".equals(row[SUPPORTS_ICF_CPs]);
	}


	public String getSTANDARD_ZAAP_FACTOR() {
		return row[STANDARD_ZAAP_FACTOR];
	}


	public String getSTANDARD_ZIIP_FACTOR() {
		return row[STANDARD_ZIIP_FACTOR];
	}


	public boolean getSUPPORTS_ZAAP_ON_ZIIP() {
		return "1".equals(row[SUPPORTS_ZAAP_ON_ZIIP]);
	}


	public boolean getSUPPORTS_HIPER_DISPATCH() {
		return "1".equals(row[SUPPORTS_HIPER_DISPATCH]);
	}


	public boolean getSUPPORTS_ZVM_MODE() {
		return "1".equals(row[SUPPORTS_ZVM_MODE]);
	}


	public boolean getSUPPORTS_CPU_MF() {
		return "1".equals(row[SUPPORTS_CPU_MF]);
	}


	public boolean getSUPPORTS_POWER_SAVING_MODE() {
		return "1".equals(row[SUPPORTS_POWER_SAVING_MODE]);
	}


	public boolean getZAAP_ESTIMATOR_SUPPORT() {
		return "1".equals(row[ZAAP_ESTIMATOR_SUPPORT]);
	}
	
	
	public boolean getSUPPORTS_KVM() {
		return "1".equals(row[SUPPORTS_KVM]);
	}

	public boolean getSUPPORTS_ZAWARE() {
		return "1".equals(row[SUPPORTS_ZAWARE]);
	}

	public boolean getSUPPORTS_ZACI() {
		return "1".equals(row[SUPPORTS_ZACI]);
	}

	public boolean getSUPPORTS_SSC() {
		return "1".equals(row[SUPPORTS_SSC]);
	}

	public boolean getSRB_SPEED() {
		return "1".equals(row[SUPPORTS_SRB_SPEED]);
	}


	public boolean getSRB_zIIP() {
		return "1".equals(row[SUPPORTS_SRB_zIIP]);
	}

	public String getZIIP_SMT_BENEFIT_DEFAULT() {
		return row[ZIIP_SMT_BENEFIT_DEFAULT];
	}

	public String getIFL_SMT_BENEFIT_DEFAULT() {
		return row[IFL_SMT_BENEFIT_DEFAULT];
	}

	public boolean getEXTERNAL_STUDY_FILE_SUPPORT() {
		return "1".equals(row[EXTERNAL_STUDY_FILE_SUPPORT]);
	}


	public String getPOWER_SAVING_FACTOR() {
		return row[POWER_SAVING_FACTOR];
	}


	public String getCPUMF_FORMAT_TYPE() {
		return row[CPUMF_FORMAT_TYPE];
	}


	public String getL1MP_LOW() {
		return row[L1MP_LOW];
	}


	public String getL1MP_AVERAGE() {
		return row[L1MP_AVERAGE];
	}


	public String getL1MP_HIGH() {
		return row[L1MP_HIGH];
	}


	public String getMEMP() {
		return row[MEMP];
	}


	public String getRNI_FACTOR() {
		return row[RNI_FACTOR];
	}


	public String getL2LP() {
		return row[L2LP];
	}


	public String getL2RP() {
		return row[L2RP];
	}


	public String getL3P() {
		return row[L3P];
	}


	public String getL4LP() {
		return row[L4LP];
	}


	public String getL4RP() {
		return row[L4RP];
	}

	public String getSMALL_LP_EXCEPTION() {
		return row[SMALL_LP_EXCEPTION];
	}

	public String getDEFAULT_zOS_SCP_VERSION() {
		return row[DEFAULT_zOS_SCP_VERSION];
	}


	public String getDEFAULT_zVM_SCP_VERSION() {
		return row[DEFAULT_zVM_SCP_VERSION];
	}


	/**
	 * Returns the value of the first SCP column.
	 * @return the first SCP cell value
	 */
	public String getSTART_OF_VALID_LPAR_SCPs() {
		// Reads only index 42, so a record with no SCP cells makes this throw, whereas getSCPs
		// returns an empty set for the same record.
		return row[START_OF_VALID_LPAR_SCPs];
	} 
	
	public Set<String> getSCPs() {
		// The cached set is handed out directly, so a caller adding to or removing from it changes
		// what later calls see.
		if (scps != null) {
			return scps;
		}
		// LinkedHashSet keeps column order and drops repeats: cells "A", "", "B", "A" at indexes
		// 42 to 45 give {A, B}.
		scps = new LinkedHashSet<String>();

		for (int k = START_OF_VALID_LPAR_SCPs; k < row.length; k++) {
			// Only empty strings are skipped; a null cell fails this test and is added to the set
			// as null.
			if (!"".equals(row[k])) {
				scps.add(row[k]);
			}
		}

		return scps;
	}

	public  String[] getRow() {
		return row;
	}

	@Override
	public String toString() {
		// Each cell is followed by ", ", including the last, so a two-cell row {"X", "1"} prints
		// as "X, 1, " and an empty array prints as "".
		String str= "";
		for (String s : row)	{
			str += s;
			str += ", ";			
		}
		return str;
	}

}
