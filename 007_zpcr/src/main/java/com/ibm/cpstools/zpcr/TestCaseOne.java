/*
 * Checks an LPAR capacity calculation against the expected values in a fixed-column text report.
 * The constructor reads the report once: header rows supply the reference processor, its rating,
 * the host and the expected per-pool values, and the Partition_# row starts reading partition rows
 * into an LPARInputs record and a list of LSPRLPARDetail entries. run() passes the target config
 * and the partition list to LSPRInterface.calculateLPARResults, then sums the computed pool
 * capacities, capacity ratios, reserves and LPAR management times. Each sum is compared with its
 * report value within a tolerance. Every step appends text to one StringBuffer read through
 * getResult(), and isGood() reports whether every check passed.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARInputs;
import com.ibm.cpstools.zpcr.model.LPHost;

import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Parsing happens in the constructor, so run() only calculates and compares; a case whose file
 * could not be opened is marked broken and run() returns at once.
 */
public class TestCaseOne implements Runnable {
 
    static final String copyright()
    { return
        "\n\n" +
        "(C) Copyright IBM Corp. 2002, 2025.\n"+ 
        "\n" 
        ;}
	private LSPRProcessorConfig targetConfig = new LSPRProcessorConfig();
	private List<LSPRLPARDetail> lparDetail = new ArrayList<LSPRLPARDetail>();
	private float gpPool;
	private float zaapPool; 
	private float ziipPool;
	private float iflPool;
	private float icfPool;
	private float gpReserved;
	private float zaapReserved; 
	private float ziipReserved;
	private float iflReserved;
	private float icfReserved;
	private float overAll;
	private float myOverAll;
	private float myGPPool;
	private float myZAAPPool;
	private float myZIIPPool;
	private float myIFLPool;
	private float myICFPool;
	private float myOverAllCapacityRatio;
	/**
	 * Computed LPAR management time as a percent, indexed like lparMgt so that
	 * validCP3KLPARManagementTimeResults can compare the two entry by entry.
	 */
	private float myLPARMgt[][] = new float[5][2];
	private LPARInputs lpIN;
	private float totalCP3KIRDRatios;
	private String refProcessor;
	private String targetProcessor;
	private int gpCPs;
	private int zaapCPs;
	private int ziipCPs;
	private int iflCPs;
	private int icfCPs;
	/**
	 * Tolerance for pool, reserve and capacity-ratio comparisons, derived from the report's
	 * decimal places by setRoundingFactor.
	 */
	private float rounding;
	/**
	 * Expected LPAR management time read from the pool rows: row 0 GP, 1 zAAP, 2 zIIP, 3 IFL, 4
	 * ICF; column 0 is the high value and column 1 the low value.
	 */
	private float lparMgt[][] = new float[5][2];
	private int decimalPlaces;
	private int partitions;
	/**
	 * Running counters handed out to zAAP and zIIP rows that have a nonzero engine count; the
	 * constructor resets both to 0.
	 */
	private int zaapKey = 0;
	private int ziipKey = 900;
	private float sf;
	/**
	 * Fraction of capacity assigned as zAAPUtilization to partitions with zAAPs; stays 1.0 unless
	 * the LPAR Host row carries a parseable percent.
	 */
	private float zaapOffloadPercent = 1.0f;
	private float ziipOffloadPercent = 1.0f;
	/**
	 * Most recent GP, IFL or ICF partition; each zAAP and zIIP row adds its values to this entry
	 * instead of creating its own.
	 */
	private LSPRLPARDetail last_LPDetail;
	
	private int rc;
	private LSPRInterface li;
	private Study study;
	private String fileName;
	private int number;
	private StringBuffer result;
	/**
	 * Set only when the file cannot be opened; run() then does nothing.
	 */
	private boolean broken;
	private boolean isGood;
	/**
	 * Fixed tolerance for LPAR management times, and for the overall total when the rating sf is
	 * 1.0 or less.
	 */
	private float tolerance = 0.0006f;
	private float myGpReserve;
	private float myZaapReserve;
	private float myZiipReserve;
	private float myIflReserve ;
	private float myIcfReserve;

	public TestCaseOne(LSPRInterface li, String fileName, int number) {
		this.li = li;
		this.fileName = fileName;
		this.number = number;
		targetConfig = new LSPRProcessorConfig();
		zaapKey = 0;
		// Overrides the field initializer, so zIIP keys start at 0 like zAAP keys.
		ziipKey = 0;
		zaapOffloadPercent = 1.0f;
		ziipOffloadPercent = 1.0f;
		result = new StringBuffer(2000);
		try {
			// Only an IOException from opening the file is caught below; a malformed number in a
			// Ref-CPU, LPAR Host or Total row throws out of this constructor.
			Scanner src = openTestRunFile(fileName);
			try {
				parseTheFile(src);
			} finally {
				// Closing in finally releases the file even when parsing throws.
				src.close();
			}
		} catch (IOException e) {
			this.broken = true;
			result.append("Processing file ... " + fileName
					+ " input error");
			e.printStackTrace();
		}
	}

