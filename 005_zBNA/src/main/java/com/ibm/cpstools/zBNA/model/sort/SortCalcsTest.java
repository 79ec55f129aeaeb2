package com.ibm.cpstools.zBNA.model.sort;

import static org.junit.Assert.assertEquals;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat;
import com.ibm.cpstools.zBNA.model.sort.SortModel.SOMachineType;

import org.junit.Test;

/**
 * Tests for SortCalcs. It checks the machine type setting and the CPU savings
 * calculation against expected values.
 */
public class SortCalcsTest {

	@Test
	public void testMachineTypeSetting() {
		// The shared instance keeps the last value from this loop, 9. testCalcCPUSavings sets its
		// own target type, machine type and mips factor before any calculation, so the two tests
		// pass in whatever order JUnit runs them.
		SortCalcs sc = SortCalcs.getSingleton();
		for (int i = 0; i < 10; i++) {
			sc.setMachineType(i);
			assertEquals(i, sc.getMachineType());
		}
	}

	@Test
	public void testCalcCPUSavings() {
		SortCalcs sc = SortCalcs.getSingleton();
		
		// Z17 runs
		sc.setTargetMachType(SOMachineType.Z17);
		// getSingleton hands back the same object in both tests, so the values set here stay in
		// force for every assertion until the next block sets them again. These three setters must
		// run before the block's first calcCPUSavings call. Moving an assertion into another block
		// changes which table its expected value has to come from. Each block pairs its target
		// type with its own machine type value: Z17 with 10, Z16 with 9 and Z15 with 8.
		sc.setMachineType(10);
		sc.setMipsFactor(1.0);
		// The delta 0.000000000001 is many orders below the last printed digit, so each result
		// must equal its decimal literal almost exactly. Any change to rounding or scaling inside
		// calcCPUSavings breaks these lines rather than moving them within tolerance. Every call
		// passes 1000000.0 as the fifth argument, and the mips factor is 1.0 in all three blocks,
		// so no expectation here shows the effect of other values.
		assertEquals(0.00364, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00423, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00442, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00225, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00214, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00244, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00236, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00100, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00097, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00111, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00032, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00116, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00124, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00061, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00063, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 40,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00060, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00067, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00077, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00052, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00050, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00057, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00064, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00064, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0,  9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00006, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00001, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Results can be negative and are expected as they stand, here -0.00003 and -0.00005, with
		// no clamping at zero.
		assertEquals(-0.00003, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00005, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00004, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 800.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Variable-length rows sit 4 above the fixed ones in both the second and third arguments,
		// for example 44 against 40, 148 against 144, 13 against 9 and 64 against 60.
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00031, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00082, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00119, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00030, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00040, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00047, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		assertEquals(0.00000, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00035, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(-0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00002, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00006, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 13, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 44, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,  500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64, 1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// The spanned block expects the same values, row for row, as the variable-length block
		// above, though it has no rows at 84. Both formats therefore resolve to the same table
		// entries for these inputs.
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 44.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 44.0, 13,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00030, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00040, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00047, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00049, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		assertEquals(0.00000, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00035, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(-0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00002, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00006, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 13, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 44, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64,  500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64, 1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  4100.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Values just inside and outside the table's breakpoints
		assertEquals(0.00364, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 29.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Lines 215 and 216 pin the switch on the second argument between the 20 and 40 rows. 29
		// still expects 0.00364, the 20/9/15000000 value, while 30 expects 0.00225, the
		// 40/8/100000000 value. The switch sits at 30, the midpoint of 20 and 40, and a value
		// exactly on the midpoint takes the larger row.
		assertEquals(0.00225, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 30.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// For variable-length records the rows at 1028 and 4100 meet at their midpoint, 2564. The
		// later arguments are then matched only among the rows listed for that length. At 2563,
		// the 1028/13 rows start at 5000000, so 500000 clamps up to that row and gives 0.00007. At
		// 2564, the 4100/13 row has only 1500000, so 15000000 maps there and gives 0.00010.
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2563.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2564.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Spanned records switch from the 164 rows to the 304 rows at 234, the midpoint of the two
		// lengths. 233 gives 0.00035 (164/64/1500000) and 234 gives 0.00016 (304/64/1500000).
		assertEquals(0.00035, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The third argument is matched the same way within one length. For 80 with 50000000, the
		// rows at 8 and 25 meet at 16.5, so 16 gives the 8 row (0.00097) and 17 gives the 25 row
		// (0.00032).
		assertEquals(0.00097, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 16, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00032, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 17, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// At 4096 the rows at 9 and 40 both expect 0.00015 for 1500000 on this machine. So this
		// pair passes whichever row 24 and 25 map to; only the Z15 pair further down tells the two
		// rows apart.
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 24, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 25, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// For spanned 804, the rows at 13 and 44 meet at 28.5. 28 gives 0.00009 from the 13 row
		// and 29 gives 0.00013 from the 44 row.
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The fourth argument switches between the 15000000 and 50000000 rows at their midpoint,
		// 32500000. 32000000 keeps 0.00364 and 33000000 moves to 0.00423.
		assertEquals(0.00364, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 32000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00423, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 33000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Between the 500000 and 1000000 rows the switch is at 750000. 700000 gives the 500000 row
		// (0.00015) and 800000 gives the 1000000 row (0.00010).
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 700000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 4100.0, 64, 800000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 7500000 is the exact midpoint of the 5000000 and 10000000 rows. 7499999 stays on 5000000
		// (0.00019) and 7500000 moves up to 10000000 (0.00018), so ties go to the larger row on
		// the fourth argument as well.
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7499999, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 304.0, 64, 7500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Values below the smallest row clamp to that row rather than failing or extrapolating. A
		// second argument of 1, a third of 1 or a fourth of 1 each give the 20/9/15000000 value,
		// 0.00364.
		assertEquals(0.00364,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 1.0, 9, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00364,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 1, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00364,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 1, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Values above the largest row clamp the same way. A second argument of 300000, a third of
		// 100 or a fourth of 9000000 each give the 27004/64/900000 value, 0.00016.
		assertEquals(0.00016,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 300000.0, 64, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 100, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 9000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Work files outside memory objects give no savings
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 15000000, 1000000.0, Location.SWK_MEMORY_OBJ), 0.000000000001);
		// Only Location.MEMORY_OBJ gets a table value. SWK_MEMORY_OBJ, SWK_HIPERSPACE and
		// SWK_DATASPACE each expect Double.MIN_VALUE, the smallest positive double, whatever the
		// other arguments are. That value is about 4.9e-324, far inside the 1e-12 delta. So these
		// three lines would also pass if the result were 0.0 or anything within 1e-12 of it.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 900000, 1000000.0, Location.SWK_HIPERSPACE), 0.000000000001);
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000, 1000000.0, Location.SWK_DATASPACE), 0.000000000001);
		
		// Z16 runs
		sc.setTargetMachType(SOMachineType.Z16);
		sc.setMachineType(9);
		sc.setMipsFactor(1.0);
		// The Z16 table differs from Z17 in nearly every row, for example 0.00340 here against
		// 0.00364 for the same inputs on Z17. These lines therefore fail if the target machine
		// type set above has no effect on the result.
		assertEquals(0.00340, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00400, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00440, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.00237, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00201, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00238, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00247, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00084, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00101, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00116, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00100, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00110, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00055, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 40,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00060, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00068, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00030, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00042, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00058, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00058, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00004, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00002, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  300.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  512.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00002, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00002, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00009, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 512.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  800.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00014, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00021, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		// On Z16 the variable-length rows at 44 are negative for all three fourth-argument values,
		// from -0.00053 down to -0.00117. On Z17 only the 100000000 row goes below zero.
		assertEquals(-0.00053, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,44.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00082, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,44.0, 13, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00117, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(-0.00028, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00044, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00096, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(-0.00004, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	

		assertEquals(-0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00026, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(-0.00001, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00003, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 13,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 13,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00005, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,    500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,   1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00013, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  4100.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 13,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00016, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 44,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00017, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 10004.0, 64,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(-0.00053, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00082, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.00117, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(-0.00004, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00036, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00020, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	

		assertEquals(-0.00009, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00025, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00027, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00026, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00008, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(-0.00001, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00007, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00010, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);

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
		assertEquals(0.00012, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2564.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 233 gives 0.00029 from the 164 row and 234 gives 0.00015 from the 304 row.
		assertEquals(0.00029, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00015, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 16 gives 0.00101 from the 8 row and 17 gives 0.00022 from the 25 row.
		assertEquals(0.00101, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 16, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00022, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 17, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// On Z16 the 4096 rows at 9 and 40 both expect 0.00019, so this pair does not show which
		// row 24 and 25 map to.
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 24, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00019, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 25, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Every Z16 row for spanned 804 expects 0.00011, so this pair, at 27 and 28, passes
		// whichever row each value maps to.
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 27, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00011, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 32000000 keeps 0.00340 from the 15000000 row and 33000000 gives 0.00400 from the
		// 50000000 row.
		assertEquals(0.00340, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 32000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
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
		assertEquals(0.00340,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 1, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00340,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 1, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Inputs above the largest rows clamp to the 27004/64/900000 value, 0.00018.
		assertEquals(0.00018,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 300000.0, 64, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 100, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.00018,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 9000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Work files outside memory objects give no savings
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 15000000, 1000000.0, Location.SWK_MEMORY_OBJ), 0.000000000001);
		// These Double.MIN_VALUE expectations match the Z17 ones, so the target machine type makes
		// no difference for these locations.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 900000, 1000000.0, Location.SWK_HIPERSPACE), 0.000000000001);
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000, 1000000.0, Location.SWK_DATASPACE), 0.000000000001);
		
		// Z15 runs
		sc.setTargetMachType(SOMachineType.Z15);
		// Z15 expectations carry six decimal places, against five for Z17 and Z16, so the 1e-12
		// delta checks one more digit of each value here.
		sc.setMachineType(8);
		sc.setMipsFactor(1.0);
		assertEquals(0.005066, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.005580, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.005865, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.003155, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.002983, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.003325, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.003395, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 40.0, 25, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.001508, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001710, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001832, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 8, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000898, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 25,  50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001758, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 40,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001775, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000972, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001097, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 40,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001065, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001083, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001111, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  144.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000541, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000667, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000708, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000638, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000531, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  160.0, 60, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000578, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0,  9,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000644, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 40,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000512, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000400, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000317, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 300.0, 60,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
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
		assertEquals(0.000384, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  1024.0, 60,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000417, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 9,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 40,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000444, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000432, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000434, sc.calcCPUSavings(RecFormat.FIXED_LENGTH,  4096.0, 60,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000394, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,   500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000417, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  1000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000412, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 10000.0, 60,  2000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000389, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   100000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000398, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   300000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000431, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 27000.0, 60,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000758, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// The Z15 variable-length rows at 44 turn negative from 50000000 on, at -0.000232 and
		// -0.000600.
		assertEquals(-0.000232, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.000600, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000452, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001142, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001595, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 84.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000630, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000851, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000946, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001054, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000878, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		assertEquals(0.000569, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000732, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000895, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000902, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000762, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.000504, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000614, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000636, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000546, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000533, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000287, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000368, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000396, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000374, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000406, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000361, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000332, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  804.0, 64, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
	
		assertEquals(0.000325, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000292, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000300, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 1028.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000338, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 44,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000344, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000338, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH,  1028.0, 64,  5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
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
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64,   900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000758, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.000232, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13,50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(-0.000600, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,44.0, 13, 100000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000630, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000851, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 44,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000946, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.001054, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000878, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  148.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);	
		
		assertEquals(0.000569, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000732, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000895, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000902, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000762, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  164.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000504, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 13,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000614, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 44,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000636, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000546, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,   5000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000533, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  304.0, 64,  10000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
				
		assertEquals(0.000287, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 12,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000368, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 44,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000396, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  516.0, 64,  15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		assertEquals(0.000374, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED,  804.0, 13,  1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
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
		assertEquals(0.000363, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 2564.0, 13, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 233 gives 0.000895 from the 164 row and 234 gives 0.000636 from the 304 row.
		assertEquals(0.000895, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 233.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000636, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 234.0, 64, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 16 gives 0.001710 from the 8 row and 17 gives 0.000898 from the 25 row.
		assertEquals(0.001710, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 16, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000898, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 80.0, 17, 50000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Unlike Z17 and Z16, the Z15 rows at 9 and 40 differ for 4096, so this pair alone fixes
		// that switch. 24 gives 0.000417 from the 9 row and 25 gives 0.000433 from the 40 row,
		// with the switch at the midpoint 24.5.
		assertEquals(0.000417, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 24, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 4096.0, 25, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 28 gives 0.000374 from the 13 row and 29 gives 0.000373 from the 44 row. The two values
		// differ only in the last digit, which the 1e-12 delta still separates.
		assertEquals(0.000374, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 28, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000373, sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 804.0, 29, 1500000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// 32000000 keeps 0.005066 and 33000000 gives 0.005580 from the 50000000 row.
		assertEquals(0.005066, sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 32000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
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
		assertEquals(0.005066,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 1, 15000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.005066,     sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 1, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		// Inputs above the largest rows clamp to the 27004/64/900000 value, 0.000433.
		assertEquals(0.000433,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 300000.0, 64, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 100, 900000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		assertEquals(0.000433,     sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 9000000, 1000000.0, Location.MEMORY_OBJ), 0.000000000001);
		
		// Work files outside memory objects give no savings
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.FIXED_LENGTH, 20.0, 9, 15000000, 1000000.0, Location.SWK_MEMORY_OBJ), 0.000000000001);
		// As on Z17 and Z16, these locations expect Double.MIN_VALUE whatever the target machine
		// type.
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH, 27004.0, 64, 900000, 1000000.0, Location.SWK_HIPERSPACE), 0.000000000001);
		assertEquals(Double.MIN_VALUE,      sc.calcCPUSavings(RecFormat.VARIABLE_LENGTH_SPANNED, 27004.0, 64, 900000, 1000000.0, Location.SWK_DATASPACE), 0.000000000001);
	}
}
