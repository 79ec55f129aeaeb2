/*
 * Estimates how many CPU seconds and elapsed seconds zSort would save on a sort, using lookup
 * tables of per-machine values keyed by record length, key length and record count. A single
 * shared instance is built when the class loads. Its constructor fills two nested TreeMap tables,
 * one for fixed-length and one for variable-length records, for each of Z17, Z16 and Z15.
 * calcCPUSavings and calcElapsedSavings choose the table for the current targetMachType and record
 * format, snap each input to the nearest stored key one level at a time, and scale the chosen
 * figures by the megabytes sorted. A separate machineType code, set with setMachineType, chooses
 * which MIPS factor slot setMipsFactor and getMipsFactor use.
 */
package com.ibm.cpstools.zBNA.model.sort;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.model.sort.SortModel.SOMachineType;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.TreeMap;

/**
 * Sort Analysis: estimated CPU and elapsed savings of zSort per target machine.
 */
public class SortCalcs {

    /**
     * Holds the listeners registered through addPropertyChangeListener and
     * removePropertyChangeListener. The event source is this shared instance.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * Machine code read by the switches in setMipsFactor and getMipsFactor. The starting value -1
     * matches no case. Until setMachineType changes it, setMipsFactor stores nothing, and
     * getMipsFactor falls through to return zEC12MipsFactor.
     */
    private int machineType = -1;
    /**
     * One slot per machine code group. Each starts at 0.0 and is written only by setMipsFactor,
     * under whichever code machineType holds at that moment. Codes 4 and 5 both map to this zEC12
     * slot.
     */
    private double zEC12MipsFactor;
    private double z13MipsFactor;
    private double z14MipsFactor;
    private double z15MipsFactor;
    private double z16MipsFactor;
    private double z17MipsFactor;
    /**
     * Key used to pick the inner table from flMap and vlMap in both calc methods. The constructor
     * loads tables only for Z17, Z16 and Z15, so this must hold one of those three before a
     * calculation runs.
     */
    private SOMachineType   targetMachType;


    /**
     * Positions inside each Double[] table entry: {base elapsed, zSort elapsed, base CPU, zSort
     * CPU}. calcElapsedSavings reads positions 0 and 1 and calcCPUSavings reads 2 and 3, written
     * as literal indices that match these constants. Reordering an entry's values would silently
     * swap the meaning of the results.
     */
    public static final int BASE_ELAPSED = 0;
    public static final int ZSORT_ELAPSED = 1;
    public static final int BASE_CPU = 2;
    public static final int ZSORT_CPU = 3;

    /**
     * Fixed-length table: machine -> record length (Double) -> key length (Integer) -> record
     * count (Long) -> four-value entry. Each level is sparse: the key lengths differ between
     * record lengths, and the record counts differ between key lengths. Both calc methods
     * therefore pick the nearest key at each level, working inward, instead of expecting an exact
     * hit.
     */
    private final TreeMap<SOMachineType, TreeMap<Double,TreeMap<Integer,TreeMap<Long,Double[]>>>> flMap = new TreeMap<>();
    /**
     * Variable-length table, used for both VARIABLE_LENGTH and VARIABLE_LENGTH_SPANNED records. It
     * has the same nesting as flMap. Each record length and key length stored here is 4 above a
     * fixed-length counterpart, for example 84 for 80, and 64 for 60.
     */
    private final TreeMap<SOMachineType, TreeMap<Double,TreeMap<Integer,TreeMap<Long,Double[]>>>> vlMap = new TreeMap<>();

    /**
     * Created eagerly when the class loads, so the large constructor runs once. Every caller of
     * getSingleton shares this instance, including its targetMachType, machineType and MIPS factor
     * state.
     */
    private static SortCalcs singleton = new SortCalcs();

