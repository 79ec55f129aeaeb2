/*
 * Checks SortCalcs, reached through getSingleton, against fixed numbers. One method round-trips
 * the machine type. Two long methods compare calcCPUSavings and calcElapsedSavings with decimal
 * literals for the Z17, Z16 and Z15 targets, in that order. For each target, a method first sets
 * the target machine type, the machine type and a MIPS factor on the shared object. It then passes
 * a record format, lrecl, cluster factor, data size, 1000000 and a work-file location to the
 * calculation. All three methods use that one object, so the settings a call sees are whatever the
 * nearest earlier setters in the same method wrote.
 */
package com.ibm.cpstools.zBNA.model.sort;

import static org.junit.Assert.assertEquals;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location.MEMORY_OBJ;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location.SWK_DATASPACE;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location.SWK_HIPERSPACE;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location.SWK_MEMORY_OBJ;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat.FIXED_LENGTH;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat.VARIABLE_LENGTH;
import static com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat;
import com.ibm.cpstools.zBNA.model.sort.SortModel.SOMachineType;

import org.junit.Test;

/**
 * Tests for SortCalcs. It checks the machine type setting and the CPU savings
 * calculation against expected values.
 * Checks calcElapsedSavings against fixed expected values for three target machines. The expected
 * values show each input landing on a listed lrecl, cluster factor and data size for its record
 * format. The result is the value at that point: it snaps to the nearest entry, takes the larger
 * entry on an exact tie, and clamps at both ends of the grid.
 */
public class SortCalcsTest {

	/**
	 * Only the round trip through setMachineType and getMachineType is checked, for the integers 0
	 * to 9. The values the savings tests pair with Z15 and Z16, 8 and 9, fall inside that range.
	 * The value paired with Z17, 10, is never read back here.
	 */
	@Test
	public void testMachineTypeSetting() {
		// The shared instance keeps the last value from this loop, 9. testCalcCPUSavings sets its
		// own target type, machine type and mips factor before any calculation, so the two tests
		// pass in whatever order JUnit runs them.
		SortCalcs sc = SortCalcs.getSingleton();
		// The bound is exclusive, so i runs from 0 to 9: ten passes, no negative value and nothing
		// above 9.
		for (int i = 0; i < 10; i++) {
			// Each pass overwrites the previous value on the same object, so a getter that
			// returned a stale or fixed value would fail on the next assertion instead of passing
			// by chance.
			sc.setMachineType(i);
			// The comparison has no tolerance, so a setter that clamped, remapped or offset any
			// input from 0 to 9 would break this line.
			assertEquals(i, sc.getMachineType());
		}
	}

