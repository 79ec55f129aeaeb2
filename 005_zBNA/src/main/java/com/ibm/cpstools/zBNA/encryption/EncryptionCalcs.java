/*
 * Estimates CPU cost and MIPS for data set encryption from I/O call counts and byte totals. It
 * uses per-byte rate constants for each machine generation (integer codes 4 through 10), split
 * into PDSE, VSAM and all other data set types, and into read or write. Each generation's rate
 * lookup comes in a scalar form and in a static CPV form that fills one rate per entry.
 * calcBaseEstCost picks the generation by code, derives the average bytes per call and multiplies
 * total bytes by the matching rate; calcEstCost and calcEstMIPS then scale that base cost by
 * encryption MIPS constants from BNAData. One eagerly created instance holds the shared state: the
 * machine type read by calcEstCost and getMipsFactor, per-generation MIPS factors, a valid-sample
 * mask and a sample duration, so setMachineType must run before calcEstCost can return anything
 * but 0.0.
 */
package com.ibm.cpstools.zBNA.encryption;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec.DSType;
import com.ibm.cpstools.zCP3000.data.CPV;

public class EncryptionCalcs
{
	// Singleton pattern.
	private static EncryptionCalcs singleton = new EncryptionCalcs();
	
	// 4 = z196, 5 = zEC12, 6 = z13, 7 = z14, 8 = z15, 9 = z16, 10 = z17
	private int machineType = -1;
	/**
	 * Per-generation MIPS conversion factors, one per machine code from 4 to 10. setMipsFactor
	 * writes them and getMipsFactor reads the one matching machineType; each stays 0.0 until it is
	 * set.
	 */
	private double z196MipsFactor;
    private double zEC12MipsFactor;
    private double z13MipsFactor;
    private double z14MipsFactor;
    private double z15MipsFactor;
    private double z16MipsFactor;
    private double z17MipsFactor;
    
    /**
     * Marks which data samples are valid for the encryption cost estimates.
     */
    private boolean[] validSamples;
    
    /**
     * Duration of the samples used for the encryption cost estimates.
     */
    private CPV duration;
    
    /**
     * Private, so the eagerly created singleton is the only instance; getNumValidSamples relies on
     * this when it reads the singleton's mask rather than this object's.
     */
    private EncryptionCalcs() { }

	public static EncryptionCalcs getSingleton() { return singleton; }
    
    // z12, 4096 is the switch from "zone 3" to "zone 4"
    final static double COST_PER_DS_CALL = 0.0;

    /**
     * Per-byte rates for the zEC12 generation, also used for code 4. calcBaseEstCost multiplies
     * one of them by the total byte count, and calcEstMIPS treats that product as CPU seconds.
     * Each generation has six: BSAM, VSAM and PDSE, each for read and write.
     */
    final static double Z12_4096_BSAM_READ_COST  = 1.196e-9;
    final static double Z12_4096_BSAM_WRITE_COST = 0.803e-9;
    final static double Z12_4096_VSAM_READ_COST  = 1.074e-9;
    final static double Z12_4096_VSAM_WRITE_COST = 1.073e-9;
    final static double Z12_4096_PDSE_READ_COST  = 2.1579999999999998e-9;
    final static double Z12_4096_PDSE_WRITE_COST = 2.1579999999999998e-9;

    /**
     * The same six rates for code 6, selected only by the getZ13CostPerByteConstant overloads.
     */
    final static double Z13_4096_BSAM_READ_COST  = 6.670000000000001e-10;
    final static double Z13_4096_BSAM_WRITE_COST = 0.450e-9;
    final static double Z13_4096_VSAM_READ_COST  = 0.599e-9;
    final static double Z13_4096_VSAM_WRITE_COST = 0.601e-9;
    final static double Z13_4096_PDSE_READ_COST  = 1.355e-9;
    final static double Z13_4096_PDSE_WRITE_COST = 1.355e-9;

    /**
     * The same six rates for code 7; here VSAM read and write are equal, and so are PDSE read and
     * write.
     */
    final static double Z14_4096_BSAM_READ_COST  = 0.124e-9;
    final static double Z14_4096_BSAM_WRITE_COST = 9.199999999999999e-11;
    final static double Z14_4096_VSAM_READ_COST  = 8.899999999999999e-11;
    final static double Z14_4096_VSAM_WRITE_COST = 8.899999999999999e-11;
    final static double Z14_4096_PDSE_READ_COST  = 0.508e-9;
    final static double Z14_4096_PDSE_WRITE_COST = 0.508e-9;

    // z15
    final static double Z15_4096_BSAM_READ_COST  = 0.119e-9;
    final static double Z15_4096_BSAM_WRITE_COST = 8.799999999999999e-11;
    final static double Z15_4096_VSAM_READ_COST  = 0.076e-9;
    final static double Z15_4096_VSAM_WRITE_COST = 0.076e-9;
    final static double Z15_4096_PDSE_READ_COST  = 0.446e-9;
    final static double Z15_4096_PDSE_WRITE_COST = 0.446e-9;

    // z16
    final static double Z16_4096_BSAM_READ_COST  = 0.113e-9;
    final static double Z16_4096_BSAM_WRITE_COST = 8.400000000000001e-11;
    final static double Z16_4096_VSAM_READ_COST  = 0.072e-9;
    final static double Z16_4096_VSAM_WRITE_COST = 0.072e-9;
    final static double Z16_4096_PDSE_READ_COST  = 0.424e-9;
    final static double Z16_4096_PDSE_WRITE_COST = 0.424e-9;

