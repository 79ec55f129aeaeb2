/*
 * Declares one method, callBack, with no arguments and no result.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

public interface CompleteCallBack {
    public void callBack();
}
