package com.ibm.cpstools.zBNA.model.zedc;

import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One data set seen by SMF 14/15 (close and EOV of BSAM/QSAM data sets) together with its SMF 42
 * subtype 6 records, and its zEDC estimate.
 *
 * <p>The EDC type comes from two flag bytes of the 14/15 record:</p>
 * <ul>
 * <li>SMF14DSF, the data set flags: 1....... extended format, .1...... compressed format,
 * ..1..... opened for update, ...1.... EXCP access, ....1... not on DASD, .....1.. not
 * sequential, ......1. temporary data set;</li>
 * <li>SMF14CMP, the compression type of a compressed format data set: ......00 compressed,
 * ......01 generic, ......10 tailored, ......11 zEDC.</li>
 * </ul>
 * <p>Types 0 to 5 are candidates (see {@link #getDataSetTypes()}); a negative type names the
 * reason a data set cannot use zEDC.</p>
 */
public class EDCRec {

	public static final int COMPRESSED = 0;
	public static final int GENERIC = 1;
	public static final int TAILORED = 2;
	public static final int ZEDC = 3;
	public static final int EF = 4;
	public static final int PS = 5;

	public static final int UPDATE = -1;
	public static final int EXCP = -2;
	public static final int NOT_DASD = -3;
	public static final int NOT_PS = -4;
	public static final int TEMP = -5;

	static final String FLAG_FIELD = "SMF14DSF";
	static final String COMPRESSION_FIELD = "SMF14CMP";

	private static final List<String> DATA_SET_TYPES = Collections.unmodifiableList(Arrays.asList(
			"Compressed", "Generic", "Tailored", "zEDC", "EF not Compressed", "PS, not EF"));

	private static final String[] INELIGIBLE_REASONS = {
			"Opened for update", "EXCP access", "Not on DASD", "Not a sequential data set", "Temporary data set"};

	/** CPU seconds per uncompressed MB of software (generic or tailored) compression on the base processor. */
	static final double SOFTWARE_CPU_PER_MB = 0.02;
	/** CPU seconds per uncompressed MB to drive zEDC on the base processor. */
	static final double ZEDC_CPU_PER_MB = 0.0015;
	/** CPU seconds of one I/O on the base processor. */
	static final double CPU_PER_IO = 0.00003;

	static final double MB = 1024d * 1024d;

	private final String dsn;
	private int edcType;
	private long uds = 0;
	private long cds = 0;
	private final List<Raw1415Rec> recs1415 = new ArrayList<>();
	private final List<Raw426Rec> recs42 = new ArrayList<>();

	public EDCRec(Raw1415Rec rec) {
		this.dsn = rec.getDSN();
		this.edcType = getEDCType(rec.getBuf());
		add1415(rec);
	}

	/**
	 * Adds another 14/15 record of this data set. An ineligible record makes the data set
	 * ineligible; otherwise the first type seen stays.
	 */
	public void add1415(Raw1415Rec rec) {
		if (recs1415.size() > 0) {
			int type = getEDCType(rec.getBuf());
			if (type < 0 && edcType >= 0) {
				edcType = type;
			}
		}
		recs1415.add(rec);
		uds += rec.getUds();
		cds += rec.getCds();
	}

	/**
	 * Adds a 42-6 record of this data set. The record is told this data set's compression ratio,
	 * so its uncompressed byte and I/O counts can be read.
	 */
	public void add42(Raw426Rec rec) {
		rec.setCompRatio(getCompRatio());
		recs42.add(rec);
	}

	/**
	 * The EDC type of one 14/15 record buffer: 0 to 5, or a negative ineligibility reason.
	 */
	public static int getEDCType(String raw1415buf) {
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, "..1....."))
			return UPDATE;
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, "...1...."))
			return EXCP;
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, "....1..."))
			return NOT_DASD;
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, ".....1.."))
			return NOT_PS;
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, "......1."))
			return TEMP;
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, ".1......")) {
			if (Raw1415Rec.testbit(raw1415buf, COMPRESSION_FIELD, Raw1415Rec.ZEDC_MASK))
				return ZEDC;
			if (Raw1415Rec.testbit(raw1415buf, COMPRESSION_FIELD, Raw1415Rec.TAILORED_MASK))
				return TAILORED;
			if (Raw1415Rec.testbit(raw1415buf, COMPRESSION_FIELD, Raw1415Rec.GENERIC_MASK))
				return GENERIC;
			return COMPRESSED;
		}
		if (Raw1415Rec.testbit(raw1415buf, FLAG_FIELD, "1......."))
			return EF;
		return PS;
	}

	/** The name of an EDC type 0 to 5. */
	public static String getTypeAsString(int type) {
		return DATA_SET_TYPES.get(type);
	}

	/** The names of the EDC types, indexed by type. */
	public static List<String> getDataSetTypes() {
		return DATA_SET_TYPES;
	}

	/** Why a data set of a negative EDC type cannot use zEDC. */
	public static String getIneligibleReason(int type) {
		if (type >= 0 || -type > INELIGIBLE_REASONS.length) {
			return "";
		}
		return INELIGIBLE_REASONS[-type - 1];
	}

	public String getDSN() {
		return dsn;
	}

	public int getEDCType() {
		return edcType;
	}

	public List<Raw1415Rec> get1415s() {
		return recs1415;
	}

	/** The 42-6 records of this data set; callers may remove records from this list. */
	public List<Raw426Rec> get42s() {
		return recs42;
	}

	/**
	 * Uncompressed over compressed data size for a compressed data set; 1.0 when the data set is
	 * not compressed or its sizes are unknown.
	 */
	public double getCompRatio() {
		if (edcType >= COMPRESSED && edcType <= ZEDC && uds > 0 && cds > 0) {
			return (double) uds / cds;
		}
		return 1.0;
	}

	/** The ratio zEDC would give this data set. */
	public double getEstCompRatio() {
		return EDCOptions.getSingleton().getCompressionRatio(edcType, getCompRatio());
	}

	public long getUncompressedBytesRead() {
		long bytes = 0;
		for (Raw426Rec r : recs42) {
			bytes += r.getUncompressedBytesRead();
		}
		return bytes;
	}

	public long getUncompressedBytesWritten() {
		long bytes = 0;
		for (Raw426Rec r : recs42) {
			bytes += r.getUncompressedBytesWritten();
		}
		return bytes;
	}

	/**
	 * Read to write ratio of the uncompressed bytes: +Infinity when nothing was written (read
	 * only), 0 when nothing was read (write only).
	 */
	public double getRW() {
		long read = getUncompressedBytesRead();
		long written = getUncompressedBytesWritten();
		if (written == 0) {
			return Double.POSITIVE_INFINITY;
		}
		return (double) read / written;
	}

	public long getUncompressedMBTransferred() {
		return (long) ((getUncompressedBytesRead() + getUncompressedBytesWritten()) / MB);
	}

	/**
	 * MB transferred as reported in the SMF data: a compressed data set moves its compressed
	 * bytes. (The projection at the zEDC ratio is EDCDSRec.getTotalCompressedMB.)
	 */
	public long getCompressedMBTransferred() {
		long bytes = 0;
		for (Raw426Rec r : recs42) {
			bytes += r.getBytesRead() + r.getBytesWritten();
		}
		return (long) (bytes / MB);
	}

	public long getDeltaIOCount() {
		long delta = 0;
		for (Raw426Rec r : recs42) {
			delta += getDeltaIOCount(r, edcType, getCompRatio());
		}
		return delta;
	}

	/**
	 * The change in I/O count of one 42-6 record if its data set used zEDC: the uncompressed I/O
	 * count divided by the zEDC ratio, less the current count. 0 for zEDC and ineligible data sets.
	 */
	public static long getDeltaIOCount(Raw426Rec rec, int type, double cr) {
		if (type == ZEDC || type < 0) {
			return 0;
		}
		long io = rec.getIOTotal();
		double uncompressedIO = cr > 1.0 ? io * cr : io;
		return Math.round(uncompressedIO / EDCOptions.getSingleton().getCompressionRatio(type, cr)) - io;
	}

	/** Change in I/O time, in seconds (I/O count delta times the response time in ms). */
	public double getDeltaIOTime() {
		double delta = 0;
		for (Raw426Rec r : recs42) {
			delta += getDeltaIOCount(r, edcType, getCompRatio()) * (r.getIOResponse() / 1000.0);
		}
		return delta;
	}

	/**
	 * Change in DASD space, in MB: the uncompressed bytes written at the zEDC ratio less the bytes
	 * written now. 0 for a read only data set.
	 */
	public double getDeltaFileSize() {
		if (edcType == ZEDC || edcType < 0) {
			return 0;
		}
		double written = 0;
		double uncompressed = 0;
		for (Raw426Rec r : recs42) {
			written += r.getBytesWritten();
			uncompressed += r.getUncompressedBytesWritten();
		}
		return (uncompressed / getEstCompRatio() - written) / MB;
	}

	public double getDeltaCPUTime() {
		double delta = 0;
		for (Raw426Rec r : recs42) {
			delta += getDeltaCPUTime(r, edcType, getCompRatio());
		}
		return delta;
	}

	/**
	 * The change in CPU seconds of one 42-6 record if its data set used zEDC: the zEDC cost of its
	 * uncompressed MB, less the software compression it no longer does (generic, tailored or
	 * compressed), plus the CPU of the I/O count delta, scaled to the measured processor.
	 * Negative values are savings.
	 */
	public static double getDeltaCPUTime(Raw426Rec rec, int type, double cr) {
		if (type == ZEDC || type < 0) {
			return 0;
		}
		double mb = (rec.getBytesRead() + rec.getBytesWritten()) * (cr > 1.0 ? cr : 1.0) / MB;
		double cpu = mb * ZEDC_CPU_PER_MB;
		if (type <= TAILORED) {
			cpu -= mb * SOFTWARE_CPU_PER_MB;
		}
		cpu += getDeltaIOCount(rec, type, cr) * CPU_PER_IO;
		return cpu * EDCOptions.getSingleton().getMipsFactor();
	}
}
