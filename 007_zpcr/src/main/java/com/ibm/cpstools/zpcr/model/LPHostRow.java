package com.ibm.cpstools.zpcr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * LPHostRow - a row contains data describing a single processor.<br>
 * The fields are held as a <code>String</code> array; the column positions
 * are given by the constants below.
 *
 */
public class LPHostRow {
    /**
     * The array passed in is kept, not copied, so later changes to it show through the getters.
     * Every getter together needs at least 15 columns; a shorter row throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] row;

    // column positions within a row
    protected static final int PROCESSOR_MODEL = 0;
    private static final int GP_PROCESSOR_MODEL = 1;
    protected static final int IFL_PROCESSOR_MODEL = 2;
    protected static final int MODEL_TYPE = 3;
    protected static final int PRIMARY_FAMILY_KEY = 4;
    private static final int LPAR_KEY = 5;
    private static final int MAX_PARTITIONS = 6;
    private static final int INSTALLED_BOOKS = 7;
    private static final int AVAILABLE_CPS = 8;
    protected static final int GENERAL_PURPOSE_CPS = 9;
    private static final int MAX_GENERAL_PURPOSE_CPS = 10;
    private static final int MAX_IFLS = 11;
    private static final int MAX_ICFS = 12;
    private static final int GENERAL_PURPOSE_PROCESSOR_MODEL = 13;
    private static final int IFL_ICF_PROCESSOR_MODEL = 14;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Northwind Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
    }

    public LPHostRow(String[] row) {
        this.row = row;
    }
    
    /**
     * Converts the List<String[]> to a List<LPHostRow>
     * @param listOfStrings - the list of rows of String arrays.
     * @return List<LPHostRow> - a list containing the converted list.
     */
    public static List<LPHostRow>  convertMe(List<String[]>listOfStrings){
        // The output keeps input order, one row per array.
        List<LPHostRow> rtn = new ArrayList<LPHostRow>(listOfStrings.size());

        for (String[] item : listOfStrings) {
            rtn.add(new LPHostRow(item));
        }

        return rtn;
    }
    
    public String getPROCESSOR_MODEL() {
        return row[PROCESSOR_MODEL];
    }

    public String getGP_PROCESSOR_MODEL() {
        return row[GP_PROCESSOR_MODEL];
    }
    
    public String getIFL_PROCESSOR_MODEL() {
        return row[IFL_PROCESSOR_MODEL];
    }

    public String getMODEL_TYPE() {
        return row[MODEL_TYPE];
    }

    public String getPRIMARY_FAMILY_KEY() {
        return row[PRIMARY_FAMILY_KEY];
    }

    /**
     * Integer.parseInt throws NumberFormatException on an empty, blank or non-numeric cell. All
     * the numeric getters share this.
     */
    public Integer getLPAR_KEY() {
        return Integer.parseInt(row[LPAR_KEY]);
    }
    
    public Integer getMAX_PARTITIONS() {
        return Integer.parseInt(row[MAX_PARTITIONS]);
    }
    
    public Integer getINSTALLED_BOOKS() {
        return Integer.parseInt(row[INSTALLED_BOOKS]);
    }
    
    public Integer getAVAILABLE_CPS() {
        return Integer.parseInt(row[AVAILABLE_CPS]);
    }

    public Integer getGENERAL_PURPOSE_CPS() {
        return Integer.parseInt(row[GENERAL_PURPOSE_CPS]);
    }

    public Integer getMAX_GENERAL_PURPOSE_CPS() {
        return Integer.parseInt(row[MAX_GENERAL_PURPOSE_CPS]);
    }

    public Integer getMAX_IFLS() {
        return Integer.parseInt(row[MAX_IFLS]);
    }

    public Integer getMAX_ICFS() {
        return Integer.parseInt(row[MAX_ICFS]);
    }

    public String getGENERAL_PURPOSE_PROCESSOR_MODEL() {
        return row[GENERAL_PURPOSE_PROCESSOR_MODEL];
    }

    public String getIFL_ICF_PROCESSOR_MODEL() {
        return row[IFL_ICF_PROCESSOR_MODEL];
    }

    
    /**
     * Asks the question - "is this a generic engine model?"
     * @return - true if the model type is "10". 
     */
    protected boolean isGenericModel() {
        // Exact match only, so "10 " or "010" is not generic.
        return getMODEL_TYPE().equals("10");
    }

    /**
     * @return - true if this row has one general purpose CP and model type "01"
     */
    @Deprecated
    protected boolean referenceProcessor(){
        // The CP count is parsed first, so a non-numeric CP cell throws even when the model type
        // is not "01".
        return (getGENERAL_PURPOSE_CPS() == 1 && getMODEL_TYPE().equals("01"));
    }

    @Override
    public String toString(){
        // Every field, the last one included, is followed by ", ". An empty row gives "".
        String str = "";
        for (String s : row) {
            str += s;
            str += ", ";
        }
        return str;
    }

}
