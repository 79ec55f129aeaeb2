/*
 * Holds one set of figures: a sync flag, MVS busy, host hardware and CF busy values, and two
 * sizes, one with data and one without. Everything is fixed at construction except the two sizes,
 * which addSize raises together.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

public class CFPrimitives {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Systems\n"
        + "Package: com.ibm.cpstools.utils\n"
        + "(C) Copyright Northwind Systems 2008, 2025. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"
        + "The source code for this program is not published or otherwise divested\n"
        + "of its trade secrets, irrespective of what has been deposited with the\n"
        + "U.S. Copyright Office.";
    }
    private boolean sync;
    private double mvsBusy;
    private double hostHW;
    private double sizeWithoutData;
    private double sizeWithData;
    private double cfbusy;

    public CFPrimitives(boolean isSync, double iMvsBusy, double iHostHW, double withoutData, double withData,
            double cfBusy) {
        this.sync = isSync;
        this.mvsBusy = iMvsBusy;
        this.hostHW = iHostHW;
        this.sizeWithoutData = withoutData;
        this.sizeWithData = withData;
        this.cfbusy = cfBusy;
    }

    public double getMvsBusy() {
        return mvsBusy;
    }

    public double getHostHW() {
        return hostHW;
    }

    public double getCfBusy() {
        return cfbusy;
    }

    public boolean isSync() {
        return sync;
    }

    /**
     * Picks one of the two sizes; with sizes 100 and 4196, passing true returns 4196.
     */
    public double getSize(boolean withData) {
        return withData ? sizeWithData : sizeWithoutData;
    }

    /**
     * Adds the same byte count to both sizes, which keeps their difference; from 100 and 4196,
     * addSize(28) gives 128 and 4224.
     */
    protected void addSize(double addBytes) {
        sizeWithoutData += addBytes;
        sizeWithData += addBytes;
    }

}
