/*
 * Gathers the application's shared constants in one static holder: event and selector codes, plot,
 * chart and view identifiers, colors, string keys for stored settings, message templates and HTML
 * help text. Most values are compile-time constants that Java copies into each calling class, so
 * changing one needs those callers rebuilt too. The Color objects, arrays and two spinner models
 * are built once when the class first loads. The numeric codes only need to differ within their
 * own group, and several groups reuse the same numbers; for example, the
 * processor-family-selection codes and the missing-interval codes both use 1120 and 1125. The type
 * and pool codes both start general purpose at 0, so a type value also picks its matching pool.
 * The lparErrors templates hold tokens such as xxxx, %v and n1, which callers must replace with
 * real text.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.IBMpalette.IBMColor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SpinnerNumberModel;

/**
 * Every member is static and no field holds per-object state, although the default public
 * constructor still exists.
 */
public class PCRDefaults {
	
		/**
		 * Values within this group are distinct from one another. GROWTH_MIX and CONSOLIDATED_MIX
		 * form a separate 0/1 selector and should not be mixed with the larger codes in one
		 * comparison.
		 */
		public final static int
		MI_FAST_EXIT = 5426,
		GRAPH_COMPLETE = 512, 
		NEW_FOCUS_WORKLOAD = 789,
		MIX_NO_CHANGE = 791, 
		VIEW_MIX = 800,
		GROWTH_COMPLETE = 816,
		AW_CUSTOM = 832,
		LPS_CHANGED = 1024,
		WEIGHTS_CHANGED = 1040,
		CAPPING_CHANGED = 1045,
		PARTITION_TYPE_CHANGED = 1056,
		STUDY_INCLUDE_EXCLUDE = 1061,
		UPDATE_TOTALS = 1072,
		CANCELED = 1077,
		CLOSE_WINDOW = 1078,
		WINDOW_CANCELED = 1079,
		DISPLAY_PREVIOUS = 1080,
		REF_PROCESSOR_CHANGED = 1088,
		DISABLE_LP_COPY = 1104,
		LP_ENTRIES_COPIED = 1109,
		LP_ENTRY_SELECTED = 1110,
		GROWTH_MIX = 0,
		CONSOLIDATED_MIX = 1;
	// Plot symbol identifiers
	public final static int 
	DOT_SYMBOL = 1,            
	BOX_SYMBOL = 2, 
	TRIANGLE_SYMBOL = 3, 
	DIAMOND_SYMBOL = 4, 
	STAR_SYMBOL = 5, 
	VERT_LINE_SYMBOL = 6,
	HORIZ_LINE_SYMBOL = 7,
	CROSS_SYMBOL = 8,
	CIRCLE_SYMBOL = 9,
	SQUARE_SYMBOL = 10
	;
	/**
	 * Returns a fixed notice string with two newlines on each side, so it prints apart from nearby
	 * console text.
	 */
	static String copyright() {
		  	return("\n\n(C) Copyright Example Corp. 2002, 2025.\n\n");
	}
	
	/**
	 * The Color constructor takes components from 0 to 255 and throws IllegalArgumentException
	 * outside that range, which would make this class fail to load. The partition backgrounds come
	 * from the imported palette, and traditional and general purpose share one palette entry, just
	 * as TRADITIONAL and GENERAL_PURPOSE share code 0.
	 */
	public static final Color
		darkerBlueBackground = new Color (193, 255, 255),
		lightBlueBackground = new Color (224,255,255),
		zos18BlueBackground = new Color (153, 217, 234),
		brown = new Color (128,0,0),
		lightGreenBackground = new Color(224,255,223),
		powerSavingBackground = new Color(221,255,221),
		greenBackground = new Color(188,255,188),
		darkGreen = new Color (0,128,0),

		lightRedBackground = new Color (255,159,159),
		pinkBackground = new Color (255, 192, 182),
		lightPinkBackground = new Color (248,224,216),
		warningPinkBackground = new Color(255,213,213),
		noteVioletBackground = new Color (222, 196, 225),  // Lt Violet
		noteYellowBackground = new Color (248, 223, 148),
		lightGray = new Color (243,243,243),
		grayBackground = new Color (180, 180, 180),
		darkerGrayBackground = new Color (130, 130, 130),
		yellowBackground = new Color (255, 255, 194),
		lightYellowBackground = new Color (255,255,210),
		backgroundColor = new Color (255, 239, 206),
		
