/*
 * Gathers the per-CPC and per-LPAR measurement vectors that the Power models read, from one CPC
 * record and, for an alternate processor, from its base CPC as well. The constructor first reads
 * CPC-wide values, then picks one of three gathering routines by data mode and by whether the CPC
 * is an alternate. Each routine calls allocateClassFields first and then fills arrays indexed by
 * an LPAR's position in lpars, so index i means the same LPAR in every array. For an alternate
 * CPC, SCP, workload and SMT benefit fall back to base CPC data when the alternate lacks them. The
 * getters read the filled fields afterwards.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PowerModelData - Gather data items used by the Power models.
 *  Field names are shortened.  Missing fields are left null.
 *  Most data items include values for all LPARs.
 */

public class PowerModelData {
  
  CConst cc;
  /**
   * The CPC whose data is gathered; for an alternate processor this is the alternate, and its base
   * is kept in baseCec.
   */
  CECG cec;         // alt or base to use
  /**
   * Set only when cec is an ALTCPU; isAlt and getBaseNumber depend on it being non-null for
   * alternates.
   */
  CECG baseCec;     // base CPC if this is alt processor
  HEAD head;

  int interval;
  CPV duration;
  boolean expandedPowerModel;
  PowerModelCEC usedPMC;

  /**
   * Not assigned by the gathering code shown, so it stays null unless set elsewhere.
   */
  String family = null;
  /**
   * Null when either HWCMODV or HWIND is absent; getProcessor then uses softField.
   */
  StrV hardField;
  StrV softField;
  String cecid; 
  String[] lpars;
  String[] baseLpars;   // lpars in base CPC
  CPV cpv;
  CPV ifl;
  CPV icf;
  CPV zaap;
  CPV ziip;
  /**
   * Never null after construction: it is either the CAI vector with zeros replaced or a vector of
   * 100 for every sample.
   */
  CPV cai;      // defaults to 100
  boolean znz;

  // Vectors with all lpar values, one for each lpar
  CPV[] lgcp;    // lpar general purpose processors
  /**
   * Like lgcp, one vector per LPAR; an entry stays null when the matching field is absent or the
   * entry is the PHYSICAL LPAR.
   */
  CPV[] lifl;
  CPV[] licf;
  CPV[] lzaap;
  CPV[] lziip;

  StrV[] scp;     // lpar scp
  StrV[] wkld;    // lpar workload
  StrV[] wklda;   // lpar alternate workload else null
  CPV[] gcpWeight;  // lpar gcp weight
  CPV[] iflWeight; 
  CPV[] icfWeight; 
  CPV[] zaapWeight; 
  CPV[] ziipWeight; 
  CPV[] gcpHCap;  // lpar gcp cap
  CPV[] iflHCap;
  CPV[] icfHCap;
  CPV[] zaapHCap;
  CPV[] ziipHCap;
  CPV[] gcpACap;   // lpar gcp LPRWTA / 100
  CPV[] iflACap;
  CPV[] icfACap;
  CPV[] zaapACap;
  CPV[] ziipACap;
  CPV[] ziipSMTBenefit;
  CPV[] iflSMTBenefit;
  boolean[][] ziipSMTBenefitIsMeasured;  //true where the SMT benefit is measured
  boolean[][] iflSMTBenefitIsMeasured;
  int[][] boostType;     // null if no boost data
  int[][] boostClass;
  CPV[] gcpParkedT;     // parked time else null
  CPV[] zaapParkedT;
  CPV[] ziipParkedT;
  CPV[] iflParkedT;

