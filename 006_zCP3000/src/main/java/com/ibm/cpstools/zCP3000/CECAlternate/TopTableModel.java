/*
 * Swing table model listing processor configurations: the base CEC alone in one row when orig is
 * true, otherwise each alternate in data.topRows. Each row shows the processor, name, engine
 * counts per type, power-save, zAAP-on-zIIP and optimized flags, and MSU and ITR-ratio results.
 * The constructor decides which of the three optional flag columns appear and drops their headers,
 * and adjustColumn maps each visible index back to the full fixed layout that getValueAt,
 * setValueAt, getColumnClass and isCellEditable switch on. Edits write into the row's fields, mark
 * data changed and, for alternates, rerun that row's power model through data.runPm before
 * redrawing. newRow builds an alternate from a chosen processor and copies and rescales the base's
 * LPAR definitions for GCPs and IFLs.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.SpecifyProcessor1;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

import java.text.DecimalFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class TopTableModel extends AbstractTableModel
{
	//data
	private CECAData data;
	
	//resource bundle
	private ResourceBundle labels;
		
	/**
	 * Visible column headers. The constructor replaces the full resource array with the filtered
	 * copy, so this array's length is the column count.
	 */
	private String[] upperHeaders;
		/**
		 * When true the table shows only the base CEC in a single row, and every cell except the
		 * name is read-only.
		 */
		boolean orig;
		private boolean showZnZ;
		private boolean showPowerSave;
		private boolean showOptimized;
		
		/**
		 * 1-based positions in the full header array of the optional columns, read from the bundle
		 * keys upperHeadersPS, upperHeadersZoZ and upperHeadersOpt. Callers compare index + 1
		 * against them.
		 */
		private int pwrSavColumn;
		private int zozColumn;
		private int optimizedColumn;


		static final String copyright()
		{
			return "\n\nLicensed Materials - Property of Example Software\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Software 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Software.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
		}
		
	/**
	 * constructor
	 * @param data the data to start with
	 * @param orig true if this is a base CEC,
	 *  false if this is an alternate
	 */ 
	public TopTableModel( CECAData data, boolean orig )
{
		this.data = data;
		this.orig = orig;
		labels = RBMap.getRB( "com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate" );

		upperHeaders = RBMap.getCResArray( labels, "upperHeaders" );
		// The zAAP-on-zIIP column shows for a base in QM or CP mode and for any alternate, but it
		// is hidden whenever the base's ZAAPV vector has a maximum of 0.
		showZnZ = false;
		if( data.cec.inQMMode() || data.cec.inCPMode() )
			showZnZ = true;
		else if( !orig )
			showZnZ = true;
		if( data.cec.getVector( "ZAAPV" ).max() == 0 )
			showZnZ = false;
		// Power save shows if the base's model or any alternate's model carries
		// powerSavingFactors.
		showPowerSave = data.cecPm.getLsprProc().powerSavingFactors != null;
		if( !showPowerSave )
		{
			for( int i = 0; i < data.pms.length; ++i )
			{
				if( data.pms[i].getLsprProc().powerSavingFactors != null )
				{
					showPowerSave = true;
					break;
				}
			}
		}
		// Optimized shows only for alternates when the base is in PA or QM mode.
		showOptimized = ( data.cec.inPAMode() || data.cec.inQMMode() ) && ! orig;

		zozColumn = Integer.parseInt( labels.getString( "upperHeadersZoZ" ) );
		pwrSavColumn = Integer.parseInt( labels.getString( "upperHeadersPS" ) );
		optimizedColumn = Integer.parseInt( labels.getString( "upperHeadersOpt" ) );
		
		// The array shrinks by one for each hidden column. For example, 13 headers with power save
		// and optimized hidden leave 11.
		String[] nuh = new String[upperHeaders.length +
		                          ( showZnZ ? 0 : -1 ) +
		                          ( showPowerSave ? 0 : -1 ) +
		                          ( showOptimized ? 0 : -1 )];
		int newLine = 0;
		for( int i = 0; i < upperHeaders.length; ++i )
		{
			// The configured positions are 1-based, hence i + 1. The headers that remain keep
			// their original order.
			if( ! showOptimized && i + 1 == optimizedColumn ) continue;
			if( ! showZnZ && i + 1 == zozColumn ) continue;
			if( ! showPowerSave && i + 1 == pwrSavColumn ) continue;
			nuh[newLine++] = upperHeaders[i];
		}
		upperHeaders = nuh;
	}
	
	public int getRowCount()
	{
		return orig ? 1 : data.topRows.length;
	}
	
	public int getColumnCount()
	{
		return upperHeaders.length;
	}
	
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		// The base row is passed to data's calculation lookups as index -2 instead of a row
		// number.
		Base item = orig ? (Base) data.cec : (Base) data.topRows[rowIndex];
		int dataIndex = orig ? -2 : rowIndex;
		// Every engine count is read at the currently selected interval.
		int intv = data.getInterval();
		// Mapping to the full layout lets the fixed case numbers below hold whichever optional
		// columns are hidden.
		columnIndex = adjustColumn( columnIndex );
		
		switch( columnIndex )
		{
			case 0:
				return  data.getProcessor( item, rowIndex );
			case 1:
				return data.getName( item, rowIndex );
			case 2:
				return( item.getVector( "CPV" ).i( intv ) );
			case 3:
				return( item.getVector( "ZAAPV" ).i( intv ) );
			case 4:
				return( item.getVector( "ZIIPV" ).i( intv ) );
			case 5:
				return( item.getVector( "ICFV" ).i( intv ) );
			case 6:
				return( item.getVector( "IFLV" ).i( intv ) );
			case 7:
				// Power save counts as active when CAI is neither 0 nor 100. setValueAt writes 100
				// to switch it off.
				return( item.getVector( "CAI" ).i( intv ) != 0.0 &&
						item.getVector( "CAI" ).i( intv ) != 100 );
			case 8:
				return( item.getBool( "ZNZ" ) );
			case 9:{
				// OPTIMIZED is compared with the base's interval plus one, so it holds a 1-based
				// interval number.
				int opInt = item.getInt( "OPTIMIZED" ); 
			   	return( data.cec.getInterval() + 1 == opInt );
			}
			case 10:{
				// The MSU and ITR cells show empty text when data cannot calculate the row. MSU is
				// truncated to an int and the ratios are formatted by CDouble with argument 0.
				if( !data.isCalculable( dataIndex ) )
				   	return( "" );
				double msu = data.getMSU( dataIndex );
				return CInteger.toString((int) msu );
			}
			case 11:
			{
				if( !data.isCalculable( dataIndex ) )
				   	return( "" );
				double val = data.getItrr( dataIndex );
				return( CDouble.toString( val, 0 ) );
			}
			case 12:
			{
				if( !data.isCalculable( dataIndex ) )
				   	return( "" );
				double val = data.getzIIPItrr( dataIndex );
				return( CDouble.toString( val, 0 ) );		
			}	
			default:
				return( null );
		}
	}
	
	/**
	 * Shifts a visible index right by one for each hidden column at or before it, checking power
	 * save, then ZnZ, then optimized. If the bundle gives positions 8, 9 and 10, as the cases
	 * elsewhere assume, and only power save is hidden, visible 7 becomes 8 (ZnZ) while visible 6
	 * stays 6. If power save and ZnZ are both hidden, visible 7 becomes 8 after the first check
	 * and 9 after the second.
	 */
	public int adjustColumn( int columnIndex )
	{
		if( !showPowerSave && columnIndex + 1 >= pwrSavColumn )
			columnIndex += 1;
		if( ! showZnZ && columnIndex + 1 >= zozColumn )
			columnIndex += 1;
		if( ! showOptimized && columnIndex + 1 >= optimizedColumn )
			columnIndex += 1;
		return( columnIndex );
	} 

	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
		columnIndex = adjustColumn( columnIndex );
		CECG base = orig ? data.cec : data.topRows[rowIndex];
		switch( columnIndex )
		{
			case 0:
				// When the text equals the current software or hardware model, nothing is stored.
				// The row is still rerun and redrawn below.
				if( base.getText( "CPUMODV" ).equals(aValue ) || 
					base.getText( "HWCMODV" ).equals( aValue ) );
				else
				{
					String pr = (String) aValue;
					if( pr.length() > 8 && ! pr.endsWith( "_L" )) // names longer than 8 chars, except those ending in _L, are hardware models
					{
						base.setText( "HWCMODV", pr );
						base.setText( "HWIND", "1" );
					}
					else
					{
						base.setText( "CPUMODV", pr );
						base.setText( "CMIND", "1" );
					}	
					// CPV is reset to the processor's maxEngines from its LSPR details, or to 0
					// when no details are found.
					LSPRProcessor lp = PowerBase.getProcessorDetail( null, pr );
					base.setInt( "CPV", lp == null ? 0 : lp.maxEngines );
					data.setChanged();
				}
				break;
			case 1://name
			{
				// Names go through data.setName, using the same base-or-alternate row choice as
				// getValueAt.
				Base item = orig ? (Base) data.cec : (Base) data.topRows[rowIndex];
				data.setName( item, aValue );
				break;
			}
			case 2:
				updateField( "CPV", aValue, base );
				break;
			case 3:
				updateField( "ZAAPV", aValue, base );
				break;
			case 4:
				updateField( "ZIIPV", aValue, base );
				break;
			case 5:
				updateField( "ICFV", aValue, base );
				break;
			case 6:
				updateField( "IFLV", aValue, base );
				break;
			case 7:
				
				// Unticking writes CAI 100. Ticking writes the first power-saving factor of this
				// row's model. If that model has none, the method returns early with no rerun or
				// redraw.
				double value = 100.0;
				if( (Boolean) aValue == true )
				{
					int[] values = data.pms[rowIndex].getLsprProc().powerSavingFactors;
					if( values == null || values.length == 0 )
						return;
					value = values[0];
				}
				updateField( "CAI", value, base );
				
				break;
			case 8: //ZnZ
				// ZNZ is written only when it differs from the stored value, or when the field is
				// absent and the value is true. Unticking an absent flag therefore creates no
				// field and marks nothing changed.
				if( base.hasField( "ZNZ" ) )
				{
					if( base.getBool( "ZNZ" ) != ((Boolean) aValue).booleanValue() )
					{
						base.setBool( "ZNZ", ((Boolean) aValue).booleanValue() );
						data.setChanged();
					}
				}
				else if( ( (Boolean) aValue ).booleanValue() )
				{
					base.setBool( "ZNZ", ((Boolean) aValue).booleanValue() );
					data.setChanged();
				}
				break;
			default:
		}
		// Alternates get their power model rerun after any edit, while edits to the base row only
		// redraw.
		if( !orig )
			data.runPm( rowIndex );
		fireTableDataChanged();
	}
	
		
	/**
	 * Copies the base's CAI at its interval into the new alternate and flags the processor as a
	 * hardware model when either FamilyKeys test matches. It then rescales the GCP LPARs against
	 * the base's CPV count.
	 */
	private void setGCPLparData( CECG base, int newCPs, String processor, String family )
	{
		
		base.setDouble("CAI", data.cec.getVector("CAI").i(data.cec.getInterval())); 
		
		boolean hardwareModel = FamilyKeys.isZPCRFamilyModel( processor );
		hardwareModel |= FamilyKeys.isSMFHardwareModel( processor );
		int oldCPs = (int) data.cec.getVector("CPV").i(data.getInterval());
		adjustNewWay( base, oldCPs, newCPs, processor, hardwareModel, family );
	}
	
	/**
	 * The IFL counterpart of setGCPLparData: it flags a hardware model through FamilyKeys and
	 * rescales IFL LPARs against the base's IFLV count.
	 */
	private void setIFLLparData( CECG base, int newIFLs, String processor, String family )
	{
		boolean hardwareModel = PowerBase.getProcessorDetail( null, processor ).hardwareModel;
		hardwareModel = FamilyKeys.isZPCRFamilyModel( processor );
		hardwareModel |= FamilyKeys.isSMFHardwareModel( processor );
		int oldIFLs = (int) data.cec.getVector("IFLV").i(data.getInterval());
		adjustIFLNewWay( base, oldIFLs, newIFLs, processor, hardwareModel, family );
	}
			
	
	/**
	 * Fills the alternate with the base's LPAR list and resizes each LPAR's GCPs, zAAPs and zIIPs
	 * for newCPs. A first pass names the LPARs and sums dedicated GCPs, a second sums weights of
	 * active shared LPARs, a third copies per-LPAR fields under numeric suffixes, and a fourth
	 * reads those copies back and applies setNoCPsNew and the PowerBase limits. Specialty totals
	 * are copied unchanged.
	 */
	private void adjustNewWay( CECG base, int oldCPs, int newCPs, String processor, boolean hardwareModel, String family )
	{
		CECG cec = data.cec;
		SYSG[] cpLPARs = null;
		String[] lpars;
		int in = data.getInterval();
		int cpdedcount = 0;
		// In CP or QM mode the LPARs are the SYS then CF subsegments, and their order fixes the
		// suffix numbers used below. Otherwise they are suffixed fields on the CEC itself.
		if( base.inCPMode() || base.inQMMode())
		{
			List<SYS> syses = cec.getSubSegmentList( SYS.class );
			List<CF> cfes = cec.getSubSegmentList( CF.class );
			
			lpars = new String[syses.size()+cfes.size()];
			{
				cpLPARs = new SYSG[lpars.length];
				int i = 0;
				for( SYSG sys : syses )
				{
					cpLPARs[i] = sys;
					lpars[i++] = sys.getText( "LPAR" );
					double cps = sys.getVector( "LPPRC" ).i(in);
					// A weight of -1 marks a dedicated LPAR. Compound += on the int truncates, so
					// 2 plus 1.5 gives 3.
					if( cps != 0.0 )
						if( sys.getVector( "LPWT" ).i( in ) == -1 )
							cpdedcount += cps;
				}
				for( CF cf : cfes )
				{
					cpLPARs[i] = cf;
					lpars[i++] = cf.getText( "LPAR" );
					double cps = cf.getVector( "LPPRC" ).i(in);
					if( cps != 0.0 )
						if( cf.getVector( "LPWT" ).i( in ) == -1 )
							cpdedcount += cps;
				}

			}
		}
		else
		{
			lpars = cec.getStringArray( "LPAR" );

			// The "##" pattern gives suffixes without leading zeros: 1 becomes "1" and 12 becomes
			// "12".
			DecimalFormat df = new DecimalFormat( "##" );
			for( int i = 0; i < lpars.length; ++i )
			{
				String no = df.format( i+1 );
				// The LPAR's count subtracts LPPRKC divided by the interval duration, so LPPRC 4,
				// LPPRKC 1800 and duration 900 give 2.
				double cps = cec.getVector( "LPPRC"+no ).i(in) - cec.getVector( "LPPRKC"+no ).i(in)/cec.getDuration( in );
				if( cps != 0.0 )
					if( cec.getVector( "LPWT"+no ).i(in) == -1 )
						cpdedcount += cps; //dedicated
			}
		}
		
		
		
		// Shared pool left after dedicated engines. For example, newCPs 10 with 2 dedicated gives
		// 8.
		int newShare = newCPs - cpdedcount;
		
		DecimalFormat df = new DecimalFormat( "##" ); 
		base.setStringArray( "LPAR", lpars );
		
		// Only LPARs with nonzero LPPRC and a weight other than -1 add to weightSum, which
		// setNoCPsNew uses for entitlement.
		int weightSum = 0;
		if( cec.inCPMode() || cec.inQMMode() )
		{
			for( int i = 0; i < cpLPARs.length; ++i )
			{
				int wt = (int) cpLPARs[i].getVector( "LPWT" ).i( in );
				if( cpLPARs[i].getVector( "LPPRC" ).i( in ) != 0.0 && wt != -1 )
					weightSum += wt;
			}
		}
		else
		{
			for( int i = 0; i < lpars.length; ++i )
			{
				String no = df.format( i+1 );
				double cps = cec.getVector( "LPPRC"+no ).i(in);
				int wt = (int) cec.getVector( "LPWT"+no ).i(in);
				if( cps != 0.0 && wt != -1 )
					weightSum += wt;
			}
		}
		if( cec.inCPMode() || cec.inQMMode() )
		{
			{
					
				for( int i = 0; i < cpLPARs.length; ++i )
				{
					// Suffix i + 1 matches each LPAR's slot in the lpars array already stored on
					// the alternate.
					setFieldsInAltCP( base, in, df.format( i+1 ), cpLPARs[i] );
				}
			}
		}
		else
		{
			for( int i = 0; i < lpars.length; ++i )
			{
				if( "PHYSICAL".equals( lpars[i] ) )
					continue;
				String no = df.format( i+1 );
				for( int j = 0; j < data.altFields.length; ++j )
				{
					if( cec.hasField( data.altFields[j]+no ) )
						base.setDouble( data.altFields[j]+no, cec.getVector( data.altFields[j]+no ).i(in) );
				}
				
				// -11111.0 in LPRSMTP marks SMT. The fourth pass treats a present LPRSMTP field as
				// SMT enabled.
				if( cec.hasField( "SMTEFFP"+no ) &&  cec.getVector( "SMTEFFP"+no ).i(in) != 0.0 )
				{
					base.setDouble( "LPRSMTP"+no, -11111.0 );
				}
				
				if( cec.hasField( "LPPRC"+no ) )
					base.setDouble( "LPPRC"+no, 
							cec.getVector( "LPPRC"+no ).i(in) - cec.getVector( "LPPRKC"+no ).i(in)/cec.getDuration( in ) );
				if( cec.hasField( "LPPRI"+no ) )
					base.setDouble( "LPPRI"+no, cec.getVector( "LPPRI"+no ).i(in) );
				if( cec.hasField( "LPPRZ"+no ) )
					base.setDouble( "LPPRZ"+no, 
							cec.getVector( "LPPRZ"+no ).i(in) - cec.getVector( "LPPRKA"+no ).i(in)/cec.getDuration( in ) );
				if( cec.hasField( "LPPRP"+no ) )
				{
					double smt = cec.getVector( "SMTEFFP"+no ).i(in);
					base.setDouble( "LPPRP"+no, 
							cec.getVector( "LPPRP"+no ).i(in) - cec.getVector( "LPPRKI"+no ).i(in)/(smt == 0.0 ? cec.getDuration( in ) : cec.getDuration( in )*2  ) );
				}
			}
		}
		// Taken from the first SYS that has HDV, true when its value is 1. It is passed on to
		// setNoCPsNew.
		boolean hd = false;
		for( SYS s : cec.getSubSegmentList( SYS.class ) )
		{
			if( s.hasField( "HDV" ) )
			{
				hd = s.getVector( "HDV" ).i(in) == 1.0;
				break;
			}
		}
		// Reads back from the alternate the values just copied, so both mode branches feed the
		// same scaling code.
		for( int i = 0; i < lpars.length; ++i )
		{
			String no = df.format( i+1 );
			double cps = base.getVector( "LPPRC"+no ).i(in) - base.getVector( "LPPRKC"+no ).i(in)/cec.getDuration( in );
			double zaaps = 
				base.getVector( "LPPRZ"+no ).i(in) - base.getVector( "LPPRKA"+no ).i(in)/cec.getDuration( in );
			int weight = (int) base.getVector( "LPWT"+no ).i(in); 
			boolean smtEnabled = false;
			if( base.hasField( "SMTEFFP"+no ) && base.getVector( "SMTEFFP"+no ).i(in) != 0.0 )
				smtEnabled = true;
			if( base.hasField( "LPRSMTP"+no ) || base.getVector( "LPRSMTP"+no ).i(in) != 0.0 )
				smtEnabled = true;
			
			double ziips =
				base.getVector( "LPPRP"+no ).i(in) - base.getVector( "LPPRKI"+no ).i(in)/(smtEnabled ? cec.getDuration( in )*2 : cec.getDuration( in ));
				
			if( "PHYSICAL".equals( lpars[i] ) )
				continue;
			if( cps != 0.0 )
			{
				String defSCP = null;
				// The control program is found by mode. PA and B4A modes also replace no with the
				// CEC's LPAR number, so the writes below use that number.
				if( cec.inPAMode() || cec.inB4AMode() )
				{
					no = cec.getLPARNo( lpars[i] );
					defSCP = new StrV( cec, "LPSCPN" + no, "LPSCPV"+ no ).i( in );
				}
				else if( cec.inCPMode() )
				{
					defSCP = cec.getSYSorCFLPAR( lpars[i] ).getText( "LPSCP" );
				}
				else if( cec.inQMMode() )
				{
					SYSG s = cec.getSYSorCFLPAR( lpars[i] );
					defSCP = new StrV( s, "LPSCPN", "LPSCPV" ).i( in );
				}
				// Each count then passes through PowerBase.maxCPs, maxZAAPs or maxZIIPs for the
				// control program, processor, SMT setting and family.
				base.setDouble( "LPPRC"+no, 
						setNoCPsNew( defSCP, processor, smtEnabled, newShare, cpdedcount, weight, weightSum, cps, hd, hardwareModel, family ) );
				base.setDouble( "LPPRZ"+no, setNoZAAPs( zaaps, defSCP, processor, smtEnabled, family ) );
				base.setDouble( "LPPRP"+no, setNoZIIPs( ziips, defSCP, processor, smtEnabled, family ) );
			}
		}


		base.setDouble( "ZAAPV", cec.getVector( "ZAAPV" ).i(in) );
		base.setDouble( "ZIIPV", cec.getVector( "ZIIPV" ).i(in) );
		base.setDouble( "ICFV", cec.getVector( "ICFV" ).i(in) );
		// Dedicated GCPs are kept as they were, so a dialog asks the user to define them in the
		// alternate.
		if( cpdedcount > 0 )
			JOptionPane.showMessageDialog( null, "The base has dedicated GCP(s) which have not been scaled.\nPlease ensure the appropriate number of dedicated GCPs have been defined in the alternate." );
		
	}
	
	/**
	 * Mirrors adjustNewWay for IFLs, using LPPRL, LPWL, LPPRKL, SMTEFFL and LPRSMTL. In CP or QM
	 * mode it copies no per-LPAR fields and works on what the alternate already holds, and newRow
	 * calls it after the GCP pass. It adjusts no zAAP or zIIP values.
	 */
	private void adjustIFLNewWay( CECG base, int oldIFLs, int newIFLs, String processor, boolean hardwareModel, String family )
	{
		CECG cec = data.cec;
		SYSG[] iflLPARs = null;
		String[] lpars;
		int in = data.getInterval();
		int cpdedcount = 0;
		if( base.inCPMode() || base.inQMMode())
		{
			List<SYS> syses = cec.getSubSegmentList( SYS.class );
			List<CF> cfes = cec.getSubSegmentList( CF.class );
			
			lpars = new String[syses.size()+cfes.size()];
			{
				iflLPARs = new SYSG[lpars.length];
				int i = 0;
				for( SYSG sys : syses )
				{
					iflLPARs[i] = sys;
					lpars[i++] = sys.getText( "LPAR" );
					double cps = sys.getVector( "LPPRL" ).i(in);
					if( cps != 0.0 )
						if( sys.getVector( "LPWL" ).i( in ) == -1 )
							cpdedcount += cps;
				}
				// CF entries are named but not counted toward dedicated IFLs.
				for( CF cf : cfes )
				{
					iflLPARs[i] = cf;
					lpars[i++] = cf.getText( "LPAR" );
				}

			}
		}
		else
		{
			lpars = cec.getStringArray( "LPAR" );

			DecimalFormat df = new DecimalFormat( "##" );
			for( int i = 0; i < lpars.length; ++i )
			{
				String no = df.format( i+1 );
				double cps = cec.getVector( "LPPRL"+no ).i(in) - cec.getVector( "LPPRKL"+no ).i(in)/cec.getDuration( in );
				if( cps != 0.0 )
					if( cec.getVector( "LPWL"+no ).i(in) == -1 )
						cpdedcount += cps; //dedicated
			}
		}
		
		
		
		int newShare = newIFLs - cpdedcount;
		
		DecimalFormat df = new DecimalFormat( "##" ); 
		base.setStringArray( "LPAR", lpars );
		
		int weightSum = 0;
		if( cec.inCPMode() || cec.inQMMode() )
		{
			for( int i = 0; i < iflLPARs.length; ++i )
			{
				int wt = (int) iflLPARs[i].getVector( "LPWL" ).i( in );
				if( iflLPARs[i].getVector( "LPPRL" ).i( in ) != 0.0 && wt != -1 )
					weightSum += wt;
			}
		}
		else
		{
			for( int i = 0; i < lpars.length; ++i )
			{
				String no = df.format( i+1 );
				double cps = cec.getVector( "LPPRL"+no ).i(in);
				int wt = (int) cec.getVector( "LPWL"+no ).i(in);
				if( cps != 0.0 && wt != -1 )
					weightSum += wt;
			}
		}
		if( !cec.inCPMode() && !cec.inQMMode() )
		{
			for( int i = 0; i < lpars.length; ++i )
			{
				if( "PHYSICAL".equals( lpars[i] ) )
					continue;
				String no = df.format( i+1 );
				for( int j = 0; j < data.altFields.length; ++j )
				{
					if( cec.hasField( data.altFields[j]+no ) )
						base.setDouble( data.altFields[j]+no, cec.getVector( data.altFields[j]+no ).i(in) );
				}
				
				if( cec.hasField( "SMTEFFL"+no ) &&  cec.getVector( "SMTEFFL"+no ).i(in) != 0.0 )
				{
					base.setDouble( "LPRSMTL"+no, -11111.0 );
				}
				
				if( cec.hasField( "LPPRL"+no ) )
				{
					double smt = cec.getVector( "SMTEFFL"+no ).i(in);
					// SMT doubles the LPPRKL divisor, as with zIIPs in the GCP path.
					base.setDouble( "LPPRL"+no, 
							cec.getVector( "LPPRL"+no ).i(in) - cec.getVector( "LPPRKL"+no ).i(in)/(smt == 0.0 ? cec.getDuration( in ) : cec.getDuration( in )*2  ) );
				}
			}
		}
		boolean hd = false;
		for( SYS s : cec.getSubSegmentList( SYS.class ) )
		{
			if( s.hasField( "HDV" ) )
			{
				hd = s.getVector( "HDV" ).i(in) == 1.0;
				break;
			}
		}
		for( int i = 0; i < lpars.length; ++i )
		{
			String no = df.format( i+1 );
			double ifls = base.getVector( "LPPRL"+no ).i(in) - base.getVector( "LPPRKL"+no ).i(in)/cec.getDuration( in );
			int weight = (int) base.getVector( "LPWL"+no ).i(in); 
			boolean smtEnabled = false;
			if( base.hasField( "SMTEFFL"+no ) && base.getVector( "SMTEFFL"+no ).i(in) != 0.0 )
				smtEnabled = true;
			if( base.hasField( "LPRSMTL"+no ) || base.getVector( "LPRSMTL"+no ).i(in) != 0.0 )
				smtEnabled = true;
			
				
			if( "PHYSICAL".equals( lpars[i] ) )
				continue;
			if( ifls != 0.0 )
			{
				String defSCP = null;
				if( cec.inPAMode() || cec.inB4AMode() )
				{
					no = cec.getLPARNo( lpars[i] );
					defSCP = new StrV( cec, "LPSCPN" + no, "LPSCPV"+ no ).i( in );
				}
				else if( cec.inCPMode() )
				{
					defSCP = cec.getSYSorCFLPAR( lpars[i] ).getText( "LPSCP" );
				}
				else if( cec.inQMMode() )
				{
					SYSG s = cec.getSYSorCFLPAR( lpars[i] );
					defSCP = new StrV( s, "LPSCPN", "LPSCPV" ).i( in );
				}

				// IFLs get the dedicated and shared caps but no weight entitlement raise.
				double newNoIFLs = setNoCPsNewIFL( defSCP, processor, smtEnabled, newShare, cpdedcount, weight, weightSum, ifls, hd, hardwareModel, family );
				base.setDouble( "LPPRL"+no, newNoIFLs );

			}
		}


		base.setDouble( "IFLV", cec.getVector( "IFLV" ).i(in) );
		
	}
	
	/**
	 * Copies one SYS or CF LPAR into the alternate as suffixed flat fields, so field F of the LPAR
	 * in slot 3 becomes F3. Only the names listed in data.altFields and data.altFieldsCPOnly are
	 * copied, plus the control program, the SMT markers and the workloads.
	 */
	private void setFieldsInAltCP( CECG base, int in, String no, Base sysOrCf )
	{
		for( int i = 0; i < data.altFields.length; ++i )
		{
			if( sysOrCf.hasField( data.altFields[i] ) )
				base.setDouble( data.altFields[i]+no, sysOrCf.getVector( data.altFields[i] ).i(in) );
		}
		for( int i = 0; i < data.altFieldsCPOnly.length; ++i )
		{
			if( sysOrCf.hasField( data.altFieldsCPOnly[i] ) )
				base.setDouble( data.altFieldsCPOnly[i]+no, sysOrCf.getVector( data.altFieldsCPOnly[i] ).i(in) );
		}
		
		if( sysOrCf.hasField( "LPSCP" ) )
			base.setText( "LPSCP"+no, sysOrCf.getText( "LPSCP" ) );

		if( sysOrCf.hasField( "SMTEFFP" ) && sysOrCf.getVector( "SMTEFFP" ).i(in) != 0.0 )
		{
			base.setDouble( "LPRSMTP"+no, -11111.0 );
		}
		if( sysOrCf.hasField( "SMTEFFL" ) && sysOrCf.getVector( "SMTEFFL" ).i(in) != 0.0 )
		{
			base.setDouble( "LPRSMTL"+no, -11111.0 );
		}



		// Outside CP mode, with no LPWKN field, the workload defaults from PowerBase for the
		// control program just copied. The LPWKA value from the name/value vector is then
		// overridden in CP mode by the plain LPWKA text.
		if( ! sysOrCf.inCPMode() && !sysOrCf.hasField("LPWKN")  )
			base.setText( "LPWK"+no, PowerBase.getDefaultWorkload( base.getText("LPSCP"+no) ) );
		if( sysOrCf.hasField("LPWKAN") )
		{
			StrV w = new StrV(sysOrCf,"LPWKAN","LPWKAV");
			base.setText( "LPWKA"+no, w.i(in));
		}

		if( sysOrCf.inCPMode() && sysOrCf.hasField( "LPWKA" ) )
			base.setText( "LPWKA"+no, sysOrCf.getText( "LPWKA" ) );
	
	}
	
	
	private double setNoZAAPs( double oldZAAPs, String scp, String processor, boolean smtEnabled, String family )
	{
		// Math.rint rounds to the nearest whole number with halves to even, so 2.5 gives 2 and 3.5
		// gives 4.
		return PowerBase.maxZAAPs( Math.rint( oldZAAPs ), scp, processor, smtEnabled, family );
	}
	
	private double setNoZIIPs( double oldZIIPs, String scp, String processor, boolean smtEnabled, String family )
	{
		return PowerBase.maxZIIPs( Math.rint( oldZIIPs ), scp, processor, smtEnabled, family );
	}
	
	
	/**
	 * Returns 0 for LPARs that had no CPs and otherwise starts at no less than 1. Dedicated LPARs
	 * are capped at newDedCount. Shared LPARs are capped at newShareCount, or else raised to their
	 * weight entitlement. With newShare 8, weight 30 and weightSum 100 the entitlement is
	 * ceil(2.4) = 3, so an old 2 becomes 3 and an old 12 becomes 8.
	 */
	private double setNoCPsNew( String scp, String processor, boolean smtEnabled, int newShareCount, int newDedCount, int weight, int weightSum, double oldCPs, boolean hd, boolean hardwarePr, String family )
	{
		if( oldCPs == 0.0 )
			return 0;
		// at least one engine
		double newVal = oldCPs;
		int min = 1;
		if( newVal < min )
			newVal = min;

		if( weight == -1 )
		{
			if( newVal > newDedCount )
				newVal = newDedCount;
		}
		else
		{
			if( newVal > newShareCount )
				newVal = newShareCount;
			else
			{
				double entitleVal = Math.ceil( newShareCount * ((double) weight/ weightSum) );
				newVal = newVal < entitleVal ? entitleVal : newVal;
			}
		}		
		return PowerBase.maxCPs( newVal, scp, processor, smtEnabled, family );
	
	}
	
	/**
	 * Same as setNoCPsNew except that shared IFL counts are only capped, never raised to a weight
	 * entitlement.
	 */
	private double setNoCPsNewIFL( String scp, String processor, boolean smtEnabled, int newShareCount, int newDedCount, int weight, int weightSum, double oldCPs, boolean hd, boolean hardwarePr, String family )
	{
		if( oldCPs == 0.0 )
			return 0;
		// at least one engine
		double newVal = oldCPs;
		int min = 1;
		if( newVal < min )
			newVal = min;

		if( weight == -1 )
		{
			if( newVal > newDedCount )
				newVal = newDedCount;
		}
		else
		{
			if( newVal > newShareCount )
				newVal = newShareCount;
		}		
		return PowerBase.maxCPs( newVal, scp, processor, smtEnabled, family );
	
	}
	/**
	 * Does nothing when the current interval already holds the value. A vector that varies across
	 * intervals has only the current interval replaced; otherwise the whole field is set. Values
	 * are truncated by intValue, so 3.7 is stored as 3.
	 */
	private void updateField( String field, Object aValue, Base base )
	{
		if( base.hasField( field ) )
		{
			CPV cpv = base.getVector( field );
			if( cpv.i( data.getInterval() ) == ((Number) aValue).doubleValue() )
				return;
			data.setChanged();
			if( cpv.max() != cpv.min() )
			{
				base.setVector( field, cpv.replace( data.getInterval(), ((Number) aValue ).intValue() ) );
				return;
			}
		}
		base.setInt( field, ((Number) aValue ).intValue() );
		data.setChanged();

	}
	
	/**
	 * Indexes the filtered header array, so visible indexes need no adjustment here.
	 */
	public String getColumnName(int column)
	{
		return( upperHeaders[column] );
	}
		
	public Class<?> getColumnClass(int columnIndex)
	{
		columnIndex = adjustColumn( columnIndex );
		// Types follow the full layout. The three flags are Boolean so that JTable renders them as
		// check boxes.
		switch( columnIndex )
		{
			case 0:
			case 1:
				return( String.class );
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return( Double.class );
			case 7: //pwr save
			case 8: //zoz
				return Boolean.class;
			case 9: //optimized
				return Boolean.class;
			default:
				return( String.class );
		}
		
	}
	
	/**
	 * The name is always editable, while the base row is otherwise read-only. Power save is
	 * editable only when that alternate's model has saving factors. The zAAP column locks when the
	 * row has no zAAPs and ZNZ is set. Other columns before 9 are editable, and optimized and the
	 * result columns never are.
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		columnIndex = adjustColumn( columnIndex );
		if( columnIndex == 1 )//name is always editable
			return true;
		if( orig )
			return false;
		if( columnIndex == 7 ) // pwr saving
		{
			if( data.pms[rowIndex].getLsprProc().powerSavingFactors == null )
				return false;
			return true;
		}
		
		double zaaps = data.topRows[rowIndex].getVector( "ZAAPV" ).i( data.getInterval() );
		if( zaaps == 0.0 )
		{
			if( ! orig && columnIndex == 7 ) //pwr saving
				return data.isZAAPOnZIIP( rowIndex );
			if( ! orig && columnIndex == 3 ) //zaaps
			{
				Base item = orig ? (Base) data.cec : (Base) data.topRows[rowIndex];
				if( item.getBool( "ZNZ" ) ) //no zaaps no zaapoz
					return false;
			}
		}
		if( ! orig && columnIndex < 9 )
			return( true );
		return( false );
	}
	
	/**
	 * Adds an alternate through data.newProc and stores the chosen text as a hardware or software
	 * model, using the same 8-character rule as setValueAt. GCPs come from the dialog, or from the
	 * base when the dialog gives 0, and IFLs always come from the base. After the LPARs are
	 * rescaled, a PowerModel run overwrites both model texts when it can calculate. The method
	 * returns the new row index.
	 */
	public int newRow( SpecifyProcessor1 sp )
	{
		int index = data.newProc();
		String pr = sp.getProcessorText();
		CECG base = data.topRows[index];
		if( pr.length() > 8 && ! pr.endsWith( "_L" )) // names longer than 8 chars, except those ending in _L, are hardware models
		{
			base.setText( "HWCMODV", pr );
			base.setText( "HWIND", "1" );
		}
		else
		{
			base.setText( "CPUMODV", pr );
			base.setText( "CMIND", "1" );
		}
		data.setChanged();
		int newIFLs = (int) data.cec.getVector( "IFLV" ).i(data.getInterval());
		int newGCPs;
		if( sp.getGCPs() == 0 )
			newGCPs = (int) data.cec.getVector( "CPV" ).i(data.getInterval());
		else
			newGCPs = sp.getGCPs();
		base.setInt( "CPV", newGCPs );
		setGCPLparData( base, newGCPs, pr, data.procEditor.getFamily() );
		// IFL LPARs are rescaled only when the base has IFLs.
		if( newIFLs > 0 )
			setIFLLparData( base, newIFLs, pr, data.procEditor.getFamily() );
		PowerModel pm = new PowerModel( data.cc, base, data.getInterval() );
		pm.setFamily( data.procEditor.getFamily() );
		pm.calculate();
		if( pm.isCalculable() )
		{
			String swModel = pm.getLsprProc().softwareModel; 
			String hwModel = pm.getLsprProc().hardwareModel; 
			// A missing model name is stored as the text "null".
			base.setText( "CPUMODV", swModel == null ? "null" : swModel );
			base.setText( "CMIND", "1" );
			base.setText( "HWCMODV", hwModel == null ? "null" : hwModel );
			base.setText( "HWIND", "1" );
		}
		data.setSelectedRow( index );
		data.runPm( index );
		// Tells listeners that the whole table, columns included, may have changed.
		fireTableStructureChanged();
		return( index );
	}
	
	public void reDraw()
	{
		fireTableDataChanged();
	}
	
	/**
	 * Removes the alternate from data, marks the data changed and reports the single removed row.
	 */
	public void deleteRow( int index )
	{
		data.deleteAlt( index );
		data.setChanged();
		fireTableRowsDeleted( index, index );
	}
}