		traditionalPartitionBackground = IBMColor.Cyan20,
		generalPurposePartitionBackground = IBMColor.Cyan20,
		zaapPartitionBackground = IBMColor.Teal20,
		ziipPartitionBackground = IBMColor.Green20,
		iflPartitionBackground = IBMColor.Orange20,
		icfPartitionBackground = IBMColor.Purple20,
		
		gridColor = new Color (175, 175, 175),
	    noHDSCPBackground = new Color (220, 215,213),
	    vlNvrPkPresent = new Color(10, 255, 255);

	
/******************************************************************
*============== Begin PCR properties ============
*******************************************************************/
		public final static 	int
		SI_GENERAL_PURPOSE_VIEW = 0,
		SI_IFL_VIEW = 1,
		MI_GENERAL_PURPOSE_VIEW = 2,
		MI_IFL_VIEW = 3,
		MI_LINUX_ONE_VIEW = 4,
		GLOBAL_REFERENCE_VIEW = 10,
		TEMPORARY_VIEW = 12,
		SPECIAL_CASE_VIEW = 14,
		LPAR_CONTEMPORARY_PLAN = 0,
		LPAR_LEGACY_PLAN = 1,
		LSPR_Z196_POWER_SAVE_MODE = 0,		
		LSPR_ZEC12_POWER_SAVE_MODE = 1,
		LSPR_Z13_POWER_SAVE_MODE = 2,	
		LSPR_Z14_POWER_SAVE_MODE = 3,
		LSPR_EMPEROR_POWER_SAVE_MODE = 4,
		LPAR_POWER_SAVING_MODE = 5,
		LPAR_ADVANCED_POWER_SAVING_MODE = 6,
		EDF_RMF_CEC_IN_POWER_SAVING_MODE = 7,
		EDF_CEC_IN_POWER_EXCEPTION_MODE = 8,
		LSPR_EMPEROR3906_POWER_SAVE_MODE = 9,
		LPAR_CAPACITY_PLANNING_VIEW = 0,
		LSPR_SI_VIEW = 1,
		LSPR_PRIMITIVES = 0,
		PREDEFINED = 1,
		DEFAULTS = 3,
		Z_OS = 0,
		Z_VM = 1,
		LINUX = 2,
		OS_390 = 0,
		VSE = 2,
		Z_OS_VIEW = 0,
		Z_VM_VIEW = 2,
		Z_LINUX_VIEW = 3,
		Z_VSE_VIEW = 4,
		CFCC_VIEW = 5,
		LEGACY_VIEW = 6,
		NOT_IPLed_VIEW = 7,
		ZOS_GP_VIEW = 0,
		ZVM_LINUX_GP_VIEW = 1,
		IFL_VIEW = 2,
		LINUX_ONE_VIEW = 3,
		DEFAULT_Z_OS_VIEW = 90,
		DEFAULT_LEGACY_VIEW = 95,

		// Processor family selection
		PROCESSOR_FAMILY_SELECTION_ALL = 1120, 
		PROCESSOR_FAMILY_SELECTION_FILTERED = 1122, 
		PROCESSOR_FAMILY_SELECTION_CANCELED = 1125,
		PROCESSOR_FAMILY_SELECTION = 1136,
		PROCESSOR_FAMILY_SELECTION_NONE = 1141,

		EDF_MISSING_INTERVAL_CANCELED = 1120, 
		EDF_DELETE_MISSING_INTERVALS = 1125,
		
