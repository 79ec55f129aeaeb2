/*
 * Holds one FAMILIES record as an array of cell strings and reads each field from a fixed column
 * index, turning the flag columns at indexes 16 through 21 into booleans and leaving every other
 * column as raw text.
 */
package com.ibm.cpstools.zpcr.model;

/**
* This class is used to store a record from the FAMILIES sheet.
*/
public class FamilyRow {

	/**
	 * The cell values of the record, indexed by the column constants below.
	 */
	private String[] row;
	
	//constants for the column number on sheet
	private static final int FAMILY_KEY = 0;
	private static final int FAMILY_METRIC_KEY = 1;
	private static final int FAMILY_LONG_NAME = 2;
	private static final int FAMILY_SHORT_NAME = 3;
	private static final int FAMILY_MODEL = 4;
	private static final int FAMILY_ABREVIATED_NAME = 5;
	private static final int FAMILY_POPUP_NAME = 6;
	private static final int ZERO_GP_MODEL = 7;
	private static final int FIRST_GP_MODEL = 8;
	private static final int LAST_GP_MODEL = 9;
	private static final int MAX_GPS = 10;
	private static final int FIRST_IFL_MODEL = 11;
	private static final int LAST_IFL_MODEL = 12;
	private static final int MAX_CPS = 13;
	private static final int MAX_ICFS = 14;
	private static final int ZCP3000_TABLE_ORDER = 15;
	private static final int LPAR_REF_CONTEMPOARY_VIEW = 16;
	private static final int MI_ZOS_VIEW = 17;
	private static final int SI_ZOS_VIEW = 18;
	private static final int SI_GP_VIEW = 19;
	private static final int SI_IFL_VIEW = 20;
	private static final int NON_ZERO_GP_REQUIRED = 21;

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}


	/**
	 * The constructor.
	 */
	FamilyRow(String[] row) {
		// Kept by reference with no length check; a getter whose index lies past the end of a
		// short row throws ArrayIndexOutOfBoundsException.
		this.row = row;
	}
	
	public String getFAMILY_KEY() {
		return row[FAMILY_KEY];
	}


	public String getFAMILY_METRIC_KEY() {
		return row[FAMILY_METRIC_KEY];
	}


	public String getFAMILY_LONG_NAME() {
		return row[FAMILY_LONG_NAME];
	}
	/**
	 * Reads the same column as getFAMILY_LONG_NAME, so both always return the same value.
	 */
	@Deprecated
	public String getCP3K_FAMILY_LONG_NAME() {
		return row[FAMILY_LONG_NAME];
	}


	public String getFAMILY_SHORT_NAME() {
		return row[FAMILY_SHORT_NAME];
	}


	public String getFAMILY_MODEL() {
		return row[FAMILY_MODEL];
	}


	public String getFAMILY_ABREVIATED_NAME() {
		return row[FAMILY_ABREVIATED_NAME];
	}


	public String getFAMILY_POPUP_NAME() {
		return row[FAMILY_POPUP_NAME];
	}


	public String getZERO_GP_MODEL() {
		return row[ZERO_GP_MODEL];
	}


	public String getFIRST_GP_MODEL() {
		return row[FIRST_GP_MODEL];
	}


	public String getLAST_GP_MODEL() {
		return row[LAST_GP_MODEL];
	}


	/**
	 * Counts such as this one come back as unparsed text, possibly empty or null, so callers must
	 * convert them themselves.
	 */
	public String getMAX_GPS() {
		return row[MAX_GPS];
	}


	public String getFIRST_IFL_MODEL() {
		return row[FIRST_IFL_MODEL];
	}


	public String getLAST_IFL_MODEL() {
		return row[LAST_IFL_MODEL];
	}


	public String getMAX_CPS() {
		return row[MAX_CPS];
	}


	public String getMAX_ICFS() {
		return row[MAX_ICFS];
	}


	public String getZCP3000_TABLE_ORDER() {
		return row[ZCP3000_TABLE_ORDER];
	}


	/**
	 * True only when the cell is exactly "1"; any other text, an empty cell or null gives false.
	 */
	public boolean getLPAR_REF_CONTEMPORARY_VIEW() {
		return "1".equals(row[LPAR_REF_CONTEMPOARY_VIEW]);
	}


	public boolean getMI_ZOS_VIEW() {
		return "1".equals(row[MI_ZOS_VIEW]);
	}


	public boolean getSI_ZOS_VIEW() {
		return "1".equals(row[SI_ZOS_VIEW]);
	}


	public boolean getSI_GP_VIEW() {
		return "1".equals(row[SI_GP_VIEW]);
	}


	public boolean getSI_IFL_VIEW() {
		return "1".equals(row[SI_IFL_VIEW]);
	}


	public boolean getNON_ZERO_GP_REQUIRED() {
		return "1".equals(row[NON_ZERO_GP_REQUIRED]);
	}
	
	/**
	 * Returns the stored array itself, so writes through it change what every getter returns.
	 */
	public  String[] getRow() {
		return row;
	}

	@Override
	public String toString() {
		// Appends ", " after every cell including the last, and a null cell appears as "null".
		String str= "";
		for (String s : row)	{
			str += s;
			str += ", ";			
		}
		return str;
	}

}
