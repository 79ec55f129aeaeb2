/*
 * Wraps one row of string cells and reads each named cell by a fixed column index; the two count
 * columns are parsed to int on every call rather than cached.
 */
package com.ibm.cpstools.zpcr.model;

public class HardwareTranslateRow
{
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Vendor Ltd. 2002, 2025.\n\n";
	}

	private String[] row;
	
	/**
	 * Column positions within the row array; a row shorter than seven cells makes the getter of
	 * any missing column throw ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_CPS = 0;
	private static final int MAX_GP_CPS = 1;
	private static final int ZPCR_HARDWARE_MODEL = 2;
	private static final int HARDWARE_MODEL = 3;
	private static final int SOFTWARE_MODEL_TYPE = 4;
	private static final int IFL_ICF_MODEL = 5;
	private static final int FAMILY_NAME = 6;
	
	HardwareTranslateRow(String[] row)
	{
		this.row = row;
	}
	
	public int getMAX_CPS()
	{
		// Integer.parseInt throws NumberFormatException for a null cell or a non-integer one such
		// as "12.0".
		return Integer.parseInt(row[MAX_CPS]);
	}

	public int getMAX_GP_CPS()
	{
		return Integer.parseInt(row[MAX_GP_CPS]);
	}
	
	public String getZPCR_HARDWARE_MODEL()
	{
		return row[ZPCR_HARDWARE_MODEL];
	}
	
	public String getHARDWARE_MODEL()
	{
		return row[HARDWARE_MODEL];
	}
	
	public String getSOFTWARE_MODEL_TYPE()
	{
		return row[SOFTWARE_MODEL_TYPE];
	}
	
	public String getIFL_ICF_MODEL()
	{
		return row[IFL_ICF_MODEL];
	}
	
	public String getFAMILY_NAME()
	{
		return row[FAMILY_NAME];
	}

	@Override
	public String toString()
	{
		String str = "";
		// Every cell is followed by ", ", so the text ends with a separator, e.g. {"a","b"} gives
		// "a, b, ".
		for (String s: row)
		{
			str += s;
			str += ", ";
		}
		return str;
	}

}