  /**
   * Reads the CPC-wide values and then fills all per-LPAR arrays, so a new object is complete when
   * the constructor returns; a missing SCP or workload for any LPAR ends construction with
   * CP2KLogicException.
   */
  public PowerModelData(CConst cc, CECG cec) {
    
    this.cc = cc;
    this.cec = cec;
    duration = cec.getDurationVector();

    // Both fields are needed to build the hardware model vector; when either is missing hardField
    // stays null.
    if (cec.hasField("HWCMODV") && cec.hasField("HWIND")) {
      hardField = new StrV(cec, "HWCMODV", "HWIND");
    }
    softField = new StrV(cec, "CPUMODV", "CMIND");
    cecid = cec.hasField("CECID") ? cec.getText("CECID") : null;
    
    cpv = cec.getVector("CPV");
    ifl = cec.getVector("IFLV");
    icf = cec.getVector("ICFV");
    zaap = cec.getVector("ZAAPV");
    ziip = cec.getVector("ZIIPV");
    znz = cec.getBool("ZNZ");
    // Starts as a vector holding 100 for each sample, so cai is set even when the CAI field is
    // absent.
    cai = CPV.newCPV(cec, 100);
    
    if (cec.hasField("CAI")) {
      CPV temp = cec.getVector("CAI");
      // The array is rebuilt only when some sample is zero; for example CAI values [0, 80, 0]
      // become [100, 80, 100], while [90, 80] is used as read.
      if (temp.min() == 0.0) {
        double[] caiD = temp.asDoubleA();
        for (int i=0; i<caiD.length; i++) {      // replace zeros with 100
          if (caiD[i] == 0.0) {
            caiD[i] = 100.0;
          }
        }
        temp = CPV.newCPV(cec, caiD);
      }
      cai = temp;
    }

    // baseCec must be set before the gathering routines run, because they call isAlt and
    // getBaseNumber.
    if (cec instanceof ALTCPU) {
      baseCec = (CEC)cec.getParent();
    }

    // PA and B4A data always go through the numbered-field routine, for base and alternate CPCs
    // alike.
    if (cec.inPAMode() || cec.inB4AMode()) {  // special code gather both Alternate CEC and base CEC data
      gatherLPARDataPAAndAltCP();
    } else if (cec.inCPMode()) {
      gatherLPARDataCP();
    } else {
      gatherLPARDataQM();
    }

    return;
  }
 
  /**
   * Alternate CPCs keep their LPAR values in numbered fields on the CPC itself, so they share the
   * PA routine; base CPCs read SYS and CF segments.
   */
  private void gatherLPARDataQM() {  // Gather all data items for QM alternate CPCs or base CPC
    if (isAlt()) {
      gatherLPARDataPAAndAltCP();
    } else {
      gatherLPARDataQMBaseProc();
    }
    return;
  }
  
  /**
   * Same split as gatherLPARDataQM: alternates use numbered fields, base CPCs use their SYS and CF
   * segments.
   */
  private void gatherLPARDataCP() {  // Gather all data items for CP alternate CPCs or base CPC
    if (isAlt()) {
      gatherLPARDataPAAndAltCP();
    } else {
      gatherLPARDataCPBaseProc();
    }
    return;
  }
  
