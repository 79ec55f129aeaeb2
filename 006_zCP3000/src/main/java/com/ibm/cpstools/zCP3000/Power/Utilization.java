package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Per lpar and per pool utilization, PU counts, weights, caps and capture
 * ratios by PU type (GCP, zAAP, zIIP, ICF, IFL).
 */
public class Utilization {
  /**
   * The per-lpar arrays are parallel to lparNames: entry i belongs to lparNames[i]. A null entry
   * means no time of that type; readers skip it or return zeros.
   */
  protected CPV[] cpTimeUsedLpar;
  protected CPV[] cpParkedTimeLpar;
  protected CPV[] zaapTimeUsedLpar;
  protected CPV[] zaapParkedTimeLpar;
  protected CPV[] ziipTimeUsedLpar;
  protected CPV[] ziipParkedTimeLpar;
  protected CPV[] icfTimeUsedLpar;
  protected CPV[] iflTimeUsedLpar;
  protected CPV[] iflParkedTimeLpar;
  /**
   * Time not attributed to any lpar; null when there is none.
   */
  protected CPV cpTimeUsedPhysical;
  protected CPV zaapTimeUsedPhysical;
  protected CPV ziipTimeUsedPhysical;
  protected CPV icfTimeUsedPhysical;
  protected CPV iflTimeUsedPhysical;
  CPV[] weightsLpar;
  CPV[] zAAPWeightsLpar;
  CPV[] zIIPWeightsLpar;
  CPV[] iflWeightsLpar;
  CPV[] icfWeightsLpar;
  CPV[] capsLpar;
  CPV[] zaapCapsLpar;
  CPV[] ziipCapsLpar;
  CPV[] iflCapsLpar;
  CPV[] icfCapsLpar;
  CPV[] iflSMTLpar;
  /**
   * A value of 1 marks the lpar as running SMT on that PU type.
   */
  int[] isIflSMT;
  int[] iszIIPSMT;
  CPV[] ziipSMTLpar;
  CPV[] cpsL;
  CPV[] icfsL;
  CPV[] iflsL;
  CPV[] zaapsL;
  CPV[] ziipsL;
  String[] lparNames;
  /**
   * Position i here names the lpar whose cec fields carry the suffix i + 1.
   */
  String[] lparsFromModel;
  protected CECG cec;
  CPV traditionalCPs;
  CPV zAAPs;
  CPV zIIPs;
  CPV icfs;
  CPV ifls;
  CPV dur;
  CPV traditionalCPsUsed;
  CPV zAAPsUsed;
  CPV zIIPsUsed;
  CPV icfsUsed;
  CPV iflsUsed;
  /**
   * Parallel to lparNames; read only in CP or QM mode.
   */
  Base[] cPLpars;
  boolean cpMode;
  boolean qmMode;

  /**
   * The summed MIPS arrays have periods + 1 entries, so no lpar's MIPS array may be longer.
   */
  int periods;

  /** The MIPS of each lpar by interval (CP mode). */
  double[][] cpMips;

  double[][] zaapMips;

  double[][] ziipMips;

  double[][] icfMips;

  double[][] iflMips;

  /** The MIPs class. */
  MIPSAndPUs mp;

  /** The alternate MIPs class. */
  MIPSAndPUs mpa;

  /** The base system SPUM object */
  SinglePUMips spum;

  /** The alternate SPUM vector */
  SinglePUMips altSpum;

  /**
   * This object captures the calculated general purpose capture ratio.
   */
  protected CPV crGCP;

  /**
   * This object captures the calculate ICF capture ratio.
   */
  protected CPV crICF;

  /**
   * This object captures the calculate IFL capture ratio.
   */
  protected CPV crIFL;

  /**
   * This object captures the calculate ZAAP capture ratio.
   */
  protected CPV crzAAP;

  /**
   * This object captures the calculate ZIIP capture ratio.
   */
  protected CPV crzIIP;

  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * Physical capture ratios in the order GCP, ICF, IFL, zAAP, zIIP.
   */
  public CPV[] getPhysicalCaptureRatioArray() {
    return new CPV[] { crGCP, crICF, crIFL, crzAAP, crzIIP };
  }

  /**
   * Single system constructor
   * 
   * @param head
   * @param cec
   * @param mp
   */
  protected Utilization(HEAD head, CECG cec, MIPSAndPUs mp) {
    // All five ratios start as one shared vector of 1.0, which leaves times undivided.
    // doCaptureRatioThing later gives each its own vector.
    CPV cpv = CPV.newCPV(cec, 1.0);
    this.crzIIP = this.crzAAP = this.crIFL = this.crICF = this.crGCP = cpv;
    this.cec = cec;
    this.mp = mp;
    spum = new SinglePUMips(mp);
    dur = head.getDurAsVector();
    // Must run after mp and mpa are assigned, since it reads them.
    extractPUs();
  }

  /**
   * Two system constructor, base and alternate configuration.
   * 
   * @param head
   * @param cec
   * @param mp
   * @param mpa
   */
  protected Utilization(HEAD head, ALTCPU cec, MIPSAndPUs mp, MIPSAndPUs mpa) {
    CPV cpv = CPV.newCPV(cec, 1.0);
    this.crzIIP = this.crzAAP = this.crIFL = this.crICF = this.crGCP = cpv;
    this.cec = cec;
    this.mp = mp;
    this.mpa = mpa;
    // extractPUs prefers mpa, so in this form the PU counts describe the alternate configuration.
    spum = new SinglePUMips(mp);
    altSpum = new SinglePUMips(mpa);
    dur = head.getDurAsVector();
    extractPUs();
  }

  /**
   * Rebuilds the per-lpar arrays at length size, keeping the first size entries. arraycopy reads
   * size entries from each old array and throws if size exceeds the current length, so this can
   * only shrink or keep the length. The CPV references are shared with the old arrays, not
   * duplicated.
   */
  protected void resizeArrays(int size) {
    String[] lparNamesN = new String[size];
    CPV[] cpTimeUsedLparN = new CPV[size];
    CPV[] zaapTimeUsedLparN = new CPV[size];
    CPV[] ziipTimeUsedLparN = new CPV[size];
    CPV[] icfTimeUsedLparN = new CPV[size];
    CPV[] iflTimeUsedLparN = new CPV[size];
    CPV[] weightsLparN = new CPV[size];
    CPV[] zAAPWeightsLparN = new CPV[size];
    CPV[] zIIPWeightsLparN = new CPV[size];
    CPV[] iflWeightsLparN = new CPV[size];
    CPV[] icfWeightsLparN = new CPV[size];
    CPV[] capsLparN = new CPV[size];
    CPV[] zaapCapsLparN = new CPV[size];
    CPV[] ziipCapsLparN = new CPV[size];
    CPV[] iflCapsLparN = new CPV[size];
    CPV[] icfCapsLparN = new CPV[size];
    CPV[] ziipSMTLparN = new CPV[size];
    int[] isIflSMTN = new int[size];
    int[] iszIIPSMTN = new int[size];
    CPV[] iflSMTLparN = new CPV[size];
    CPV[] cpsLN = new CPV[size];
    CPV[] icfsLN = new CPV[size];
    CPV[] iflsLN = new CPV[size];
    CPV[] zaapsLN = new CPV[size];
    CPV[] ziipsLN = new CPV[size];
    // The MIPS arrays are only copied in CP mode; outside it they are not allocated and arraycopy
    // would throw.
    if (this.cpMode) {
      double[][] cpMipsN = new double[size][];
      double[][] zaapMipsN = new double[size][];
      double[][] ziipMipsN = new double[size][];
      double[][] icfMipsN = new double[size][];
      double[][] iflMipsN = new double[size][];
      System.arraycopy(this.cpMips, 0, cpMipsN, 0, size);
      System.arraycopy(this.zaapMips, 0, zaapMipsN, 0, size);
      System.arraycopy(this.ziipMips, 0, ziipMipsN, 0, size);
      System.arraycopy(this.icfMips, 0, icfMipsN, 0, size);
      System.arraycopy(this.iflMips, 0, iflMipsN, 0, size);
      this.cpMips = cpMipsN;
      this.zaapMips = zaapMipsN;
      this.ziipMips = ziipMipsN;
      this.icfMips = icfMipsN;
      this.iflMips = iflMipsN;
    }
    System.arraycopy(this.lparNames, 0, lparNamesN, 0, size);
    System.arraycopy(this.cpTimeUsedLpar, 0, cpTimeUsedLparN, 0, size);
    System.arraycopy(this.zaapTimeUsedLpar, 0, zaapTimeUsedLparN, 0, size);
    System.arraycopy(this.ziipTimeUsedLpar, 0, ziipTimeUsedLparN, 0, size);
    System.arraycopy(this.icfTimeUsedLpar, 0, icfTimeUsedLparN, 0, size);
    System.arraycopy(this.iflTimeUsedLpar, 0, iflTimeUsedLparN, 0, size);
    System.arraycopy(this.weightsLpar, 0, weightsLparN, 0, size);
    System.arraycopy(this.zAAPWeightsLpar, 0, zAAPWeightsLparN, 0, size);
    System.arraycopy(this.zIIPWeightsLpar, 0, zIIPWeightsLparN, 0, size);
    System.arraycopy(this.iflWeightsLpar, 0, iflWeightsLparN, 0, size);
    System.arraycopy(this.icfWeightsLpar, 0, icfWeightsLparN, 0, size);
    System.arraycopy(this.capsLpar, 0, capsLparN, 0, size);
    System.arraycopy(this.zaapCapsLpar, 0, zaapCapsLparN, 0, size);
    System.arraycopy(this.ziipCapsLpar, 0, ziipCapsLparN, 0, size);
    System.arraycopy(this.iflCapsLpar, 0, iflCapsLparN, 0, size);
    System.arraycopy(this.icfCapsLpar, 0, icfCapsLparN, 0, size);
    System.arraycopy(this.ziipSMTLpar, 0, ziipSMTLparN, 0, size);
    System.arraycopy(this.iflSMTLpar, 0, iflSMTLparN, 0, size);
    System.arraycopy(this.iszIIPSMT, 0, iszIIPSMTN, 0, size);
    System.arraycopy(this.isIflSMT, 0, isIflSMTN, 0, size);
    System.arraycopy(this.cpsL, 0, cpsLN, 0, size);
    System.arraycopy(this.icfsL, 0, icfsLN, 0, size);
    System.arraycopy(this.iflsL, 0, iflsLN, 0, size);
    System.arraycopy(this.zaapsL, 0, zaapsLN, 0, size);
    System.arraycopy(this.ziipsL, 0, ziipsLN, 0, size);
    this.lparNames = lparNamesN;
    this.cpTimeUsedLpar = cpTimeUsedLparN;
    this.zaapTimeUsedLpar = zaapTimeUsedLparN;
    this.ziipTimeUsedLpar = ziipTimeUsedLparN;
    this.icfTimeUsedLpar = icfTimeUsedLparN;
    this.iflTimeUsedLpar = iflTimeUsedLparN;
    this.weightsLpar = weightsLparN;
    this.zAAPWeightsLpar = zAAPWeightsLparN;
    this.zIIPWeightsLpar = zIIPWeightsLparN;
    this.iflWeightsLpar = iflWeightsLparN;
    this.icfWeightsLpar = icfWeightsLparN;
    this.capsLpar = capsLparN;
    this.zaapCapsLpar = zaapCapsLparN;
    this.ziipCapsLpar = ziipCapsLparN;
    this.iflCapsLpar = iflCapsLparN;
    this.icfCapsLpar = icfCapsLparN;
    this.ziipSMTLpar = ziipSMTLparN;
    this.iflSMTLpar = iflSMTLparN;
    this.iszIIPSMT = iszIIPSMTN;
    this.isIflSMT = isIflSMTN;
    this.cpsL = cpsLN;
    this.icfsL = icfsLN;
    this.iflsL = iflsLN;
    this.zaapsL = zaapsLN;
    this.ziipsL = ziipsLN;
  }

