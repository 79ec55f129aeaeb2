/*
 * Wraps one raw String[] row that describes a workload, and reads each of its 20 columns through a
 * getter with a fixed index. Name columns come back as Strings. Flag columns are true only for the
 * exact text "1". NWAY_INCLUSION_COLUMN and MAX_LCPS are parsed as int, and TCB_ELONGATION as
 * float, on every call. Unlike the other row classes, it has no list converter, so callers build
 * each instance through the constructor.
 */
package com.ibm.cpstools.zpcr.model;

public class LPWKLDRow {
    /**
     * Package-private and not copied. Columns run from 0 to 19, so the array needs at least 20
     * entries or the higher getters throw ArrayIndexOutOfBoundsException.
     */
    String[] row;

    private static final int WORKLOAD_SHORT_NAME = 0;

    private static final int WORKLOAD_LONG_NAME = 1;

    private static final int ELIGIBLE_ON_GP = 2;

    private static final int ELIGIBLE_ON_ZAAP = 3;

    private static final int ELIGIBLE_ON_ZIIP = 4;

    private static final int ELIGIBLE_ON_IFL = 5;

    private static final int ELIGIBLE_ON_ICF = 6;

    private static final int LSPR_VIEW = 7;

    private static final int LPAR_VIEW = 8;

    private static final int ZCP3000_WORKLOAD_ALLOWED = 9;

    private static final int ZCP3000_DEFAULT_WORKLOAD = 10;

    private static final int ZPSG_WORKLOAD_ALLOWED = 11;

    private static final int ZPCR_DEFAULT_WORKLOAD = 12;

    private static final int ITRR_DECIMAL_WORKLOAD = 13;

    private static final int NWAY_INCLUSION_COLUMN = 14;

    private static final int TCB_ELONGATION = 15;

    private static final int MAX_LCPS = 16;
    
    private static final int IBM_VERSION = 17;

    private static final int IBMBP_VERSION = 18;

    private static final int CUSTOMER_VERSION = 19;


    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Northwind Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
    }

    /**
     * Creates the row from the spreadsheet raw data input
     *
     * @param row
     */
    public LPWKLDRow(String[] row) {
        // Keeps the caller's array without a copy or length check.
        this.row = row;
    }

    public String getWORKLOAD_SHORT_NAME() {
        return row[WORKLOAD_SHORT_NAME];
    }

    public String getWORKLOAD_LONG_NAME() {
        return row[WORKLOAD_LONG_NAME];
    }

    /**
     * A null, "0", "" or " 1" cell gives false without throwing. Only "1" gives true.
     */
    public boolean getELIGIBLE_ON_GP() {
        return "1".equals(row[ELIGIBLE_ON_GP]);
    }

    public boolean getELIGIBLE_ON_ZAAP() {
        return "1".equals(row[ELIGIBLE_ON_ZAAP]);
    }

    public boolean getELIGIBLE_ON_ZIIP() {
        return "1".equals(row[ELIGIBLE_ON_ZIIP]);
    }

    public boolean getELIGIBLE_ON_IFL() {
        return "1".equals(row[ELIGIBLE_ON_IFL]);
    }

    public boolean getELIGIBLE_ON_ICF() {
        return "1".equals(row[ELIGIBLE_ON_ICF]);
    }

    public boolean getLSPR_VIEW() {
        return "1".equals(row[LSPR_VIEW]);
    }

    public boolean getLPAR_VIEW() {
        return "1".equals(row[LPAR_VIEW]);
    }

    public boolean getZCP3000_WORKLOAD_ALLOWED() {
        return "1".equals(row[ZCP3000_WORKLOAD_ALLOWED]);
    }

    public boolean getZCP3000_DEFAULT_WORKLOAD() {
        return "1".equals(row[ZCP3000_DEFAULT_WORKLOAD]);
    }

    public boolean getZPSG_WORKLOAD_ALLOWED() {
        return "1".equals(row[ZPSG_WORKLOAD_ALLOWED]);
    }

    public boolean getZPCR_DEFAULT_WORKLOAD() {
        return "1".equals(row[ZPCR_DEFAULT_WORKLOAD]);
    }

    public boolean getITRR_DECIMAL_WORKLOAD() {
        return "1".equals(row[ITRR_DECIMAL_WORKLOAD]);
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty, null or decimal text. For example,
     * "3" gives 3 but "3.0" fails.
     */
    public int getNWAY_INCLUSION_COLUMN() {
        return Integer.parseInt(row[NWAY_INCLUSION_COLUMN]);
    }

    /**
     * Float.parseFloat accepts decimal text such as "1.05", which gives 1.05f, and trims
     * surrounding whitespace. An empty cell throws NumberFormatException, and a null cell throws
     * NullPointerException.
     */
    public float getTCB_ELONGATION() {
        return Float.parseFloat(row[TCB_ELONGATION]);
    }

    public int getMAX_LCPS() {
        return Integer.parseInt(row[MAX_LCPS]);
    }

    /**
     * Version flags follow the same rule as the other flags: only the exact text "1" gives true.
     */
    public boolean getIBM_VERSION() {
        return "1".equals(row[IBM_VERSION]);
    }

    public boolean getIBMBP_VERSION() {
        return "1".equals(row[IBMBP_VERSION]);
    }

    public boolean getCUSTOMER_VERSION() {
        return "1".equals(row[CUSTOMER_VERSION]);
    }

}
