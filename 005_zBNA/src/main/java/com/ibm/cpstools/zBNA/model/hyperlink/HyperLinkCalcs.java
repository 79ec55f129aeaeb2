/*
 * Estimates HL response times from fixed lookup tables and folds them into a projected average
 * response per I/O. One shared instance holds two tables, both keyed first by generation and then
 * by machine type. The read table is then keyed by block size and the write table by the number of
 * 4K blocks per write. The instance also holds settable generation, machine type and dispatch
 * time. The three calcEst methods get new read and write times through getHLReadResponse and
 * getHLWriteResponse, subtract the time saved on eligible I/Os from the total, and divide by
 * ioCount. Every lookup reads the generation and machine type currently set, so changing either
 * alters every later estimate.
 */
package com.ibm.cpstools.zBNA.model.hyperlink;

import com.ibm.cpstools.zBNA.filters.HyperLinkGeneration.Generation;
import com.ibm.cpstools.zBNA.filters.HyperLinkModelActive;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HyperLinkCalcs {
	/**
	 * Created eagerly when the class loads; every caller of getSingleton shares its machine type,
	 * generation and dispatch time.
	 */
	private static HyperLinkCalcs singleton = new HyperLinkCalcs();
	/**
	 * -1 sits below every machine-type key, so until setMachineType is called the ceiling lookups
	 * pick the lowest key, 9.
	 */
	private int machineType = -1;

	private final Map<Generation, TreeMap<Integer, TreeMap<Long, Double>>> HL_READ_MAP;
	private final Map<Generation, TreeMap<Integer, TreeMap<Integer, Double>>> HL_WRITE_MAP;

	private HyperLinkCalcs() {
		// Map.copyOf makes only the outer maps unmodifiable; the nested TreeMaps are the same
		// objects the initializers built.
		HL_READ_MAP = Map.copyOf(initializeHLReadMap());
		HL_WRITE_MAP = Map.copyOf(initializeHLWriteMap());
	}

	public static HyperLinkCalcs getSingleton() {
		return singleton;
	}

	/**
	 * Preset dispatch time choices; of these, only the medium one is used in this class, as the
	 * default.
	 */
	public static final double DISPATCH_SMALL = 0.1;
	public static final double DISPATCH_MEDIUM = 0.2;
	public static final double DISPATCH_LARGE = 0.3;
	private double dispatchTime = DISPATCH_MEDIUM;
	private Generation generation = Generation.G9;

	// structure is generation of z hardware
	// machine type
	// TreeMap of blocksize and response time, based on the generation
	// The map takes the nearest blocksize >= that passed in, or the last one if
	// the passed in value is larger than every key.
	private Map<Generation, TreeMap<Integer, TreeMap<Long, Double>>> initializeHLReadMap() {
		Map<Generation, TreeMap<Integer, TreeMap<Long, Double>>> readMap = new HashMap<Generation, TreeMap<Integer, TreeMap<Long, Double>>>();

		readMap.put(Generation.G9, new TreeMap<Integer, TreeMap<Long, Double>>());

		// G9 has a single 4096-byte entry per machine type, so a G9 read time never varies with
		// block size.
		readMap.get(Generation.G9).put(9, new TreeMap<Long, Double>(Collections.singletonMap(Long.valueOf(4096L), 0.025)));
		readMap.get(Generation.G9).put(10, new TreeMap<Long, Double>(Collections.singletonMap(Long.valueOf(4096L), 0.025)));

		readMap.put(Generation.G10, new TreeMap<Integer, TreeMap<Long, Double>>());

		readMap.get(Generation.G10).put(9, new TreeMap<Long, Double>());
		readMap.get(Generation.G10).get(9).put(Long.valueOf(4096L), 0.014);
		readMap.get(Generation.G10).get(9).put(Long.valueOf(8192L), 0.016);
		readMap.get(Generation.G10).get(9).put(Long.valueOf(16384L), 0.022);
		readMap.get(Generation.G10).get(9).put(Long.valueOf(24576L), 0.027);
		readMap.get(Generation.G10).get(9).put(Long.valueOf(32768L), 0.031);

		readMap.get(Generation.G10).put(10, new TreeMap<Long, Double>());
		readMap.get(Generation.G10).get(10).put(Long.valueOf(4096L), 0.014);
		readMap.get(Generation.G10).get(10).put(Long.valueOf(8192L), 0.0155);
		readMap.get(Generation.G10).get(10).put(Long.valueOf(16384L), 0.018);
		readMap.get(Generation.G10).get(10).put(Long.valueOf(24576L), 0.021);
		readMap.get(Generation.G10).get(10).put(Long.valueOf(32768L), 0.023);

		return readMap;
	}

	// the structure of the Map is Generation, Machine Type, number of write 4K
	// blocks/write I/O, and response time.
	// response time is for a 4K block size write
	private Map<Generation, TreeMap<Integer, TreeMap<Integer, Double>>> initializeHLWriteMap() {
		final Map<Generation, TreeMap<Integer, TreeMap<Integer, Double>>> writeMap = new HashMap<Generation, TreeMap<Integer, TreeMap<Integer, Double>>>();

		writeMap.put(Generation.G9, new TreeMap<Integer, TreeMap<Integer, Double>>());

		writeMap.get(Generation.G9).put(9, new TreeMap<Integer, Double>());
		writeMap.get(Generation.G9).get(9).put(Integer.valueOf(1), 0.034);
		writeMap.get(Generation.G9).get(9).put(Integer.valueOf(2), 0.054);
		writeMap.get(Generation.G9).get(9).put(Integer.valueOf(4), 0.092);
		writeMap.get(Generation.G9).get(9).put(Integer.valueOf(6), 0.131);
		writeMap.get(Generation.G9).get(9).put(Integer.valueOf(8), 0.170);
		writeMap.get(Generation.G9).get(9).put(Integer.valueOf(12), 0.248);

		writeMap.put(Generation.G10, new TreeMap<Integer, TreeMap<Integer, Double>>());

		writeMap.get(Generation.G10).put(9, new TreeMap<Integer, Double>());
		writeMap.get(Generation.G10).get(9).put(Integer.valueOf(1), 0.021);
		writeMap.get(Generation.G10).get(9).put(Integer.valueOf(2), 0.024);
		writeMap.get(Generation.G10).get(9).put(Integer.valueOf(4), 0.030);
		writeMap.get(Generation.G10).get(9).put(Integer.valueOf(6), 0.036);
		writeMap.get(Generation.G10).get(9).put(Integer.valueOf(8), 0.042);
		writeMap.get(Generation.G10).get(9).put(Integer.valueOf(12), 0.054);

		// G9 machine type 10 repeats the type 9 values, so G9 write times do not depend on machine
		// type.
		writeMap.get(Generation.G9).put(10, new TreeMap<Integer, Double>());
		writeMap.get(Generation.G9).get(10).put(Integer.valueOf(1), 0.034);
		writeMap.get(Generation.G9).get(10).put(Integer.valueOf(2), 0.054);
		writeMap.get(Generation.G9).get(10).put(Integer.valueOf(4), 0.092);
		writeMap.get(Generation.G9).get(10).put(Integer.valueOf(6), 0.131);
		writeMap.get(Generation.G9).get(10).put(Integer.valueOf(8), 0.170);
		writeMap.get(Generation.G9).get(10).put(Integer.valueOf(12), 0.248);

		writeMap.get(Generation.G10).put(10, new TreeMap<Integer, Double>());
		writeMap.get(Generation.G10).get(10).put(Integer.valueOf(1), 0.020);
		writeMap.get(Generation.G10).get(10).put(Integer.valueOf(2), 0.023);
		writeMap.get(Generation.G10).get(10).put(Integer.valueOf(4), 0.028);
		writeMap.get(Generation.G10).get(10).put(Integer.valueOf(6), 0.033);
		writeMap.get(Generation.G10).get(10).put(Integer.valueOf(8), 0.040);
		writeMap.get(Generation.G10).get(10).put(Integer.valueOf(12), 0.049);

		return writeMap;
	}

	/**
	 * Projects the average response per I/O when synchronous cache-hit reads and synchronous
	 * writes move to HL times. Example under G9: ioCount 1000, ioResponse 0.2, 400 read hits at
	 * 0.15 and no writes give a total of 200, a current eligible time of 60 and a new time of 400
	 * × 0.025 = 10. That gives (200 − 50) / 1000 = 0.15. An ioCount of zero yields NaN or an
	 * infinity from the double division, not an exception.
	 */
	public double calcEstBenefit(final long ioCount, final double ioResponse, final long syncReadHits,
			final long syncWrites, final double ioResponseRandomReadCacheHit, final double ioReadPercent,
			final long blocksize, final long bytesWritten) {

		final double totalIOTime = ioCount * ioResponse;
		final double readHLTime = getHLReadResponse(blocksize);
		// With no sync writes the write term is multiplied by zero anyway, so the lookup, which
		// divides by the write I/O count, is skipped.
		final double writeHLTime = syncWrites == 0 ? 0.0 : getHLWriteResponse(ioCount, ioReadPercent, bytesWritten);
		// Current writes are costed at the overall average ioResponse, while current reads use the
		// cache-hit response.
		final double zHLEligibleCurrentTime = ioResponseRandomReadCacheHit * syncReadHits + ioResponse * syncWrites;
		final double newZHLEligibleTime = syncReadHits * readHLTime + syncWrites * writeHLTime;
		return (totalIOTime - (zHLEligibleCurrentTime - newZHLEligibleTime)) / ioCount;

	}

	/**
	 * Same projection, but the eligible I/Os are the counted successes, and their current cost
	 * comes from the measured sync read and write response times.
	 */
	public double calcEstActiveBenefit(final long ioCount, final double ioResponse, final long syncReadSuccesses,
			final long syncWriteSuccesses, final double syncReadResponse, final double syncWriteResponse,
			final double ioReadPercent, final long blocksize, final long bytesWritten) {

		final double totalIOTime = ioCount * ioResponse;
		final double readHLTime = getHLReadResponse(blocksize);
		final double writeHLTime = syncWriteSuccesses == 0 ? 0.0
				: getHLWriteResponse(ioCount, ioReadPercent, bytesWritten);
		final double zHLEligibleCurrentTime = syncReadResponse * syncReadSuccesses
				+ syncWriteResponse * syncWriteSuccesses;
		final double newZHLEligibleTime = syncReadSuccesses * readHLTime + syncWriteSuccesses * writeHLTime;
		return (totalIOTime - (zHLEligibleCurrentTime - newZHLEligibleTime)) / ioCount;

	}

	/**
	 * Combines both projections against one total: the saving of the hits-and-writes group and of
	 * the successes group are subtracted separately, using the same HL read and write times.
	 */
	public double calcEstMixedActiveBenefit(final long ioCount, final double ioResponse, final long syncReadHits,
			final long syncWrites, final long syncReadSuccesses, final long syncWriteSuccesses,
			final double ioResponseRandomReadCacheHit, final double syncReadResponse, final double syncWriteResponse,
			final double ioReadPercent, final long blocksize, final long bytesWritten) {

		final double totalIOTime = ioCount * ioResponse;
		final double readHLTime = getHLReadResponse(blocksize);
		// The write lookup runs when either group has writes, since both write terms share
		// writeHLTime.
		final double writeHLTime = syncWrites + syncWriteSuccesses == 0 ? 0.0
				: getHLWriteResponse(ioCount, ioReadPercent, bytesWritten);
		final double zHLEligibleCurrentTime = ioResponseRandomReadCacheHit * syncReadHits + ioResponse * syncWrites;
		final double newZHLEligibleTime = syncReadHits * readHLTime + syncWrites * writeHLTime;
		final double zHLActiveEligibleCurrentTime = syncReadResponse * syncReadSuccesses
				+ syncWriteResponse * syncWriteSuccesses;
		final double newZHLActiveEligibleTime = syncReadSuccesses * readHLTime + syncWriteSuccesses * writeHLTime;
		return (totalIOTime - (zHLEligibleCurrentTime - newZHLEligibleTime)
				- (zHLActiveEligibleCurrentTime - newZHLActiveEligibleTime)) / ioCount;

	}

	/**
	 * For a generation other than G9, the block size selects the smallest key at or above it, and
	 * anything past the largest key uses that key. Under G10 with machine type 9, 10000 bytes maps
	 * to 16384 and 0.022, and 40000 maps to 32768 and 0.031.
	 */
	public double getHLReadResponse(long blocksize) {
		long useKey;
		if (generation == Generation.G9) {
			// always use the machine type 10 entry
			return HL_READ_MAP.get(generation).get(Integer.valueOf(10)).get(4096L);
		} else {
			// Map TreeMap API takes ceiling entry, which is >=
			int machKey = HL_READ_MAP.get(generation).ceilingKey(machineType);
			// A machine type above 10 has no ceiling key, and unboxing that null into machKey
			// throws NullPointerException.
			TreeMap<Long, Double> readMap = HL_READ_MAP.get(generation).get(machKey);
			// The explicit last-key check is needed because ceilingKey returns null for a block
			// size above every key.
			if (blocksize > readMap.lastKey()) {
				useKey = readMap.lastKey();
			} else {
				useKey = readMap.ceilingKey(blocksize);
			}
			return readMap.get(useKey);
		}
	}

	/**
	 * Converts bytes written into whole 4K blocks per write I/O, with ioReadPercent taken as a
	 * fraction of 1. Example: ioCount 1000 at 0.75 gives 250 writes, and 5,120,000 bytes is 20480
	 * per write, or 5 blocks. The ceiling key for 5 is 6, so G10 machine type 9 yields 0.036. A
	 * count of 0 or below maps up to key 1. Unlike reads, G9 writes also go through the machine
	 * type.
	 */
	public double getHLWriteResponse(final long ioCount, final double ioReadPercent, final long bytesWritten) {
		// need to convert from real data to 4K blocks for lookup
		final double writeIOs = ioCount * (1 - ioReadPercent);
		final int num4krecs = (int) Math.round(bytesWritten / writeIOs / 4096);
		// Map TreeMap API takes ceiling entry, which is >=
		final int machKey = HL_WRITE_MAP.get(generation).ceilingKey(machineType);
		final TreeMap<Integer, Double> writeMap = HL_WRITE_MAP.get(generation).get(machKey);
		final int useKey;
		// Counts above 12, the largest key in every write table, use 12, since ceilingKey would
		// return null.
		if (num4krecs > writeMap.lastKey()) {
			useKey = writeMap.lastKey();
		} else {
			useKey = writeMap.ceilingKey(num4krecs);
		}
		return writeMap.get(useKey);
	}

	public double getDispatchTime() {
		return dispatchTime;
	}

	/**
	 * Stores any value given, not only one of the three preset constants.
	 */
	public void setDispatchTime(double curDispatchTime) {
		this.dispatchTime = curDispatchTime;
	}

	public Generation getHLGeneration() {
		return generation;
	}

	protected int getMachineType() {
		return machineType;
	}

	public void setMachineType(final int curMachineType) {
		machineType = curMachineType;
	}

	/**
	 * Replaces the generation on the shared instance, so every later read and write lookup uses
	 * that generation's tables.
	 */
	public void setHyperLinkGeneration(Generation curGeneration) {
		generation = curGeneration;

	}

	/**
	 * Reports the value held by the HyperLinkModelActive singleton rather than any state of this
	 * class.
	 */
	public boolean isModelActive() {
		return HyperLinkModelActive.getSingleton().getValue();
	}
}