		TRADITIONAL = 0,
		GENERAL_PURPOSE = 0,
		IFL = 1,
		ICF = 2,
		ZAAP = 3,
		ZIIP = 4,
		TRADITIONAL_POOL = 0,
		GENERAL_PURPOSE_POOL = 0,
		IFL_POOL = 1,
		ICF_POOL = 2,
		ZAAP_POOL = 3,
		ZIIP_POOL = 4,
		IFLICF_POOL = 5,
		GPPLUS_POOLS = 6,
		ALL_POOLS = 7,
		DEDICATED = 0,
		SHARED = 1,
		ALL = 0,
		INCLUDED = 1,
		SELECTED = 2,
		CURRENT = 0,
		NEW = 1,
		CURRENT_GP_CONFIGURATION = 0,
		FUTURE_GP_CONFIGURATION = 1,
		FUTURE_COMBINED_CONFIGURATION = 2,
		GP_PARTITION = 0,
		ZAAP_PARTITION = 1;
		/**
		 * These format identifiers are strings, so code must compare them with equals on "1" or
		 * "2", not with ==.
		 */
		public final static String
		CPUMF_TWO_LEVEL_CACHE_FORMAT = "1",
		CPUMF_FOUR_LEVEL_CPUMF_FORMAT = "2";
				
		/**
		 * Unlike the constants, defaultFont, largeFonts and the two button colors are mutable
		 * statics. They start as null or false until other code assigns them, and every reader of
		 * the class sees the latest assignment.
		 */
		public static Font defaultFont;
		public static boolean largeFonts;
		public static final String CANCEL_DIALOG = "cancel-dialog";
		/**
		 * Ten matches the ten PREV_STUDY_FILE keys below. Raising this limit without adding keys
		 * would leave slots with no key name.
		 */
		public static final int MAX_PREVIOUS_STUDY_FILES = 10;		
		/**
		 * Chart codes run 1 through 12 and then jump to 16. No chart code in this group is 0.
		 */
		public static final int  
		    BAR_CHART = 1,
		    LINE_CHART = 2,
		    PIE_CHART = 3,
		    SCATTER_CHART = 4,
		    PLOT_CHART = 5,
		    STACKED_BAR_CHART = 6,
		    COMBO_BAR_CHART = 7,
		    COMBO_STACKED_BAR_CHART = 8,
		    STACKED_AREA_CHART = 9,
		    COMBO_STACKED_AREA_CHART = 10,
		    AREA_CHART = 11,
		    COMBO_AREA_CHART = 12,
		    ZAAP_BAR_CHART = 16;
		
		/**
		 * NONE, ASCENDING and DESCENDING form a 0 to 2 sort-order selector, where 0 means no
		 * ordering.
		 */
		public static final int NONE = 0;
		public static final int ASCENDING = 1;
		public static final int DESCENDING = 2;
		/**
		 * The three graph selectors use 0 to 2, and the two response-time codes below continue at
		 * 3 and 4. All five stay distinct even if one switch tests them together.
		 */
		protected static final	int MIX_GRAPH =	0;
		protected static final	int PRIMATIVE_GRAPH = 1;
		protected static final	int ALL_GRAPH = 2;
		
		protected static final int PROCESSOR_RESPONSE_TIME_TRANSACTION = 3;
		protected static final int PROCESSOR_RESPONSE_TIME_UTILIZATION = 4;

		/**
		 * FAST_EXIT is 999, which is not the same value as MI_FAST_EXIT (5426) in the first group,
		 * so the two cannot stand in for each other.
		 */
		public static final int FAST_EXIT = 999; 
		/**
		 * These are two parallel two-element arrays read by index. The final modifier fixes only
		 * the array reference, so code can still overwrite an element and every reader would see
		 * the change. Here the warnings are negative while the maxima are positive.
		 */
		public static final float LCPRCP_MAXIMUMS[] = { (float)30.000, (float)15.000 };
		public static final float LCPRCP_WARNINGS[] = { (float)-.507, (float)-.397 };
		public static final int LPAR_REFERENCE_MAX_ENGINES = 1;
		public static final int MAX_LPAR_LINUX_SI_LCP = 32;
		public static final int MAX_SI_PROCESSORS = 30;
		/**
		 * The three edition selectors use 0 to 2.
		 */
		public static final int IBM_VERSION = 0;
		public static final int IBMBP_VERSION = 1;
		public static final int CUSTOMER_VERSION = 2;
		
		protected static final int REFERENCE_CPU_REALIGNMENT_DISPLAYED = 0;
		
