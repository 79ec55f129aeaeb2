/*
 * Checks the cost arithmetic of EncryptionCalcs through its single shared instance. It covers
 * three things: the machine type reads back as set, each per-type cost-per-byte getter returns
 * fixed constants for three data set types and both flag values, and calcEstCost returns the
 * matching constant times the byte count. The machine type on that instance is the only state the
 * tests share. The getter tests never set it, while the calcEstCost test sets it before each block
 * of assertions. This means the expected values must not depend on the order in which JUnit runs
 * the methods.
 */
package com.ibm.cpstools.zBNA.encryption;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

/**
 * Junit Test for the EncryptionCalcs class.
 *
 */
public class EncryptionCalcsTest {

	/**
	 * Test Machine Type Setting
	 */
	@Test
	public void testMachineTypeSetting() {
		// getSingleton hands back one shared instance, so a type set here stays in place for
		// whichever test runs next.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();
		// Types 2 through 10 must each read back unchanged after being set, and the loop leaves
		// the instance at type 10.
		for (int i = BNAData.z9EC; i <= BNAData.z17; i++) {
			// The loop visits every integer between the two BNAData constants, so each value in
			// that range must be accepted by the setter, not only the named types.
			ec.setMachineType(i);
			// The int arguments widen to long here, so the comparison is exact with no tolerance.
			assertEquals(i, ec.getMachineType());
		}

	}