  // Gather lpars columns from Control Program data, base CPCs
  private void gatherLPARDataCPBaseProc() {
    
    // SYS segments are added before CF segments, so in lpars and every per-LPAR array the systems
    // come first and the coupling facilities follow.
    List<SYSG> wkLpars = new ArrayList<SYSG>();             // copy all active lpars
    for (SYSG sys : cec.getSubSegmentList(SYS.class)) {
      wkLpars.add(sys);
    }
    for (CF cf : cec.getSubSegmentList(CF.class)) {
      wkLpars.add(cf);
    }

    int lparCount = wkLpars.size();                       // allocate class fields to null all
    // Must run before the loop, which writes into the arrays it creates.
    allocateClassFields(lparCount);

    lpars = new String[lparCount];
    int i = 0;
    for (SYSG sys : wkLpars) {
      lpars[i] = sys.getText("LPAR");
      // Control Program data holds one value per LPAR, so it is spread into a vector with that
      // value for every sample; the QM routine reads true vectors instead.
      lgcp[i] = sys.hasField("LPPRC") ? CPV.newCPV(sys, sys.getDouble("LPPRC")) : null;
      lzaap[i] = sys.hasField("LPPRZ") ? CPV.newCPV(sys, sys.getDouble("LPPRZ")) : null;
      lziip[i] = sys.hasField("LPPRP") ? CPV.newCPV(sys, sys.getDouble("LPPRP")) : null;
      lifl[i] = sys.hasField("LPPRL") ? CPV.newCPV(sys, sys.getDouble("LPPRL")) : null;
      licf[i] = sys.hasField("LPPRI") ? CPV.newCPV(sys, sys.getDouble("LPPRI")) : null;
      // The SCP string vector is built from the LPSCPN and LPSCPV fields together with this LPAR's
      // LPSCP text.
      scp[i] = new StrV(sys, "LPSCPN", sys.getText("LPSCP"), "LPSCPV", new int[1]);
      if (scp[i] == null) {
        throw new CP2KLogicException("PowerModelData.gatherLPARDataCP unable to find an SCP for lpar " + lpars[i]);
      }
      wkld[i] = new StrV(sys, "LPWKN", sys.getText("LPWK"), "LPWKV", new int[1]);
      if (sys.hasField("LPWKA")) {
        wklda[i] = new StrV(sys, "LPWKAN", sys.getText("LPWKA"), "LPWKAV", new int[1]);
      }
      if (wkld[i] == null) {
        throw new CP2KLogicException("PowerModelData.gatherLPARDataCP unable to find a workload for lpar " + lpars[i]);
      }
      // Weights and hard caps are copied as read; each entry stays null when its field is absent.
      gcpWeight[i] = sys.hasField("LPWT") ? sys.getVector("LPWT") : null;
      icfWeight[i] = sys.hasField("LPWI") ? sys.getVector("LPWI") : null;
      iflWeight[i] = sys.hasField("LPWL") ? sys.getVector("LPWL") : null;
      zaapWeight[i] = sys.hasField("LPWZ") ? sys.getVector("LPWZ") : null;
      ziipWeight[i] = sys.hasField("LPWP") ? sys.getVector("LPWP") : null;
      gcpHCap[i] = sys.hasField("LPCAP") ? sys.getVector("LPCAP") : null;
      iflHCap[i] = sys.hasField("LPCAPL") ? sys.getVector("LPCAPL") : null;
      zaapHCap[i] = sys.hasField("LPCAPZ") ? sys.getVector("LPCAPZ") : null;
      ziipHCap[i] = sys.hasField("LPCAPP") ? sys.getVector("LPCAPP") : null;
      icfHCap[i] = sys.hasField("LPCAPI") ? sys.getVector("LPCAPI") : null;
      // LPRWTA is scaled down by 100 with divZ, so for example a sample of 250 becomes 2.5.
      gcpACap[i] = sys.hasField("LPRWTA") ? sys.getVector("LPRWTA").divZ(100.0) : null;
      zaapACap[i] = sys.hasField("LPRWTAZ") ? sys.getVector("LPRWTAZ").divZ(100.0) : null;
      ziipACap[i] = sys.hasField("LPRWTAP") ? sys.getVector("LPRWTAP").divZ(100.0) : null;
      icfACap[i] = sys.hasField("LPRWTAI") ? sys.getVector("LPRWTAI").divZ(100.0) : null;
      iflACap[i] = sys.hasField("LPRWTAL") ? sys.getVector("LPRWTAL").divZ(100.0) : null;
      // LPRSMTP is preferred; the SMTEFFP value is used only when LPRSMTP is absent, and only that
      // case sets a measured flag.
      if (sys.hasField("LPRSMTP")) {
        ziipSMTBenefit[i] = sys.getVector("LPRSMTP");
      } else if (sys.hasField("SMTEFFP")) {
        ziipSMTBenefit[i] = sys.getVector("SMTEFFP");
        // Here the flag row is replaced by a single element set to true, not by one flag per
        // sample as in the QM routine.
        ziipSMTBenefitIsMeasured[i] = new boolean[1];
        ziipSMTBenefitIsMeasured[i][0] = true;
      }
      if (sys.hasField("LPRSMTL")) {
        iflSMTBenefit[i] = sys.getVector("LPRSMTL");
      } else if (sys.hasField("SMTEFFL")) {
        iflSMTBenefit[i] = sys.getVector("SMTEFFL");
        iflSMTBenefitIsMeasured[i] = new boolean[1];
        iflSMTBenefitIsMeasured[i][0] = true;
      }

      // parked times are not gathered for Control Program data
      i++;
    }

    return;
  }