		public static final int ERROR_MESSAGE = 0;

		/**
		 * These are keys for stored settings. The string values are the keys, not the field names.
		 * Changing a string means lookups with the new text miss any entry stored under the old
		 * text, while renaming the field alone changes nothing stored.
		 */
		public static final String ZPCRVERSION = "Version";
		public static final String PROPVERSION = "PropertiesVersion";
		public static final String STUDY_FILE_DIRECTORY_PATH = "DirectoryPath";
		public static final String RMF_PDR_DIRECTORY_PATH = "RMFDirectoryPath";
		public static final String EDF_DIRECTORY_PATH = "EDFDirectoryPath";
		public static final String CSV_DIRECTORY_PATH = "CSVDirectoryPath";
		public static final String ADVANCED_MODE  = "AdvancedMode";
		public static final String ENABLE_LEGAL_DISCLAIMERS = "LegalDisclaimers";
		public static final String AUTO_CHECK_4_UPDATES = "AutoCheck4Updates";
		public static final String DISPLAY_ASSOCIATED_PARTITIONS_WITH_PARENT_PARTITION = "DisplayAssociatedPartitionsWithParentPartition";
		public static final String REFERENCE_PROCESSOR = "ReferenceProcessor";
		public static final String SCALING_METRIC = "ScalingMetric";
		public static final String SCALING_FACTOR = "ScalingFactor";
		
		public static final String LP_MODE = "LPMode";
		
		
		/**
		 * WKLDLOW through WKLDHIGH line up with the LOW through HIGH indexes (0 to 4) below. The
		 * family names have matching index constants, but in a different order: "z13" comes before
		 * "z13s" here, while Z13S is 8 and Z13 is 9. So a position in this list is not a family
		 * index.
		 */
		public static final String
			MI_REFERENCE_PROCESSOR = "MultiImageReferenceProcessor",
			MI_SCALING_METRIC = "MultiImageScalingMetric",
			MI_SCALING_FACTOR = "MultiImageScalingFactor",
			WKLDLOW = "Low",
			WKLDLOWAVG = "LowAvg",
			WKLDAVG = "Avg",
			WKLDAVGHIGH = "AvgHigh",
			WKLDHIGH = "High",
			FAMZ9BC = "z9BC",
			FAMZ9EC = "z9EC",
			FAMZ10BC = "z10BC",
			FAMZ10EC = "z10EC",
			FAMZ114 = "z114",
			FAMZ196 = "z196",
			FAMZBC12 = "zBC12",
			FAMZEC12 = "zEC12",
			FAMZ13 = "z13",
			FAMZ13S = "z13s",
			FAMZ14 = "z14",
			FAMZ14SF = "z14SF",
			FAMZ15 = "z15",
			FAMZ15SF = "z15SF",
			FAMZ16 = "z16",
			FAMZ16SF = "z16SF",
			FAMZ17 = "z17",
			FAMROCKHOPPER2828 = "Rockhopper2828",
			FAMROCKHOPPER2965 = "Rockhopper2965",
			FAMROCKHOPPER3907 = "Rockhopper3907",
			FAMROCKHOPPER8562 = "Rockhopper8562",
			FAMROCKHOPPER3932 = "Rockhopper3932",
			FAMEMPEROR2964 = "Emperor2964",
			FAMEMPEROR3906 = "Emperor3906",
			FAMEMPEROR8561 = "Emperor8561",
			FAMEMPEROR3931 = "Emperor3931",
			FAMEMPEROR9175 = "Emperor9175";
		
		/**
		 * These are more setting keys. As above, the text in quotes is the key.
		 */
		public static final String MI_SETTING = "MultiImageSetting";
		public static final String MAX_ZAAPS = "MAXZAAPS";
		public static final String MAX_ZIIPS = "MAXZIIPS";
		public static final String ALLOW_BOTH_ZAAPZIIPs = "ALLOWBOTH";
		public static final String REFERENCE_CPU_NOTICE = "ReferenceRealignmentNotice";
		public static final String IBM_CONFIDETIAL_UNTIL_ANNOUNCE = "ICA";
		public static final String CP3KVMEXTR_CPUMF = "VMCPUMF";
		
