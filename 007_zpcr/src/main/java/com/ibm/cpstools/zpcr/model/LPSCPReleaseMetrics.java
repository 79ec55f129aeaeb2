/*
 * Wraps one raw String[] row, for example a line of spreadsheet data, that describes a single SCP
 * release, and exposes each column through a getter that reads a fixed index. Getters come in
 * three kinds. String getters return the cell unchanged. int getters run Integer.parseInt on every
 * call. boolean getters are true only when the cell is exactly "1". convertMe wraps each array of
 * a list in a new object and keeps the list's order. The constructor keeps the caller's array
 * itself, so later changes to that array show through every getter.
 */
package com.ibm.cpstools.zpcr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * LPSCPReleaseMetrics - an object that reflects all of the properties of a
 * single SCP release.
 * 
 */

public class LPSCPReleaseMetrics {
    /**
     * Package-private, so other classes in the package can read the cells directly. Columns run
     * from 0 to 36, so the array needs at least 37 entries; on a shorter row, any getter whose
     * column is past its end throws ArrayIndexOutOfBoundsException.
     */
    String[] row;

    /**
     * Each constant is the column position of one field. If the columns of the source data are
     * reordered, these numbers must change to match, because every getter reads only its own
     * index.
     */
    private static final int SCP_KEY = 0;
    private static final int CURRENT_LSPR_RELEASE = 1;
    private static final int RMF_SCP_NAME = 2;
    private static final int RMF_REPORT_VERSION = 3;
    private static final int RMF_INTERNAL_RELEASE = 4;
    private static final int LPAR_SCP_NAME = 5;
    private static final int OLD_STUDY_FILE_SCP_NAMES = 6;
    private static final int LPAR_REF_CPS_ALLOWED = 7;
    private static final int MAX_CPS_ALLOWED = 8;
    private static final int MAX_LCPS_ALLOWED = 9;
    /**
     * This column is read by getMAX_LCPS_ALLOWED_Z13, whose name leaves out the _NOSMT suffix.
     */
    private static final int MAX_LCPS_ALLOWED_Z13_NOSMT = 10;
    private static final int MAX_LCPS_ALLOWED_Z14_SMT = 11;
    private static final int MAX_LCPS_ALLOWED_Z14_NOSMT = 12;
    private static final int LPAR_MAX_ZAAP_CPS_ALLOWED = 13;
    private static final int LPAR_MAX_ZIIP_CPS_ALLOWED = 14;
    private static final int SCP_SUPPORTS_ZAAPS = 15;
    private static final int SCP_SUPPORTS_ZIIPS = 16;
    private static final int SCP_SUPPORTS_IFLS = 17;
    private static final int MAX_CPS_DISPLAYED_SI_LSPRTABLES = 18;
    private static final int SCP_SUPPORTED_ON_GPs = 19;
    private static final int SCP_SUPPORTED_ON_IFL = 20;
    private static final int SCP_SUPPORTED_ON_ICF = 21;
    private static final int SCP_SUPPORTS_SMT = 22;
    