    /**
     * Private, so the static singleton is the only instance. It builds every table entry before
     * any calculation can run. Within each machine and format block, a record-length level must be
     * put before its key-length levels are added with get, and a key-length level must be put
     * before its record counts. Putting an existing key a second time would replace its map and
     * drop the entries already added.
     */
    private SortCalcs() {

        // Calculations use the Z17 tables until setTargetMachType selects another machine.
        targetMachType = SOMachineType.Z17;  // default target machine

        /**
         * z17 - Fixed Length
         * LRECL -> KEYLEN -> NUMRECS -> {base elapsed, zSort elapsed, base CPU, zSort CPU}
         */
        flMap.put(SOMachineType.Z17, new TreeMap<>());
        // Local alias for the map just stored under Z17. Entries added through it land directly in
        // flMap, because get returns that same map object.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> z17FL = flMap.get(SOMachineType.Z17);
        // The record-length keys are written as double literals (20.0) so they autobox to Double.
        // The record counts carry an l suffix so they autobox to Long. A bare int literal would
        // not box to either key type.
        z17FL.put(20.0, new TreeMap<>());
        z17FL.get(20.0).put(9, new TreeMap<>());
        // Entry read as base elapsed 12.42, zSort elapsed 6.47, base CPU 8.37, zSort CPU 4.73. The
        // calc methods divide each value by 1000 to get seconds per MB, so the table holds seconds
        // per 1000 MB sorted.
        z17FL.get(20.0).get(9).put(15000000l, new Double[]{12.42,6.47,8.37,4.73});
        z17FL.get(20.0).get(9).put(50000000l, new Double[]{13.0,6.55,8.98,4.75});
        z17FL.get(20.0).get(9).put(100000000l, new Double[]{13.36,6.51,9.28,4.86});
        z17FL.put(40.0, new TreeMap<>());
        z17FL.get(40.0).put(8, new TreeMap<>());
        // Key length 8 under record length 40 has a single count, 100,000,000. Any numRecs that
        // resolves to this level gets this entry, even a count of 1,000.
        z17FL.get(40.0).get(8).put(100000000l, new Double[]{8.48,4.24,4.58,2.33});
        z17FL.get(40.0).put(25, new TreeMap<>());
        z17FL.get(40.0).get(25).put(15000000l, new Double[]{8.53,4.38,4.51,2.37});
        z17FL.get(40.0).get(25).put(50000000l, new Double[]{8.78,4.38,4.86,2.42});
        z17FL.get(40.0).get(25).put(100000000l, new Double[]{8.82,4.39,4.92,2.56});
        z17FL.put(80.0, new TreeMap<>());
        z17FL.get(80.0).put(8, new TreeMap<>());
        // At record length 80, key length 8, three counts are stored. A sort of 30,000,000 records
        // lies 15,000,000 from 15M and 20,000,000 from 50M, so the lookup picks this 15M row.
        z17FL.get(80.0).get(8).put(15000000l, new Double[]{6.33,3.98,2.3,1.3});
        z17FL.get(80.0).get(8).put(50000000l, new Double[]{6.34,4.0,2.43,1.46});
        z17FL.get(80.0).get(8).put(100000000l, new Double[]{6.46,3.97,2.58,1.47});
        z17FL.get(80.0).put(25, new TreeMap<>());
        z17FL.get(80.0).get(25).put(50000000l, new Double[]{5.77,3.99,1.89,1.57});
        z17FL.get(80.0).put(40, new TreeMap<>());
        z17FL.get(80.0).get(40).put(15000000l, new Double[]{6.42, 3.97, 2.49, 1.33});
        z17FL.get(80.0).put(60, new TreeMap<>());
        z17FL.get(80.0).get(60).put(15000000l, new Double[]{6.45,3.97,2.53,1.29});
        z17FL.put(144.0, new TreeMap<>());
        z17FL.get(144.0).put(9, new TreeMap<>());
        // From record length 144 upward, the stored counts run from 100,000 to 15,000,000. The
        // short-record levels above use 15,000,000 to 100,000,000. Counts outside a level's range
        // clamp to its first or last key.
        z17FL.get(144.0).get(9).put(1500000l, new Double[]{5.39,3.84,1.44,0.83});
        z17FL.get(144.0).put(40, new TreeMap<>());
        z17FL.get(144.0).get(40).put(5000000l, new Double[]{5.42,3.81,1.49,0.86});
        z17FL.get(144.0).put(60, new TreeMap<>());
        z17FL.get(144.0).get(60).put(1500000l, new Double[]{5.42,3.8,1.48,0.88});
        z17FL.get(144.0).get(60).put(5000000l, new Double[]{5.42,3.75,1.52,0.85});
        z17FL.get(144.0).get(60).put(10000000l, new Double[]{5.65,3.83,1.66,0.89});
        z17FL.put(160.0, new TreeMap<>());
        z17FL.get(160.0).put(9, new TreeMap<>());
        z17FL.get(160.0).get(9).put(1500000l, new Double[]{5.31,3.81,1.35,0.83});
        z17FL.get(160.0).put(40, new TreeMap<>());
        z17FL.get(160.0).get(40).put(1500000l, new Double[]{5.31,3.83,1.38,0.88});
        z17FL.get(160.0).put(60, new TreeMap<>());
        z17FL.get(160.0).get(60).put(1500000l, new Double[]{5.35,3.83,1.42, 0.85});
        z17FL.get(160.0).get(60).put(5000000l, new Double[]{5.31,3.79,1.44,0.8});
        z17FL.get(160.0).get(60).put(10000000l, new Double[]{5.44,3.85,1.5,0.86});
        z17FL.put(300.0, new TreeMap<>());
        z17FL.get(300.0).put(9, new TreeMap<>());
        z17FL.get(300.0).get(9).put(1500000l, new Double[]{5.04,3.76,0.97,0.8});
        z17FL.get(300.0).put(40, new TreeMap<>());
        z17FL.get(300.0).get(40).put(1500000l, new Double[]{5.04,3.77,1.0,0.8});
        z17FL.get(300.0).put(60, new TreeMap<>());
        z17FL.get(300.0).get(60).put(1500000l, new Double[]{5.07,3.81,1.01,0.93});
        z17FL.get(300.0).get(60).put(5000000l, new Double[]{4.99,3.8,1.04,0.96});
        z17FL.get(300.0).get(60).put(10000000l, new Double[]{4.94,3.82,1.08,1.02});
        z17FL.put(512.0, new TreeMap<>());
        z17FL.get(512.0).put(8, new TreeMap<>());
        z17FL.get(512.0).get(8).put(15000000l, new Double[]{4.66,3.74,0.81,0.8});
        z17FL.get(512.0).get(8).put(50000000l, new Double[]{4.74,3.77,0.85,0.88});
        z17FL.get(512.0).get(8).put(100000000l, new Double[]{4.77,3.77,0.88,0.93});
        z17FL.get(512.0).put(25, new TreeMap<>());
        z17FL.get(512.0).get(25).put(50000000l, new Double[]{4.72,3.75,0.79,0.75});
        z17FL.get(512.0).put(40, new TreeMap<>());
        z17FL.get(512.0).get(40).put(15000000l, new Double[]{4.70, 3.75,0.84,0.79});
        z17FL.get(512.0).put(60, new TreeMap<>());
        z17FL.get(512.0).get(60).put(15000000l, new Double[]{4.72,3.75,0.86,0.77});
        z17FL.put(800.0, new TreeMap<>());
        z17FL.get(800.0).put(9, new TreeMap<>());
        z17FL.get(800.0).get(9).put(1500000l, new Double[]{4.60,3.78,0.66,0.52});
        z17FL.get(800.0).put(40, new TreeMap<>());
        z17FL.get(800.0).get(40).put(1500000l, new Double[]{4.57,3.79,0.66,0.52});
        z17FL.get(800.0).put(60, new TreeMap<>());
        z17FL.get(800.0).get(60).put(1500000l, new Double[]{4.58,3.80,0.66,0.53});
        z17FL.get(800.0).get(60).put(5000000l, new Double[]{4.61,3.77,0.70,0.62});
        z17FL.get(800.0).get(60).put(10000000l, new Double[]{4.63,3.78, 0.73, 0.62});
        z17FL.put(1024.0, new TreeMap<>());
        z17FL.get(1024.0).put(40, new TreeMap<>());
        z17FL.get(1024.0).get(40).put(1500000l, new Double[]{4.58,3.73,0.63,0.46});
        z17FL.get(1024.0).put(60, new TreeMap<>());
        z17FL.get(1024.0).get(60).put(1500000l, new Double[]{4.57,3.71,0.63,0.45});
        z17FL.get(1024.0).get(60).put(5000000l, new Double[]{4.52,3.71,0.66,0.54});
        z17FL.get(1024.0).get(60).put(10000000l, new Double[]{4.56,3.72,0.69,0.54});
        z17FL.get(1024.0).get(60).put(15000000l, new Double[]{4.56,3.72,0.7,0.54});
        z17FL.put(4096.0, new TreeMap<>());
        z17FL.get(4096.0).put(9, new TreeMap<>());
        z17FL.get(4096.0).get(9).put(1500000l, new Double[]{4.67,3.94,0.54,0.39});
        z17FL.get(4096.0).put(40, new TreeMap<>());
        z17FL.get(4096.0).get(40).put(1500000l, new Double[]{4.66,3.93,0.54,0.39});
        z17FL.get(4096.0).put(60, new TreeMap<>());
        // Three close counts are stored here. A sort of 750,000 records is 250,000 from both
        // 500,000 and 1,000,000. Ties resolve to the higher key, so it uses the 1,000,000 row.
        z17FL.get(4096.0).get(60).put(500000l, new Double[]{4.63,3.96,0.54,0.34});
        z17FL.get(4096.0).get(60).put(1000000l, new Double[]{4.63,3.92,0.54,0.38});
        z17FL.get(4096.0).get(60).put(1500000l, new Double[]{4.67,3.93,0.55,0.39});
        // The two largest record lengths store only key length 60. The key-length search clamps
        // any key length to 60 here, whether it is 1 or 200.
        z17FL.put(10000.0, new TreeMap<>());
        z17FL.get(10000.0).put(60, new TreeMap<>());
        z17FL.get(10000.0).get(60).put(500000l, new Double[]{5.75,5.12,0.53,0.4});
        z17FL.get(10000.0).get(60).put(1000000l, new Double[]{5.88,5.12,0.55,0.41});
        z17FL.get(10000.0).get(60).put(2000000l, new Double[]{5.8,5.11,0.56,0.4});
        z17FL.put(27000.0, new TreeMap<>());
        z17FL.get(27000.0).put(60, new TreeMap<>());
        z17FL.get(27000.0).get(60).put(100000l, new Double[]{4.47,3.80,0.49,0.33});
        z17FL.get(27000.0).get(60).put(300000l, new Double[]{4.45,3.80,0.49,0.36});
        z17FL.get(27000.0).get(60).put(900000l, new Double[]{4.50,3.79,0.52,0.36});

        /**
         * z17 - Variable Length And Variable Spanned
         * LRECL -> KEYLEN -> NUMRECS -> {base elapsed, zSort elapsed, base CPU, zSort CPU}
         */
        vlMap.put(SOMachineType.Z17, new TreeMap<>());
        // Alias into vlMap for Z17, filled the same way as z17FL. The lowest record length here is
        // 44, so every average record length under 44 clamps to the 44 rows. There is no
        // counterpart to the fixed-length 20 level.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> z17VL = vlMap.get(SOMachineType.Z17);
        z17VL.put(44.0, new TreeMap<>());
        z17VL.get(44.0).put(13, new TreeMap<>());
        z17VL.get(44.0).get(13).put(15000000l, new Double[]{8.51,5.42,4.38,3.89});
        z17VL.get(44.0).get(13).put(50000000l, new Double[]{8.69,5.36,4.64,4.28});
        // In this row zSort CPU (4.85) exceeds base CPU (4.82), so calcCPUSavings returns a small
        // negative number for inputs that resolve here. The savings are not bounded below by zero.
        z17VL.get(44.0).get(13).put(100000000l, new Double[]{8.86,5.43,4.82,4.85});
        z17VL.put(84.0, new TreeMap<>());
        z17VL.get(84.0).put(12, new TreeMap<>());
        z17VL.get(84.0).get(12).put(15000000l, new Double[]{5.97,4.1,2.52,2.21});
        z17VL.get(84.0).put(44, new TreeMap<>());
        z17VL.get(84.0).get(44).put(15000000l, new Double[]{6.27,4.03,2.86,2.04});
        z17VL.get(84.0).put(64, new TreeMap<>());
        z17VL.get(84.0).get(64).put(15000000l, new Double[]{6.58,4.03,3.17,1.98});
        z17VL.put(148.0, new TreeMap<>());
        z17VL.get(148.0).put(13, new TreeMap<>());
        z17VL.get(148.0).get(13).put(1500000l, new Double[]{5.72,3.96,1.58,1.55});
        z17VL.get(148.0).put(44, new TreeMap<>());
        z17VL.get(148.0).get(44).put(5000000l, new Double[]{5.30,3.86,1.74,1.44});
        z17VL.get(148.0).put(64, new TreeMap<>());
        z17VL.get(148.0).get(64).put(1500000l, new Double[]{5.45,3.94,1.8,1.4});
        z17VL.get(148.0).get(64).put(5000000l, new Double[]{5.40,3.88,1.88,1.41});
        z17VL.get(148.0).get(64).put(10000000l, new Double[]{5.41,3.90,1.97,1.48});
        z17VL.put(164.0, new TreeMap<>());
        z17VL.get(164.0).put(13, new TreeMap<>());
        z17VL.get(164.0).get(13).put(1500000l, new Double[]{5.59,3.92,1.46,1.46});
        z17VL.get(164.0).put(44, new TreeMap<>());
        z17VL.get(164.0).get(44).put(1500000l, new Double[]{5.18,3.90,1.54,1.34});
        z17VL.get(164.0).put(64, new TreeMap<>());
        z17VL.get(164.0).get(64).put(1500000l, new Double[]{5.35,3.9,1.67, 1.32});
        z17VL.get(164.0).get(64).put(5000000l, new Double[]{5.27,3.85,1.75,1.33});
        z17VL.get(164.0).get(64).put(10000000l, new Double[]{5.30,3.88,1.83,1.41});
        z17VL.put(304.0, new TreeMap<>());
        z17VL.get(304.0).put(13, new TreeMap<>());
        z17VL.get(304.0).get(13).put(1500000l, new Double[]{5.15,3.83,1.01,0.96});
        z17VL.get(304.0).put(44, new TreeMap<>());
        z17VL.get(304.0).get(44).put(1500000l, new Double[]{4.75,3.76,1.07,0.82});
        z17VL.get(304.0).put(64, new TreeMap<>());
        z17VL.get(304.0).get(64).put(1500000l, new Double[]{4.93,3.83,1.15,0.99});
        z17VL.get(304.0).get(64).put(5000000l, new Double[]{4.67,3.81,1.18,0.99});
        z17VL.get(304.0).get(64).put(10000000l, new Double[]{4.68,3.81,1.23,1.05});
        z17VL.put(516.0, new TreeMap<>());
        z17VL.get(516.0).put(12, new TreeMap<>());
        z17VL.get(516.0).get(12).put(15000000l, new Double[]{4.34,3.75,0.84,0.91});
        z17VL.get(516.0).put(44, new TreeMap<>());
        z17VL.get(516.0).get(44).put(15000000l, new Double[]{4.39,3.74,.90,0.88});
        z17VL.get(516.0).put(64, new TreeMap<>());
        z17VL.get(516.0).get(64).put(15000000l, new Double[]{4.45,3.74,0.96,0.88});
        z17VL.put(804.0, new TreeMap<>());
        z17VL.get(804.0).put(13, new TreeMap<>());
        z17VL.get(804.0).get(13).put(1500000l, new Double[]{4.87,3.79,0.69,0.60});
        z17VL.get(804.0).put(44, new TreeMap<>());
        z17VL.get(804.0).get(44).put(1500000l, new Double[]{4.37,3.79,0.69,0.56});
        z17VL.get(804.0).put(64, new TreeMap<>());
        z17VL.get(804.0).get(64).put(1500000l, new Double[]{4.36,3.79,0.71, 0.59});
        z17VL.get(804.0).get(64).put(5000000l, new Double[]{4.36,3.77,0.76,0.69});
        z17VL.get(804.0).get(64).put(10000000l, new Double[]{4.34,3.78,0.78,0.72});
        z17VL.put(1028.0, new TreeMap<>());
        z17VL.get(1028.0).put(13, new TreeMap<>());
        z17VL.get(1028.0).get(13).put(5000000l, new Double[]{4.79,3.73,0.67,0.60});
        z17VL.get(1028.0).get(13).put(10000000l, new Double[]{4.80,3.73,0.68,0.63});
        z17VL.get(1028.0).get(13).put(15000000l, new Double[]{4.80,3.73,0.70,0.63});
        z17VL.get(1028.0).put(44, new TreeMap<>());
        z17VL.get(1028.0).get(44).put(1500000l, new Double[]{4.26,3.74,0.66,0.50});
        z17VL.get(1028.0).put(64, new TreeMap<>());
        z17VL.get(1028.0).get(64).put(1500000l, new Double[]{4.24,3.74,0.66,0.52});
        z17VL.get(1028.0).get(64).put(5000000l, new Double[]{4.28,3.72,0.70, 0.61});
        z17VL.put(4100.0, new TreeMap<>());
        z17VL.get(4100.0).put(13, new TreeMap<>());
        z17VL.get(4100.0).get(13).put(1500000l, new Double[]{5.02,4.07,0.54,0.44});
        z17VL.get(4100.0).put(44, new TreeMap<>());
        z17VL.get(4100.0).get(44).put(1500000l, new Double[]{4.45,4.06,0.53,0.44});
        z17VL.get(4100.0).put(64, new TreeMap<>());
        z17VL.get(4100.0).get(64).put(500000l, new Double[]{4.49,4.08,0.52,0.37});
        z17VL.get(4100.0).get(64).put(1000000l, new Double[]{4.44,4.06,0.53,0.43});
        z17VL.get(4100.0).get(64).put(1500000l, new Double[]{4.47,4.05,0.54, 0.44});
        z17VL.put(10004.0, new TreeMap<>());
        z17VL.get(10004.0).put(64, new TreeMap<>());
        z17VL.get(10004.0).get(64).put(500000l, new Double[]{5.10,4.74,0.52,0.40});
        z17VL.get(10004.0).get(64).put(1000000l, new Double[]{5.64,4.73,0.54,0.41});
        z17VL.get(10004.0).get(64).put(2000000l, new Double[]{5.67,4.72,0.54,0.42});
        z17VL.put(27004.0, new TreeMap<>());
        z17VL.get(27004.0).put(64, new TreeMap<>());
        z17VL.get(27004.0).get(64).put(100000l, new Double[]{4.19,3.78,0.48,0.32});
        z17VL.get(27004.0).get(64).put(300000l, new Double[]{4.14,3.77,0.49,0.34});
        z17VL.get(27004.0).get(64).put(900000l, new Double[]{4.57,3.77,0.50,0.34});

        /**
         * z16 - Fixed Length
         * LRECL -> KEYLEN -> NUMRECS -> {base elapsed, zSort elapsed, base CPU, zSort CPU}
         */
        flMap.put(SOMachineType.Z16, new TreeMap<>());
        // Z16 fixed-length table with the same record-length, key-length and record-count keys as
        // z17FL, so an input snaps to the same levels on either machine and only the values
        // differ. For example, 80/8/15M gives CPU 2.46 vs 1.62 here, against 2.3 vs 1.3 for Z17.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> z16FL = flMap.get(SOMachineType.Z16);
        z16FL.put(20.0, new TreeMap<>());
        z16FL.get(20.0).put(9, new TreeMap<>());
        z16FL.get(20.0).get(9).put(15000000l, new Double[]{13.13,6.87,8.9,5.5});
        z16FL.get(20.0).get(9).put(50000000l, new Double[]{13.59,6.90,9.52,5.52});
        z16FL.get(20.0).get(9).put(100000000l, new Double[]{13.92,6.92,9.89,5.49});
        z16FL.put(40.0, new TreeMap<>());
        z16FL.get(40.0).put(8, new TreeMap<>());
        z16FL.get(40.0).get(8).put(100000000l, new Double[]{8.84,4.31,4.9,2.53});
        z16FL.get(40.0).put(25, new TreeMap<>());
        z16FL.get(40.0).get(25).put(15000000l, new Double[]{8.85,4.52,4.83,2.82});
        z16FL.get(40.0).get(25).put(50000000l, new Double[]{9.12,4.53,5.18,2.80});
        z16FL.get(40.0).get(25).put(100000000l, new Double[]{9.23,4.52,5.28,2.81});
        z16FL.put(80.0, new TreeMap<>());
        z16FL.get(80.0).put(8, new TreeMap<>());
        z16FL.get(80.0).get(8).put(15000000l, new Double[]{6.43,3.98,2.46,1.62});
        z16FL.get(80.0).get(8).put(50000000l, new Double[]{6.50,3.99,2.60,1.59});
        z16FL.get(80.0).get(8).put(100000000l, new Double[]{6.69,4.0,2.77,1.61});
        z16FL.get(80.0).put(25, new TreeMap<>());
        z16FL.get(80.0).get(25).put(50000000l, new Double[]{6.02,4.04,2.10,1.88});
        z16FL.get(80.0).put(40, new TreeMap<>());
        z16FL.get(80.0).get(40).put(15000000l, new Double[]{6.63, 3.99, 2.65, 1.65});
        z16FL.get(80.0).put(60, new TreeMap<>());
        z16FL.get(80.0).get(60).put(15000000l, new Double[]{6.70,3.99,2.73,1.63});
        z16FL.put(144.0, new TreeMap<>());
        z16FL.get(144.0).put(9, new TreeMap<>());
        z16FL.get(144.0).get(9).put(1500000l, new Double[]{5.51,3.84,1.53,1.11});
        z16FL.get(144.0).put(40, new TreeMap<>());
        z16FL.get(144.0).get(40).put(5000000l, new Double[]{5.53,3.78,1.61,1.06});
        z16FL.get(144.0).put(60, new TreeMap<>());
        z16FL.get(144.0).get(60).put(1500000l, new Double[]{5.56,3.89,1.62,1.20});
        z16FL.get(144.0).get(60).put(5000000l, new Double[]{5.56,3.79,1.67,1.07});
        z16FL.get(144.0).get(60).put(10000000l, new Double[]{5.72,3.90,1.74,1.06});
        z16FL.put(160.0, new TreeMap<>());
        z16FL.get(160.0).put(9, new TreeMap<>());
        z16FL.get(160.0).get(9).put(1500000l, new Double[]{5.38,3.92,1.38,1.08});
        z16FL.get(160.0).put(40, new TreeMap<>());
        z16FL.get(160.0).get(40).put(1500000l, new Double[]{5.33,3.92,1.42,1.13});
        z16FL.get(160.0).put(60, new TreeMap<>());
        z16FL.get(160.0).get(60).put(1500000l, new Double[]{5.42,3.88,1.46, 1.04});
        z16FL.get(160.0).get(60).put(5000000l, new Double[]{5.43,3.85,1.54,0.96});
        z16FL.get(160.0).get(60).put(10000000l, new Double[]{5.57,3.91,1.6,1.02});
        z16FL.put(300.0, new TreeMap<>());
        z16FL.get(300.0).put(9, new TreeMap<>());
        z16FL.get(300.0).get(9).put(1500000l, new Double[]{5.11,3.78,1.04,0.89});
        z16FL.get(300.0).put(40, new TreeMap<>());
        z16FL.get(300.0).get(40).put(1500000l, new Double[]{5.11,3.76,1.07,0.89});
        z16FL.get(300.0).put(60, new TreeMap<>());
        z16FL.get(300.0).get(60).put(1500000l, new Double[]{5.13,3.80,1.09,1.02});
        z16FL.get(300.0).get(60).put(5000000l, new Double[]{5.08,3.78,1.11,1.07});
        z16FL.get(300.0).get(60).put(10000000l, new Double[]{5.08,3.79,1.18,1.16});
        z16FL.put(512.0, new TreeMap<>());
        z16FL.get(512.0).put(8, new TreeMap<>());
        z16FL.get(512.0).get(8).put(15000000l, new Double[]{4.88,3.75,0.89,0.86});
        z16FL.get(512.0).get(8).put(50000000l, new Double[]{4.89,3.75,0.94,0.96});
        z16FL.get(512.0).get(8).put(100000000l, new Double[]{4.93,3.75,0.99,1.01});
        z16FL.get(512.0).put(25, new TreeMap<>());
        z16FL.get(512.0).get(25).put(50000000l, new Double[]{4.89,3.76,0.89,0.75});
        z16FL.get(512.0).put(40, new TreeMap<>());
        z16FL.get(512.0).get(40).put(15000000l, new Double[]{4.92, 3.75, 0.93, 0.84});
        z16FL.get(512.0).put(60, new TreeMap<>());
        z16FL.get(512.0).get(60).put(15000000l, new Double[]{4.94,3.76, 0.95,0.84});
        z16FL.put(800.0, new TreeMap<>());
        z16FL.get(800.0).put(9, new TreeMap<>());
        z16FL.get(800.0).get(9).put(1500000l, new Double[]{4.67,3.78,0.7,0.58});
        z16FL.get(800.0).put(40, new TreeMap<>());
        z16FL.get(800.0).get(40).put(1500000l, new Double[]{4.65,3.80,0.71,0.58});
        z16FL.get(800.0).put(60, new TreeMap<>());
        z16FL.get(800.0).get(60).put(1500000l, new Double[]{4.65,3.81,0.72,0.57});
        z16FL.get(800.0).get(60).put(5000000l, new Double[]{4.77,3.78,0.77,0.62});
        z16FL.get(800.0).get(60).put(10000000l, new Double[]{4.83,3.78, 0.81, 0.65});
        z16FL.put(1024.0, new TreeMap<>());
        z16FL.get(1024.0).put(40, new TreeMap<>());
        z16FL.get(1024.0).get(40).put(1500000l, new Double[]{4.67,3.75,0.68,0.56});
        z16FL.get(1024.0).put(60, new TreeMap<>());
        z16FL.get(1024.0).get(60).put(1500000l, new Double[]{4.65,3.74,0.68,0.54});
        z16FL.get(1024.0).get(60).put(5000000l, new Double[]{4.65,3.73,0.73,0.59});
        z16FL.get(1024.0).get(60).put(10000000l, new Double[]{4.70,3.73,0.76,0.62});
        z16FL.get(1024.0).get(60).put(15000000l, new Double[]{4.71,3.73,0.77,0.61});
        z16FL.put(4096.0, new TreeMap<>());
        z16FL.get(4096.0).put(9, new TreeMap<>());
        z16FL.get(4096.0).get(9).put(1500000l, new Double[]{4.76,3.95,0.61,0.42});
        z16FL.get(4096.0).put(40, new TreeMap<>());
        z16FL.get(4096.0).get(40).put(1500000l, new Double[]{4.78,3.95,0.62,0.43});
        z16FL.get(4096.0).put(60, new TreeMap<>());
        z16FL.get(4096.0).get(60).put(500000l, new Double[]{4.75,3.98,0.59,0.42});
        z16FL.get(4096.0).get(60).put(1000000l, new Double[]{4.80,3.95,0.61,0.43});
        z16FL.get(4096.0).get(60).put(1500000l, new Double[]{4.78,3.94,0.63,0.42});
        z16FL.put(10000.0, new TreeMap<>());
        z16FL.get(10000.0).put(60, new TreeMap<>());
        z16FL.get(10000.0).get(60).put(500000l, new Double[]{5.46,4.91,0.59,0.43});
        z16FL.get(10000.0).get(60).put(1000000l, new Double[]{5.47,4.90,0.6,0.43});
        z16FL.get(10000.0).get(60).put(2000000l, new Double[]{5.50,4.90,0.6,0.43});
        z16FL.put(27000.0, new TreeMap<>());
        z16FL.get(27000.0).put(60, new TreeMap<>());
        z16FL.get(27000.0).get(60).put(100000l, new Double[]{4.60,3.79,0.57,0.39});
        z16FL.get(27000.0).get(60).put(300000l, new Double[]{4.61,3.79,0.57,0.39});
        z16FL.get(27000.0).get(60).put(900000l, new Double[]{4.61,3.78,0.58,0.39});

        /**
         * z16 - Variable Length And Variable Spanned
         * LRECL -> KEYLEN -> NUMRECS -> {base elapsed, zSort elapsed, base CPU, zSort CPU}
         */
        vlMap.put(SOMachineType.Z16, new TreeMap<>());
        // Z16 variable-length table with the same keys as z17VL. Several rows store a zSort CPU
        // larger than the base CPU, such as every count under 44/13 and 84/12. Those rows give
        // negative CPU savings.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> z16VL = vlMap.get(SOMachineType.Z16);
        z16VL.put(44.0, new TreeMap<>());
        z16VL.get(44.0).put(13, new TreeMap<>());
        z16VL.get(44.0).get(13).put(15000000l, new Double[]{8.76,5.59,4.65,5.18});
        z16VL.get(44.0).get(13).put(50000000l, new Double[]{9.10,5.70,4.98,5.80});
        z16VL.get(44.0).get(13).put(100000000l, new Double[]{9.24,6.22,5.15,6.32});
        z16VL.put(84.0, new TreeMap<>());
        z16VL.get(84.0).put(12, new TreeMap<>());
        z16VL.get(84.0).get(12).put(15000000l, new Double[]{6.13,4.17,2.69,2.97});
        z16VL.get(84.0).put(44, new TreeMap<>());
        z16VL.get(84.0).get(44).put(15000000l, new Double[]{6.45,4.10,3.06,2.62});
        z16VL.get(84.0).put(64, new TreeMap<>());
        z16VL.get(84.0).get(64).put(15000000l, new Double[]{6.81,4.12,3.41,2.45});
        z16VL.put(148.0, new TreeMap<>());
        z16VL.get(148.0).put(13, new TreeMap<>());
        z16VL.get(148.0).get(13).put(1500000l, new Double[]{5.86,3.96,1.67,1.71});
        z16VL.get(148.0).put(44, new TreeMap<>());
        z16VL.get(148.0).get(44).put(5000000l, new Double[]{5.35,3.92,1.85,1.78});
        z16VL.get(148.0).put(64, new TreeMap<>());
        z16VL.get(148.0).get(64).put(1500000l, new Double[]{5.63,4.05,1.94,1.58});
        z16VL.get(148.0).get(64).put(5000000l, new Double[]{5.50,3.86,2.03,1.76});
        z16VL.get(148.0).get(64).put(10000000l, new Double[]{5.52,3.95,2.11,1.91});
        z16VL.put(164.0, new TreeMap<>());
        z16VL.get(164.0).put(13, new TreeMap<>());
        z16VL.get(164.0).get(13).put(1500000l, new Double[]{5.65,3.90,1.54,1.63});
        z16VL.get(164.0).put(44, new TreeMap<>());
        z16VL.get(164.0).get(44).put(1500000l, new Double[]{5.28,4.11,1.67,1.42});
        z16VL.get(164.0).put(64, new TreeMap<>());
        z16VL.get(164.0).get(64).put(1500000l, new Double[]{5.49,3.9,1.79, 1.5});
        z16VL.get(164.0).get(64).put(5000000l, new Double[]{5.37,3.87,1.89,1.62});
        z16VL.get(164.0).get(64).put(10000000l, new Double[]{5.44,3.91,1.98,1.76});
        z16VL.put(304.0, new TreeMap<>());
        z16VL.get(304.0).put(13, new TreeMap<>());
        z16VL.get(304.0).get(13).put(1500000l, new Double[]{5.20,3.79,1.10,1.03});
        z16VL.get(304.0).put(44, new TreeMap<>());
        z16VL.get(304.0).get(44).put(1500000l, new Double[]{4.82,3.77,1.16,0.90});
        z16VL.get(304.0).put(64, new TreeMap<>());
        z16VL.get(304.0).get(64).put(1500000l, new Double[]{5.04,3.82,1.25,1.10});
        z16VL.get(304.0).get(64).put(5000000l, new Double[]{4.71,3.80,1.26,1.18});
        z16VL.get(304.0).get(64).put(10000000l, new Double[]{4.75,3.81,1.31,1.23});
        z16VL.put(516.0, new TreeMap<>());
        z16VL.get(516.0).put(12, new TreeMap<>());
        z16VL.get(516.0).get(12).put(15000000l, new Double[]{5.01,3.74,0.93,0.94});
        z16VL.get(516.0).put(44, new TreeMap<>());
        z16VL.get(516.0).get(44).put(15000000l, new Double[]{4.98,3.74,0.98, 0.91});
        z16VL.get(516.0).put(64, new TreeMap<>());
        z16VL.get(516.0).get(64).put(15000000l, new Double[]{5.03,3.75,1.03,0.92});
        z16VL.put(804.0, new TreeMap<>());
        z16VL.get(804.0).put(13, new TreeMap<>());
        z16VL.get(804.0).get(13).put(1500000l, new Double[]{4.93,3.78,0.75,0.64});
        z16VL.get(804.0).put(44, new TreeMap<>());
        z16VL.get(804.0).get(44).put(1500000l, new Double[]{4.39,3.79,0.74, 0.63});
        z16VL.get(804.0).put(64, new TreeMap<>());
        z16VL.get(804.0).get(64).put(1500000l, new Double[]{4.37,3.77,0.76, 0.65});
        z16VL.get(804.0).get(64).put(5000000l, new Double[]{4.89,3.77,0.83,0.72});
        z16VL.get(804.0).get(64).put(10000000l, new Double[]{4.92,3.78,0.85,0.75});
        z16VL.put(1028.0, new TreeMap<>());
        z16VL.get(1028.0).put(13, new TreeMap<>());
        z16VL.get(1028.0).get(13).put(5000000l, new Double[]{4.87,3.74,0.73, 0.70});
        z16VL.get(1028.0).get(13).put(10000000l, new Double[]{4.90,3.73,0.75, 0.70});
        z16VL.get(1028.0).get(13).put(15000000l, new Double[]{4.89,3.73,0.76, 0.71});
        z16VL.get(1028.0).put(44, new TreeMap<>());
        z16VL.get(1028.0).get(44).put(1500000l, new Double[]{4.29,3.73,0.71,0.60});
        z16VL.get(1028.0).put(64, new TreeMap<>());
        z16VL.get(1028.0).get(64).put(1500000l, new Double[]{4.29,3.73,0.72,0.62});
        z16VL.get(1028.0).get(64).put(5000000l, new Double[]{4.81,3.72, 0.78, 0.67});
        z16VL.put(4100.0, new TreeMap<>());
        z16VL.get(4100.0).put(13, new TreeMap<>());
        z16VL.get(4100.0).get(13).put(1500000l, new Double[]{5.10,4.08,0.60,0.48});
        z16VL.get(4100.0).put(44, new TreeMap<>());
        z16VL.get(4100.0).get(44).put(1500000l, new Double[]{5.02,4.09,0.60,0.48});
        z16VL.get(4100.0).put(64, new TreeMap<>());
        z16VL.get(4100.0).get(64).put(500000l, new Double[]{4.52,4.09,0.57,0.44});
        z16VL.get(4100.0).get(64).put(1000000l, new Double[]{5.03,4.08,0.60,0.48});
        z16VL.get(4100.0).get(64).put(1500000l, new Double[]{5.02,4.09,0.61, 0.48});
        z16VL.put(10004.0, new TreeMap<>());
        z16VL.get(10004.0).put(64, new TreeMap<>());
        z16VL.get(10004.0).get(64).put(500000l, new Double[]{5.68,4.73,0.59,0.44});
        z16VL.get(10004.0).get(64).put(1000000l, new Double[]{5.70,4.74,0.60,0.44});
        z16VL.get(10004.0).get(64).put(2000000l, new Double[]{5.71,4.73,0.61,0.44});
        z16VL.put(27004.0, new TreeMap<>());
        z16VL.get(27004.0).put(64, new TreeMap<>());
        z16VL.get(27004.0).get(64).put(100000l, new Double[]{4.64,3.78,0.55,0.37});
        z16VL.get(27004.0).get(64).put(300000l, new Double[]{4.65,3.79,0.56,0.38});
        z16VL.get(27004.0).get(64).put(900000l, new Double[]{4.65,3.78,0.56,0.38});

        /**
         * z15 - Fixed Length
         * LRECL -> KEYLEN -> NUMRECS -> {base elapsed, zSort elapsed, base CPU, zSort CPU}
         */
        flMap.put(SOMachineType.Z15, new TreeMap<>());
        // Z15 fixed-length table. It uses the same key layout as the other fixed-length tables,
        // and many values are given to three decimals. Both calc methods use the values exactly as
        // stored.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> z15FL = flMap.get(SOMachineType.Z15);
        z15FL.put(20.0, new TreeMap<>());
        z15FL.get(20.0).put(9, new TreeMap<>());
        z15FL.get(20.0).get(9).put(15000000l, new Double[]{15.233,7.033,10.333,5.267});
        z15FL.get(20.0).get(9).put(50000000l, new Double[]{15.73,7.01,10.94,5.36});
        z15FL.get(20.0).get(9).put(100000000l, new Double[]{16.035,7.02,11.33,5.465});
        z15FL.put(40.0, new TreeMap<>());
        z15FL.get(40.0).put(8, new TreeMap<>());
        z15FL.get(40.0).get(8).put(100000000l, new Double[]{10.593,4.893,5.96,2.805});
        z15FL.get(40.0).put(25, new TreeMap<>());
        z15FL.get(40.0).get(25).put(15000000l, new Double[]{10.617,4.967,5.933,2.95});
        z15FL.get(40.0).get(25).put(50000000l, new Double[]{10.95,4.965,6.295,2.97});
        z15FL.get(40.0).get(25).put(100000000l, new Double[]{11.045,5.005,6.383,2.988});
        z15FL.put(80.0, new TreeMap<>());
        z15FL.get(80.0).put(8, new TreeMap<>());
        z15FL.get(80.0).get(8).put(15000000l, new Double[]{7.958,4.642,3.3,1.792});
        z15FL.get(80.0).get(8).put(50000000l, new Double[]{8.105,4.66,3.463,1.753});
        z15FL.get(80.0).get(8).put(100000000l, new Double[]{8.218,4.655,3.583,1.751});
        z15FL.get(80.0).put(25, new TreeMap<>());
        z15FL.get(80.0).get(25).put(50000000l, new Double[]{7.69,4.728,3.053,2.155});
        z15FL.get(80.0).put(40, new TreeMap<>());
        z15FL.get(80.0).get(40).put(15000000l, new Double[]{8.208, 4.708, 3.533, 1.775});
        z15FL.get(80.0).put(60, new TreeMap<>());
        z15FL.get(80.0).get(60).put(15000000l, new Double[]{8.233,4.675,3.558,1.783});
        z15FL.put(144.0, new TreeMap<>());
        z15FL.get(144.0).put(9, new TreeMap<>());
        z15FL.get(144.0).get(9).put(1500000l, new Double[]{6.991,4.676,2.176,1.204});
        z15FL.get(144.0).put(40, new TreeMap<>());
        z15FL.get(144.0).get(40).put(5000000l, new Double[]{6.944,4.472,2.25,1.153});
        z15FL.get(144.0).put(60, new TreeMap<>());
        z15FL.get(144.0).get(60).put(1500000l, new Double[]{6.944,4.630,2.222,1.157});
        z15FL.get(144.0).get(60).put(5000000l, new Double[]{6.861,4.458,2.264,1.181});
        z15FL.get(144.0).get(60).put(10000000l, new Double[]{7.139,4.556,2.340,1.229});
        z15FL.put(160.0, new TreeMap<>());
        z15FL.get(160.0).put(9, new TreeMap<>());
        z15FL.get(160.0).get(9).put(1500000l, new Double[]{6.667,4.750,1.958,1.417});
        z15FL.get(160.0).put(40, new TreeMap<>());
        z15FL.get(160.0).get(40).put(1500000l, new Double[]{6.667,4.625,2.042,1.375});
        z15FL.get(160.0).put(60, new TreeMap<>());
        z15FL.get(160.0).get(60).put(1500000l, new Double[]{6.708,4.708,2.083, 1.375});
        z15FL.get(160.0).get(60).put(5000000l, new Double[]{6.688,4.525,2.113,1.475});
        z15FL.get(160.0).get(60).put(10000000l, new Double[]{6.881,4.556,2.181,1.65});
        z15FL.put(300.0, new TreeMap<>());
        z15FL.get(300.0).put(9, new TreeMap<>());
        z15FL.get(300.0).get(9).put(1500000l, new Double[]{6.533,4.467,1.511,0.933});
        z15FL.get(300.0).put(40, new TreeMap<>());
        z15FL.get(300.0).get(40).put(1500000l, new Double[]{6.378,4.556,1.533,0.889});
        z15FL.get(300.0).put(60, new TreeMap<>());
        z15FL.get(300.0).get(60).put(1500000l, new Double[]{6.356,4.467,1.556,1.044});
        z15FL.get(300.0).get(60).put(5000000l, new Double[]{6.307,4.420,1.580,1.180});
        z15FL.get(300.0).get(60).put(10000000l, new Double[]{6.257,4.443,1.597,1.280});
        z15FL.put(512.0, new TreeMap<>());
        z15FL.get(512.0).put(8, new TreeMap<>());
        z15FL.get(512.0).get(8).put(15000000l, new Double[]{5.879,4.408,1.233,0.954});
        z15FL.get(512.0).get(8).put(50000000l, new Double[]{5.966,4.429,1.289,1.025});
        z15FL.get(512.0).get(8).put(100000000l, new Double[]{6.019,4.425,1.314,1.043});
        z15FL.get(512.0).put(25, new TreeMap<>());
        z15FL.get(512.0).get(25).put(50000000l, new Double[]{5.938,4.396,1.234,0.902});
        z15FL.get(512.0).put(40, new TreeMap<>());
        z15FL.get(512.0).get(40).put(15000000l, new Double[]{5.939,4.402,1.284,0.930});
        z15FL.get(512.0).put(60, new TreeMap<>());
        z15FL.get(512.0).get(60).put(15000000l, new Double[]{5.922,4.391,1.273,0.953});
        z15FL.put(800.0, new TreeMap<>());
        z15FL.get(800.0).put(9, new TreeMap<>());
        z15FL.get(800.0).get(9).put(1500000l, new Double[]{5.792,4.442,1.083,0.667});
        z15FL.get(800.0).put(40, new TreeMap<>());
        z15FL.get(800.0).get(40).put(1500000l, new Double[]{5.792,4.467,1.100,0.717});
        z15FL.get(800.0).put(60, new TreeMap<>());
        z15FL.get(800.0).get(60).put(1500000l, new Double[]{5.783,4.458,1.092,0.717});
        z15FL.get(800.0).get(60).put(5000000l, new Double[]{5.790,4.440,1.105,0.768});
        z15FL.get(800.0).get(60).put(10000000l, new Double[]{5.850,4.445,1.133, 0.763});
        z15FL.put(1024.0, new TreeMap<>());
        z15FL.get(1024.0).put(40, new TreeMap<>());
        z15FL.get(1024.0).get(40).put(1500000l, new Double[]{5.775,4.401,1.035,0.645});
        z15FL.get(1024.0).put(60, new TreeMap<>());
        z15FL.get(1024.0).get(60).put(1500000l, new Double[]{5.755,4.395,1.029,0.645});
        z15FL.get(1024.0).get(60).put(5000000l, new Double[]{5.686,4.373,1.041,0.652});
        z15FL.get(1024.0).get(60).put(10000000l, new Double[]{5.717,4.415,1.067,0.696});
        z15FL.get(1024.0).get(60).put(15000000l, new Double[]{5.807,4.402,1.083,0.699});
        z15FL.put(4096.0, new TreeMap<>());
        z15FL.get(4096.0).put(9, new TreeMap<>());
        z15FL.get(4096.0).get(9).put(1500000l, new Double[]{5.853,4.647,0.889,0.472});
        z15FL.get(4096.0).put(40, new TreeMap<>());
        z15FL.get(4096.0).get(40).put(1500000l, new Double[]{5.833,4.648,0.897,0.464});
        z15FL.get(4096.0).put(60, new TreeMap<>());
        z15FL.get(4096.0).get(60).put(500000l, new Double[]{5.835,4.644,0.908,0.464});
        z15FL.get(4096.0).get(60).put(1000000l, new Double[]{5.852,4.641,0.901,0.469});
        z15FL.get(4096.0).get(60).put(1500000l, new Double[]{5.868,4.639,0.908,0.474});
        z15FL.put(10000.0, new TreeMap<>());
        z15FL.get(10000.0).put(60, new TreeMap<>());
        z15FL.get(10000.0).get(60).put(500000l, new Double[]{6.712,5.682,0.846,0.452});
        z15FL.get(10000.0).get(60).put(1000000l, new Double[]{6.754,5.667,0.875,0.458});
        z15FL.get(10000.0).get(60).put(2000000l, new Double[]{6.745,5.668,0.877,0.465});
        z15FL.put(27000.0, new TreeMap<>());
        z15FL.get(27000.0).put(60, new TreeMap<>());
        z15FL.get(27000.0).get(60).put(100000l, new Double[]{5.574,4.478,0.815,0.426});
        z15FL.get(27000.0).get(60).put(300000l, new Double[]{5.538,4.453,0.815,0.417});
        z15FL.get(27000.0).get(60).put(900000l, new Double[]{5.622,4.447,0.848,0.417});

        /**
         * z15 - Variable Length And Variable Spanned
         * LRECL -> KEYLEN -> NUMRECS -> {base elapsed, zSort elapsed, base CPU, zSort CPU}
         */
        vlMap.put(SOMachineType.Z15, new TreeMap<>());
        // Z15 variable-length table, the last one the constructor builds. After this block, flMap
        // and vlMap each hold exactly the three machines Z17, Z16 and Z15.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> z15VL = vlMap.get(SOMachineType.Z15);
        z15VL.put(44.0, new TreeMap<>());
        z15VL.get(44.0).put(13, new TreeMap<>());
        z15VL.get(44.0).get(13).put(15000000l, new Double[]{10.212,5.848,5.394,4.636});
        z15VL.get(44.0).get(13).put(50000000l, new Double[]{10.427,5.927,5.682,5.914});
        z15VL.get(44.0).get(13).put(100000000l, new Double[]{10.632,6.243,5.852,6.452});
        z15VL.put(84.0, new TreeMap<>());
        z15VL.get(84.0).put(12, new TreeMap<>());
        z15VL.get(84.0).get(12).put(15000000l, new Double[]{7.437,4.754,3.333,2.881});
        z15VL.get(84.0).put(44, new TreeMap<>());
        z15VL.get(84.0).get(44).put(15000000l, new Double[]{7.730,4.714,3.698,2.556});
        z15VL.get(84.0).put(64, new TreeMap<>());
        z15VL.get(84.0).get(64).put(15000000l, new Double[]{8.048,4.730,3.984,2.389});
        z15VL.put(148.0, new TreeMap<>());
        z15VL.get(148.0).put(13, new TreeMap<>());
        z15VL.get(148.0).get(13).put(1500000l, new Double[]{7.072,4.730,2.252,1.622});
        z15VL.get(148.0).put(44, new TreeMap<>());
        z15VL.get(148.0).get(44).put(5000000l, new Double[]{6.649,4.581,2.446,1.595});
        z15VL.get(148.0).put(64, new TreeMap<>());
        z15VL.get(148.0).get(64).put(1500000l, new Double[]{6.892,4.730,2.523,1.577});
        z15VL.get(148.0).get(64).put(5000000l, new Double[]{6.743,4.527,2.622,1.568});
        z15VL.get(148.0).get(64).put(10000000l, new Double[]{6.743,4.608,2.682,1.804});
        z15VL.put(164.0, new TreeMap<>());
        z15VL.get(164.0).put(13, new TreeMap<>());
        z15VL.get(164.0).get(13).put(1500000l, new Double[]{7.073,4.756,2.114,1.545});
        z15VL.get(164.0).put(44, new TreeMap<>());
        z15VL.get(164.0).get(44).put(1500000l, new Double[]{6.626,4.634,2.236,1.504});
        z15VL.get(164.0).put(64, new TreeMap<>());
        z15VL.get(164.0).get(64).put(1500000l, new Double[]{6.748,4.756,2.358, 1.463});
        z15VL.get(164.0).get(64).put(5000000l, new Double[]{6.622,4.561,2.463,1.561});
        z15VL.get(164.0).get(64).put(10000000l, new Double[]{6.604,4.652,2.524,1.762});
        z15VL.put(304.0, new TreeMap<>());
        z15VL.get(304.0).put(13, new TreeMap<>());
        z15VL.get(304.0).get(13).put(1500000l, new Double[]{6.425,4.496,1.579,1.075});
        z15VL.get(304.0).put(44, new TreeMap<>());
        z15VL.get(304.0).get(44).put(1500000l, new Double[]{5.921,4.474,1.623,1.009});
        z15VL.get(304.0).put(64, new TreeMap<>());
        z15VL.get(304.0).get(64).put(1500000l, new Double[]{6.162,4.452,1.732,1.096});
        z15VL.get(304.0).get(64).put(5000000l, new Double[]{5.901,4.421,1.770,1.224});
        z15VL.get(304.0).get(64).put(10000000l, new Double[]{5.901,4.424,1.809,1.276});
        z15VL.put(516.0, new TreeMap<>());
        z15VL.get(516.0).put(12, new TreeMap<>());
        z15VL.get(516.0).get(12).put(15000000l, new Double[]{5.455,4.395,1.319,1.032});
        z15VL.get(516.0).put(44, new TreeMap<>());
        z15VL.get(516.0).get(44).put(15000000l, new Double[]{5.517,4.386,1.377, 1.009});
        z15VL.get(516.0).put(64, new TreeMap<>());
        z15VL.get(516.0).get(64).put(15000000l, new Double[]{5.535,4.398,1.424,1.028});
        z15VL.put(804.0, new TreeMap<>());
        z15VL.get(804.0).put(13, new TreeMap<>());
        z15VL.get(804.0).get(13).put(1500000l, new Double[]{6.045,4.478,1.153,0.779});
        z15VL.get(804.0).put(44, new TreeMap<>());
        z15VL.get(804.0).get(44).put(1500000l, new Double[]{5.415,4.453,1.161, 0.788});
        z15VL.get(804.0).put(64, new TreeMap<>());
        z15VL.get(804.0).get(64).put(1500000l, new Double[]{5.464,4.461,1.161,0.755});
        z15VL.get(804.0).get(64).put(5000000l, new Double[]{5.413,4.438,1.167,0.806});
        z15VL.get(804.0).get(64).put(10000000l, new Double[]{5.373,4.439,1.185,0.853});
        z15VL.put(1028.0, new TreeMap<>());
        z15VL.get(1028.0).put(13, new TreeMap<>());
        z15VL.get(1028.0).get(13).put(5000000l, new Double[]{5.887,4.366,1.062,0.737});
        z15VL.get(1028.0).get(13).put(10000000l, new Double[]{5.894,4.381,1.061,0.769});
        z15VL.get(1028.0).get(13).put(15000000l, new Double[]{5.918,4.392,1.065,0.765});
        z15VL.get(1028.0).put(44, new TreeMap<>());
        z15VL.get(1028.0).get(44).put(1500000l, new Double[]{5.285,4.397,1.051,0.713});
        z15VL.get(1028.0).put(64, new TreeMap<>());
        z15VL.get(1028.0).get(64).put(1500000l, new Double[]{5.285,4.397,1.057,0.713});
        z15VL.get(1028.0).get(64).put(5000000l, new Double[]{5.241,4.399,1.068,0.730});
        z15VL.put(4100.0, new TreeMap<>());
        z15VL.get(4100.0).put(13, new TreeMap<>());
        z15VL.get(4100.0).get(13).put(1500000l, new Double[]{6.167,4.740,0.911,0.548});
        z15VL.get(4100.0).put(44, new TreeMap<>());
        z15VL.get(4100.0).get(44).put(1500000l, new Double[]{5.452,4.737,0.896, 0.535});
        z15VL.get(4100.0).put(64, new TreeMap<>());
        z15VL.get(4100.0).get(64).put(500000l, new Double[]{5.439,4.746,0.902,0.532});
        z15VL.get(4100.0).get(64).put(1000000l, new Double[]{5.422,4.739,0.898,0.529});
        z15VL.get(4100.0).get(64).put(1500000l, new Double[]{5.441,4.751,0.898, 0.525});
        z15VL.put(10004.0, new TreeMap<>());
        z15VL.get(10004.0).put(64, new TreeMap<>());
        z15VL.get(10004.0).get(64).put(500000l, new Double[]{6.116,5.448,0.856,0.488});
        z15VL.get(10004.0).get(64).put(1000000l, new Double[]{6.783,5.453,0.873,0.486});
        z15VL.get(10004.0).get(64).put(2000000l, new Double[]{6.801,5.445,0.876,0.487});
        z15VL.put(27004.0, new TreeMap<>());
        z15VL.get(27004.0).put(64, new TreeMap<>());
        z15VL.get(27004.0).get(64).put(100000l, new Double[]{5.129,4.462,0.815,0.400});
        z15VL.get(27004.0).get(64).put(300000l, new Double[]{5.088,4.449,0.811,0.399});
        z15VL.get(27004.0).get(64).put(900000l, new Double[]{5.594,4.428,0.828,0.395});
    }
    /**
     * Returns the one shared instance. A target machine or machine code set through it stays in
     * effect for every later caller.
     */
    public static SortCalcs getSingleton() {
        return singleton;
    }

