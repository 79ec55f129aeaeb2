/*
 * Builds one PowerModel per sample interval of a CEC data segment and turns the results into
 * per-interval CPV series of MIPS and processor counts for each engine type: CP, zAAP, zIIP, ICF
 * and IFL. The constructor runs initialize, which fills missing per-LPAR fields, calculates a
 * model for each interval, collects the models' messages once each, and then
 * buildMyInternalVariables fills the base series from the models. The reserve-engine, ITRR, pool,
 * not-IPLed and normalized-weight series are built lazily on first request. Each builder fills all
 * five engine types at once and caches them in fields. getPm() returns the model of
 * selectedInterval, which starts at cec.getInterval() and can be changed with setSelectedInterval.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

/**
 * Convenience class to get data that requires pulling values from PowerModel.
 */

public class MIPSAndPUs
{

	final static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\n" //
				+ "Package: com.ibm.cpstools.utils\n" //
				+ "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n" //
				+ "US Government Users Restricted Rights - Use, duplication or\n" //
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n" //
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n"
				+ "U.S. Copyright Office.";
	}

	/**
	 * Passed to every PowerModel and to PowerModelData; putPowerMessages also adds the collected
	 * messages to its getMl() list.
	 */
	final CConst cc;
	final Base cec;

	/**
	 * Maps each distinct message to the first interval it was seen in. doPowerMessages fills it
	 * and putPowerMessages reads it. The initial capacity is 50.
	 */
	HashMap<Message, Integer> hm = new HashMap<Message, Integer>( 50 );
	/**
	 * Static, so the interval text is loaded from the resource bundle once and then shared by
	 * every instance.
	 */
	static String msgString = null;
	
	/**
	 * Starts true in initialize. buildMyInternalVariables sets it to false as soon as one
	 * interval's model is not calculable.
	 */
	boolean inTable;
	/**
	 * Holds one model per sample, indexed by interval. Every builder and per-interval getter
	 * indexes into it.
	 */
	protected PowerModel[] pmArray;

	/**
	 * Per-interval sums of LPAR ITRR values, one series per engine type, built by
	 * buildMyInternalVariables.
	 */
	CPV cpMips;
	CPV zaapMips;
	CPV ziipMips;
	CPV icfMips;
	CPV iflMips;
	
	/**
	 * Engine counts per interval. They come from the model's lsprProc when it is calculable, and
	 * otherwise from the cec vectors CPV, ZAAPV, ZIIPV, ICFV and IFLV.
	 */
	CPV cPs;
	CPV zAAPs;
	CPV zIIPs;
	CPV iCFs;
	CPV iFLs;
	
	/**
	 * Counterparts of the MIPS series, filled by the second pass over the LPARs in
	 * buildMyInternalVariables.
	 */
	CPV cpMipsUsed;
	CPV zaapMipsUsed;
	CPV ziipMipsUsed;
	CPV icfMipsUsed;
	CPV iflMipsUsed;
	
	/**
	 * Counterparts of the count series, filled from the lsprProc used fields or from the same cec
	 * vectors as the counts.
	 */
	CPV cPsUsed;
	CPV zAAPsUsed;
	CPV zIIPsUsed;
	CPV iCFsUsed;
	CPV iFLsUsed;
	
	// -- Reserve Engines
	CPV cPReserveEngines;
	/**
	 * Together with cPReserveEngines, these stay null until a getter asks. The first getter call
	 * fills all five through buildReserveEngineVariables.
	 */
	CPV zaapReserveEngines;
	CPV ziipReserveEngines;
	CPV iflReserveEngines;
	CPV icfReserveEngines;
	
	// ded
	CPV cPReserveEnginesDed;
	/**
	 * With cPReserveEnginesDed, and with the Unused and SharedNotIPLd groups below, these are
	 * filled in one pass by buildSpecializedReserveEngineVariables.
	 */
	CPV zaapReserveEnginesDed;
	CPV ziipReserveEnginesDed;
	CPV iflReserveEnginesDed;
	CPV icfReserveEnginesDed;
	
	// unused
	CPV cPReserveEnginesUnused;
	CPV zaapReserveEnginesUnused;
	CPV ziipReserveEnginesUnused;
	CPV iflReserveEnginesUnused;
	CPV icfReserveEnginesUnused;
	
	// shared not IPLd
	CPV cPReserveEnginesSharedNotIPLd;
	CPV zaapReserveEnginesSharedNotIPLd;
	CPV ziipReserveEnginesSharedNotIPLd;
	CPV iflReserveEnginesSharedNotIPLd;
	CPV icfReserveEnginesSharedNotIPLd;
	
	// -- Reserve ITRR
	CPV cPReserveItrr;
	/**
	 * With cPReserveItrr, these are filled together by buildReserveItrrVariables on the first
	 * getter call.
	 */
	CPV zaapReserveItrr;
	CPV ziipReserveItrr;
	CPV iflReserveItrr;
	CPV icfReserveItrr;
	
	// -- Shared Pool
	CPV cPSharedPool;
	/**
	 * With cPSharedPool, the dedicated pool and the full shared pool, these are built in one call
	 * to buildSharedDedPoolVariables.
	 */
	CPV zaapSharedPool;
	CPV ziipSharedPool;
	CPV iflSharedPool;
	CPV icfSharedPool;
	
	// full
	CPV cpFullSharedPool;
	/**
	 * For each interval this holds the smaller of the count minus the dedicated pool and the
	 * summed shared logical processors.
	 */
	CPV zaapFullSharedPool;
	CPV ziipFullSharedPool;
	CPV iflFullSharedPool;
	CPV icfFullSharedPool;
	
	// -- Dedicated Pool
	CPV cPDedicatedPool;
	CPV zaapDedicatedPool;
	CPV ziipDedicatedPool;
	CPV iflDedicatedPool;
	CPV icfDedicatedPool;
	
	CPV[] hiItrrZaap;
	CPV[] hiItrrZiip;
	CPV powerSaving;

	/**
	 * Keyed by LPAR name. getIsNotIPLed builds it once on its first call. An LPAR with no entry
	 * yields null.
	 */
	Map<String, CPV> isNotIPLd;
	/**
	 * Keyed by LPAR name, one map per engine type. buildNormalizedWeightVariables builds all five
	 * maps together.
	 */
	Map<String, CPV> cPNormalizedWeight;
	Map<String, CPV> zaapNormalizedWeight;
	Map<String, CPV> ziipNormalizedWeight;
	Map<String, CPV> iflNormalizedWeight;
	Map<String, CPV> icfNormalizedWeight;

	StrV softwareProcessor; // software processor chosen for each interval

	int selectedInterval; // interval whose PowerModel getPm() returns

	/**
	 * When non-null, initialize shows a ProgressMonitor over this frame while the models are
	 * calculated.
	 */
	JFrame parent;

	boolean isCec = false;

	// -- constructors
	public MIPSAndPUs( CConst cc, ALTCPU cec )
	{
		// Both fields must be set before initialize runs, because it reads cec and hands cc to
		// every model.
		this.cec = cec;
		this.cc = cc;
		initialize();
	}

	public MIPSAndPUs( CConst cc, CECG cec )
	{
		// Delegates with no parent frame, so initialize calculates the models without a progress
		// monitor.
		this( cc, cec, null );
	}

	public MIPSAndPUs( CConst cc, CECG cec, JFrame parent )
	{
		this.cec = cec;
		this.cc = cc;
		isCec = true;
		this.parent = parent;
		// Runs after parent is set, so the progress monitor branch in initialize can see it.
		initialize();
	}

	private void initialize()
	{
		// Assumes every interval is calculable until buildMyInternalVariables finds one that is
		// not.
		inTable = true;
		// One model is built per sample, so every series in this class has this length.
		final int arraySize = cec.getNoSamples();
		selectedInterval = cec.getInterval();

		String cecName = cec.getText( "CECID" );
		// In PA or B4A mode, except for ALTCPU data, missing per-LPAR SCP and workload fields are
		// filled on the cec before any model is built.
		if ( ( ( cec.inPAMode() ) || ( cec.inB4AMode() ) ) && !( cec instanceof ALTCPU ) )
		{
			String[] lpar = cec.getStringArray( "LPAR" );
			for ( int i = 0; i < lpar.length; i++ )
			{
				// The PHYSICAL entry is skipped and gets neither field.
				if ( !"PHYSICAL".equals( lpar[i] ) )
				{
					// Field suffixes are 1-based. The LPAR at index 2 uses "3", so the code checks
					// LPSCPN3 and LPWKN3.
					String lpnum = Integer.toString( 1 + i );
					if ( cec.hasField( "LPSCPN" + lpnum ) == false )
					{
						PowerBase.getSCP( (CECG) cec, lpar[i] );
					}
					if ( cec.hasField( "LPWKN" + lpnum ) == false )
					{
						PowerBase.setWorkloadPA( (CECG) cec, lpnum, lpar[i] );
					}
				}
			} // each lpar
		} // pa mode PM get

		pmArray = new PowerModel[arraySize];
		// A single PowerModelData is shared by every interval's model.
		PowerModelData pmd = new PowerModelData( cc, (CECG) cec );
		if ( parent != null )
		{
			String text = RBMap.getRB( "com.ibm.cpstools.zCP3000.Power.Power" ).getString( "MipsAndPUProgress" );
			// The monitor range runs from 0 to arraySize-1. step is advanced once per model built,
			// so the last setProgress call passes arraySize-1.
			ProgressMonitor pm = new ProgressMonitor( parent, text, "", 0, arraySize -1 );
			int step = 0;
			for ( int interval = 0; interval < arraySize; interval++ )
			{
				if ( pmArray[interval] == null )
				{
					pm.setProgress( step++ );
					pmArray[interval] = new PowerModel( cc, cecName, pmd, interval );
					// Each model is calculated before its messages are read, and before
					// buildMyInternalVariables reads its lsprProc and lpars.
					pmArray[interval].internalCalculate( false );
					doPowerMessages( pmArray[interval], interval );
				}
			}
			// The monitor is closed once the loop has finished.
			pm.close();
		}
		else
		{
			for ( int interval = 0; interval < arraySize; interval++ )
			{
				if ( pmArray[interval] == null )
				{
					pmArray[interval] = new PowerModel( cc, cecName, pmd, interval );
					pmArray[interval].internalCalculate( false );
					doPowerMessages( pmArray[interval], interval );
				}
			}
		}
		// Runs only after every interval, so each distinct message is posted once with its first
		// interval instead of once per interval.
		putPowerMessages( cc );

		// Must come after the loops because it indexes every slot of pmArray.
		buildMyInternalVariables();

	}

	/**
	 * Build CPVs for MIPS and processor counts
	 */
	protected void buildMyInternalVariables()
	{
		// New double arrays start at 0, so an engine type that no LPAR has stays 0 in its MIPS
		// series.
		final int arraySize = pmArray.length;
		double[] cpMipsDouble = new double[arraySize];
		double[] zaapMipsDouble = new double[arraySize];
		double[] ziipMipsDouble = new double[arraySize];
		double[] icfMipsDouble = new double[arraySize];
		double[] iflMipsDouble = new double[arraySize];

		double[] cpDouble = new double[arraySize];
		double[] zaapDouble = new double[arraySize];
		double[] ziipDouble = new double[arraySize];
		double[] icfDouble = new double[arraySize];
		double[] iflDouble = new double[arraySize];
		
		double[] cpMipsUsedDouble = new double[arraySize];
		double[] zaapMipsUsedDouble = new double[arraySize];
		double[] ziipMipsUsedDouble = new double[arraySize];
		double[] icfMipsUsedDouble = new double[arraySize];
		double[] iflMipsUsedDouble = new double[arraySize];

		double[] cpUsedDouble = new double[arraySize];
		double[] zaapUsedDouble = new double[arraySize];
		double[] ziipUsedDouble = new double[arraySize];
		double[] icfUsedDouble = new double[arraySize];
		double[] iflUsedDouble = new double[arraySize];

		for ( int interval = 0; interval < arraySize; interval++ )
		{
			// Calculable intervals take their counts from the model's lsprProc and their MIPS from
			// its LPAR list.
			if ( pmArray[interval].isCalculable() )
			{
				cpDouble[interval] = pmArray[interval].lsprProc.generalPurposeCPs;
				zaapDouble[interval] = pmArray[interval].lsprProc.zAAPs;
				ziipDouble[interval] = pmArray[interval].lsprProc.zIIPs;
				icfDouble[interval] = pmArray[interval].lsprProc.icfs;
				iflDouble[interval] = pmArray[interval].lsprProc.ifls;
				
				cpUsedDouble[interval] = pmArray[interval].lsprProc.generalPurposeCPsUsed;
				zaapUsedDouble[interval] = pmArray[interval].lsprProc.zAAPsUsed;
				ziipUsedDouble[interval] = pmArray[interval].lsprProc.zIIPsUsed;
				icfUsedDouble[interval] = pmArray[interval].lsprProc.icfsUsed;
				iflUsedDouble[interval] = pmArray[interval].lsprProc.iflsUsed;


				// Only index 0 of each ITRR array is read. An LPAR with CPs adds itrrs[0] to CP
				// MIPS. With CPs=2, IFLs=1, itrrs[0]=3.5 and iflITRRs[0]=1.2, CP MIPS gains 3.5
				// and IFL MIPS gains 1.2.
				Iterator<LSPRLPARDetail> lpars = getPm( interval ).lpars.iterator();
				while ( lpars.hasNext() )
				{
					LSPRLPARDetail ld = lpars.next();
					if ( ld.CPs != 0 )
					{
						cpMipsDouble[interval] += ld.itrrs[0];
					}
					if ( ld.zAAPs != 0 )
					{
						zaapMipsDouble[interval] += ld.zAAPITRRs[0];
					}
					if ( ld.zIIPs != 0 )
					{
						ziipMipsDouble[interval] += ld.zIIPITRRs[0];
					}
					if ( ld.ICFs != 0 )
					{
						// An LPAR that also has CPs or IFLs has already put its itrrs[0]
						// elsewhere, so only its separate icfITRRs[0] is added here.
						if ( ( ld.IFLs == 0 ) && ( ld.CPs == 0 ) )
						{
							// icf only
							icfMipsDouble[interval] += ld.itrrs[0];
						}
						else
						{
							icfMipsDouble[interval] += ld.icfITRRs[0];
						}
					}
					// When CPs is 0, itrrs[0] has not been counted as CP MIPS, so it counts as IFL
					// MIPS here. An LPAR with both ICFs and IFLs but no CPs sends icfITRRs[0] to
					// ICF and itrrs[0] to IFL.
					if ( ( ld.IFLs != 0 ) && ( ld.CPs == 0 ) )
					{
						iflMipsDouble[interval] += ld.itrrs[0];
					}
					
					// mixed CP and IFL LPAR: the IFL ITRR goes to the IFL MIPS
					if ( ( ld.IFLs != 0 ) && ( ld.CPs != 0 ) )
					{
						iflMipsDouble[interval] += ld.iflITRRs[0];
					}
				}

				// Fills the Used MIPS series with the same per-LPAR rules as the pass above.
				lpars = pmArray[interval].lpars.iterator();
				while ( lpars.hasNext() )
				{
					LSPRLPARDetail ld = lpars.next();
					if ( ld.CPs != 0 )
					{
						cpMipsUsedDouble[interval] += ld.itrrs[0];
					}
					if ( ld.zAAPs != 0 )
					{
						zaapMipsUsedDouble[interval] += ld.zAAPITRRs[0];
					}
					if ( ld.zIIPs != 0 )
					{
						ziipMipsUsedDouble[interval] += ld.zIIPITRRs[0];
					}
					if ( ld.ICFs != 0 )
					{
						if ( ( ld.IFLs == 0 ) && ( ld.CPs == 0 ) )
						{
							// icf only
							icfMipsUsedDouble[interval] += ld.itrrs[0];
						}
						else
						{
							icfMipsUsedDouble[interval] += ld.icfITRRs[0];
						}
					}
					if ( ( ld.IFLs != 0 ) && ( ld.CPs == 0 ) )
					{
						iflMipsUsedDouble[interval] += ld.itrrs[0];
					}
					
					// mixed CP and IFL LPAR: the IFL ITRR goes to the IFL MIPS
					if ( ( ld.IFLs != 0 ) && ( ld.CPs != 0 ) )
					{
						iflMipsUsedDouble[interval] += ld.iflITRRs[0];
					}

				}
			}
			else
			{
				// A non-calculable interval clears inTable, and its count and used count are both
				// read from the cec vectors. Its MIPS values stay 0 for that interval.
				inTable = false;
				cpUsedDouble[interval] = cpDouble[interval] = cec.getVector( "CPV" ).i( interval );
				zaapUsedDouble[interval] = zaapDouble[interval] = cec.getVector( "ZAAPV" ).i( interval );
				ziipUsedDouble[interval] = ziipDouble[interval] = cec.getVector( "ZIIPV" ).i( interval );
				icfUsedDouble[interval] = icfDouble[interval] = cec.getVector( "ICFV" ).i( interval );
				iflUsedDouble[interval] = iflDouble[interval] = cec.getVector( "IFLV" ).i( interval );
			}
		}

		// Wraps each array as a CPV tied to cec. These fields are read later by
		// buildSharedDedPoolVariables and the sum getters.
		cpMips = CPV.newCPV( cec, cpMipsDouble );
		zaapMips = CPV.newCPV( cec, zaapMipsDouble );
		ziipMips = CPV.newCPV( cec, ziipMipsDouble );
		icfMips = CPV.newCPV( cec, icfMipsDouble );
		iflMips = CPV.newCPV( cec, iflMipsDouble );

		cpMipsUsed = CPV.newCPV( cec, cpMipsUsedDouble );
		zaapMipsUsed = CPV.newCPV( cec, zaapMipsUsedDouble );
		ziipMipsUsed = CPV.newCPV( cec, ziipMipsUsedDouble );
		icfMipsUsed = CPV.newCPV( cec, icfMipsUsedDouble );
		iflMipsUsed = CPV.newCPV( cec, iflMipsUsedDouble );

		cPs = CPV.newCPV( cec, cpDouble );
		zAAPs = CPV.newCPV( cec, zaapDouble );
		zIIPs = CPV.newCPV( cec, ziipDouble );
		iCFs = CPV.newCPV( cec, icfDouble );
		iFLs = CPV.newCPV( cec, iflDouble );
		
		cPsUsed = CPV.newCPV( cec, cpUsedDouble );
		zAAPsUsed = CPV.newCPV( cec, zaapUsedDouble );
		zIIPsUsed = CPV.newCPV( cec, ziipUsedDouble );
		iCFsUsed = CPV.newCPV( cec, icfUsedDouble );
		iFLsUsed = CPV.newCPV( cec, iflUsedDouble );

	}

	// -- CP MIPS
	public CPV getCpMips()
	{
		return cpMips;
	}

	public CPV getCpMipsUsed()
	{
		return cpMipsUsed;
	}

	public double getCpMips( int interval )
	{
		return cpMips.i( interval );
	}

	public double getCpMipsUsed( int interval )
	{
		return cpMipsUsed.i( interval );
	}

	// -- number of CPs
	public CPV getCPs()
	{
		return cPs;
	}

	public CPV getCPsUsed()
	{
		return cPsUsed;
	}

	public double getCPs( int interval )
	{
		return cPs.i( interval );
	}

	public double getCPsUsed( int interval )
	{
		return cPsUsed.i( interval );
	}

	// -- ICF MIPS
	public CPV getIcfMips()
	{
		return icfMips;
	}

	public CPV getIcfMipsUsed()
	{
		return icfMipsUsed;
	}

	public double getIcfMips( int interval )
	{
		return icfMips.i( interval );
	}

	public double getIcfMipsUsed( int interval )
	{
		return icfMipsUsed.i( interval );
	}

	// -- number of ICFs
	public CPV getICFs()
	{
		return iCFs;
	}

	public CPV getICFsUsed()
	{
		return iCFsUsed;
	}

	public double getICFs( int interval )
	{
		return iCFs.i( interval );
	}

	public double getICFsUsed( int interval )
	{
		return iCFsUsed.i( interval );
	}
	
	// -- IFL MIPS
	public CPV getIflMips()
	{
		return iflMips;
	}

	public CPV getIflMipsUsed()
	{
		return iflMipsUsed;
	}

	public double getIflMips( int interval )
	{
		return iflMips.i( interval );
	}

	public double getIflMipsUsed( int interval )
	{
		return iflMipsUsed.i( interval );
	}

	// -- number IFLs
	public CPV getIFLs()
	{
		return iFLs;
	}

	public CPV getIFLsUsed()
	{
		return iFLsUsed;
	}

	public double getIFLs( int interval )
	{
		return iFLs.i( interval );
	}

	public double getIFLsUsed( int interval )
	{
		return iFLsUsed.i( interval );
	}

	// -- MIPS
	public CPV getMips()
	{
		// Combines the five MIPS series with CPV.add. getMips(int) adds the five values of one
		// interval directly.
		return cpMips.add( icfMips.add( zaapMips.add( ziipMips.add( iflMips ) ) ) );
	}

	public CPV getMipsUsed()
	{
		// Same combination as getMips, using the Used MIPS series.
		return cpMipsUsed.add( icfMipsUsed.add( zaapMipsUsed.add( ziipMipsUsed.add( iflMipsUsed ) ) ) );
	}

	public double getMips( int interval )
	{
		return cpMips.i( interval ) //
				+ icfMips.i( interval ) //
				+ zaapMips.i( interval ) //
				+ ziipMips.i( interval ) //
				+ iflMips.i( interval );
	}

	public double getMipsUsed( int interval )
	{
		return cpMipsUsed.i( interval ) //
				+ icfMipsUsed.i( interval ) //
				+ zaapMipsUsed.i( interval ) //
				+ ziipMipsUsed.i( interval ) //
				+ iflMipsUsed.i( interval );
	}

	// -- PUs
	public CPV getPUs()
	{
		// Combines the five count series. getPUs(int) adds the five counts of one interval
		// directly.
		return cPs.add( zAAPs.add( zIIPs.add( iCFs.add( iFLs ) ) ) );
	}

	public CPV getPUsUsed()
	{
		return cPsUsed.add( zAAPsUsed.add( zIIPsUsed.add( iCFsUsed.add( iFLsUsed ) ) ) );
	}

	public double getPUs( int interval )
	{
		return cPs.i( interval ) //
				+ zAAPs.i( interval ) //
				+ zIIPs.i( interval ) //
				+ iCFs.i( interval ) //
				+ iFLs.i( interval );
	}

	public double getPUsUsed( int interval )
	{

		return cPsUsed.i( interval ) //
				+ zAAPsUsed.i( interval ) //
				+ zIIPsUsed.i( interval ) //
				+ iCFsUsed.i( interval ) //
				+ iFLsUsed.i( interval );
	}

	/**
	 * signifies all samples were calculable
	 * 
	 * @return true if every interval was calculable
	 */
	public boolean isInTable()
	{
		// Turns false if even one interval fell back to the cec vectors in
		// buildMyInternalVariables.
		return inTable;
	}

	public boolean isInTable( int interval )
	{
		// Asks that interval's model directly, so it can be true for some intervals while
		// isInTable() is false.
		return ( (pmArray[interval]).isCalculable() );
	}

	// -- zAAP MIPS
	public CPV getZaapMips()
	{
		return zaapMips;
	}

	public CPV getZaapMipsUsed()
	{
		return zaapMipsUsed;
	}

	// -- zIIP MIPS
	public CPV getZiipMips()
	{
		return ziipMips;
	}

	public CPV getZiipMipsUsed()
	{
		return ziipMipsUsed;
	}

	// -- zAAP and zIIP MIPS per interval
	public double getZaapMips( int interval )
	{
		return zaapMips.i( interval );
	}

	public double getZaapMipsUsed( int interval )
	{
		return zaapMipsUsed.i( interval );
	}

	public double getZiipMips( int interval )
	{
		return ziipMips.i( interval );
	}

	public double getZiipMipsUsed( int interval )
	{
		return ziipMipsUsed.i( interval );
	}

	// -- zAAPs
	public CPV getZAAPs()
	{
		return zAAPs;
	}

	public CPV getZAAPsUsed()
	{
		return zAAPsUsed;
	}

	public double getZAAPs( int interval )
	{
		return zAAPs.i( interval );
	}

	public double getZAAPsUsed( int interval )
	{
		return zAAPsUsed.i( interval );
	}

	// -- zIIPs
	public CPV getZIIPs()
	{
		return zIIPs;
	}

	public CPV getZIIPsUsed()
	{
		return zIIPsUsed;
	}

	public double getZIIPs( int interval )
	{
		return zIIPs.i( interval );
	}

	public double getZIIPsUsed( int interval )
	{
		return zIIPsUsed.i( interval );
	}

	/**
	 * Records each message of pm with the interval it first appeared in. A message already present
	 * keeps its interval, and since initialize passes intervals in ascending order the stored
	 * interval is the lowest. Whether two messages count as duplicates depends on Message's equals
	 * and hashCode.
	 */
	private void doPowerMessages( PowerModel pm, int interval )
	{
		for ( Message m : pm.getMessageArray() )
		{
			if ( !( hm.containsKey( m ) ) )
			{
				hm.put( m, interval );
			}
		}
	}

	/**
	 * Adds one new Message to cc's list for each distinct message, keeping its importance and
	 * prefix and appending the formatted interval text. The stored interval is 0-based and shown
	 * 1-based, so interval 0 prints as "1". The messages come out in HashMap iteration order, not
	 * interval order.
	 */
	private void putPowerMessages( CConst cc )
	{
		for ( Message m : hm.keySet() )
		{
			Number n = hm.get( m );
			// Loaded on the first message only, and kept for later instances through the static
			// field.
			if ( msgString == null )

			{
				msgString = RBMap.getRB( "com.ibm.cpstools.zCP3000.Power.Power" ).getString( "interval" );
			}

			cc.getMl().add( new Message( m.importance, m.message + " " + MessageFormat.format( msgString, CInteger.toString( n.intValue() + 1 ) ), m.msgPrefix ) );
		}
	}

	/**
	 * The interval must lie between 0 and pmArray.length-1.
	 */
	public PowerModel getPm( int interval )
	{
		return pmArray[interval];
	}

	public PowerModel getPm()
	{
		// Returns the model of the interval set by the constructor or by setSelectedInterval.
		return pmArray[selectedInterval];
	}

	public CPV getSoftwareMSU()
	{
		// With a single sample, the one value is passed to the CPV.newCPV(cec, double) overload.
		// Otherwise one value per interval is collected into an array.
		if ( pmArray.length == 1 )
		{
			return CPV.newCPV( cec, getPm( 0 ).getSoftwareMSU() );
		}

		double[] array = new double[pmArray.length];
		for ( int i = 0; i < pmArray.length; i++ )
		{
			array[i] = pmArray[i].getSoftwareMSU();
		}

		return CPV.newCPV( cec, array );
	}

	public CPV getSoftwareMSUUsed()
	{
		// Follows the same single-sample branch as getSoftwareMSU, using each model's
		// getSoftwareMSUUsed.
		if ( pmArray.length == 1 )
		{
			return CPV.newCPV( cec, pmArray[0].getSoftwareMSUUsed() );
		}

		double[] array = new double[pmArray.length];
		for ( int i = 0; i < pmArray.length; i++ )
		{
			array[i] = pmArray[i].getSoftwareMSUUsed();
		}

		return CPV.newCPV( cec, array );
	}

	public void setSelectedInterval( int selectedInterval )
	{
		// Changes only what getPm() returns. No cached series is rebuilt.
		this.selectedInterval = selectedInterval;
	}

	// -- get chosen software Processor
	public StrV getSoftwareProcessor()
	{
		// Cached after the first call, so later calls return the same StrV holding each model's
		// getSoftProcessor value.
		if ( softwareProcessor != null )
		{
			return softwareProcessor;
		}
		String[] sp = new String[pmArray.length];
		for ( int i = 0; i < sp.length; i++ )
		{
			sp[i] = pmArray[i].getSoftProcessor();
		}
		return softwareProcessor = new StrV( cec, sp );
	}

	/**
	 * Builds the map once for all LPARs, then looks up one name. Each series holds 1 where the
	 * LPAR's SCP value equals ACTIVE_NOT_IPLED and 0 elsewhere. QM and CP modes read SYS and CF
	 * subsegments; other modes read numbered fields on the cec.
	 */
	public CPV getIsNotIPLed( String lpar )
	{
		if ( isNotIPLd == null )
		{
			isNotIPLd = new HashMap<String, CPV>();

			if ( cec.inQMMode() || cec.inCPMode() )
			{
				for ( SYS sys : cec.getSubSegmentList( SYS.class ) )
				{
					if ( !( "PHYSICAL".equals( sys.getLPARName() ) ) )
					{
						StrV scps = new StrV( sys, "LPSCPN", "LPSCPV" );
						List<String> unq = scps.getUniqueItems();
						// If getUniqueItems gives null, the LPAR gets no entry. With one unique
						// value the series is a constant 1.0 or 0.0. With several values that
						// exclude ACTIVE_NOT_IPLED it is a constant 0.0, and with several that
						// include it the series is per interval.
						if( ( unq == null ) || !( unq.size() == 1 ) )
						{
							if ( unq == null )
							{
								continue;
							}
							if ( !( unq.contains( PowerBase.ACTIVE_NOT_IPLED ) ) )
							{
								isNotIPLd.put( sys.getLPARName(), CPV.newCPV( cec, 0.0 ) );
								continue;
							}
							// For values [X, ACTIVE_NOT_IPLED, X] this builds [0, 1, 0]. Slots
							// that do not match are left at 0.
							double[] rtn = new double[scps.length()];
							for ( int j = 0; j < scps.length(); j++ )
							{
								if ( PowerBase.ACTIVE_NOT_IPLED.equals( scps.i( j ) ) )
								{
									rtn[j] = 1;
								}
							}
							isNotIPLd.put( sys.getLPARName(), CPV.newCPV( cec, rtn ) );
							continue;
						}
						// Reached only when exactly one unique value exists, so one constant
						// covers every interval.
						isNotIPLd.put( sys.getLPARName(), CPV.newCPV( cec, ( unq.contains( PowerBase.ACTIVE_NOT_IPLED ) ) ? 1.0 : 0.0 ) );
					}
				}
				// now the CFs
				for ( CF cf : cec.getSubSegmentList( CF.class ) )
				{
					if ( !( "PHYSICAL".equals( cf.getLPARName() ) ) )
					{
						// CF segments follow the same rules as SYS segments. A CF whose LPAR name
						// matches a SYS replaces that entry in the map.
						StrV scps = new StrV( cf, "LPSCPN", "LPSCPV" );
						List<String> unq = scps.getUniqueItems();
						if( ( unq == null ) || !( unq.size() == 1 ) )
						{
							if ( unq == null )
							{
								continue;
							}
							if ( !( unq.contains( PowerBase.ACTIVE_NOT_IPLED ) ) )
							{
								isNotIPLd.put( cf.getLPARName(), CPV.newCPV( cec, 0.0 ) );
								continue;
							}
							double[] rtn = new double[scps.length()];
							for ( int j = 0; j < scps.length(); j++ )
							{
								if ( PowerBase.ACTIVE_NOT_IPLED.equals( scps.i( j ) ) )
								{
									rtn[j] = 1;
								}
							}
							isNotIPLd.put( cf.getLPARName(), CPV.newCPV( cec, rtn ) );
							continue;
						}
						isNotIPLd.put( cf.getLPARName(), CPV.newCPV( cec, ( unq.contains( PowerBase.ACTIVE_NOT_IPLED ) ) ? 1.0 : 0.0 ) );
					}
				}
			}
			else
			{
				// Outside QM and CP modes, LPAR names come from the cec and fields use the 1-based
				// suffix. The LPAR at index 0 reads LPSCPN1 and LPSCPV1.
				String[] lpars = cec.getStringArray( "LPAR" );
				for ( int i = 0; i < lpars.length; i++ )
				{
					if ( !( "PHYSICAL".equals( lpars[i] ) ) )
					{
						StrV scps = new StrV( cec, "LPSCPN" + ( i + 1 ), "LPSCPV" + ( i + 1 ) );
						List<String> unq = scps.getUniqueItems();
						if( ( unq == null ) || !( unq.size() == 1 ) )
						{
							if ( unq == null )
							{
								continue;
							}
							if ( !( unq.contains( PowerBase.ACTIVE_NOT_IPLED ) ) )
							{
								isNotIPLd.put( lpars[i], CPV.newCPV( cec, 0.0 ) );
								continue;
							}
							double[] rtn = new double[scps.length()];
							for ( int j = 0; j < scps.length(); j++ )
							{
								if ( PowerBase.ACTIVE_NOT_IPLED.equals( scps.i( j ) ) )
								{
									rtn[j] = 1;
								}
							}
							isNotIPLd.put( lpars[i], CPV.newCPV( cec, rtn ) );
							continue;
						}
						isNotIPLd.put( lpars[i], CPV.newCPV( cec, ( unq.contains( PowerBase.ACTIVE_NOT_IPLED ) ) ? 1.0 : 0.0 ) );
					}
				}
			}
		}
		// Returns null for PHYSICAL, for unknown names and for LPARs whose unique values were
		// null.
		return isNotIPLd.get( lpar );
	}

	public CPV getCpReserveEngines()
	{
		// The first call of any of these five getters fills all five reserve series.
		if ( cPReserveEngines == null )
		{
			buildReserveEngineVariables();
		}
		return cPReserveEngines;
	}

	public CPV getZaapReserveEngines()
	{
		if ( zaapReserveEngines == null )
		{
			buildReserveEngineVariables();
		}
		return zaapReserveEngines;
	}

	public CPV getZiipReserveEngines()
	{
		if ( ziipReserveEngines == null )
		{
			buildReserveEngineVariables();
		}
		return ziipReserveEngines;
	}
	
	public CPV getIflReserveEngines()
	{
		if ( iflReserveEngines == null )
		{
			buildReserveEngineVariables();
		}
		return iflReserveEngines;
	}
	
	public CPV getIcfReserveEngines()
	{
		if ( icfReserveEngines == null )
		{
			buildReserveEngineVariables();
		}
		return icfReserveEngines;
	}

	/**
	 * Reads the reserve counts from each interval's lsprProc through its gpReserved, zaapReserved,
	 * ziipReserved, iflReserved and icfReserved methods, one value per interval.
	 */
	private void buildReserveEngineVariables()
	{
		double[] gp = new double[pmArray.length];
		double[] zap = new double[pmArray.length];
		double[] zip = new double[pmArray.length];
		double[] ifl = new double[pmArray.length];
		double[] icf = new double[pmArray.length];
		for ( int i = 0; i < gp.length; i++ )
		{
			final LSPRProcessorConfig pc = pmArray[i].lsprProc;
			gp[i] = pc.gpReserved();
			zap[i] = pc.zaapReserved();
			zip[i] = pc.ziipReserved();
			ifl[i] = pc.iflReserved();
			icf[i] = pc.icfReserved();
		}

		cPReserveEngines = CPV.newCPV( cec, gp );
		zaapReserveEngines = CPV.newCPV( cec, zap );
		ziipReserveEngines = CPV.newCPV( cec, zip );
		iflReserveEngines = CPV.newCPV( cec, ifl );
		icfReserveEngines = CPV.newCPV( cec, icf );
	}

	public CPV getCpReserveEnginesDedicated()
	{
		if ( cPReserveEnginesDed == null )
		{
			// One call fills the Dedicated, Unused and SharedNotIPLd series for all five engine
			// types. Whichever of these fifteen getters runs first builds all of them.
			buildSpecializedReserveEngineVariables();
		}
		return cPReserveEnginesDed;
	}

	public CPV getZaapReserveEnginesDedicated()
	{
		if ( zaapReserveEnginesDed == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return zaapReserveEnginesDed;
	}

	public CPV getZiipReserveEnginesDedicated()
	{
		if ( ziipReserveEnginesDed == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return ziipReserveEnginesDed;
	}
	
	public CPV getIflReserveEnginesDedicated()
	{
		if ( iflReserveEnginesDed == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return iflReserveEnginesDed;
	}
	

	public CPV getCpReserveEnginesUnused()
	{
		if ( cPReserveEnginesUnused == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return cPReserveEnginesUnused;
	}

	public CPV getZaapReserveEnginesUnused()
	{
		if ( zaapReserveEnginesUnused == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return zaapReserveEnginesUnused;
	}

	public CPV getZiipReserveEnginesUnused()
	{
		if ( ziipReserveEnginesUnused == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return ziipReserveEnginesUnused;
	}
	
	public CPV getIflReserveEnginesUnused()
	{
		if ( iflReserveEnginesUnused == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return iflReserveEnginesUnused;
	}
	
	public CPV getIcfReserveEnginesUnused()
	{
		if ( icfReserveEnginesUnused == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return icfReserveEnginesUnused;
	}
	
	public CPV getIcfReserveEnginesDedicated()
	{
		if ( icfReserveEnginesDed == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return icfReserveEnginesDed;
	}

	public CPV getCpReserveEnginesSharedNotIPLd()
	{
		if ( cPReserveEnginesSharedNotIPLd == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return cPReserveEnginesSharedNotIPLd;
	}

	public CPV getZaapReserveEnginesSharedNotIPLd()
	{
		if ( zaapReserveEnginesSharedNotIPLd == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return zaapReserveEnginesSharedNotIPLd;
	}

	public CPV getZiipReserveEnginesSharedNotIPLd()
	{
		if ( ziipReserveEnginesSharedNotIPLd == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return ziipReserveEnginesSharedNotIPLd;
	}
	
	public CPV getIflReserveEnginesSharedNotIPLd()
	{
		if ( iflReserveEnginesSharedNotIPLd == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return iflReserveEnginesSharedNotIPLd;
	}
	
	public CPV getIcfReserveEnginesSharedNotIPLd()
	{
		if ( icfReserveEnginesSharedNotIPLd == null )
		{
			buildSpecializedReserveEngineVariables();
		}
		return icfReserveEnginesSharedNotIPLd;
	}
	
	
	/**
	 * Copies three groups of lsprProc fields per interval: dedicated, unused and shared-not-IPLd
	 * reserve, each for five engine types. Every field is assigned here, so no getter calls this
	 * twice.
	 */
	private void buildSpecializedReserveEngineVariables()
	{
		double[] gpD = new double[pmArray.length];
		double[] zapD = new double[pmArray.length];
		double[] zipD = new double[pmArray.length];
		double[] iflD = new double[pmArray.length];
		double[] icfD = new double[pmArray.length];

		double[] gpU = new double[pmArray.length];
		double[] zapU = new double[pmArray.length];	
		double[] zipU = new double[pmArray.length];
		double[] iflU = new double[pmArray.length];
		double[] icfU = new double[pmArray.length];

		double[] gpN = new double[pmArray.length];
		double[] zapN = new double[pmArray.length];
		double[] zipN = new double[pmArray.length];
		double[] iflN = new double[pmArray.length];
		double[] icfN = new double[pmArray.length];
		
		for ( int i = 0; i < gpD.length; i++ )
		{
			final LSPRProcessorConfig pc = pmArray[i].lsprProc;
			gpD[i] = pc.gpReservedDed;
			zapD[i] = pc.zaapReservedDed;
			zipD[i] = pc.ziipReservedDed;
			iflD[i] = pc.iflReservedDed;
			icfD[i] = pc.icfReservedDed;
			
			gpU[i] = pc.gpReservedUnused;
			zapU[i] = pc.zaapReservedUnused;
			zipU[i] = pc.ziipReservedUnused;
			iflU[i] = pc.iflReservedUnused;
			icfU[i] = pc.icfReservedUnused;
			
			gpN[i] = pc.gpReservedSharedNotIPLd;
			zapN[i] = pc.zaapReservedSharedNotIPLd;
			zipN[i] = pc.ziipReservedSharedNotIPLd;
			iflN[i] = pc.iflReservedSharedNotIPLd;
			icfN[i] = pc.icfReservedSharedNotIPLd;
		}

		cPReserveEnginesDed = CPV.newCPV( cec, gpD );
		zaapReserveEnginesDed = CPV.newCPV( cec, zapD );
		ziipReserveEnginesDed = CPV.newCPV( cec, zipD );
		iflReserveEnginesDed = CPV.newCPV( cec, iflD );
		icfReserveEnginesDed = CPV.newCPV( cec, icfD );

		cPReserveEnginesUnused = CPV.newCPV( cec, gpU );
		zaapReserveEnginesUnused = CPV.newCPV( cec, zapU );
		ziipReserveEnginesUnused = CPV.newCPV( cec, zipU);
		iflReserveEnginesUnused = CPV.newCPV( cec, iflU );
		icfReserveEnginesUnused = CPV.newCPV( cec, icfU );
		
		cPReserveEnginesSharedNotIPLd = CPV.newCPV( cec, gpN );
		zaapReserveEnginesSharedNotIPLd = CPV.newCPV( cec, zapN );
		ziipReserveEnginesSharedNotIPLd = CPV.newCPV( cec, zipN );
		iflReserveEnginesSharedNotIPLd = CPV.newCPV( cec, iflN );
		icfReserveEnginesSharedNotIPLd = CPV.newCPV( cec, icfN );

	}
	

	public CPV getCpReserveItrr()
	{
		// The first call fills all five ITRR reserve series, and later calls return the cached
		// CPV.
		if ( cPReserveItrr != null )
		{
			return cPReserveItrr;
		}
		buildReserveItrrVariables();
		return cPReserveItrr;
	}

	public CPV getZaapReserveItrr()
	{
		if ( zaapReserveItrr != null )
		{
			return zaapReserveItrr;
		}
		buildReserveItrrVariables();
		return zaapReserveItrr;
	}

	public CPV getZiipReserveItrr()
	{
		if ( ziipReserveItrr != null )
		{
			return ziipReserveItrr;
		}
		buildReserveItrrVariables();
		return ziipReserveItrr;
	}
	
	public CPV getIflReserveItrr()
	{
		if ( iflReserveItrr != null )
		{
			return iflReserveItrr;
		}
		buildReserveItrrVariables();
		return iflReserveItrr;
	}
	
	public CPV getIcfReserveItrr()
	{
		if ( icfReserveItrr != null )
		{
			return icfReserveItrr;
		}
		buildReserveItrrVariables();
		return icfReserveItrr;
	}

	/**
	 * Copies each interval's reserved ITRR fields from lsprProc into one series per engine type.
	 */
	private void buildReserveItrrVariables()
	{
		double[] gp = new double[pmArray.length];
		double[] zap = new double[pmArray.length];
		double[] zip = new double[pmArray.length];
		double[] ifl = new double[pmArray.length];
		double[] icf = new double[pmArray.length];
		for ( int i = 0; i < gp.length; i++ )
		{
			final LSPRProcessorConfig pc = pmArray[i].lsprProc;
			gp[i] = pc.gpReservedItrr;
			zap[i] = pc.zaapReservedItrr;
			zip[i] = pc.ziipReservedItrr;
			ifl[i] = pc.iflReservedItrr;
			icf[i] = pc.icfReservedItrr;
		}

		cPReserveItrr = CPV.newCPV( cec, gp );
		zaapReserveItrr = CPV.newCPV( cec, zap );
		ziipReserveItrr = CPV.newCPV( cec, zip );
		iflReserveItrr = CPV.newCPV( cec, ifl );
		icfReserveItrr = CPV.newCPV( cec, icf );
	}

	public CPV getGcpDedicatedPool()
	{
		if ( cPDedicatedPool != null )
		{
			return cPDedicatedPool;
		}
		// One build fills the dedicated, shared and full shared pool series together, so any pool
		// getter serves the others afterwards.
		buildSharedDedPoolVariables();
		return cPDedicatedPool;
	}
	
	public CPV getZaapDedicatedPool()
	{
		if ( zaapDedicatedPool != null )
		{
			return zaapDedicatedPool;
		}
		buildSharedDedPoolVariables();
		return zaapDedicatedPool;
	}

	
	public CPV getZiipDedicatedPool()
	{
		if ( ziipDedicatedPool != null )
		{
			return ziipDedicatedPool;
		}
		buildSharedDedPoolVariables();
		return ziipDedicatedPool;
	}
	
	
	public CPV getIflDedicatedPool()
	{
		if ( iflDedicatedPool != null )
		{
			return iflDedicatedPool;
		}
		buildSharedDedPoolVariables();
		return iflDedicatedPool;
	}
	
	public CPV getIcfDedicatedPool()
	{
		if ( icfDedicatedPool != null )
		{
			return icfDedicatedPool;
		}
		buildSharedDedPoolVariables();
		return icfDedicatedPool;
	}
	
	
	public CPV getGcpSharedPool()
	{
		if ( cPSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return cPSharedPool;
	}

	public CPV getZaapSharedPool()
	{
		if ( zaapSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return zaapSharedPool;
	}

	public CPV getZiipSharedPool()
	{
		if ( ziipSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return ziipSharedPool;
	}
	
	public CPV getIflSharedPool()
	{
		if ( iflSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return iflSharedPool;
	}
	
	public CPV getIcfSharedPool()
	{
		if ( icfSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return icfSharedPool;
	}
	
	public CPV getFullGcpSharedPool()
	{
		if ( cpFullSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return cpFullSharedPool;
	}
	
	public CPV getFullZaapSharedPool()
	{
		if ( zaapFullSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return zaapFullSharedPool;
	}
	
	public CPV getFullZiipSharedPool()
	{
		if ( ziipFullSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return ziipFullSharedPool;
	}
	
	public CPV getFullIflSharedPool()
	{
		if ( iflFullSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return iflFullSharedPool;
	}
	
	public CPV getFullIcfSharedPool()
	{
		if ( icfFullSharedPool == null )
		{
			buildSharedDedPoolVariables();
		}
		return icfFullSharedPool;
	}
	
	/**
	 * Copies each interval's dedicated and shared pool fields from lsprProc. It then derives the
	 * full shared pool from the count series built in buildMyInternalVariables, so it depends on
	 * the constructor having run.
	 */
	private void buildSharedDedPoolVariables()
	{
		double[] gpD = new double[pmArray.length];
		double[] zapD = new double[pmArray.length];
		double[] zipD = new double[pmArray.length];
		double[] iflD = new double[pmArray.length];
		double[] icfD = new double[pmArray.length];

		double[] gpS = new double[pmArray.length];
		double[] zapS = new double[pmArray.length];
		double[] zipS = new double[pmArray.length];
		double[] iflS = new double[pmArray.length];
		double[] icfS = new double[pmArray.length];

		for ( int i = 0; i < gpD.length; i++ )
		{
			final LSPRProcessorConfig pc = pmArray[i].lsprProc;
			gpD[i] = pc.gpDedicatedPool;
			zapD[i] = pc.zaapDedicatedPool;
			zipD[i] = pc.ziipDedicatedPool;
			iflD[i] = pc.iflDedicatedPool;
			icfD[i] = pc.icfDedicatedPool;

			gpS[i] = pc.gpSharedPool;
			zapS[i] = pc.zaapSharedPool;
			zipS[i] = pc.ziipSharedPool;
			iflS[i] = pc.iflSharedPool;
			icfS[i] = pc.icfSharedPool;
		}

		cPSharedPool = CPV.newCPV( cec, gpS );
		zaapSharedPool = CPV.newCPV( cec, zapS );
		ziipSharedPool = CPV.newCPV( cec, zipS );
		iflSharedPool = CPV.newCPV( cec, iflS );
		icfSharedPool = CPV.newCPV( cec, icfS );

		cPDedicatedPool = CPV.newCPV( cec, gpD );
		zaapDedicatedPool = CPV.newCPV( cec, zapD);
		ziipDedicatedPool = CPV.newCPV( cec, zipD );
		iflDedicatedPool = CPV.newCPV( cec, iflD );
		icfDedicatedPool = CPV.newCPV( cec, icfD );

		// The provisioned shared pool is the engine count minus the dedicated pool. For 10 CPs
		// with 4 dedicated it is 6.
		CPV cpProvSharedPool = cPs.sub( cPDedicatedPool );
		CPV zAAPProvSharedPool = zAAPs.sub( zaapDedicatedPool );
		CPV zIIPProvSharedPool = zIIPs.sub( ziipDedicatedPool );
		CPV iflProvSharedPool = iFLs.sub( iflDedicatedPool );
		CPV icfProvSharedPool = iCFs.sub( icfDedicatedPool );

		// These start as CPV.newCPV(cec) and gain each LPAR's shared logical processors. In modes
		// other than PA, B4A, QM or CP, and for non-ALTCPU data, nothing is added.
		CPV cpShrLcp = CPV.newCPV( cec );
		CPV zaapShrLcp = CPV.newCPV( cec );
		CPV ziipShrLcp = CPV.newCPV( cec );
		CPV iflShrLcp = CPV.newCPV( cec );
		CPV icfShrLcp = CPV.newCPV( cec );

		// Reads the numbered LPAR fields on the cec, pairing LPPRI with LPWI for ICF, LPPRC with
		// LPWT for CP, LPPRZ with LPWZ for zAAP, LPPRP with LPWP for zIIP, and LPPRL with LPWL for
		// IFL.
		if ( ( cec.inPAMode() ) || ( cec.inB4AMode() ) || ( cec instanceof ALTCPU ) )
		{
			String[] lpars = cec.getStringArray( "LPAR" );
			for ( int i = 0; i < lpars.length; i++ )
			{
				// Only the LPPR field is checked. The matching weight field is then read without
				// its own check.
				if ( cec.hasField( "LPPRI" + ( i + 1 ) ) )
				{
					icfShrLcp = icfShrLcp.add( calcShared( cec.getVector( "LPWI" + ( i + 1 ) ), cec.getVector( "LPPRI" + ( i + 1 ) ) ) );
				}
				if ( cec.hasField( "LPPRC" + ( i + 1 ) ) )
				{
					cpShrLcp = cpShrLcp.add( calcShared( cec.getVector( "LPWT" + ( i + 1 ) ), cec.getVector( "LPPRC" + ( i + 1 ) ) ) );
				}
				if ( cec.hasField( "LPPRZ" + ( i + 1 ) ) )
				{
					zaapShrLcp = zaapShrLcp.add( calcShared( cec.getVector( "LPWZ" + ( i + 1 ) ), cec.getVector( "LPPRZ" + ( i + 1 ) ) ) );
				}
				if ( cec.hasField( "LPPRP" + ( i + 1 ) ) )
				{
					ziipShrLcp = ziipShrLcp.add( calcShared( cec.getVector( "LPWP" + ( i + 1 ) ), cec.getVector( "LPPRP" + ( i + 1 ) ) ) );
				}
				if ( cec.hasField( "LPPRL" + ( i + 1 ) ) )
				{
					iflShrLcp = iflShrLcp.add( calcShared( cec.getVector( "LPWL" + ( i + 1 ) ), cec.getVector( "LPPRL" + ( i + 1 ) ) ) );
				}
			}
		}
		else if ( cec.inQMMode() || cec.inCPMode() )
		{
			// QM and CP modes use the same field pairs, unnumbered, on each SYS subsegment.
			for ( SYS sys : cec.getSubSegmentList( SYS.class ) )
			{
				if ( sys.hasField( "LPPRI" ) )
				{
					icfShrLcp = icfShrLcp.add( calcShared( sys.getVector( "LPWI" ), sys.getVector( "LPPRI" ) ) );
				}
				if ( sys.hasField( "LPPRC" ) )
				{
					cpShrLcp = cpShrLcp.add( calcShared( sys.getVector( "LPWT" ), sys.getVector( "LPPRC" ) ) );
				}
				if ( sys.hasField( "LPPRZ" ) )
				{
					zaapShrLcp = zaapShrLcp.add( calcShared( sys.getVector( "LPWZ" ), sys.getVector( "LPPRZ" ) ) );
				}
				if ( sys.hasField( "LPPRP" ) )
				{
					ziipShrLcp = ziipShrLcp.add( calcShared( sys.getVector( "LPWP" ), sys.getVector( "LPPRP" ) ) );
				}
				if ( sys.hasField( "LPPRL" ) )
				{
					iflShrLcp = iflShrLcp.add( calcShared( sys.getVector( "LPWL" ), sys.getVector( "LPPRL" ) ) );
				}
			}
		}

		// -- the full shared pool of each interval is capped by the shared logical processors

		cpFullSharedPool = minByInterval(cpProvSharedPool, cpShrLcp);
		// With 6 provisioned and 8 shared logical processors the full pool is 6. With 6
		// provisioned and 5 shared logical processors it is 5.
		zaapFullSharedPool = minByInterval(zAAPProvSharedPool, zaapShrLcp);
		ziipFullSharedPool = minByInterval(zIIPProvSharedPool, ziipShrLcp);
		iflFullSharedPool = minByInterval(iflProvSharedPool, iflShrLcp);
		icfFullSharedPool = minByInterval(icfProvSharedPool, icfShrLcp);

	}


	/**
	 * The result length comes from provSharedPool, and shrLcp is read at the same indexes.
	 */
	private CPV minByInterval( CPV provSharedPool, CPV shrLcp )
	{
		double[] rtn = new double[provSharedPool.length()];
		for(int i = 0; i < rtn.length; i++)
		{
			rtn[i] = Math.min( provSharedPool.i( i ), shrLcp.i( i ) );
		}
		return CPV.newCPV( cec, rtn );
	}


	// logical processors of the intervals whose weight is not -1
	private CPV calcShared( CPV weight, CPV lcp )
	{
		// If every weight is positive, lcp is returned unchanged. If the largest weight is -1, an
		// empty CPV.newCPV(cec) is returned. Otherwise lcp is copied for each interval whose
		// weight is not exactly -1. Weights [5, -1, 0] with lcp [4, 4, 4] give [4, 0, 4], so a
		// zero weight still counts.
		if ( weight.min() > 0 )
		{
			return lcp;
		}
		if ( weight.max() == -1 )
		{
			return CPV.newCPV( cec );
		}
		double[] rtn = new double[weight.length()];
		for ( int i = 0; i < rtn.length; i++ )
		{
			if ( !( weight.i( i ) == -1 ) )
			{
				rtn[i] = lcp.i( i );
			}
		}
		return CPV.newCPV( cec, rtn );
	}

	// -- normalized weight
	public CPV getGcpNormalizedWeight( String lpar )
	{
		if ( cPNormalizedWeight == null )
		{
			buildNormalizedWeightVariables();
		}
		// An LPAR with no entry gets a new CPV.newCPV(cec) instead of null, unlike getIsNotIPLed.
		return cPNormalizedWeight.get( lpar ) == null ? CPV.newCPV( cec ) : cPNormalizedWeight.get( lpar );
	}

	public CPV getZaapNormalizedWeight( String lpar )
	{
		if ( zaapNormalizedWeight == null )
		{
			buildNormalizedWeightVariables();
		}
		// Any of the five weight getters builds all five maps on the first call.
		return zaapNormalizedWeight.get( lpar ) == null ? CPV.newCPV( cec ) : zaapNormalizedWeight.get( lpar );
	}

	public CPV getZiipNormalizedWeight( String lpar )
	{
		if ( ziipNormalizedWeight == null )
		{
			buildNormalizedWeightVariables();
		}
		return ziipNormalizedWeight.get( lpar ) == null ? CPV.newCPV( cec ) : ziipNormalizedWeight.get( lpar );
	}
	
	public CPV getIflNormalizedWeight( String lpar )
	{
		if ( iflNormalizedWeight == null )
		{
			buildNormalizedWeightVariables();
		}
		return iflNormalizedWeight.get( lpar ) == null ? CPV.newCPV( cec ) : iflNormalizedWeight.get( lpar );
	}
	
	public CPV getIcfNormalizedWeight( String lpar )
	{
		if ( icfNormalizedWeight == null )
		{
			buildNormalizedWeightVariables();
		}
		return icfNormalizedWeight.get( lpar ) == null ? CPV.newCPV( cec ) : icfNormalizedWeight.get( lpar );
	}


	/**
	 * Map capacity is sized from the LPAR count of the first interval plus 2. An LPAR with ICFs
	 * goes only into the ICF map, using its normalizedGcpWeight. Any other LPAR enters each map
	 * where its weight is nonzero.
	 */
	private void buildNormalizedWeightVariables()
	{
		Map<String, double[]> cpWork = new HashMap<String, double[]>( pmArray[0].lpars.size() + 2 );
		Map<String, double[]> zaapWork = new HashMap<String, double[]>( pmArray[0].lpars.size() + 2 );
		Map<String, double[]> ziipWork = new HashMap<String, double[]>( pmArray[0].lpars.size() + 2 );
		Map<String, double[]> iflWork = new HashMap<String, double[]>( pmArray[0].lpars.size() + 2 );
		Map<String, double[]> icfWork = new HashMap<String, double[]>( pmArray[0].lpars.size() + 2 );
		for ( int i = 0; i < pmArray.length; i++ )
		{
			for ( LSPRLPARDetail ld : pmArray[i].lpars )
			{
				if( ld.ICFs > 0 )
				{
					if ( !icfWork.containsKey( ld.name ) )
					{
						icfWork.put( ld.name, new double[pmArray.length] );
					}
					// Each LPAR gets its own array sized to the interval count, and an interval in
					// which it is absent stays 0.
					icfWork.get( ld.name )[i] = ld.normalizedGcpWeight;
				}
				else // -- not a cf lpar
				{
					// A weight of 0 adds no entry, so an LPAR whose CP weight is 0 in every
					// interval has no key. With weight 0.3 in interval 0 and 0 in interval 1, the
					// entry is [0.3, 0].
					if ( ld.normalizedGcpWeight != 0 )
					{
						if ( !cpWork.containsKey( ld.name ) )
						{
							cpWork.put( ld.name, new double[pmArray.length] );
						}
						cpWork.get( ld.name )[i] = ld.normalizedGcpWeight;
					}
					if ( ld.normalizedZAAPWeight != 0 )
					{
						if ( !zaapWork.containsKey( ld.name ) )
						{
							zaapWork.put( ld.name, new double[pmArray.length] );
						}
						zaapWork.get( ld.name )[i] = ld.normalizedZAAPWeight;
					}
					if ( ld.normalizedZIIPWeight != 0 )
					{
						if ( !ziipWork.containsKey( ld.name ) )
						{
							ziipWork.put( ld.name, new double[pmArray.length] );
						}
						ziipWork.get( ld.name )[i] = ld.normalizedZIIPWeight;
					}
					if ( ld.normalizedIflWeight != 0 )
					{
						if ( !iflWork.containsKey( ld.name ) )
						{
							iflWork.put( ld.name, new double[pmArray.length] );
						}
						iflWork.get( ld.name )[i] = ld.normalizedIflWeight;
					}					
					
				}
			}
		}

		// -- copy
		cPNormalizedWeight = new HashMap<String, CPV>( cpWork.size() );
		zaapNormalizedWeight = new HashMap<String, CPV>( zaapWork.size() );
		ziipNormalizedWeight = new HashMap<String, CPV>( ziipWork.size() );
		iflNormalizedWeight = new HashMap<String, CPV>( iflWork.size() );
		icfNormalizedWeight = new HashMap<String, CPV>( icfWork.size() );
		
		// Wraps each LPAR's array as a CPV tied to cec under the same name.
		for ( Map.Entry<String, double[]> entry : cpWork.entrySet() )
		{
			cPNormalizedWeight.put( entry.getKey(), CPV.newCPV( cec, entry.getValue() ) );
		}
		for ( Map.Entry<String, double[]> entry : zaapWork.entrySet() )
		{
			zaapNormalizedWeight.put( entry.getKey(), CPV.newCPV( cec, entry.getValue() ) );
		}
		for ( Map.Entry<String, double[]> entry : ziipWork.entrySet() )
		{
			ziipNormalizedWeight.put( entry.getKey(), CPV.newCPV( cec, entry.getValue() ) );
		}
		for ( Map.Entry<String, double[]> entry : iflWork.entrySet() )
		{
			iflNormalizedWeight.put( entry.getKey(), CPV.newCPV( cec, entry.getValue() ) );
		}
		for ( Map.Entry<String, double[]> entry : icfWork.entrySet() )
		{
			icfNormalizedWeight.put( entry.getKey(), CPV.newCPV( cec, entry.getValue() ) );
		}		
	}

}