    /**
     * Positions carry on from 22 without a gap, up to 36 for EDF_FILE_SUPPORT.
     */
    private static final int SUPPORTS_SRB_SPEED = 23;
    private static final int SUPPORTS_SRB_zIIP = 24;
    private static final int LSPR_VIEW = 25;
    private static final int SUPPORTED_IN_LPARVIEW = 26;
    private static final int DEFAULT_GP_SCP = 27;
    private static final int DEFAULT_IFL_SCP = 28;
    private static final int DEFAULT_ICF_SCP = 29;
    private static final int NON_LSPR_MEASURED_SCP = 30;
    private static final int ZCP3000_AVAILABLE_SCPs = 31;
    private static final int ITRR_EXCEPTION = 32;
    private static final int USE_NWAY_INCLUSION = 33;
    private static final int RMF_REPORT_SUPPORT = 34;
    private static final int RMF_REPORT_PARKED_ENGINES_SUPPORT = 35;
    private static final int EDF_FILE_SUPPORT = 36;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Northwind Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
    }

    /**
     * Creates the row from the spreadsheet raw data input
     * @param row
     */
    public LPSCPReleaseMetrics(String[] row) {
        // There is no length or null check here, so a short or null row fails only later, when a
        // getter touches it.
        this.row = row;
    }

    /**
     * Converts the List<String[]> to a List<LPSCPReleaseMetrics>
     * @param listOfStrings - the list of rows of String arrays.
     * @return List<LPSCPReleaseMetrics> - a list containing the converted list.
     */
    public static List<LPSCPReleaseMetrics>convertMe(List<String[]>listOfStrings){
        // Sized to the input so the list never grows. A null listOfStrings throws
        // NullPointerException, and an empty one gives an empty list.
        List<LPSCPReleaseMetrics> rtn = new ArrayList<LPSCPReleaseMetrics>(listOfStrings.size());

        for (String[] item : listOfStrings) {
            rtn.add(new LPSCPReleaseMetrics(item));
        }

        return rtn;
    }

    /**
     * 
     * @return the scp number key
     */
    public String getSCP_KEY() {
        // Returns the cell as stored, which may be null or empty if the source array holds such a
        // value.
        return row[SCP_KEY];
    }

    public String getCURRENT_LSPR_RELEASE() {
        return row[CURRENT_LSPR_RELEASE];
    }

    public String getRMF_SCP_NAME() { 
        return row[RMF_SCP_NAME] ;
    }

    public String getRMF_REPORT_VERSION() { 
        return row[RMF_REPORT_VERSION];
    }

    /**
     * @return String - the RMF internal release.
     */
    public String getRMF_INTERNAL_RELEASE() { 
        return row[RMF_INTERNAL_RELEASE];
    }

    public String getLPAR_SCP_NAME() {
        return row[LPAR_SCP_NAME];
    }
    

    public String getOLD_STUDY_FILE_SCP_NAMES() {
        return row[OLD_STUDY_FILE_SCP_NAMES];
    }

    public int getLPAR_REF_CPS_ALLOWED() {
        // Parsed again on every call. "5" gives 5, while "", " 5" or "5.0" throw
        // NumberFormatException, so the numeric columns must hold plain integer text.
        return Integer.parseInt(row[LPAR_REF_CPS_ALLOWED]);
    }

    public int getMAX_CPS_ALLOWED() {
        return Integer.parseInt(row[MAX_CPS_ALLOWED]);
    }

    public int getMAX_LCPS_ALLOWED() {
        return Integer.parseInt(row[MAX_LCPS_ALLOWED]);
    }

    /**
     * Reads the MAX_LCPS_ALLOWED_Z13_NOSMT column, at position 10.
     */
    public int getMAX_LCPS_ALLOWED_Z13() {
        return Integer.parseInt(row[MAX_LCPS_ALLOWED_Z13_NOSMT]);
    }

    public int getMAX_LCPS_ALLOWED_Z14_SMT() {
        return Integer.parseInt(row[MAX_LCPS_ALLOWED_Z14_SMT]);
    }

    public int getMAX_LCPS_ALLOWED_Z14_NOSMT() {
        return Integer.parseInt(row[MAX_LCPS_ALLOWED_Z14_NOSMT]);
    }

    public int getLPAR_MAX_ZAAP_CPS_ALLOWED() {
        return Integer.parseInt(row[LPAR_MAX_ZAAP_CPS_ALLOWED]);
    }

    public int getLPAR_MAX_ZIIP_CPS_ALLOWED() {
        return Integer.parseInt(row[LPAR_MAX_ZIIP_CPS_ALLOWED]);
    }

    public boolean getSCP_SUPPORTS_ZAAPS() {
        // "1".equals is used instead of calling equals on the cell, so a null cell gives false
        // instead of throwing. "0", "", " 1" and "true" also give false. The same rule holds for
        // every boolean getter below.
        return "1".equals(row[SCP_SUPPORTS_ZAAPS]);
    }

    public boolean getSCP_SUPPORTS_ZIIPS() {
        return "1".equals(row[SCP_SUPPORTS_ZIIPS]);
    }

    public boolean getSCP_SUPPORTS_IFLS() {
        return "1".equals(row[SCP_SUPPORTS_IFLS]);
    }

    public int getMAX_CPS_DISPLAYED_SI_LSPRTABLES() {
        return Integer.parseInt(row[MAX_CPS_DISPLAYED_SI_LSPRTABLES]);
    }

    public boolean getSCP_SUPPORTED_ON_GPs() {
        return "1".equals(row[SCP_SUPPORTED_ON_GPs]);
    }

    public boolean getSCP_SUPPORTED_ON_IFL() {
        return "1".equals(row[SCP_SUPPORTED_ON_IFL]);
    }

    public boolean getSCP_SUPPORTED_ON_ICF() {
        return "1".equals(row[SCP_SUPPORTED_ON_ICF]);
    }

    public boolean getSCP_SUPPORTS_SMT() {
        return "1".equals(row[SCP_SUPPORTS_SMT]);
    }

	/**
	 * Reads the SUPPORTS_SRB_SPEED column, at position 23, although the getter name leaves out
	 * SUPPORTS.
	 */
	public boolean getSRB_SPEED() {
        return  "1".equals(row[SUPPORTS_SRB_SPEED]);
    }

    public boolean getSRB_zIIP() {
        return  "1".equals(row[SUPPORTS_SRB_zIIP]);
    }

    public boolean getLSPR_VIEW() {
        return  "1".equals(row[LSPR_VIEW]);
    }

    public boolean getSUPPORTED_IN_LPARVIEW() {
        return  "1".equals(row[SUPPORTED_IN_LPARVIEW]);
    }

    public boolean getDEFAULT_GP_SCP() {
        return  "1".equals(row[DEFAULT_GP_SCP]);
    }

    public boolean getDEFAULT_IFL_SCP() {
        return  "1".equals(row[DEFAULT_IFL_SCP]);
    }

    public boolean getDEFAULT_ICF_SCP() {
        return  "1".equals(row[DEFAULT_ICF_SCP]);
    }

    public boolean getNON_LSPR_MEASURED_SCP() {
        return  "1".equals(row[NON_LSPR_MEASURED_SCP]);
    }

    /**
     * Reads the ZCP3000_AVAILABLE_SCPs column, at position 31.
     */
    public boolean getZCP3000_AVAILABLE_SCP() {
        return  "1".equals(row[ZCP3000_AVAILABLE_SCPs]);
    }

    public boolean getITRR_EXCEPTION(){
        return  "1".equals(row[ITRR_EXCEPTION]);
    }

    public boolean getUSE_NWAY_INCLUSION(){
        return  "1".equals(row[USE_NWAY_INCLUSION]);
    }

    public boolean getRMF_REPORT_SUPPORT(){
        return  "1".equals(row[RMF_REPORT_SUPPORT]);
    }
    
    public boolean getRMF_REPORT_PARKED_ENGINES_SUPPORT(){
        return  "1".equals(row[RMF_REPORT_PARKED_ENGINES_SUPPORT]);
    }

    public boolean getEDF_FILE_SUPPORT(){
        return  "1".equals(row[EDF_FILE_SUPPORT]);
    }
}