    /**
     * Delegates to pcs. Registration alone does not trigger any callback.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        pcs.addPropertyChangeListener(pcl);
    }

    /**
     * Delegates to pcs. A listener that was never added is simply not found.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        pcs.removePropertyChangeListener(pcl);
    }

    /**
     * Estimated CPU savings of zSort, using the nearest table entry for LRECL, key length and record count.
     *
     * @param recFormat record format
     * @param avgRecLength average record length
     * @param keyLength sort key length
     * @param numRecs number of records
     * @param bytesSorted bytes sorted
     * @param location sort work location
     * @return CPU Secs
     */
    public double calcCPUSavings(      Raw16Rec.RecFormat recFormat,
                                       double avgRecLength,
                                       int keyLength,
                                       long numRecs,
                                       double bytesSorted,
                                       Raw16Rec.Location location) {

        // Both savings methods resolve their inputs the same way. The location filter runs first,
        // then the record format chooses flMap or vlMap for targetMachType. Record length, key
        // length and record count are then each snapped to the nearest stored key, with each
        // choice narrowing the map searched by the next. location and recFormat must be non-null,
        // because equals is called on them.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> calcMap;
        double lrecKey, mBSorted,
                baseSecsPerMB,
                zSortSecsPerMB,
                minLRECL, maxLRECL;
        int     keyLengthKey;
        long numRecKey;

        // locations without a savings estimate
        if (     location.equals(Raw16Rec.Location.SWK_MEMORY_OBJ)
                || location.equals(Raw16Rec.Location.SWK_HIPERSPACE)
                || location.equals(Raw16Rec.Location.SWK_DATASPACE)
                || location.equals(Raw16Rec.Location.SWK_ONLY)
                || location.equals(Raw16Rec.Location.USING_Z_SORT)) {
            // Double.MIN_VALUE is the smallest positive double, not a negative number. It lets
            // callers tell these excluded locations apart from the 0.0 returned for an unsupported
            // record format. The location test runs before the format test, so an excluded
            // location returns this sentinel even when the format is unsupported.
            return Double.MIN_VALUE;
        }

        // Fixed-length records use flMap. Both variable formats share vlMap.
        if (recFormat.equals(Raw16Rec.RecFormat.FIXED_LENGTH)) {
            calcMap = flMap.get(targetMachType);
        } else if (    recFormat.equals(Raw16Rec.RecFormat.VARIABLE_LENGTH)
                    || recFormat.equals(Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED)) {
            calcMap = vlMap.get(targetMachType);
        } else {
            // Any other record format returns 0.0 without touching the tables. A sort of zero
            // bytes also yields 0.0, so the two cases look the same to a caller.
            return 0.0;
        }

        // If targetMachType has no table, the get above returned null and this call throws
        // NullPointerException. With a loaded machine, these bounds are the smallest and largest
        // stored record lengths, for example 20 and 27000 for Z17 fixed length.
        minLRECL = calcMap.firstKey();
        maxLRECL = calcMap.lastKey();
        // Decimal megabytes: 2,500,000,000 bytes gives 2500.0. The result scales linearly with
        // this value.
        mBSorted = bytesSorted/1000000d;

        // Lrec
        if (calcMap.containsKey(avgRecLength)) {
            // An exact hit needs avgRecLength to equal a stored key exactly, as a double. 80.0
            // matches, but an average of 80.4 takes the nearest-key path below.
            lrecKey = avgRecLength;
        } else {
            // Out-of-range lengths clamp to the ends instead of extrapolating. In the Z17
            // fixed-length table, 10 uses the 20 rows and 30000 uses the 27000 rows.
            if (avgRecLength < minLRECL) {
                lrecKey = minLRECL;
            } else if (avgRecLength > maxLRECL) {
                lrecKey = maxLRECL;
            } else {
                // Both keys are non-null here, because avgRecLength lies strictly between the
                // first and last keys.
                double lowKey = calcMap.floorKey(avgRecLength);
                double highKey = calcMap.ceilingKey(avgRecLength);
                // The strict less-than sends ties to the higher key. 112 is 32 from both 80 and
                // 144, so it picks 144. 100 is 20 from 80 and 44 from 144, so it picks 80.
                lrecKey = (Math.abs(avgRecLength - lowKey) < Math.abs(avgRecLength - highKey))
                        ? lowKey
                        : highKey;
            }
        }

        // KeyLen
        TreeMap<Integer, TreeMap<Long, Double[]>> keyLengthMap = calcMap.get(lrecKey);
        // Key lengths are searched only within the record-length level just chosen. Their sets
        // differ: 80 offers 8, 25, 40 and 60, while 144 offers 9, 40 and 60.
        if (keyLengthMap.containsKey(keyLength)) {
            keyLengthKey = keyLength;
        } else {
            // Clamping again. Under record length 80, a key length of 0 or less uses 8, and a key
            // length of 100 uses 60.
            if (keyLength < keyLengthMap.firstKey()) {
                keyLengthKey = keyLengthMap.firstKey();
            } else if (keyLength > keyLengthMap.lastKey()) {
                keyLengthKey = keyLengthMap.lastKey();
            } else {
                int lowKey = keyLengthMap.floorKey(keyLength);
                int highKey = keyLengthMap.ceilingKey(keyLength);
                // Under record length 80, keyLength 30 has floor 25 and ceiling 40. 5 is less than
                // 10, so it picks 25. Under 512, keyLength 50 is 10 from both 40 and 60, and the
                // tie goes to 60.
                keyLengthKey = (Math.abs(keyLength - lowKey) < Math.abs(keyLength - highKey))
                        ? lowKey
                        : highKey;
            }
        }

        // Num Recs
        TreeMap<Long, Double[]> numRecMap = keyLengthMap.get(keyLengthKey);
        // The record-count search uses only the counts stored under the chosen key length. Several
        // levels hold a single count, so any numRecs resolves to that count.
        if (numRecMap.containsKey(numRecs)) {
            numRecKey = numRecs;
        } else {
            if (numRecs < numRecMap.firstKey()) {
                numRecKey = numRecMap.firstKey();
            } else if (numRecs > numRecMap.lastKey()) {
                numRecKey = numRecMap.lastKey();
            } else {
                long lowKey = numRecMap.floorKey(numRecs);
                long highKey = numRecMap.ceilingKey(numRecs);
                // No overflow can occur in these subtractions, because numRecs lies between two
                // stored keys. Under Z17 fixed-length 80/8, numRecs 30,000,000 is 15,000,000 from
                // 15M and 20,000,000 from 50M, so it picks 15M. Equal distances go to the higher
                // count.
                numRecKey = (Math.abs(numRecs - lowKey) < Math.abs(numRecs - highKey))
                        ? lowKey
                        : highKey;
            }
        }

        // Position 2 is base CPU and position 3 is zSort CPU. Dividing by 1000 turns the stored
        // per-1000-MB figure into seconds per MB.
        baseSecsPerMB = numRecMap.get(numRecKey)[2]/1000.0d;
        zSortSecsPerMB = numRecMap.get(numRecKey)[3]/1000.0d;

        // Worked example: Z17 fixed length 80/8/15M gives 2.3/1000 and 1.3/1000. With bytesSorted
        // 2,000,000,000 (2000 MB), this is 4.6 - 2.6 = 2.0 CPU seconds saved. The result is
        // negative where the stored zSort CPU exceeds the base CPU.
        return (baseSecsPerMB * mBSorted) - (zSortSecsPerMB * mBSorted);

    }

