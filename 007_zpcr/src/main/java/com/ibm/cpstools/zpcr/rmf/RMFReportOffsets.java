/*
 * Holds fixed column positions for cutting fields out of the text lines of RMF reports. There is
 * one table per report type or z/OS level, and the class hands a table out by report type and line
 * format. Every table is indexed first by field, then by format (0 with a carriage-control column,
 * 1 without), and each entry is a pair of numbers; the second format's numbers are mostly one less
 * than the first's. A caller turns its format choice into an index with reportFormatOffset, then
 * passes that index with a report type constant to getOffsets, which returns one pair per field in
 * table order.
 */
package com.ibm.cpstools.zpcr.rmf;

public class RMFReportOffsets {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	// report offset types
	public static final int CPU_ACTIVITY = 0;
	/**
	 * Each report type constant picks a table in getOffsets; SUMMARY_REPORT, ZOS18_REPORT_HEADER
	 * and any value without its own case all fall through to the zos 1.8 header table.
	 */
	public static final int CPU_ACTIVITY12 = 1;
	public static final int PARTITION_DETAIL = 2;
	public static final int PARTITION_DETAIL22 = 3;
	protected static final int ZOS14_REPORT_HEADER = 4;
	public static final int ZOS16_REPORT_HEADER = 5;
	public static final int ZOS18_REPORT_HEADER = 6;
	public static final int ZOS22_REPORT_HEADER = 7;
	protected static final int SUMMARY_REPORT = 8;
	public static final int MT_ANALYSIS = 9;
	public static final int PARTITION_DETAIL24 = 10;
	// constants for format used in offset arrays
	private static final int WITH_CARRIAGE_CONTROL = 0;
	/**
	 * Only 0 and 1 are valid format indexes for every table; getOffsets uses the value as
	 * offsetType, and anything else throws ArrayIndexOutOfBoundsException on the first row.
	 */
	private static final int WITHOUT_CARRIAGE_CONTROL = 1;
	// constant definitions for header offset types
	public static final int SYSTEM_ID = 0;
	public static final int PROCESSOR_TYPE = 1;
	public static final int MODEL_TYPE = 2;
	public static final int SOFTWARE_MODEL = 3;
	public static final int HARDWARE_MODEL = 4;
	public static final int SEQUENCE_CODE = 5;
	public static final int POWER_SAVE = 6;
	public static final int HIPER_DISPATCH = 7;
	public static final int PARKED_ENGINE_PERCENT = 8;
	public static final int BOOST_TYPE = 9;
	public static final int BOOST_CLASS = 10;
	// constant definitions for MT analysis offsets
	public static final int MT_CPU_TYPE = 0;
	/**
	 * The values 0 to 4 match the five rows of multiThreadingAnalysis, so they index the array
	 * that getOffsets returns for MT_ANALYSIS.
	 */
	public static final int MT_MODE = 1;
	public static final int MT_MAX_CF = 2;
	public static final int MT_CF = 3;
	public static final int MT_AVG_TD = 4;
	// partition detail offsets
	public static final int PARTITION_NAME = 0;
	/**
	 * Groups reuse the same numbers (PARTITION_NAME and NAME are both 0, WEIGHT and BOOST_TYPE24
	 * are both 2), so a constant only has meaning together with the table it indexes.
	 */
	public static final int PHYSICAL_PROCESSORS = 1;
	public static final int IMAGE_CAPACITY = 2;
	public static final int CONFIGURED_PARTITIONS = 3;
	public static final int SPECIALITY_ENGINES = 4;
	/**
	 * NAME to PARTITION_TOTAL (0 to 12) index the thirteen rows returned for PARTITION_DETAIL and
	 * PARTITION_DETAIL22. From BOOST_TYPE24 on, the 24 variants are one higher, matching the
	 * fourteen rows of partitionDetail24, which has an extra row at index 2; for example, WEIGHT
	 * is 2 but WEIGHT24 is 3.
	 */
	public static final int NAME = 0;
	public static final int STATUS = 1;
	public static final int BOOST_TYPE24 = 2;
	public static final int WEIGHT = 2;
	public static final int WEIGHT24 = 3;
	public static final int DEFINED_MSUS = 3;
	public static final int DEFINED_MSUS24 = 4;
	public static final int ACTUAL_MSUS = 4;
	public static final int ACTUAL_MSUS24 = 5;
	public static final int CAPPING = 5;
	public static final int CAPPING24 = 6;
	public static final int NUMBER_LCPS = 6;
	public static final int NUMBER_LCPS24 = 7;
	public static final int TYPE = 7;
	public static final int TYPE24 = 8;
	public static final int EFFECTIVE_DISPATCH_TIME = 8;
	public static final int EFFECTIVE_DISPATCH_TIME24 = 9;
	public static final int TOTAL_DISPATCH_TIME = 9;
	public static final int TOTAL_DISPATCH_TIME24 = 10;
	public static final int LPAR_MGMT = 10;
	public static final int LPAR_MGMT24 = 11;
	public static final int UTILIZATION = 11;
	public static final int UTILIZATION24 = 12;
	public static final int PARTITION_TOTAL = 12;
	public static final int PARTITION_TOTAL24 = 13;
	public static final int HARD_CAPPING = 0;
	public static final int ABS_HW_CAPPING = 2;
	public static final int ABS_HW_GRP_CAPPING = 4;
	// RMF Cpu offsets
	protected static final int DATE = 0;
	protected static final int START_TIME = 1;
	protected static final int INTERVAL = 2;
	protected static final int DASD_RATE = 3;
	// arrays defining RMF CPU activity report offsets
	// each fixed offset is an array indexed by report format
	private final int cpuActivity[][][] = new int[][][] { { { 48, 57 }, { 47, 56 } },
			{ { 5, 12 }, { 4, 11 } }, { { 5, 12 }, { 4, 11 } }, { { 19, 24 }, { 18, 23 } },
			{ { 36, 42 }, { 34, 41 } }, { { 56, 74 }, { 54, 73 } }, { { 90, 0 }, { 89, 0 } },
			{ { 90, 0 }, { 89, 0 } }, { { 48, 56 }, { 47, 55 } } };
	/**
	 * Has eleven rows against the nine of cpuActivity, so a row index valid for CPU_ACTIVITY12 can
	 * be out of range for CPU_ACTIVITY. Several entries here and in the other tables hold 0 as
	 * their second number, such as {59, 0}, and getOffsets passes them on unchanged.
	 */
	private final int zos12CPUActivity[][][] = new int[][][] { { { 48, 57 }, { 47, 56 } },
			{ { 12, 17 }, { 11, 16 } }, { { 5, 12 }, { 4, 11 } }, { { 12, 17 }, { 11, 16 } },
			{ { 12, 16 }, { 11, 15 } }, { { 59, 76 }, { 58, 75 } }, { { 33, 44 }, { 32, 43 } },
			{ { 59, 0 }, { 58, 0 } }, { { 48, 56 }, { 47, 55 } }, { { 56, 64 }, { 55, 63 } },
			{ { 76, 85 }, { 75, 84 } } };
	// arrays defining RMF Partition detail offsets
	// each fixed offset is an array indexed by report format
	private final int partitionDetail[][][] = new int[][][] {
			{ { 1, 11 }, new int[] { 0, 10 } }, { { 12, 15 }, { 11, 14 } }, { { 14, 19 }, { 13, 18 } },
			{ { 19, 24 }, { 18, 23 } }, { { 25, 31 }, { 24, 30 } }, { { 33, 36 }, { 32, 35 } },
			{ { 44, 50 }, { 43, 49 } }, { { 49, 55 }, { 48, 54 } }, { { 57, 71 }, { 56, 70 } },
			{ { 71, 85 }, { 70, 84 } }, { { 108, 115 }, { 107, 114 } }, { new int[] { 126, 0 }, { 125, 0 } },
			{ new int[] { 126, 0 }, { 125, 0 } } };
	// arrays defining RMF Partition detail offsets for zos 2.2
	// each fixed offset is an array indexed by report format, holding start and end
	// columns
	private final int partitionDetail22[][][] = new int[][][] {
			{ { 1, 11 }, new int[] { 0, 10 } }, { { 12, 15 }, { 11, 14 } }, { { 14, 19 }, { 13, 18 } },
			{ { 19, 24 }, { 18, 23 } }, { { 25, 31 }, { 24, 30 } }, { { 33, 40 }, { 32, 39 } },
			{ { 46, 52 }, { 45, 51 } }, { { 53, 57 }, { 52, 56 } }, { { 58, 72 }, { 57, 71 } },
			{ { 72, 86 }, { 71, 85 } }, { { 109, 116 }, { 108, 115 } }, { new int[] { 127, 0 }, { 126, 0 } },
			{ new int[] { 127, 0 }, { 126, 0 } } };
	// arrays defining RMF Partition detail offsets for zos 2.4
	// each fixed offset is an array indexed by report format, holding start and end
	// columns
	private final int partitionDetail24[][][] = new int[][][] {
			{ { 1, 11 }, new int[] { 0, 10 } }, { { 12, 13 }, { 11, 12 } }, { { 15, 16 }, { 14, 15 } },
			{ { 16, 21 }, { 15, 20 } }, { { 21, 26 }, { 20, 25 } }, { { 27, 33 }, { 26, 32 } },
			{ { 35, 42 }, { 34, 41 } }, { { 48, 54 }, { 47, 53 } }, { { 55, 59 }, { 54, 58 } },
			{ { 60, 74 }, { 59, 73 } }, { { 74, 88 }, { 73, 87 } }, { { 111, 118 }, { 110, 117 } },
			{ new int[] { 127, 0 }, { 126, 0 } }, { new int[] { 127, 0 }, { 126, 0 } } };

