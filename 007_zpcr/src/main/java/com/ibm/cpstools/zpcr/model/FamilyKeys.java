/*
 * Loads processor family reference tables once, in the static initializer, from two parsed text
 * resources, and answers static lookups against them. Family rows and family metric rows are
 * joined through the family metric key. Most per-family queries find the family row in
 * rowsByFamilyKey and then read a flag or value from the metric row it names. Hardware translate
 * rows are expanded, with the software model lists and CPU lists returned by LPHost and LPCPU,
 * into several TranslateProcessorDetail indexes keyed by hardware model, software model, ZPCR
 * model, GP count or machine type. The static initializer is the only code that writes the tables,
 * and its build steps read each other's output, so their order matters.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.dll.StructParser;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FamilyKeys {

	static final String copyright() {
		return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";
	}

	/**
	 * Private, so the class is reached only through its static members; it holds no instance
	 * state.
	 */
	private FamilyKeys() {

	}

	/**
	 * Builds one FamilyHeader per family row, in table order, and registers them with processors.
	 * The first row seen for each abbreviated name becomes the parent header and is added to
	 * processors. Every later row with that abbreviated name is attached to the parent as a speed
	 * header. This relies on processors answering familyHeadersContains and getFamilyHeader by
	 * abbreviated name, and on each call starting from a processors object that does not already
	 * hold these headers.
	 */
	protected static void buildFamilyPopupHeaders(Processors processors) {
		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			final FamilyHeader fh = new FamilyHeader();

			// The vendor label depends only on whether the long name starts with the literal
			// prefix tested here; every other long name gets the other label.
			fh.setVendorName(fr.getFAMILY_LONG_NAME().startsWith("LinuxONE") ? "LinuxONE" : "IBM");
			fh.setAbbrName(fr.getFAMILY_ABREVIATED_NAME());
			fh.setFamilyName(fr.getFAMILY_SHORT_NAME());
			fh.setShortName(fr.getFAMILY_POPUP_NAME());
			fh.setGeneralPurposeProcessorName(fr.getFIRST_GP_MODEL());
			fh.setIFLProcessorName(fr.getFIRST_IFL_MODEL());

			fh.setSIView(fr.getSI_ZOS_VIEW());
			fh.setMIView(fr.getMI_ZOS_VIEW());
			fh.setGPView(fr.getSI_GP_VIEW());
			fh.setIFLView(fr.getSI_IFL_VIEW());
			fh.setContemporaryView(true);
			fh.setLegacyView(true);
			// The PSG view is on only for family keys numerically above 200, so key "201" turns it
			// on and "200" does not; a non-numeric key makes Integer.parseInt throw
			// NumberFormatException here.
			fh.setPSGView(Integer.parseInt(fr.getFAMILY_KEY()) > 200);

			fh.setLongName(fr.getFAMILY_LONG_NAME());
			fh.setFamilyKey(fr.getFAMILY_KEY());
			fh.setMaxCPs(fr.getMAX_CPS());
			fh.setMaxGPs(fr.getMAX_GPS());
			// The sequence is the position of the family's first GP model in the processors list,
			// so headers can be ordered by processor order rather than table order.
			final int index = processors.findProcessorOffset(fh.generalPurposeProcessorName());
			fh.setSequence(index);

			// A parent header also lists itself as its first speed header, so iterating a parent's
			// speed headers covers every row with that abbreviated name.
			if (processors.familyHeadersContains(fr.getFAMILY_ABREVIATED_NAME())) {
				final FamilyHeader parentFH = processors.getFamilyHeader(fr.getFAMILY_ABREVIATED_NAME());

				parentFH.addSpeedFamilyHeader(fh);
			} else {
				processors.addFamilyHeader(fh);
				fh.addSpeedFamilyHeader(fh);
			}
		}
	}

	/**
	 * offset indexes familyRows in file order, the same order familyKeys returns; an offset
	 * outside 0..numberOfKeys()-1 throws IndexOutOfBoundsException.
	 */
	protected static String getFamilyHeader(int offset) {
		return familyRows.get(offset).getFAMILY_SHORT_NAME();
	}

	protected static String getFamilyKey(int offset) {
		return familyRows.get(offset).getFAMILY_KEY();
	}

	/**
	 * The tables are filled when the class is initialized, before any static method can run, so
	 * this is false only when the family table held no rows.
	 */
	protected static boolean isFamilyKeysInitialized() {
		return rowsByFamilyKey.size() > 0;
	}

	protected static int numberOfKeys() {
		return familyRows.size();
	}

	/**
	 * rowsByFamilyKey is a ConcurrentHashMap, so a null key throws NullPointerException at get. An
	 * unknown key makes get return null, and the call on that result then throws. The same holds
	 * for every key-based lookup below.
	 */
	protected static boolean gpView(String key) {
		return rowsByFamilyKey.get(key).getSI_GP_VIEW();
	}

	protected static boolean iflView(String key) {
		return rowsByFamilyKey.get(key).getSI_IFL_VIEW();
	}

	protected static boolean miView(String key) {
		if (rowsByFamilyKey.get(key) == null) {
			System.out.println(key);
		}

		return rowsByFamilyKey.get(key).getMI_ZOS_VIEW();
	}

	/**
	 * Returns one key per family row, in file order, so position i matches getFamilyKey(i) and
	 * getFamilyHeader(i).
	 */
	protected static String[] familyKeys() {
		final String[] keys = new String[familyRows.size()];
		int indx = 0;

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			keys[indx++] = fr.getFAMILY_KEY();
		}

		return keys;
	}

	/**
	 * Despite its name, this returns the abbreviated family name, the same value as
	 * findFamilyAbbrNameByKey.
	 */
	public static String familyShortName(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_ABREVIATED_NAME();

	}

	public static String familyModel(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_MODEL();
	}

	/**
	 * Returns one abbreviated name per family row, so a name repeats once for each speed class
	 * that shares it; familyAbbreviatedNames gives the de-duplicated list.
	 */
	public static String[] processorFamilyTableNames() {
		final String[] tableNames = new String[familyRows.size()];
		int indx = 0;
		for (Iterator it = familyRows.iterator(); it.hasNext();) {
			final FamilyRow fr = (FamilyRow) it.next();
			tableNames[indx++] = fr.getFAMILY_ABREVIATED_NAME();
		}

		return tableNames;
	}

	/**
	 * Two-step lookup used by most metric queries: family key to family row, then that row's
	 * metric key to the metric row. Families that share a metric key therefore share every metric
	 * value. The Set returned is the metric row's own set.
	 */
	public static Set<String> supportedSCPs(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getSCPs();
	}

	/**
	 * The array order follows the iteration order of the metric row's set.
	 */
	public static String[] supportedSCPsAsArray(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getSCPs().toArray(new String[0]);
	}

	public static String defaultzOSSCPVersion(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getDEFAULT_zOS_SCP_VERSION();
	}

	public static String defaultzVMSCPVersion(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getDEFAULT_zVM_SCP_VERSION();
	}

	public static boolean supportsZAAPonZIIP(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZAAP_ON_ZIIP();
	}

	public static boolean hiperDispatchSupported(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_HIPER_DISPATCH();
	}

	protected static boolean zvmModeSupported(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZVM_MODE();
	}

	public static boolean powerSavingModeSupported(String key) {

		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_POWER_SAVING_MODE();
	}

	/**
	 * Returns the constant 1 for every key; the key is not consulted.
	 */
	protected static int maxPowerSavingLevelsSupported(String key) {
		return MAX_POWER_SAVING_LEVELS;
	}

	/**
	 * Reads the metric row's single POWER_SAVING_FACTOR string, so the mode argument does not
	 * change the result. A value that Float.parseFloat cannot read throws NumberFormatException.
	 */
	protected static float powerSavingFactor(String key, int mode) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return Float.parseFloat(rowsByFamilyMetricKey.get(metricKey).getPOWER_SAVING_FACTOR());

	}

	/**
	 * Builds MAX_POWER_SAVING_LEVELS entries, currently one. Each factor is scaled to a percent
	 * and truncated toward zero, so a factor of "0.75" is stored as 75.
	 */
	public static int[] powerSavingFactors(String key) {
		final int[] factors = new int[MAX_POWER_SAVING_LEVELS];

		for (int i = 0; i < factors.length; i++) {
			factors[i] = (int) (powerSavingFactor(key, i) * 100);
		}

		return factors;
	}

	/**
	 * Matches cai against the same truncated percents that powerSavingFactors builds. With a
	 * factor of "0.75", cai 75 returns true and cai 76 returns false.
	 */
	public static boolean powerSavingFactorSupported(String key, int cai) {
		for (int i = 0; i < MAX_POWER_SAVING_LEVELS; i++) {
			if (cai == (int) (powerSavingFactor(key, i) * 100)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only hardware models of families whose key is at least OLDEST_HARDWARE_FAMILY_KEY are in the
	 * map, so older models also return null.
	 */
	public static String familyNameByHardwareModel(String hardwareModel) {
		if (hardwareModel == null) {
			return null;
		}
		return familyNameByHardwareModel.get(hardwareModel);
	}

	/**
	 * The map is keyed by each translate row's ZPCR_HARDWARE_MODEL and holds its HARDWARE_MODEL.
	 * The argument is matched against that ZPCR model, and the last row loaded for it wins.
	 */
	protected static String hardwareModelByFamilyName(String familyName) {
		return hardwareModelByFamilyName.get(familyName);
	}

	/**
	 * Returns true for every key, and so does edfFileSupported; neither consults the tables.
	 */
	public static boolean rmfReportSupported(String key) {
		return true;
	}

	public static boolean edfFileSupported(String key) {
		return true;
	}

	public static boolean externalStudyFileSupported(String key) {
		String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getEXTERNAL_STUDY_FILE_SUPPORT();
	}

	/**
	 * MAX_CPS is kept as text in the family row, so a non-integer value throws
	 * NumberFormatException here.
	 */
	public static int getMaxCps(String key) {
		return Integer.parseInt(rowsByFamilyKey.get(key).getMAX_CPS());
	}

	/**
	 * The set is filled from every hardware translate row in buildTranslateProcessorDetail, and
	 * also from loadHardwareModels for families at or above the oldest key.
	 */
	public static boolean isSMFHardwareModel(String model) {
		return smfHardwareModels.contains(model);
	}

	/**
	 * Reads the family row's own LPAR_REF_CONTEMPORARY_VIEW flag, not the metric row. The same
	 * flag filters familySpeedClassesForRefCPU and both reference header lists.
	 */
	public static boolean isReferenceProcessor(String key) {
		return rowsByFamilyKey.get(key).getLPAR_REF_CONTEMPORARY_VIEW();
	}

	public static boolean isZPCRFamilyModel(String model) {
		return zpcrFamilyModels.contains(model);
	}

	/**
	 * Members are the first five characters of a hardware model followed by the row's software
	 * model type, as added in buildTranslateProcessorDetail.
	 */
	public static boolean isZVMModel(String model) {
		return zvmModels.contains(model);
	}

	/**
	 * key is the first four characters of the hardware model, one character of the software model
	 * type, then the GP count, as built in buildTDBasedOnSoftwareModel. The stored value is the
	 * first software model recorded for that key.
	 */
	public static String multiBookSoftwareModel(String key) {
		return softwareModels.get(key);
	}

	protected static boolean familySupportedInZAAPEstimator(String key) {
		if (rowsByFamilyKey.get(key) == null) {
			System.out.println(key);
		}
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		if (rowsByFamilyMetricKey.get(metricKey) == null) {
			System.out.println("rbfmk: " + metricKey);
		}

		return rowsByFamilyMetricKey.get(metricKey).getZAAP_ESTIMATOR_SUPPORT();
	}

	protected static boolean supportsZAware(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZAWARE();
	}

	public static boolean supportsZAAPCPs(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZAAP_CPs();
	}

	public static boolean supportsZIIPCPs(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZIIP_CPs();
	}

	/**
	 * synchronized locks FamilyKeys.class. The tables it reads are written only during class
	 * initialization. An unknown key, a null key or an unreadable factor raises an exception; it
	 * is traced and printed, and 0 is returned.
	 */
	public static synchronized int getStandardZAAPs(String familyKey, int numberOfGPs) {
		try {

			final FamilyRow fr = rowsByFamilyKey.get(familyKey);
			final FamilyMetricRow fmr = rowsByFamilyMetricKey.get(fr.getFAMILY_METRIC_KEY());

			if (!fmr.getSUPPORTS_ZAAP_CPs()) {
				return 0;
			}

			// The product is truncated toward zero: 10 GPs with a factor that converts to 0.5 give
			// 5, and 3 GPs with 0.5 give 1.
			return (int) ((double) numberOfGPs * CFloat.toFloat(fmr.getSTANDARD_ZAAP_FACTOR()));
		} catch (Exception ex) {
			new zPCRTrace(ex);
			ex.printStackTrace();
			return 0;
		}

	}

	/**
	 * Uses the same locking and the same exception-to-0 handling as getStandardZAAPs.
	 */
	public static synchronized int getStandardZIIPs(String familyKey, int numberOfGPs) {

		try {

			final FamilyRow fr = rowsByFamilyKey.get(familyKey);
			final FamilyMetricRow fmr = rowsByFamilyMetricKey.get(fr.getFAMILY_METRIC_KEY());

			if (!fmr.getSUPPORTS_ZIIP_CPs()) {
				return 0;
			}

			final double std_zIIP_Factor = CFloat.toFloat(fmr.getSTANDARD_ZIIP_FACTOR());

			// A positive factor scales the GP count, truncating toward zero. A factor of zero or
			// below instead allows MAX_CPS minus one whenever there is at least one GP: MAX_CPS
			// "40" gives 39 for any positive numberOfGPs, and 0 GPs gives 0.
			if (std_zIIP_Factor > 0) {
				return (int) (numberOfGPs * std_zIIP_Factor);
			} else {
				return (numberOfGPs > 0) ? CInteger.toInteger(fr.getMAX_CPS()) - 1 : 0;
			}

		} catch (Exception ex) {
			new zPCRTrace(ex);
			ex.printStackTrace();
			return 0;
		}
	}

	protected static boolean supportsIFLCPs(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_IFL_CPs();
	}

	/**
	 * Reads the family row, not the metric row. The same flag decides which translate rows
	 * buildTranslateProcessorDetail puts into htrowsBySMFHWModel.
	 */
	public static boolean requiresAtLeast1GP(String key) {
		return rowsByFamilyKey.get(key).getNON_ZERO_GP_REQUIRED();
	}

	protected static boolean supportsICFCPs(String key) {

		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ICF_CPs();
	}

	public static boolean supportsCPUMF(String key) {

		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_CPU_MF();
	}

	/**
	 * The family's CPU MF counters describe a two level cache (L1MP, L2LP, L2RP, MEMP).
	 */
	public static boolean cpumfTwoLevelCacheFormat(String key) {
		return familyMetricRow(key).getCPUMF_FORMAT_TYPE().equals(PCRDefaults.CPUMF_TWO_LEVEL_CACHE_FORMAT);
	}

	/**
	 * The family's CPU MF counters describe a four level cache (L1MP, L3P, L4LP, L4RP, MEMP).
	 */
	public static boolean cpumfFourLevelcacheFormat(String key) {
		return familyMetricRow(key).getCPUMF_FORMAT_TYPE().equals(PCRDefaults.CPUMF_FOUR_LEVEL_CPUMF_FORMAT);
	}

	/**
	 * The cache metric values are kept as text in the metric row. Each getter here parses with
	 * Float.parseFloat, which throws NumberFormatException on blank or non-numeric text.
	 */
	public static float getL1MPLow(String key) {
		return Float.parseFloat(familyMetricRow(key).getL1MP_LOW());
	}

	public static float getL1MPAvg(String key) {
		return Float.parseFloat(familyMetricRow(key).getL1MP_AVERAGE());
	}

	public static float getMEMP(String key) {
		return Float.parseFloat(familyMetricRow(key).getMEMP());
	}

	public static float getRNIFactor(String key) {
		return Float.parseFloat(familyMetricRow(key).getRNI_FACTOR());
	}

	public static float getL2LP(String key) {
		return Float.parseFloat(familyMetricRow(key).getL2LP());
	}

	public static float getL2RP(String key) {
		return Float.parseFloat(familyMetricRow(key).getL2RP());
	}

	public static float getL3P(String key) {
		return Float.parseFloat(familyMetricRow(key).getL3P());
	}

	public static float getL4LP(String key) {
		return Float.parseFloat(familyMetricRow(key).getL4LP());
	}

	public static float getL4RP(String key) {
		return Float.parseFloat(familyMetricRow(key).getL4RP());
	}

	/**
	 * Small partitions of the family (up to smallLPExceptionCPs logical CPs) get the small-LP
	 * capacity exception; a value of 0 means the family has none.
	 */
	public static boolean isSmallLPException(String key) {
		return smallLPExceptionCPs(key) > 0;
	}

	public static int smallLPExceptionCPs(String key) {
		// The text is trimmed before parsing, so " 4 " reads as 4 and makes isSmallLPException
		// true. "0" makes it false, and blank text throws NumberFormatException.
		return Integer.parseInt(familyMetricRow(key).getSMALL_LP_EXCEPTION().trim());
	}

	/**
	 * Shared by the cache metric getters. It returns null when the family's metric key has no
	 * metric row, and the caller's dereference then throws.
	 */
	private static FamilyMetricRow familyMetricRow(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey);
	}

	public static boolean supportsABSCapping(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ABS_CAPPING();
	}

	public static boolean supportsMultiThread(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_MULTI_THREAD();
	}

	public static boolean supportsKVM(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_KVM();
	}

	public static boolean supportsZACI(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZACI();
	}

	public static boolean supportsSSC(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_SSC();
	}

	public static boolean supportsSRBSpeedBoost(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getSRB_SPEED();

	}

	public static boolean supportsSRBzIIPBoost(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return rowsByFamilyMetricKey.get(metricKey).getSRB_zIIP();
	}

	/**
	 * The SMT benefit defaults are stored as text and parsed with Float.parseFloat on each call.
	 */
	public static float getZIIPSMTBenefitDefault(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return Float.parseFloat(rowsByFamilyMetricKey.get(metricKey).getZIIP_SMT_BENEFIT_DEFAULT());
	}

	public static float getIFLSMTBenefitDefault(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		return Float.parseFloat(rowsByFamilyMetricKey.get(metricKey).getIFL_SMT_BENEFIT_DEFAULT());
	}

	/**
	 * MAX_ICFS is parsed from the family row's text on each call.
	 */
	public static int getMaxICFCPs(String key) {
		return Integer.parseInt(rowsByFamilyKey.get(key).getMAX_ICFS());
	}

	public static String getTerminology(String key) {
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getTERMINOLOGY();
	}

	/**
	 * Maps the terminology text to a code by exact, case-sensitive match: "N/A" gives 0, "Book" 1
	 * and "Drawer" 2.
	 */
	public static int getTerminologyInt(String key) {
		final String term = getTerminology(key);

		if (term.equals("N/A")) {
			return 0;
		} else if (term.equals("Book")) {
			return 1;
		} else if (term.equals("Drawer")) {
			return 2;
		}

		// should not happen
		return -1;
	}

	public static String getZeroGPModelName(String key) {
		return rowsByFamilyKey.get(key).getZERO_GP_MODEL();
	}

	/**
	 * Returns the list stored in the table, not a copy, so changes made by a caller change the
	 * table. An unknown family name returns null.
	 */
	public static List<String> hardwareModelsByFamilyName(String familyName) {
		return hardwareModelsByFamilyName.get(familyName);
	}

	/**
	 * The table key is the family name and the hardware model joined with no separator, as built
	 * in buildHardwareTables, so a bare hardware model finds nothing.
	 */
	public static List<String> softwareModelsByHardwareModel(String hardwareModel) {
		return softwareModelsByHardwareModel.get(hardwareModel);
	}

	/**
	 * Relies on file order: the first hardware translate row is treated as the newest. An empty
	 * table throws IndexOutOfBoundsException.
	 */
	public static String mostRecentProcessorModel() {
		// just return the first record in this to get the most recent processor model
		return hardwareTranslateRows.get(0).getZPCR_HARDWARE_MODEL();
	}

	/**
	 * Measures how far a family's technology level lies below that of the first family row.
	 * Differences of 1 or less are returned as they are, and larger ones are capped at 2. With a
	 * current level of 14, a family at 14 gives 0, at 13 gives 1, at 11 gives 2, and one at 15
	 * gives -1.
	 */
	public static int technologyLevel(String key) {
		final String currentTechMetricKey = familyRows.get(0).getFAMILY_METRIC_KEY();
		final String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();
		final int currentTechnologyLevel = Integer
				.parseInt(rowsByFamilyMetricKey.get(currentTechMetricKey).getTECHNOLOGY_LEVEL());
		final int technologyLevel = Integer.parseInt(rowsByFamilyMetricKey.get(metricKey).getTECHNOLOGY_LEVEL());
		final int level = currentTechnologyLevel - technologyLevel;
		return level <= 1 ? level : 2;
	}

	/**
	 * Unlike technologyLevel, this returns the raw TECHNOLOGY_LEVEL of the family, and it writes
	 * the key and metric key to standard output.
	 */
	public static int getTechnologyLevel(int key) {
		System.out.print("key: " + key);
		final String metricKey = rowsByFamilyKey.get(Integer.toString(key)).getFAMILY_METRIC_KEY();

		System.out.println(", metricKey: " + metricKey);

		return Integer.parseInt(rowsByFamilyMetricKey.get(metricKey).getTECHNOLOGY_LEVEL());

	}

	/**
	 * Exact string comparison against the family's LAST_GP_MODEL; a null processor gives false.
	 */
	protected static boolean lastGPProcessorInFamily(String processor, String familyKey) {
		return rowsByFamilyKey.get(familyKey).getLAST_GP_MODEL().equals(processor);
	}

	protected static boolean lastIFLProcessorInFamily(String processor, String familyKey) {
		return rowsByFamilyKey.get(familyKey).getLAST_IFL_MODEL().equals(processor);
	}

	/**
	 * The key is a hardware model followed by a suffix taken from an LPCPU entry, as built in
	 * buildTranslateProcessorDetail. Only GP counts up to the row's maximum GP count were stored
	 * under this key.
	 */
	public static TranslateProcessorDetail translateProcessorDetail(String key) {
		return translateProcessorDetailBasedOnKey.get(key);
	}

	/**
	 * Holds one detail per ZPCR model, built by buildTDBasedOnZPCRModel with the last software
	 * model of the family and the GP count set to the maximum.
	 */
	public static TranslateProcessorDetail translateProcessorDetailBasedOnZPCRModel(String processor) {
		return translateProcessorDetailBasedOnZPCRModel.get(processor);
	}

	/**
	 * For each software model, holds the detail built for the lowest GP count that resolved to it.
	 */
	public static TranslateProcessorDetail translateProcessorDetailBasedOnSoftwareModel(String processor) {
		return translateProcessorDetailBasedOnSoftwareModel.get(processor);
	}

	/**
	 * For each hardware model, holds the detail of the first translate row loaded for it.
	 */
	public static TranslateProcessorDetail translateProcessorDetailBasedOnHardwareModel(String processor) {
		return translateProcessorDetailBasedOnHardwareModel.get(processor);
	}

	/**
	 * Builds the key from the first six characters of softwareModel, then "00", then cps exactly
	 * as passed: "ABCD-E12" with cps "7" gives "ABCD-E007". softwareModel must have at least six
	 * characters, or substring throws.
	 */
	public static TranslateProcessorDetail translateProcessorDetailBasedOnMaxCPs(String softwareModel, String cps) {
		final String key = softwareModel.substring(0, 6) + "00" + cps;
		return translateProcessorDetailBasedOnMaxCPs.get(key);
	}

	/**
	 * First looks up the hardware model joined with a software model suffix. A software model
	 * longer than seven characters is reduced to its sixth character plus "00", so "ABCD-E12"
	 * becomes "E00". A shorter one is used whole.
	 */
	public static TranslateProcessorDetail translateProcessorDetailBasedOnHWModelType(String hardwareModel,
			String softwareModel, String maxPUs) {
		String key = hardwareModel
				+ (softwareModel.length() > "0000000".length() ? softwareModel.substring(5, 6) + "00" : softwareModel);
		TranslateProcessorDetail value = translateProcessorDetailBasedOnHWType.get(key);
		if (value == null) {
			// When the direct lookup misses and no usable maxPUs was given, a default maximum is
			// chosen from a fixed list keyed by the machine type. A machine type not in the list
			// keeps maxPUs as given.
			if ((maxPUs == null) || "0".equals(maxPUs)) {
				// fall back to a default maximum by machine type
				String machineType = hardwareModel.substring(0, 4);
				if (machineType.equals("3907")) {
					maxPUs = "30";
				} else if (machineType.equals("8561")) {
					maxPUs = "190";
				} else if (machineType.equals("8562")) {
					maxPUs = "65";
				} else if (machineType.equals("3931")) {
					maxPUs = "200";
				} else if (machineType.equals("3932")) {
					maxPUs = "68";
				} else if (machineType.equals("9175")) {
					maxPUs = "208";
				} else if (machineType.equals("9176")) {
					maxPUs = "82";
				}

			}

			// The retry key places "(Max" + maxPUs + ")" between the hardware model and the same
			// suffix, matching the "(...)" form that hardware models in the translate table can
			// carry.
			key = hardwareModel + "(Max" + maxPUs + ")"
					+ (softwareModel.length() > "0000000".length() ? softwareModel.substring(5, 6) + "00" : softwareModel);
			value = translateProcessorDetailBasedOnHWType.get(key);

		}
		return value;
	}

	/**
	 * When several rows share the five-character model and type, the last detail written is the
	 * one returned.
	 */
	public static TranslateProcessorDetail translateProcessorDetailBasedOnZVMHWModelType(String zvmHardwareModel) {
		return translateProcessorDetailBasedOnZVMHWType.get(zvmHardwareModel);
	}

	/**
	 * Returns abbreviated names, not short names, for family rows whose MI_ZOS_VIEW flag is set.
	 * Duplicates are kept when several rows share one.
	 */
	public static String[] familyShortNames() {
		final List<String> fNames = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			if (fr.getMI_ZOS_VIEW()) {
				fNames.add(fr.getFAMILY_ABREVIATED_NAME());
			}
		}

		return fNames.toArray(new String[0]);
	}

	/**
	 * De-duplicates while keeping the order of first appearance. The List.contains check is
	 * linear, so the cost grows with the square of the row count.
	 */
	public static String[] familyAbbreviatedNames() {
		final List<String> fNames = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			if (!fNames.contains(fr.getFAMILY_ABREVIATED_NAME())) {
				fNames.add(fr.getFAMILY_ABREVIATED_NAME());
			}
		}

		return fNames.toArray(new String[0]);
	}

	/**
	 * Keeps names that start with a lowercase "z" and contain none of the four listed substrings.
	 */
	public static String[] familyAbbreviatedNamesZSystems() {
		final List<String> fNames = new ArrayList<String>();
		// get all names and exclude linux and some z ones
		final String[] abbrNames = familyAbbreviatedNames();
		for (String name : abbrNames) {
			if (name.startsWith("z") && (!name.contains("900")) && (!name.contains("800")) && (!name.contains("990"))
					&& (!name.contains("890"))) {
				fNames.add(name);
			}
		}

		return fNames.toArray(new String[0]);
	}

	/**
	 * Keeps every name not starting with a lowercase "z", so the two filtered lists together do
	 * not cover the names the previous method excludes.
	 */
	public static String[] familyAbbreviatedNamesLinuxONE() {
		final List<String> fNames = new ArrayList<String>();
		// get all names and exclude z ones
		final String[] abbrNames = familyAbbreviatedNames();
		for (String name : abbrNames) {
			if (!name.startsWith("z")) {
				fNames.add(name);
			}
		}

		return fNames.toArray(new String[0]);
	}

	/**
	 * The estimator flag is read from the metric row of the first family row seen for each
	 * abbreviated name. Later rows with that name are skipped before their own flag is checked.
	 */
	public static String[] familyZAAPEligibleAbbreviatedNames() {
		final List<String> fNames = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			if (!fNames.contains(fr.getFAMILY_ABREVIATED_NAME())) {
				final FamilyMetricRow fmr = rowsByFamilyMetricKey.get(fr.getFAMILY_METRIC_KEY());
				if (fmr.getZAAP_ESTIMATOR_SUPPORT()) {
					fNames.add(fr.getFAMILY_ABREVIATED_NAME());
				}
			}
		}

		return fNames.toArray(new String[0]);

	}

	/**
	 * Lists the short name of every family row sharing the abbreviated name, in file order; an
	 * unknown abbreviated name throws NullPointerException.
	 */
	public static String[] familySpeedClasses(String abbrFamilyName) {
		final ArrayList<String> speeds = new ArrayList<String>();
		final Iterator<FamilyRow> it = rowByFamilyAbbrName.get(abbrFamilyName).iterator();
		while (it.hasNext()) {
			final FamilyRow row = it.next();
			speeds.add(row.getFAMILY_SHORT_NAME());
		}
		return speeds.toArray(new String[0]);

	}

	public static String[] familySpeedClassesForRefCPU(String abbrFamilyName) {
		final ArrayList<String> speeds = new ArrayList<String>();
		final Iterator<FamilyRow> it = rowByFamilyAbbrName.get(abbrFamilyName).iterator();
		while (it.hasNext()) {
			final FamilyRow row = it.next();
			if (row.getLPAR_REF_CONTEMPORARY_VIEW()) {
				speeds.add(row.getFAMILY_SHORT_NAME());
			}
		}
		return speeds.toArray(new String[0]);

	}

	public static String getFamilySpeedClass(String key) {
		final FamilyRow familyRow = rowsByFamilyKey.get(key);
		return familyRow.getFAMILY_SHORT_NAME();
	}

	/**
	 * htrowsBySMFHWModel holds only rows whose family does not require a non-zero GP count, so any
	 * other hardware model gives null.
	 */
	public static String getNoGCPZPCRModelFromSMFHWModel(String model) {
		final HardwareTranslateRow htr = htrowsBySMFHWModel.get(model);

		if (htr == null) {
			return null;
		}

		return htr.getZPCR_HARDWARE_MODEL();
	}

	/**
	 * cps does not enter the lookup. The result is the last software model of the family, as
	 * stored by buildTDBasedOnZPCRModel; an unknown processor throws NullPointerException at td.
	 */
	public static String translateZPCRModelToSoftwareModel(String processor, int cps) {
		final TranslateProcessorDetail td = translateProcessorDetailBasedOnZPCRModel
				.get(processor);

		return td.softwareModel();

	}

	public static String findFamilyLongNameByKey(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_LONG_NAME();
	}

	/**
	 * Reads the same map and column as findFamilyLongNameByKey, so both return the same value.
	 */
	public static String findCP3KFamilyLongNameByKey(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_LONG_NAME();
	}

	public static String findFamilyShortNameByKey(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_SHORT_NAME();
	}

	public static String findFamilyAbbrNameByKey(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_ABREVIATED_NAME();
	}

	/**
	 * When several rows share a long name, the last row loaded wins.
	 */
	public static String findFamilyKeyByLongName(String familyName) {
		return rowsByFamilyLongName.get(familyName).getFAMILY_KEY();
	}

	@Deprecated
	public static String findCP3KFamilyKeyByLongName(String familyName) {
		// rowsByCP3KFamilyLongName is filled with exactly the same keys and rows as
		// rowsByFamilyLongName, so this matches findFamilyKeyByLongName.
		return rowsByCP3KFamilyLongName.get(familyName).getFAMILY_KEY();
	}

	// returns null when the short name is unknown
	public static String findFamilyKeyByShortName(String familyName) {
		FamilyRow fr = rowsByFamilyShortName.get(familyName);
		return (fr == null) ? null : fr.getFAMILY_KEY();
	}

	/**
	 * rowsByFamilyAbbrName keeps the first row for each abbreviated name, so this returns the key
	 * of the first speed class in file order.
	 */
	public static String findFamilyKeyByShortProcessorFamilyName(String familyName) {
		return rowsByFamilyAbbrName.get(familyName).getFAMILY_KEY();
	}

	/**
	 * The last row loaded with this model wins; an unknown model throws NullPointerException.
	 */
	public static String findFamilyKeyByProcessorModel(String model) {
		return rowsByFamilyModel.get(model).getFAMILY_KEY();
	}

	public static String findProcessorFamilyNameByFamilyKey(String key) {
		return rowsByFamilyKey.get(key).getFAMILY_ABREVIATED_NAME();
	}

	/**
	 * Resolves the family through the first row of the abbreviated name. It returns a one-element
	 * array holding that row's SI_ZOS_VIEW flag.
	 */
	public static Boolean[] getValidViewsByProcessorFamilyName(String processorFamilyTableName) {
		final String key = findFamilyKeyByShortProcessorFamilyName(processorFamilyTableName);
		final FamilyRow familyRow = rowsByFamilyKey.get(key);
		final Boolean[] validViews = new Boolean[1];
		for (int i = 0; i < 1; i++) {
			switch (i) {
			case 0:
				validViews[i] = familyRow.getSI_ZOS_VIEW();
				break;
			default:
			}
		}

		return validViews;

	}

	/**
	 * Uses the same first-row resolution, then reads the metric row's SI_DEFAULT_VIEW.
	 */
	public static Boolean getDefaultViewByProcessorFamilyName(String processorFamilyTableName) {
		final String key = findFamilyKeyByShortProcessorFamilyName(processorFamilyTableName);
		String metricKey = rowsByFamilyKey.get(key).getFAMILY_METRIC_KEY();

		return rowsByFamilyMetricKey.get(metricKey).getSI_DEFAULT_VIEW();
	}

	/**
	 * Returns the family short names of all family rows, in table order.
	 * 
	 * @return a list of family short names, duplicates included
	 */
	public static List<String> getLPARHostFamilyHeaders() {
		final ArrayList<String> headers = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			headers.add(fr.getFAMILY_SHORT_NAME());
		}

		return headers;
	}

	/**
	 * Long names in the same order as getLPARHostFamilyHeaders, one per row, so the two lists line
	 * up by index.
	 */
	public static List<String> getLPARHostLongFamilyHeaders() {
		final ArrayList<String> headers = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			headers.add(fr.getFAMILY_LONG_NAME());
		}

		return headers;
	}

	/**
	 * Yields the same list as getLPARReferenceProcessorFamilyHeaders: distinct abbreviated names
	 * of reference rows, in first-seen order.
	 */
	public static String[] getReferenceProcessorFamilyHeaders() {
		final ArrayList<String> headers = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			if (!headers.contains(fr.getFAMILY_ABREVIATED_NAME()) && fr.getLPAR_REF_CONTEMPORARY_VIEW()) {
				headers.add(fr.getFAMILY_ABREVIATED_NAME());
			}
		}

		return headers.toArray(new String[0]);
	}

	public static String[] getLPARReferenceProcessorFamilyHeaders() {
		final ArrayList<String> headers = new ArrayList<String>();

		final Iterator<FamilyRow> it = familyRows.iterator();
		while (it.hasNext()) {
			final FamilyRow fr = it.next();
			if (fr.getLPAR_REF_CONTEMPORARY_VIEW()) {
				if (!headers.contains(fr.getFAMILY_ABREVIATED_NAME())) {
					headers.add(fr.getFAMILY_ABREVIATED_NAME());
				}
			}
		}

		return headers.toArray(new String[0]);
	}

	/**
	 * Views 0 and 1 both use SI_ZOS_VIEW, view 2 uses SI_IFL_VIEW, and any other view returns
	 * false without touching the tables.
	 */
	public static boolean validSIFamilyKey(String familyKey, int view) {
		boolean rc = false;
		switch (view) {
		case 0:
		case 1:
			rc = rowsByFamilyKey.get(familyKey).getSI_ZOS_VIEW();
			break;
		case 2:
			rc = rowsByFamilyKey.get(familyKey).getSI_IFL_VIEW();
			break;
		default:
		}

		return rc;
	}

	/**
	 * Returns one short name per qualifying family row, in file order. type picks the pool whose
	 * support flag must be set, and zaapEstimator narrows the choice further for type 3 and the
	 * default case.
	 */
	public static String[] getFamilyHeadersByPool(int type, boolean zaapEstimator) {
		final ArrayList<String> headers = new ArrayList<String>();

		switch (type) {
		case 3: // GCP/zAAP family header subset
			for (FamilyRow fr : familyRows) {
				final FamilyMetricRow fmr = rowsByFamilyMetricKey.get(fr.getFAMILY_METRIC_KEY());
				// For type 3 with the estimator, a row qualifies when the estimator supports it
				// and it has either zAAP CPs or zAAP-on-zIIP. Without the estimator, only zAAP CP
				// support counts.
				if (zaapEstimator && fmr.getZAAP_ESTIMATOR_SUPPORT() && (fmr.getSUPPORTS_ZAAP_CPs()
						|| fmr.getSUPPORTS_ZAAP_ON_ZIIP())) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				} else if (!zaapEstimator && fmr.getSUPPORTS_ZAAP_CPs()) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				}
			}
			break;
		case 4: // GCP/zIIP family headers
			for (FamilyRow fr : familyRows) {
				final String metricKey = fr.getFAMILY_METRIC_KEY();
				if (rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ZIIP_CPs()) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				}
			}
			break;
		case 1: // ifl family headers
			for (FamilyRow fr : familyRows) {
				final String metricKey = fr.getFAMILY_METRIC_KEY();
				if (rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_IFL_CPs()) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				}
			}
			break;
		case 2: // ICF family headers
			for (FamilyRow fr : familyRows) {
				final String metricKey = fr.getFAMILY_METRIC_KEY();
				if (rowsByFamilyMetricKey.get(metricKey).getSUPPORTS_ICF_CPs()) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				}
			}
			break;
		default:
			for (FamilyRow fr : familyRows) {
				final FamilyMetricRow fmr = rowsByFamilyMetricKey.get(fr.getFAMILY_METRIC_KEY());
				// Every row qualifies when zaapEstimator is false; when it is true, only rows
				// whose metric row has estimator support qualify.
				if (zaapEstimator && fmr.getZAAP_ESTIMATOR_SUPPORT()) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				} else if (!zaapEstimator) {
					headers.add(fr.getFAMILY_SHORT_NAME());
				}
			}
		}

		return headers.toArray(new String[0]);
	}

	/**
	 * Returns the max suffix recorded for a machine type, such as "(Max..)".
	 * 
	 * @param model the first four characters of a hardware model
	 * @return the recorded suffix or null
	 */
	public static String getMaxForHardwareModel(String model) {
		// The map holds the first "(...)" suffix seen per four-character prefix, and only for
		// families at or above OLDEST_HARDWARE_FAMILY_KEY.
		return smfHardwareModelMaxes.get(model);
	}

	/**
	 * Unknown keys return null; the mapping comes only from the second resource file.
	 */
	public static String translateOldFamilyKey(String oldKey) {
		return translateOldToNewFamilyKeys.get(oldKey);
	}

	/**
	 * Keys above 10000 are first reduced by 10000, then compared with 900: "10950" becomes 950 and
	 * gives true, while "850" gives false. A non-numeric key throws NumberFormatException.
	 */
	public static boolean z16OrLater(String familyKey) {
		int fk = Integer.parseInt(familyKey);
		if (fk > 10000f) {
			fk -= 10000;
		}

		if (fk > 900) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Family rows in file order; the index-based getters, familyKeys and technologyLevel depend on
	 * this order.
	 */
	private static final List<FamilyRow> familyRows;
	/**
	 * A ConcurrentHashMap, like rowsByFamilyMetricKey, so lookups with a null key throw
	 * NullPointerException rather than returning null.
	 */
	private static final Map<String, FamilyRow> rowsByFamilyKey;
	/**
	 * In this map and the long name, CP3K long name and model maps, the last row loaded for a key
	 * wins, and no collision is reported.
	 */
	private static final Map<String, FamilyRow> rowsByFamilyShortName;
	private static final Map<String, FamilyRow> rowsByFamilyLongName;
	private static final Map<String, FamilyRow> rowsByCP3KFamilyLongName;
	private static final Map<String, FamilyRow> rowsByFamilyModel;
	/**
	 * Keeps the first row for each abbreviated name, while rowByFamilyAbbrName keeps every row for
	 * it in file order.
	 */
	private static final Map<String, FamilyRow> rowsByFamilyAbbrName;
	private static final Map<String, ArrayList<FamilyRow>> rowByFamilyAbbrName;

	private static final List<FamilyMetricRow> familyMetricRows;
	/**
	 * Metric rows by metric key; a repeated key keeps the last row loaded.
	 */
	private static final Map<String, FamilyMetricRow> rowsByFamilyMetricKey;

	private static final List<HardwareTranslateRow> hardwareTranslateRows;
	/**
	 * Hardware translate rows keyed by hardware model, holding only rows of families that do not
	 * require a non-zero GP count.
	 */
	private static final Map<String, HardwareTranslateRow> htrowsBySMFHWModel;
	private static final Map<String, String> familyNameByHardwareModel; // used to get family name for HW model
	private static final Map<String, String> hardwareModelByFamilyName;
	/**
	 * Values are ArrayLists that buildHardwareTables may extend in place when a family name
	 * appears in more than one run of rows.
	 */
	private static final Map<String, List<String>> hardwareModelsByFamilyName;
	private static final Map<String, List<String>> softwareModelsByHardwareModel;

	/**
	 * Keyed by four-character hardware model prefix, one type character and GP count; the first
	 * software model stored for a key is kept.
	 */
	private static final Map<String, String> softwareModels; // used for MultiBook Models
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnKey;
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnSoftwareModel;
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnZPCRModel;
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnHardwareModel;
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnMaxCPs;
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnHWType;
	private static final Map<String, TranslateProcessorDetail> translateProcessorDetailBasedOnZVMHWType;

	/**
	 * smfHardwareModels, zpcrFamilyModels and zvmModels are membership sets filled during the
	 * table build and read by the is... checks.
	 */
	private static final Set<String> smfHardwareModels;
	private static final Map<String, String> smfHardwareModelMaxes;
	private static final Set<String> zpcrFamilyModels;
	private static final Set<String> zvmModels;

	private static final Map<String, String> translateOldToNewFamilyKeys;

	private static final int NUMBER_OF_LSPR_TABLE_VIEWS = 1;

	/**
	 * Sets the length of the array from powerSavingFactors and the loop bound in
	 * powerSavingFactorSupported.
	 */
	private static final int MAX_POWER_SAVING_LEVELS = 1;

	/**
	 * Family keys below this value are left out of the hardware-model name tables and the max
	 * suffix table in loadHardwareModels.
	 */
	private static final int OLDEST_HARDWARE_FAMILY_KEY = 241;

	/**
	 * A letter's position here encodes the tens digit of GP counts of 100 and above, as used by
	 * getGcps and formatNumCPs.
	 */
	private static final String constAlpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	static {
		// Every table is created before loading starts, because the declarations above have no
		// initializers and the builders below write into these fields. The numeric constructor
		// arguments are initial capacities only.
		familyRows = new ArrayList<FamilyRow>();
		rowsByFamilyKey = new ConcurrentHashMap<String, FamilyRow>();
		rowsByFamilyShortName = new HashMap<String, FamilyRow>();
		rowsByFamilyLongName = new HashMap<String, FamilyRow>();
		rowsByCP3KFamilyLongName = new HashMap<String, FamilyRow>();
		rowsByFamilyModel = new HashMap<String, FamilyRow>();
		rowsByFamilyAbbrName = new HashMap<String, FamilyRow>();
		rowByFamilyAbbrName = new HashMap<String, ArrayList<FamilyRow>>();

		familyMetricRows = new ArrayList<FamilyMetricRow>();
		rowsByFamilyMetricKey = new ConcurrentHashMap<String, FamilyMetricRow>();

		hardwareTranslateRows = new ArrayList<HardwareTranslateRow>();
		htrowsBySMFHWModel = new HashMap<String, HardwareTranslateRow>();
		familyNameByHardwareModel = new HashMap<String, String>(50);
		hardwareModelByFamilyName = new HashMap<String, String>(50);
		hardwareModelsByFamilyName = new HashMap<String, List<String>>(50);
		softwareModelsByHardwareModel = new HashMap<String, List<String>>(50);

		softwareModels = new HashMap<String, String>(1200);
		translateProcessorDetailBasedOnKey = new HashMap<String, TranslateProcessorDetail>(1000);
		translateProcessorDetailBasedOnSoftwareModel = new HashMap<String, TranslateProcessorDetail>(1000);
		translateProcessorDetailBasedOnZPCRModel = new HashMap<String, TranslateProcessorDetail>(1000);
		translateProcessorDetailBasedOnHardwareModel = new HashMap<String, TranslateProcessorDetail>(1000);
		translateProcessorDetailBasedOnMaxCPs = new HashMap<String, TranslateProcessorDetail>(1000);
		translateProcessorDetailBasedOnHWType = new HashMap<String, TranslateProcessorDetail>(1000);
		translateProcessorDetailBasedOnZVMHWType = new HashMap<String, TranslateProcessorDetail>(1000);
		smfHardwareModels = new HashSet<String>(50);
		smfHardwareModelMaxes = new HashMap<String, String>(50);
		zpcrFamilyModels = new HashSet<String>(100);
		zvmModels = new HashSet<String>(20);

		translateOldToNewFamilyKeys = new HashMap<String, String>(50);

		// The order is required. Family rows must exist before loadHardwareModels matches
		// translate rows to them by short name. Hardware translate rows must be loaded before the
		// three detail builders iterate them. buildHardwareTables reads the first translate row,
		// so the translate table must not be empty.
		final StructParser sp = new StructParser(new String[] { "FAMKEYS.TXT" });
		createFamilyRows(sp);
		createFamilyMetricRows(sp);
		loadHardwareModels(sp);
		buildTranslateProcessorDetail();
		buildTDBasedOnSoftwareModel();
		buildTDBasedOnZPCRModel();
		buildHardwareTables();

		// The old-to-new family key table is parsed from a separate resource, and no other table
		// depends on it.
		final StructParser sp2 = new StructParser(new String[] { "TRANSLATEFAMKEY.TXT" });
		buildTranslateFamilyKey(sp2);
	}

	/**
	 * Each String[] row from the "familyTableEntries" section becomes one FamilyRow, indexed in
	 * file order.
	 */
	private static void createFamilyRows(StructParser sp) {
		for (String[] row : sp.get("familyTableEntries")) {
			final FamilyRow fr = new FamilyRow(row);
			createFamilyRowDetails(fr);
		}

	}

	/**
	 * Indexes one family row under its key, short name, long name, model and abbreviated name, and
	 * finally appends it to familyRows. A repeated family key silently replaces the earlier row in
	 * rowsByFamilyKey but both stay in familyRows.
	 */
	private static void createFamilyRowDetails(FamilyRow fr) {
		rowsByFamilyKey.put(fr.getFAMILY_KEY(), fr);
		putToHashMapWithCheckingFamilyRow("rowsByFamilyShortName", rowsByFamilyShortName, fr.getFAMILY_SHORT_NAME(),
				fr);
		putToHashMapWithCheckingFamilyRow("rowsByFamilyLongName", rowsByFamilyLongName, fr.getFAMILY_LONG_NAME(), fr);
		putToHashMapWithCheckingFamilyRow("rowsByCP3KFamilyLongName", rowsByCP3KFamilyLongName,
				fr.getFAMILY_LONG_NAME(), fr);
		putToHashMapWithCheckingFamilyRow("rowsByFamilyModel", rowsByFamilyModel, fr.getFAMILY_MODEL(), fr);
		// keep the first row for each abbreviated name
		if (!rowsByFamilyAbbrName.containsKey(fr.getFAMILY_ABREVIATED_NAME()))
			putToHashMapWithCheckingFamilyRow("rowsByFamilyAbbrName", rowsByFamilyAbbrName,
					fr.getFAMILY_ABREVIATED_NAME(), fr);
		putToHashMapWithCheckingFamilyRows("rowByFamilyAbbrName", rowByFamilyAbbrName, fr.getFAMILY_ABREVIATED_NAME(),
				fr);
		familyRows.add(fr);
	}

	/**
	 * Metric rows come from the "familyMetrics" section; family rows refer to them only by metric
	 * key, so their order in the file does not matter for lookups.
	 */
	private static void createFamilyMetricRows(StructParser sp) {
		for (String[] row : sp.get("familyMetrics")) {
			final FamilyMetricRow fmr = new FamilyMetricRow(row);
			createFamilyMetricRowDetails(fmr);
		}
	}

	private static void createFamilyMetricRowDetails(FamilyMetricRow fmr) {
		rowsByFamilyMetricKey.put(fmr.getFAMILY_METRIC_KEY(), fmr);
		familyMetricRows.add(fmr);
	}

	/**
	 * For each translate row, builds one TranslateProcessorDetail per CP count from 0 to MAX_CPS,
	 * with the software model chosen from the family's list. The details are filed into the key,
	 * max-CP, hardware type and z/VM type indexes. Both the software model list and the LPCPU
	 * entries come from LPHost and LPCPU for the row's ZPCR hardware model.
	 */
	private static void buildTranslateProcessorDetail() {

		for (HardwareTranslateRow htr : hardwareTranslateRows) {
			final String familyKey = LPHost.getFamilyKey(htr.getZPCR_HARDWARE_MODEL());

			final Object[] processors = LPHost.getSoftwareModelsProcessorList(familyKey);
			String[] lpcpu = LPCPU.findLPCPU(LPHost.getGeneralPurposeProcessorModel(htr.getZPCR_HARDWARE_MODEL()));
			final int maxCPs = htr.getMAX_CPS();
			final int maxGPs = htr.getMAX_GP_CPS();
			smfHardwareModels.add(htr.getHARDWARE_MODEL());
			zpcrFamilyModels.add(htr.getZPCR_HARDWARE_MODEL());

			// Only families that may run with zero GPs feed the lookup used by
			// getNoGCPZPCRModelFromSMFHWModel.
			if (!rowsByFamilyKey.get(familyKey).getNON_ZERO_GP_REQUIRED()) {
				putToHashMapWithCheckingHTRow("htrowsBySMFHWModel", htrowsBySMFHWModel, htr.getHARDWARE_MODEL(), htr);
			}

			// When the first LPCPU entry contains "n/a", list position 0 is not a usable zero-GP
			// entry. adjuster then shifts software model positions down by one, so GP count k uses
			// processors[k - 1].
			boolean usesZeroCPModel = (lpcpu[0].contains("n/a")) ? true : false;

			int adjuster = (usesZeroCPModel) ? 1 : 0;
			for (int k = 0; k < maxCPs + 1; k++) {
				String key = htr.getHARDWARE_MODEL();
				final TranslateProcessorDetail td = new TranslateProcessorDetail();
				td.setZPCRHardwareModel(htr.getZPCR_HARDWARE_MODEL());
				td.setHardwareModel(htr.getHARDWARE_MODEL());
				int j = k;
				// CP counts past the end of the software model list are clamped. With 4 models and
				// adjuster 0, any k from 4 upward gives j = 3; with adjuster 1 it gives j = 4. In
				// both cases j - adjuster is 3, the last model.
				if (k >= processors.length) {
					j = processors.length - (1 - adjuster);
				}
				// A count above the maximum GP count reuses the entry at maxGPs - adjuster,
				// floored at 0. With adjuster 0, maxGPs 3 and 10 models, k = 5 maps to
				// processors[3].
				int index;
				if (j <= maxGPs)
					index = j - adjuster;
				else
					index = (maxGPs - adjuster < 0) ? 0 : maxGPs - adjuster;

				// Clamps the LPCPU position to its last entry: with 5 entries, k = 7 uses entry 4.
				int s = (k >= lpcpu.length - 1) ? lpcpu.length - 1 : k;

				// index is -1 only for k = 0 when adjuster is 1, so that count is skipped and the
				// "n/a" entry is never used to build a key.
				if (index != -1) {
					// The detail key is the hardware model followed by the LPCPU entry from its
					// sixth character on.
					key = key + lpcpu[s].substring(5);

					if (index == -1) {
						System.out.println(processors[0] + ", " + processors[1]);
					}

					td.setSoftwareModel((String) processors[index]);
					td.setCECModel(htr.getHARDWARE_MODEL().substring(0, 4));
					td.setCECType(htr.getSOFTWARE_MODEL_TYPE());
					td.setZVMModel(td.cecModel() + "-" + td.cecType());
					td.setMaxCPs(maxCPs);
					td.setMaxGPs(maxGPs);
					td.setGPs(k);

					// Counts above the maximum GP count still reach the max-CP and type indexes
					// below, but not the key index.
					if (k <= maxGPs) {
						putToHashMapWithCheckingTPD("translateProcessorDetailBasedOnKey",
								translateProcessorDetailBasedOnKey, key, td);
					}

					// The max-CP key keeps the first detail for each count. The hardware type key
					// keeps only the first detail built for the row, the lowest usable count.
					final String maxCPKey = htr.getHARDWARE_MODEL().substring(0, 5) + htr.getSOFTWARE_MODEL_TYPE()
							+ CInteger.toString(k);
					if (!translateProcessorDetailBasedOnMaxCPs.containsKey(maxCPKey)) {
						translateProcessorDetailBasedOnMaxCPs.put(maxCPKey, td);
					}

					// determine if we need to put the HW Model/ SW model in the hash map
					final String hwModelType = htr.getHARDWARE_MODEL() + htr.getSOFTWARE_MODEL_TYPE();
					if (!translateProcessorDetailBasedOnHWType.containsKey(hwModelType)) {
						translateProcessorDetailBasedOnHWType.put(hwModelType, td);
					}
					// This index is written on every count without collision reporting, so it ends
					// holding the last detail built for that model and type.
					String zvmModel = htr.getHARDWARE_MODEL().substring(0, 5) + htr.getSOFTWARE_MODEL_TYPE();
					putToHashMapWithCheckingTPD("translateProcessorDetailBasedOnZVMHWType",
							translateProcessorDetailBasedOnZVMHWType, zvmModel, td);
					zvmModels.add(zvmModel);
				}

			}
		}
	}

	/**
	 * Derives the GP count encoded in a software model string, with a separate fixed-position rule
	 * for each four-character machine type. Strings longer than eight characters yield 0. For the
	 * machine types not named in the branches, a string of eight or fewer characters must have at
	 * least eight, or substring throws StringIndexOutOfBoundsException.
	 */
	private static int getGcps(String sProc) {
		if (sProc.length() > 8) {
			// if the model is a _L model. Determine if it has 0 gcps
			if (sProc.endsWith("_L"))
				return 0;
			else {
				// Should not happen
				System.out.println("Yikes I got a " + sProc);
				return 0;
			}
		} else {
			// The first named type reads one digit at position 5. The second reads positions 6–7,
			// taking only the digit after a leading "C". The third reads one digit at position 7,
			// or gives 0 for a letter.
			final String type = sProc.substring(0, 4);
			if (type.equals("2086"))
				return Integer.parseInt(sProc.substring(5, 6)); // number of GCPs
			else if (type.equals("2064")) {
				final String pr = sProc.substring(6, 8);
				if (pr.startsWith("C")) {
					return Integer.parseInt(pr.substring(1, 2));
				} else {
					return Integer.parseInt(pr);
				}
			} else if (type.equals("2066")) {
				final String pr = sProc.substring(7, 8);
				if (Character.isDigit(pr.charAt(0)))
					return Integer.parseInt(sProc.substring(7, 8));
				else
					return 0;
			} else {
				// Two digits at positions 6–7 are read directly, so "05" gives 5. A leading letter
				// uses the rule below, so "B3" gives 100 + 1 * 10 + 3 = 113.
				final String pr = sProc.substring(6, 8);
				if (Character.isDigit(pr.charAt(0)))
					return Integer.parseInt(pr);
				else {
					// a letter in the tens position stands for 100 + 10 * its alphabet offset
					final String c = pr.substring(0, 1);
					final int indx = constAlpha.indexOf(c);

					final int lastD = Integer.parseInt(pr.substring(1, 2));
					return 100 + ((indx) * 10) + lastD;
				}
			}
		}
	}

	/**
	 * Inverse of the letter rule in getGcps: 113 gives ones 3 and tens 11 - 10 = 1, so "B" + "3" =
	 * "B3". Counts below 100 use the two-wide form from CInteger.toString. Counts of 360 or more
	 * run past "Z", and substring throws.
	 */
	public static String formatNumCPs(int k) {
		if (k < 100)
			return CInteger.toString(k, 2);
		else {
			final int ones = k % 10;
			final int tens = (k / 10) - 10;
			return constAlpha.substring(tens, tens + 1) + CInteger.toString(ones, 1);
		}
	}

	/**
	 * For each translate row and each GP count from 0 (or 1) up to the maximum, picks the last
	 * software model whose encoded GP count does not exceed the count. It records the first detail
	 * per software model and the first model per short key in softwareModels.
	 */
	private static void buildTDBasedOnSoftwareModel() {
		for (HardwareTranslateRow htr : hardwareTranslateRows) {
			final String familyKey = LPHost.getFamilyKey(htr.getZPCR_HARDWARE_MODEL());
			final Object[] processors = LPHost.getSoftwareModelsProcessorList(familyKey);
			final int maxCPs = htr.getMAX_CPS();
			final int maxGPs = htr.getMAX_GP_CPS();

			// The list starts with a zero-GP model when its first entry has "00" at positions 6–7,
			// or when it equals the one listed literal; only then does the loop start at count 0.
			boolean hasNoGCPModel = ((String) processors[0]).substring(6, 8).equals("00");

			if ("2086-070".equals(processors[0]))
				hasNoGCPModel = true;

			for (int k = (hasNoGCPModel) ? 0 : 1; k <= maxGPs; k++) {
				int j;
				final TranslateProcessorDetail td = new TranslateProcessorDetail();
				td.setZPCRHardwareModel(htr.getZPCR_HARDWARE_MODEL());
				td.setHardwareModel(htr.getHARDWARE_MODEL());
				// Starts at the model at list position k, clamped to the list end, then steps back
				// while the model's GP count exceeds k. With models encoding 1, 2, 4 and 5 GPs and
				// k = 3, j goes from 4 to 3 to 2, and the 2-GP model is chosen.
				j = k + 1;
				j = (j > processors.length) ? processors.length : j;
				// step back to the last model whose GCP count does not exceed k
				while (j > 1 && getGcps((String) processors[j - 1]) > k)
					--j;

				final String softwareModel = (String) processors[j - 1];

				// The check fails only when even the first model encodes more GPs than k, so such
				// counts are left out of both tables.
				if (k >= getGcps(softwareModel)) {
					td.setSoftwareModel(softwareModel);
					td.setCECModel(htr.getHARDWARE_MODEL().substring(0, 4));
					td.setCECType(htr.getSOFTWARE_MODEL_TYPE());
					td.setZVMModel(td.cecModel() + "-" + td.cecType());
					td.setIFLICFOnlyModel(htr.getIFL_ICF_MODEL());
					td.setMaxCPs(maxCPs);
					td.setMaxGPs(maxGPs);
					td.setGPs(k);

					if (!translateProcessorDetailBasedOnSoftwareModel.containsKey(softwareModel))
						translateProcessorDetailBasedOnSoftwareModel.put(softwareModel, td);

					// The short key is the four-character machine type, one character of the
					// software model type and the GP count. The type character is at position 1
					// for three-character family keys starting with "11", and at position 0
					// otherwise.
					String key = htr.getHARDWARE_MODEL().substring(0, 4);
					int nextKeyPart = 0;
					if ((familyKey.length() == 3) && (familyKey.startsWith("11"))) {
						nextKeyPart = 1;
					}
					key = key + htr.getSOFTWARE_MODEL_TYPE().substring(nextKeyPart, nextKeyPart + 1);

					key = key + CInteger.toString(k);
					// no duplicates
					if (!softwareModels.containsKey(key))
						softwareModels.put(key, softwareModel);

				}
			}
		}
	}

	/**
	 * Builds one detail per translate row describing the row at its full GP count, using the last
	 * software model in the family list as the top model.
	 */
	private static void buildTDBasedOnZPCRModel() {

		for (HardwareTranslateRow htr : hardwareTranslateRows) {
			final String familyKey = LPHost.getFamilyKey(htr.getZPCR_HARDWARE_MODEL());
			final Object[] processors = LPHost.getSoftwareModelsProcessorList(familyKey);
			final int maxCPs = htr.getMAX_CPS();
			final int maxGPs = htr.getMAX_GP_CPS();
			final TranslateProcessorDetail td = new TranslateProcessorDetail();
			td.setZPCRHardwareModel(htr.getZPCR_HARDWARE_MODEL());
			td.setHardwareModel(htr.getHARDWARE_MODEL());
			final String softwareModel = (String) processors[processors.length - 1];
			td.setSoftwareModel(softwareModel);
			td.setCECModel(htr.getHARDWARE_MODEL().substring(0, 4));
			td.setCECType(htr.getSOFTWARE_MODEL_TYPE());
			td.setZVMModel(td.cecModel() + "-" + td.cecType());
			// The IFL/ICF-only model is the hardware model alone when the row has no IFL/ICF
			// model, otherwise hardware model + "/" + IFL/ICF model.
			td.setIFLICFOnlyModel(htr.getIFL_ICF_MODEL().equals("") ? td.hardwareModel()
					: td.hardwareModel() + "/" + htr.getIFL_ICF_MODEL());
			td.setMaxCPs(maxCPs);
			td.setMaxGPs(maxGPs);
			td.setGPs(maxGPs);

			// The ZPCR model index reports collisions and keeps the last row. The hardware model
			// index keeps the first row.
			putToHashMapWithCheckingTPD("translateProcessorDetailBasedOnZPCRModel",
					translateProcessorDetailBasedOnZPCRModel, htr.getZPCR_HARDWARE_MODEL(), td);

			if (!translateProcessorDetailBasedOnHardwareModel.containsKey(htr.getHARDWARE_MODEL()))
				translateProcessorDetailBasedOnHardwareModel.put(htr.getHARDWARE_MODEL(), td);

		}
	}

	/**
	 * Groups consecutive translate rows by family name. Each row's GP-count-to-software-model list
	 * goes into softwareModelsByHardwareModel under family name + hardware model. The hardware
	 * models of each run of rows go into hardwareModelsByFamilyName.
	 */
	private static void buildHardwareTables() {
		List<String> swm = new ArrayList<String>();
		List<String> hwm = new ArrayList<String>();

		// Reads the first row to seed the current family, so an empty translate table throws
		// IndexOutOfBoundsException.
		String familyName = hardwareTranslateRows.get(0).getFAMILY_NAME();
		String softwareKey = "";
		for (HardwareTranslateRow htr : hardwareTranslateRows) {
			final String familyKey = LPHost.getFamilyKey(htr.getZPCR_HARDWARE_MODEL());
			final Object[] processors = LPHost.getSoftwareModelsProcessorList(familyKey);
			final int maxGPs = htr.getMAX_GP_CPS();

			// Position k - 1 in the list gives the software model for k GPs, clamped to the last
			// model when the family list is shorter than the GP count.
			for (int k = 1; k <= maxGPs; k++) {
				final int j = (k > processors.length) ? processors.length : k;
				final String softwareModel = (j <= maxGPs) ? (String) processors[j - 1]
						: (String) processors[maxGPs - 1];
				swm.add(softwareModel);

			}

			// A row in the current family adds its hardware model to the running list. A row in a
			// new family first stores the finished list under the previous family name, then
			// starts a new list with this row.
			if (familyName.equals(htr.getFAMILY_NAME())) {
				softwareKey = familyName + htr.getHARDWARE_MODEL();
				putToHashMapWithCheckingList("softwareModelsByHardwareModel", softwareModelsByHardwareModel, softwareKey,
						swm);
				swm = new ArrayList<String>();
				hwm.add(htr.getHARDWARE_MODEL());
			} else {
				putToHashMapWithCheckingList("hardwareModelsByFamilyName", hardwareModelsByFamilyName, familyName, hwm);
				familyName = htr.getFAMILY_NAME();
				softwareKey = familyName + htr.getHARDWARE_MODEL();
				putToHashMapWithCheckingList("softwareModelsByHardwareModel", softwareModelsByHardwareModel, softwareKey,
						swm);

				swm = new ArrayList<String>();
				hwm = new ArrayList<String>();
				hwm.add(htr.getHARDWARE_MODEL());
			}
		}

		// Stores the last run, which the loop never closes. Runs of rows A, A, B end with A
		// holding two hardware models and B one. A family name that returns later is merged into
		// its earlier list.
		putToHashMapWithCheckingList("hardwareModelsByFamilyName", hardwareModelsByFamilyName, familyName, hwm);
	}

	/**
	 * Always stores the entry, so the last write wins. It prints a collision to standard output
	 * only for map names not in the suppressed list.
	 */
	private static void putToHashMapWithCheckingString(String name, Map<String, String> map, String key,
			String entry) {
		final Object result = map.put(key, entry);
		if ("famKeysByProcessorModel".equals(name)) {
			// collision test suppressed
		} else if ("familyNameByHardwareModel".equals(name)) {
			// collision test suppressed
		} else if ("hardwareModelByFamilyName".equals(name)) {
			// collision test suppressed
		} else if ("multiDrawerModels".equals(name)) {
			// collision test suppressed
		} else {
			// default is checking for collision

			if (result != null) {
				System.out.println("Collision with entry in " + name + ". Key is <" + key + ">");
				System.out.println(" values are " + entry + " & " + result);
			}
		}
	}

	/**
	 * Last write wins. A collision prints both details field by field, except in the z/VM type
	 * index, where repeats are expected.
	 */
	private static void putToHashMapWithCheckingTPD(String name, Map<String, TranslateProcessorDetail> map, String key,
			TranslateProcessorDetail entry) {
		final TranslateProcessorDetail result = map.put(key, entry);
		if ("translateProcessorDetailBasedOnZVMHWType".equals(name)) {
			// test suppressed for this hashmap
		} else // default is checking for collision
			if (result != null) {
				System.out.println("Collision with entry in " + name + ". Key is <" + key + ">  TranslateProcessorDetail");
				System.out.println(" software model is " + entry.softwareModel() + " and was " + result.softwareModel());
				System.out.println(" hardware model is " + entry.hardwareModel() + " and was " + result.hardwareModel());
				System.out.println(" cecmodel is " + entry.cecModel() + " and was " + result.cecModel());
				System.out.println(" cec type is " + entry.cecType() + " and was " + result.cecType());
				System.out.println(" family Name is " + entry.familyName() + " and was " + result.familyName());
				System.out.println(" gps is " + entry.gps() + " and was " + result.gps());
				System.out.println(" maxCPs is " + entry.maxCPs() + " and was " + result.maxCPs());
				System.out.println(" maxGPs is " + entry.maxGPs() + " and was " + result.maxGPs());
				System.out.println(" zpcrHardwareModel is " + entry.zpcrHardwareModel() + " and was "
						+ result.zpcrHardwareModel());
			}
	}

	/**
	 * For hardwareModelsByFamilyName, a repeated key appends the new models to the stored list in
	 * place. Every other map replaces the list and prints a collision.
	 */
	private static void putToHashMapWithCheckingList(String name, Map<String, List<String>> map, String key,
			List<String> entry) {
		if ("hardwareModelsByFamilyName".equals(name)) {
			if (!map.containsKey(key)) {
				map.put(key, entry);
			} else {
				List<String> e = map.get(key);
				e.addAll(entry);
			}
		} else {
			final List<String> result = map.put(key, entry);
			if (result != null) {
				System.out.println("Collision with entry in " + name + ". Key is <" + key + ">  List<String>");

			}
		}

	}

	/**
	 * Last write wins. The four named maps replace silently, and any other map prints a collision.
	 */
	private static void putToHashMapWithCheckingFamilyRow(String name, Map<String, FamilyRow> map, String key,
			FamilyRow entry) {
		final FamilyRow result = map.put(key, entry);
		if ("rowsByFamilyModel".equals(name)) {
			// test suppressed
		} else if ("rowsByFamilyShortName".equals(name)) {
			// test suppressed
		} else if ("rowsByFamilyLongName".equals(name)) {
			// test suppressed
		} else if ("rowsByCP3KFamilyLongName".equals(name)) {
			// test suppressed
		} else {
			// default is checking for collision
			if (result != null) {
				System.out.println("Collision with entry in " + name + ". Key is <" + key + ">  List<String>");
			}

		}
	}

	/**
	 * Appends entry to the list stored for key, creating the list on first use, so each list keeps
	 * every row in file order.
	 */
	private static void putToHashMapWithCheckingFamilyRows(String name, Map<String, ArrayList<FamilyRow>> map,
			String key, FamilyRow entry) {
		ArrayList<FamilyRow> processors = new ArrayList<FamilyRow>();
		if (map.containsKey(key)) {
			processors = map.get(key);
		}

		processors.add(entry);
		map.put(key, processors);

	}

	/**
	 * Last write wins and any replaced row is reported on standard output.
	 */
	private static void putToHashMapWithCheckingHTRow(String name, Map<String, HardwareTranslateRow> map, String key,
			HardwareTranslateRow entry) {
		final HardwareTranslateRow result = map.put(key, entry);

		if (result != null) {
			System.out.println("Collision with entry in " + name + ". Key is <" + key + ">  List<String>");
		}
	}

	/**
	 * Appends every translate row to hardwareTranslateRows. Only rows whose family name matches a
	 * loaded family short name, with a family key at or above OLDEST_HARDWARE_FAMILY_KEY, also
	 * fill the name tables, the max suffix table and two membership sets.
	 */
	private static void loadHardwareModels(StructParser sp) {

		for (String[] row : sp.get("hardwareTranslateTable")) {
			final HardwareTranslateRow htr = new HardwareTranslateRow(row);
			hardwareTranslateRows.add(htr);
			// Family name matching uses rowsByFamilyShortName, which createFamilyRows must already
			// have filled.
			final FamilyRow fr = rowsByFamilyShortName.get(htr.getFAMILY_NAME());

			// FamilyRow found
			if (fr != null) {
				final int familyKey = Integer.parseInt(fr.getFAMILY_KEY());
				// Integer.parseInt runs during class initialization, so a non-numeric family key
				// makes the whole class fail to initialize.
				if (familyKey >= OLDEST_HARDWARE_FAMILY_KEY) {
					putToHashMapWithCheckingString("hardwareModelByFamilyName", hardwareModelByFamilyName,
							htr.getZPCR_HARDWARE_MODEL(), htr.getHARDWARE_MODEL());
					putToHashMapWithCheckingString("familyNameByHardwareModel", familyNameByHardwareModel,
							htr.getHARDWARE_MODEL(), htr.getFAMILY_NAME());

					// remember the first "(...)" max suffix seen for each machine type
					final String hardwareModel = htr.getHARDWARE_MODEL();
					// For each four-character machine type, keeps the first hardware model suffix
					// starting at "(", such as "(Max..)"; later rows of that type do not replace
					// it.
					if ((hardwareModel.indexOf("(") != -1)
							&& (!smfHardwareModelMaxes.containsKey(hardwareModel.substring(0, 4)))) {
						smfHardwareModelMaxes.put(hardwareModel.substring(0, 4),
								hardwareModel.substring(hardwareModel.indexOf("(")));
					}

					smfHardwareModels.add(hardwareModel);
					zpcrFamilyModels.add(htr.getZPCR_HARDWARE_MODEL());
				}
			}
		}

	}

	/**
	 * Column 0 is the old family key and column 1 the new one; a repeated old key keeps the last
	 * row.
	 */
	private static void buildTranslateFamilyKey(StructParser sp) {
		for (String[] row : sp.get("familyKeysTranslateTable")) {
			translateOldToNewFamilyKeys.put(row[0], row[1]);
		}
	}

}