	public void run() {
		if (this.broken) {
			return;
		}
		// The study is fetched here, after the constructor has already parsed the file.
		this.study = StartZPCR.getStudy();
		try {
			processTestRun(this.fileName);
			result.append("Processing file ... "
					+ fileName + " complete.  Number "
					+ String.valueOf(number + 1) + "\n");
		} catch (Exception ex) {
			result.append("Processing file ... " + fileName + " input error");
			ex.printStackTrace();
		}

	}

	private Scanner openTestRunFile(String fileName) throws IOException {
		FileReader fin = new FileReader(fileName);
		Scanner src = new Scanner(fin);
		// Each token is one line ending in CR LF or LF CR; a bare LF is not a delimiter, so such a
		// line stays inside the same token.
		src.useDelimiter("\r\n|\n\r");
		return src;
	}

	private void processTestRun(String fileName) {

		// A negative rc makes printCP3KResults add the first configuration message when the
		// comparison fails.
		rc = li.calculateLPARResults(targetConfig, lparDetail);
		// Totals must be computed before printing, because printCP3KResults only compares fields
		// that createCP3KPoolTotals fills.
		createCP3KPoolTotals();
		printCP3KResults( fileName );
		result.append("rc=" + rc + "\n");
	}

	private void parseTheFile(Scanner src) {

		lpIN = new LPARInputs();
		lpIN.study = study;
		
		while (src.hasNext()) {
			String inpBuffer = src.next();
			if (inpBuffer == null)
				break;
			// The pool checks below read columns 20 to 29, so any line of 28 characters or fewer
			// cannot be one of the rows recognised here.
			if (inpBuffer.length() <= 28)
				continue;
			
			// The order of the checks matters: header labels are tested before the pool type
			// column, so a header row is never read as a pool row.
			if (inpBuffer.substring(5, 12).equals("Ref-CPU")) {
				parseRefCPU(inpBuffer);
				continue;
			}
			
			else if (inpBuffer.substring(4, 18).trim().equals("LPAR Host:")) 
			{
				parseLPARHost(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(5, 17).trim().equals("Total")) 
			{
				storeTotalResults(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(20, 29).trim().equals("TRAD")
					|| inpBuffer.substring(20, 29).trim().equals("GP")) 
			{
				storeGPResults(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(20, 29).trim().equals("zAAP")) 
			{
				storeZAAPResults(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(20, 29).trim().equals("zIIP")) 
			{
				storeZIIPResults(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(20, 29).trim().equals("IFL")) 
			{
				storeIFLResults(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(20, 29).trim().equals("ICF")) 
			{
				storeICFResults(inpBuffer);
				continue;
			}
			else if (inpBuffer.substring(3, 16).trim().equals("Partition_#")) 
			{
				// Reads the next partitions lines directly from the scanner, so the LPAR Host row
				// that sets partitions must come before the Partition_# row.
				buildPartitions(src);
				continue;
			}
	
		}
		
		// Needs targetProcessor from an LPAR Host row; it calls trim() on it, so a file without
		// that row throws here.
		buildRefCPU();
	}

	private void printCP3KResults( String fileName ) {
		boolean[] lparmgmt = validCP3KLPARManagementTimeResults();
		// The overall total passes only when it is positive and within rounding (sf above 1.0) or
		// tolerance (otherwise); all pools, reserves, the capacity ratio and all five
		// management-time pairs must also match.
		if (overAll > 0.0f
				&& (Math.abs(overAll - myOverAll )
						<= ( (sf > 1.0f) ? rounding : tolerance) )
				&& (Math.abs(totalCP3KIRDRatios - myOverAllCapacityRatio ) <= rounding )
				&& (Math.abs(gpPool - myGPPool ) <= rounding)
				&& ( Math.abs(zaapPool - myZAAPPool ) <= rounding) 
				&& ( Math.abs(ziipPool - myZIIPPool ) <= rounding) 
				&& ( Math.abs(iflPool - myIFLPool ) <= rounding) 
				&& ( Math.abs(icfPool - myICFPool ) <= rounding)
				&& (Math.abs(gpReserved - myGpReserve) <= rounding)
				&& (Math.abs(zaapReserved - myZaapReserve) <= rounding )
				&& (Math.abs(ziipReserved - myZiipReserve) <= rounding )
				&& (Math.abs(iflReserved - myIflReserve) <= rounding )
				&& (Math.abs(icfReserved - myIcfReserve) <= rounding )
				&& lparmgmt[0]
				&& lparmgmt[1]
				&& lparmgmt[2]
				&& lparmgmt[3]
				&& lparmgmt[4]) {
			// Pass branch: logs every pool and is the only place isGood becomes true.
			for( int i=0;i<lparmgmt.length;i++ )
				displayCP3KLPARManagementTimeResults(" is ok", fileName, i);
			
			result.append("case " + fileName + " is ok GP pool="
					+ gpPool + " my pool=" + myGPPool + "\n");
			result.append("case " + fileName + " is ok zAAP pool="
					+ zaapPool + " my pool=" + myZAAPPool + "\n");
			result.append("case " + fileName + " is ok zIIP pool="
					+ ziipPool + " my pool=" + myZIIPPool + "\n");
			result.append("case " + fileName + " is ok IFL pool="
					+ iflPool + " my pool=" + myIFLPool + "\n");
			result.append("case " + fileName + " is ok ICF pool="
					+ icfPool + " my pool=" + myICFPool + "\n");
			result.append("case " + fileName + " is ok overall CP3K IRD Capacity Ratio" 
					+ myOverAllCapacityRatio + "\n");
			result.append("case " + fileName + " is ok over all result "
					+ overAll + " my overall " + myOverAll
					+ "\n");
			isGood = true;
		}
		else {
			// Failure branch: each check is re-evaluated and tagged correct or incorrect on its
			// own, so the log shows which values differ.
			String[] res = { "correct", "incorrect" };
			for( int i=0;i<lparmgmt.length;i++ ) {
				String tRes = res[ (lparmgmt[i]) ? 0 : 1 ];
				displayCP3KLPARManagementTimeResults(" is " 
						+ tRes, fileName, i);
			}
			String tRes = res[ ( Math.abs(overAll - myOverAll )
					<= ( (sf > 1.0f) ? rounding : tolerance) ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " over all result " + overAll + " my result "
					+ myOverAll + "\n");
			tRes = res[ ( Math.abs(gpPool - myGPPool ) <= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " GP pool=" + gpPool + " my pool=" + myGPPool
					+ "\n");
			tRes = res[ ( Math.abs(zaapPool - myZAAPPool ) <= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " zAAP pool=" + zaapPool + " my pool="
					+ myZAAPPool + "\n");
			tRes = res[ ( Math.abs(ziipPool - myZIIPPool ) <= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " zIIP pool=" + ziipPool + " my pool="
					+ myZIIPPool + "\n");
			tRes = res[ ( Math.abs(iflPool - myIFLPool ) <= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " IFL pool=" + iflPool + " my pool="
					+ myIFLPool + "\n");
			tRes = res[ ( Math.abs(icfPool - myICFPool ) <= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " ICF pool=" + icfPool + " my pool="
					+ myICFPool + "\n");
			tRes = res[ ( Math.abs(gpReserved - myGpReserve)
					<= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " GP reserve=" + gpReserved + " my pool="
					+ myGpReserve + "\n");
			tRes = res[ ( Math.abs(zaapReserved - myZaapReserve)
					<= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " zAAP reserve=" + zaapReserved + " my pool="
					+ myZaapReserve + "\n");
			tRes = res[ ( Math.abs(ziipReserved - myZiipReserve)
					<= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " zIIP reserve=" + ziipReserved + " my pool="
					+ myZiipReserve + "\n");
			tRes = res[ ( Math.abs(iflReserved - myIflReserve)
					<= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " IFL reserve=" + iflReserved + " my pool="
					+ myIflReserve + "\n");
			tRes = res[ ( Math.abs(icfReserved - myIcfReserve)
					<= rounding ) ? 0 : 1 ];
			result.append("case " + fileName + " is " + tRes
					+ " ICF reserve=" + icfReserved + " my pool="
					+ myIcfReserve + "\n");
			tRes = res[ Math.abs( totalCP3KIRDRatios - myOverAllCapacityRatio )
			            <= rounding ? 0 : 1];
			result.append("case " + fileName + " is " + tRes 
					+ " overall CP3K IRD Capacity Ratio " 
					+ totalCP3KIRDRatios + " my result " 
					+ myOverAllCapacityRatio + "\n");
			// The first configuration message is shown only when the calculation returned a
			// negative rc and left messages.
			if (rc < 0 && targetConfig.lparConfigurationMessages != null) {
				result.append("ERROR: rc=" + rc + " " +  targetConfig.lparConfigurationMessages[0] + "\n");
			}
			result.append("Processing file ... " + fileName + "\n");
		}
	}

	private void buildRefCPU() {

		lpIN.siReferenceProcessor = refProcessor;
		lpIN.siRating = sf;
		lpIN.targetProcessor = targetProcessor.trim();
		lpIN.actualTargetProcessor = targetProcessor.trim();
		lpIN.traditionalCPs = gpCPs;
		lpIN.zaaps = zaapCPs;
		lpIN.ziips = ziipCPs;
		lpIN.ifls = iflCPs;
		lpIN.icfs = icfCPs;

		dumpStats();
	}
	

	// -------------------------------------------------- 
	// routines to handle the 
	// output  rows of a report
	// -------------------------------------------------- 
	
	private void storeTotalResults(String inpBuffer) {
		// The Total row holds the expected overall value at columns 54 to 66, the decimal places
		// at 119 to 124, and the overall capacity ratio from column 147 to the end of the line.
		overAll = Float.parseFloat(inpBuffer.substring(54, 66).trim());
		decimalPlaces = Integer.parseInt(inpBuffer.substring(119, 124)
				.trim());
		totalCP3KIRDRatios = Float.parseFloat( 
				inpBuffer
				.substring(147, inpBuffer.length())
				.trim());
		
		
		// setRoundingFactor uses sf, so the Ref-CPU row must precede the Total row; initialize
		// uses partitions, so the LPAR Host row must also precede it, and both must come before
		// the partition rows that write lpIN entries by index.
		setRoundingFactor();
		lpIN.initialize(partitions);
	}

	private void storeGPResults(String inpBuffer) {
		try {
			// Column layout shared by all pool rows: engine count from column 39, pool value 54 to
			// 65, reserve 69 to 80, management high 85 to 91 and low 101 to 107. Any field that is
			// blank, short or unparseable becomes 0.
			gpCPs = Integer.parseInt(inpBuffer.substring(39, 45).trim());
		} catch (Exception ex) {
			gpCPs = 0;
		}
		try {
			gpPool = Float.parseFloat(inpBuffer.substring(54, 65).trim());

		} catch (Exception ex) {
			gpPool = 0.0f;
		}
		try {
			gpReserved = Float.parseFloat(inpBuffer.substring(69, 80).trim());
		} catch (Exception ex) {
			gpReserved = 0.0f;
		}
		try {
			// One try covers both management values, so a failure in either sets both to 0.
			lparMgt[0][0] = Float.parseFloat(inpBuffer.substring(85, 91)
					.trim());
			lparMgt[0][1] = Float.parseFloat(inpBuffer.substring(101, 107)
					.trim());
		} catch (Exception ex) {
			lparMgt[0][0] = 0.0f;
			lparMgt[0][1] = 0.0f;
		}
		// The engine count parsed from the report row also becomes the calculation's configured
		// count for this pool.
		targetConfig.generalPurposeCPs = gpCPs;
	}
	
	private void storeZAAPResults(String inpBuffer) {
		try {
			// The zAAP count field is read up to column 50, wider than the other pool rows.
			zaapCPs = Integer.parseInt(inpBuffer.substring(39, 50).trim());
		} catch (Exception ex) {
			zaapCPs = 0;
		}
		try {
			zaapPool = Float.parseFloat(inpBuffer.substring(54, 65).trim());
		} catch (Exception ex) {
			zaapPool = 0.0f;
		}
		try {
			zaapReserved = Float.parseFloat(inpBuffer.substring(69, 80)
					.trim());
		} catch (Exception ex) {
			zaapReserved = 0.0f;
		}
		try {
			lparMgt[1][0] = Float.parseFloat(inpBuffer.substring(85, 91)
					.trim());
			lparMgt[1][1] = Float.parseFloat(inpBuffer.substring(101, 107)
					.trim());
		} catch (Exception ex) {
			lparMgt[1][0] = 0.0f;
			lparMgt[1][1] = 0.0f;
		}
		targetConfig.zAAPs = zaapCPs;
	}
	
	private void storeZIIPResults(String inpBuffer) {
		
		try {
			ziipCPs = Integer.parseInt(inpBuffer.substring(39, 44).trim());
		} catch (Exception ex) {
			ziipCPs = 0;
		}
		try {
			ziipPool = Float.parseFloat(inpBuffer.substring(54, 65).trim());
		} catch (Exception ex) {
			ziipPool = 0.0f;
		}
		try {
			ziipReserved = Float.parseFloat(inpBuffer.substring(69, 80)
					.trim());
		} catch (Exception ex) {
			ziipReserved = 0.0f;
		}
		try {
			lparMgt[2][0] = Float.parseFloat(inpBuffer.substring(85, 91)
					.trim());
			lparMgt[2][1] = Float.parseFloat(inpBuffer.substring(101, 107)
					.trim());
		} catch (Exception ex) {
			lparMgt[2][0] = 0.0f;
			lparMgt[2][1] = 0.0f;
		}
		
		targetConfig.zIIPs = ziipCPs;
	}
	
	private void storeIFLResults(String inpBuffer) {
		
		try {
			iflCPs = Integer.parseInt(inpBuffer.substring(39, 44).trim());
		} catch (Exception ex) {
			iflCPs = 0;
		}
		try {
			iflPool = Float.parseFloat(inpBuffer.substring(54, 65).trim());
		} catch (Exception ex) {
			iflPool = 0.0f;
		}
		try {
			iflReserved =

			Float.parseFloat(inpBuffer.substring(69, 80).trim());
		} catch (Exception ex) {
			iflReserved = 0.0f;
		}
		try {
			lparMgt[3][0] = Float.parseFloat(inpBuffer.substring(85, 91)
					.trim());
			lparMgt[3][1] = Float.parseFloat(inpBuffer.substring(101, 107)
					.trim());
		} catch (Exception ex) {
			lparMgt[3][0] = 0.0f;
			lparMgt[3][1] = 0.0f;
		}
		targetConfig.ifls = iflCPs;
	}
	
	private void storeICFResults(String inpBuffer) {
		try {
			icfCPs = Integer.parseInt(inpBuffer.substring(39, 44).trim());
		} catch (Exception ex) {
			icfCPs = 0;
		}
		try {
			icfPool = Float.parseFloat(inpBuffer.substring(54, 65).trim());
		} catch (Exception ex) {
			icfPool = 0.0f;
		}
		try {
			icfReserved = Float.parseFloat(inpBuffer.substring(69, 80)
					.trim());
		} catch (Exception ex) {
			icfReserved = 0.0f;
		}
		try {
			lparMgt[4][0] = Float.parseFloat(inpBuffer.substring(85, 91)
					.trim());
			lparMgt[4][1] = Float.parseFloat(inpBuffer.substring(101, 107)
					.trim());
		} catch (Exception ex) {
			lparMgt[4][0] = 0.0f;
			lparMgt[4][1] = 0.0f;
		}
		targetConfig.icfs = icfCPs;
	}
		
	private void parseRefCPU(String inpBuffer) {
		// Reference processor at columns 20 to 32 and its rating sf at 37 to 47; the rating parse
		// is not guarded.
		refProcessor = inpBuffer.substring(20, 32).trim();
		sf = Float.parseFloat(inpBuffer.substring(37, 47).trim());
	}

	private void parseLPARHost(String inpBuffer) {
		targetProcessor = inpBuffer.substring(20, 41).trim();			
		// Lines longer than 100 characters carry a power-savings flag after the partition count;
		// shorter lines hold the partition count from column 89 to the end.
		if (inpBuffer.length() > 100) {
			partitions = Integer.parseInt(inpBuffer.substring(89, 93)
					.trim());
			// Power savings is on only when the field at column 100 is exactly "1"; the field ends
			// at 104, or at the line end if that comes first.
			lpIN.powerSavingsView = (inpBuffer.substring(100,
					inpBuffer.length() > 103 ? 104 : inpBuffer.length()).trim()
					.equals("1")) ? true : false;
		} else {
			partitions = Integer.parseInt(inpBuffer.substring(89, inpBuffer.length())
					.trim());
		} 
		if (inpBuffer.length() > 140) {
			try {
				// The report gives a percent, so "75" becomes 0.75; if the field cannot be parsed
				// the value resets to 1.0.
				zaapOffloadPercent = 0.01f*CFloat.toFloat(inpBuffer.substring(130, 138).trim());
				result.append("zaap offload percent= "+zaapOffloadPercent+"\n");
			} catch (Exception ex) {
				zaapOffloadPercent = 1.0f;
			}
		}
		if (inpBuffer.length() > 145) {
			try {
				// The zIIP percent runs from column 141 to the end of the line and is scaled to a
				// fraction like the zAAP percent.
				ziipOffloadPercent = 0.01f*CFloat.toFloat(inpBuffer.substring(141,inpBuffer.length()).trim());
				result.append("ziip offload percent= "+ziipOffloadPercent+"\n");
			} catch (Exception ex) {
				ziipOffloadPercent = 1.0f;
			}
		}
		
		lpIN.partitions = partitions;
		// Called last so that buildTargetConfig sees the powerSavingsView value set above.
		buildTargetConfig( targetProcessor );
	}
	
	// -------------------------------------------------- 
	// validation routines to compare ZPCR against CP3k  
	// output  
	// -------------------------------------------------- 

	public boolean isGood() { return isGood; }
	
	public Double getScalingFactor() { return (double)sf; }
	
	public String getReferenceProcessor() { return refProcessor; }
	
	/**
	 * Entries left false mean that pool's high or low time differs by more than the fixed
	 * tolerance; it does not use rounding.
	 */
	private boolean[] validCP3KLPARManagementTimeResults() {
		boolean[] rc = new boolean[5];
		
		for( int i=0;i<lparMgt.length;i++ ) {
			if ((Math.abs(lparMgt[i][0] - myLPARMgt[i][0]) <= 
					tolerance)
	&& (Math.abs(lparMgt[i][1] - myLPARMgt[i][1]) <= 
	    tolerance)) {
				rc[i]=true;
				}
		}
		return rc;
	}


	private void setRoundingFactor() {
		StringBuffer str = new StringBuffer();
		// With a rating above 1.0 two fewer decimals are required: decimalPlaces 3 and sf 1.0
		// build ".0005f" giving 0.0005, while sf 2.5 builds ".05f" giving 0.05. If dp is 0 or less
		// the string is ".5f" giving 0.5.
		int dp = (sf > 1.0f) ? decimalPlaces - 2 : decimalPlaces;
		str.append(".");
		for (int i = 0; i < dp; i++)
			str.append("0");
		str.append("5f");
		// Float.parseFloat accepts the trailing f type suffix.
		rounding = Float.parseFloat(str.toString());
	}

	private void displayCP3KLPARManagementTimeResults(String results, String fileName, int index) {
		result.append("case " + fileName + results
				+ " LPAR Management Time high="
				+ lparMgt[index][0] + " my LPAR time high=" + myLPARMgt[index][0]
				+ " LPAR Management Time low="
				+ lparMgt[index][1] + " my LPAR time low=" + myLPARMgt[index][1]
				+ "\n");
	}

	private void createCP3KPoolTotals() {
		// Every sum is reset first, so calling this again does not add onto earlier results.
		myOverAll = 0.0f;
		myGPPool = 0.0f;
		myGpReserve = 0.0f;
		myZAAPPool = 0.0f;
		myZaapReserve = 0.0f;
		myZIIPPool = 0.0f;
		myZiipReserve = 0.0f;
		myIFLPool = 0.0f;
		myIflReserve = 0.0f;
		myICFPool = 0.0f;
		myIcfReserve = 0.0f;
		myOverAllCapacityRatio = 0.0f;
		
		for( int i=0;i<5;i++ ) { 
			myLPARMgt[i][0] = 0.0f;
			myLPARMgt[i][1] = 0.0f;
		}

		for (LSPRLPARDetail lpDetail : lparDetail) {
			// The overall total adds each partition's base, zAAP and zIIP values at index 0 of
			// their ITRR arrays.
			myOverAll += lpDetail.itrrs[0];
			myOverAll += lpDetail.zAAPITRRs[0];
			myOverAll += lpDetail.zIIPITRRs[0];
			// The base ITRR counts toward a pool only when the partition has engines of that type;
			// zAAP and zIIP values are added without such a check.
			myGPPool += (lpDetail.CPs > 0.0) ? lpDetail.itrrs[0] : 0.0;
			myZAAPPool += lpDetail.zAAPITRRs[0];
			myZIIPPool += lpDetail.zIIPITRRs[0];
			myIFLPool += (lpDetail.IFLs > 0.0) ? lpDetail.itrrs[0] : 0.0;
			myICFPool += (lpDetail.ICFs > 0.0) ? lpDetail.itrrs[0] : 0.0;
			myOverAllCapacityRatio += lpDetail.cp3kIRDCapacityRatio;
			myOverAllCapacityRatio += lpDetail.cp3kIRDCapacityRatiozAAP;
			myOverAllCapacityRatio += lpDetail.cp3kIRDCapacityRatiozIIP;
		}

		// Estimates are fractions scaled to percent to match the report, so 0.0123 becomes 1.23;
		// negative estimates count as 0.
		myLPARMgt[0][0] += (targetConfig.estimatedGPLPARManagementUtilization[0] >= 0.0) ? targetConfig.estimatedGPLPARManagementUtilization[0]*100.0 : 0.0f;
		myLPARMgt[0][1] += (targetConfig.estimatedGPLPARManagementUtilization[1] >= 0.0) ? targetConfig.estimatedGPLPARManagementUtilization[1]*100.0 : 0.0f;
		myLPARMgt[1][0] += (targetConfig.estimatedZAAPLPARManagementUtilization[0] >= 0.0) ? targetConfig.estimatedZAAPLPARManagementUtilization[0]*100.0 : 0.0f;
		myLPARMgt[1][1] += (targetConfig.estimatedZAAPLPARManagementUtilization[1] >= 0.0) ? targetConfig.estimatedZAAPLPARManagementUtilization[1]*100.0 : 0.0f;
		myLPARMgt[2][0] += (targetConfig.estimatedZIIPLPARManagementUtilization[0] >= 0.0) ? targetConfig.estimatedZIIPLPARManagementUtilization[0]*100.0 : 0.0f;
		myLPARMgt[2][1] += (targetConfig.estimatedZIIPLPARManagementUtilization[1] >= 0.0) ? targetConfig.estimatedZIIPLPARManagementUtilization[1]*100.0 : 0.0f;
		myLPARMgt[3][0] += (targetConfig.estimatedIFLLPARManagementUtilization[0] >= 0.0) ? targetConfig.estimatedIFLLPARManagementUtilization[0]*100.0 : 0.0f;
		myLPARMgt[3][1] += (targetConfig.estimatedIFLLPARManagementUtilization[1] >= 0.0) ? targetConfig.estimatedIFLLPARManagementUtilization[1]*100.0 : 0.0f;
		myLPARMgt[4][0] += (targetConfig.estimatedICFLPARManagementUtilization[0] >= 0.0) ? targetConfig.estimatedICFLPARManagementUtilization[0]*100.0 : 0.0f;
		myLPARMgt[4][1] += (targetConfig.estimatedICFLPARManagementUtilization[1] >= 0.0) ? targetConfig.estimatedICFLPARManagementUtilization[1]*100.0 : 0.0f;
		// Reserves are copied from the configuration, not summed per partition.
		myGpReserve = targetConfig.gpReservedItrr;
		myZaapReserve = targetConfig.zaapReservedItrr;
		myZiipReserve = targetConfig.ziipReservedItrr;
		myIflReserve = targetConfig.iflReservedItrr;
		myIcfReserve = targetConfig.icfReservedItrr;
	}

	private void buildPartitions( Scanner src ) {
		
		// Clear the lparDetail list so there's no old inputs.
		lparDetail.clear();
		
		String inpBuffer;
		int currentPartition = 0;
		// partitions counts every partition row, including zAAP and zIIP rows, and next() throws
		// if the file ends first.
		for (int i = 0; i < partitions; i++) {
			inpBuffer = src.next();
			// Only base rows advance the index: rows GP, zIIP, IFL get elements 0, 1 and 1, return
			// 1, 0 and 1, and leave currentPartition at 2.
			currentPartition += buildLPARDetail(inpBuffer, currentPartition);
		}
	}

	private void dumpStats() {

		result.append("ref cpu = " + lpIN.siReferenceProcessor + " capacity ="
				+ lpIN.siRating + "\n");
		result.append("target processor = "
				+ lpIN.targetProcessor + "\n");
		result.append("GP cps=" + lpIN.traditionalCPs
				+ " zAAPs=" + lpIN.zaaps + " zIIPs=" + lpIN.ziips
				+ " ifls=" + lpIN.ifls + " ICFs=" + lpIN.icfs + "\n");
		result.append("partitions = " + lpIN.partitions + "\n");
		result.append("power saving view = "
				+ lpIN.powerSavingsView + "\n");
	}

	private void buildTargetConfig( String targetProcessor ) {

		targetConfig.targetProcessor = targetProcessor;
		targetConfig.cecProcessor = targetProcessor;
		
		if (lpIN.powerSavingsView) {
			String familyKey = LPHost.getFamilyKey(targetProcessor);
			int[] powerSavingsFactors = (FamilyKeys
					.powerSavingModeSupported(familyKey)) ? 
							FamilyKeys.powerSavingFactors(familyKey) : null;
			targetConfig.capacityAdjustmentIndicator = (FamilyKeys
					.powerSavingModeSupported(familyKey)) ? 
							powerSavingsFactors[0] : 0;
		} else {
			targetConfig.capacityAdjustmentIndicator = 0;
		}
	}

	// GP, IFL and ICF rows start a new partition; zAAP and zIIP rows
	// extend the previously built partition and return 0.
	private int buildLPARDetail(String inpBuffer, int element) {
		// The partition type is read from columns 22 to 28; an unrecognised label counts as GP.
		int type = translatePartitionType(inpBuffer.substring(22, 28).trim());

		LSPRLPARDetail lpDetail;
		
		if (type == 0 || type == 1 || type == 2) {
			lpDetail = new LSPRLPARDetail();
			last_LPDetail = lpDetail;
			
		// An "S" in columns 16 to 19 turns on SRB boost for this base partition.
		lpIN.srbSpeedBoostEnabled[element] = (inpBuffer.substring(16, 19).trim().toUpperCase().equals("S")) ? true : false;
			
			lpIN.type[element] = type;
			lpIN.scp[element] = inpBuffer.substring(46, 63).trim();
			lpIN.workloadName[element] = inpBuffer.substring(60, 79).trim();
			lpIN.lpMode[element] = translateMode(inpBuffer.substring(80, 90)
					.trim());
			String smt = inpBuffer.substring(90, 100).trim();
			// The flag is assigned inside the condition: a non-empty SMT field enables the
			// benefit, stored as the parsed percent times 100.
			if (lpIN.smtBenefitEnabled[element] = !("".equals(smt))) {
				try {
					lpIN.smtBenefit[element] = 100.0f * CPercent.toFloat(smt);
				} catch (ParseException e) {
					e.printStackTrace();
					// An SMT value that CPercent cannot parse ends the whole process with status
					// 16.
					System.exit(16);
				}
			}
			lpIN.numberOfLCPs[element] = Integer.parseInt(inpBuffer
					.substring(104, 107).trim());
			lpIN.parentKey[element] = -1;
			lpIN.iflKey[element] = -1;
			try {
				lpIN.weight[element] = Integer.parseInt(inpBuffer.substring(
						113, 118).trim());
			} catch (Exception e) {
				// A blank or non-numeric weight defaults to 100.
				lpIN.weight[element] = 100;
			}
			lpIN.capping[element] = false;
			lpIN.absCapping[element] = 0.0f;
			// The capping field runs from column 123 up to 130 or the line end. A leading X means
			// hard capping and, when longer than two characters, the first two are dropped, so "X
			// 2.5" gives hard capping with absolute cap 2.5.
			String cap = inpBuffer.substring(123, Math.min(130, inpBuffer.length())).trim();
			if (cap.length() > 0) {
				if (cap.charAt(0) == 'X') {
					lpIN.capping[element] = true;
					if (cap.length() > 2)
						cap = cap.substring(2);
				}
			}
			if (cap.length() > 0)
				lpIN.absCapping[element] = translateABSCapping(cap);
			lpIN.zaapKey[element] = -1;
			lpIN.ziipKey[element] = -1;
			lpDetail.name = "PART" + element;
			lpDetail.scp = lpIN.scp[element];
			lpDetail.workloadName = lpIN.workloadName[element];
			lpDetail.lpMode = lpIN.lpMode[element];
			lpDetail.weight = lpIN.weight[element];

			// Using SMT Benefit Override
			if (lpIN.smtBenefitEnabled[element]) {
				lpDetail.iflSmtBenefit = lpIN.smtBenefit[element];
			}

			// Only the engine count and capping fields of this partition's own type are filled in.
			switch (lpIN.type[element]) {
			case 0: // CP
				lpDetail.CPs = lpIN.numberOfLCPs[element];
				lpDetail.gcpHardCapping = lpIN.capping[element];
				lpDetail.absGCPCapping = lpIN.absCapping[element];
				break;
			case 1: // IFL
				lpDetail.IFLs = lpIN.numberOfLCPs[element];
				lpDetail.iflHardCapping = lpIN.capping[element];
				lpDetail.absIflCapping = lpIN.absCapping[element];
				break;
			case 2: // ICF
				lpDetail.ICFs = lpIN.numberOfLCPs[element];
				lpDetail.icfHardCapping = lpIN.capping[element];
				lpDetail.absIcfCapping = lpIN.absCapping[element];
				break;
			}

			// Boost type 2 and class 1 mark the S flag; a later zIIP row flagged Z adds 1 to the
			// type.
			if (lpIN.srbSpeedBoostEnabled[element]) {
				lpDetail.srBoostType = 2;
				lpDetail.srBoostClass = 1;
			}

			lpDetail.includeInStudy = true;

			lparDetail.add(lpDetail);
			return 1;
		} else if (type == 3) {
			// zAAP rows require a preceding GP, IFL or ICF row in the same block, since
			// last_LPDetail is used without a null check.
			last_LPDetail.zAAPLPMode = last_LPDetail.lpMode;
			int noZAAPs = Integer.parseInt(inpBuffer.substring(104, 107)
					.trim());
			// A key is handed out only when the row has zAAP engines, so rows with a zero count
			// consume none.
			if (noZAAPs > 0) {
				lpIN.parentKey[element] = -1;
				lpIN.zaapKey[element] = zaapKey;
				zaapKey++;
			}
			try {
				last_LPDetail.zAAPWeight = Integer.parseInt(inpBuffer.substring(
						113, 118).trim());
			} catch (Exception e) {
				last_LPDetail.zAAPWeight =  100;
			}
			last_LPDetail.zAAPHardCapping = false;
			last_LPDetail.absZAAPCapping = 0.0f;
			String cap = inpBuffer.substring(123, Math.min(130, inpBuffer.length())).trim();
			if (cap.length() > 0) {
				if (cap.charAt(0) == 'X') {
					last_LPDetail.zAAPHardCapping = true;
					if (cap.length() > 2)
						cap = cap.substring(2);
				}
			}
			if (cap.length() > 0)
				last_LPDetail.absZAAPCapping = translateABSCapping(cap);
			
			last_LPDetail.zAAPs = noZAAPs;
			
			// The offload fraction from the LPAR Host row applies only when the partition really
			// has zAAPs.
			if ( last_LPDetail.zAAPs > 0.0 ) {
				last_LPDetail.zAAPUtilization = zaapOffloadPercent;
			}
			
			return 0;
		} else if (type == 4) { 
			
			// A "Z" in columns 16 to 19 requests the zIIP SRB boost.
			lpIN.srbzIIPBoostEnabled[element] = (inpBuffer.substring(16, 19).trim().toUpperCase().equals("Z")) ? true : false;
			last_LPDetail.zIIPLPMode = last_LPDetail.lpMode;
			int noZIIPs =
			Integer.parseInt(inpBuffer.substring(104, 107).trim());
			if (noZIIPs > 0) {
			lpIN.parentKey[element] = -1;
			lpIN.ziipKey[element] = ziipKey;
			ziipKey++;
			}
			try {
				last_LPDetail.zIIPWeight =
				Integer.parseInt(inpBuffer.substring(113, 118).trim());
			} catch (Exception e) {
			last_LPDetail.zIIPWeight = 100;
			}
			last_LPDetail.zIIPHardCapping = false;
			last_LPDetail.absZIIPCapping = 0.0f;
			String cap = inpBuffer.substring (123, Math.min(130, inpBuffer.length())).trim();
			if (cap.length() > 0) {
			if (cap.charAt(0) == 'X') {
			last_LPDetail.zIIPHardCapping = true;
			 if (cap.length() > 2)
			   cap = cap.substring(2);
			 }
		   }
		   if (cap.length() > 0)
		     last_LPDetail.absZIIPCapping =
		     translateABSCapping(cap);
		   last_LPDetail.zIIPs = noZIIPs;
		   if ( last_LPDetail.zIIPs > 0.0 ) {
		   last_LPDetail.zIIPUtilization =
		    ziipOffloadPercent;
		   }
		   // Using SRB Boost Override
		   if (lpIN.srbzIIPBoostEnabled[element]) {
		     // Added to whatever type the base row set, so a base row flagged S with a zIIP row
		     // flagged Z gives type 3.
		     last_LPDetail.srBoostType =
			           last_LPDetail.srBoostType + 1;
        		   last_LPDetail.srBoostClass =1;
        		   }
							
		   // Using SMT Benefit Override
        String smt = inpBuffer.substring(90, 100).trim();
        // Unlike the base row, the flag is only ever switched on here, never cleared by an empty
        // field.
        if (!("".equals(smt))){
        try {
        lpIN.smtBenefit[element] =
        100.0f *CPercent.toFloat(smt);
        } catch (ParseException e)
        {
        e.printStackTrace();
        System.exit(16);
         }
         lpIN.smtBenefitEnabled[element]=true;
         }
    
          // Whenever the flag is set for this element, the zIIP SMT benefit is copied to the base
          // partition entry.
          if (lpIN.smtBenefitEnabled[element]) {
          last_LPDetail.zIIPSmtBenefit =
          lpIN.smtBenefit[element];
          }
          return 0;
           } else {
           return 0;
         }
	}

	private int translateMode(String mode) {
		// Only the exact text SHR maps to 1; anything else, including an empty field, maps to 0.
		return (mode.equals("SHR")) ? 1 : 0;
	}

	private float translateABSCapping(String absCap) {
 		try {
			float nABSCap = Float.parseFloat(absCap);
			// Negative or non-numeric caps, such as a lone "X", become 0.
			return (nABSCap > 0.0) ? nABSCap : 0.0f;
		} catch (Exception ex) {
			return 0.0f;
		}
	}

	private int translatePartitionType(String type) {
		// The default 0 makes an unknown label behave as GP, so buildLPARDetail creates a new
		// partition for it.
		int partitionType = 0;
		if (type.contentEquals("GP")) {
			partitionType = 0;
		} else if (type.equals("IFL")) {
			partitionType = 1;
		} else if (type.equals("ICF")) {
			partitionType = 2;
		} else if (type.equals("zAAP")) {
			partitionType = 3;
		} 
		else if (type.equals("zIIP")) 
		{
			partitionType = 4;
		}
		
		return partitionType;
	}

	/**
	 * Returns the live buffer, so text appended later by run() shows up in it.
	 */
	public StringBuffer getResult() {
		return result;
	}

}