  // Gather lpars columns from QM data, base CPCs
  private void gatherLPARDataQMBaseProc() {
    
    // Same order as the Control Program routine: systems first, then coupling facilities.
    List<SYSG> wkLpars = new ArrayList<SYSG>();           // copy all active sys and cfs into wkLpars
    for (SYSG sys : cec.getSubSegmentList(SYS.class)) {   
      wkLpars.add(sys);
    }
    for (CF cf : cec.getSubSegmentList(CF.class)) {
      wkLpars.add(cf);
    }

    int lparCount = wkLpars.size();                       // allocate class fields to null all
    allocateClassFields(lparCount);

    lpars = new String[lparCount];
    int i = 0;
    for (SYSG sys : wkLpars) {
      lpars[i] = sys.getText("LPAR");
      // QM data already holds one value per sample, so the vectors are used as read.
      lgcp[i] = sys.hasField("LPPRC") ? sys.getVector("LPPRC") : null;
      lzaap[i] = sys.hasField("LPPRZ") ? sys.getVector("LPPRZ") : null;
      lziip[i] = sys.hasField("LPPRP") ? sys.getVector("LPPRP") : null;
      lifl[i] = sys.hasField("LPPRL") ? sys.getVector("LPPRL") : null;
      licf[i] = sys.hasField("LPPRI") ? sys.getVector("LPPRI") : null;
      // SCP and workload are required for every LPAR; the check runs before the string vector is
      // built.
      if (!sys.hasField("LPSCPN")) {
        throw new CP2KLogicException("PowerModelData.gatherLPARDataQM unable to find an SCP for lpar " + lpars[i]);
      }
      scp[i] = new StrV(sys, "LPSCPN", "LPSCPV");
      if (!sys.hasField("LPWKN")) {
        throw new CP2KLogicException("PowerModelData.gatherLPARDataQM unable to find a Workload for lpar " + lpars[i]);
      }
      wkld[i] = new StrV(sys, "LPWKN", "LPWKV");
      if (sys.hasField("LPWKA")) {
        wklda[i] = new StrV(sys, "LPWKAN", "LPWKAV");
      }
      gcpWeight[i] = sys.hasField("LPWT") ? sys.getVector("LPWT") : null;
      icfWeight[i] = sys.hasField("LPWI") ? sys.getVector("LPWI") : null;
      iflWeight[i] = sys.hasField("LPWL") ? sys.getVector("LPWL") : null;
      zaapWeight[i] = sys.hasField("LPWZ") ? sys.getVector("LPWZ") : null;
      ziipWeight[i] = sys.hasField("LPWP") ? sys.getVector("LPWP") : null;
      gcpHCap[i] = sys.hasField("LPCAP") ? sys.getVector("LPCAP") : null;
      iflHCap[i] = sys.hasField("LPCAPL") ? sys.getVector("LPCAPL") : null;
      zaapHCap[i] = sys.hasField("LPCAPZ") ? sys.getVector("LPCAPZ") : null;
      ziipHCap[i] = sys.hasField("LPCAPP") ? sys.getVector("LPCAPP") : null;
      icfHCap[i] = sys.hasField("LPCAPI") ? sys.getVector("LPCAPI") : null;
      gcpACap[i] = sys.hasField("LPRWTA") ? sys.getVector("LPRWTA").divZ(100.0) : null;
      zaapACap[i] = sys.hasField("LPRWTAZ") ? sys.getVector("LPRWTAZ").divZ(100.0) : null;
      ziipACap[i] = sys.hasField("LPRWTAP") ? sys.getVector("LPRWTAP").divZ(100.0) : null;
      icfACap[i] = sys.hasField("LPRWTAI") ? sys.getVector("LPRWTAI").divZ(100.0) : null;
      iflACap[i] = sys.hasField("LPRWTAL") ? sys.getVector("LPRWTAL").divZ(100.0) : null;
      // When SMTEFFP is the source, every sample is flagged as measured, with the flag row sized
      // to the vector length.
      if (sys.hasField("LPRSMTP")) {
        ziipSMTBenefit[i] = sys.getVector("LPRSMTP");
      } else if (sys.hasField("SMTEFFP")) {
        ziipSMTBenefit[i] = sys.getVector("SMTEFFP");
        ziipSMTBenefitIsMeasured[i] = new boolean[ziipSMTBenefit[i].length()];
        Arrays.fill(ziipSMTBenefitIsMeasured[i], true);
      }
      if (sys.hasField("LPRSMTL")) {
        iflSMTBenefit[i] = sys.getVector("LPRSMTL");
      } else if (sys.hasField("SMTEFFL")) {
        iflSMTBenefit[i] = sys.getVector("SMTEFFL");
        iflSMTBenefitIsMeasured[i] = new boolean[iflSMTBenefit[i].length()];
        Arrays.fill(iflSMTBenefitIsMeasured[i], true);
      }
      i++;
    }

    return;
  }

