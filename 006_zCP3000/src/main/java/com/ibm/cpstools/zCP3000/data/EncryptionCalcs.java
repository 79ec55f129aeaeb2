package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.zBNA.BNAData;

/**
 * The Class EncryptionCalcs.
 */
public class EncryptionCalcs {

	/** The Constant Expire_Month. */
	public static final int Expire_Month = 12;

	/** The Constant Expire_Day. */
	public static final int Expire_Day = 11;

	/** The Constant Expire_Year. */
	public static final int Expire_Year = 2099;

	/** The Constant COST_PER_DS_CALL. */
	private static final double COST_PER_DS_CALL = 0.0;

	/** The Constant Z12_4096_READ_COST. */
	private static final double Z12_4096_READ_COST = 1.135e-09;

	/** The Constant Z12_4096_WRITE_COST. */
	private static final double Z12_4096_WRITE_COST = 9.379999999999999e-10;

	/** The Constant Z13_4096_READ_COST. */
	private static final double Z13_4096_READ_COST = 6.33e-10;

	/** The Constant Z13_4096_WRITE_COST. */
	private static final double Z13_4096_WRITE_COST = 5.26e-10;

	/** The Constant Z14_4096_READ_COST. */
	private static final double Z14_4096_READ_COST = 1.0699999999999999e-10;

	/** The Constant Z14_4096_WRITE_COST. */
	private static final double Z14_4096_WRITE_COST = 9.1e-11;

	/** The Constant Z15_4096_READ_COST. */
	private static final double Z15_4096_READ_COST = 9.8e-11;

	/** The Constant Z15_4096_WRITE_COST. */
	private static final double Z15_4096_WRITE_COST = 8.2e-11;

	/** The Constant Z16_4096_READ_COST. */
	private static final double Z16_4096_READ_COST = 9.3e-11;

	/** The Constant Z16_4096_WRITE_COST. */
	private static final double Z16_4096_WRITE_COST = 7.8e-11;

	/** The Constant Z17_4096_READ_COST. */
	private static final double Z17_4096_READ_COST = 9.3e-11;

	/** The Constant Z17_4096_WRITE_COST. */
	private static final double Z17_4096_WRITE_COST = 7.8e-11;

	/**
	 * Copyright.
	 *
	 * @return the string
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Instantiates a new encryption calcs.
	 */
	private EncryptionCalcs() {
	}

	/**
	 * Gets the z 12 cost per byte constant.
	 *
	 * @param dataLength the data length
	 * @param read the read
	 * @return the z 12 cost per byte constant
	 */
	private static CPV getZ12CostPerByteConstant(final CPV dataLength, final boolean read) {
		// Any interval whose average bytes per call is zero or negative gets rate 0. Every other
		// interval gets the fixed read or write rate, whatever the length.
		final double[] result = new double[dataLength.length()];
		for (int i = 0; i < dataLength.length(); i++) {
			if (dataLength.i(i) <= 0.0) {
				result[i] = 0.0;
			} else {
				result[i] = read ? Z12_4096_READ_COST : Z12_4096_WRITE_COST;
			}
		}
		return CPV.newCPV(dataLength, result);
	}

	/**
	 * Gets the z 13 cost per byte constant.
	 *
	 * @param dataLength the data length
	 * @param read the read
	 * @return the z 13 cost per byte constant
	 */
	private static CPV getZ13CostPerByteConstant(final CPV dataLength, final boolean read) {
		final double[] result = new double[dataLength.length()];
		for (int i = 0; i < dataLength.length(); i++) {
			if (dataLength.i(i) <= 0.0) {
				result[i] = 0.0;
			} else {
				result[i] = read ? Z13_4096_READ_COST : Z13_4096_WRITE_COST;
			}
		}
		return CPV.newCPV(dataLength, result);
	}

	/**
	 * Gets the z 14 cost per byte constant.
	 *
	 * @param dataLength the data length
	 * @param read the read
	 * @return the z 14 cost per byte constant
	 */
	private static CPV getZ14CostPerByteConstant(final CPV dataLength, final boolean read) {
		final double[] result = new double[dataLength.length()];
		for (int i = 0; i < dataLength.length(); i++) {
			if (dataLength.i(i) <= 0.0) {
				result[i] = 0.0;
			} else {
				result[i] = read ? Z14_4096_READ_COST : Z14_4096_WRITE_COST;
			}
		}
		return CPV.newCPV(dataLength, result);
	}

	/**
	 * Gets the z 15 cost per byte constant.
	 *
	 * @param dataLength the data length
	 * @param read the read
	 * @return the z 15 cost per byte constant
	 */
	private static CPV getZ15CostPerByteConstant(final CPV dataLength, final boolean read) {
		final double[] result = new double[dataLength.length()];
		for (int i = 0; i < dataLength.length(); i++) {
			if (dataLength.i(i) <= 0.0) {
				result[i] = 0.0;
			} else {
				result[i] = read ? Z15_4096_READ_COST : Z15_4096_WRITE_COST;
			}
		}
		return CPV.newCPV(dataLength, result);
	}