	    /**
	     * The key numbers start at 1 and there is no zero key. A loop that builds "Wkld" + i must
	     * run i from 1 to 10 to hit exactly these ten names.
	     */
	    public static final String	WORKLOAD1 = "Wkld1",
		WORKLOAD2 = "Wkld2",
		WORKLOAD3 = "Wkld3",
		WORKLOAD4 = "Wkld4",
		WORKLOAD5 = "Wkld5",
		WORKLOAD6 = "Wkld6",
		WORKLOAD7 = "Wkld7",
		WORKLOAD8 = "Wkld8",
		WORKLOAD9 = "Wkld9",
		WORKLOAD10 = "Wkld10";
		
	    /**
	     * This has the same shape as the workload keys: "PrevStudy" + i for i from 1 to 10,
	     * matching MAX_PREVIOUS_STUDY_FILES.
	     */
	    public static final String	PREV_STUDY_FILE1 = "PrevStudy1",
		PREV_STUDY_FILE2 = "PrevStudy2",
		PREV_STUDY_FILE3 = "PrevStudy3",
		PREV_STUDY_FILE4 = "PrevStudy4",
		PREV_STUDY_FILE5 = "PrevStudy5",
		PREV_STUDY_FILE6 = "PrevStudy6",
		PREV_STUDY_FILE7 = "PrevStudy7",
		PREV_STUDY_FILE8 = "PrevStudy8",
		PREV_STUDY_FILE9 = "PrevStudy9",
		PREV_STUDY_FILE10 = "PrevStudy10";
	

/*****************************************************************
 * =================End PCR properties ==================================
 ******************************************************************/
	/*
	 * 	>>>>>>>>>>>>>>>>>LPAR Specific definitions and properties<<<<<
	 */
		public final static String[] lparErrors = { "Error: DED LCPs > available xxxx RCPs",  //0
		"Error: SHR LCPs of one or more partitions > RCPs available in xxxx shared pool",
		"Error: No RCPs are available for xxxx SHR partitions",
		"Error: xxxx shared LCP:RCP ratio exceeds cutoff value of %v for %cps shared RCPs; No results will be generated",
		"Warning: xxxx shared LCP:RCP ratio appears excessive, exceeding threshhold value of %v for %cps shared RCPs", //4
		"Note: The defined xxxx configuration of n1 LCPs cannot make full use of n2 RCPs.", // 5
		"Note: n1 defined partitions are excluded from consideration in the results",
		"Note: Capacity results for LPAR configurations with a large number of partitions have not been validated by benchmarks or customer experience",
		"Warning: p1 of pt capacity cannot be used by partitions due to weight and/or capping assignments",
		"Note: This partition's weight indicates more capacity than its LCPs can provide; Unusable capacity is redistributed to other partitions within the pool",   // 9
		"Note: Configuration %config has some RCPs in 1 or more pools that are unusable due to LPAR configuration",  // 10
		"Warning: A partition's \"ABS Capping\" value exceeds its LCP count; The number of LCPs defined is assumed",						// 11
		"Warning: The \"ABS Capping\" value will reduce \"Minimum Capacity\"; Unusable capacity is redistributed to other uncapped partitions within the pool.",   //12
		"Warning: On %family models, best performance is obtained when the partition's logical CP count doesn't exceed the number of RCPs on a single drawer.",  //13
		"Note: This partition's LCP count exceeds the recommended number of LCPs based on the weights defined for the shared partitions within the pool.",   //14
		"Note: Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing.",
		"Note: Partition was in System Recovery Boost during the selected interval. Don't use this interval for a processor sizing.",
		"Note: Estimated Reserve Capacity is shown due to under-configured hardware. Once the hardware is completely configured to IPL'ed partitions the capacity estimate will change.",
		"Note: When a partition is within %pct of a full drawer, growth of this partition by adding engines is approaching constraints.",
		"Note: An unreliable measured SMT Benefit value has been captured from the EDF/RMF data for the selected interval."};
		