	/**
	 * Test the z12 cost per byte constants
	 */
	@Test
	public void testZ12GetConstant() {
		// No machine type is set in this test, so these values must hold whatever type an earlier
		// test left on the shared instance.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();

		// A tolerance of 1E-12 is small next to constants between 1E-10 and 1E-9, so the expected
		// values must match to about the third significant digit.
		double delta = 0.000000000001;

		// A zero size gives 0.0 for every data set type and both flag values.
		assertEquals(0.0, ec.getZ12CostPerByteConstant(0, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// The size is zero here as well, with the flag false, so the zero result must not depend
		// on the flag.
		assertEquals(0.0, ec.getZ12CostPerByteConstant(0, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// Linear data sets must also give zero at size zero, even though their nonzero constants
		// differ from the sequential ones.
		assertEquals(0.0, ec.getZ12CostPerByteConstant(0, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ12CostPerByteConstant(0, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ12CostPerByteConstant(0, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(0.0, ec.getZ12CostPerByteConstant(0, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048 = 4096
		assertEquals(1.196E-09, ec.getZ12CostPerByteConstant(4096, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// For sequential data sets the flag changes the constant (1.196E-09 against 8.03E-10); for
		// PDSE it does not.
		assertEquals(8.03E-10, ec.getZ12CostPerByteConstant(4096, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// The true and false linear constants differ by 1E-12, the same as the tolerance. The
		// distinction shows up clearly only in the calcEstCost test, where 40,960,000 bytes turn
		// it into 0.043991 against 0.043950.
		assertEquals(1.074E-09, ec.getZ12CostPerByteConstant(4096, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(1.073E-09, ec.getZ12CostPerByteConstant(4096, false, Raw426Rec.DSType.LINEAR), delta);
		// At 2.158E-09, PDSE has the largest z12 constant, about 1.8 times the sequential constant
		// with the flag true.
		assertEquals(2.158E-09, ec.getZ12CostPerByteConstant(4096, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(2.158E-09, ec.getZ12CostPerByteConstant(4096, false, Raw426Rec.DSType.PDSE), delta);
		// 2*2048*256 = 1048576
		assertEquals(1.196E-09, ec.getZ12CostPerByteConstant(1048576, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// The larger size must give the same constant as 4096 in every case, so the constant does
		// not grow with size between these two points.
		assertEquals(8.03E-10, ec.getZ12CostPerByteConstant(1048576, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// 1048576 is 256 times the 4096 used above, and the linear pair must still match those
		// earlier values.
		assertEquals(1.074E-09, ec.getZ12CostPerByteConstant(1048576, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(1.073E-09, ec.getZ12CostPerByteConstant(1048576, false, Raw426Rec.DSType.LINEAR), delta);
		// PDSE stays at 2.158E-09 for both flags at this size too.
		assertEquals(2.158E-09, ec.getZ12CostPerByteConstant(1048576, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(2.158E-09, ec.getZ12CostPerByteConstant(1048576, false, Raw426Rec.DSType.PDSE), delta);

	}

	/**
	 * Test the z13 cost per byte constants
	 */
	@Test
	public void testZ13GetConstant() {
		// As in the z12 test, no machine type is set here, so the z13 getter must return the same
		// values whatever type the shared instance holds.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();

		// The smallest z13 constant is 4.5E-10, so this tolerance still demands agreement to
		// roughly the third significant digit.
		double delta = 0.000000000001;

		// Size zero gives 0.0 for z13 too, across all three data set types and both flags.
		assertEquals(0.0, ec.getZ13CostPerByteConstant(0, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ13CostPerByteConstant(0, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ13CostPerByteConstant(0, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ13CostPerByteConstant(0, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ13CostPerByteConstant(0, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(0.0, ec.getZ13CostPerByteConstant(0, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048 = 4096
		assertEquals(6.67E-10, ec.getZ13CostPerByteConstant(4096, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// With the flag false the sequential constant drops from 6.67E-10 to 4.5E-10, close to two
		// thirds of the true value.
		assertEquals(4.5E-10, ec.getZ13CostPerByteConstant(4096, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// For z13 the linear constant with the flag true, 5.99E-10, sits below the false value,
		// 6.01E-10. That is the reverse of the z12 order, and the gap is twice the tolerance.
		assertEquals(5.99E-10, ec.getZ13CostPerByteConstant(4096, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(6.01E-10, ec.getZ13CostPerByteConstant(4096, false, Raw426Rec.DSType.LINEAR), delta);
		// PDSE gives 1.355E-09 whatever the flag, roughly twice the sequential constant with the
		// flag true.
		assertEquals(1.355E-09, ec.getZ13CostPerByteConstant(4096, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(1.355E-09, ec.getZ13CostPerByteConstant(4096, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048*256 = 1048576
		assertEquals(6.67E-10, ec.getZ13CostPerByteConstant(1048576, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// At 1048576 bytes every z13 value must repeat the 4096 result, starting with the
		// sequential false case.
		assertEquals(4.5E-10, ec.getZ13CostPerByteConstant(1048576, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(5.99E-10, ec.getZ13CostPerByteConstant(1048576, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(6.01E-10, ec.getZ13CostPerByteConstant(1048576, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(1.355E-09, ec.getZ13CostPerByteConstant(1048576, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(1.355E-09, ec.getZ13CostPerByteConstant(1048576, false, Raw426Rec.DSType.PDSE), delta);

	}

	/**
	 * Test the z14 cost per byte constant
	 */
	@Test
	public void testZ14GetConstant() {
		// The z14 getter is also called without setting a machine type first.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();

		// With z14 constants as small as 8.9E-11, this fixed tolerance is about 1.1% of the
		// smallest expected value, a looser relative check than for z12.
		double delta = 0.000000000001;

		// The zero-size results for z14 must be 0.0 exactly as for the earlier types.
		assertEquals(0.0, ec.getZ14CostPerByteConstant(0, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ14CostPerByteConstant(0, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ14CostPerByteConstant(0, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ14CostPerByteConstant(0, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ14CostPerByteConstant(0, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(0.0, ec.getZ14CostPerByteConstant(0, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048 = 4096
		assertEquals(1.24E-10, ec.getZ14CostPerByteConstant(4096, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// On z14 the flag still lowers the sequential constant, from 1.24E-10 to 9.2E-11.
		assertEquals(9.2E-11, ec.getZ14CostPerByteConstant(4096, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// From z14 on, the linear constant is the same for both flag values, here 8.9E-11.
		assertEquals(8.9E-11, ec.getZ14CostPerByteConstant(4096, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(8.9E-11, ec.getZ14CostPerByteConstant(4096, false, Raw426Rec.DSType.LINEAR), delta);
		// PDSE at 5.08E-10 is about four times the sequential constant with the flag true on z14.
		assertEquals(5.08E-10, ec.getZ14CostPerByteConstant(4096, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(5.08E-10, ec.getZ14CostPerByteConstant(4096, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048*256 = 1048576
		assertEquals(1.24E-10, ec.getZ14CostPerByteConstant(1048576, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// The 1048576-byte results must equal the 4096-byte ones for z14 in every case.
		assertEquals(9.2E-11, ec.getZ14CostPerByteConstant(1048576, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(8.9E-11, ec.getZ14CostPerByteConstant(1048576, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(8.9E-11, ec.getZ14CostPerByteConstant(1048576, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(5.08E-10, ec.getZ14CostPerByteConstant(1048576, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(5.08E-10, ec.getZ14CostPerByteConstant(1048576, false, Raw426Rec.DSType.PDSE), delta);
	}

	/**
	 * Test the z15 cost per byte constants
	 */
	@Test
	public void testZ15GetConstant() {
		// The z15 getter is tested the same way, with no machine type set.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();

		// The smallest z15 constant is 7.6E-11, so this tolerance allows about 1.3% of it.
		double delta = 0.000000000001;

		// Zero size must give 0.0 for z15 in all six combinations.
		assertEquals(0.0, ec.getZ15CostPerByteConstant(0, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ15CostPerByteConstant(0, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ15CostPerByteConstant(0, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ15CostPerByteConstant(0, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ15CostPerByteConstant(0, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(0.0, ec.getZ15CostPerByteConstant(0, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048 = 4096
		assertEquals(1.19E-10, ec.getZ15CostPerByteConstant(4096, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// On z15 the flag false gives 8.8E-11 for sequential data sets against 1.19E-10 when true.
		assertEquals(8.8E-11, ec.getZ15CostPerByteConstant(4096, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// Linear is 7.6E-11 on z15 for both flags, the smallest z15 constant.
		assertEquals(7.6E-11, ec.getZ15CostPerByteConstant(4096, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(7.6E-11, ec.getZ15CostPerByteConstant(4096, false, Raw426Rec.DSType.LINEAR), delta);
		// PDSE on z15 is 4.46E-10 whatever the flag.
		assertEquals(4.46E-10, ec.getZ15CostPerByteConstant(4096, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(4.46E-10, ec.getZ15CostPerByteConstant(4096, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048*256 = 1048576
		assertEquals(1.19E-10, ec.getZ15CostPerByteConstant(1048576, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// The larger size must give the z15 sequential false value unchanged.
		assertEquals(8.8E-11, ec.getZ15CostPerByteConstant(1048576, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(7.6E-11, ec.getZ15CostPerByteConstant(1048576, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(7.6E-11, ec.getZ15CostPerByteConstant(1048576, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(4.46E-10, ec.getZ15CostPerByteConstant(1048576, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(4.46E-10, ec.getZ15CostPerByteConstant(1048576, false, Raw426Rec.DSType.PDSE), delta);
	}

	/**
	 * Test the z16 cost per byte constant
	 */
	@Test
	public void testZ16GetConstant() {
		// The z16 getter is likewise called with whatever machine type the instance already holds.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();

		// The smallest z16 constant is 7.2E-11, so this tolerance allows about 1.4% of it.
		double delta = 0.000000000001;

		// Zero size must give 0.0 for z16 in every combination below.
		assertEquals(0.0, ec.getZ16CostPerByteConstant(0, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ16CostPerByteConstant(0, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ16CostPerByteConstant(0, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ16CostPerByteConstant(0, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ16CostPerByteConstant(0, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(0.0, ec.getZ16CostPerByteConstant(0, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048 = 4096
		assertEquals(1.13E-10, ec.getZ16CostPerByteConstant(4096, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// On z16 the flag false gives 8.4E-11 for sequential data sets against 1.13E-10 when true.
		assertEquals(8.4E-11, ec.getZ16CostPerByteConstant(4096, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// Linear on z16 is 7.2E-11 for both flags.
		assertEquals(7.2E-11, ec.getZ16CostPerByteConstant(4096, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(7.2E-11, ec.getZ16CostPerByteConstant(4096, false, Raw426Rec.DSType.LINEAR), delta);
		// PDSE on z16 is 4.24E-10 for both flags, about 3.75 times the sequential constant with
		// the flag true.
		assertEquals(4.24E-10, ec.getZ16CostPerByteConstant(4096, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(4.24E-10, ec.getZ16CostPerByteConstant(4096, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048*256 = 1048576
		assertEquals(1.13E-10, ec.getZ16CostPerByteConstant(1048576, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// Each 1048576-byte result must repeat the z16 value at 4096.
		assertEquals(8.4E-11, ec.getZ16CostPerByteConstant(1048576, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(7.2E-11, ec.getZ16CostPerByteConstant(1048576, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(7.2E-11, ec.getZ16CostPerByteConstant(1048576, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(4.24E-10, ec.getZ16CostPerByteConstant(1048576, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(4.24E-10, ec.getZ16CostPerByteConstant(1048576, false, Raw426Rec.DSType.PDSE), delta);
	}
	
	/**
	 * Test the z17 cost per byte constant
	 */
	@Test
	public void testZ17GetConstant() {
		// The z17 getter is called without a machine type being set, as in the other getter tests.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();

		// The smallest z17 constant is 9.42E-11, so this tolerance is about 1.1% of it.
		double delta = 0.000000000001;

		// Zero size gives 0.0 on z17 as well, including PDSE, whose nonzero constant depends on
		// the flag.
		assertEquals(0.0, ec.getZ17CostPerByteConstant(0, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ17CostPerByteConstant(0, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(0.0, ec.getZ17CostPerByteConstant(0, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ17CostPerByteConstant(0, false, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(0.0, ec.getZ17CostPerByteConstant(0, true, Raw426Rec.DSType.PDSE), delta);
		assertEquals(0.0, ec.getZ17CostPerByteConstant(0, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048 = 4096
		assertEquals(1.075e-10, ec.getZ17CostPerByteConstant(4096, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// Unlike the earlier types, the flag changes nothing for sequential data sets here, but
		// PDSE now depends on it: 1.073E-10 when true against 4.441E-10 when false.
		assertEquals(1.075e-10, ec.getZ17CostPerByteConstant(4096, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		// The z17 linear constant, 9.42E-11, is above the z16 value of 7.2E-11 and is the same for
		// both flags.
		assertEquals(9.42e-11, ec.getZ17CostPerByteConstant(4096, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(9.42e-11, ec.getZ17CostPerByteConstant(4096, false, Raw426Rec.DSType.LINEAR), delta);
		// With the flag true, PDSE on z17 is 1.073E-10, only 2E-12 below the sequential constant
		// 1.075E-10.
		assertEquals(1.073E-10, ec.getZ17CostPerByteConstant(4096, true, Raw426Rec.DSType.PDSE), delta);
		// With the flag false, PDSE on z17 rises to 4.441E-10, about 4.1 times the true value.
		assertEquals(4.441E-10, ec.getZ17CostPerByteConstant(4096, false, Raw426Rec.DSType.PDSE), delta);

		// 2*2048*256 = 1048576
		assertEquals(1.075e-10, ec.getZ17CostPerByteConstant(1048576, true, Raw426Rec.DSType.PHYS_SEQ), delta);
		// At 1048576 bytes, the sequential result on z17 must again ignore the flag.
		assertEquals(1.075e-10, ec.getZ17CostPerByteConstant(1048576, false, Raw426Rec.DSType.PHYS_SEQ), delta);
		assertEquals(9.42e-11, ec.getZ17CostPerByteConstant(1048576, true, Raw426Rec.DSType.LINEAR), delta);
		assertEquals(9.42e-11, ec.getZ17CostPerByteConstant(1048576, false, Raw426Rec.DSType.LINEAR), delta);
		// The PDSE flag split must hold at the larger size too: 1.073E-10 when true.
		assertEquals(1.073E-10, ec.getZ17CostPerByteConstant(1048576, true, Raw426Rec.DSType.PDSE), delta);
		// When false, PDSE at the larger size stays at 4.441E-10.
		assertEquals(4.441E-10, ec.getZ17CostPerByteConstant(1048576, false, Raw426Rec.DSType.PDSE), delta);
	}
	/**
	 * Test the method to calculate the estimate cost
	 */
	@Test
	@SuppressWarnings("deprecation")
	public void testCalcEstCost() {
		// The same shared instance is used here, so the setMachineType calls below also change the
		// state seen by the getter tests if they run later.
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();
		// Type 5 yields the z12 constants, as the expected values show. The same type is also
		// passed as the fourth argument, so a new block must keep the two in step. Setting the
		// type at the start of each block keeps this test independent of what other tests left on
		// the shared instance.
		ec.setMachineType(BNAData.zEC12);

		// Each expected cost equals the per-byte constant for the type times the second argument,
		// with the factor 1.0: 1.196E-09 × 40,960,000 = 0.048988. A change to a constant in the
		// getter tests moves these values too.
		assertEquals(0.048988, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.zEC12, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// A tolerance of 1E-5 is about 0.3% of the smallest expected cost in this test, 0.002949,
		// so the constants must match closely.
		assertEquals(0.032891, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.zEC12, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 1.074E-09 × 40,960,000 = 0.043991, the z12 linear constant with the flag true.
		assertEquals(0.043991, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.zEC12, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 1.073E-09 × 40,960,000 = 0.043950. This is 0.000041 below the true case, four times the
		// tolerance, so the flag's effect on linear data sets is checked here.
		assertEquals(0.043950, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.zEC12, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 2.158E-09 × 40,960,000 = 0.088392, and the false flag on the next line must give the
		// same.
		assertEquals(0.088392, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.zEC12, 1.0, Raw426Rec.DSType.PDSE), 0.00001);
		assertEquals(0.088392, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.zEC12, 1.0, Raw426Rec.DSType.PDSE), 0.00001);

		// The byte count 2*1024*1024*16*32 is 1,073,741,824 (2^30) and is computed in int, so one
		// more factor of 2 would overflow to a negative value before the call. Expected cost is
		// 1.196E-09 × 1,073,741,824 = 1.284195; the first argument changes from 10000 to 16384,
		// yet with these inputs the result still follows the byte count alone.
		assertEquals(1.284195, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.zEC12, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 8.03E-10 × 1,073,741,824 = 0.862215, the z12 sequential constant with the flag false.
		assertEquals(0.862215, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.zEC12, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 1.074E-09 × 1,073,741,824 = 1.153199.
		assertEquals(1.153199, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.zEC12, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 1.073E-09 × 1,073,741,824 = 1.152125, which separates the linear flag cases by about
		// 0.001.
		assertEquals(1.152125, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.zEC12, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 2.158E-09 × 1,073,741,824 = 2.317135, the largest expected cost in this test.
		assertEquals(2.317135, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.zEC12, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		assertEquals(2.317135, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.zEC12, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);

		// z13
		ec.setMachineType(BNAData.z13);
		// 6.67E-10 × 40,960,000 = 0.027320, the z13 sequential constant times the byte count.
		assertEquals(0.02732, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z13, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 4.5E-10 × 40,960,000 = 0.018432.
		assertEquals(0.018432, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z13, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 5.99E-10 × 40,960,000 = 0.024535, below the flag-false value on the next line, as with
		// the z13 constants.
		assertEquals(0.024535, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z13, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 6.01E-10 × 40,960,000 = 0.024617.
		assertEquals(0.024617, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z13, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 1.355E-09 × 40,960,000 = 0.055501, and the value is shared by both flags.
		assertEquals(0.055501, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z13, 1.0, Raw426Rec.DSType.PDSE), 0.00001);
		assertEquals(0.055501, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z13, 1.0, Raw426Rec.DSType.PDSE), 0.00001);

		// 6.67E-10 × 1,073,741,824 = 0.716186.
		assertEquals(0.716186, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z13, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 4.5E-10 × 1,073,741,824 = 0.483184.
		assertEquals(0.483184, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z13, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 5.99E-10 × 1,073,741,824 = 0.643171.
		assertEquals(0.643171, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z13, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 6.01E-10 × 1,073,741,824 = 0.645319.
		assertEquals(0.645319, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z13, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 1.355E-09 × 1,073,741,824 = 1.454920.
		assertEquals(1.454920, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z13, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		assertEquals(1.454920, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z13, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);

		// z14
		ec.setMachineType(BNAData.z14);
		// 1.24E-10 × 40,960,000 = 0.005079; on this type the flag makes no difference for linear
		// or PDSE data sets, so those pairs share one value.
		assertEquals(0.005079, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z14, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 9.2E-11 × 40,960,000 = 0.003768.
		assertEquals(0.003768, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z14, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 8.9E-11 × 40,960,000 = 0.003645.
		assertEquals(0.003645, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z14, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		assertEquals(0.003645, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z14, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 5.08E-10 × 40,960,000 = 0.020808.
		assertEquals(0.020808, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z14, 1.0, Raw426Rec.DSType.PDSE), 0.00001);
		assertEquals(0.020808, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z14, 1.0, Raw426Rec.DSType.PDSE), 0.00001);

		// 1.24E-10 × 1,073,741,824 = 0.133144.
		assertEquals(0.133144, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z14, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 9.2E-11 × 1,073,741,824 = 0.098784.
		assertEquals(0.098784, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z14, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 8.9E-11 × 1,073,741,824 = 0.095563, the same for both flags.
		assertEquals(0.095563, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z14, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		assertEquals(0.095563, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z14, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 5.08E-10 × 1,073,741,824 = 0.545461.
		assertEquals(0.545461, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z14, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		assertEquals(0.545461, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z14, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);

		// z15
		ec.setMachineType(BNAData.z15);
		// 1.19E-10 × 40,960,000 = 0.004874, the z15 sequential constant times the byte count.
		assertEquals(0.004874, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z15, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 8.8E-11 × 40,960,000 = 0.003604.
		assertEquals(0.003604, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z15, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 7.6E-11 × 40,960,000 = 0.003113.
		assertEquals(0.003113, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z15, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		assertEquals(0.003113, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z15, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 4.46E-10 × 40,960,000 = 0.018268.
		assertEquals(0.018268, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z15, 1.0, Raw426Rec.DSType.PDSE), 0.00001);
		assertEquals(0.018268, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z15, 1.0, Raw426Rec.DSType.PDSE), 0.00001);

		// 1.19E-10 × 1,073,741,824 = 0.127775.
		assertEquals(0.127775, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z15, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 8.8E-11 × 1,073,741,824 = 0.094489.
		assertEquals(0.094489, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z15, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 7.6E-11 × 1,073,741,824 = 0.081604.
		assertEquals(0.081604, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z15, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		assertEquals(0.081604, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z15, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 4.46E-10 × 1,073,741,824 = 0.478889.
		assertEquals(0.478889, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z15, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		assertEquals(0.478889, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z15, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);

		// z16
		ec.setMachineType(BNAData.z16);
		// 1.13E-10 × 40,960,000 = 0.004628, the z16 sequential constant times the byte count.
		assertEquals(0.004628, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z16, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 8.4E-11 × 40,960,000 = 0.003441.
		assertEquals(0.003441, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z16, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 7.2E-11 × 40,960,000 = 0.002949, the smallest expected cost in this test.
		assertEquals(0.002949, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z16, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		assertEquals(0.002949, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z16, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 4.24E-10 × 40,960,000 = 0.017367.
		assertEquals(0.017367, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z16, 1.0, Raw426Rec.DSType.PDSE), 0.00001);
		assertEquals(0.017367, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z16, 1.0, Raw426Rec.DSType.PDSE), 0.00001);

		// 1.13E-10 × 1,073,741,824 = 0.121333.
		assertEquals(0.121333, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z16, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 8.4E-11 × 1,073,741,824 = 0.090194.
		assertEquals(0.090194, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z16, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 7.2E-11 × 1,073,741,824 = 0.077309.
		assertEquals(0.077309, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z16, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		assertEquals(0.077309, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z16, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 4.24E-10 × 1,073,741,824 = 0.455267.
		assertEquals(0.455267, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z16, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		assertEquals(0.455267, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z16, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		
		// z17: 1.075E-10 × 40,960,000 = 0.004403, the z17 sequential constant times the byte count.
		ec.setMachineType(BNAData.z17);
		// On z17 the sequential constant ignores the flag, so this and the next line expect the
		// same 0.004403.
		assertEquals(0.004403, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z17, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		assertEquals(0.004403, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z17, 1.0, Raw426Rec.DSType.PHYS_SEQ), 0.00001);
		// 9.42E-11 × 40,960,000 = 0.003858.
		assertEquals(0.003858, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z17, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		assertEquals(0.003858, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z17, 1.0, Raw426Rec.DSType.LINEAR), 0.00001);
		// 1.073E-10 × 40,960,000 = 0.004395. This is 0.000008 below the sequential result above,
		// which is less than the tolerance.
		assertEquals(0.004395, ec.calcEstCost(10000, 4096000 * 10, true, BNAData.z17, 1.0, Raw426Rec.DSType.PDSE), 0.00001);
		// 4.441E-10 × 40,960,000 = 0.018190, so on z17 the flag changes the PDSE cost by about a
		// factor of four.
		assertEquals(0.018190, ec.calcEstCost(10000, 4096000 * 10, false, BNAData.z17, 1.0, Raw426Rec.DSType.PDSE), 0.00001);

		// 1.075E-10 × 1,073,741,824 = 0.115427 for both flags.
		assertEquals(0.115427, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z17, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		assertEquals(0.115427, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z17, 1.0, Raw426Rec.DSType.PHYS_SEQ),
				0.00001);
		// 9.42E-11 × 1,073,741,824 = 0.101146.
		assertEquals(0.101146, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z17, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		assertEquals(0.101146, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z17, 1.0, Raw426Rec.DSType.LINEAR),
				0.00001);
		// 1.073E-10 × 1,073,741,824 = 0.115212. At this size it sits 0.000215 below the sequential
		// cost, so the two are told apart here.
		assertEquals(0.115212, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, true, BNAData.z17, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
		// 4.441E-10 × 1,073,741,824 = 0.476849, the PDSE cost with the flag false on z17.
		assertEquals(0.476849, ec.calcEstCost(1024 * 16, 2 * 1024 * 1024 * 16 * 32, false, BNAData.z17, 1.0, Raw426Rec.DSType.PDSE),
				0.00001);
	}

}