    /**
     * Estimated elapsed time savings of zSort, using the nearest table entry for LRECL, key length and record count.
     *
     * @param recFormat record format
     * @param avgRecLength average record length
     * @param keyLength sort key length
     * @param numRecs number of records
     * @param bytesSorted bytes sorted
     * @param location sort work location
     * @return Elapsed Secs
     */
    public double calcElapsedSavings(Raw16Rec.RecFormat recFormat,
                                     double avgRecLength,
                                     int keyLength,
                                     long numRecs,
                                     double bytesSorted,
                                     Raw16Rec.Location location) {

        // Uses the same location filter, table choice and three-level nearest-key search as
        // calcCPUSavings, but reads the elapsed positions 0 and 1. The two methods keep their own
        // copies of this logic, so a change to the snapping rules must be made in both to keep
        // them consistent.
        TreeMap<Double, TreeMap<Integer, TreeMap<Long, Double[]>>> calcMap;
        double lrecKey, mBSorted,
                baseSecsPerMB,
                zSortSecsPerMB,
                minLRECL, maxLRECL;

        int keyLengthKey;
        long numRecKey;

        // locations without a savings estimate
        if (        location.equals(Raw16Rec.Location.SWK_MEMORY_OBJ)
                || location.equals(Raw16Rec.Location.SWK_HIPERSPACE)
                || location.equals(Raw16Rec.Location.SWK_DATASPACE)
                || location.equals(Raw16Rec.Location.SWK_ONLY)
                || location.equals(Raw16Rec.Location.USING_Z_SORT)) {
            // Same smallest-positive sentinel as calcCPUSavings for locations that have no
            // estimate, returned before the record format is checked.
            return Double.MIN_VALUE;
        }

        if (recFormat.equals(Raw16Rec.RecFormat.FIXED_LENGTH)) {
            calcMap = flMap.get(targetMachType);
        } else if ( recFormat.equals(Raw16Rec.RecFormat.VARIABLE_LENGTH)
                || recFormat.equals(Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED)) {
            calcMap = vlMap.get(targetMachType);
        } else {
            // Unsupported record formats give 0.0 here as well.
            return 0.0;
        }

        // Throws NullPointerException when targetMachType has no table, exactly as in
        // calcCPUSavings.
        minLRECL = calcMap.firstKey();
        maxLRECL = calcMap.lastKey();
        // Decimal megabytes, the same scaling as the CPU estimate.
        mBSorted = bytesSorted/1000000d;

        // Lrec
        if (calcMap.containsKey(avgRecLength)) {
            lrecKey = avgRecLength;
        } else {
            if (avgRecLength < minLRECL) {
                lrecKey = minLRECL;
            } else if (avgRecLength > maxLRECL) {
                lrecKey = maxLRECL;
            } else {
                double lowKey = calcMap.floorKey(avgRecLength);
                double highKey = calcMap.ceilingKey(avgRecLength);
                // Ties go to the higher record length, so 112 maps to 144 in the fixed-length
                // tables, as in the CPU method.
                lrecKey = (Math.abs(avgRecLength - lowKey) < Math.abs(avgRecLength - highKey))
                        ? lowKey
                        : highKey;
            }
        }

        // KeyLen
        TreeMap<Integer, TreeMap<Long, Double[]>> keyLengthMap = calcMap.get(lrecKey);
        if (keyLengthMap.containsKey(keyLength)) {
            keyLengthKey = keyLength;
        } else {
            if (keyLength < keyLengthMap.firstKey()) {
                keyLengthKey = keyLengthMap.firstKey();
            } else if (keyLength > keyLengthMap.lastKey()) {
                keyLengthKey = keyLengthMap.lastKey();
            } else {
                int lowKey = keyLengthMap.floorKey(keyLength);
                int highKey = keyLengthMap.ceilingKey(keyLength);
                // Same nearest-key rule as the CPU method: a tie such as 50 between 40 and 60
                // picks 60.
                keyLengthKey = (Math.abs(keyLength - lowKey) < Math.abs(keyLength - highKey))
                        ? lowKey
                        : highKey;
            }
        }

        // Num Recs
        TreeMap<Long, Double[]> numRecMap = keyLengthMap.get(keyLengthKey);
        if (numRecMap.containsKey(numRecs)) {
            numRecKey = numRecs;
        } else {
            if (numRecs < numRecMap.firstKey()) {
                numRecKey = numRecMap.firstKey();
            } else if (numRecs > numRecMap.lastKey()) {
                numRecKey = numRecMap.lastKey();
            } else {
                long lowKey = numRecMap.floorKey(numRecs);
                long highKey = numRecMap.ceilingKey(numRecs);
                // Picks the nearer stored count, with ties going to the higher one, so both
                // methods land on the same entry for the same inputs.
                numRecKey = (Math.abs(numRecs - lowKey) < Math.abs(numRecs - highKey))
                        ? lowKey
                        : highKey;
            }
        }

        // numRecKey is already a key of numRecMap at this point, so floorKey returns it unchanged.
        // The entry read is the same one calcCPUSavings uses. Position 0 is base elapsed, divided
        // by 1000 to get seconds per MB.
        baseSecsPerMB = numRecMap.get(numRecMap.floorKey(numRecKey))[0]/1000.0d;
        // Position 1 is zSort elapsed, scaled the same way.
        zSortSecsPerMB = numRecMap.get(numRecMap.floorKey(numRecKey))[1]/1000.0d;

        // Worked example: Z17 fixed length 80/8/15M gives 6.33/1000 and 3.98/1000. With 1000 MB
        // sorted, this is 6.33 - 3.98 = 2.35 elapsed seconds saved.
        return (baseSecsPerMB * mBSorted) - (zSortSecsPerMB * mBSorted);

    }


