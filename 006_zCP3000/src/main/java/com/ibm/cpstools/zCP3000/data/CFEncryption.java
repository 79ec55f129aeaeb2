/*
 * Estimates, for one CPC, the general-purpose CPU time that encryption and decryption of coupling
 * facility structure data would cost, split by whether each interval's structure is encrypted.
 * Each constructor classifies every interval's machine type, picking a row of the cost tables and
 * a scaling factor. getCPUTime then walks the CF structures of the enclosing EDF, adds up the
 * costs from the CFE counts of systems on this CPC, and fills the per-CF, per-structure maps. It
 * returns the totals as fractions of GCP capacity. The map getters and getSysidsWith744Fields only
 * have data after getCPUTime has run.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class CFEncryption {
	
	public static final int Expire_Year = 2099;
	public static final int Expire_Month = 12;
	public static final int Expire_Day = 1;

	double[] sizes = {64,256, 1_024,4_096, 65_536, 1_048_576};

	/**
	 * Rows are indexed by the cpuTypes value set in getCPUTypeAndFactor; decrypts below uses the
	 * same layout. Column 0 is multiplied by adjunct counts, column 1 by bytes transferred and
	 * column 2 by the number of data operations.
	 */
	double[][] encrypts =  {	// encrypt enc		data transfer enc		startup
		{2.3568e-07,1.39e-09,7.312e-08},  // ZEC12
		{2.0773e-07,7.2e-10, 9.969e-08},  // z13
		{1.6281e-07,2.9e-10, 1.0661e-07},	  // z14
		{1.6281e-07,2.9e-10, 1.0661e-07},	  // z15
		{1.6281e-07,2.9e-10, 1.0661e-07},	  // z16
		{1.6281e-07,2.9e-10, 1.0661e-07}};

	//Z15 and Z16 of similar speed numbers to Z14,

	double[][] decrypts = {	// decrypt dec		data transfer dec		startup
		{3.7785e-07, 1.17e-09, 2.4408e-07},		//ZEC12
		{3.3304e-07, 6.00E-10, 2.0724e-07},		//z13
		{2.0317e-07, 1.70E-10, 1.7110e-07},		//z14
		{2.0317e-07, 1.70E-10, 1.7110e-07},		//z15
		{2.0317e-07, 1.70E-10, 1.7110e-07},		//z16
		{2.0317e-07, 1.70E-10, 1.7110e-07}};
	
	/**
	 * One entry per interval, the same length as durs; -1 marks an unmatched machine type that the
	 * per-interval helpers skip.
	 */
	private int[] cpuTypes;
	/**
	 * Per interval, the generation's EncryptMIPSConst default divided by GCP MIPS per CP, which
	 * scales the table costs to this machine.
	 */
	private CPV		factorsCPV;
	/**
	 * These stay true only if every interval matched that one generation. If any is true,
	 * getCPUTime applies row cpuTypes[0] to all intervals; otherwise it uses the per-interval
	 * helpers.
	 */
	private boolean allz13;
	private boolean allz14;
	private boolean allz15;
	private boolean allz16;
	private boolean allz17;
	private boolean allEC12;
	private boolean areUnsupportedCPUs;
	private boolean allUnsupported;
	/**
	 * Both start true and are cleared by getCPUTime from the SENCV vectors it reads.
	 */
	private boolean allEncrypted = true;
	private boolean noneEncrypted = true;

	/**
	 * Keyed by CF name, then structure name; getCPUTime adds a CF key only when its inner map is
	 * non-empty.
	 */
	private Map<String,Map<String,CPV>> cfAndStructuresAndTimesEnc = new HashMap<String,Map<String,CPV>>();
	private Map<String,Map<String,CPV>> cfAndStructuresAndTimesNot = new HashMap<String,Map<String,CPV>>();
	private Map<String,Map<String,CPV>> cfAndStructuresAndEncryptionState = new HashMap<String,Map<String,CPV>>();
	private Map<String,Map<String,CPV>> cfAndStructuresAndDataTransfered = new HashMap<String,Map<String,CPV>>();
	private Map<String,Map<String,CPV>> cfAndStructuresPercentSynchronous = new HashMap<String,Map<String,CPV>>();
	private Map<String,Map<String,CPV>> cfAndStructuresRate = new HashMap<String,Map<String,CPV>>();

	private Map<String,Map<String,String>> cfAndStructuresAndType = new HashMap<String,Map<String,String>>();
	
	private StrV	cpu;
	private String	cpuAsString;
	private CPV 	gcps;
	private CPV 	durs;
	private CECG	cec;
	private MIPSAndPUs mp;
	private HashSet<String> sysesWithData;

	/**
	 * The processor type for each interval is read from mp's software processor vector.
	 */
	public CFEncryption(CECG c, CPV durs, MIPSAndPUs mp) {
		this.gcps = c.getVector("CPV");
		this.durs = durs;
		this.cec = c;
		this.mp = mp;
		this.cpu = mp.getSoftwareProcessor();
		getCPUTypeAndFactor();
	}

	/**
	 * cpu stays null, so getCPUTypeAndFactor applies proc to every interval.
	 */
	public CFEncryption(CECG c, CPV durs, String proc) {
		this.gcps = c.getVector("CPV");
		this.durs = durs;
		this.cec = c;
		this.cpuAsString = proc;
		getCPUTypeAndFactor();
	}

	/**
	 * Stops at the first CFE that carries either an SWECV or an SRECV field.
	 */
	public static boolean isCPCDataForCFEncryption(CEC cec) {
		boolean rtn = false;
		@SuppressWarnings("rawtypes")
		Iterator i = cec.getSubSegmentList(CFE.class).iterator();
		while (!rtn && i.hasNext()) {
			CFE cfe = (CFE) i.next();
			if (cfe.hasField("SWECV") || cfe.hasField("SRECV")) {
				rtn = true;
				break;
			}
		}
		return rtn;
	}
	
	/**
	 * Only counts a CFE if its SYS value equals the sysid of a connection whose system sits under
	 * the CEC with the given CECID.
	 */
	public static boolean hasDataForCFEncryption(String cecid, CConst cc) {
		EDF rtn = EDF.createEDF(cc.getModel());
		SysplexConfig xConfig = cc.getPlexCache();

		for (@SuppressWarnings("rawtypes") Iterator i = rtn.getSubSegmentList(CF.class).iterator();i.hasNext();) {
			CF cf = (CF)i.next();
			String hptsid = cf.getText("HPTSID");
			HashMap<String,CFConnection> hm = xConfig.getCfConnection(hptsid,cf.getText("CFNAME"));
			if (hm != null) {
				for (Iterator j = hm.keySet().iterator();j.hasNext();) {
					String sysid = (String)j.next();
					CFConnection cx = hm.get(sysid);
					SYS sys = cx.getSys();
					if (cecid.equals(sys.getParent().getText("CECID"))) {
						for (CFS cfs:cx.getCf().getCFS()) {
							for (CFE cfe:cfs.getCFE()) {
								if (cfe.hasField("SWECV") || cfe.hasField("SRECV")) { 
									if (sysid.equals(cfe.getText("SYS"))) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}				  

	@SuppressWarnings("unchecked")
	public CPV[] getCPUTime() {
		CPV totTimeEnc = CPV.newCPV(cec);
		CPV totTimeNot = CPV.newCPV(cec);
		// cec can be the CEC itself or one of its children, so the EDF is either its parent or its
		// grandparent.
		CEC c = (CEC)(cec instanceof CEC ? cec : cec.getParent());
		HashMap<String,HashSet<String>> sysMap = SysplexConfig.getSysidMap(c);
		sysesWithData = new HashSet<String>(8);
		EDF edf = (EDF)(cec.getParent()instanceof EDF ? cec.getParent() : cec.getParent().getParent());
		for (CF cf:edf.getSubSegmentList(CF.class)) {
			// sysMap is keyed by HPTSID, so a CF without one can't be matched to systems.
			if (!cf.hasField("HPTSID")) continue;
			String cfName = cf.getText("CFNAME");
			HashSet<String> sysList = sysMap.get(cf.getText("HPTSID"));
			if (sysList != null) {
				Map<String,CPV> structuresAndTimesEnc = new HashMap<String,CPV>();
				Map<String,CPV> structuresAndTimesNot = new HashMap<String,CPV>();
				Map<String,CPV> structureAndEncryptionState = new HashMap<String,CPV>();
				Map<String,CPV> structureAndDataTransferred = new HashMap<String,CPV>();
				Map<String,String>structureAndType = new HashMap<String,String>();
				Map<String,CPV>structurePercentSynchronous = new HashMap<String,CPV>();
				Map<String,CPV>structureAndRate = new HashMap<String,CPV>();
				for (CFS cfs:cf.getSubSegmentList(CFS.class)) {
					String cfsName = cfs.getText("STRNAME");
					String strType = cfs.getText("STRTYPE");
					// LOCK structures are left out of every total and map.
					if ("LOCK".equals(strType)) {
						continue;
					}
					CPV time = CPV.newCPV(cec); // initialized to 0
					CPV rate = CPV.newCPV(cec); // initialized to 0
					CPV sync = CPV.newCPV(cec); // initialized to 0
					CPV xfered = CPV.newCPV(cec); // initialized to 0
					CPV enc = CPV.newCPV(cec); // initialized to 0
					for (CFE cfe:cfs.getSubSegmentList(CFE.class)) {
						String sysid = cfe.getText("SYS");
						// Only CFEs from systems on this CPC that carry SRDRV add to the totals.
						if (!cfe.hasField("SRDRV") || !sysList.contains(sysid)) {
							continue;
						}
						if (!sysesWithData.contains(sysid)) sysesWithData.add(sysid);
						CPV swac = cfe.getVector("SWACV");
						// Adjunct counts count as 64 bytes each and data element counts (SWEDV,
						// SREDV) as 256 bytes each.
						xfered = xfered.add(swac.mult(64.));
						if (!allz13 && !allz14 && !allz15 && !allz16 && !allz17 && !allEC12) {
							time = calcadjuncts(encrypts, swac, time);
						} else {
							time = time.add(swac.mult(factorsCPV.mult(encrypts[cpuTypes[0]][0])));
						}
						CPV totWriteDataTrans = cfe.getVector("SWEDV").mult(256.);
						xfered = xfered.add(totWriteDataTrans);
						CPV noWrites = cfe.getVector("SWECV");
						// For example, SWEDV 4 gives 1024 bytes, and over SWECV 2 writes that is
						// an average of 512 bytes.
						CPV avgWriteSize = totWriteDataTrans.divZ(noWrites);
						if (!allz13 && !allz14 && !allz15 && !allz16 && !allz17 && !allEC12) {
							time = calcDataElements(totWriteDataTrans, avgWriteSize, time, encrypts);
						} else {
							// Cost is writes × factor × (average size × per-byte cost + startup).
							// For 2 writes of 512 bytes on z14 that is 2 × factor × (512 × 2.9e-10
							// + 1.0661e-07).
							time = time.add(noWrites.mult(factorsCPV.mult(avgWriteSize.mult(encrypts[cpuTypes[0]][1]).add(encrypts[cpuTypes[0]][2]))));
						}
						CPV srac = cfe.getVector("SRACV");
						xfered = xfered.add(srac.mult(64.));
						if (!allz13 && !allz14 && !allz15 && !allz16 && !allz17 && !allEC12) {
							time = calcadjuncts(decrypts, srac, time);
						} else {
							time = time.add(srac.mult(factorsCPV.mult(decrypts[cpuTypes[0]][0])));
						}
						CPV totReadDataTrans = cfe.getVector("SREDV").mult(256.);
						xfered = xfered.add(totReadDataTrans);
						CPV noReads = cfe.getVector("SRECV");
						CPV avgReadSize = totReadDataTrans.divZ(noReads);
						if (!allz13 && !allz14 && !allz15 && !allz16 && !allz17 && !allEC12) {
							time = calcDataElements(totReadDataTrans, avgReadSize, time, decrypts);
						} else {
							time = time.add(noReads.mult(factorsCPV.mult(avgReadSize.mult(decrypts[cpuTypes[0]][1]).add(decrypts[cpuTypes[0]][2]))));
						}
						enc = cfe.getVector("SENCV");
						// A vector containing a 1 clears noneEncrypted, and a vector containing
						// a 0 clears allEncrypted.
						if (enc.max() == 1.) noneEncrypted = false;
						if (enc.min() == 0.) allEncrypted = false;
						// Rate sums (SWDRV + SRDRV) / duration over systems. sync sums each
						// system's SREQV / (SREQV + AREQV).
						rate = rate.add(cfe.getVector("SWDRV").add(cfe.getVector("SRDRV")).divZ(durs));
						sync = sync.add(cfe.getVector("SREQV").divZ(cfe.getVector("SREQV").add(cfe.getVector("AREQV"))));
					}
					// enc is the SENCV vector of the last CFE read in the loop, or all zeros if
					// none matched. Time goes to the encrypted or unencrypted side in each
					// interval according to it.
					CPV timeEnc = calcEnc(enc, time, 1);
					if (timeEnc.max() > 0.) structuresAndTimesEnc.put(cfsName, timeEnc);
					CPV timeNot = calcEnc(enc, time, 0);
					if (timeNot.max() > 0.) structuresAndTimesNot.put(cfsName, timeNot);
					// A structure is recorded only if it has nonzero time on at least one side.
					if (timeEnc.max() > 0. || timeNot.max() > 0.) {
						totTimeEnc = totTimeEnc.add(timeEnc);
						totTimeNot = totTimeNot.add(timeNot);
						structureAndEncryptionState.put(cfsName, enc);
						structureAndDataTransferred.put(cfsName, xfered);
						structureAndType.put(cfsName, strType);
						structureAndRate.put(cfsName, rate);
						structurePercentSynchronous.put(cfsName, sync);
					}
				}
				if (structuresAndTimesEnc.size() > 0) cfAndStructuresAndTimesEnc.put(cfName, structuresAndTimesEnc);
				if (structuresAndTimesNot.size() > 0) cfAndStructuresAndTimesNot.put(cfName, structuresAndTimesNot);
				if (structureAndEncryptionState.size() > 0) cfAndStructuresAndEncryptionState.put(cfName, structureAndEncryptionState);
				if (structureAndDataTransferred.size() > 0) cfAndStructuresAndDataTransfered.put(cfName, structureAndDataTransferred);
				if (structureAndType.size() > 0) cfAndStructuresAndType.put(cfName, structureAndType);
				if(structureAndRate.size()>0) cfAndStructuresRate.put(cfName, structureAndRate);
				if(structurePercentSynchronous.size()>0) cfAndStructuresPercentSynchronous.put(cfName, structurePercentSynchronous);
			}
		}
		CPV[] rtn = new CPV[2];
		rtn[0] = totTimeEnc.divZ(gcps.mult(durs));
		rtn[1] = totTimeNot.divZ(gcps.mult(durs));
		return rtn;
	}

	/**
	 * Copies time wherever enc equals wantedValue and puts 0 elsewhere. For example, enc [1,0],
	 * time [5,7] and wanted 1 give [5,0].
	 */
	private CPV calcEnc(CPV enc, CPV time, int wantedValue) {
	  double [] rtn = new double [time.length()];
	  int nsamp = time.length();
	  for (int i=0; i <nsamp; i++)
	    if (enc.i(i) == wantedValue) rtn[i] = time.i(i);
	  return CPV.newCPV(enc, rtn);
	}

	/**
	 * Adds factor × (bytes × column 1 + operations × column 2) per interval. Operations are
	 * derived as bytes / average size, or 0 when the average is 0, and -1 intervals keep their
	 * time unchanged.
	 */
	private CPV calcDataElements(CPV totDataTrans, CPV avgSize, CPV time, double[][] matrix) {
	  double [] rtn = time.asDoubleA();
	  int nsamp = time.length();
	  for (int i=0; i <nsamp; i++) {
	    if (cpuTypes[i] == -1) continue;
	    rtn[i] += factorsCPV.i(i)*(totDataTrans.i(i)*matrix[cpuTypes[i]][1]
	        + (avgSize.i(i) == 0. ? 0. : totDataTrans.i(i)/avgSize.i(i))*matrix[cpuTypes[i]][2]);
	  }
	  return CPV.newCPV(time, rtn);
	}

	/**
	 * Adds count × factor × column 0 in each interval whose cpuTypes entry isn't -1, using that
	 * interval's own table row.
	 */
	private CPV calcadjuncts(double[][] endecrypts, CPV swac, CPV time) {
	  double[] result = new double[time.length()];
	  for (int i=0;i<result.length;i++) {
	    if (cpuTypes[i] == -1) result[i] = time.i(i);
	    else
	      result[i] = time.i(i)+swac.i(i)*factorsCPV.i(i)*endecrypts[cpuTypes[i]][0];
	  }
		return CPV.newCPV(swac, result);
	}

	/**
	 * Matches the machine-type prefix for each interval. A match clears the other generations'
	 * all-flags and allUnsupported. An unmatched type clears every generation's all-flag but not
	 * allUnsupported.
	 */
	private void getCPUTypeAndFactor() {
		cpuTypes = new int[durs.length()];
		double[] cpuFactors = new double[durs.length()];
		// MIPS per CP is CP MIPS divided by the number of CPs, per interval.
		CPV gcpMipsPerCP = mp.getCpMips().divZ(mp.getCPs());
		allEC12 = true;
		allz13 = true;
		allz14 = true;
		allz15 = true;
		allz16 = true;
		allz17 = true;
		allUnsupported = true;
		for (int i=0;i<cpuTypes.length;i++) {
		  // Reads the per-interval processor when the vector is set, else the single string.
		  String cpuValue = (cpu == null ? cpuAsString : cpu.i(i));
		  if (cpuValue.startsWith("2827") || cpuValue.startsWith("2828")) {
		    allz17 = allz16 = allz15 = allz14 = allz13 = allUnsupported = false;
		    cpuTypes[i] = 0;  //zEC12
		    cpuFactors[i] = BNAData.EncryptMIPSConst.ZEC12.getDefaultConst()/gcpMipsPerCP.i(i);
		    continue;
		  }
		  if (cpuValue.startsWith("2964") || cpuValue.startsWith("2965")) {
		    allz17 = allz16 = allz15 = allz14 = allEC12 = allUnsupported = false;
		    cpuTypes[i] = 1;  //z13
		    cpuFactors[i] = BNAData.EncryptMIPSConst.Z13.getDefaultConst()/gcpMipsPerCP.i(i);
		    continue;
		  }
		  if (cpuValue.startsWith("3906") || cpuValue.startsWith("3907")) {
		    allz17 = allz16 = allz15 = allz13 = allEC12 = allUnsupported = false;
		    cpuTypes[i] = 2;  //z14
		    cpuFactors[i] = BNAData.EncryptMIPSConst.Z14.getDefaultConst()/gcpMipsPerCP.i(i);
		    continue;
		  }
		  if (cpuValue.startsWith("8561") || cpuValue.startsWith("8562")) {
		    allz17 = allz16 = allz14 = allz13 = allEC12 = allUnsupported = false;
		    cpuTypes[i] = 3;  //z15
		    cpuFactors[i] = BNAData.EncryptMIPSConst.Z15.getDefaultConst()/gcpMipsPerCP.i(i);
		    continue;
		  }
		  if (cpuValue.startsWith("3931") || cpuValue.startsWith("3932")) {
		    allz17 = allz15 = allz14 = allz13 = allEC12 = allUnsupported = false;
		    cpuTypes[i] = 4;  //z16
		    cpuFactors[i] = BNAData.EncryptMIPSConst.Z16.getDefaultConst()/gcpMipsPerCP.i(i);
		    continue;
		  }
		  if (cpuValue.startsWith("9175")) {
		    allz16 = allz15 = allz14 = allz13 = allEC12 = allUnsupported = false;
		    cpuTypes[i] = 4;  //z17
		    cpuFactors[i] = BNAData.EncryptMIPSConst.Z17.getDefaultConst()/gcpMipsPerCP.i(i);
		    continue;
		  }
		  // No table row or factor applies; the factor stays 0 and the helpers skip this interval.
		  cpuTypes[i] = -1;
		  allz17 = allz16 = allz15 = allz14 = allz13 = allEC12 = false;
		  areUnsupportedCPUs = true; //no useful factor
		}
		factorsCPV = CPV.newCPV(cec, cpuFactors);
	}

	/**
	 * The same GCP-capacity denominator that getCPUTime divides by.
	 */
	public CPV getDenominator() {
		return gcps.mult(durs);
	}

	public boolean allUnsupported() {
		return allUnsupported;
	}

	public boolean someUnsupported() {
		return areUnsupportedCPUs;
	}

	public CPV getGCPs() {
		return gcps;
	}

	/**
	 * Holds the systems that had an SRDRV CFE in the last getCPUTime run, or null before it.
	 */
	public HashSet<String> getSysidsWith744Fields() {
		return sysesWithData;
	}

	public StrV getCpu() {
		return cpu;
	}

	public Map<String, Map<String, CPV>> getCfAndStructuresAndEncryptionState() {
		return cfAndStructuresAndEncryptionState;
	}

	public boolean isAllEncrypted() {
		return allEncrypted;
	}

	public boolean isNoneEncrypted() {
		return noneEncrypted;
	}

	public Map<String, Map<String, CPV>> getCfAndStructuresAndTimesEnc() {
		return cfAndStructuresAndTimesEnc;
	}

	public Map<String, Map<String, CPV>> getCfAndStructuresAndTimesNot() {
		return cfAndStructuresAndTimesNot;
	}

	public Map<String, Map<String, CPV>> getCfAndStructuresAndDataTransfered() {
		return cfAndStructuresAndDataTransfered;
	}

	public Map<String, Map<String, String>> getCfAndStructuresAndType() {
		return cfAndStructuresAndType;
	}	
	public Map<String, Map<String, CPV>> getCfAndStructuresRate() {
		return cfAndStructuresRate;
	}	
	public Map<String, Map<String, CPV>> getCfAndStructuresPercentSynchronous() {
		return cfAndStructuresPercentSynchronous;
	}	
}