	// z17
    final static double Z17_4096_BSAM_READ_COST  = 0.1075e-9;
    final static double Z17_4096_BSAM_WRITE_COST = 0.1075e-9;
    final static double Z17_4096_VSAM_READ_COST  = 9.420000000000001e-11;
    final static double Z17_4096_VSAM_WRITE_COST = 9.420000000000001e-11;
    final static double Z17_4096_PDSE_READ_COST  = 1.0730000000000001e-10;
    final static double Z17_4096_PDSE_WRITE_COST = 0.4441e-9;

    final static long Z12_ZONE4_START = 4096;
    final static long Z13_ZONE4_START = 4096;
    final static long Z14_ZONE4_START = 4096;
    final static long Z15_ZONE4_START = 4096;
    final static long Z16_ZONE4_START = 4096;
    final static long Z17_ZONE4_START = 4096;
    
    /**
     * Returns the code 4/5 per-byte rate for one average block size. Only the sign of blockSize is
     * tested, so the rate depends only on dsType and read. Example: (4096, true, KSDS_DATA) and
     * (64, true, KSDS_DATA) both return 1.074e-9.
     */
    public double getZ12CostPerByteConstant(long blockSize, boolean read, DSType dsType ) {
        // A zero or negative block size, as when calcBaseEstCost's long division truncates to 0,
        // gives a 0.0 rate and so a zero cost.
        if( blockSize <= 0L ) return 0.0;
        
        switch( dsType )
    	{
    		// PDSE has its own pair of rates; for this generation the read and write rates are
    		// equal.
    		case PDSE:
    			return( (read) ? Z12_4096_PDSE_READ_COST : Z12_4096_PDSE_WRITE_COST );

    		// All of these VSAM organisations share one read rate and one write rate.
    		case VAR_RRDS_DATA:
    		case VAR_RRDS_INDEX:
    		case FIXED_RRDS:
    		case KSDS_DATA:
    		case KSDS_INDEX:
    		case LINEAR:
    		case ESDS:
    			return( (read) ? Z12_4096_VSAM_READ_COST : Z12_4096_VSAM_WRITE_COST );

    		// All other types use the BSAM costs.
    		default:
    			// Every DSType not named above lands here, so a new VSAM-style type gets BSAM
    			// rates unless it is added to the VSAM case list.
    			return( (read) ? Z12_4096_BSAM_READ_COST : Z12_4096_BSAM_WRITE_COST );
    	}
    }
    
    /**
     * Static CPV counterpart of the scalar lookup, called from the CPV calcBaseEstCost. It fills
     * one rate per entry of blockSize. read and dsType are fixed for all entries, so only the sign
     * test varies from entry to entry.
     */
    public static CPV getZ12CostPerByteConstant(CPV blockSize, boolean read, DSType dsType ) {
    	
    	// One result slot per entry, indexed the same way as blockSize.
    	double[ ] results = new double[ blockSize.length( ) ];
    	for( int i = 0 ; i < blockSize.length( ) ; i++ ) {
	    	// Entries whose value is zero or negative get 0.0 and skip the switch, which matches
	    	// the scalar guard.
	    	if( blockSize.i( i ) <= 0L ) {
	    		results[ i ] = 0.0;
	    		continue;
	    	}
	        
	        switch( dsType )
	    	{
	    		case PDSE:
	    			results[ i ] = ( (read) ? Z12_4096_PDSE_READ_COST : Z12_4096_PDSE_WRITE_COST );
	    			// Without this break, control would fall into the VSAM case, and the PDSE rate
	    			// would be overwritten with the VSAM rate.
	    			break;
	
	    		case VAR_RRDS_DATA:
	    		case VAR_RRDS_INDEX:
	    		case FIXED_RRDS:
	    		case KSDS_DATA:
	    		case KSDS_INDEX:
	    		case LINEAR:
	    		case ESDS:
	    			results[ i ] = ( (read) ? Z12_4096_VSAM_READ_COST : Z12_4096_VSAM_WRITE_COST );
	    			break;
	
	    		// All other types use the BSAM costs.
	    		default:
	    			results[ i ] = ( (read) ? Z12_4096_BSAM_READ_COST : Z12_4096_BSAM_WRITE_COST );
	    	}
    	}
    	return( CPV.newCPV( blockSize, results ) );
    }
    