  /**
   * Picks the PU counts: alternate configuration first, then base, then the raw cec vectors. In
   * the last case physical and used counts are the same object, so the "used" and physical
   * utilizations coincide.
   */
  protected void extractPUs() {
    if (mpa != null) {
      traditionalCPsUsed = mpa.getCPsUsed();
      zAAPsUsed = mpa.getZAAPsUsed();
      zIIPsUsed = mpa.getZIIPsUsed();
      icfsUsed = mpa.getICFsUsed();
      iflsUsed = mpa.getIFLsUsed();

      traditionalCPs = mpa.getCPs();
      zAAPs = mpa.getZAAPs();
      zIIPs = mpa.getZIIPs();
      icfs = mpa.getICFs();
      ifls = mpa.getIFLs();
    } else if (mp != null) {
      traditionalCPsUsed = mp.getCPsUsed();
      zAAPsUsed = mp.getZAAPsUsed();
      zIIPsUsed = mp.getZIIPsUsed();
      icfsUsed = mp.getICFsUsed();
      iflsUsed = mp.getIFLsUsed();

      traditionalCPs = mp.getCPs();
      zAAPs = mp.getZAAPs();
      zIIPs = mp.getZIIPs();
      icfs = mp.getICFs();
      ifls = mp.getIFLs();
    } else {
      traditionalCPsUsed = traditionalCPs = cec.getVector("CPV");
      zAAPsUsed = zAAPs = cec.getVector("ZAAPV");
      zIIPsUsed = zIIPs = cec.getVector("ZIIPV");
      icfsUsed = icfs = cec.getVector("ICFV");
      iflsUsed = ifls = cec.getVector("IFLV");
    }
  }

  /**
   * Rescales the lpar times used by the engine speed difference between the
   * base and the alternate configuration.
   */
  protected void applyEngineSpeedDifferentialForAlt() {
    // Converts each lpar's base-configuration time into the time the same work would take on the
    // alternate configuration. Both mp and mpa are dereferenced, so this is only usable on an
    // object built with the two-system constructor. For the plain MIPS path the factor is (base
    // MIPS / base used PUs) * (alt used PUs / alt MIPS). Example: base 1000 MIPS on 10 used CPs
    // (100 per CP) and alt 1500 MIPS on 10 used CPs (150 per CP) give 100 * 10 / 1500 = 0.667, so
    // 60 s becomes 40 s.
    for (int i = 0; i < lparNames.length; i++) {
      if (cpTimeUsedLpar[i] != null) {
        CPV baseMips = mp.getCpMips();
        CPV basePr = mp.getCPsUsed();

        CPV altMips = mpa.getCpMips();
        CPV altPr = mpa.getCPsUsed();
        cpTimeUsedLpar[i] = cpTimeUsedLpar[i].mult(baseMips.divZ(basePr).mult(
                altPr.divZ(altMips)));
      }
      if (icfTimeUsedLpar[i] != null) {
        CPV baseMips = mp.getIcfMips();
        CPV basePr = mp.getICFsUsed();
        CPV altMips = mpa.getIcfMips();
        CPV altPr = mpa.getICFsUsed();

        icfTimeUsedLpar[i] = icfTimeUsedLpar[i].mult(baseMips.divZ(basePr)
                .mult(altPr.divZ(altMips)));
      }
      if (iflTimeUsedLpar[i] != null) {
        CPV baseMips = mp.getIflMips();
        CPV basePr = mp.getIFLsUsed();

        CPV altMips = mpa.getIflMips();
        CPV altPr = mpa.getIFLsUsed();

        CPV ratio = null;
        // The single | evaluates both flags, with the same result as ||. In CP or QM mode the IFL
        // factor is the base single-engine ITR divided by the alternate one, rather than the
        // MIPS-per-PU ratio.
        if (this.cpMode |  this.qmMode) {
          ratio = this.spum.getSingleEngineItrr("IFL",false).divZ(this.altSpum.getSingleEngineItrr("IFL",false));
        } else {
          ratio = baseMips.divZ(basePr).mult(altPr.divZ(altMips));
        }
        iflTimeUsedLpar[i] = iflTimeUsedLpar[i].mult(ratio);
      }
      // The block is entered either when the lpar has zIIP time or when ZNZ is set. With ZNZ set,
      // an lpar that has only zAAP time still gets a zIIP entry.
      if (ziipTimeUsedLpar[i] != null || cec.getBool("ZNZ")) {
        CPV baseMips = mp.getZiipMips();
        CPV basePr = mp.getZIIPsUsed();

        CPV altMips = mpa.getZiipMips();
        CPV altPr = mpa.getZIIPsUsed();
        CPV ratio = null;
        if (this.cpMode |  this.qmMode) {
          // For zIIP in CP or QM mode the quotient is the base single-engine ITR divided by
          // the alternate one, as for IFL.
          ratio = this.spum.getSingleEngineItrr("ZIIP",false).divZ(this.altSpum.getSingleEngineItrr("ZIIP",false));
        } else {
          ratio = baseMips.divZ(basePr).mult(altPr.divZ(altMips));
        }
        // With ZNZ, zAAP and zIIP base times are each converted to base MIPS-seconds at their own
        // MIPS-per-used-PU, summed, and converted back at the alternate zIIP rate. This merged
        // path always uses the MIPS conversion, whatever the mode.
        if (cec.getBool("ZNZ")) {
          CPV baseMipsA = mp.getZaapMips();
          CPV basePrA = mp.getZAAPsUsed();
          // Starts from a zero vector, so an lpar with neither zAAP nor zIIP time ends up with
          // zeros rather than null.
          CPV baseValA = CPV.newCPV(cec);
          if (zaapTimeUsedLpar[i] != null) {
            // fold the zAAP time into the zIIP time.
            baseValA = zaapTimeUsedLpar[i].mult(baseMipsA.divZ(basePrA));
          }
          if (ziipTimeUsedLpar[i] != null) {
            baseValA = baseValA.add(ziipTimeUsedLpar[i].mult(baseMips
                    .divZ(basePr)));
          }
          ziipTimeUsedLpar[i] = baseValA.mult(altPr.divZ(altMips));
          // Clearing the zAAP entry stops the zAAP block below from scaling the folded time a
          // second time. For that reason this block must stay ahead of the zAAP block.
          zaapTimeUsedLpar[i] = null;
        } else {
          ziipTimeUsedLpar[i] = ziipTimeUsedLpar[i].mult(ratio);
        }
      }
      if (zaapTimeUsedLpar[i] != null) {
        CPV baseMips = mp.getZaapMips();
        CPV basePr = mp.getZAAPsUsed();

        CPV altMips = mpa.getZaapMips();
        CPV altPr = mpa.getZAAPsUsed();

        zaapTimeUsedLpar[i] = zaapTimeUsedLpar[i].mult(baseMips.divZ(basePr)
                .mult(altPr.divZ(altMips)));
      }
    }    
    return;
  }

  /**
   * Total utilization of all physical PUs.
   * 
   * @return CPV
   */
  public CPV getTotalUtil() {
    CPV rtn = this.getAllTime();
    // Every count must be non-null. Capacity is PUs times duration. Example: 4 PUs over 900 s give
    // 3600 PU-seconds; 1800 s used gives 0.5.
    return rtn.divZ(dur.mult(traditionalCPs.add(zAAPs.add(zIIPs.add(icfs
            .add(ifls))))));

  }

  /**
   * Total utilization of all used PUs.
   * 
   * @return CPV
   */
  public CPV getTotalUtilMIPS() {
    CPV rtn = this.getAllTime();
    return rtn.divZ(dur.mult(traditionalCPsUsed.add(zAAPsUsed.add(zIIPsUsed
            .add(icfsUsed.add(iflsUsed))))));
  }