	/**
	 * Gets the z 16 cost per byte constant.
	 *
	 * @param dataLength the data length
	 * @param read the read
	 * @return the z 16 cost per byte constant
	 */
	private static CPV getZ16CostPerByteConstant(final CPV dataLength, final boolean read) {
		final double[] result = new double[dataLength.length()];
		for (int i = 0; i < dataLength.length(); i++) {
			if (dataLength.i(i) <= 0.0) {
				result[i] = 0.0;
			} else {
				result[i] = read ? Z16_4096_READ_COST : Z16_4096_WRITE_COST;
			}
		}
		return CPV.newCPV(dataLength, result);
	}

	/**
	 * Gets the z 17 cost per byte constant.
	 *
	 * @param dataLength the data length
	 * @param read the read
	 * @return the z 17 cost per byte constant
	 */
	private static CPV getZ17CostPerByteConstant(final CPV dataLength, final boolean read) {
		final double[] result = new double[dataLength.length()];
		for (int i = 0; i < dataLength.length(); i++) {
			if (dataLength.i(i) <= 0.0) {
				result[i] = 0.0;
			} else {
				result[i] = read ? Z17_4096_READ_COST : Z17_4096_WRITE_COST;
			}
		}
		return CPV.newCPV(dataLength, result);
	}

	/**
	 * Calc base est cost.
	 *
	 * @param calls the calls
	 * @param bytes the bytes
	 * @param read the read
	 * @param machType the mach type
	 * @return the CPV
	 */
	private static CPV calcBaseEstCost(final CPV calls, final CPV bytes, final boolean read, final int machType) {

		// For a machType outside 5 to 10 the default case applies the Z17 rates, matching
		// calcEstMIPS.
		CPV costPerByte = CPV.newCPV(calls);
		// While COST_PER_DS_CALL is 0.0, the per-call term adds nothing and the estimate depends
		// on bytes alone.
		final CPV costPerDSCall = CPV.newCPV(calls, COST_PER_DS_CALL);
		switch (machType) {
		case 5:
			// The rate is picked using the average bytes per call, but below it is multiplied by
			// the total bytes, not the average.
			costPerByte = getZ12CostPerByteConstant(bytes.divZ(calls), read);
			break;
		case 6:
			costPerByte = getZ13CostPerByteConstant(bytes.divZ(calls), read);
			break;
		case 7:
			costPerByte = getZ14CostPerByteConstant(bytes.divZ(calls), read);
			break;
		case 8:
			costPerByte = getZ15CostPerByteConstant(bytes.divZ(calls), read);
			break;
		case 9:
			costPerByte = getZ16CostPerByteConstant(bytes.divZ(calls), read);
			break;
		default:
			costPerByte = getZ17CostPerByteConstant(bytes.divZ(calls), read);
			break;
		}
		// Example, machType 5, read: 8192 bytes over 2 calls averages 4096, so the rate is
		// 1.135e-09 and the cost is 2 * 0.0 + 8192 * 1.135e-09 = 9.2979e-06.
		return (calls.mult(costPerDSCall)).add(bytes.mult(costPerByte));
	}

	/**
	 * Calc est MIPS.
	 *
	 * @param calls the calls
	 * @param bytes the bytes
	 * @param durs the durs
	 * @param read the read
	 * @param machType the mach type
	 * @return the CPV
	 */
	public static CPV calcEstMIPS(final CPV calls, final CPV bytes, final CPV durs, final boolean read, final int machType) {

		double baseMIPS;

		// machType 5 to 9 select ZEC12 through Z16, and every other value selects the Z17
		// constant. calcBaseEstCost picks per-byte rates the same way.
		switch (machType) {
		case 5:
			baseMIPS = BNAData.EncryptMIPSConst.ZEC12.getDefaultConst();
			break;
		case 6:
			baseMIPS = BNAData.EncryptMIPSConst.Z13.getDefaultConst();
			break;
		case 7:
			baseMIPS = BNAData.EncryptMIPSConst.Z14.getDefaultConst();
			break;
		case 8:
			baseMIPS = BNAData.EncryptMIPSConst.Z15.getDefaultConst();
			break;
		case 9:
			baseMIPS = BNAData.EncryptMIPSConst.Z16.getDefaultConst();
			break;
		default:
			baseMIPS = BNAData.EncryptMIPSConst.Z17.getDefaultConst();
			break;
		}
		final CPV mipsPerCP = CPV.newCPV(calls, baseMIPS);
		final CPV cost = calcBaseEstCost(calls, bytes, read, machType);
		// Each interval's cost is divided by its duration and scaled by baseMIPS. With the
		// 9.2979e-06 cost above and a duration of 1, the result is 9.2979e-06 * baseMIPS.
		return (cost.divZ(durs)).mult(mipsPerCP);

	}
}
