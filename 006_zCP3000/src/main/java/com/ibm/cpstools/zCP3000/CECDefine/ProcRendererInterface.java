package com.ibm.cpstools.zCP3000.CECDefine;

/**
 * Supplies tool tip text computed for a single row.
 */
public interface ProcRendererInterface {
	
	/**
	 * return the tool tip for this cell.
	 * @param row row - in the range 0, to getRowCount();
	 * @return String computed tool tip
	 */
	public String getToolTipText(int row);

}