    /**
     * @return the targetMachType
     */
    public SOMachineType getTargetMachType() {
        // Returns the machine whose tables both calc methods read next.
        return targetMachType;
    }

    /**
     * @param targetMachType the targetMachType to set
     */
    public void setTargetMachType(SOMachineType targetMachType) {
        // Stores the value without checking it and without notifying listeners. Only Z17, Z16 and
        // Z15 have tables, so any other value makes the next calculation fail when it looks up its
        // table.
        this.targetMachType = targetMachType;
    }

    /**
     * @return the machineType
     */
    protected int getMachineType() {
        // Protected, so it can be read only within this package or a subclass.
        return machineType;
    }

    /**
     * @param machineType the machineType to set
     */
    public void setMachineType(int machineType) {
        // Has to be called before setMipsFactor or getMipsFactor, because both switch on the value
        // stored here at the time of the call.
        this.machineType = machineType;
    }

    /**
     * Writes the factor into the slot for the current machineType. For a code outside 4 to 10,
     * including the starting -1, no slot is written, but the message below still prints.
     */
    public void setMipsFactor(double factor) {

        switch(machineType) {

            // Codes 4 and 5 share one slot, so a factor set under either code is what
            // getMipsFactor returns for both.
            case 4:
            case 5:
                zEC12MipsFactor = factor;
                break;

            case 6:
                z13MipsFactor = factor;
                break;

            case 7:
                z14MipsFactor = factor;
                break;

            case 8:
                z15MipsFactor = factor;
                break;

            case 9:
                z16MipsFactor = factor;
                break;

            case 10:
                z17MipsFactor = factor;
                break;
        }

        // Prints to standard output on every call, whether or not a slot was updated.
        System.out.println("New Sort MIPSFactor = " + factor);
    }


    /**
     * Reads the slot for the current machineType. A slot never set returns 0.0.
     */
    public double getMipsFactor() {

        switch(machineType) {

            case 4:
            case 5:
                return zEC12MipsFactor;

            case 6:
                return z13MipsFactor;

            case 7:
                return z14MipsFactor;

            case 8:
                return z15MipsFactor;

            case 9:
                return z16MipsFactor;

            case 10:
                return z17MipsFactor;
        }

        // Any code not matched above, including the starting -1, returns the zEC12 slot.
        return zEC12MipsFactor;
    }
}