  // Gather lpar columns from PA or B4A data and alternate CPC data
  private void gatherLPARDataPAAndAltCP() {
    
    // The LPAR name array gives the order; each LPAR's fields carry its 1-based position, so the
    // LPAR at index 2 reads LPPRC3, LPWT3 and so on.
    lpars = cec.getStringArray("LPAR");         // copy all active lpars
    int lparCount = lpars.length;
    allocateClassFields(lparCount);             // allocate class fields to null all

    for (int i = 0; i < lparCount; i++) {
      // The PHYSICAL entry keeps null in every array, except the flag and boost rows, which keep
      // their zero-filled allocation.
      if (!"PHYSICAL".equals(lpars[i])) {      // skip PHYSICAL

        String no = Integer.toString(i + 1);
        lgcp[i] = cec.hasField("LPPRC" + no) ? cec.getVector("LPPRC" + no) : null;
        lzaap[i] = cec.hasField("LPPRZ" + no) ? cec.getVector("LPPRZ" + no) : null;
        lziip[i] = cec.hasField("LPPRP" + no) ? cec.getVector("LPPRP" + no) : null;
        lifl[i] = cec.hasField("LPPRL" + no) ? cec.getVector("LPPRL" + no) : null;
        licf[i] = cec.hasField("LPPRI" + no) ? cec.getVector("LPPRI" + no) : null;

        // The alternate's own numbered field wins; otherwise, for an alternate, the SCP comes from
        // the base CPC, found by LPAR name in the way the data mode requires.
        if (cec.hasField("LPSCPN" + no)) {
          scp[i] = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
        } else if (isAlt()) {
          if (cec.inPAMode() || cec.inB4AMode()) {
            // The same LPAR may sit at another position in the base CPC, so its base field number
            // is looked up by name.
            String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
            if (baseCec.hasField("LPSCPN" + baseNo)) {
              scp[i] = new StrV(baseCec, "LPSCPN" + baseNo, "LPSCPV" + baseNo);  //get Alt's LPSCP value from base CPC data
            }
          } else if (cec.inCPMode()) {
            // In Control Program mode the base value comes from the matching SYS or CF segment's
            // LPSCP text.
            scp[i] = new StrV(baseCec, "LPSCPN", baseCec.getSYSorCFLPAR(lpars[i]).getText("LPSCP"), "LPSCPV", new int[1]);
          } else if (cec.inQMMode()) {
            SYSG s = baseCec.getSYSorCFLPAR(lpars[i]);
            scp[i] = new StrV(s, "LPSCPN", "LPSCPV");
          }
        }
        // Reached with null both for a base CPC lacking the numbered field and for an alternate
        // whose base CPC has no value either.
        if (scp[i] == null) {
          throw new CP2KLogicException("PowerModelData.gatherLPARDataPA unable to find an SCP for lpar " + lpars[i]);
        }

        // Same lookup order as the SCP: own numbered field, then base CPC data by mode, then a
        // required-value check.
        if (cec.hasField("LPWKN" + no)) {
          wkld[i] = new StrV(cec, "LPWKN" + no, "LPWKV" + no);
        } else if (isAlt()) {
          if (cec.inPAMode() || cec.inB4AMode()) {
            String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
            if (baseCec.hasField("LPWKN" + baseNo)) {
              wkld[i] = new StrV(baseCec, "LPWKN" + baseNo, "LPWKV" + baseNo);
            }
          } else if (cec.inCPMode()) {
            wkld[i] = new StrV(baseCec, "LPWKN", baseCec.getSYSorCFLPAR(lpars[i]).getText("LPWK"), "LPWKV", new int[1]);
          } else if (cec.inQMMode()) {
            SYSG s = baseCec.getSYSorCFLPAR(lpars[i]);
            wkld[i] = new StrV(s, "LPWKN", "LPWKV");
          }
        }
        if (wkld[i] == null) {
          throw new CP2KLogicException("PowerModelData.gatherLPARDataPA unable to find an Workload for lpar " + lpars[i]);
        }

        // The alternate workload is optional, so when no source has it the entry stays null and no
        // exception is raised.
        if (cec.hasField("LPWKAN" + no)) {
          wklda[i] = new StrV(cec, "LPWKAN" + no, "LPWKAV" + no);
        } else if (isAlt()) {
          if (cec.inPAMode() || cec.inB4AMode()) {
            String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
            if (baseCec.hasField("LPWKAN" + baseNo)) {
              wklda[i] = new StrV(baseCec, "LPWKAN" + baseNo, "LPWKAV" + baseNo);
            }
          } else if (cec.inCPMode()) {
            SYSG s = baseCec.getSYSorCFLPAR(lpars[i]);
            if (s.hasField("LPWKA")) {
              wklda[i] = new StrV(baseCec, "LPWKAN", s.getText("LPWKA"), "LPWKAV", new int[1]);
            }
          } else if (cec.inQMMode()) {
            SYSG s = baseCec.getSYSorCFLPAR(lpars[i]);
            if (s.hasField("LPWKAN")) {
              wklda[i] = new StrV(s, "LPWKAN", "LPWKAV");
            }
          }
        }

        // Weights, hard caps and LPRWTA-based caps follow the same rules as in the base routines,
        // but read the numbered fields.
        gcpWeight[i] = cec.hasField("LPWT" + no) ? cec.getVector("LPWT" + no) : null;
        icfWeight[i] = cec.hasField("LPWI" + no) ? cec.getVector("LPWI" + no) : null;
        iflWeight[i] = cec.hasField("LPWL" + no) ? cec.getVector("LPWL" + no) : null;
        zaapWeight[i] = cec.hasField("LPWZ" + no) ? cec.getVector("LPWZ" + no) : null;
        ziipWeight[i] = cec.hasField("LPWP" + no) ? cec.getVector("LPWP" + no) : null;
        gcpHCap[i] = cec.hasField("LPCAP" + no) ? cec.getVector("LPCAP" + no) : null;
        iflHCap[i] = cec.hasField("LPCAPL" + no) ? cec.getVector("LPCAPL" + no) : null;
        zaapHCap[i] = cec.hasField("LPCAPZ" + no) ? cec.getVector("LPCAPZ" + no) : null;
        ziipHCap[i] = cec.hasField("LPCAPP" + no) ? cec.getVector("LPCAPP" + no) : null;
        icfHCap[i] = cec.hasField("LPCAPI" + no) ? cec.getVector("LPCAPI" + no) : null;
        gcpACap[i] = cec.hasField("LPRWTA" + no) ? cec.getVector("LPRWTA" + no).divZ(100.0) : null;
        zaapACap[i] = cec.hasField("LPRWTAZ" + no) ? cec.getVector("LPRWTAZ" + no).divZ(100.0) : null;
        ziipACap[i] = cec.hasField("LPRWTAP" + no) ? cec.getVector("LPRWTAP" + no).divZ(100.0) : null;
        icfACap[i] = cec.hasField("LPRWTAI" + no) ? cec.getVector("LPRWTAI" + no).divZ(100.0) : null;
        iflACap[i] = cec.hasField("LPRWTAL" + no) ? cec.getVector("LPRWTAL" + no).divZ(100.0) : null;

        // lpar vector may have -11111 values to be taken from the base CPC data
        if (cec.hasField("LPRSMTP" + no)) {
          ziipSMTBenefit[i] = cec.getVector("LPRSMTP" + no);
          // A vector whose samples are all -11111 is replaced whole by the base CPC's vector,
          // using LPRSMTP when the base has it and SMTEFFP otherwise; for example [-11111, -11111]
          // is swapped out entirely.
          if (ziipSMTBenefit[i].max() == ziipSMTBenefit[i].min() && ziipSMTBenefit[i].max() == -11111.0) {
            if (cec.inPAMode() || cec.inB4AMode()) {
              String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
              ziipSMTBenefit[i] = baseCec.getVector((baseCec.hasField("LPRSMTP" + baseNo) ? "LPRSMTP" : "SMTEFFP") + baseNo);
            } else if (cec.inCPMode() || cec.inQMMode()) {
              SYS s = baseCec.getSYSLPAR(lpars[i]);
              ziipSMTBenefit[i] = s.getVector((s.hasField("LPRSMTP") ? "LPRSMTP" : "SMTEFFP"));
            }
          } else {          // replace some or all -11111 values
            CPV work = null;
            double[] wkAr = null;
            for (int j = 0; j < ziipSMTBenefit[i].length(); j++) {
              if (ziipSMTBenefit[i].i(j) == -11111.0) {
                // The base vector and a copy of the LPAR's values are fetched once, at the first
                // -11111 sample, and reused for later ones.
                if (work == null) {
                  if (cec.inPAMode() || cec.inB4AMode()) {
                    String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
                    work = baseCec.getVector((baseCec.hasField("LPRSMTP" + baseNo) ? "LPRSMTP" : "SMTEFFP") + baseNo);
                  } else if (cec.inCPMode() || cec.inQMMode()) {
                    SYSG s = baseCec.getSYSorCFLPAR(lpars[i]);
                    work = s.getVector(s.hasField("LPRSMTP") ? "LPRSMTP" : "SMTEFFP");
                  }
                  wkAr = ziipSMTBenefit[i].asDoubleA();
                }
                wkAr[j] = work.i(j);
              }
            }
            // The vector is rebuilt only when at least one sample was replaced; otherwise the
            // vector read stays in place.
            if (work != null) {
              ziipSMTBenefit[i] = CPV.newCPV(cec, wkAr);
            }
          }
        } else if (cec.hasField("SMTEFFP" + no)) {
          CPV value = cec.getVector("SMTEFFP" + no);
          CPV maxCap = cec.getVector("SMTEFFMP" + no);
          ziipSMTBenefitIsMeasured[i] = new boolean[value.length()];
          double[] zb = new double[value.length()];
          for (int j = 0; j < maxCap.length(); j++) {
            if (maxCap.i(j) != 0.0) {
              zb[j] = value.i(j);
              ziipSMTBenefitIsMeasured[i][j] = true;
            } else {
              zb[j] = -100.0;
            }
          }
          ziipSMTBenefit[i] = CPV.newCPV(cec, zb);
        }

        // lpar vector may have -11111 values to be taken from the base CPC data
        if (cec.hasField("LPRSMTL" + no)) {
          // Same replacement rules as the zIIP benefit above, applied to the IFL fields LPRSMTL,
          // SMTEFFL and SMTEFFML.
          iflSMTBenefit[i] = cec.getVector("LPRSMTL" + no);
          if (iflSMTBenefit[i].max() == iflSMTBenefit[i].min() && iflSMTBenefit[i].max() == -11111.0) {
            if (cec.inPAMode() || cec.inB4AMode()) {
              String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
              iflSMTBenefit[i] = baseCec.getVector((baseCec.hasField("LPRSMTL" + baseNo) ? "LPRSMTL" : "SMTEFFL") + baseNo);
            } else if (cec.inCPMode() || cec.inQMMode()) {
              SYS s = baseCec.getSYSLPAR(lpars[i]);
              iflSMTBenefit[i] = s.getVector((s.hasField("LPRSMTL") ? "LPRSMTL" : "SMTEFFL"));
            }
          } else {          // replace some or all -11111 values
            CPV work = null;
            double[] wkAr = null;
            for (int j = 0; j < iflSMTBenefit[i].length(); j++) {
              if (iflSMTBenefit[i].i(j) == -11111.0) {
                if (work == null) {
                  if (cec.inPAMode() || cec.inB4AMode()) {
                    String baseNo = getBaseNumber(lpars[i]);    // looks backwards but getting base number
                    work = baseCec.getVector((baseCec.hasField("LPRSMTL" + baseNo) ? "LPRSMTL" : "SMTEFFL") + baseNo);
                  } else if (cec.inCPMode() || cec.inQMMode()) {
                    SYSG s = baseCec.getSYSorCFLPAR(lpars[i]);
                    work = s.getVector(s.hasField("LPRSMTL") ? "LPRSMTL" : "SMTEFFL");
                  }
                  wkAr = iflSMTBenefit[i].asDoubleA();
                }
                wkAr[j] = work.i(j);
              }
            }
            if (work != null) {
              iflSMTBenefit[i] = CPV.newCPV(cec, wkAr);
            }
          }
        } else if (cec.hasField("SMTEFFL" + no)) {
          CPV value = cec.getVector("SMTEFFL" + no);
          CPV maxCap = cec.getVector("SMTEFFML" + no);
          iflSMTBenefitIsMeasured[i] = new boolean[value.length()];
          double[] zb = new double[value.length()];
          for (int j = 0; j < maxCap.length(); j++) {
            if (maxCap.i(j) != 0.0) {
              zb[j] = value.i(j);
              iflSMTBenefitIsMeasured[i][j] = true;
            } else {
              zb[j] = -100.0;
            }
          }
          iflSMTBenefit[i] = CPV.newCPV(cec, zb);
        }

        // Parked times are gathered only on this path; the base-CPC routines leave them null.
        gcpParkedT[i] = cec.hasField("LPPRKC" + no) ? cec.getVector("LPPRKC" + no) : null;
        zaapParkedT[i] = cec.hasField("LPPRKA" + no) ? cec.getVector("LPPRKA" + no) : null;
        ziipParkedT[i] = cec.hasField("LPPRKI" + no) ? cec.getVector("LPPRKI" + no) : null;
        iflParkedT[i] = cec.hasField("LPPRKL" + no) ? cec.getVector("LPPRKL" + no) : null;

        // The row is set to null when the BOOST field is absent, replacing the zero-filled row
        // from allocateClassFields.
        boostType[i] = cec.hasField("BOOST" + no) ? calcBoostType(cec.getVector("BOOST" + no)) : null;
        // Boost class comes from the LPAR's SYS or CF segment; when there is none, the row keeps
        // its zero-filled allocation.
        SYSG s = cec.getSYSorCFLPAR(lpars[i]);
        if (s != null && s.hasField("BOOSTCLA")) {
            boostClass[i] = calcBoostClass(s.getVector("BOOSTCLA"));
        }
      }
    }

    return;
  }
  