	/**
	 * Row 2 is built from new int[2], so both of its pairs are {0, 0} in either format.
	 */
	private final int zos14ReportHeaderInfo[][][] = new int[][][] { { { 35, 43 }, { 34, 42 } },
			{ { 41, 0 }, { 40, 0 } }, { new int[2], new int[2] }, { { 41, 0 }, { 40, 0 } },
			{ { 41, 0 }, { 40, 0 } } };

	/**
	 * This table and the zos 1.4, 1.8 and 2.2 header tables each have five rows, so every header
	 * type returns five pairs.
	 */
	private final int zos16ReportHeaderInfo[][][] = new int[][][] { { { 35, 46 }, { 34, 45 } },
			{ { 103, 0 }, { 102, 0 } }, { { 103, 0 }, { 102, 0 } }, { { 40, 45 }, { 39, 44 } },
			{ { 103, 0 }, { 102, 0 } } };

	private final int zos18ReportHeaderInfo[][][] = new int[][][] { { { 35, 46 }, { 34, 45 } },
			{ { 86, 95 }, { 85, 94 } }, { { 40, 45 }, { 39, 44 } }, { { 40, 45 }, { 39, 44 } },
			{ { 86, 0 }, { 85, 0 } } };

	private final int zos22ReportHeaderInfo[][][] = new int[][][] { { { 35, 46 }, { 34, 45 } },
			{ { 66, 72 }, { 65, 71 } }, { { 40, 45 }, { 39, 44 } }, { { 40, 45 }, { 39, 44 } },
			{ { 66, 72 }, { 65, 71 } } };