  /**
   * Sums lpar time of every PU type, excluding physical time.
   */
  private CPV getAllTime() {
    CPV rtn = getCPTime();
    for (int i = 0; i < zaapTimeUsedLpar.length; i++) {

      if (zaapTimeUsedLpar[i] != null) {
        rtn = rtn.add(zaapTimeUsedLpar[i]);
      }
    }
    for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
      if (ziipTimeUsedLpar[i] != null) {
        rtn = rtn.add(ziipTimeUsedLpar[i]);
      }
    }
    for (int i = 0; i < icfTimeUsedLpar.length; i++) {
      if (icfTimeUsedLpar[i] != null) {
        rtn = rtn.add(icfTimeUsedLpar[i]);
      }
    }
    for (int i = 0; i < iflTimeUsedLpar.length; i++) {
      if (iflTimeUsedLpar[i] != null) {
        rtn = rtn.add(iflTimeUsedLpar[i]);
      }
    }
    return rtn;
  }

  /**
   * Utilization of all PU types of an lpar against all physical PUs.
   * 
   * @return CPV
   */
  public CPV getTotalUtil(String lpar) {
    CPV rtn = this.getAllTime(lpar);
    return rtn.divZ(dur.mult(traditionalCPs.add(zAAPs.add(zIIPs.add(icfs
            .add(ifls))))));
  }

  public CPV getTotalUtilMIPS(String lpar) {
    CPV rtn = this.getAllTime(lpar);
    return rtn.divZ(dur.mult(traditionalCPsUsed.add(zAAPsUsed.add(zIIPsUsed
        .add(icfsUsed.add(iflsUsed))))));
  }

  /**
   * Unlike the other lookups, which stop at the first match, this adds every entry whose name
   * matches, so a duplicated name is summed.
   */
  private CPV getAllTime(String lpar) {
    CPV rtn = CPV.newCPV(cec);
    for (int i = 0; i < cpTimeUsedLpar.length; i++) {
      if (lpar.equals(lparNames[i])) {
        if (cpTimeUsedLpar[i] != null) {
          rtn = rtn.add(cpTimeUsedLpar[i]);
        }
      }
    }
    for (int i = 0; i < zaapTimeUsedLpar.length; i++) {
      if (lpar.equals(lparNames[i])) {
        if (zaapTimeUsedLpar[i] != null) {
          rtn = rtn.add(zaapTimeUsedLpar[i]);
        }
      }
    }
    for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
      if (lpar.equals(lparNames[i])) {

        if (ziipTimeUsedLpar[i] != null) {
          rtn = rtn.add(ziipTimeUsedLpar[i]);
        }
      }
    }
    for (int i = 0; i < icfTimeUsedLpar.length; i++) {

      if (lpar.equals(lparNames[i])) {
        if (icfTimeUsedLpar[i] != null) {
          rtn = rtn.add(icfTimeUsedLpar[i]);
        }
      }
    }
    for (int i = 0; i < iflTimeUsedLpar.length; i++) {

      if (lpar.equals(lparNames[i])) {
        if (iflTimeUsedLpar[i] != null) {
          rtn = rtn.add(iflTimeUsedLpar[i]);
        }
      }
    }
    return rtn;
  }

  /**
   * This method provides utilization on the used general purpose engines.
   * 
   * @return CPV
   */
  public CPV getCPUtil() {
    CPV rtn = this.getCPTime();
    return rtn.divZ(traditionalCPsUsed.mult(dur));
  }

  /**
   * This method provides utilization on the physical general purpose engines.
   * 
   * @return CPV
   */
  public CPV getCPPhysUtil() {
    CPV rtn = this.getCPTime();
    return rtn.divZ(traditionalCPs.mult(dur));
  }

  /**
   * Same result as getCPUtil().
   */
  public CPV getCPUtilMIPS() {
    CPV rtn = this.getCPTime();
    return rtn.divZ(traditionalCPsUsed.mult(dur));
  }

  /**
   * Same result as getCPPhysUtil().
   */
  public CPV getCPPhysUtilMIPS() {
    CPV rtn = this.getCPTime();
    return rtn.divZ(traditionalCPs.mult(dur));
  }

  private CPV getCPTime() {
    CPV rtn = CPV.newCPV(cec);
    for (int i = 0; i < cpTimeUsedLpar.length; i++) {
      if (cpTimeUsedLpar[i] != null) {
        rtn = rtn.add(cpTimeUsedLpar[i]);
      }

    }
    return rtn;
  }

  /**
   * This method provides utilization on general purpose engines, including
   * the physical (unattributed) time.
   * 
   * @return CPV
   */
  public CPV getCPUtilWithPhysical() {
    // Physical time is added only when present; the denominator is the physical CPs.
    CPV rtn = this.getCPTime();
    if (cpTimeUsedPhysical != null) {
      rtn = rtn.add(cpTimeUsedPhysical);
    }
    return rtn.divZ(traditionalCPs.mult(dur));
  }

  /**
   * This method provides utilization for zaap engines, using lparusage data.
   * 
   * @return CPV
   */
  public CPV getZAAPUtil() {
    CPV rtn = this.getZaapTime();
    return rtn.divZ(zAAPs.mult(dur));
  }

  /**
   * This method provides utilization for the used zaap engines, using
   * lparusage data.
   * 
   * @return CPV
   */
  public CPV getZAAPUtilMIPS() {
    CPV rtn = this.getZaapTime();
    return rtn.divZ(zAAPsUsed.mult(dur));
  }

  private CPV getZaapTime() {
    CPV rtn = CPV.newCPV(cec);
    for (int i = 0; i < zaapTimeUsedLpar.length; i++) {
      if (zaapTimeUsedLpar[i] != null) {
        rtn = rtn.add(zaapTimeUsedLpar[i]);
      }

    }
    return rtn;
  }

  /**
   * This method provides utilization for zaap engines, including the physical
   * (unattributed) time.
   * 
   * @return CPV
   */
  public CPV getZAAPUtilWithPhysical() {
    CPV rtn = this.getZaapTime();
    if (zaapTimeUsedPhysical != null) {
      rtn = rtn.add(zaapTimeUsedPhysical);
    }
    return rtn.divZ(zAAPs.mult(dur));
  }

  /**
   * Provide the zIIP utilization. When any lpar runs SMT each lpar's time is
   * divided by its SMT factor.
   * 
   * @return CPV
   */
  public CPV getZIIPUtilWithSMT() {
    // Scans for any lpar flagged as SMT (value 1). If one is found, every lpar's zIIP time is
    // divided by its own (smt + 1) factor.
    for (int i = 0; i < iszIIPSMT.length; i++) {
      if (iszIIPSMT[i] == 1) {
        // SMT is in effect.
        CPV rtn = CPV.newCPV(cec);
        // The inner loop restarts i from 0. The branch always returns, so the outer scan never
        // resumes.
        for (i = 0; i < ziipTimeUsedLpar.length; i++) {
          if (ziipTimeUsedLpar[i] != null) {
            // Lpars whose time is zero in every interval are skipped. Their SMT entry is then
            // never read. Example: 900 s over 2 used zIIPs, dur 900 and smt 1 give 900 / (2 * 900
            // * 2) = 0.25.
            if (ziipTimeUsedLpar[i].max() > 0.0) {
              rtn = rtn.add(ziipTimeUsedLpar[i].divZ(zIIPsUsed.mult(dur)
                      .mult(ziipSMTLpar[i].add(1.0))));
            }
          }
        }
        return rtn;
      }
    }
    // With no SMT lpar this is the plain zIIP time over the used zIIPs.
    return getZiipTime().divZ(zIIPsUsed.mult(dur));
  }

  /**
   * Provide the zIIP utilization on the used zIIPs.
   * 
   * @return CPV
   */
  public CPV getZIIPUtil() {
    return getZiipTime().divZ(zIIPsUsed.mult(dur));
  }

  /**
   * Provide the zIIP utilization on the physical zIIPs.
   * 
   * @return CPV
   */
  public CPV getZIIPPhysUtil() {
    return getZiipTime().divZ(zIIPs.mult(dur));
  }

  /**
   * This method provides utilization for ziip engines, using lparusage data.
   * 
   * @return CPV
   */
  public CPV getZIIPUtilMIPS() {
    CPV rtn = this.getZiipTime();
    return rtn.divZ(zIIPsUsed.mult(dur));
  }

  protected CPV getZiipTime() {
    CPV rtn = CPV.newCPV(cec);
    for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
      if (ziipTimeUsedLpar[i] != null) {
        rtn = rtn.add(ziipTimeUsedLpar[i]);
      }

    }
    return rtn;
  }

  /**
   * This method provides utilization for ziip engines, including the physical
   * (unattributed) time.
   * 
   * @return CPV
   */
  public CPV getZIIPUtilWithPhysical() {
    CPV rtn = this.getZiipTime();
    if (ziipTimeUsedPhysical != null) {
      rtn = rtn.add(ziipTimeUsedPhysical);
    }
    return rtn.divZ(zIIPs.mult(dur));
  }

  /**
   * Unknown lpar throws, unlike the utilization getters, which return zeros. The loop bound
   * assumes ziipSMTLpar is as long as lparNames.
   */
  public int getzIIPSMT(String lpar) {
    for (int i = 0; i < ziipSMTLpar.length; i++) {
      if (lpar.equals(lparNames[i])) {
        return iszIIPSMT[i];
      }
    }
    throw new CP2KLogicException(
            "Utilization.getzIIPSMT cannot find lpar: " + lpar);
  }

  /**
   * This method provides utilization for icf engines, using lparusage data.
   * 
   * @return CPV
   */
  public CPV getICFUtil() {
    CPV rtn = this.getIcfTime();
    return rtn.divZ(icfs.mult(dur));
  }

  /**
   * This method provides utilization for the used icf engines, using
   * lparusage data.
   * 
   * @return CPV
   */
  public CPV getICFUtilMIPS() {
    CPV rtn = this.getIcfTime();
    return rtn.divZ(icfsUsed.mult(dur));
  }

  private CPV getIcfTime() {
    CPV rtn = CPV.newCPV(cec);
    for (int i = 0; i < icfTimeUsedLpar.length; i++) {
      if (icfTimeUsedLpar[i] != null) {
        rtn = rtn.add(icfTimeUsedLpar[i]);
      }

    }
    return rtn;
  }

  /**
   * Compute the utilization of the ICF, IFL and zAAP engines together.
   * 
   * @return CPV
   */
  public CPV get2ndPoolUtil() {
    // Null pool counts are left out of the denominator. The loop length comes from the ICF array,
    // so the IFL and zAAP arrays must be at least as long. zIIP is not part of this pool.
    CPV rtn = CPV.newCPV(cec);
    CPV wk = CPV.newCPV(cec);
    if (icfs != null) {
      wk = wk.add(icfs);
    }
    if (ifls != null) {
      wk = wk.add(ifls);
    }
    if (zAAPs != null) {
      wk = wk.add(zAAPs);
    }
    for (int i = 0; i < icfTimeUsedLpar.length; i++) {
      if (icfTimeUsedLpar[i] != null) {
        rtn = rtn.add(icfTimeUsedLpar[i]);
      }
      if (iflTimeUsedLpar[i] != null) {
        rtn = rtn.add(iflTimeUsedLpar[i]);
      }
      if (zaapTimeUsedLpar[i] != null) {
        rtn = rtn.add(zaapTimeUsedLpar[i]);
      }

    }
    return rtn.divZ(wk.mult(dur));
  }

  /**
   * This method provides utilization for ifl engines, using lparusage data.
   * 
   * @return CPV
   */
  public CPV getIFLUtil() {
    return getIflTime().divZ(ifls.mult(dur));
  }

  /**
   * Unknown lpar throws; iflSMTLpar must be as long as lparNames.
   */
  public int getIflSMT(String lpar) {
    for (int i = 0; i < iflSMTLpar.length; i++) {
      if (lpar.equals(lparNames[i])) {
        return isIflSMT[i];
      }
    }
    throw new CP2KLogicException(
            "Utilization.getIflSMT cannot find lpar: " + lpar);
  }

  /**
   * This method provides utilization for the used ifl engines, using
   * lparusage data.
   * 
   * @return CPV
   */
  public CPV getIFLUtilMIPS() {
    CPV rtn = getIflTime();
    return rtn.divZ(iflsUsed.mult(dur));
  }

  private CPV getIflTime() {
    CPV rtn = CPV.newCPV(cec);
    for (int i = 0; i < iflTimeUsedLpar.length; i++) {
      if (iflTimeUsedLpar[i] != null) {
        rtn = rtn.add(iflTimeUsedLpar[i]);
      }

    }
    return rtn;
  }

  /**
   * Utilization of an lpar on the used general purpose engines. An unknown
   * lpar or one without time gives a zero vector.
   * 
   * @return
   */
  public CPV getCPUtil(String lpar) {
    // The first entry with a matching name decides the result.
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return cpTimeUsedLpar[i].divZ(traditionalCPsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Utilization of an lpar on the physical general purpose engines. An
   * unknown lpar or one without time gives a zero vector.
   * 
   * @return
   */
  public CPV getCPPhysUtil(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return cpTimeUsedLpar[i].divZ(traditionalCPs.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Utilization of an lpar on the used general purpose engines. An unknown
   * lpar or one without time gives a zero vector.
   * 
   * @return
   */
  public CPV getCPUtilMIPS(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return cpTimeUsedLpar[i].divZ(traditionalCPsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getCPPhysUtilMIPS(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return cpTimeUsedLpar[i].divZ(traditionalCPs.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Utilization of an lpar on the shared general purpose pool.
   * 
   * @param lpar
   * @return
   */
  public CPV getCPSharedPhysUtil(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        // The shared pool always comes from the base configuration, even on an object built with
        // an alternate.
        return cpTimeUsedLpar[i].divZ(mp.getGcpSharedPool().mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getCPLUtil(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        // The denominator is the lpar's own logical CPs.
        return cpTimeUsedLpar[i].divZ(getPU(lpar, "C", false).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getCPLUtilParked(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        // The denominator is the logical CPs less the average parked ones.
        return cpTimeUsedLpar[i].divZ(getPU(lpar, "C", true).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZAAPUtil(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i].divZ(zAAPsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZAAPPhysUtil(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i].divZ(zAAPs.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZAAPUtilMIPS(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i].divZ(zAAPsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZAAPSharedPhysUtil(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i].divZ(mp.getZaapSharedPool().mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZAAPLUtil(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i].divZ(getPU(lpar, "Z", false).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Utilization of an lpar on its logical zAAPs less the parked ones.
   * 
   * @param lpar
   * @return
   */
  public CPV getZAAPLUtilParked(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i].divZ(getPU(lpar, "Z", true).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZIIPUtil(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i].divZ(zIIPsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZIIPPhysUtil(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i].divZ(zIIPs.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZIIPUtilMIPS(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i].divZ(zIIPsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZIIPSharedPhysUtil(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i].divZ(mp.getZiipSharedPool().mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZIIPLUtil(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i].divZ(getPU(lpar, "P", false).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Utilization of an lpar on its logical zIIPs less the parked ones.
   * 
   * @param lpar
   * @return
   */
  public CPV getZIIPLUtilParked(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i].divZ(getPU(lpar, "P", true).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getICFUtil(String lpar) {
    int i = 0;
    while (i < icfTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (icfTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return icfTimeUsedLpar[i].divZ(icfsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getICFPhysUtil(String lpar) {
    int i = 0;
    while (i < icfTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (icfTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return icfTimeUsedLpar[i].divZ(icfs.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getICFUtilMIPS(String lpar) {
    int i = 0;
    while (i < icfTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (icfTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return icfTimeUsedLpar[i].divZ(icfsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getICFSharedPhysUtil(String lpar) {
    int i = 0;
    while (i < icfTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (icfTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return icfTimeUsedLpar[i].divZ(mp.getIcfSharedPool().mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getICFLUtil(String lpar) {
    int i = 0;
    while (i < icfTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (icfTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return icfTimeUsedLpar[i].divZ(getPU(lpar, "I", false).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getIFLPhysUtil(String lpar) {
    int i = 0;
    while (i < iflTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (iflTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return iflTimeUsedLpar[i].divZ(ifls.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getIFLUtil(String lpar) {
    int i = 0;
    while (i < iflTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (iflTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return iflTimeUsedLpar[i].divZ(iflsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getIFLUtilMIPS(String lpar) {
    int i = 0;
    while (i < iflTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (iflTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return iflTimeUsedLpar[i].divZ(iflsUsed.mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Utilization of an lpar on the shared IFL pool.
   * 
   * @param lpar
   * @return
   */
  public CPV getIFLSharedPhysUtil(String lpar) {
    int i = 0;
    while (i < iflTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (iflTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return iflTimeUsedLpar[i].divZ(mp.getIflSharedPool().mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getIFLLUtil(String lpar) {
    int i = 0;
    while (i < iflTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (iflTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return iflTimeUsedLpar[i].divZ(getPU(lpar, "L", false).mult(dur));
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * Total general purpose time used by all lpars.
   * 
   * @return
   */
  public CPV getCPTimeUsed() {
    return getCPTime();
  }

  public CPV getZAAPTimeUsed() {
    return getZaapTime();
  }

  public CPV getZIIPTimeUsed() {
    return getZiipTime();
  }

  public CPV getICFTimeUsed() {
    return getIcfTime();
  }

  public CPV getIFLTimeUsed() {
    return getIflTime();
  }

  public CPV getCPTimeUsed(String lpar) {
    int i = 0;
    while (i < cpTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (cpTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return cpTimeUsedLpar[i];
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZAAPTimeUsed(String lpar) {
    int i = 0;
    while (i < zaapTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (zaapTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return zaapTimeUsedLpar[i];
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getZIIPTimeUsed(String lpar) {
    int i = 0;
    while (i < ziipTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (ziipTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return ziipTimeUsedLpar[i];
      }
    }
    return CPV.newCPV(cec);
  }

  /**
   * The zIIP time used by an lpar, multiplied by its SMT factor (smt + 1)
   * when SMT data is present.
   * 
   * @param lpar
   * @return
   */
  public CPV getZIIPCoreTimeUsed(String lpar) {
    // Example: 600 s of zIIP time with SMT value 1 becomes 1200 s. A null SMT entry leaves the
    // time unscaled.
    for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
      if (lpar.equals(lparNames[i])) {
        CPV smt = ziipSMTLpar[i];
        CPV denominator = ziipTimeUsedLpar[i];
        if (denominator != null && smt != null) {
          denominator = smt.add(1.0).mult(denominator);
        }
        if (denominator == null) {
          return CPV.newCPV(cec);
        } else {
          return denominator;
        }
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getICFTimeUsed(String lpar) {
    int i = 0;
    while (i < icfTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (icfTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return icfTimeUsedLpar[i];
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getIFLTimeUsed(String lpar) {
    int i = 0;
    while (i < iflTimeUsedLpar.length) {
      if (!lpar.equals(lparNames[i])) {
        i++;
      } else {
        if (iflTimeUsedLpar[i] == null) {
          return CPV.newCPV(cec);
        }
        return iflTimeUsedLpar[i];
      }
    }
    return CPV.newCPV(cec);
  }

  public String[] getLparNames() {
    return lparNames;
  }

  public CPV getICFs() {
    return icfs;
  }

  public CPV getICFsUsed() {
    return icfsUsed;
  }

  public CPV getICFs(String lpar) {
    return getPU(lpar, "I",false);
  }

  /**
   * The logical PUs of an lpar for a PU type (C, Z, P, L or another LPPR
   * suffix). Outside CP and QM mode the parked engines can be subtracted.
   * 
   * @param lpar
   * @param value
   * @param parked
   * @return
   */
  private CPV getPU(String lpar, String value, boolean parked) {
    // In CP or QM mode the counts come from cPLpars, indexed in parallel with lparNames, and the
    // parked flag is ignored. Otherwise the lpar's position in lparsFromModel, plus 1, is the
    // suffix of the cec field name. Example: the third lpar reads LPPRC3.
    if (this.cpMode | this.qmMode) {
      for (int i = 0; i < lparNames.length; i++) {
        if (lparNames[i].equals(lpar)) {

          if ("C".equals(value)) {
            return cPLpars[i].getVector("LPPRC");
          }
          if ("Z".equals(value)) {
            return cPLpars[i].getVector("LPPRZ");
          }
          if ("P".equals(value)) {
            return cPLpars[i].getVector("LPPRP");
          }
          if ("L".equals(value)) {
            return cPLpars[i].getVector("LPPRL");
          }

          return cPLpars[i].getVector("LPPR" + value);
        }
      }
    } else {
      for (int i = 0; i < lparsFromModel.length; i++) {
        // The "#0" pattern prints the index with no grouping or decimals, so lpar 12 gives the
        // suffix "12".
        DecimalFormat df = new DecimalFormat("#0");

        if (lpar.equals(lparsFromModel[i])) {
          String no = df.format(i + 1);
          if ("C".equals(value)) {
            CPV rtn = cec.getVector("LPPRC" + no);
            // Parked seconds divided by the interval duration give an average number of parked
            // engines. Example: 1800 parked s over 900 s is 2 engines, so 6 logical CPs become 4.
            if (parked) {
              rtn = rtn.sub(cec.getVector("LPPRKC" + no).divZ(dur));
            }
            return rtn;
          }

          if ("Z".equals(value)) {
            CPV rtn = cec.getVector("LPPRZ" + no);
            if (parked) {
              rtn = rtn.sub(cec.getVector("LPPRKA" + no).divZ(dur));
            }
            return rtn;
          }

          if ("P".equals(value)) {
            CPV rtn = cec.getVector("LPPRP" + no);
            if (parked) {
              // The SMT flag is read for cec.getInterval() only, and that single value is applied
              // to every interval. With SMT on, parked time is divided by twice the duration.
              // Example: 1800 s over 900 s with SMT gives 1 parked engine.
              boolean smt = cec.getVector("SMTEFFMP" + no).i(cec.getInterval()) != 0;
              rtn = rtn.sub(cec.getVector("LPPRKI" + no).divZ(dur
                      .mult(smt ? 2 : 1)));
            }
            return rtn;
          }

          if ("L".equals(value)) {
            CPV rtn = cec.getVector("LPPRL" + no);
            if (parked) {
              boolean smt = cec.getVector("SMTEFFML" + no).i(cec.getInterval()) != 0;
              rtn = rtn.sub(cec.getVector("LPPRKL" + no).divZ(dur
                      .mult(smt ? 2 : 1)));
            }
            return rtn;
          }
          // Any other suffix, such as "I" for ICF, has no parked adjustment.
          return cec.getVector("LPPR" + value + df.format(i + 1));
        }
      }
    }
    // An unknown lpar gives a zero vector.
    return CPV.newCPV(cec);
  }

  /**
   * Average parked engines per interval; only outside CP and QM mode, otherwise zeros. zIIP reads
   * the SMT flag interval by interval from SMTEFFP, while IFL parked time is not SMT-adjusted
   * here.
   */
  private CPV getPUParked(String lpar, String value) {

    if (!(this.cpMode | this.qmMode)) {
      for (int i = 0; i < lparsFromModel.length; i++) {
        DecimalFormat df = new DecimalFormat("#0");

        if (lpar.equals(lparsFromModel[i])) {
          String no = df.format(i + 1);
          if ("C".equals(value)) {
            return cec.getVector("LPPRKC" + no).divZ(dur);
          }

          if ("Z".equals(value)) {
            return cec.getVector("LPPRKA" + no).divZ(dur);
          }

          if ("P".equals(value)) {
            double[] smt = cec.getVector("SMTEFFP" + no).asDoubleA();
            for (int j = 0; j < smt.length; j++) {
              // Each divisor is the duration, doubled where the interval's SMT value is non-zero.
              smt[j] = smt[j] == 0 ? dur.i(j) : 2 * dur.i(j);
            }
            return cec.getVector("LPPRKI" + no).divZ(CPV.newCPV(cec,
                    smt));
          }

          if ("L".equals(value)) {
            return cec.getVector("LPPRKL" + no).divZ(dur);
          }
        }
      }
    }
    return CPV.newCPV(cec);
  }

  public CPV getIFLs() {
    return ifls;
  }

  public CPV getIFLsUsed() {
    return iflsUsed;
  }

  public CPV getIFLs(String lpar) {
    return getPU(lpar, "L",false);
  }

  public CPV getIFLsMinusParked(String lpar) {
    return getPU(lpar, "L",true);
  }

  public CPV getCPs(String lpar) {
    return getPU(lpar, "C",false);
  }

  public CPV getCPsMinusParked(String lpar) {
    return getPU(lpar, "C",true);
  }

  public CPV getCPsParked(String lpar) {
    return getPUParked(lpar, "C");
  }

  public CPV getZAAPsParked(String lpar) {
    return getPUParked(lpar, "Z");
  }
  
  public CPV getZIIPsParked(String lpar) {
    return getPUParked(lpar, "P");
  }
  
  public CPV getIFLsParked(String lpar) {
    return getPUParked(lpar, "L");
  }
  
  /**
   * CPs plus IFLs.
   */
  public CPV getNWay(String lpar) {
    return getPU(lpar, "C",false).add(getPU(lpar, "L",false));
  }

  public CPV getCPs() {
    return traditionalCPs;
  }

  public CPV getCPsUsed() {
    return traditionalCPsUsed;
  }

  public CPV getZAAPs(String lpar) {
    return getPU(lpar, "Z",false);
  }

  public CPV getZAAPsMinusParked(String lpar) {
    return getPU(lpar, "Z",true);
  }
  
  public CPV getZAAPs() {
    return zAAPs;
  }

  public CPV getZAAPsUsed() {
    return zAAPsUsed;
  }

  public CPV getZIIPs(String lpar) {
    return getPU(lpar, "P",false);
  }

  public CPV getZIIPsMinusParked(String lpar) {
    return getPU(lpar, "P",true);
  }
  
  public CPV getZIIPs() {
    return zIIPs;
  }

  public CPV getZIIPsUsed() {
    return zIIPsUsed;
  }

  /**
   * Get the sum of PUs
   * 
   * @return
   */
  public CPV getPUs() {
    return traditionalCPs.add(zAAPs.add(zIIPs.add(icfs.add(ifls))));
  }

  /**
   * Get pooled sum of PUs_used
   * 
   * @return
   */
  public CPV getPUsUsed() {
    return traditionalCPsUsed.add(zAAPsUsed.add(zIIPsUsed.add(icfsUsed
            .add(iflsUsed))));
  }

  /**
   * Get sum of PUs of a particular lpar
   * 
   * @return
   */
  public CPV getPUs(String lpar) {
    // All five PU types for the lpar.
    return getPU(lpar, "C",false).add(getPU(lpar, "Z",false).add(
            getPU(lpar, "I",false).add(getPU(lpar, "L",false).add(getPU(lpar, "P",false)))));
  }

  public CPV[] getGcpWeight() {
    return weightsLpar;
  }

  public CPV getWeight(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == lparNames.length) {
      return CPV.newCPV(cec);
    }

    // Falls back from GCP to ICF to IFL weight, taking the first with any non-zero interval. The
    // entries must be non-null for a found lpar.
    if (weightsLpar[i].max() != 0) {
      return weightsLpar[i];
    }
    if (icfWeightsLpar[i].max() != 0) {
      return icfWeightsLpar[i];
    }
    return iflWeightsLpar[i];

  }

  public CPV getGcpWeight(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == lparNames.length) {
      return CPV.newCPV(cec);
    }
    return weightsLpar[i];
  }

  public CPV[] getZaapWeight() {
    return zAAPWeightsLpar;
  }

  public CPV getZaapWeight(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == lparNames.length) {
      return CPV.newCPV(cec);
    }
    return zAAPWeightsLpar[i];
  }

  public CPV[] getZiipWeight() {
    return zIIPWeightsLpar;
  }

  public CPV getZiipWeight(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == lparNames.length) {
      return CPV.newCPV(cec);
    }
    return zIIPWeightsLpar[i];
  }

  public CPV[] getIflWeight() {
    return iflWeightsLpar;
  }

  public CPV getIflWeight(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == lparNames.length) {
      return CPV.newCPV(cec);
    }
    return iflWeightsLpar[i];
  }

  public CPV[] getCap() {
    return capsLpar;
  }

  public CPV getCap(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    // A null cap is returned as zeros.
    if (i == (lparNames.length) || (capsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return capsLpar[i];
  }

  public CPV[] getZaapCap() {
    return zaapCapsLpar;
  }

  public CPV getZaapCap(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == (lparNames.length) || (zaapCapsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return zaapCapsLpar[i];
  }

  public CPV[] getZiipCap() {
    return ziipCapsLpar;
  }

  public CPV getZiipCap(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == (lparNames.length) || (ziipCapsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return ziipCapsLpar[i];
  }

  public CPV[] getIflCap() {
    return iflCapsLpar;
  }

  public CPV getIflCap(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == (lparNames.length) || (iflCapsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return iflCapsLpar[i];
  }

  public CPV[] getIcfCap() {
    return icfCapsLpar;
  }

  public CPV getIcfCap(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == (lparNames.length) || (icfCapsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return icfCapsLpar[i];
  }

  /*********************************************************************
   * 
   * MIPS
   * 
   *********************************************************************/

  public CPV getDur() {
    return dur;
  }

  /**
   * Only cpMode is checked, so QM mode also throws here.
   */
  private void vCP() {
    if (!cpMode ) {
      throw new CP2KLogicException("Utilization invalid call in PA Mode");
    }
  }

  /**
   * This returns the CP MIPS of an lpar.
   */
  public double[] getCPCPMips(String lparName) {
    vCP();
    for (int i = 0; i < lparNames.length; i++) {
      if (lparNames[i].equals(lparName)) {
        return cpMips[i];
      }
    }
    // An unknown lpar gives null, not an empty array.
    return null;
  }

  /**
   * This returns the zAAP MIPS of an lpar.
   */
  public double[] getCPZAAPMips(String lparName) {
    vCP();
    for (int i = 0; i < lparNames.length; i++) {
      if (lparNames[i].equals(lparName)) {
        return zaapMips[i];
      }
    }
    return null;
  }

  /**
   * This returns the zIIP MIPS of an lpar.
   */
  public double[] getCPZIIPMips(String lparName) {
    vCP();
    for (int i = 0; i < lparNames.length; i++) {
      if (lparNames[i].equals(lparName)) {
        return ziipMips[i];
      }
    }
    return null;
  }

  /**
   * This returns the ICF MIPS of an lpar.
   */
  public double[] getCPICFMips(String lparName) {
    vCP();
    for (int i = 0; i < lparNames.length; i++) {
      if (lparNames[i].equals(lparName)) {
        return icfMips[i];
      }
    }
    return null;
  }

  /**
   * This returns the IFL MIPS of an lpar.
   */
  public double[] getCPIFLMips(String lparName) {
    vCP();
    for (int i = 0; i < lparNames.length; i++) {
      if (lparNames[i].equals(lparName)) {
        return iflMips[i];
      }
    }
    return null;
  }

  /**
   * This returns the CP MIPS summed over all lpars.
   */
  public double[] getCPCPMips() {
    vCP();
    // Entry j sums interval j over all lpars; each lpar's array must fit in periods + 1 entries.
    double[] rtn = new double[periods + 1];
    for (int i = 0; i < lparNames.length; i++) {
      if (cpMips[i] != null) {
        for (int j = 0; j < cpMips[i].length; j++) {

          rtn[j] += cpMips[i][j];
        }
      }
    }
    return rtn;
  }

  /**
   * This returns the zAAP MIPS summed over all lpars.
   */
  public double[] getCPZAAPMips() {
    vCP();
    double[] rtn = new double[periods + 1];
    for (int i = 0; i < lparNames.length; i++) {
      if (zaapMips[i] != null) {
        for (int j = 0; j < zaapMips[i].length; j++) {

          rtn[j] += zaapMips[i][j];
        }
      }
    }
    return rtn;
  }

  /**
   * This returns the zIIP MIPS summed over all lpars.
   */
  public double[] getCPZIIPMips() {
    vCP();
    double[] rtn = new double[periods + 1];
    for (int i = 0; i < lparNames.length; i++) {
      if (ziipMips[i] != null) {
        for (int j = 0; j < ziipMips[i].length; j++) {

          rtn[j] += ziipMips[i][j];
        }
      }
    }
    return rtn;
  }

  /**
   * This returns the ICF MIPS summed over all lpars.
   */
  public double[] getCPICFMips() {
    vCP();
    double[] rtn = new double[periods + 1];
    for (int i = 0; i < lparNames.length; i++) {
      if (icfMips[i] != null) {
        for (int j = 0; j < icfMips[i].length; j++) {

          rtn[j] += icfMips[i][j];
        }
      }
    }
    return rtn;
  }

  /**
   * This returns the IFL MIPS summed over all lpars.
   */
  public double[] getCPIFLMips() {
    vCP();
    double[] rtn = new double[periods + 1];
    for (int i = 0; i < lparNames.length; i++) {
      if (iflMips[i] != null) {
        for (int j = 0; j < iflMips[i].length; j++) {

          rtn[j] += iflMips[i][j];
        }
      }
    }
    return rtn;
  }

  /**
   * This returns the CP, zAAP, ICF and IFL MIPS summed over all lpars.
   */

  public double[] getCPMips() {
    // zIIP MIPS are not included in this total.
    vCP();
    double[] rtn = new double[periods + 1];
    for (int i = 0; i < lparNames.length; i++) {
      if (cpMips[i] != null) {
        for (int j = 0; j < cpMips[i].length; j++) {
          rtn[j] += cpMips[i][j];
        }
      }
      if (zaapMips[i] != null) {
        for (int j = 0; j < zaapMips[i].length; j++) {
          rtn[j] += zaapMips[i][j];
        }
      }
      if (icfMips[i] != null) {
        for (int j = 0; j < icfMips[i].length; j++) {
          rtn[j] += icfMips[i][j];
        }
      }
      if (iflMips[i] != null) {
        for (int j = 0; j < iflMips[i].length; j++) {
          rtn[j] += iflMips[i][j];
        }
      }

    }
    return rtn;
  }

  /**
   * True when the lpar used more IFL than CP time in over half of the
   * intervals.
   * 
   * @return
   */
  public boolean isIFLLpar(String lpar) {
    int lparNo = 0;
    for (; lparNo < lparNames.length; lparNo++) {
      if (lpar.equals(lparNames[lparNo])) {
        break;
      }
    }
    if (lparNo == lparNames.length) {
      throw new CP2KLogicException("Utilization.isIFLLpar called with unknown LPAR: " + lpar);
    }
    int count = 0;
    // Both the CP and IFL entries must be non-null for the lpar. It needs strictly more than half
    // the intervals: 6 of 10 gives true, 5 of 10 gives false.
    for (int i = 0; i < cpTimeUsedLpar[lparNo].length(); i++) {
      if (iflTimeUsedLpar[lparNo].i(i) > cpTimeUsedLpar[lparNo].i(i)) {
        count++;
      }
    }
    if (2 * count > cpTimeUsedLpar[lparNo].length()) {
      return true;
    }

    return false;
  }

  /**
   * The CPU wait time of a system. With WC set, or for a dedicated partition
   * (weight -1 in every interval), all of it; for a shared partition none;
   * otherwise only the intervals with weight -1.
   */
  static CPV getCPUWAIT(CECG cec, SYSG sys, CPV weight) {
    // Weight -1 marks a dedicated interval. Example: weights [-1, 20, -1] keep the wait time in
    // intervals 0 and 2 and give zero in interval 1.
    CPV cpuwait = sys.getVector("CPUWAIT");
    boolean wc = cec.getBool("WC");
    if (wc) {
      return cpuwait;
    }
    if ((weight.min() == -1.0) && (weight.max() == -1.0)) {
      return cpuwait;
    }
    // Every weight non-negative means shared in every interval, so no wait time is counted.
    if ((weight.min() >= 0)) {
      return CPV.newCPV(cec);
    }
    double newwait[] = new double[cpuwait.length()];
    int sz = cpuwait.length();
    for (int i = 0; i < sz; i++) {
      if (weight.i(i) == -1.0) {
        newwait[i] = cpuwait.i(i);
      }

    }
    return CPV.newCPV(cec, newwait);
  }

  /**
   * Scale the LPAR CF time by the CF utilization.
   * 
   * @param cf
   * @param dur
   * @param lparTimeUsed
   * @return
   */
  static CPV calcCFTime(CF cf, CPV dur, CPV lparTimeUsed) {
    // Both CFNCPS and CFUT must exist, or the time is returned unchanged. CFUT is a percentage,
    // hence the division by 100. Example: 900 s at 40 gives 360 s.
    if (cf.hasField("CFNCPS") && cf.hasField("CFUT")) {
      CPV util = cf.getVector("CFUT");
      if (lparTimeUsed.max() > 0) {
        return lparTimeUsed.mult(util).divZ(100.0);
      }
      // With no lpar time at all, duration divided by EFFCP stands in as the time before scaling.
      CPV effcp = cf.getVector("EFFCP");
      return dur.divZ(effcp).mult(util).divZ(100.0);
    }
    return lparTimeUsed;
  }

  /**
   * Scale the LPAR CF time by the CF utilization, taking the relative weight
   * and the dynamic dispatching mode into account.
   * 
   * @param cf
   * @param dur
   * @param timeUsed
   * @param relativeWgt
   * @return
   */
  static CPV calcCFTime(CF cf, CPV dur, CPV timeUsed, CPV relativeWgt) {
    if (cf.hasField("CFNCPS") && cf.hasField("CFUT")) {
      CPV util = cf.getVector("CFUT");
      CPV effcp = cf.getVector("EFFCP");
      CPV dyndisp = cf.getVector("DYNDISP");

      // The checks run in this order: no time, dedicated, then all relative weights in 0..1 with
      // DYNDISP 4 in every interval, which leaves the time unscaled.
      if (timeUsed.max() == 0) {
        return dur.divZ(effcp).mult(util).divZ(100.0);
      }
      if (relativeWgt.max() == -1) {
        // dedicated case
        return timeUsed.mult(util).divZ(100.0);
      }
      // The single & evaluates both sides.
      if (relativeWgt.min() >= 0 & relativeWgt.max() <= 1.0f && 4 == dyndisp.min() && 4 == dyndisp.max()) {
        return timeUsed;
      }
      double[] cpusec = timeUsed.asDoubleA();

      double[] utilArray = util.asDoubleA();
      double[] durSec = dur.asDoubleA();
      // Per interval: a zero weight is scaled by utilization. A DYNDISP other than 4 is scaled
      // too, using the duration when there is no time. DYNDISP 4 with a non-zero weight is left as
      // is.
      for (int i = 0; i < cpusec.length; i++) {
        if (Math.abs(relativeWgt.i(i)) == 0) {
          cpusec[i] = cpusec[i] * utilArray[i] / 100.0;

        } else if (4 != dyndisp.i(i)) {

          if (cpusec[i] > 0) {
            cpusec[i] = cpusec[i] * utilArray[i] / 100.0;
          } else {
            cpusec[i] = durSec[i] * utilArray[i] / 100.0;
          }
        }
      }

      // The result vector is built from cf, not from the cec.
      return CPV.newCPV(cf, cpusec);
    }

    return timeUsed;
  }

  /**
   * Return the ICF engine weights.
   * 
   * @return <code>CPV<code> the icf engine weights.
   */
  public CPV[] getIcfWeight() {
    return icfWeightsLpar;
  }

  /**
   * Return the icf engine weight.
   * 
   * @param lpar the lpar name.
   * @return <code>CPV<code> the icf engine weight for the specified lpar.
   */
  public CPV getIcfWeight(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == lparNames.length) {
      return CPV.newCPV(cec);
    }
    return icfWeightsLpar[i];
  }

  /**
   * Folds the unattributed physical time into the lpar times, one PU type at a time. index is the
   * number of lpar entries to visit. For each type the capture ratio is 1 - physical / (physical +
   * sum of lpar times). Example: physical 100 s and lpars totalling 900 s give 1 - 100/1000 = 0.9;
   * an lpar with 450 s then becomes 500 s, and the lpar times now sum to the full 1000 s. Running
   * this a second time divides the times again and compounds the adjustment.
   */
  protected void doCaptureRatioThing(int index) {
    CPV totalCP = (this.cpTimeUsedPhysical == null) ? CPV.newCPV(cec)
            : cpTimeUsedPhysical;
    CPV totalICF = (this.icfTimeUsedPhysical == null) ? CPV.newCPV(cec)
            : icfTimeUsedPhysical;
    CPV totalIFL = (this.iflTimeUsedPhysical == null) ? CPV.newCPV(cec)
            : iflTimeUsedPhysical;
    CPV totalzAAP = (this.zaapTimeUsedPhysical == null) ? CPV.newCPV(cec)
            : zaapTimeUsedPhysical;
    CPV totalzIIP = (this.ziipTimeUsedPhysical == null) ? CPV.newCPV(cec)
            : ziipTimeUsedPhysical;
    // The totals must be built from the undivided lpar times, so this summing loop has to finish
    // before the division loop below runs.
    for (int i = 0; i < index; i++) {
      if (cpTimeUsedLpar[i] != null) {
        totalCP = totalCP.add(cpTimeUsedLpar[i]);
      }
      if (icfTimeUsedLpar[i] != null) {
        totalICF = totalICF.add(icfTimeUsedLpar[i]);
      }
      if (iflTimeUsedLpar[i] != null) {
        totalIFL = totalIFL.add(iflTimeUsedLpar[i]);
      }
      if (zaapTimeUsedLpar[i] != null) {
        totalzAAP = totalzAAP.add(zaapTimeUsedLpar[i]);
      }
      if (ziipTimeUsedLpar[i] != null) {
        totalzIIP = totalzIIP.add(ziipTimeUsedLpar[i]);
      }
    }
    this.crGCP = CPV.newCPV(cec, 1.0);
    // With no physical time the ratio stays 1.0, so dividing by it leaves that type's lpar times
    // as they are.
    if (this.cpTimeUsedPhysical != null) {
      this.crGCP = this.crGCP.sub(this.cpTimeUsedPhysical.divZ(totalCP));
    }
    this.crICF = CPV.newCPV(cec, 1.0);
    if (this.icfTimeUsedPhysical != null) {
      this.crICF = this.crICF.sub(this.icfTimeUsedPhysical
              .divZ(totalICF));
    }
    this.crIFL = CPV.newCPV(cec, 1.0);
    if (this.iflTimeUsedPhysical != null) {
      this.crIFL = this.crIFL.sub(this.iflTimeUsedPhysical
              .divZ(totalIFL));
    }
    this.crzAAP = CPV.newCPV(cec, 1.0);
    if (this.zaapTimeUsedPhysical != null) {
      this.crzAAP = this.crzAAP.sub(this.zaapTimeUsedPhysical
              .divZ(totalzAAP));
    }
    this.crzIIP = CPV.newCPV(cec, 1.0);
    if (this.ziipTimeUsedPhysical != null) {
      this.crzIIP = this.crzIIP.sub(this.ziipTimeUsedPhysical
              .divZ(totalzIIP));
    }
    
    
    for (int i = 0; i < index; i++) {
      if (cpTimeUsedLpar[i] != null) {
        this.cpTimeUsedLpar[i] = this.cpTimeUsedLpar[i].divZ(this.crGCP);
      }
      if (icfTimeUsedLpar[i] != null) {
        this.icfTimeUsedLpar[i] = this.icfTimeUsedLpar[i].divZ(this.crICF);
      }
      if (iflTimeUsedLpar[i] != null) {
        this.iflTimeUsedLpar[i] = this.iflTimeUsedLpar[i].divZ(this.crIFL);
      }
      if (zaapTimeUsedLpar[i] != null) {
        this.zaapTimeUsedLpar[i] = this.zaapTimeUsedLpar[i]
                .divZ(this.crzAAP);
      }
      if (ziipTimeUsedLpar[i] != null) {
        this.ziipTimeUsedLpar[i] = this.ziipTimeUsedLpar[i]
                .divZ(this.crzIIP);
      }
    }
  }

  /**
   * See {@link #getGcpCaptureRatio(int, SYS, CEC, List)}
   * 
   * @param sys the system
   * @return the capture ratio.
   */
  public CPV getGcpCaptureRatio(SYS sys) {
    return getGcpCaptureRatio(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

 public CPV getOverallCR(SYS sys) {
   
   return getOverallCR(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }
  
  
 /**
  * The capture ratio over all PU types: workload time divided by partition
  * time, with zAAP, zIIP and IFL times normalized to general purpose speed.
  * 
  * @param sys
  * @param wkCopy
  * @return
  */
  public  CPV getOverallCR(SYS sys, List<WORKG> wkCopy ) {
  
    String lpar=sys.getLPARName();

      // nf scales zAAP, zIIP and IFL times to general purpose speed so they can be summed with CP
      // time. The casts require cec to be a CEC.
      CPV nf = PowerBase.gpZIIPZAAPRatio(mp);
      CPV ziipSMT=getZIIPSMT(lpar).add( 1.0 );
      CPV iflSMT=getIFLSMT(lpar).add(1.0 );
      CPV wkldTime = CPV.newCPV(sys);
      for (WORKG w : wkCopy) {
        CPV cpt = w.getCPTime((CEC) cec,sys,(CEC) cec);
        CPV ifl = w.getVector("WIFLV").mult(nf);
        CPV ifa=w.getVector("WIFAV").mult(nf);
        CPV iip=w.getVector("WIIPV").mult(nf);
        wkldTime = wkldTime.add(cpt);

        wkldTime = wkldTime.add(ifl);
        wkldTime = wkldTime.add(ifa);
        wkldTime = wkldTime.add(iip);
      }

      CPV cpTimeUsed = getCPTimeUsed(lpar);
      CPV zaapTimeUsed=getZAAPTimeUsed(lpar).mult(nf);
      
      CPV ziipTimeUsed=getZIIPTimeUsed(lpar).mult(nf).mult(ziipSMT);
      CPV iflTimeUsed=getIFLTimeUsed(lpar).mult(nf).mult(iflSMT);
      CPV partitionTime=cpTimeUsed.add(zaapTimeUsed).add(ziipTimeUsed).add(iflTimeUsed);
      return wkldTime.divZ(partitionTime);
  }

  /**
   * Compute the general purpose capture ratio of a system from its work.
   * 
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getGcpCaptureRatio(SYS sys, List<? extends WORKG> workL) {
    return getGcpCaptureRatio(sys.getCRType(), sys, (CEC) sys.getParent(), workL);
  }

  /**
   * See {@link #getGcpCaptureRatio(int, SYS, CEC, List)}.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param sys the system
   * @param cec the central processor complex
   * @return the capture ratio.
   */
  public CPV getGcpCaptureRatio(int crType, SYS sys, CEC cec) {
    return getGcpCaptureRatio(crType, sys, cec, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * Compute the general purpose capture ratio: the work CPU time divided by
   * the lpar's time used. Intervals where both are zero give 1.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param sys the system
   * @param cec the central processor complex
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getGcpCaptureRatio(int crType, SYS sys, CEC cec, List<? extends WORKG> workL) {
    // In CP mode the stored CR vector is returned as is.
    if (sys.inCPMode()) {
      return sys.getVector("CR");
    }
    // getIndex also returns -1 for an lpar whose GCP cap entry is null, so such an lpar gets a
    // ratio of 1.
    int lparIndex = this.getIndex(sys.getLPARName());

    if (crType == 1 || lparIndex == -1)
    {
      return CPV.newCPV(cec, 1.0);
    }

    CPV wCpuTime = CPV.newCPV(cec);

    // The QM branch casts this to UtilizationQM, so QM mode is only valid on that subclass.
    if (sys.inQMMode()) {
      // only the first matching QM entry is used
      for (Object o : ((UtilizationQM) this).list) {
        QMMipsByPUTypeSYSG q = (QMMipsByPUTypeSYSG) o;
        if (sys.getLPARName().equals(q.getLparName())) {
          wCpuTime = wCpuTime.add(q.getCPTimeUsed());
          break;
        }
      }
    } else {
      for (WORKG workW : workL) {
        CPV time = monkeyWithTimes(workW.getCPTime(cec, sys, cec));
        wCpuTime = wCpuTime.add(time);
      }
    }

    CPV denominator = cpTimeUsedLpar[lparIndex];

    if (denominator == null) {
      return CPV.newCPV(sys, 1.0);
    }
    double[] n = wCpuTime.asDoubleA();
    double[] d = denominator.asDoubleA();
    for (int i = 0; i < n.length; i++) {
      // An interval with no work time and no lpar time becomes 1/1, so it shows a ratio of 1
      // rather than 0. Example: 800 s of work over 1000 s of lpar time gives 0.8.
      if (n[i] == 0.0 && d[i] == 0.0) {
        d[i] = 1;
        n[i] = 1;
      }
      // a non-zero numerator with a zero denominator is left to divZ.
    }
    return CPV.newCPV(cec, n).divZ(CPV.newCPV(cec, d));
  }

  /**
   * Returns the lpar's position, or -1 when the name is absent or its GCP cap entry is null.
   * Callers use -1 to mean "ratio 1".
   */
  private int getIndex(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == (lparNames.length) || (capsLpar[i] == null)) {
      return -1;
    }
    return i;
  }

  /**
   * Compute the general purpose capture ratio of one interval.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param in the interval
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public double getGcpCaptureRatio(int crType, int in, SYS sys, 
          List<? extends WORKG> workL) {
   
    if (sys.inCPMode()) {
      return sys.getDouble("CR");
    }
    int lparIndex = this.getIndex(sys.getLPARName());

    if (crType == 1 || lparIndex == -1)
    {
      return 1.0;
    }

    double wCpuTime = 0.0;

    CEC cec = (CEC) sys.getParent();
    for (WORKG workW : workL) {
      double time = (workW.getCPTime(cec,sys,cec)).i(in);

      // Interval values at or above Integer.MAX_VALUE are counted as zero, matching
      // monkeyWithTimes.
      wCpuTime += time >= Integer.MAX_VALUE ? 0 : time;
    }

    double denominator =
            (this.cpTimeUsedLpar[getIndex(sys.getLPARName())].i(in));

    // Equal times, including both zero, give 1. A zero lpar time also gives 1 even when work time
    // is present.
    if (denominator == wCpuTime) {
      return 1.0;
    }
    if (denominator == 0) {
      return 1.0;
    }
    return wCpuTime / denominator;
  }

  /**
   * Compute the capture ratio averaged over the period, weighted by duration.
   * 
   * @param sys the system
   * @return the capture ratio.
   */
  public double getGcpCaptureRatioAverage(SYS sys) {
    return getGcpCaptureRatioAverage(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * Compute the capture ratio averaged over the period, weighted by duration.
   * Not valid in CP mode.
   * 
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public double getGcpCaptureRatioAverage(SYS sys, List<? extends WORKG> workL) {
    if (sys.inCPMode()) {
      throw new CP2KLogicException(
              "SYS.getCaptureRatioAverage is not valid in CP mode.");

    }
    // The average is weighted by interval duration.
    return getGcpCaptureRatio(sys, workL).weightedAverage(this.dur);
  }

  /**
   * See {@link #getGcpCaptureRatioTimes(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the adjusted capture ratio times.
   */
  public CPV[] getGcpCaptureRatioTimes(SYS sys) {
    return getGcpCaptureRatioTimes(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getGcpCaptureRatioTimes(int, SYS, List)}.
   * 
   * @param sys the system
   * @param workL the work information
   * @return the adjusted capture ratio times.
   */
  public CPV[] getGcpCaptureRatioTimes(SYS sys, List<? extends WORKG> workL) {
    return getGcpCaptureRatioTimes(sys.getCRType(), sys, workL);
  }

  /**
   * The CPU time of each work adjusted by the capture ratio. Type 2 spreads
   * the uncaptured time over the work by I/O count; other types divide each
   * time by the ratio.
   * 
   * @param crType the capture ratio type
   * @param sys the system
   * @param workL The work information.
   * @return the adjusted times, one per work.
   */
  public CPV[] getGcpCaptureRatioTimes(int crType, SYS sys, List<? extends WORKG> workL) {
    CEC cec = (CEC) sys.getParent();
    CPV cr = getGcpCaptureRatio(crType, sys, cec, workL);
    CPV[] rtn = new CPV[workL.size()];
    Iterator<? extends WORKG> it = workL.iterator();
    int i = 0;

    // Type 2 adds the uncaptured share back to the work instead of dividing by the ratio. (1 - cr)
    // times the lpar time is spread over the work in proportion to each one's I/O count. Example:
    // cr 0.8 on 1000 s gives 200 s to allocate; work with 30 of 100 I/Os gets 60 s added.
    if (crType == 2) {
      CPV w = CPV.newCPV(sys, 1.0).sub(cr);
      int lparIndex = this.getIndex(sys.getLPARName());
      CPV toAllocate = (lparIndex == -1) ? CPV.newCPV(sys)
              : w.mult(this.cpTimeUsedLpar[lparIndex]);
      CPV totIO = CPV.newCPV(sys);
      CPV[] ioCount = new CPV[workL.size()];
      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        // ioCount is filled in iteration order and read back by the second pass at the same index,
        // so workL must iterate in the same order both times.
        totIO = totIO.add(ioCount[i++] = ((Base) it.next()).getVector("WIOV"));
      }

      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        WORKG workW = it.next();
        rtn[i] = workW.getCPTime(cec, sys, cec).add(
                toAllocate.mult(ioCount[i].divZ(totIO)));
        i++;
      }
      
    } else {

      // Any other type divides by the ratio. Example: 400 s of work time at cr 0.8 becomes 500 s.
      while (it.hasNext()) {
        WORKG workW = it.next();
        rtn[i++] = workW.getCPTime(cec, sys, cec).divZ(cr);
      }
    }
    return rtn;
  }

  /**
   * See {@link #getIFLCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the capture ratio.
   */
  public CPV getIFLCaptureRatio(SYS sys) {
    return getIFLCaptureRatio(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getIFLCaptureRatio(int, SYS, List)}.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param sys the system
   * @return the capture ratio.
   */
  public CPV getIFLCaptureRatio(int crType, SYS sys) {
    return getIFLCaptureRatio(crType, sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getIFLCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getIFLCaptureRatio(SYS sys, List<WORKG> workL) {
    return getIFLCaptureRatio(sys.getCRType(), sys, workL);
  }

  /**
   * Compute the IFL capture ratio: the work IFL time divided by the lpar's
   * IFL time used. Intervals where either is zero give 1.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getIFLCaptureRatio(int crType, SYS sys, List<? extends WORKG> workL) {
    if (sys.inCPMode()) {
      return CPV.newCPV(sys, sys.getDouble("FCR"));
    }

    int lparIndex = this.getIndex(sys.getLPARName());
    if ((crType == 1) || lparIndex == -1) {
      return CPV.newCPV(sys, 1.0);
    }

    CPV wCpuTime = CPV.newCPV(sys);

    for (WORKG workW : workL) {
      if (workW.hasField("WIFLV")) {
        CPV time = monkeyWithTimes(workW.getVector("WIFLV"));
        wCpuTime = wCpuTime.add(time);
      }
    }

    CPV denominator = this.iflTimeUsedLpar[lparIndex];

    if (denominator == null) {
      return CPV.newCPV(sys, 1.0);
    }
    double[] n = wCpuTime.asDoubleA();
    double[] d = denominator.asDoubleA();
    for (int i = 0; i < n.length; i++) {
      // Unlike the general purpose ratio, either side being zero forces the interval to 1. A
      // zero-work interval therefore does not show a ratio of 0.
      if ((n[i] == 0.0) || (d[i] == 0.0)) {
        d[i] = 1;
        n[i] = 1;
      }
    }
    return CPV.newCPV(sys, n).divZ(CPV.newCPV(sys, d));
  }

  /**
   * Compute the IFL capture ratio of one interval. Zero work time or zero
   * lpar time gives 0.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param in the interval
   * @param sys the system
   * @param wkCopy The work information.
   * @return a calculated capture ratio.
   */
  public double getIFLCaptureRatio(int crType, int in, SYS sys, List<WORKG> wkCopy) {
    if (sys.inCPMode()) {
      return sys.getDouble("FCR");
    }
    int lparIndex = this.getIndex(sys.getLPARName());

    if (crType == 1 || lparIndex == -1) {
      return 1.0;
    }

    double wCpuTime = 0.0;

    for (WORKG workW : wkCopy) {
      double t = workW.getVector("WIFLV").i(in);
      // Only values exactly equal to Integer.MAX_VALUE are skipped. The vector form drops
      // everything at or above it.
      if (t != Integer.MAX_VALUE) {
        wCpuTime += t;
      }
    }

    CPV denominator = this.iflTimeUsedLpar[lparIndex];

    if (denominator == null) {
      return 1.0;
    }

    // Here a zero on either side gives 0.0, while the vector form gives 1 for the same interval.
    if ((wCpuTime == 0.0) || (denominator.i(in) == 0.0)) {
      return 0.0;
    }
    return wCpuTime / denominator.i(in);
  }

  /**
   * See {@link #getIFLCaptureRatioTimes(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the adjusted capture ratio times.
   */
  public CPV[] getIFLCaptureRatioTimes(SYS sys) {
    return getIFLCaptureRatioTimes(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getIFLCaptureRatioTimes(int, SYS, List)}.
   * 
   * @param sys the system
   * @param workL the work information
   * @return the adjusted capture ratio times.
   */
  public CPV[] getIFLCaptureRatioTimes(SYS sys, List<? extends WORKG> workL) {
    return getIFLCaptureRatioTimes(sys.getCRType(), sys, workL);
  }

  /**
   * The IFL time of each work adjusted by the capture ratio. Type 2 spreads
   * the uncaptured time over the work by I/O count; other types divide each
   * time by the ratio.
   * 
   * @param crType the capture ratio type
   * @param sys the system
   * @param workL The work information.
   * @return the adjusted times, one per work.
   */
  public CPV[] getIFLCaptureRatioTimes(int crType, SYS sys,
          List<? extends WORKG> workL) {
    CPV cr = getIFLCaptureRatio(crType, sys, workL);

    CPV[] rtn = new CPV[workL.size()];
    Iterator<? extends WORKG> it = workL.iterator();
    int i = 0;
    // Forces a ratio of 1 for type 1 even in CP mode, where getIFLCaptureRatio would otherwise
    // return the stored FCR value.
    if (crType == 1) {
      cr = CPV.newCPV(sys, 1.0);
    }
    if (crType == 2) {
      CPV w = CPV.newCPV(sys, 1.0).sub(cr); // uncaptured share
      int lparIndex = this.getIndex(sys.getLPARName());
      CPV toAllocate = (lparIndex == -1) ? CPV.newCPV(sys)
              : w.mult(this.iflTimeUsedLpar[lparIndex]);
      CPV totIO = CPV.newCPV(sys);
      CPV[] ioCount = new CPV[workL.size()];
      i = 0;
      it = workL.iterator();
      while (it.hasNext()) {
        totIO = totIO.add(ioCount[i++] = it.next().getVector("WIOV"));
      }

      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        WORKG workW = it.next();
        rtn[i] = workW.getVector("WIFLV").add(
                toAllocate.mult(ioCount[i].divZ(totIO)));
        i++;
      }
    } else {

      while (it.hasNext()) {
        WORKG workW = it.next();
        rtn[i++] = workW.getVector("WIFLV").divZ(cr);
      }
    }
    return rtn;
  }

  /**
   * See {@link #getZAAPCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the capture ratio.
   */
  public CPV getZAAPCaptureRatio(SYS sys) {
    return getZAAPCaptureRatio(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  public CPV getZAAPCaptureRatio(int crType, SYS sys) {
    return getZAAPCaptureRatio(crType, sys, sys
            .getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getZAAPCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getZAAPCaptureRatio(SYS sys, List<? extends WORKG> workL) {
    return getZAAPCaptureRatio(sys.getCRType(), sys, workL);
  }

  /**
   * Compute the zAAP capture ratio: the work zAAP time divided by the lpar's
   * zAAP time used. Intervals where either is zero give 1.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getZAAPCaptureRatio(int crType, SYS sys, List<? extends WORKG> workL) {
    if (sys.inCPMode()) {
      return CPV.newCPV(sys, sys.getDouble("ZCR"));
    }
    int lparIndex = this.getIndex(sys.getLPARName());

    if (crType == 1 || lparIndex == -1) {
      return CPV.newCPV(sys, 1.0);
    }

    CPV wCpuTime = CPV.newCPV(sys);

    for (WORKG workW : workL) {
      CPV time = monkeyWithTimes(workW.getVector("WIFAV"));

      wCpuTime = wCpuTime.add(time);
    }

    CPV denominator = this.zaapTimeUsedLpar[lparIndex];

    if (denominator == null) {
      return CPV.newCPV(sys, 1.0);
    }
    double[] n = wCpuTime.asDoubleA();
    double[] d = denominator.asDoubleA();
    for (int i = 0; i < n.length; i++) {
      if ((n[i] == 0.0) || (d[i] == 0.0)) {
        d[i] = 1;
        n[i] = 1;
      }
    }
    return CPV.newCPV(sys, n).divZ(CPV.newCPV(sys, d));
  }

  /**
   * See {@link #getZAAPCaptureRatioTimes(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the adjusted capture ratio times.
   */
  public CPV[] getZAAPCaptureRatioTimes(SYS sys) {
    return getZAAPCaptureRatioTimes(sys.getCRType(), sys, sys
            .getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * The zAAP time of each work adjusted by the capture ratio. Type 2 spreads
   * the uncaptured time over the work by I/O count; other types divide each
   * time by the ratio.
   * 
   * @param crType the capture ratio type
   * @param sys the system
   * @param workL The work information.
   * @return the adjusted times, one per work.
   */
  public CPV[] getZAAPCaptureRatioTimes(int crType, SYS sys, List<? extends WORKG> workL) {
    CPV cr = getZAAPCaptureRatio(crType, sys, workL);
    CPV[] rtn = new CPV[workL.size()];
    Iterator<? extends WORKG> it = workL.iterator();
    int i = 0;
    if (crType == 2) {
      CPV w = CPV.newCPV(sys, 1.0).sub(cr); // uncaptured share
      int lparIndex = this.getIndex(sys.getLPARName());
      CPV toAllocate = (lparIndex == -1) ? CPV.newCPV(sys)
              : w.mult(this.zaapTimeUsedLpar[lparIndex]);
      CPV totIO = CPV.newCPV(sys);
      CPV[] ioCount = new CPV[workL.size()];
      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        totIO = totIO.add(ioCount[i++] = it.next().getVector("WIOV"));
      }
      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        WORKG workW = it.next();
        rtn[i] = workW.getVector("WIFAV").add(
                toAllocate.mult(ioCount[i].divZ(totIO)));
        i++;
      }
    } else {
      while (it.hasNext()) {
        WORKG workW = it.next();
        CPV time = workW.getVector("WIFAV");

        rtn[i++] = time.divZ(cr);
      }
    }
    return rtn;
  }

  /**
   * See {@link #getZIIPCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the capture ratio.
   */
  public CPV getZIIPCaptureRatio(SYS sys) {
    return getZIIPCaptureRatio(sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getZIIPCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the capture ratio.
   */
  public CPV getZIIPCaptureRatio(int crType, SYS sys) {
    return getZIIPCaptureRatio(crType, sys, sys.getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * See {@link #getZIIPCaptureRatio(int, SYS, List)}.
   * 
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getZIIPCaptureRatio(SYS sys, List<? extends WORKG> workL) {
    return getZIIPCaptureRatio(sys.getCRType(), sys, workL);
  }

  /**
   * Compute the zIIP capture ratio: the work zIIP time divided by the lpar's
   * zIIP time used times its SMT factor. Intervals where either is zero give 1.
   * 
   * @param crType the capture ratio type; type 1 gives a ratio of 1.
   * @param sys the system
   * @param workL The work information.
   * @return a calculated capture ratio.
   */
  public CPV getZIIPCaptureRatio(int crType, SYS sys, List<? extends WORKG> workL) {
    if (sys.inCPMode()) {
      return CPV.newCPV(sys, sys.getDouble("PCR"));
    }
    int lparIndex = this.getIndex(sys.getLPARName());

    if (crType == 1 || lparIndex == -1) {
      return CPV.newCPV(sys, 1.0);
    }

    CPV wCpuTime = CPV.newCPV(sys);

    for (WORKG workW : workL) {
      CPV time = monkeyWithTimes(workW.getVector("WIIPV"));
      wCpuTime = wCpuTime.add(time);
    }

    CPV denominator = this.ziipTimeUsedLpar[lparIndex];
    // The SMT factor is read from the cec field SMTEFFP with the system's LPARNO appended, plus 1.
    // Example: SMT value 1 doubles an lpar time of 500 s to 1000 s; 800 s of work then gives a
    // ratio of 0.8.
    CPV capfactor = cec.getVector("SMTEFFP"+sys.getText("LPARNO") ).add(1.0);
    if (denominator == null) {
      return CPV.newCPV(sys, 1.0);
    }
    denominator=denominator.mult(capfactor);
    double[] n = wCpuTime.asDoubleA();
    double[] d = denominator.asDoubleA();
    for (int i = 0; i < n.length; i++) {
      if ((n[i] == 0.0) || (d[i] == 0.0)) {
        d[i] = 1;
        n[i] = 1;
      }
    }
    return CPV.newCPV(sys, n).divZ(CPV.newCPV(sys, d));
  }

  /**
   * See {@link #getZIIPCaptureRatioTimes(int, SYS, List)}.
   * 
   * @param sys the system
   * @return the adjusted capture ratio times.
   */
  public CPV[] getZIIPCaptureRatioTimes(SYS sys) {
    return getZIIPCaptureRatioTimes(sys.getCRType(), sys, sys
            .getSubSegmentListWork(sys.getWorkClass()));
  }

  /**
   * The zIIP time of each work adjusted by the capture ratio. Type 2 spreads
   * the uncaptured time over the work by I/O count; other types divide each
   * time by the ratio.
   * 
   * @param crType the capture ratio type
   * @param sys the system
   * @param workL The work information.
   * @return the adjusted times, one per work.
   */
  public CPV[] getZIIPCaptureRatioTimes(int crType, SYS sys,
          List<? extends WORKG> workL) {
    CPV cr = getZIIPCaptureRatio(crType, sys, workL);
    CPV[] rtn = new CPV[workL.size()];
    Iterator<? extends WORKG> it = workL.iterator();
    int i = 0;
    if (crType == 2) {
      CPV w = CPV.newCPV(sys, 1.0).sub(cr); // uncaptured share
      int lparIndex = this.getIndex(sys.getLPARName());
      CPV toAllocate = (lparIndex == -1) ? CPV.newCPV(sys)
              : w.mult(this.ziipTimeUsedLpar[lparIndex]);
      CPV totIO = CPV.newCPV(sys);
      CPV[] ioCount = new CPV[workL.size()];
      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        totIO = totIO.add(ioCount[i++] = it.next().getVector("WIOV"));
      }
      it = workL.iterator();
      i = 0;
      while (it.hasNext()) {
        WORKG workW = it.next();
        rtn[i] = workW.getVector("WIIPV").add(
                toAllocate.mult(ioCount[i].divZ(totIO)));
        i++;
      }
    } else {
      while (it.hasNext()) {
        WORKG workW = it.next();
        CPV time = workW.getVector("WIIPV");

        rtn[i++] = time.divZ(cr);
      }
    }
    return rtn;
  }

  /**
   * Zero out interval values at or above Integer.MAX_VALUE.
   */
  private CPV monkeyWithTimes(CPV value) {
    // When every value is below Integer.MAX_VALUE the same object is returned; otherwise a new
    // vector is built with those intervals zeroed.
    if (value.max() < Integer.MAX_VALUE) {
      return value;
    } else {
      double[] v = value.asDoubleA();

      for (int i = 0; i < v.length; i++) {
        if (v[i] >= Integer.MAX_VALUE) {
          v[i] = 0.0f;
        }
      }

    return CPV.newCPV(value, v);
    }
  }

  
  /**
   * Obtain the physical CPs used in the system.
   * 
   * @return <code>CPV</code> the physical CPs used.
   */
  public CPV getGcpPhysicalUtilization() {
    // Returns null, not zeros, when there is no physical time; callers must check.
    if (this.cpTimeUsedPhysical == null) {
      return null;
    }
    return this.cpTimeUsedPhysical.divZ(this.traditionalCPs.mult(dur));
  }

  /**
   * Obtain the physical zAAPs used in the system.
   * 
   * @return <code>CPV</code> the physical zAAPs used.
   */
  public CPV getZaapPhysicalUtilization() {
    if (this.zaapTimeUsedPhysical == null) {
      return null;
    }
    return this.zaapTimeUsedPhysical.divZ(this.zAAPs.mult(dur));
  }

  /**
   * Obtain the physical zIIPs used in the system.
   * 
   * @return <code>CPV</code> the physical zIIPs used.
   */
  public CPV getZiipPhysicalUtilization() {
    if (this.ziipTimeUsedPhysical == null) {
      return null;
    }
    return this.ziipTimeUsedPhysical.divZ(this.zIIPs.mult(dur));
  }

  /**
   * Obtain the physical ICFs used in the system.
   * 
   * @return <code>CPV</code> the physical ICFs used.
   */
  public CPV getIcfPhysicalUtilization() {
    if (this.icfTimeUsedPhysical == null) {
      return null;
    }
    return this.icfTimeUsedPhysical.divZ(this.icfs.mult(dur));
  }

  /**
   * Obtain the physical IFLs used in the system.
   * 
   * @return <code>CPV</code> the physical IFLs used.
   */
  public CPV getIflPhysicalUtilization() {
    if (this.iflTimeUsedPhysical == null) {
      return null;
    }
    return this.iflTimeUsedPhysical.divZ(this.ifls.mult(dur));
  }

  /**
   * Obtain the SMT used by an lpar on zIIPs.
   * 
   * @param lpar the lpar.
   * @return {@code CPV} the amount of smt.
   */
  public CPV getZIIPSMT(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    // Uses the same cap test as getIndex. A found lpar may still yield a null entry.
    if (i == (lparNames.length) || (capsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return ziipSMTLpar[i];
  }

  /**
   * Obtain the SMT used by an lpar on IFLs.
   * 
   * @param lpar the lpar.
   * @return {@code CPV} the amount of smt.
   */
  public CPV getIFLSMT(String lpar) {
    int i = 0;
    while ((i < lparNames.length) && (!lpar.equals(lparNames[i]))) {
      i++;
    }
    if (i == (lparNames.length) || (capsLpar[i] == null)) {
      return CPV.newCPV(cec);
    }
    return iflSMTLpar[i];
  }
  
	public SinglePUMips getSinglePUMips() {
		return spum;
	}
}