  /**
   * Each sample is truncated to an int and the 8 and 4 bits are removed, so inputs from 0 to 15
   * map to 0 to 3; for example 13 becomes 5 and then 1.
   */
  private int[] calcBoostType(CPV vector) {
    int[] rtn = new int[vector.length()];
    for (int i=0; i<vector.length(); i++) {
      int j = (int)vector.i(i);
      // strip the 8 and 4 bits
      if (j >= 8) {
        j = j - 8;
      }
      if (j >= 4) {
        j = j - 4;
      }
      rtn[i] = j;
    }

    return rtn;
  }

  /**
   * Each sample is truncated to an int, so for example 2.0 gives 2; the result has one entry per
   * sample.
   */
  private int[] calcBoostClass(CPV vector) {
    int[] rtn = new int[vector.length()];
    for (int i=0; i<vector.length(); i++) {
      int j = (int)vector.i(i);
      rtn[i] = j;
    }

    return rtn;
  }

  /**
   * Every per-LPAR array gets one slot per LPAR, all null. The measured-flag and boost rows are
   * pre-filled with one false or zero per sample, so rows the gathering code never replaces read
   * as unmeasured or zero. lpars itself is assigned by the callers.
   */
  private void allocateClassFields(int lparCount) {
    lgcp = new CPV[lparCount];
    lifl = new CPV[lparCount];
    licf = new CPV[lparCount];
    lzaap = new CPV[lparCount];
    lziip = new CPV[lparCount];
    scp = new StrV[lparCount];
    wkld = new StrV[lparCount];
    wklda = new StrV[lparCount];
    gcpWeight = new CPV[lparCount];
    iflWeight = new CPV[lparCount];
    icfWeight = new CPV[lparCount];
    zaapWeight = new CPV[lparCount];
    ziipWeight = new CPV[lparCount];
    gcpHCap = new CPV[lparCount];
    iflHCap = new CPV[lparCount];
    icfHCap = new CPV[lparCount];
    zaapHCap = new CPV[lparCount];
    ziipHCap = new CPV[lparCount];
    gcpACap = new CPV[lparCount];
    iflACap = new CPV[lparCount];
    icfACap = new CPV[lparCount];
    zaapACap = new CPV[lparCount];
    ziipACap = new CPV[lparCount];
    ziipSMTBenefit = new CPV[lparCount];
    ziipSMTBenefitIsMeasured = new boolean[lparCount][cec.getNoSamples()];
    iflSMTBenefit = new CPV[lparCount];
    iflSMTBenefitIsMeasured = new boolean[lparCount][cec.getNoSamples()];
    boostType = new int[lparCount][cec.getNoSamples()];
    boostClass = new int[lparCount][cec.getNoSamples()];
    gcpParkedT = new CPV[lparCount];
    zaapParkedT = new CPV[lparCount];
    ziipParkedT = new CPV[lparCount];
    iflParkedT = new CPV[lparCount];
    return;
  }