	/**
	 * Used only for MT_ANALYSIS; each row's with-carriage-control pair is one column right of its
	 * other pair, e.g. {7, 10} against {6, 9}.
	 */
	private final int multiThreadingAnalysis[][][] = new int[][][] { { { 7, 10 }, { 6, 9 } },
			{ { 17, 18 }, { 16, 17 } }, { { 24, 29 }, { 23, 28 } }, { { 37, 42 }, { 36, 41 } },
			{ { 49, 54 }, { 48, 53 } } };


	/**
	 * get report offsets
	 * 
	 * @param reportType
	 *            type of report to get offsets for
	 * @param offsetType
	 *            type of offset
	 * @return array of offset pairs for the given report format
	 */
	public int[][] getOffsets(int reportType, int offsetType) {
		// Each branch allocates fresh int[2] rows but then overwrites them with the table's own
		// inner arrays, so a caller writing into a returned pair changes what later calls on this
		// instance return.
		int offsets[][];

		// Each case copies, for every row of one table, the pair chosen by offsetType. For
		// example, getOffsets(PARTITION_DETAIL22, 1) gives row 5 as {32, 39}.
		switch (reportType) {
			case CPU_ACTIVITY:
				// arrays defining RMF report offsets
				offsets = new int[cpuActivity.length][2];
				for (int i = 0; i < cpuActivity.length; i++) {
					offsets[i] = cpuActivity[i][offsetType];
				}
				return offsets;
			case PARTITION_DETAIL:
				// arrays defining RMF Partition detail offsets
				offsets = new int[partitionDetail.length][2];
				for (int i = 0; i < partitionDetail.length; i++) {
					offsets[i] = partitionDetail[i][offsetType];
				}
				return offsets;
			case PARTITION_DETAIL22:
				// arrays defining RMF Partition detail offsets zos 2.2
				offsets = new int[partitionDetail22.length][2];
				for (int i = 0; i < partitionDetail22.length; i++) {
					offsets[i] = partitionDetail22[i][offsetType];
				}
				return offsets;
			case PARTITION_DETAIL24:
				// arrays defining RMF Partition detail offsets zos 2.4
				offsets = new int[partitionDetail24.length][2];
				for (int i = 0; i < partitionDetail24.length; i++) {
					offsets[i] = partitionDetail24[i][offsetType];
				}
				return offsets;
			case CPU_ACTIVITY12:
				// arrays defining RMF report offsets zos 1.2
				offsets = new int[zos12CPUActivity.length][2];
				for (int i = 0; i < zos12CPUActivity.length; i++) {
					offsets[i] = zos12CPUActivity[i][offsetType];
				}
				return offsets;
			// Allocates by the zos 1.6 table length but fills from the zos 1.4 table; both hold
			// five rows, so every slot is filled.
			case ZOS14_REPORT_HEADER:
				offsets = new int[zos16ReportHeaderInfo.length][2];
				for (int i = 0; i < zos14ReportHeaderInfo.length; i++) {
					offsets[i] = zos14ReportHeaderInfo[i][offsetType];
				}
				return offsets;
			case ZOS16_REPORT_HEADER:
				offsets = new int[zos16ReportHeaderInfo.length][2];
				for (int i = 0; i < zos16ReportHeaderInfo.length; i++) {
					offsets[i] = zos16ReportHeaderInfo[i][offsetType];
				}
				return offsets;
			case MT_ANALYSIS:
				offsets = new int[multiThreadingAnalysis.length][2];
				for (int i = 0; i < multiThreadingAnalysis.length; i++) {
					offsets[i] = multiThreadingAnalysis[i][offsetType];
				}
				return offsets;
			case ZOS22_REPORT_HEADER:
				offsets = new int[zos22ReportHeaderInfo.length][2];
				for (int i = 0; i < zos22ReportHeaderInfo.length; i++) {
					offsets[i] = zos22ReportHeaderInfo[i][offsetType];
				}
				return offsets;
			// Reached by SUMMARY_REPORT, ZOS18_REPORT_HEADER and any unknown report type, so a
			// wrong type still returns the five zos 1.8 header pairs instead of failing.
			default:
				offsets = new int[zos18ReportHeaderInfo.length][2];
				for (int i = 0; i < zos18ReportHeaderInfo.length; i++) {
					offsets[i] = zos18ReportHeaderInfo[i][offsetType];
				}
				return offsets;
		}
	}

	/**
	 * report format offsets
	 * 
	 * @param withCarriageControl
	 *            true if carriage control format is selected
	 * @return format offset
	 */
	public int reportFormatOffset(boolean withCarriageControl) {
		// Maps the flag to the second table index used by getOffsets: true gives 0, so
		// getOffsets(PARTITION_DETAIL, 0)[NAME] is {1, 11}; false gives 1 and {0, 10}, one column
		// to the left.
		return withCarriageControl ? WITH_CARRIAGE_CONTROL : WITHOUT_CARRIAGE_CONTROL;
	}
}