	/**
	 * The other two limits derive from this one: the copy limit is 130 × 2 = 260 and the overall
	 * limit is 130 × 3 = 390. Changing the base therefore moves both.
	 */
	public final static int MAX_PARTITIONS_ALLOWED = 130;
	public final static int MAX_PARTITIONS_ALLOWED_TO_COPY = MAX_PARTITIONS_ALLOWED * 2;	
	public final static int MAX_PARTITIONS_OVERALL = MAX_PARTITIONS_ALLOWED * 3;
	/**
	 * The valid indexes are 0 to 2. Any index of 3 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static final Color colorTable[] = {
		new Color(0, 128, 0),    //Medium Green
		new Color(120, 60, 0),   //Brown
		new Color(252, 211, 103) //Darker yellow
	};	
	
	public static Color buttonBackgroundDisabled;
	public static Color buttonBackgroundEnabled;

	/**
	 * These two values are private. Only the protected setters below write them, and the public
	 * getters return null until the matching setter has run.
	 */
	private static String customerName;
	private static String pcrVersion;
	public static String getCustomerName() {
		return customerName;
	}
	public static String getPCRVersion() {
		return pcrVersion;
	}
	/**
	 * Because the setters are protected, only classes in this package or subclasses can change the
	 * values, while any class can read them.
	 */
	protected static void setCustomerName(String customerName) {
		PCRDefaults.customerName = customerName;
	}

	protected static void setPCRVersion(String pcrVersion) {
		PCRDefaults.pcrVersion = pcrVersion;
	}


	/**
	 * This is HTML so a Swing label renders it with a smaller font. The class exposes it only
	 * through getNonStandardZAAPZIIPConfigTXT.
	 */
	private final static String NonStandardZAAPZIIPConfigTXT = "<html><font size=-1>A nonstandard zAAP/zIIP configuration is defined to the LPAR host due to a processor upgrade scenario</font></html>";

	/**
	 * LOW through HIGH index the five workload levels 0 to 4. NUMWORKLOADS is their count, so an
	 * array of that length covers indexes 0 through NUMWORKLOADS - 1.
	 */
	public static final int LOW = 0;
	public static final int LOWAVG = 1;
	public static final int AVERAGE = 2;
	public static final int AVGHIGH = 3;
	public static final int HIGH = 4;
	public static final int NUMWORKLOADS = 5;

	// Processor family indexes
	public static final int Z9BC = 0;
	/**
	 * The family indexes run from Z9BC at 0 to EMPEROR9175 at 26 with no gaps. That is 27
	 * families, so an array of length 27 holds one slot per family.
	 */
	public static final int Z9EC = 1;
	public static final int Z10BC = 2;
	public static final int Z10EC = 3;
	public static final int Z114 = 4;
	public static final int Z196 = 5;
	public static final int ZBC12 = 6;
	public static final int ZEC12 = 7;
	public static final int Z13S = 8;
	public static final int Z13 = 9;
	public static final int ROCKHOPPER2828 = 10;
	public static final int ROCKHOPPER2965 = 11;
	public static final int EMPEROR2964 = 12;
	public static final int Z14 = 13;
	public static final int EMPEROR3906 = 14;
	public static final int Z14SF = 15;
	public static final int ROCKHOPPER3907 = 16;
	public static final int Z15 = 17;
	public static final int EMPEROR8561 = 18;
	public static final int Z15SF = 19;
	public static final int ROCKHOPPER8562 = 20;
	public static final int Z16 = 21;
	public static final int EMPEROR3931 = 22;
	public static final int Z16SF = 23;
	public static final int ROCKHOPPER3932 = 24;
	public static final int Z17 = 25;
	public static final int EMPEROR9175 = 26;

	/**
	 * These view selectors use 0 to 3.
	 */
	public static final int ALLVIEW = 0;
	public static final int SELECTEDVIEW = 1;
	public static final int FAVORITESVIEW = 2;
	public static final int SIMILARVIEW = 3;

	public static String getNonStandardZAAPZIIPConfigTXT() {
		return NonStandardZAAPZIIPConfigTXT;
	}