	/**
	 * The first failed assertEquals throws AssertionError and ends this method, so a failure in
	 * the Z17 block leaves the Z16 and Z15 blocks below unchecked in that run.
	 */
	@Test
	public void testCalcCPUSavings() {
		// Every setter and calculation in this method goes through sc, and no second SortCalcs
		// object is made, so each setter call changes what all later calcCPUSavings calls here
		// read.
		SortCalcs sc = SortCalcs.getSingleton();
		
		// Z17 runs
		sc.setTargetMachType(SOMachineType.Z17);
		// getSingleton hands back the same object in both tests, so the values set here stay in
		// force for every assertion until the next block sets them again. These three setters must
		// run before the block's first calcCPUSavings call. Moving an assertion into another block
		// changes which table its expected value has to come from. Each block pairs its target
		// type with its own machine type value: Z17 with 10, Z16 with 9 and Z15 with 8.
		sc.setMachineType(BNAData.z17);
		sc.setMipsFactor(1.0);
		// The delta 0.000000000001 is many orders below the last printed digit, so each result
		// must equal its decimal literal almost exactly. Any change to rounding or scaling inside
		// calcCPUSavings breaks these lines rather than moving them within tolerance. Every call
		// passes 1000000.0 as the fifth argument, and the mips factor is 1.0 in all three blocks,
		// so no expectation here shows the effect of other values.
		assertEquals(0.00364, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Only the data size differs from the line above. 50000000 instead of 15000000 lifts the
		// Z17 value from 0.00364 to 0.00423. The 32000000 and 33000000 checks further down probe
		// the 32500000 cut between these two columns.
		assertEquals(0.00423, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 100000000 the 20/9 row reaches 0.00442, the largest fixed-length value in the Z17
		// block. This row rises across all three columns; the 80/8 row below does not.
		assertEquals(0.00442, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 40 is checked with factor 8 only at 100000000, and 0.00225 is what the lrecl-30
		// check expects. Had 30 stayed on the 20 row, factor 8 would clamp up to 9 and the result
		// would be the 20/9/100000000 value 0.00442.
		assertEquals(0.00225, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factors 8 and 25 are the two listed for lrecl 40, so the nearest-factor cut between them
		// falls at 16.5. This point gives 0.00214, just under the 0.00225 of 40/8/100000000.
		assertEquals(0.00214, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 40/25 row goes 0.00214, 0.00244 and then 0.00236, so its middle column is its
		// highest.
		assertEquals(0.00244, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00236 at 100000000 is 0.00008 below the 50000000 column, so a change that made savings
		// grow steadily with data size would fail here.
		assertEquals(0.00236, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Lrecl 80 lists factors 8, 25, 40 and 60, so its factor cuts fall at 16.5, 32.5 and 50.
		assertEquals(0.00100, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00097 at 50000000 is below the 0.00100 at 15000000. It is also the value the factor-16
		// check expects, because 16 lies under the 16.5 cut.
		assertEquals(0.00097, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 80/8 row comes back up to 0.00111, so its lowest value sits in the middle column.
		assertEquals(0.00111, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 80/25/50000000 gives 0.00032, less than a third of the 0.00097 that factor 8 gives at
		// the same data size. This wide gap is what lets the 16 and 17 checks show which factor
		// was chosen.
		assertEquals(0.00032, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00116, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 15000000 the factors 8, 40 and 60 give 0.00100, 0.00116 and 0.00124, rising with the
		// factor. 80/25 is checked only at 50000000, so no single data size covers all four
		// factors.
		assertEquals(0.00124, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// From lrecl 144 the data-size columns drop to 1500000, 5000000 and 10000000, a tenth of
		// the 15000000 to 100000000 columns used for lrecl 20 to 80.
		assertEquals(0.00061, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00063, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 40,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 60 at 1500000 gives 0.00060, 0.00001 below factor 9 at the same data size.
		assertEquals(0.00060, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 144/60 climbs with data size: 0.00060, 0.00067, then 0.00077 on the next line.
		assertEquals(0.00067, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00077 is the top of the 144 row. By the nearest-row rule the cut between lrecl 144 and
		// 160 would fall at 152; no check in this method lands near it.
		assertEquals(0.00077, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 160/9/1500000 gives 0.00052, 0.00009 below the 144/9 value at the same data size.
		assertEquals(0.00052, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 160/40 is checked at 1500000, where 144/40 was checked at 5000000.
		assertEquals(0.00050, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 1500000 the 160 row goes 0.00052, 0.00050 and 0.00057 for factors 9, 40 and 60, so
		// factor 40 is its low point.
		assertEquals(0.00057, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00064, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00064 matches the 5000000 column, so a data size between the two largest columns of
		// 160/60 could not show which one it snapped to.
		assertEquals(0.00064, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 300 brings the values down sharply: 0.00017 for factor 9, about a third of the
		// 0.00052 at lrecl 160. The cut between 160 and 300 would fall at 230.
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0,  9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 40 gives 0.00020, more than factor 9 in the same row.
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 60 gives only 0.00008 at 1500000, below both smaller factors, so this row does
		// not rise with the factor.
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 5000000 gives the same 0.00008 as 1500000, so these two columns cannot be told apart at
		// 300/60.
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00006 at 10000000 is the lowest value checked for lrecl 300.
		assertEquals(0.00006, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 512 returns to the 15000000 to 100000000 columns. 0.00001 is the smallest positive
		// fixed-length value in the Z17 block. The lrecl cuts on either side would fall at 406 and
		// 656.
		assertEquals(0.00001, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Results can be negative and are expected as they stand, here -0.00003 and -0.00005, with
		// no clamping at zero.
		assertEquals(-0.00003, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 512/8 row falls steadily, 0.00001, -0.00003, -0.00005. It is the one fixed-length
		// row in this block that goes below zero.
		assertEquals(-0.00005, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 512/25/50000000 gives 0.00004. Factor 8 at the same data size gives -0.00003, so here
		// the factor alone decides the sign.
		assertEquals(0.00004, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 15000000 the 512 row goes 0.00001, 0.00005 and 0.00009 as the factor grows through 8,
		// 40 and 60. 0.00009 is the largest value checked for this lrecl.
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 800 goes back to columns based on 1500000. Its cut from 512 would fall at 656.
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 40 gives the same 0.00014 as factor 9, so under Z17 a factor on either side of
		// 24.5 gives one value at lrecl 800.
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 5000000, 800/60 drops from 0.00013 to 0.00008.
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The value rises again to 0.00011 at 10000000, so the 800/60 row dips in the middle.
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 1024 is checked with factors 40 and 60 only. Its cut from 800 would fall at 912.
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1024/60 falls from 0.00018 at 1500000 to 0.00012 at 5000000.
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1024/60 is the only fixed-length point here checked at four data sizes. At 15000000 it
		// gives 0.00016, so the row dips at 5000000 and recovers.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// The cut between lrecl 1024 and 4096 would fall at 2560.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 40 gives 0.00015 too; this equal pair is what the 24 and 25 checks later in this
		// block meet.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 60 adds a 500000 column below 1500000. 0.00020 there is the largest value in the
		// 4096 row.
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1500000 gives the same 0.00016 as 1000000, so the 1250000 cut between these two columns
		// does not show at 4096/60.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 10000 is checked only with factor 60, at 500000, 1000000 and 2000000. Its cut from
		// 4096 would fall at 7048.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 10000 row rises with data size: 0.00013, 0.00014, 0.00016.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 27000 is the largest fixed-length row and uses the columns 100000, 300000 and
		// 900000. Its cut from 10000 would fall at 18500.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00013 at 300000 is the low point between two columns of 0.00016.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 900000 column matches the 100000 column, so only the middle column shows a change in
		// this row.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Variable-length rows sit 4 above the fixed ones in both the second and third arguments,
		// for example 44 against 40, 148 against 144, 13 against 9 and 64 against 60.
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Variable-length 44/13 falls with data size, from 0.00049 to 0.00036, where fixed 20/9
		// rises.
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 100000000 the value goes below zero; the spanned line with these inputs expects the
		// same -0.00003.
		assertEquals(-0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 84 is checked with factor 12, not 13, and only at 15000000. The spanned block has
		// no lrecl-84 lines, so these three values are checked for variable length alone. The cuts
		// around 84 would fall at 64 and 116.
		assertEquals(0.00031, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00082, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00119 is the largest variable-length value in the Z17 block. The 84 row climbs
		// 0.00031, 0.00082, 0.00119 as the factor grows.
		assertEquals(0.00119, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 148/13/1500000 gives only 0.00003, far below the 0.00040 of factor 64 at the same data
		// size.
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00030, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00040, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00047, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 148/64 rises across its three columns: 0.00040, 0.00047, 0.00049.
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		// 164/13/1500000 expects zero; with the 1e-12 delta a result of 0.0 or -0.0 passes. The
		// cut between lrecl 148 and 164 would fall at 156.
		assertEquals(0.00000, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 164/64/1500000 gives 0.00035, the same value the spanned 233 check expects.
		assertEquals(0.00035, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00042 repeats the 5000000 column, so the two largest columns of 164/64 agree.
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		// Lrecl 304 lies past the 234 cut from 164.
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 304/44 gives 0.00025, the highest value in the 304 row.
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 304/64/1500000 gives 0.00016, below factor 44. It is the same value the spanned 234
		// check expects.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00018 at 10000000 is 0.00001 below the 5000000 column; the spanned 7499999 and 7500000
		// checks rely on that gap.
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 516 uses factor 12 and only 15000000. -0.00007 is the lowest variable-length value
		// in the Z17 block. The cut from 304 would fall at 410.
		assertEquals(-0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00002, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 516 row rises with the factor: -0.00007, 0.00002, 0.00008.
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// The cut between lrecl 516 and 804 would fall at 660.
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 804/44 gives 0.00013, above the 0.00009 of factor 13; the spanned 28 and 29 checks
		// straddle the 28.5 cut between them.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 804/64 falls with data size: 0.00012, 0.00007, 0.00006.
		assertEquals(0.00006, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		// 1028/13 uses 5000000, 10000000 and 15000000, while factors 44 and 64 at this lrecl start
		// at 1500000. The cut from 804 would fall at 916.
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00007 at 15000000 comes back to the 5000000 value after the 0.00005 dip.
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1028/64/5000000 gives 0.00009, down from 0.00014 at 1500000.
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 4100/13 is checked only at 1500000.
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 13, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 44, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 4100/64 adds a 500000 column, and 0.00015 there is the highest value in the 4100 row.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,  500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64, 1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1500000 gives the same 0.00010 as 1000000.
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Lrecl 10004 is checked once per factor, each at its own data size: 13 at 500000, 44 at
		// 1000000, 64 at 2000000. The cut from 4100 would fall at 7052.
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 27004/64 is the largest variable-length lrecl. Its cut from 10004 would fall at 18504.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00016 at 900000 is the point the above-range clamp checks further down resolve to.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// The spanned block expects the same values, row for row, as the variable-length block
		// above, though it has no rows at 84. Both formats therefore resolve to the same table
		// entries for these inputs.
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 44.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Spanned 44/13/50000000 gives 0.00036, the same as variable length.
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 44.0, 13,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The spanned 44/13 row also ends below zero.
		assertEquals(-0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// After lrecl 44 the spanned lines go straight to 148. 0.00003 matches the variable-length
		// 148/13 point.
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00030, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00040, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00047, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		// Spanned 164/13/1500000 expects zero, as variable length does.
		assertEquals(0.00000, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00035 for spanned 164/64/1500000 is the value the spanned 233 check expects.
		assertEquals(0.00035, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The last two spanned 164/64 columns agree at 0.00042.
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00016 for spanned 304/64/1500000 is the value the spanned 234 check expects.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00019 at 5000000 is the value spanned 7499999 resolves to in the check below.
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00018 at 10000000 is the value spanned 7500000 resolves to.
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Spanned 516/12 is negative at -0.00007, matching variable length.
		assertEquals(-0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00002, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 0.00009 for spanned 804/13/1500000 is the value the factor-28 check expects.
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00013 for spanned 804/44/1500000 is the value the factor-29 check expects.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00006, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		// Spanned 1028/13 also starts its columns at 5000000.
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 13, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 44, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 700000 and 800000 checks below use the variable-length 4100/64 row, not this spanned
		// one, though both give 0.00015 at 500000.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64,  500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64, 1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The above-range clamp checks use variable length, so no spanned input beyond
		// 27004/64/900000 is checked.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Values just inside and outside the table's breakpoints
		assertEquals(0.00364, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 29.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The lines above and below pin the switch on the second argument between the 20 and 40 rows. 29
		// still expects 0.00364, the 20/9/15000000 value, while 30 expects 0.00225, the
		// 40/8/100000000 value. The switch sits at 30, the midpoint of 20 and 40, and a value
		// exactly on the midpoint takes the larger row.
		assertEquals(0.00225, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 30.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// For variable-length records the rows at 1028 and 4100 meet at their midpoint, 2564. The
		// later arguments are then matched only among the rows listed for that length. At 2563,
		// the 1028/13 rows start at 5000000, so 500000 clamps up to that row and gives 0.00007. At
		// 2564, the 4100/13 row has only 1500000, so 15000000 maps there and gives 0.00010.
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2563.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The result moves from 0.00007 at 2563 to 0.00010 at 2564, far beyond the delta, so the
		// lrecl cut shows clearly.
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2564.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Spanned records switch from the 164 rows to the 304 rows at 234, the midpoint of the two
		// lengths. 233 gives 0.00035 (164/64/1500000) and 234 gives 0.00016 (304/64/1500000).
		assertEquals(0.00035, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 64 and data size 1500000 are listed for both spanned 164 and 304, so only the
		// lrecl changes between the two calls, and the result moves from 0.00035 to 0.00016.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The third argument is matched the same way within one length. For 80 with 50000000, the
		// rows at 8 and 25 meet at 16.5, so 16 gives the 8 row (0.00097) and 17 gives the 25 row
		// (0.00032).
		assertEquals(0.00097, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 16, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 50000000 is listed for both 80/8 and 80/25, so no data-size clamp is involved; the two
		// calls differ only in the factor.
		assertEquals(0.00032, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 17, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 4096 the rows at 9 and 40 both expect 0.00015 for 1500000 on this machine. So this
		// pair passes whichever row 24 and 25 map to; only the Z15 pair further down tells the two
		// rows apart.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 24, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1500000 is listed for both 4096/9 and 4096/40, so the data size is not clamped on either
		// side.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 25, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// For spanned 804, the rows at 13 and 44 meet at 28.5. 28 gives 0.00009 from the 13 row
		// and 29 gives 0.00013 from the 44 row.
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1500000 is listed for spanned 804/13 and 804/44, which give 0.00009 and 0.00013, so the
		// factor switch shows in the result.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The fourth argument switches between the 15000000 and 50000000 rows at their midpoint,
		// 32500000. 32000000 keeps 0.00364 and 33000000 moves to 0.00423.
		assertEquals(0.00364, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 32000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Both 32000000 and 33000000 lie inside the 15000000 to 100000000 span of 20/9, so these
		// two calls snap without clamping.
		assertEquals(0.00423, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 33000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Between the 500000 and 1000000 rows the switch is at 750000. 700000 gives the 500000 row
		// (0.00015) and 800000 gives the 1000000 row (0.00010).
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 700000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 700000 and 800000 sit 50000 either side of 750000, the middle of the 500000 and 1000000
		// columns of 4100/64.
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 800000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 7500000 is the exact midpoint of the 5000000 and 10000000 rows. 7499999 stays on 5000000
		// (0.00019) and 7500000 moves up to 10000000 (0.00018), so ties go to the larger row on
		// the fourth argument as well.
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Spanned 304/64 at 5000000 and 10000000 gives 0.00019 and 0.00018; that 0.00001 gap is
		// what makes the tie visible against the 1e-12 delta.
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Values below the smallest row clamp to that row rather than failing or extrapolating. A
		// second argument of 1, a third of 1 or a fourth of 1 each give the 20/9/15000000 value,
		// 0.00364.
		assertEquals(0.00364,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 1.0, 9, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 1 is below 9, the one factor listed for lrecl 20, and clamps up to it.
		assertEquals(0.00364,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 1, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Data size 1 is below the 15000000 column of 20/9 and clamps up to it.
		assertEquals(0.00364,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 1, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Values above the largest row clamp the same way. A second argument of 300000, a third of
		// 100 or a fourth of 9000000 each give the 27004/64/900000 value, 0.00016.
		assertEquals(0.00016,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 300000.0, 64, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 100 is above 64, the largest variable-length factor listed, and clamps down to
		// it.
		assertEquals(0.00016,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 100, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 9000000 is ten times the 900000 column of 27004/64 and clamps down to it.
		assertEquals(0.00016,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 9000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Work files outside memory objects give no savings
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 15000000, 1000000.0, Location.SWK_MEMORY_OBJ), 0.000000000001);
		// Only Location.MEMORY_OBJ gets a table value. SWK_MEMORY_OBJ, SWK_HIPERSPACE and
		// SWK_DATASPACE each expect Double.MIN_VALUE, the smallest positive double, whatever the
		// other arguments are. That value is about 4.9e-324, far inside the 1e-12 delta. So these
		// three lines would also pass if the result were 0.0 or anything within 1e-12 of it.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 900000, 1000000.0, Location.SWK_HIPERSPACE), 0.000000000001);
		// Spanned records at SWK_DATASPACE expect Double.MIN_VALUE too, so in this block each
		// record format meets one SWK_ location.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000, 1000000.0, Location.SWK_DATASPACE), 0.000000000001);
		
		// Z16 runs
		sc.setTargetMachType(SOMachineType.Z16);
		// The target type and machine type change together before any Z16 call, so no Z17 setting
		// is still in force for the lines below.
		sc.setMachineType(BNAData.z16);
		// The factor is written again rather than left from the Z17 block, so these Z16 values
		// hold even if that block's factor changes.
		sc.setMipsFactor(1.0);
		// The Z16 table differs from Z17 in nearly every row, for example 0.00340 here against
		// 0.00364 for the same inputs on Z17. These lines therefore fail if the target machine
		// type set above has no effect on the result.
		assertEquals(0.00340, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Z16 gives 0.00400 here, against 0.00423 on Z17.
		assertEquals(0.00400, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00440 at 100000000 is within 0.00002 of the Z17 value 0.00442.
		assertEquals(0.00440, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 40/8/100000000 gives 0.00237, above the Z17 0.00225, so Z16 is not below Z17 at every
		// point.
		assertEquals(0.00237, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00201, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00238, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The Z16 40/25 row rises across all three columns, 0.00201, 0.00238, 0.00247, where the
		// Z17 one peaks at 50000000.
		assertEquals(0.00247, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 80/8/15000000 gives 0.00084 on Z16, against 0.00100 on Z17.
		assertEquals(0.00084, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00101 is also the value the Z16 factor-16 check expects.
		assertEquals(0.00101, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z16 the 80/8 row rises steadily, 0.00084, 0.00101, 0.00116, where Z17 dips at
		// 50000000.
		assertEquals(0.00116, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 80/25/50000000 gives 0.00022, the value the Z16 factor-17 check expects.
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00100, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00110, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 144/9/1500000 gives 0.00042 on Z16, against 0.00061 on Z17.
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00055, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 40,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 144/60/1500000 gives the same 0.00042 as 144/9.
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00060, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 144/60 rises 0.00042, 0.00060, 0.00068 with data size.
		assertEquals(0.00068, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00030, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 160/40 gives 0.00029, 0.00001 below 160/9, as on Z17, where factor 40 is also the low
		// point at 1500000.
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00058, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The two largest columns of 160/60 agree on Z16 at 0.00058, as they do on Z17 at 0.00064.
		assertEquals(0.00058, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00004, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z16, 300/60 falls 0.00007, 0.00004, 0.00002 as the data size grows.
		assertEquals(0.00002, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  512.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00002, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z16 the last two 512/8 columns both give -0.00002, where Z17 goes from -0.00003 to
		// -0.00005.
		assertEquals(-0.00002, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 512/25/50000000 gives 0.00014, more than three times its Z17 value of 0.00004.
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 800/60 rises 0.00015, 0.00015, 0.00016 on Z16, where Z17 dips to 0.00008 at 5000000.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 1024/60 gives 0.00014 at 1500000, 5000000 and 10000000, so three of its columns agree on
		// Z16.
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 4096/60/500000 gives 0.00017, the lowest in the Z16 4096 row, whereas on Z17 the 500000
		// column is the highest.
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00021, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 10000/60 rises 0.00016, 0.00017, 0.00017 on Z16.
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 27000/60 gives 0.00018, 0.00018, 0.00019 on Z16, where Z17 dips in the middle column.
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// On Z16 the variable-length rows at 44 are negative for all three fourth-argument values,
		// from -0.00053 down to -0.00117. On Z17 only the 100000000 row goes below zero.
		assertEquals(-0.00053, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,44.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The Z16 44/13 row keeps falling, from -0.00053 to -0.00082.
		assertEquals(-0.00082, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,44.0, 13, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// -0.00117 is the most negative value in this method.
		assertEquals(-0.00117, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 84/12/15000000 is negative on Z16 at -0.00028, where Z17 gives 0.00031.
		assertEquals(-0.00028, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00044, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The Z16 84 row still climbs with the factor: -0.00028, 0.00044, 0.00096.
		assertEquals(0.00096, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 148/13 is slightly negative on Z16, against 0.00003 on Z17.
		assertEquals(-0.00004, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Z16 148/64 falls 0.00036, 0.00027, 0.00020 with data size, where Z17 rises.
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	

		// 164/13 gives -0.00009 on Z16, where Z17 gives zero.
		assertEquals(-0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00029 for 164/64/1500000 is the same value the Z16 spanned 233 check expects.
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00026, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00015 for 304/64/1500000 is the same value the Z16 spanned 234 check expects.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z16 the 5000000 and 10000000 columns of 304/64 agree at 0.00008.
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 516/12 is negative on Z16 at -0.00001, closer to zero than the Z17 -0.00007.
		assertEquals(-0.00001, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// On Z16 four of the five 804 points give 0.00011; only 804/64/10000000 drops to 0.00010.
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 0.00003 for 1028/13/5000000 is the value the Z16 2563 check expects.
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 13,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 13,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 0.00012 for 4100/13/1500000 is the value the Z16 2564 check expects.
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00013 at 500000 is the value 700000 resolves to in the Z16 check below.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,    500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00012 at 1000000 is the value 800000 resolves to.
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,   1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 10004 rises 0.00015, 0.00016, 0.00017 across its three Z16 points.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// 27004/64 gives 0.00018 at all three columns on Z16, so its data-size cuts do not show
		// here.
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Spanned Z16 44/13 matches variable length and is negative at every column.
		assertEquals(-0.00053, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00082, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00117, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Spanned 148/13 is negative on Z16, as for variable length.
		assertEquals(-0.00004, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	

		// Spanned 164/13 gives -0.00009 on Z16, matching variable length.
		assertEquals(-0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00029 for spanned 164/64/1500000 is the value the Z16 233 check expects.
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00026, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.00015 for spanned 304/64/1500000 is the value the Z16 234 check expects.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Spanned 516/12 is negative on Z16, as for variable length.
		assertEquals(-0.00001, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Spanned 804 gives 0.00011 at factors 13, 44 and 64 on Z16.
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Spanned 1028/13 starts at 5000000 on Z16 too.
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 13,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 13,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64,    500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64,   1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Spanned 27004/64 gives 0.00018 at every column on Z16, as variable length does.
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// Values just inside and outside the table's breakpoints
		assertEquals(0.00340, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 29.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// These are the same breakpoints as in the Z17 block, with Z16 values. 29 keeps 0.00340
		// and 30 gives 0.00237, the 40/8/100000000 value.
		assertEquals(0.00237, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 30.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 2563 gives 0.00003 from the 1028/13/5000000 row and 2564 gives 0.00012 from the
		// 4100/13/1500000 row.
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2563.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Z16 jumps from 0.00003 to 0.00012 across this cut, a larger step than the Z17 move from
		// 0.00007 to 0.00010.
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2564.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 233 gives 0.00029 from the 164 row and 234 gives 0.00015 from the 304 row.
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 64 and 1500000 stay fixed, so the drop from 0.00029 to 0.00015 comes from the
		// lrecl cut alone.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 16 gives 0.00101 from the 8 row and 17 gives 0.00022 from the 25 row.
		assertEquals(0.00101, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 16, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Both calls keep 50000000, which is listed for 80/8 and 80/25.
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 17, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z16 the 4096 rows at 9 and 40 both expect 0.00019, so this pair does not show which
		// row 24 and 25 map to.
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 24, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 25, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Every Z16 row for spanned 804 expects 0.00011, so this pair, at 27 and 28, passes
		// whichever row each value maps to.
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 27, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Both 27 and 28 are below the 28.5 cut, so by the nearest-factor rule both use the 13
		// row. Unlike the Z17 pair at 28 and 29, this pair does not cross the cut.
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 32000000 keeps 0.00340 from the 15000000 row and 33000000 gives 0.00400 from the
		// 50000000 row.
		assertEquals(0.00340, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 32000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 32000000 and 33000000 sit 500000 either side of the 32500000 cut.
		assertEquals(0.00400, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 33000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 700000 gives 0.00013 from the 500000 row and 800000 gives 0.00012 from the 1000000 row.
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 700000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 800000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 5000000 and 10000000 rows at 304/64 both expect 0.00008 on Z16, so this pair passes
		// on either side of 7500000.
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Inputs below the smallest rows clamp to the 20/9/15000000 value, 0.00340.
		assertEquals(0.00340,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 1.0, 9, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 1 clamps up to 9 on Z16 as well.
		assertEquals(0.00340,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 1, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Data size 1 clamps up to the 15000000 column.
		assertEquals(0.00340,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 1, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Inputs above the largest rows clamp to the 27004/64/900000 value, 0.00018.
		assertEquals(0.00018,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 300000.0, 64, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 100 clamps down to 64.
		assertEquals(0.00018,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 100, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 9000000 clamps down to the 900000 column.
		assertEquals(0.00018,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 9000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Work files outside memory objects give no savings
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 15000000, 1000000.0, Location.SWK_MEMORY_OBJ), 0.000000000001);
		// These Double.MIN_VALUE expectations match the Z17 ones, so the target machine type makes
		// no difference for these locations.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 900000, 1000000.0, Location.SWK_HIPERSPACE), 0.000000000001);
		// Spanned records at SWK_DATASPACE also expect Double.MIN_VALUE on Z16.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000, 1000000.0, Location.SWK_DATASPACE), 0.000000000001);
		
		// Z15 runs
		sc.setTargetMachType(SOMachineType.Z15);
		// Z15 expectations carry six decimal places, against five for Z17 and Z16, so the 1e-12
		// delta checks one more digit of each value here.
		sc.setMachineType(BNAData.z15);
		// The factor is written again, so the Z15 expectations hold at 1.0 whatever the Z16 block
		// left.
		sc.setMipsFactor(1.0);
		// Z15 is the highest of the three targets at this point: 0.005066, against 0.00364 on Z17
		// and 0.00340 on Z16.
		assertEquals(0.005066, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.005580, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 20/9 row rises on Z15, 0.005066, 0.005580, 0.005865, as on the other two targets.
		assertEquals(0.005865, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 0.003155 is the value the Z15 lrecl-30 check expects.
		assertEquals(0.003155, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.002983, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.003325, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z15 the 40/25 row rises across its columns, as on Z16: 0.002983, 0.003325, 0.003395.
		assertEquals(0.003395, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.001508, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.001710 at 50000000 is also the value the Z15 factor-16 check expects.
		assertEquals(0.001710, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z15 the 80/8 row rises 0.001508, 0.001710, 0.001832.
		assertEquals(0.001832, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 80/25/50000000 gives 0.000898, about half the factor-8 value at that data size, and it
		// is the value the factor-17 check expects.
		assertEquals(0.000898, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001758, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001775, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 144/9/1500000 gives 0.000972 on Z15, against 0.00061 on Z17 and 0.00042 on Z16.
		assertEquals(0.000972, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001097, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 40,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001065, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001083, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001111, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000541, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000667, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000708, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000638, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z15, 160/60 falls 0.000708, 0.000638, 0.000531. On Z17 and Z16 its two largest
		// columns are equal.
		assertEquals(0.000531, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000578, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0,  9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000644, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000512, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000400, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The 300/60 row does not rise with data size on any of the three targets.
		assertEquals(0.000317, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// On Z15 the 512/8 row stays positive, 0.000279, 0.000264, 0.000271. Z17 and Z16 go below
		// zero at 50000000.
		assertEquals(0.000279, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000264, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000271, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000332, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000354, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000320, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000416, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000383, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000375, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000337, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000370, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000390, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000384, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000389, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000371, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000384 at 15000000 equals the 1500000 column, after a dip to 0.000371 at 10000000.
		assertEquals(0.000384, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000417, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000444 at 500000 is the highest value in the Z15 4096 row, as the 500000 column is on
		// Z17.
		assertEquals(0.000444, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000432, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000434, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000394, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The Z15 10000 row peaks at 1000000: 0.000394, 0.000417, 0.000412.
		assertEquals(0.000417, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000412, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000389, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000398, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 27000/60 rises 0.000389, 0.000398, 0.000431 on Z15.
		assertEquals(0.000431, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Variable-length 44/13 starts positive at 0.000758 on Z15 before the two negative columns
		// below.
		assertEquals(0.000758, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The Z15 variable-length rows at 44 turn negative from 50000000 on, at -0.000232 and
		// -0.000600.
		assertEquals(-0.000232, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.000600, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 84/12 gives 0.000452 on Z15, positive where Z16 gives -0.00028.
		assertEquals(0.000452, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001142, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.001595 is the largest variable-length value in the Z15 block.
		assertEquals(0.001595, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000630, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000851, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000946, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.001054 at 5000000 is the peak of 148/64 on Z15, between 0.000946 and 0.000878.
		assertEquals(0.001054, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000878, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		// 164/13 gives 0.000569 on Z15, positive where Z17 gives zero and Z16 gives -0.00009.
		assertEquals(0.000569, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000732, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000895 for 164/64/1500000 is the same value the Z15 spanned 233 check expects.
		assertEquals(0.000895, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000902, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000762, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.000504, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000614, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000636 for 304/64/1500000 is the same value the Z15 spanned 234 check expects.
		assertEquals(0.000636, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000546, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000533, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 516/12 gives 0.000287 on Z15, positive where Z17 and Z16 are negative.
		assertEquals(0.000287, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000368, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000396, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000374, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 804/44 gives 0.000373, only 0.000001 below factor 13; the six-decimal values are needed
		// to separate them.
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000406, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000361, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000332, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		// 0.000325 for 1028/13/5000000 is the value the Z15 2563 check expects.
		assertEquals(0.000325, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000292, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000300, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000338, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000344, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000338, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 0.000363 for 4100/13/1500000 is the value the Z15 2564 check expects.
		assertEquals(0.000363, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 13, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000361, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 44, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000370, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,  500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000369, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64, 1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000368, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000387, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000389, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000415, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000412, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000433 at 900000 is the value the Z15 above-range clamps resolve to.
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Spanned Z15 44/13 gives 0.000758, as variable length does.
		assertEquals(0.000758, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The spanned 44/13 row turns negative at 50000000 on Z15, matching variable length.
		assertEquals(-0.000232, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13,50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.000600, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000630, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000851, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000946, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001054, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000878, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		assertEquals(0.000569, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000732, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000895 for spanned 164/64/1500000 is the value the Z15 233 check expects.
		assertEquals(0.000895, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000902, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000762, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000504, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000614, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000636 for spanned 304/64/1500000 is the value the Z15 234 check expects.
		assertEquals(0.000636, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000546 at 5000000 is the value spanned 7499999 resolves to.
		assertEquals(0.000546, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000533 at 10000000 is the value spanned 7500000 resolves to.
		assertEquals(0.000533, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
				
		assertEquals(0.000287, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000368, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000396, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// 0.000374 for spanned 804/13 is the value the Z15 factor-28 check expects.
		assertEquals(0.000374, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 0.000373 for spanned 804/44 is the value the Z15 factor-29 check expects.
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000406, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000361, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000332, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.000325, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000292, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000300, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000338, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000344, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000338, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000363, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 13, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000361, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 44, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000370, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64,  500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000369, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64, 1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000368, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000387, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000389, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000415, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000412, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Values just inside and outside the table's breakpoints
		assertEquals(0.005066, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 29.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 29 keeps 0.005066 and 30 gives 0.003155, the 40/8/100000000 value.
		assertEquals(0.003155, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 30.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 2563 gives 0.000325 from the 1028/13/5000000 row and 2564 gives 0.000363 from the
		// 4100/13/1500000 row.
		assertEquals(0.000325, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2563.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The step across this cut is 0.000038 on Z15, against 0.00003 on Z17 and 0.00009 on Z16.
		assertEquals(0.000363, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2564.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 233 gives 0.000895 from the 164 row and 234 gives 0.000636 from the 304 row.
		assertEquals(0.000895, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The result drops by 0.000259 across the 234 cut, from 0.000895 to 0.000636.
		assertEquals(0.000636, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 16 gives 0.001710 from the 8 row and 17 gives 0.000898 from the 25 row.
		assertEquals(0.001710, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 16, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 50000000 is listed for 80/8 and 80/25 on Z15 as well, so only the factor changes.
		assertEquals(0.000898, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 17, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Unlike Z17 and Z16, the Z15 rows at 9 and 40 differ for 4096, so this pair alone fixes
		// that switch. 24 gives 0.000417 from the 9 row and 25 gives 0.000433 from the 40 row,
		// with the switch at the midpoint 24.5.
		assertEquals(0.000417, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 24, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 25, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 28 gives 0.000374 from the 13 row and 29 gives 0.000373 from the 44 row. The two values
		// differ only in the last digit, which the 1e-12 delta still separates.
		assertEquals(0.000374, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 28 and 29 straddle the 28.5 cut here, as on Z17.
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 32000000 keeps 0.005066 and 33000000 gives 0.005580 from the 50000000 row.
		assertEquals(0.005066, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 32000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Both data sizes lie inside the 20/9 span, so neither is clamped.
		assertEquals(0.005580, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 33000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 700000 gives 0.000370 from the 500000 row and 800000 gives 0.000369 from the 1000000
		// row, again a difference in the last digit only.
		assertEquals(0.000370, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 700000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000369, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 800000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 7499999 gives 0.000546 from the 5000000 row and 7500000 gives 0.000533 from the 10000000
		// row, so a value exactly on the midpoint again takes the larger row.
		assertEquals(0.000546, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000533, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Inputs below the smallest rows clamp to the 20/9/15000000 value, 0.005066.
		assertEquals(0.005066,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 1.0, 9, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 1 clamps up to 9 on Z15.
		assertEquals(0.005066,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 1, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Data size 1 clamps up to the 15000000 column.
		assertEquals(0.005066,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 1, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Inputs above the largest rows clamp to the 27004/64/900000 value, 0.000433.
		assertEquals(0.000433,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 300000.0, 64, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Factor 100 clamps down to 64.
		assertEquals(0.000433,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 100, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 9000000 clamps down to the 900000 column.
		assertEquals(0.000433,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 9000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Work files outside memory objects give no savings
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 15000000, 1000000.0, Location.SWK_MEMORY_OBJ), 0.000000000001);
		// As on Z17 and Z16, these locations expect Double.MIN_VALUE whatever the target machine
		// type.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 900000, 1000000.0, Location.SWK_HIPERSPACE), 0.000000000001);
		// Spanned records at SWK_DATASPACE give Double.MIN_VALUE on Z15 too.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000, 1000000.0, Location.SWK_DATASPACE), 0.000000000001);
	}
    /**
     * All three machine blocks run in one method. A failed assertEquals throws AssertionError and
     * ends the method, so nothing after it, including later machine blocks, is checked in that
     * run.
     */
    @Test
    public void testCalcElapsedSavings()
    {
        // The calculation takes target machine, machine type and MIPS factor from this instance,
        // not from its arguments. Identical calls return different values once the setters change:
        // 20/9/15000000 gives 0.00595 under Z17, 0.00626 under Z16 and 0.00820 under Z15. The
        // setters therefore have to run before the first call in each block.
        SortCalcs m_SCinstance = SortCalcs.getSingleton();

        //  Target machine z17.
        m_SCinstance.setTargetMachType(SortModel.SOMachineType.Z17);
        // Machine type 10 goes with Z17, 9 with Z16 and 8 with Z15. Each block sets both values,
        // and no assertion covers a target paired with a different number.
        m_SCinstance.setMachineType(BNAData.z17);
        // Every block uses MIPS factor 1.0, so all expected values hold only for 1.0.
        m_SCinstance.setMipsFactor(1.0);
        
        // One variable takes every result and is overwritten by each call, so each assertEquals
        // reads the call just before it. Moving a call away from its assertion would compare the
        // wrong result.
        double rcDiffSecs;
        // EPSILON is ten million times smaller than 0.00001, the last digit of the z17 and z16
        // expected values. Results must therefore equal the listed numbers as doubles, not merely
        // round to them: 0.005951 against 0.00595 is off by 1e-6 and fails. A wider tolerance
        // would let neighbouring grid values such as 0.00065 and 0.00067, or 0.00086 and 0.00087,
        // pass for each other.
        final double EPSILON = 1e-12;
        
        // Argument order is record format, lrecl, cluster factor, data size, 1E06, location. The
        // fifth argument is 1E06 in every call, so no expected value covers any other value there.
        // Fixed-length grid points come first. The lrecl rows are 20, 40, 80, 144, 160, 300, 512,
        // 800, 1024, 4096, 10000 and 27000, and the cluster factors are 8 or 9, 25, 40 and 60. The
        // data-size columns shrink as lrecl grows: 15000000 to 100000000 for the 20 row, 100000 to
        // 900000 for the 27000 row.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // The CPU test expects 0.00364 for these inputs under the same Z17 settings, so
        // calcElapsedSavings and calcCPUSavings give different results for one point.
        assertEquals(0.00595, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 50000000L, 1E06, MEMORY_OBJ);
        // 0.00645 is 0.00050 above the 15000000 column. Unlike the CPU test, this method has no
        // 32000000 and 33000000 pair, so the cut between these two columns is not probed here.
        assertEquals(0.00645, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00685 is the largest value in the Z17 block. The same call gives 0.00700 on Z16 and
        // 0.009015 on Z15.
        assertEquals(0.00685, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00424 is the value the lrecl-30 tie check expects.
        assertEquals(0.00424, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 15000000L, 1E06, MEMORY_OBJ);
        // 40/25 rises 0.00415, 0.00440, 0.00443, while the CPU 40/25 row peaks at 50000000.
        assertEquals(0.00415, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00440, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00443 is only 0.00003 above the 50000000 column.
        assertEquals(0.00443, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 15000000L, 1E06, MEMORY_OBJ);
        // 80/8/15000000 gives 0.00235, well under half of the 20/9 value at the same data size.
        assertEquals(0.00235, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 50000000L, 1E06, MEMORY_OBJ);
        // At 80/8, data size 50000000 gives 0.00234, below the 0.00235 at 15000000. Savings are
        // not monotone in data size, so no check here may assume they rise with it.
        assertEquals(0.00234, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // At 100000000 the 80/8 row climbs to 0.00249, above both smaller columns.
        assertEquals(0.00249, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        // 80/25/50000000 gives 0.00178, 0.00056 below 80/8 at the same data size, so a factor
        // crossing 16.5 at lrecl 80 would change the result visibly.
        assertEquals(0.00178, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 40, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00245, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        // At 15000000 the factors 8, 40 and 60 give 0.00235, 0.00245 and 0.00248, rising with the
        // factor.
        assertEquals(0.00248, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00155, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 40, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00161, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        // 144/60/1500000 gives 0.00162, only 0.00007 above 144/9 at the same data size.
        assertEquals(0.00162, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00167, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        // 144/60 rises 0.00162, 0.00167, 0.00182 with data size; Z16 gives the same 0.00182 at
        // this point.
        assertEquals(0.00182, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // 160/9 gives 0.00150, 0.00005 below 144/9. The cut between 144 and 160 would fall at 152
        // and is not probed here.
        assertEquals(0.00150, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        // 160/40 gives 0.00148, the lowest value in the 160 row.
        assertEquals(0.00148, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00152, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        // 160/60 gives 0.00152 at both 1500000 and 5000000.
        assertEquals(0.00152, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        // 0.00159 at 10000000, so the 160/60 row rises only at its last column.
        assertEquals(0.00159, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // At 1500000 the 300 row falls by 0.00001 per step across factors 9, 40 and 60: 0.00128,
        // 0.00127, 0.00126.
        assertEquals(0.00128, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00127, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00126, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        // 300/60 falls by 0.00007 per column: 0.00126, 0.00119, 0.00112.
        assertEquals(0.00119, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00112, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 15000000L, 1E06, MEMORY_OBJ);
        // 512/8 rises 0.00092, 0.00097, 0.00100 on the elapsed side, while the CPU 512/8 row falls
        // below zero.
        assertEquals(0.00092, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00097, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00100, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        // 512/25/50000000 gives 0.00097, the same as 512/8/50000000, so under Z17 these two
        // factors cannot be told apart at 50000000.
        assertEquals(0.00097, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 40, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        // At 15000000 the factors 8, 40 and 60 give 0.00092, 0.00095 and 0.00097 for lrecl 512.
        assertEquals(0.00097, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // The 800 row stays between 0.00078 and 0.00085 across all five checked points.
        assertEquals(0.00082, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00078, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        // 800/40 and 800/60 both give 0.00078 at 1500000.
        assertEquals(0.00078, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00084, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        // 800/60 rises 0.00078, 0.00084, 0.00085.
        assertEquals(0.00085, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00085, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        // 1024/60 dips to 0.00081 at 5000000, between 0.00086 and 0.00084.
        assertEquals(0.00081, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00084, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        // 0.00084 at both 10000000 and 15000000.
        assertEquals(0.00084, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00073, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        // 4096/9 and 4096/40 both give 0.00073 at 1500000.
        assertEquals(0.00073, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 500000L, 1E06, MEMORY_OBJ);
        // 0.00067 is the lowest value in the 4096 row; on the CPU side the 500000 column is the
        // highest.
        assertEquals(0.00067, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00071, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        // 4096/60 rises 0.00067, 0.00071, 0.00074.
        assertEquals(0.00074, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00063, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 1000000L, 1E06, MEMORY_OBJ);
        // 0.00076 at 1000000 is the peak of the 10000 row.
        assertEquals(0.00076, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 2000000L, 1E06, MEMORY_OBJ);
        // 0.00069 at 2000000 is down from the 1000000 column.
        assertEquals(0.00069, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 100000L, 1E06, MEMORY_OBJ);
        // 0.00067 at 100000 is the value 199999 resolves to in the check below.
        assertEquals(0.00067, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 300000L, 1E06, MEMORY_OBJ);
        // 0.00065 at 300000 is the value 200000 resolves to.
        assertEquals(0.00065, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00071, rcDiffSecs, EPSILON);

        // Variable-length grid points come next. The lrecl rows are the fixed-length rows plus 4,
        // from 44 = 40 + 4 up to 27004 = 27000 + 4. The cluster factors 12 or 13, 44 and 64 are
        // likewise the fixed 8 or 9, 40 and 60 plus 4. The midpoint checks further down use these
        // shifted values.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        // Variable-length 44/13 gives 0.00309, about half the fixed 20/9 value 0.00595 at the same
        // data size.
        assertEquals(0.00309, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00333, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00343 at 100000000, where the CPU test expects -0.00003 for the same inputs.
        assertEquals(0.00343, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        // The 84 row rises with the factor: 0.00187, 0.00224, 0.00255.
        assertEquals(0.00187, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00224, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00255, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 148/13/1500000 gives 0.00176, more than 148/44/5000000 (0.00144) and every 148/64 point,
        // so the smallest factor gives the most at this lrecl.
        assertEquals(0.00176, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 44, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00144, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00151, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00152, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 148/64 gives 0.00151, 0.00152, 0.00151, within 0.00001 across its columns.
        assertEquals(0.00151, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 164/13 gives 0.00167; the factor-44 point at 164 drops to 0.00128.
        assertEquals(0.00167, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00128, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00145, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00142, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 164/64 gives 0.00145 at 1500000 and 0.00142 at both larger columns.
        assertEquals(0.00142, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00132, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        // 304/44 gives 0.00099, 0.00033 below factor 13.
        assertEquals(0.00099, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00110, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 304/64 drops from 0.00110 to 0.00086 between 1500000 and 5000000; 0.00086 is the value
        // spanned 7499999 resolves to.
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 0.00087 at 10000000 is 0.00001 above 5000000; the spanned 7499999 and 7500000 pair rests
        // on this gap.
        assertEquals(0.00087, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        // The 516 row rises with the factor: 0.00059, 0.00065, 0.00071.
        assertEquals(0.00059, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00065, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00071, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 804/13 gives 0.00108, almost twice 804/44 at 0.00058; the spanned 28 and 29 checks rely
        // on this gap.
        assertEquals(0.00108, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00058, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00057, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00059, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 804/64 goes 0.00057, 0.00059, 0.00056.
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 5000000L, 1E06, MEMORY_OBJ);
        // 1028/13 uses the columns 5000000, 10000000 and 15000000.
        assertEquals(0.00106, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00107, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        // 0.00107 at both 10000000 and 15000000.
        assertEquals(0.00107, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00052, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00050, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 0.00056 for 1028/64/5000000 is the value the 2563 check expects.
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 4100/13 gives 0.00095, well above 4100/44 at 0.00039.
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00039, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00041, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00038, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00042 at 1500000 is the value the 2564 check expects.
        assertEquals(0.00042, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 13, 500000L, 1E06, MEMORY_OBJ);
        // 0.00036 is the lowest variable-length value in the Z17 block.
        assertEquals(0.00036, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 44, 1000000L, 1E06, MEMORY_OBJ);
        // 10004/44/1000000 gives 0.00091, more than twice the factor-13 point.
        assertEquals(0.00091, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 64, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00041, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00037, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 900000L, 1E06, MEMORY_OBJ);
        // 0.00080 at 900000 is roughly double the two smaller columns, and it is the value the
        // above-range clamps return.
        assertEquals(0.00080, rcDiffSecs, EPSILON);

        // Spanned records use the variable-length inputs, without the 84 row, and expect exactly
        // the same values, here and in the z16 and z15 blocks. Giving spanned records values of
        // their own means updating these expectations in all three blocks.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        // Spanned 44/13 gives the variable-length value 0.00309.
        assertEquals(0.00309, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00333, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00343, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00176, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 44, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00144, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00151, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00152, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00151, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00167, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00128, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00145 for spanned 164/64/1500000 is the value the 233 check expects.
        assertEquals(0.00145, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00142, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00142, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00132, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00099, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00110 for spanned 304/64/1500000 is the value the 234 check expects.
        assertEquals(0.00110, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 0.00086 at 5000000 is the value spanned 7499999 resolves to.
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 0.00087 at 10000000 is the value spanned 7500000 resolves to.
        assertEquals(0.00087, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00059, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00065, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00071, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00108 for spanned 804/13 is the value the factor-28 check expects.
        assertEquals(0.00108, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00058 for spanned 804/44 is the value the factor-29 check expects.
        assertEquals(0.00058, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00057, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00059, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00106, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00107, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00107, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00052, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00050, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00039, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00041, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00038, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00042, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 13, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00036, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 44, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00091, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 64, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00041, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00037, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00080, rcDiffSecs, EPSILON);



        
        //  Values near the lrecl, clust-factor and data size boundaries.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 29.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // Inputs between grid values snap to the nearest listed value; they are not interpolated.
        // 29 is below 30, the midpoint of rows 20 and 40, so it returns exactly the 20/9/15000000
        // result 0.00595.
        assertEquals(0.00595, rcDiffSecs, EPSILON);

        // If 30 stayed on the 20 row, factor 8 would clamp up to 9 and the result would be the
        // 20/9/100000000 value 0.00685, so 0.00424 shows the move to the 40 row.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 30.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // 30 is exactly halfway between the fixed-length rows 20 and 40, and the result is the
        // 40/8/100000000 value 0.00424, not a 20-row value. An input at the exact midpoint between
        // two listed values takes the larger one. The same tie rule holds for lrecl 2564 and 234,
        // cluster factor 54, and data sizes 200000 and 7500000 below.
        assertEquals(0.00424, rcDiffSecs, EPSILON);

        // 5000000 is listed for 1028/64. On the 4100 row it would clamp down to 1500000 and give
        // 0.00042 instead of 0.00056.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 2563.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // The variable-length rows 1028 and 4100 meet at (1028 + 4100) / 2 = 2564. 2563 is one
        // below that, so the result is the 1028/64/5000000 value 0.00056.
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        // 1500000 is listed for both 1028/64 and 4100/64, which give 0.00050 and 0.00042, so only
        // the lrecl choice separates them.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 2564.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // At 2564 itself the 4100 row is used, and 0.00042 equals the 4100/64/1500000 result.
        assertEquals(0.00042, rcDiffSecs, EPSILON);

        // Both spanned 164/64 and 304/64 list 1500000, and they give 0.00145 and 0.00110.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // The spanned rows 164 and 304 meet at (164 + 304) / 2 = 234. 233 gives the 164/64/1500000
        // value 0.00145.
        assertEquals(0.00145, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 234 moves to the 304 row and gives 0.00110, as for 304/64/1500000.
        assertEquals(0.00110, rcDiffSecs, EPSILON);

        // 100000000 is a listed 512/8 column, so the factor-8 result needs no data-size snap.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 16, 100000000L, 1E06, MEMORY_OBJ);
        // Cluster factor snaps the same way. For the 512 row the listed factors 8 and 25 meet at
        // 16.5, so 16 uses 8 and matches 512/8/100000000 (0.00100).
        assertEquals(0.00100, rcDiffSecs, EPSILON);

        // Under Z17, 512/8/50000000 also gives 0.00097, so this call gives one value with either
        // factor. The Z16 and Z15 blocks show which factor 17 picks, since there the two points
        // differ: 0.00114 against 0.00113, and 0.001537 against 0.001542.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 17, 50000000L, 1E06, MEMORY_OBJ);
        // 17 is past 16.5 and uses 25, giving 0.00097, the 512/25/50000000 value.
        assertEquals(0.00097, rcDiffSecs, EPSILON);

        // At 5000000, 148/44 gives 0.00144 and 148/64 gives 0.00152, so the result at 53 shows
        // which factor it snapped to.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 53, 5000000L, 1E06, MEMORY_OBJ);
        // The variable-length factors 44 and 64 meet at 54. 53 therefore gives the 148/44/5000000
        // value 0.00144.
        assertEquals(0.00144, rcDiffSecs, EPSILON);

        // 148/44 has only the 5000000 column. If 54 went to factor 44, 1500000 would clamp up and
        // give 0.00144 rather than 0.00151.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 54, 1500000L, 1E06, MEMORY_OBJ);
        // 54 is the midpoint itself and takes 64, giving 0.00151, the 148/64/1500000 value.
        assertEquals(0.00151, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000L, 1E06, MEMORY_OBJ);
        // The spanned factors 13 and 44 meet at 28.5, so 28 keeps 13 and gives 0.00108, as for
        // 804/13/1500000.
        assertEquals(0.00108, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000L, 1E06, MEMORY_OBJ);
        // 29 takes 44 and gives 0.00058.
        assertEquals(0.00058, rcDiffSecs, EPSILON);

        // 27000/60 has the columns 100000, 300000 and 900000, so 199999 and 200000 straddle only
        // the lower cut, at 200000.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 199999L, 1E06, MEMORY_OBJ);
        // Data size snaps too. The 27000/60 columns 100000 and 300000 meet at 200000, so 199999
        // gives the 100000 value 0.00067.
        assertEquals(0.00067, rcDiffSecs, EPSILON);


        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 200000L, 1E06, MEMORY_OBJ);
        // 200000 gives the 300000 value 0.00065. The two results differ by only 0.00002, so this
        // pair tests something only while the tolerance stays far below that gap.
        assertEquals(0.00065, rcDiffSecs, EPSILON);


        // 148/64 gives 0.00152 at 5000000 and 0.00151 at 10000000, 1e-5 apart, ten million times
        // EPSILON.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 7499999L, 1E06, MEMORY_OBJ);
        // The 148/64 columns 5000000 and 10000000 meet at 7500000, so 7499999 gives the 5000000
        // value 0.00152.
        assertEquals(0.00152, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 7500000L, 1E06, MEMORY_OBJ);
        // 7500000 gives the 10000000 value 0.00151. That is smaller, so a larger data size can
        // yield a smaller saving.
        assertEquals(0.00151, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999L, 1E06, MEMORY_OBJ);
        // The same cut applies to spanned 304/64: 7499999 gives the 5000000 value 0.00086.
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000L, 1E06, MEMORY_OBJ);
        // 7500000 gives the 10000000 value 0.00087.
        assertEquals(0.00087, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // Below 20, the smallest fixed-length row, the lrecl clamps to that row. There is no error
        // and no extrapolation: the result is the 20/9/15000000 value 0.00595.
        assertEquals(0.00595, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 1, 15000000L, 1E06, MEMORY_OBJ);
        // Cluster factor 1 clamps to 9, the lowest factor listed for the 20 row.
        assertEquals(0.00595, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 1L, 1E06, MEMORY_OBJ);
        // Data size 1 gives the 20/9/15000000 value. The smallest column therefore depends on the
        // row: 15000000 here, 100000 for the 27000 row.
        assertEquals(0.00595, rcDiffSecs, EPSILON);

        
        //  Verify treatment of "extreme" values of lrecl, clust-factor and data size.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 100000.0, 64, 900000L, 1E06, MEMORY_OBJ);
        // Above the largest variable-length row the lrecl clamps to 27004, and 0.00080 is the
        // 27004/64/900000 result.
        assertEquals(0.00080, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 100, 900000L, 1E06, MEMORY_OBJ);
        // Cluster factor 100 clamps to 64, the largest listed factor.
        assertEquals(0.00080, rcDiffSecs, EPSILON);
        
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        // 1000000 lies above 900000, the largest column of the 27004 row, and clamps to it. Other
        // rows do list a 1000000 column, which confirms the columns belong to each row.
        assertEquals(0.00080, rcDiffSecs, EPSILON);

        //  Sort work file locations return Double.MIN_VALUE.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 15000000L, 1E06, SWK_MEMORY_OBJ);
        // Any SWK_ location yields Double.MIN_VALUE instead of a saving, even for inputs that give
        // 0.00595 with MEMORY_OBJ. Double.MIN_VALUE is the smallest positive double, about
        // 4.9e-324, not the most negative one, so it is above zero. Code telling it apart from a
        // real saving has to compare against Double.MIN_VALUE itself.
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 900000L, 1E06, SWK_HIPERSPACE);
        // The record format does not change this: variable length with SWK_HIPERSPACE gives the
        // same value.
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);
        
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000L, 1E06, SWK_DATASPACE);
        // Spanned records with SWK_DATASPACE do the same at the largest variable-length grid
        // point, so the location alone decides.
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);
        



        //  Now rerun tests with target = z16.
        m_SCinstance.setTargetMachType(SortModel.SOMachineType.Z16);
        // The z16 block uses machine type 9. The calls below reuse the inputs of the z17 block, so
        // every difference in the expected values comes from these settings alone.
        m_SCinstance.setMachineType(BNAData.z16);
        // The MIPS factor is set again even though it is unchanged, so this block does not depend
        // on what the z17 block left.
        m_SCinstance.setMipsFactor(1.0);
        


        // This is the same point that gives 0.00595 under Z17.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // Z16 gives 0.00626, against 0.00595 on Z17 and the CPU Z16 value 0.00340 for the same
        // call.
        assertEquals(0.00626, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 50000000L, 1E06, MEMORY_OBJ);
        // 0.00669 at 50000000, against 0.00645 on Z17.
        assertEquals(0.00669, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00700 is the largest Z16 value in this method.
        assertEquals(0.00700, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00453 is the value the Z16 lrecl-30 check expects; Z17 gave 0.00424 here.
        assertEquals(0.00453, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00433, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00459, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 100000000L, 1E06, MEMORY_OBJ);
        // Z16 40/25 rises 0.00433, 0.00459, 0.00471, between 0.00018 and 0.00028 above Z17 at each
        // column.
        assertEquals(0.00471, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00245, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 50000000L, 1E06, MEMORY_OBJ);
        // On Z16 the 80/8 row rises 0.00245, 0.00251, 0.00269, where Z17 dips at this column.
        assertEquals(0.00251, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00269, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00198, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 40, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00264, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        // At 15000000 the Z16 factors 8, 40 and 60 give 0.00245, 0.00264 and 0.00271.
        assertEquals(0.00271, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // 144/9 gives 0.00167, and 144/60/1500000 below gives the same value.
        assertEquals(0.00167, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 40, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00175, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00167, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00177, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        // 0.00182 at 144/60/10000000 equals the Z17 value, a point where the two targets agree.
        assertEquals(0.00182, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // 160/9 gives 0.00146, below the Z17 0.00150, so Z16 is not above Z17 at every point.
        assertEquals(0.00146, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        // 160/40 gives 0.00141, the lowest value in the Z16 160 row.
        assertEquals(0.00141, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00154, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00158, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        // 160/60 rises 0.00154, 0.00158, 0.00166 on Z16.
        assertEquals(0.00166, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // 300/9 gives 0.00133, and 300/60/1500000 gives the same.
        assertEquals(0.00133, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00135, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00133, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00130, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        // 300/60 falls 0.00133, 0.00130, 0.00129 on Z16.
        assertEquals(0.00129, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00113, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 50000000L, 1E06, MEMORY_OBJ);
        // 512/8/50000000 gives 0.00114, against 0.00113 for 512/25 at the same data size; this is
        // the gap the Z16 factor-17 check rests on.
        assertEquals(0.00114, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00118, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        // 0.00113 is the value the Z16 factor-17 check expects.
        assertEquals(0.00113, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 40, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00117, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00118, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00089, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00085, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00084, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        // 800/60 jumps from 0.00084 at 1500000 to 0.00099 at 5000000.
        assertEquals(0.00099, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00105, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00092, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        // 1024/60 gives 0.00091 at 1500000, then 0.00092, 0.00097 and 0.00098 as the data size
        // grows.
        assertEquals(0.00091, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00092, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00097, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00098, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        // 4096/9 gives 0.00081 and 4096/40 gives 0.00083, so on Z16 these factors differ by
        // 0.00002.
        assertEquals(0.00081, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00083, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00077, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 1000000L, 1E06, MEMORY_OBJ);
        // 0.00085 at 1000000 is above the 0.00084 at 1500000.
        assertEquals(0.00085, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00084, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 500000L, 1E06, MEMORY_OBJ);
        // 10000/60 gives 0.00055 at 500000, below the Z17 0.00063.
        assertEquals(0.00055, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00057, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 2000000L, 1E06, MEMORY_OBJ);
        // 10000/60 rises 0.00055, 0.00057, 0.00060 on Z16, where Z17 peaks at 1000000.
        assertEquals(0.00060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 100000L, 1E06, MEMORY_OBJ);
        // 0.00081 at 100000 is the value 199999 resolves to in the Z16 check.
        assertEquals(0.00081, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 300000L, 1E06, MEMORY_OBJ);
        // 0.00082 at 300000 is the value 200000 resolves to.
        assertEquals(0.00082, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00083, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00317, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00340, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 100000000L, 1E06, MEMORY_OBJ);
        // Under Z16 the 44/13 row falls at its largest column (0.00340, then 0.00302), whereas
        // under Z17 it keeps rising (0.00309, 0.00333, 0.00343).
        assertEquals(0.00302, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        // The Z16 84 row rises 0.00196, 0.00235, 0.00269 with the factor.
        assertEquals(0.00196, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00235, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00269, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00190, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 44, 5000000L, 1E06, MEMORY_OBJ);
        // 0.00143 for 148/44/5000000 is the value the Z16 factor-53 check expects.
        assertEquals(0.00143, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00158 for 148/64/1500000 is the value the Z16 factor-54 check expects.
        assertEquals(0.00158, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 0.00164 at 5000000 is the value 7499999 resolves to.
        assertEquals(0.00164, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 0.00157 at 10000000 is the value 7500000 resolves to.
        assertEquals(0.00157, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00175, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        // 164/44 gives 0.00117, the low point of the Z16 164 row.
        assertEquals(0.00117, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00159 for 164/64/1500000 is the value the Z16 spanned 233 check expects.
        assertEquals(0.00159, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00150, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00153, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00141, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00105, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00122 for 304/64/1500000 is the value the Z16 spanned 234 check expects.
        assertEquals(0.00122, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00091, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 304/64 gives 0.00091 at 5000000 and 0.00094 at 10000000, so on Z16 the larger column is
        // higher.
        assertEquals(0.00094, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        // 516/12 gives 0.00127, more than twice the Z17 0.00059.
        assertEquals(0.00127, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00124, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00128, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00115 for 804/13 is the value the Z16 factor-28 check expects.
        assertEquals(0.00115, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00060 for 804/44 is the value the Z16 factor-29 check expects.
        assertEquals(0.00060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 804/64 jumps from 0.00060 at 1500000 to 0.00112 at 5000000.
        assertEquals(0.00112, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00114, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00113, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00117, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00116, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 0.00109 for 1028/64/5000000 is the value the Z16 2563 check expects, almost twice the
        // 0.00056 at 1500000.
        assertEquals(0.00109, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00102, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00093, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 500000L, 1E06, MEMORY_OBJ);
        // 4100/64/500000 gives 0.00043, less than half the 0.00095 at 1000000.
        assertEquals(0.00043, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00093 at 1500000 is the value the Z16 2564 check expects.
        assertEquals(0.00093, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 13, 500000L, 1E06, MEMORY_OBJ);
        // 10004 gives 0.00095, 0.00096 and 0.00098 across its three Z16 points.
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 44, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00096, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 64, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00098, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 900000L, 1E06, MEMORY_OBJ);
        // 27004/64 gives 0.00086 at 100000 and 300000 and 0.00087 at 900000, the value the Z16
        // above-range clamps return.
        assertEquals(0.00087, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        // Spanned 44/13 gives 0.00317 on Z16, as variable length does.
        assertEquals(0.00317, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00340, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 100000000L, 1E06, MEMORY_OBJ);
        // Spanned 44/13 also falls at its largest column on Z16.
        assertEquals(0.00302, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00190, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 44, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00143, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00158, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00164, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00157, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00175, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00117, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00159 for spanned 164/64/1500000 is the value the Z16 233 check expects.
        assertEquals(0.00159, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00150, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00153, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00141, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00105, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00122 for spanned 304/64/1500000 is the value the Z16 234 check expects.
        assertEquals(0.00122, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 0.00091 is the value spanned 7499999 resolves to on Z16.
        assertEquals(0.00091, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        // 0.00094 is the value spanned 7500000 resolves to.
        assertEquals(0.00094, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00127, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00124, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00128, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00115 for spanned 804/13 is the value the Z16 factor-28 check expects.
        assertEquals(0.00115, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        // 0.00060 for spanned 804/44 is the value the Z16 factor-29 check expects.
        assertEquals(0.00060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00112, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00114, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00113, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00117, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00116, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00056, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00109, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00102, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00093, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00043, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00093, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 13, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00095, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 44, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00096, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 64, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00098, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00086, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00087, rcDiffSecs, EPSILON);



        
        //  Values near the lrecl, clust-factor and data size boundaries.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 29.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // As under Z17, 29 snaps to the 20 row, and the value is the Z16 20/9/15000000 result
        // 0.00626.
        assertEquals(0.00626, rcDiffSecs, EPSILON);

        // On the 20 row, factor 8 would clamp to 9 and give the Z16 20/9/100000000 value 0.00700
        // instead of 0.00453.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 30.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // 30 takes the 40 row and gives 0.00453, the Z16 40/8/100000000 result.
        assertEquals(0.00453, rcDiffSecs, EPSILON);

        // On the 4100 row, 5000000 would clamp to 1500000 and give 0.00093 instead of 0.00109.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 2563.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 2563 stays on the 1028 row and gives 0.00109, the Z16 1028/64/5000000 result.
        assertEquals(0.00109, rcDiffSecs, EPSILON);

        // 1028/64/1500000 gives 0.00056 on Z16, against 0.00093 for 4100/64/1500000, so the lrecl
        // choice shows.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 2564.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 2564 moves to the 4100 row and gives 0.00093, as for 4100/64/1500000.
        assertEquals(0.00093, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 233 stays on spanned row 164 and gives 0.00159.
        assertEquals(0.00159, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 234 moves to row 304 and gives 0.00122.
        assertEquals(0.00122, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 16, 100000000L, 1E06, MEMORY_OBJ);
        // Cluster factor 16 uses 8 and gives 0.00118, as for 512/8/100000000.
        assertEquals(0.00118, rcDiffSecs, EPSILON);

        // On Z16, 512/8/50000000 gives 0.00114 and 512/25/50000000 gives 0.00113, so this call
        // shows which factor 17 picks.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 17, 50000000L, 1E06, MEMORY_OBJ);
        // 17 uses 25 and gives 0.00113, as for 512/25/50000000.
        assertEquals(0.00113, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 53, 5000000L, 1E06, MEMORY_OBJ);
        // 53 uses 44 and gives 0.00143.
        assertEquals(0.00143, rcDiffSecs, EPSILON);

        // If 54 went to factor 44, 1500000 would clamp to 5000000 and give 0.00143 instead of
        // 0.00158.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 54, 1500000L, 1E06, MEMORY_OBJ);
        // 54, the midpoint, uses 64 and gives 0.00158.
        assertEquals(0.00158, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000L, 1E06, MEMORY_OBJ);
        // 28 uses 13 and gives 0.00115.
        assertEquals(0.00115, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000L, 1E06, MEMORY_OBJ);
        // 29 uses 44 and gives 0.00060.
        assertEquals(0.00060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 199999L, 1E06, MEMORY_OBJ);
        // 199999 uses the 100000 column and gives 0.00081.
        assertEquals(0.00081, rcDiffSecs, EPSILON);


        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 200000L, 1E06, MEMORY_OBJ);
        // 200000 uses the 300000 column and gives 0.00082, only 0.00001 above the previous result.
        // The tight tolerance alone tells the two apart.
        assertEquals(0.00082, rcDiffSecs, EPSILON);


        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 7499999L, 1E06, MEMORY_OBJ);
        // 7499999 uses the 5000000 column and gives 0.00164.
        assertEquals(0.00164, rcDiffSecs, EPSILON);

        // The result steps by 0.00007 across the 7500000 cut, from 0.00164 to 0.00157.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 7500000L, 1E06, MEMORY_OBJ);
        // 7500000 uses the 10000000 column and gives 0.00157.
        assertEquals(0.00157, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999L, 1E06, MEMORY_OBJ);
        // Spanned 304/64 at 7499999 uses the 5000000 column and gives 0.00091.
        assertEquals(0.00091, rcDiffSecs, EPSILON);

        // Spanned 304/64 steps from 0.00091 to 0.00094 across the same cut.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000L, 1E06, MEMORY_OBJ);
        // At 7500000 it uses the 10000000 column and gives 0.00094.
        assertEquals(0.00094, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // lrecl 1 clamps to the 20 row under Z16 as well and gives 0.00626.
        assertEquals(0.00626, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 1, 15000000L, 1E06, MEMORY_OBJ);
        // Cluster factor 1 clamps to 9.
        assertEquals(0.00626, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 1L, 1E06, MEMORY_OBJ);
        // Data size 1 clamps to the 15000000 column.
        assertEquals(0.00626, rcDiffSecs, EPSILON);

        
        //  Verify treatment of "extreme" values of lrecl, clust-factor and data size.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 100000.0, 64, 900000L, 1E06, MEMORY_OBJ);
        // lrecl 100000 clamps to 27004, and 0.00087 is the Z16 27004/64/900000 value.
        assertEquals(0.00087, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 100, 900000L, 1E06, MEMORY_OBJ);
        // Cluster factor 100 clamps to 64.
        assertEquals(0.00087, rcDiffSecs, EPSILON);
        
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        // 1000000 clamps to the 900000 column.
        assertEquals(0.00087, rcDiffSecs, EPSILON);

        //  Sort work file locations return Double.MIN_VALUE.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 15000000L, 1E06, SWK_MEMORY_OBJ);
        // SWK_ locations give Double.MIN_VALUE under every target, not only Z17.
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);

        // Variable-length SWK_HIPERSPACE gives Double.MIN_VALUE on Z16 as on Z17.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 900000L, 1E06, SWK_HIPERSPACE);
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);
        
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000L, 1E06, SWK_DATASPACE);
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);
        


        //  Now rerun tests with target = z15.  Results at top of method are with target = z17.
        m_SCinstance.setTargetMachType(SortModel.SOMachineType.Z15);
        // The z15 block uses machine type 8 and again resets all three settings before its first
        // call.
        m_SCinstance.setMachineType(BNAData.z15);
        m_SCinstance.setMipsFactor(1.0);

        
        // Z15 expected values carry up to six decimals, as in 0.003316 and 0.002315. Here EPSILON
        // is a million times smaller than the last digit, so a result rounded to five decimals
        // would fail.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // Z15 gives 0.00820, against 0.00626 on Z16 and 0.00595 on Z17; the CPU Z15 value for this
        // call is 0.005066.
        assertEquals(0.00820, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 50000000L, 1E06, MEMORY_OBJ);
        // 0.00872 at 50000000, 0.00052 above the 15000000 column.
        assertEquals(0.00872, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00901500 is the same double as 0.009015; the trailing zeros change nothing.
        assertEquals(0.00901500, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // 0.00570 is the value the Z15 lrecl-30 check expects.
        assertEquals(0.00570, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00565, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        // 0.005985 has a sixth decimal, unlike its neighbours, and the returned value must carry
        // it.
        assertEquals(0.005985, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 40.0, 25, 100000000L, 1E06, MEMORY_OBJ);
        // 40/25 rises 0.00565, 0.005985, 0.00604 on Z15.
        assertEquals(0.00604, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.003316, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 50000000L, 1E06, MEMORY_OBJ);
        // 0.0034450 has a trailing zero and is the same double as 0.003445.
        assertEquals(0.0034450, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // The Z15 80/8 row rises 0.003316, 0.003445, 0.003563.
        assertEquals(0.003563, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00296200, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 40, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00350, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 80.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.003558, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002315, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 40, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0024720, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002314, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002403, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 144.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002583, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001917, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002042, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.00200, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002163, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 160.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002325, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002066, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001822, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0018890, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001887, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 300.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0018140, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001471, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001537, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001594, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 25, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0015420, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 40, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001537, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0015310, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0013500, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0013250, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0013250, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0013500, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 800.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001405, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001374, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001360, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0013130, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0013020, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1024.0, 60, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001405, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 9, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0012060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 40, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0011850, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001191, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001211, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 4096.0, 60, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001229, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0010300, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001087, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 10000.0, 60, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0010770, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0010960, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001085, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001175, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.004364, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.004500, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 44.0, 13, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.004389, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002683, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.003016, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 84.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.003318, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002342, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 44, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002068, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002162, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002216, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002135, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002317, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001992, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001992, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002061, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 164.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001952, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001929, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001447, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001710, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001480, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 304.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0014770, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0011310, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 516.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0011370, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001567, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000962, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001003, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000975, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 804.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000934, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001521, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0015130, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0015260, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000888, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000888, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 1028.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000842, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0014270, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0007150, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000693, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0006830, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 4100.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000690, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 13, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000668, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 44, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001330, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 10004.0, 64, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001356, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000667, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000639, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001166, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.004364, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 50000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.004500, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 44.0, 13, 100000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.004389, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002342, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 44, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002068, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002162, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002216, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 148.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002135, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002317, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001992, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001992, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.002061, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 164.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001952, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001929, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001447, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001710, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001480, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0014770, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 12, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001060, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 44, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0011310, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 516.0, 64, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0011370, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001567, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000962, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001003, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000975, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 64, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000934, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001521, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 10000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0015130, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 13, 15000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0015260, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000888, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000888, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 1028.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000842, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 13, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0014270, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 44, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0007150, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000693, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.0006830, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 4100.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000690, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 13, 500000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000668, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 44, 1000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001330, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 10004.0, 64, 2000000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001356, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 100000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000667, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 300000L, 1E06, MEMORY_OBJ);
        assertEquals(0.000639, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000L, 1E06, MEMORY_OBJ);
        assertEquals(0.001166, rcDiffSecs, EPSILON);



        
        //  Values near the lrecl, clust-factor and data size boundaries.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 29.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // 29 snaps to the 20 row and gives 0.00820.
        assertEquals(0.00820, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 30.0, 8, 100000000L, 1E06, MEMORY_OBJ);
        // 0.0057 equals the 0.00570 of the 40/8/100000000 check, so 30 takes the 40 row.
        assertEquals(0.0057, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 2563.0, 64, 5000000L, 1E06, MEMORY_OBJ);
        // 2563 stays on the 1028 row and gives 0.000842, as for 1028/64/5000000.
        assertEquals(0.000842, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 2564.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 2564 moves to the 4100 row and gives 0.000690.
        assertEquals(0.000690, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 233 stays on spanned row 164. 0.0019920 is the same double as 0.001992.
        assertEquals(0.0019920, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000L, 1E06, MEMORY_OBJ);
        // 234 moves to row 304. 0.00171 equals the 0.001710 listed for 304/64/1500000.
        assertEquals(0.00171, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 16, 100000000L, 1E06, MEMORY_OBJ);
        // Cluster factor 16 uses 8 and gives 0.001594.
        assertEquals(0.001594, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 512.0, 17, 50000000L, 1E06, MEMORY_OBJ);
        // 17 uses 25 and gives 0.001542.
        assertEquals(0.001542, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 53, 5000000L, 1E06, MEMORY_OBJ);
        // 53 uses 44 and gives 0.002068.
        assertEquals(0.002068, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 54, 1500000L, 1E06, MEMORY_OBJ);
        // 54 uses 64 and gives 0.002162.
        assertEquals(0.002162, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000L, 1E06, MEMORY_OBJ);
        // 28 uses 13 and gives 0.001567.
        assertEquals(0.001567, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000L, 1E06, MEMORY_OBJ);
        // 29 uses 44 and gives 0.000962.
        assertEquals(0.000962, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 199999L, 1E06, MEMORY_OBJ);
        // 199999 uses the 100000 column and gives 0.001096.
        assertEquals(0.001096, rcDiffSecs, EPSILON);


        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 27000.0, 60, 200000L, 1E06, MEMORY_OBJ);
        // 200000 uses the 300000 column and gives 0.001085, lower than just below the cut.
        assertEquals(0.001085, rcDiffSecs, EPSILON);


        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 7499999L, 1E06, MEMORY_OBJ);
        // 7499999 uses the 5000000 column and gives 0.002216.
        assertEquals(0.002216, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 148.0, 64, 7500000L, 1E06, MEMORY_OBJ);
        // 7500000 uses the 10000000 column and gives 0.002135.
        assertEquals(0.002135, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999L, 1E06, MEMORY_OBJ);
        // Spanned 304/64 at 7499999 gives the 5000000 value 0.001480.
        assertEquals(0.001480, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000L, 1E06, MEMORY_OBJ);
        // At 7500000 it gives the 10000000 value, 0.0014770.
        assertEquals(0.0014770, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 1.0, 9, 15000000L, 1E06, MEMORY_OBJ);
        // lrecl 1 clamps to the 20 row and gives 0.008200.
        assertEquals(0.008200, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 1, 15000000L, 1E06, MEMORY_OBJ);
        // Cluster factor 1 clamps to 9.
        assertEquals(0.008200, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 1L, 1E06, MEMORY_OBJ);
        // Data size 1 clamps to the 15000000 column.
        assertEquals(0.008200, rcDiffSecs, EPSILON);

        
        //  Verify treatment of "extreme" values of lrecl, clust-factor and data size.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 100000.0, 64, 900000L, 1E06, MEMORY_OBJ);
        // lrecl 100000 clamps to 27004 and gives 0.001166, the Z15 27004/64/900000 value.
        assertEquals(0.001166, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 100, 900000L, 1E06, MEMORY_OBJ);
        // Cluster factor 100 clamps to 64.
        assertEquals(0.001166, rcDiffSecs, EPSILON);
        
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 1000000L, 1E06, MEMORY_OBJ);
        // 1000000 clamps to the 900000 column.
        assertEquals(0.001166, rcDiffSecs, EPSILON);

        //  Sort work file locations return Double.MIN_VALUE.
        rcDiffSecs = m_SCinstance.calcElapsedSavings(FIXED_LENGTH, 20.0, 9, 15000000L, 1E06, SWK_MEMORY_OBJ);
        // The SWK_ result does not depend on the target machine either.
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);

        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH, 27004.0, 64, 900000L, 1E06, SWK_HIPERSPACE);
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);
        
        rcDiffSecs = m_SCinstance.calcElapsedSavings(VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000L, 1E06, SWK_DATASPACE);
        assertEquals(Double.MIN_VALUE, rcDiffSecs, EPSILON);
    }
}