    /**
     * Prints the code 4/5 BSAM read and write constants, then the VSAM rates obtained via
     * KSDS_DATA at 64, 256, 1024 and 4096 bytes. Positive sizes do not change the rate, so every
     * calc_read line prints 1.074e-9 and every calc_write line prints 1.073e-9.
     */
    protected void debugZ12EncryptionConstants() {
        System.out.println( "\n <------ z12 Encryption Constants ------>" );
        System.out.println( "Z12_4096_READ_COST: " + Z12_4096_BSAM_READ_COST );
        System.out.println( "Z12_4096_WRITE_COST: " + Z12_4096_BSAM_WRITE_COST );
        System.out.println( "Z12_64_calc_read_cost: " + getZ12CostPerByteConstant( 64L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z12_64_calc_write_cost: " + getZ12CostPerByteConstant( 64L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z12_256_calc_read_cost: " + getZ12CostPerByteConstant( 256L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z12_256_calc_write_cost: " + getZ12CostPerByteConstant( 256L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z12_1024_calc_read_cost: " + getZ12CostPerByteConstant( 1024L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z12_1024_calc_write_cost: " + getZ12CostPerByteConstant( 1024L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z12_4096_calc_read_cost: " + getZ12CostPerByteConstant( 4096L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z12_4096_calc_write_cost: " + getZ12CostPerByteConstant( 4096L, false, DSType.KSDS_DATA ) );
        System.out.println( " <---- End z12 Encryption Constants ---->\n" );
    }

    /**
     * Code 6 lookup, with the same sign-only block size test and type grouping as the code 4/5
     * version but its own rate table.
     */
    public double getZ13CostPerByteConstant(long blockSize, boolean read, DSType dsType ) {
        if( blockSize <= 0L ) return 0.0;
        
        switch( dsType )
    	{
    		case PDSE:
    			return( (read) ? Z13_4096_PDSE_READ_COST : Z13_4096_PDSE_WRITE_COST );

    		case VAR_RRDS_DATA:
    		case VAR_RRDS_INDEX:
    		case FIXED_RRDS:
    		case KSDS_DATA:
    		case KSDS_INDEX:
    		case LINEAR:
    		case ESDS:
    			return( (read) ? Z13_4096_VSAM_READ_COST : Z13_4096_VSAM_WRITE_COST );

    		// All other types use the BSAM costs.
    		default:
    			return( (read) ? Z13_4096_BSAM_READ_COST : Z13_4096_BSAM_WRITE_COST );
    	}
    }

    /**
     * Per-entry CPV version for code 6, called from the CPV calcBaseEstCost when machType is 6.
     */
    public static CPV getZ13CostPerByteConstant(CPV blockSize, boolean read, DSType dsType ) {
    	
    	double[ ] results = new double[ blockSize.length( ) ];
    	for( int i = 0 ; i < blockSize.length( ) ; i++ ) {
	    	if( blockSize.i( i ) <= 0L ) {
	    		results[ i ] = 0.0;
	    		continue;
	    	}
	        
	        switch( dsType )
	    	{
	    		case PDSE:
	    			results[ i ] =  ( (read) ? Z13_4096_PDSE_READ_COST : Z13_4096_PDSE_WRITE_COST );
	    			break;

	    		case VAR_RRDS_DATA:
	    		case VAR_RRDS_INDEX:
	    		case FIXED_RRDS:
	    		case KSDS_DATA:
	    		case KSDS_INDEX:
	    		case LINEAR:
	    		case ESDS:
	    			results[ i ] =  ( (read) ? Z13_4096_VSAM_READ_COST : Z13_4096_VSAM_WRITE_COST );
	    			break;
	
	    		// All other types use the BSAM costs.
	    		default:
	    			results[ i ] =  ( (read) ? Z13_4096_BSAM_READ_COST : Z13_4096_BSAM_WRITE_COST );
	    	}
    	}
    	return( CPV.newCPV( blockSize, results ) );
    }

    /**
     * Same layout as the other debug printers; with the code 6 VSAM rates, every calc_read line
     * shows 5.99e-10 and every calc_write line shows 6.01e-10.
     */
    protected void debugZ13EncryptionConstants() {
        System.out.println( "\n <------ z13 Encryption Constants ------>" );
        System.out.println( "Z13_4096_READ_COST: " + Z13_4096_BSAM_READ_COST );
        System.out.println( "Z13_4096_WRITE_COST: " + Z13_4096_BSAM_WRITE_COST );
        System.out.println( "Z13_64_calc_read_cost: " + getZ13CostPerByteConstant( 64L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z13_64_calc_write_cost: " + getZ13CostPerByteConstant( 64L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z13_256_calc_read_cost: " + getZ13CostPerByteConstant( 256L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z13_256_calc_write_cost: " + getZ13CostPerByteConstant( 256L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z13_1024_calc_read_cost: " + getZ13CostPerByteConstant( 1024L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z13_1024_calc_write_cost: " + getZ13CostPerByteConstant( 1024L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z13_4096_calc_read_cost: " + getZ13CostPerByteConstant( 4096L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z13_4096_calc_write_cost: " + getZ13CostPerByteConstant( 4096L, false, DSType.KSDS_DATA ) );
        System.out.println( " <---- End z13 Encryption Constants ---->\n" );
    }

    /**
     * Code 7 lookup. Example: (4096, false, ESDS) returns the VSAM write rate of about 8.9e-11,
     * the same value a read returns.
     */
    public double getZ14CostPerByteConstant(long blockSize, boolean read, DSType dsType ) {
        if( blockSize <= 0L ) return 0.0;
        
        switch( dsType )
    	{
    		case PDSE:
    			return( (read) ? Z14_4096_PDSE_READ_COST : Z14_4096_PDSE_WRITE_COST );

    		case VAR_RRDS_DATA:
    		case VAR_RRDS_INDEX:
    		case FIXED_RRDS:
    		case KSDS_DATA:
    		case KSDS_INDEX:
    		case LINEAR:
    		case ESDS:
    			return( (read) ? Z14_4096_VSAM_READ_COST : Z14_4096_VSAM_WRITE_COST );

    		// All other types use the BSAM costs.
    		default:
    			return( (read) ? Z14_4096_BSAM_READ_COST : Z14_4096_BSAM_WRITE_COST );
    	}
    }

    /**
     * Per-entry CPV version for code 7, called from the CPV calcBaseEstCost when machType is 7.
     */
    public static CPV getZ14CostPerByteConstant(CPV blockSize, boolean read, DSType dsType ) {
    	
    	double[ ] results = new double[ blockSize.length( ) ];
    	for( int i = 0 ; i < blockSize.length( ) ; i++ ) {
	        if( blockSize.i( i ) <= 0L ) {
	        	results[ i ] = 0.0;
	        	continue;
	        }
	        
	        switch( dsType )
	    	{
	    		case PDSE:
	    			results[ i ] = ( (read) ? Z14_4096_PDSE_READ_COST : Z14_4096_PDSE_WRITE_COST );
	    			break;

	    		case VAR_RRDS_DATA:
	    		case VAR_RRDS_INDEX:
	    		case FIXED_RRDS:
	    		case KSDS_DATA:
	    		case KSDS_INDEX:
	    		case LINEAR:
	    		case ESDS:
	    			results[ i ] = ( (read) ? Z14_4096_VSAM_READ_COST : Z14_4096_VSAM_WRITE_COST );
	    			break;
	
	    		// All other types use the BSAM costs.
	    		default:
	    			results[ i ] = ( (read) ? Z14_4096_BSAM_READ_COST : Z14_4096_BSAM_WRITE_COST );
	    	}
    	}
    	return( CPV.newCPV( blockSize, results ) );
    }
    
    /**
     * Prints the code 7 constants; all eight KSDS_DATA lines show the same VSAM value, because
     * read and write share it for this generation.
     */
    protected void debugZ14EncryptionConstants() {
        System.out.println( "\n <------ z14 Encryption Constants ------>" );
        System.out.println( "Z14_4096_READ_COST: " + Z14_4096_BSAM_READ_COST );
        System.out.println( "Z14_4096_WRITE_COST: " + Z14_4096_BSAM_WRITE_COST );
        System.out.println( "Z14_64_calc_read_cost: " + getZ14CostPerByteConstant( 64L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z14_64_calc_write_cost: " + getZ14CostPerByteConstant( 64L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z14_256_calc_read_cost: " + getZ14CostPerByteConstant( 256L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z14_256_calc_write_cost: " + getZ14CostPerByteConstant( 256L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z14_1024_calc_read_cost: " + getZ14CostPerByteConstant( 1024L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z14_1024_calc_write_cost: " + getZ14CostPerByteConstant( 1024L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z14_4096_calc_read_cost: " + getZ14CostPerByteConstant( 4096L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z14_4096_calc_write_cost: " + getZ14CostPerByteConstant( 4096L, false, DSType.KSDS_DATA ) ); 
        System.out.println( " <---- End z14 Encryption Constants ---->" );
    }

    /**
     * Code 8 lookup; for VSAM, both read and write return 0.076e-9.
     */
    public double getZ15CostPerByteConstant(long blockSize, boolean read, DSType dsType ) {
        if( blockSize <= 0L ) return 0.0;
        
        switch( dsType )
    	{
    		case PDSE:
    			return( (read) ? Z15_4096_PDSE_READ_COST : Z15_4096_PDSE_WRITE_COST );

    		case VAR_RRDS_DATA:
    		case VAR_RRDS_INDEX:
    		case FIXED_RRDS:
    		case KSDS_DATA:
    		case KSDS_INDEX:
    		case LINEAR:
    		case ESDS:
    			return( (read) ? Z15_4096_VSAM_READ_COST : Z15_4096_VSAM_WRITE_COST );

    		// All other types use the BSAM costs.
    		default:
    			return( (read) ? Z15_4096_BSAM_READ_COST : Z15_4096_BSAM_WRITE_COST );
    	}
    }

    /**
     * Per-entry CPV version for code 8, called from the CPV calcBaseEstCost when machType is 8.
     */
    public static CPV getZ15CostPerByteConstant(CPV blockSize, boolean read, DSType dsType ) {
    	
    	double[ ] results = new double[ blockSize.length( ) ];
    	for( int i = 0 ; i < blockSize.length( ) ; i++ ) {
	        if( blockSize.i( i ) <= 0L ) {
	        	results[ i ] = 0.0;
	        	continue;
	        }
	        
	        switch( dsType )
	    	{
	    		case PDSE:
	    			results[ i ] = ( (read) ? Z15_4096_PDSE_READ_COST : Z15_4096_PDSE_WRITE_COST );
	    			break;

	    		case VAR_RRDS_DATA:
	    		case VAR_RRDS_INDEX:
	    		case FIXED_RRDS:
	    		case KSDS_DATA:
	    		case KSDS_INDEX:
	    		case LINEAR:
	    		case ESDS:
	    			results[ i ] = ( (read) ? Z15_4096_VSAM_READ_COST : Z15_4096_VSAM_WRITE_COST );
	    			break;
	
	    		// All other types use the BSAM costs.
	    		default:
	    			results[ i ] = ( (read) ? Z15_4096_BSAM_READ_COST : Z15_4096_BSAM_WRITE_COST );
	    	}
    	}
    	return( CPV.newCPV( blockSize, results ) );
    }

    /**
     * Prints the code 8 BSAM constants and the VSAM rate via KSDS_DATA; every calc line shows
     * 7.6e-11.
     */
    protected void debugZ15EncryptionConstants() {
        System.out.println( "\n <------ Z15 Encryption Constants ------>" );
        System.out.println( "Z15_4096_READ_COST: " + Z15_4096_BSAM_READ_COST );
        System.out.println( "Z15_4096_WRITE_COST: " + Z15_4096_BSAM_WRITE_COST );
        System.out.println( "Z15_64_calc_read_cost: " + getZ15CostPerByteConstant( 64L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z15_64_calc_write_cost: " + getZ15CostPerByteConstant( 64L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z15_256_calc_read_cost: " + getZ15CostPerByteConstant( 256L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z15_256_calc_write_cost: " + getZ15CostPerByteConstant( 256L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z15_1024_calc_read_cost: " + getZ15CostPerByteConstant( 1024L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z15_1024_calc_write_cost: " + getZ15CostPerByteConstant( 1024L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z15_4096_calc_read_cost: " + getZ15CostPerByteConstant( 4096L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z15_4096_calc_write_cost: " + getZ15CostPerByteConstant( 4096L, false, DSType.KSDS_DATA ) );
        System.out.println( " <---- End Z15 Encryption Constants ---->" );
    }

    /**
     * Code 9 lookup, with the same grouping as the other generations and equal read and write
     * rates for VSAM and for PDSE.
     */
    public double getZ16CostPerByteConstant(long blockSize, boolean read, DSType dsType ) {
        if( blockSize <= 0L ) return 0.0;
        
        switch( dsType )
    	{
    		case PDSE:
    			return( (read) ? Z16_4096_PDSE_READ_COST : Z16_4096_PDSE_WRITE_COST );

    		case VAR_RRDS_DATA:
    		case VAR_RRDS_INDEX:
    		case FIXED_RRDS:
    		case KSDS_DATA:
    		case KSDS_INDEX:
    		case LINEAR:
    		case ESDS:
    			return( (read) ? Z16_4096_VSAM_READ_COST : Z16_4096_VSAM_WRITE_COST );

    		// All other types use the BSAM costs.
    		default:
    			return( (read) ? Z16_4096_BSAM_READ_COST : Z16_4096_BSAM_WRITE_COST );
    	}
    }
    
    /**
     * Per-entry CPV version for code 9, called from the CPV calcBaseEstCost when machType is 9.
     */
    public static CPV getZ16CostPerByteConstant(CPV blockSize, boolean read, DSType dsType ) {
    	
    	double[ ] results = new double[ blockSize.length( ) ];
    	for( int i = 0 ; i < blockSize.length( ) ; i++ ) {
	        if( blockSize.i( i ) <= 0L ) {
	        	results[ i ] = 0.0;
	        	continue;
	        }
	        
	        switch( dsType )
	    	{
	    		case PDSE:
	    			results[ i ] = ( (read) ? Z16_4096_PDSE_READ_COST : Z16_4096_PDSE_WRITE_COST );
	    			break;
	
	    		case VAR_RRDS_DATA:
	    		case VAR_RRDS_INDEX:
	    		case FIXED_RRDS:
	    		case KSDS_DATA:
	    		case KSDS_INDEX:
	    		case LINEAR:
	    		case ESDS:
	    			results[ i ] = ( (read) ? Z16_4096_VSAM_READ_COST : Z16_4096_VSAM_WRITE_COST );
	    			break;
	
	    		// All other types use the BSAM costs.
	    		default:
	    			results[ i ] = ( (read) ? Z16_4096_BSAM_READ_COST : Z16_4096_BSAM_WRITE_COST );
	    	}
    	}
    	return( CPV.newCPV( blockSize, results ) );
    }

    /**
     * Prints the code 9 constants; every KSDS_DATA calc line shows 7.2e-11.
     */
    protected void debugZ16EncryptionConstants() {
        System.out.println( "\n <------ Z16 Encryption Constants ------>" );
        System.out.println( "Z16_4096_READ_COST: " + Z16_4096_BSAM_READ_COST );
        System.out.println( "Z16_4096_WRITE_COST: " + Z16_4096_BSAM_WRITE_COST );
        System.out.println( "Z16_64_calc_read_cost: " + getZ16CostPerByteConstant( 64L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z16_64_calc_write_cost: " + getZ16CostPerByteConstant( 64L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z16_256_calc_read_cost: " + getZ16CostPerByteConstant( 256L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z16_256_calc_write_cost: " + getZ16CostPerByteConstant( 256L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z16_1024_calc_read_cost: " + getZ16CostPerByteConstant( 1024L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z16_1024_calc_write_cost: " + getZ16CostPerByteConstant( 1024L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z16_4096_calc_read_cost: " + getZ16CostPerByteConstant( 4096L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z16_4096_calc_write_cost: " + getZ16CostPerByteConstant( 4096L, false, DSType.KSDS_DATA ) );
        System.out.println( " <---- End Z16 Encryption Constants ---->" );
    }

    /**
     * Code 10 lookup. In this generation PDSE read and write differ (about 1.073e-10 versus
     * 0.4441e-9), while BSAM and VSAM each use one value for both directions.
     */
    public double getZ17CostPerByteConstant(long blockSize, boolean read, DSType dsType ) {
        if( blockSize <= 0L ) return 0.0;
        
        switch( dsType )
    	{
    		case PDSE:
    			return( (read) ? Z17_4096_PDSE_READ_COST : Z17_4096_PDSE_WRITE_COST );

    		case VAR_RRDS_DATA:
    		case VAR_RRDS_INDEX:
    		case FIXED_RRDS:
    		case KSDS_DATA:
    		case KSDS_INDEX:
    		case LINEAR:
    		case ESDS:
    			return( (read) ? Z17_4096_VSAM_READ_COST : Z17_4096_VSAM_WRITE_COST );

    		// All other types use the BSAM costs.
    		default:
    			return( (read) ? Z17_4096_BSAM_READ_COST : Z17_4096_BSAM_WRITE_COST );
    	}
    }
    
    /**
     * Per-entry CPV version for code 10, called from the CPV calcBaseEstCost when machType is 10.
     */
    public static CPV getZ17CostPerByteConstant(CPV blockSize, boolean read, DSType dsType ) {
    	
    	double[ ] results = new double[ blockSize.length( ) ];
    	for( int i = 0 ; i < blockSize.length( ) ; i++ ) {
	        if( blockSize.i( i ) <= 0L ) {
	        	results[ i ] = 0.0;
	        	continue;
	        }
	        
	        switch( dsType )
	    	{
	    		case PDSE:
	    			results[ i ] = ( (read) ? Z17_4096_PDSE_READ_COST : Z17_4096_PDSE_WRITE_COST );
	    			break;
	
	    		case VAR_RRDS_DATA:
	    		case VAR_RRDS_INDEX:
	    		case FIXED_RRDS:
	    		case KSDS_DATA:
	    		case KSDS_INDEX:
	    		case LINEAR:
	    		case ESDS:
	    			results[ i ] = ( (read) ? Z17_4096_VSAM_READ_COST : Z17_4096_VSAM_WRITE_COST );
	    			break;
	
	    		// All other types use the BSAM costs.
	    		default:
	    			results[ i ] = ( (read) ? Z17_4096_BSAM_READ_COST : Z17_4096_BSAM_WRITE_COST );
	    	}
    	}
    	return( CPV.newCPV( blockSize, results ) );
    }

    /**
     * Prints the code 10 constants; here the BSAM read and write lines print the same value, and
     * every KSDS_DATA calc line prints about 9.42e-11.
     */
    protected void debugZ17EncryptionConstants() {
        System.out.println( "\n <------ Z17 Encryption Constants ------>" );
        System.out.println( "Z17_4096_READ_COST: " + Z17_4096_BSAM_READ_COST );
        System.out.println( "Z17_4096_WRITE_COST: " + Z17_4096_BSAM_WRITE_COST );
        System.out.println( "Z17_64_calc_read_cost: " + getZ17CostPerByteConstant( 64L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z17_64_calc_write_cost: " + getZ17CostPerByteConstant( 64L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z17_256_calc_read_cost: " + getZ17CostPerByteConstant( 256L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z17_256_calc_write_cost: " + getZ17CostPerByteConstant( 256L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z17_1024_calc_read_cost: " + getZ17CostPerByteConstant( 1024L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z17_1024_calc_write_cost: " + getZ17CostPerByteConstant( 1024L, false, DSType.KSDS_DATA ) );
        System.out.println( "Z17_4096_calc_read_cost: " + getZ17CostPerByteConstant( 4096L, true, DSType.KSDS_DATA ) );
        System.out.println( "Z17_4096_calc_write_cost: " + getZ17CostPerByteConstant( 4096L, false, DSType.KSDS_DATA ) );
        System.out.println( " <---- End Z17 Encryption Constants ---->" );
    }

    /**
     * Estimates the encryption cost for the current machine type, scaled by the
     * model's encryption MIPS constant over the MIPS per CP.
     */
	public double calcEstCost(long numberOfCalls, long totalBytes, boolean read, DSType dsType ) {
		
		// Stays 1.0 for an unrecognised machineType, including the initial -1. calcBaseEstCost
		// then returns 0.0 for that type, so the estimate is 0.0.
		double specificModelMipsFactor = 1.0;
		
		// Reads the instance machineType, so setMachineType must be called before this overload
		// can give a nonzero result.
		switch( machineType ) {
		case 4:
		case 5:
			// Codes 4 and 5 both use the zEC12 constant. The factor is the per-dsType encryption
			// MIPS constant divided by BNAData.getMIPSperCPs(); for example, a constant of 1000
			// over 500 MIPS per CP doubles the base cost.
			specificModelMipsFactor = BNAData.EncryptMIPSConst.ZEC12.getConst( dsType ) / BNAData.getMIPSperCPs( );
			break;
		case 6:
			specificModelMipsFactor = BNAData.EncryptMIPSConst.Z13.getConst( dsType ) / BNAData.getMIPSperCPs( );
			break;
		case 7:
			specificModelMipsFactor = BNAData.EncryptMIPSConst.Z14.getConst( dsType ) / BNAData.getMIPSperCPs( );
			break;
		case 8:
			specificModelMipsFactor = BNAData.EncryptMIPSConst.Z15.getConst( dsType ) / BNAData.getMIPSperCPs( );
			break;
		case 9:
			specificModelMipsFactor = BNAData.EncryptMIPSConst.Z16.getConst( dsType ) / BNAData.getMIPSperCPs( );
			break;
		case 10:
			specificModelMipsFactor = BNAData.EncryptMIPSConst.Z17.getConst( dsType ) / BNAData.getMIPSperCPs( );
			break;
		default:
			break;
		}
		
		return( calcEstCost( numberOfCalls, totalBytes, read, this.machineType, specificModelMipsFactor, dsType ) );
	}
	
    /**
     * Lets the caller set both the machine code and the scaling factor directly. The result is the
     * factor times calcBaseEstCost, so a 0.0 factor, or any input for which the base cost is 0.0,
     * gives 0.0.
     */
    public double calcEstCost( long numberOfCalls, long totalBytes, boolean read, int machType,
                              double encryptionMipsFactor, DSType dsType ) {
		
		return( encryptionMipsFactor * calcBaseEstCost( numberOfCalls, totalBytes, read, machType, dsType ) );
	}
	
    /**
     * Base cost in the units of the rate tables: the call count times COST_PER_DS_CALL, plus total
     * bytes times the per-byte rate for the average block size.
     */
    protected double calcBaseEstCost( long numberOfCalls, long totalBytes, boolean read, int machType, DSType dsType ) {
        
        // Returns early when no bytes or no calls are recorded. This also keeps the long division
        // by numberOfCalls below from dividing by zero, which would throw ArithmeticException.
        if(( totalBytes < 1L ) || ( numberOfCalls == 0L )) return( 0.0 );
        
        double costPerByte = 0.0;
		
		switch( machType ) {
		case 4:
		case 5:
			// The average block size uses long division, so it truncates. For example, 100 bytes
			// over 200 calls gives 0, the lookup returns 0.0, and the cost is 0.0 even though
			// bytes were moved.
			costPerByte = ( numberOfCalls == 0L ) ? 0.0 : getZ12CostPerByteConstant( totalBytes/numberOfCalls, read, dsType );
			break;
		case 6:
			costPerByte = ( numberOfCalls == 0L ) ? 0.0 : getZ13CostPerByteConstant( totalBytes/numberOfCalls, read, dsType );
			break;
		case 7:
			costPerByte = ( numberOfCalls == 0L ) ? 0.0 : getZ14CostPerByteConstant( totalBytes/numberOfCalls, read, dsType );
			break;
		case 8:
			costPerByte = ( numberOfCalls == 0L ) ? 0.0 : getZ15CostPerByteConstant( totalBytes/numberOfCalls, read, dsType );
			break;
		case 9:
			costPerByte = ( numberOfCalls == 0L ) ? 0.0 : getZ16CostPerByteConstant( totalBytes/numberOfCalls, read, dsType );
			break;
		case 10:
			costPerByte = ( numberOfCalls == 0L ) ? 0.0 : getZ17CostPerByteConstant( totalBytes/numberOfCalls, read, dsType );
			break;
		// Unknown codes leave costPerByte at 0.0, so the byte term contributes nothing.
		default:
			break;
		}
		
        // With COST_PER_DS_CALL at 0.0, only the byte term counts. Example for code 7, read,
        // KSDS_DATA, 8192 bytes in 2 calls: the average is 4096, the rate is about 8.9e-11, and
        // the cost is 8192 × 8.9e-11 ≈ 7.29e-7.
        return( numberOfCalls * COST_PER_DS_CALL + totalBytes * costPerByte );
    }
	
    /**
     * Estimated encryption MIPS: the base cost in CPU seconds, converted to hours
     * and multiplied by the model's encryption MIPS constant.
     */
    public double calcEstMIPS( long numberOfCalls, long totalBytes, boolean read, int machType, DSType dsType ) {
    	
        // The unscaled encryption MIPS constant for the generation and dsType. Codes 4 and 5 share
        // zEC12, and unknown codes get 0.0, which makes the result 0.0.
        double encryptionMIPS;
        switch( machType ) {
            case 4:
            case 5:
                encryptionMIPS = BNAData.EncryptMIPSConst.ZEC12.getConst( dsType );
                break;
            case 6:
                encryptionMIPS = BNAData.EncryptMIPSConst.Z13.getConst( dsType );
                break;
            case 7:
                encryptionMIPS = BNAData.EncryptMIPSConst.Z14.getConst( dsType );
                break;
            case 8:
                encryptionMIPS = BNAData.EncryptMIPSConst.Z15.getConst( dsType );
                break;
            case 9:
                encryptionMIPS = BNAData.EncryptMIPSConst.Z16.getConst( dsType );
                break;
            case 10:
                encryptionMIPS = BNAData.EncryptMIPSConst.Z17.getConst( dsType );
                break;
            default:
                encryptionMIPS = 0.0;
                break;
        }

        // Unlike calcEstCost, nothing is divided by BNAData.getMIPSperCPs(); the base cost is
        // taken as CPU seconds.
        double cpuSecondsAcrossEncryptionIO = calcBaseEstCost( numberOfCalls, totalBytes, read, machType, dsType );

        // Dividing by 3600 turns seconds into hours before scaling. Example: 7.2 seconds with a
        // constant of 1000 gives 7.2 / 3600 × 1000 = 2.0.
        return( cpuSecondsAcrossEncryptionIO / 3600.0 * encryptionMIPS );
    }
	
    /**
     * CPV counterpart of the scalar base cost, used by the static calcEstMIPS. The per-entry
     * average block size comes from totalBytes.divZ(numberOfCalls) and is passed to the static
     * per-generation lookups.
     */
    private static CPV calcBaseEstCost( CPV numberOfCalls, CPV totalBytes, boolean read, int machType, DSType dsType ) {

        CPV costPerByte = CPV.newCPV( numberOfCalls );
        // Uses the literal 0.0 rather than COST_PER_DS_CALL, so changing that constant does not
        // change CPV estimates.
        CPV costPerDSCall = CPV.newCPV( numberOfCalls, 0.0 );

        switch( machType ) {

        case 4:
        case 5:
            // Codes 4 and 5 share the zEC12 rates, as in the scalar path.
            costPerByte = getZ12CostPerByteConstant( totalBytes.divZ( numberOfCalls ), read, dsType );
            break;
        case 6:
            costPerByte = getZ13CostPerByteConstant( totalBytes.divZ( numberOfCalls ), read, dsType );
            break;
        case 7:
            costPerByte = getZ14CostPerByteConstant( totalBytes.divZ( numberOfCalls ), read, dsType );
            break;
        case 8:
            costPerByte = getZ15CostPerByteConstant( totalBytes.divZ( numberOfCalls ), read, dsType );
            break;
        case 9:
            costPerByte = getZ16CostPerByteConstant( totalBytes.divZ( numberOfCalls ), read, dsType );
            break;
        case 10:
            costPerByte = getZ17CostPerByteConstant( totalBytes.divZ( numberOfCalls ), read, dsType );
            break;
        default:
            break;
        }

        // The result is numberOfCalls times the zero call cost, plus totalBytes times the
        // looked-up rates, built with CPV mult and add.
        return numberOfCalls.mult( costPerDSCall ).add( totalBytes.mult( costPerByte ) );
    }
    
    
    /**
     * Estimated encryption cost for CPV-valued call and byte counts. The
     * durations are not used.
     */
	public static CPV calcEstMIPS(CPV numberOfCalls, CPV totalBytes, CPV durationCPVar,
			boolean read, int machType, DSType dsType ) {
		// Returns the base cost as it is, with no division by 3600 and no MIPS constant, unlike
		// the scalar calcEstMIPS. Its values are therefore in rate-table units, with read,
		// machType and dsType selecting the rates as in the scalar path.
		return( calcBaseEstCost( numberOfCalls, totalBytes, read, machType, dsType ) );
	}
		
    /**
     * Scales a MIPS value computed for the base single-CP encryption MIPS of the
     * given machine type to the supplied single-CP MIPS.
     */
	public static CPV ratioBaseMIPStoMine(CPV baseMIPS, int machType, CPV myEncryptMIPS) {
		
		double baseEncryptMIPS;
		
		switch( machType ) {
		case 4:
		case 5:
		    // Uses the generation's default encryption MIPS constant, not a dsType-specific one,
		    // as the base that baseMIPS is assumed to be computed against.
		    baseEncryptMIPS = BNAData.EncryptMIPSConst.ZEC12.getDefaultConst( );
		    break;
		case 6:
		    baseEncryptMIPS = BNAData.EncryptMIPSConst.Z13.getDefaultConst( );
		    break;
		case 7:
		    baseEncryptMIPS = BNAData.EncryptMIPSConst.Z14.getDefaultConst( );
            break;
		case 8:
		    baseEncryptMIPS = BNAData.EncryptMIPSConst.Z15.getDefaultConst( );
		    break;
		case 9:
		    baseEncryptMIPS = BNAData.EncryptMIPSConst.Z16.getDefaultConst( );
		    break;
		case 10:
		    baseEncryptMIPS = BNAData.EncryptMIPSConst.Z17.getDefaultConst( );
            break;
		default:
		    baseEncryptMIPS = 0.0;
		    break;
		}
		// Scales baseMIPS by myEncryptMIPS over the base constant. Example: a base constant of
		// 1000 and a myEncryptMIPS of 1250 scale baseMIPS by 1.25.
		return( baseMIPS.mult( myEncryptMIPS.divZ( baseEncryptMIPS ) ) );
	}
    
    /**
     * This sets up all the MIPs Conversion factors
     * @param factor
     * @param machTyp
     */
       public void setMipsFactor(double factor, int machTyp)
       {
         // Stores the factor in the field for machTyp without changing machineType; codes outside
         // 4 to 10 store nothing.
         switch (machTyp)
       {
        case 4:
           z196MipsFactor = factor;
           break;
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
        default:
           break;
       }
        // The message prints on every call, including calls whose code stored nothing.
        System.out.println("New encryption MIPsFactor = "+factor);
       } // end setMipsFactor
       
       public double getMipsFactor()
       {
           // Looks up by the current machineType, not by a parameter. Code 4 and any unrecognised
           // value, including the initial -1, both return the z196 factor.
           switch (machineType)
           {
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
           default:
               return z196MipsFactor;
           }
       }
    
	protected int getMachineType() { return machineType; }

	/**
	 * There is no range check. A value outside 4 to 10 makes calcEstCost return 0.0 and
	 * getMipsFactor return the z196 factor.
	 */
	public void setMachineType(int machT) { this.machineType = machT; }

    public boolean[] getValidSamples() { return validSamples; }

    /**
     * Keeps the caller's array reference, so later changes to that array show up in
     * getValidSamples and getNumValidSamples.
     */
    public void setValidSamples(boolean[] validSamples) { this.validSamples = validSamples; }
    
    /**
     * Counts the true entries in the singleton's mask; for example, {true, false, true} gives 2. A
     * mask that was never set, or was set to null, makes the loop throw NullPointerException.
     */
    public int getNumValidSamples() {
    	int result = 0;
    	for (boolean b : getSingleton().getValidSamples()) {
    		if (b) result++;
    	}
		return result;
    }

	public CPV getDuration() { return duration; }

	/**
	 * Stores the reference as given; getDuration returns that same object.
	 */
	public void setDuration(CPV valueOfArrayCPVb) { this.duration = valueOfArrayCPVb; }
}