	/**
	 * Builds the help text piece by piece and returns a new string on each call; it computes
	 * nothing itself. Runs of &nbsp; are used because HTML collapses ordinary spaces and would
	 * lose the indentation. As the text describes: 25% weight × 10 RCPs = 2.5, which rounds up to
	 * 3. Moderate then adds 2 to give 5, while Minimal stays at 3.
	 */
	public static String getExplainModerateMinimalTXT() {
		StringBuilder str = new StringBuilder();
		str.append("<html>");
		str.append("Shared LCP Count Optimization can be chosen as follows:<br><br>");
			str.append("&nbsp;&nbsp;&nbsp;Moderate: Weight% multiplied by #RCPs in pool with results rounded up to next whole number<br>");
			str.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;and incremented by 2<br><br>");
			str.append("&nbsp;&nbsp;&nbsp;Minimal: Weight% multiplied by #RCPs in pool with results rounded up to next whole number<br><br>");
			str.append("&nbsp;&nbsp;&nbsp;Note: General Purpose and IFL partitions will optimize down to no less than 2 LCPs<br>");
			str.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;for SCP for availability reasons");
		str.append("<br><br><br></html>");
		return str.toString();
	}

		/**
		 * Works the same way as the help text above: it builds HTML with <b> for the bold term and
		 * <br> for line breaks, and returns a fresh string each time.
		 */
		public static String getExplainOptimalTXT() {
			StringBuilder str = new StringBuilder();
			str.append("<html>");
			str.append("The <b>Optimal</b> shared LCP count setting utilizes the number of weight-based engines and<br>");
			str.append("no more than 1 or 2 additional LCPs, depending on the n-way, to provide the appropriate<br>");
			str.append("amount of white space, adhering to established best practices.<br><br>");
			str.append("Note: N-way partitions will optimize down to no less than 2 LCPs for SCP availability reasons.");
			str.append("<br><br></html>");
			return str.toString();
		}

	// SMT settings
	public final static String[] SMT_PARTITION_TYPES = {"zIIP","IFL (z/VM only)"};
	/**
	 * This array runs parallel to SMT_PARTITION_TYPES. Index 0 and index 1 match ZIIP_SMT_OFFSET
	 * and IFL_SMT_OFFSET, and both entries default to selected. The contents can still be changed,
	 * even though the reference is final.
	 */
	public final static boolean[] SMT_PARTITION_TYPES_SELECTED = {true,true}; // SMT default selected settings
    /**
     * The benefits are fractions: 0.25 means 25 percent and 0.20 means 20 percent.
     */
    public static final float GLOBAL_ZIIP_SMT_BENEFIT = (float)0.25;
    public static final float GLOBAL_IFL_SMT_BENEFIT = (float)0.20;
    /**
     * The array is filled in offset order, 0 then 1. It must stay declared above
     * LSPR_IFL_SMT_NUM_MODEL, because static fields initialize top to bottom and that model reads
     * this array.
     */
    public static final float GLOBAL_SMT_BENEFITS[] = {GLOBAL_ZIIP_SMT_BENEFIT, GLOBAL_IFL_SMT_BENEFIT};
    public static final int ZIIP_SMT_OFFSET = 0;
    public static final int IFL_SMT_OFFSET = 1;
	/**
	 * This is a single shared, mutable model. Every JSpinner built on it shows and changes the
	 * same value, so an edit in one spinner appears in all of them. It starts at 0, ranges from 0
	 * to 60 and steps by 1.
	 */
	public final static SpinnerNumberModel SMT_SPINNER_MODEL = 
			new SpinnerNumberModel(0,0,60,1);  // Default 0 min 0 max 60 step size 1 
	/**
	 * 0.20f × 100 gives 20.0f, and the int cast, which truncates rather than rounds, yields 20.
	 * SpinnerNumberModel throws IllegalArgumentException if the start value is outside 5 to 60, so
	 * a benefit below 0.05 or above 0.60 would make the class fail to load.
	 */
	public final static SpinnerNumberModel LSPR_IFL_SMT_NUM_MODEL = 
			new SpinnerNumberModel((int) (GLOBAL_SMT_BENEFITS[IFL_SMT_OFFSET] *100),5,60,1);  // Default 20

	
	/**
	 * These thresholds are fractions, in rising order: 0.20, 0.60, 0.70, 0.90 and 0.95.
	 */
	public final static double SMT_UTIL_MIN = .20;
	public final static double SMT_UTIL_LIMIT_IT = .70;
	public final static double SMT_SMT_UPPER_LIMIT = .60;
	public final static double SMT_SMT_MAX_LIMIT = .95;
	public final static double SMT_SMT_SOFT_LIMIT = .90;