  /**
   * Returns the 1-based position of the named LPAR in the base CPC as text; for example base LPARs
   * [A, B, C] and lpar C give "3". The base name array is read once and cached in baseLpars. Needs
   * baseCec, so only alternate paths call it, and an LPAR missing from the base ends with
   * CP2KLogicException.
   */
  private String getBaseNumber(String lpar) {
    if (baseLpars == null) {
      baseLpars = baseCec.getStringArray("LPAR");
    }
    for (int i=0; i<baseLpars.length; i++) {
      if (lpar.equals(baseLpars[i])) {
        return Integer.toString(i+1);
      }
    }
    throw new CP2KLogicException("PowerModelData.getBaseNumber cannot find lpar " + lpar + " from Alternate in base CPC.");
  }

  /**
   * The hardware model is used unless it is absent or its value is the literal text "null", in
   * which case the software model is used.
   */
  public String getProcessor(int interval) {
    // interval indexes the samples of the string vectors; softField is always built, so it is
    // always there to fall back to.
    return hardField == null || "null".equals(hardField.i(interval)) ? softField.i(interval) : hardField.i(interval);
  }
  
  public String getCecName(int interval) {
    // The CECID text is the same for every interval; only without it does the name vary with the
    // processor model.
    return cecid == null ? getProcessor(interval) : cecid;
  }

  public boolean isAlt() {
    // True exactly when the constructor found an ALTCPU and set baseCec.
    if (baseCec != null) {
      return true;
    }
    return false;
  }

  public String[] getLpars() {
    // Returns the array held by this object, so changes made by a caller are seen here too.
    return lpars;
  }

// copyright notice

  static final String copyright() {
    // Returns the fixed license notice text as a single string.
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }
  
}
