package com.ibm.cpstools.zCP3000.CECDefine;

/**
 * Callback that CECDTable calls on its model after a popup replicate action changes data.
 */
public interface ChangeComplete {
	public void fireMyChange() ;
}
