package com.ibm.cpstools.zBNA.model.zedc;

import com.ibm.cpstools.zBNA.BNAData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The zEDC projection settings shared by the zEDC and zEDC + DS Encryption analyses: the machine
 * type with its MIPS factor, the throughput of one zEDC card and the compression ratios projected
 * for data sets that are not compressed yet. Only the single static instance is used.
 */
public class EDCOptions {

	/** Short label of each EDC type, indexed by the type (see EDCRec). */
	public static String[] fileTypeValue = {"CMP", "GEN", "TLR", "zEDC", "EF", "PS"};

	/** zEDC Express PCIe card, bytes compressed per hour (1 GB/s). */
	static final double PCIE_CARD_BYTES_PER_HOUR = 1_000_000_000d * 3600;
	/** Integrated Accelerator for zEDC (z15 and later), bytes compressed per hour (8 GB/s). */
	static final double ACCELERATOR_BYTES_PER_HOUR = 8_000_000_000d * 3600;

	private static final EDCOptions singleton = new EDCOptions();
	private static BNAData bnaData;

	private final PropertyChangeSupport pcs;
	private int machineType = BNAData.zEC12;
	/** CPU seconds measured on the base processor are multiplied by this factor. */
	private double mipsFactor = 1.0;
	private double projEDCCRfromPS = BNAData.Medium_Compression_Ratio;
	private double projEDCCRfromEF = BNAData.Medium_Compression_Ratio;

	private EDCOptions() {
		pcs = new PropertyChangeSupport(this);
	}

	public static EDCOptions getSingleton() {
		return singleton;
	}

	public static void setBNAData(BNAData data) {
		bnaData = data;
	}

	public static BNAData getBNAData() {
		return bnaData;
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}

	public int getMachineType() {
		return machineType;
	}

	public void setMachineType(int machineType) {
		int old = this.machineType;
		this.machineType = machineType;
		pcs.firePropertyChange("Machine Type", old, machineType);
	}

	public double getMipsFactor() {
		return mipsFactor;
	}

	/**
	 * The factor is the base MIPS of the machine type over the MIPS per CP of the measured
	 * processor. A factor that is not a positive number (no MIPS data) leaves 1.
	 */
	public void setMipsFactor(double mipsFactor, int machineType) {
		this.machineType = machineType;
		this.mipsFactor = (mipsFactor > 0 && !Double.isInfinite(mipsFactor)) ? mipsFactor : 1.0;
	}

	/**
	 * Bytes one zEDC card (or the integrated accelerator from z15 on) compresses in an hour.
	 */
	public double getCardCapacity() {
		return machineType >= BNAData.z15 ? ACCELERATOR_BYTES_PER_HOUR : PCIE_CARD_BYTES_PER_HOUR;
	}

	public double getProjEDCCRfromPS() {
		return projEDCCRfromPS;
	}

	public void setProjEDCCRfromPS(double cr) {
		double old = this.projEDCCRfromPS;
		this.projEDCCRfromPS = cr;
		pcs.firePropertyChange("Est Compression Ratio", old, cr);
	}

	public double getProjEDCCRfromEF() {
		return projEDCCRfromEF;
	}

	public void setProjEDCCRfromEF(double cr) {
		this.projEDCCRfromEF = cr;
	}

	/**
	 * The compression ratio a data set of this EDC type would have under zEDC. A data set that is
	 * compressed already keeps its recorded ratio (when known); an uncompressed one gets the
	 * projected ratio for EF or for PS data sets.
	 */
	public double getCompressionRatio(int type, double recordCR) {
		switch (type) {
			case EDCRec.COMPRESSED:
			case EDCRec.GENERIC:
			case EDCRec.TAILORED:
			case EDCRec.ZEDC:
				if (recordCR > 1.0) {
					return recordCR;
				}
				return projEDCCRfromEF;
			case EDCRec.EF:
				return projEDCCRfromEF;
			default:
				return projEDCCRfromPS;
		}
	}
}