	// SRB mode flags //
	public final static int NO_BOOST = 0;
	/**
	 * The two single boosts are separate bits (1 and 2), and ZIIP_AND_SPEED_BOOST is 1 | 2 = 3. So
	 * mode & SPEED_BOOST is nonzero for both 2 and 3.
	 */
	public final static int ZIIP_BOOST = 1;
	public final static int SPEED_BOOST = 2;
	public final static int ZIIP_AND_SPEED_BOOST = 3;
	
	/**
	 * This separate boost-kind selector (1 to 3) reuses the same numbers as the flags above, so
	 * the two groups must not be compared against each other.
	 */
	public final static int IPL_BOOST = 1;
	public final static int SHUTDOWN_BOOST = 2;
	public final static int RECOVERY_BOOST = 3;
	
	/**
	 * These are single chars, so they compare with == against a char taken from the data.
	 */
	public final static char SRB_FF_HOST = '7';
	public final static char SRB_RF_HOST = 'Z';
		
	/**
	 * These are one-letter strings, so they must be compared with equals.
	 */
	public final static String SRB_SPEED_BOOST = "S";
	public final static String SRB_ZIIP_BOOST = "I";

	public final static String sbFlyOver = "GP LCPs boosted to full speed";
	public final static String zbFlyOver = "zIIP LCPs used to assist GP workload";
		
	public final static String flyOverTextSRBInterval =  "This interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing." ;
	public final static String flyOverTextSRBIntervalSelected =  "Selected interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing." ; 
	public final static String flyOverTextSRBConfigSelected =  "Selected configuration has partition(s) in System Recovery Boost. Don't use this configuration for a processor sizing." ; 
	/**
	 * The HTML notices paint their text on #FF9F9F, which equals lightRedBackground (255, 159,
	 * 159). A white #FFFFFF font tag at the end restores the background.
	 */
	public final static String flyOverHTMLSRBIntervalSelected =  "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Selected interval has partition(s) in <b>System Recovery Boost</b>. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" ;	
	public final static String statusTextSRBIntervalSelected = "Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing." ;
	public final static String statusHTMLSRBIntervalSelected = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" ;
	public final static String statusHTMLSRBConfig = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Configuration has partition(s) in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" ;
	/**
	 * %configname is literal text in these templates. A caller must replace it with the
	 * configuration name, or it appears as written.
	 */
	public final static String loadstudyTextSRBConfig =  "<html><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>.<br>Don't use this configuration for a processor sizing.<br></html>" ;
	public final static String compareHTMLSRBConfig = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" ;
	public final static String compareTextSRBConfig = "Note: %configname has one or more partitions in System Recovery Boost. Don't use this configuration for a processor sizing." ;
	public final static String loadHTMLSRBIntervals = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" ;

	/**
	 * After NONEF, each level is an odd number of twelfths rounded to three places: 1/12 ≈ 0.083,
	 * 3/12 = 0.250, 5/12 ≈ 0.417, up to 11/12 ≈ 0.917. Neighboring levels therefore differ by
	 * about 1/6.
	 */
	public static final float NONEF = (float)0.000, SLIGHTF = (float)0.083, MINIMALF = (float)0.250,
			NOMINALF = (float).417, MODERATEF = (float)0.583, HEAVYF = (float)0.750, MAXIMALF = (float)0.917;

	/**
	 * 0.100 is a fraction, that is, ten percent.
	 */
	public static final double CAP_AT_TOP = .100;
	public static final int z16LPARKey = 130;

	/*
	 |	>>>>>>>>>>>>>>>>>>>>>>> END LPAR specifics definitions and properties<<<<<<<<<<<<
	 */

}
