package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-LPAR breakdown of MIPS and time by processor type (CP, ICF, IFL,
 * zAAP, zIIP) for the QM Power machine, including the zAAP and zIIP
 * potential held on CP time. Values may be rescaled to an alternate machine.
 */
public class QMMipsByPUTypeSYSG {
  private CPV boxZaapMips;
  private CPV boxZiipMips;
  private CPV boxCPMips;
  private CPV boxICFMips;
  private CPV boxIFLMips;
  private CPV baseCPs;
  private CPV baseICFs;
  private CPV baseIFLs;
  private CPV zaapMipsUsed;
  private CPV ziipMipsUsed;

  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * Work data of this LPAR, one entry per work class.
   */
  private List<MyQMWork> list = new ArrayList<>(50);
  private SYSG sysg;
  private String lparName;
  private CPV weight;
  private CPV zaapWeight;
  private CPV ziipWeight;
  private CPV dur;
  private CPV zaaps;
  private CPV ziips;
  private CPV cp2zaapRatio;
  private CPV cp2ziipRatio;
  private CPV lparZaaps;
  private CPV lparZiips;

  /**
   * QMMipsByPUTypeSYSG Constructor
   * @param sys LPAR to Process
   * @param mp MIPS and PU values used by this LPAR
   * @param mpa Optional Alternate Machine Processor value
   * @param mipsBaseSingle single PU MIPS of the base machine
   * @param gpZiipIsZaap boolean switch indicating if zAAP work is allowed to run on zIIPs
    */
  QMMipsByPUTypeSYSG(SYSG sys, MIPSAndPUs mp, MIPSAndPUs mpa, SinglePUMips mipsBaseSingle, boolean gpZiipIsZaap){

    CEC cec = null;
    sysg = sys;
    this.lparName = sys.getLPARName();

    HEAD head = HEAD.getHead(sys);
    this.dur = head.getDurAsVector();

    CPV totalZaapWeight = CPV.newCPV(sys);
    CPV totalZiipWeight = CPV.newCPV(sys);

    CPV cpv = CPV.newCPV(sys);
    //preset dispatch values to zero
    zaapWeight = ziipWeight = lparZaaps = lparZiips = cpv;

    if (mpa == null) {
      weight = sys.getVector("LPWT");
      // When the LPAR has no LPWZ or LPWP field, the general weight LPWT stands in, and the totals
      // below use the same field names.
      String aField = (sys.hasField("LPWZ")) ? "LPWZ" : "LPWT";
      String iField = (sys.hasField("LPWP")) ? "LPWP" : "LPWT";
      lparZaaps = sys.getVector("LPPRZ");
      // The zAAP weight is read only when the LPAR has zAAP processors; otherwise it stays zero.
      if (lparZaaps.max() > 0) {
          zaapWeight = sys.getVector(aField);
      }
      lparZiips = sys.getVector("LPPRP");
      if(lparZiips.max() > 0) {
        ziipWeight = sys.getVector(iField);
      }
      // Sums the chosen weight field over every SYS segment of the base CEC, skipping those that
      // lack it.
      for (SYSG s : mp.cec.getSubSegmentList(SYS.class)) {
        if (s.hasField(aField)) {
          totalZaapWeight = totalZaapWeight.add(s.getVector(aField));
        }
        if (s.hasField(iField)) {
          totalZiipWeight = totalZiipWeight.add(s.getVector(iField));
        }
      }
    }
    else {
      ALTCPU a = (ALTCPU)mpa.cec;
      String no           = null;
      String aField       = null;
      String iField       = null;
      String lparName     = sys.getLPARName();
      String lpars[]      = a.getStringArray("LPAR");
      // ALTCPU keeps one field per LPAR with a 1-based suffix, so the third entry of LPAR uses
      // LPWT3, LPPRZ3 and so on.
      for (int i = 0; i < lpars.length; i++) {
        if (lparName.equals(lpars[i])) {
          no = Integer.toString(i + 1);
          break;
        }
      }
      // This LPAR must appear in the alternate's LPAR list, or its fields cannot be found.
      if (no == null) {
        throw new CP2KLogicException("QMMipsByPUTypeSYSG.QMMipsByPUTypeSYSG configuration invalid.");
      }
      weight      = a.getVector("LPWT" + no);
      aField       = ((a.hasField("LPWZ" + no)) ? "LPWZ" : "LPWT") + no;
      iField       = ((a.hasField("LPWP" + no)) ? "LPWP" : "LPWT") + no;
      zaapWeight  = a.getVector(aField);
      ziipWeight  = a.getVector(iField);
      lparZaaps    = a.getVector("LPPRZ" + no);
      lparZiips    = a.getVector("LPPRP" + no);

      // Every prefix here is four characters, so "LPWZ12" becomes "LPWZ" before it is rebuilt with
      // each LPAR number below.
      aField = aField.substring(0,4); //strip off LPAR number
      iField = iField.substring(0,4);

      for (int i = 0; i < lpars.length; i++) {
         if (a.hasField(aField + (i+1))) {
           totalZaapWeight = totalZaapWeight.add(a.getVector(aField + (i+1)));
         }
         if (a.hasField(iField + (i+1))) {
           totalZiipWeight = totalZiipWeight.add(a.getVector(iField + (i+1)));
         }
      }

    } //end if/else on ALTCPU
    // Box MIPS and PU counts come from the alternate machine when one is given, otherwise from the
    // base.
    boxCPMips = ((mpa == null) ? mp : mpa).getCpMips();
    boxICFMips = ((mpa == null) ? mp : mpa).getIcfMips();
    boxIFLMips = ((mpa == null) ? mp : mpa).getIflMips();

    baseCPs = ((mpa == null) ? mp : mpa).getCPsUsed();
    baseICFs = ((mpa == null) ? mp : mpa).getICFsUsed();
    baseIFLs = ((mpa == null) ? mp : mpa).getIFLsUsed();

    boxZaapMips = ((mpa == null) ? mp : mpa).getZaapMips();
    
    zaaps = ((mpa == null) ? mp : mpa).getZAAPsUsed();
    ziips = ((mpa == null) ? mp : mpa).getZIIPsUsed();
    
    boxZiipMips = ((mpa == null) ? mp : mpa).getZiipMips();

    cec = (CEC) sys.getParent();
    {
      /*
       * Begin Processing of SYSG input.
       */
      CPV     cpFactor  = sys.getVector("CMIP1").divZ(mipsBaseSingle.get1CP());
      // Like cpFactor, each factor is this LPAR's single-PU MIPS over the base machine's single-PU
      // MIPS; an IMIP1 of 1200 over 1000 gives 1.2.
      CPV     icfFactor = sys.getVector("IMIP1").divZ(mipsBaseSingle.get1ICF());
      CPV     iflFactor = sys.getVector("LMIP1").divZ(mipsBaseSingle.get1IFL());
      CPV     ziipFactor = sys.getVector("PMIP1").divZ(mipsBaseSingle.get1ZIIP());
      CPV     zaapFactor = sys.getVector("ZMIP1").divZ(mipsBaseSingle.get1ZAAP(gpZiipIsZaap));
      // When zAAP work may run on zIIPs and the base has no zAAP speed, the zIIP speed is the
      // divisor.
      if (gpZiipIsZaap && mipsBaseSingle.get1ZAAP(gpZiipIsZaap).max() == 0) {
        zaapFactor = sys.getVector("ZMIP1").divZ(mipsBaseSingle.get1ZIIP());
      }

      SinglePUMips mipsBaseAlt = mipsBaseSingle; //single PU MIPS of the alternate machine, if any
      if (mpa != null) {
        mipsBaseAlt = new SinglePUMips(mpa);
      }

      // Without a zAAP speed the ratio comes from gpZIIPZAAPRatio; a minimum of -1 from it gives a
      // zero ratio.
      if (mipsBaseAlt.get1ZAAP(gpZiipIsZaap).max() == 0.0) {
        CPV r = PowerBase.gpZIIPZAAPRatio((mpa == null) ? mp : mpa);
        if (r.min() == -1) {
          cp2zaapRatio = CPV.newCPV(sys, 0);
        } else {
            cp2zaapRatio = CPV.newCPV(sys, 1).divZ(r);
          }
      } else {
          // CP single MIPS over zAAP single MIPS turns CP time into zAAP time: 1000 over 1250
          // gives 0.8, so 10 s of CP becomes 8 s on a zAAP.
          cp2zaapRatio = mipsBaseAlt.get1CP().divZ(mipsBaseAlt.get1ZAAP(gpZiipIsZaap));
        }

      if (mipsBaseAlt.get1ZIIP().max() == 0.0) {
          CPV r = PowerBase.gpZIIPZAAPRatio((mpa == null) ? mp : mpa);
          if (r.min() == -1) {
            cp2ziipRatio = CPV.newCPV(sys, 0);
          } else {
            cp2ziipRatio = CPV.newCPV(sys, 1).divZ(r);
          }
      } else {
          cp2ziipRatio = mipsBaseAlt.get1CP().divZ(mipsBaseAlt.get1ZIIP());
        }
      //If one ratio is zero, use the other one.
      if (cp2zaapRatio.max() == 0 && cp2ziipRatio.max() != 0) {
        cp2zaapRatio = cp2ziipRatio;
      }
      if (cp2ziipRatio.max() == 0 && cp2zaapRatio.max() != 0) {
        cp2ziipRatio = cp2zaapRatio;
      }

      /*
       * Begin Alternate(ALTCpu) power case
       */
      // Default values used if this is not an alternate case.
      CPV altCpFactor = CPV.newCPV(sys, 1);
      CPV altIcfFactor = CPV.newCPV(sys, 1);
      CPV altIflFactor = CPV.newCPV(sys, 1);
      CPV altZaapFactor = CPV.newCPV(sys, 1);
      CPV altZiipFactor = CPV.newCPV(sys, 1);
      CPV baseSingleZaapSpeed = CPV.newCPV(sys, 1);
      CPV altSingleZiipSpeed = CPV.newCPV(sys, 1);

      if (mpa != null) {
        // Base MIPS per CP over alternate MIPS per CP: 12000/12 over 15000/12 gives 0.8, so CP
        // time shrinks to 80% on the alternate.
        altCpFactor = mp.getCpMips().divZ(mp.getCPsUsed()).divZ(mpa.getCpMips().divZ(mpa.getCPsUsed()));
        altIcfFactor = mp.getIcfMips().divZ(mp.getICFsUsed()).divZ(mpa.getIcfMips().divZ(mpa.getICFsUsed()));
        altIflFactor = mp.getIflMips().divZ(mp.getIFLsUsed()).divZ(mpa.getIflMips().divZ(mpa.getIFLsUsed()));
        baseSingleZaapSpeed = mp.getZaapMips().divZ(mp.getZAAPsUsed());
        if (baseSingleZaapSpeed.max() == 0) {
          //no zAAPs on the base, use the zIIP speed
          baseSingleZaapSpeed = mp.getZiipMips().divZ(mp.getZIIPsUsed());
        }
        altSingleZiipSpeed = mpa.getZiipMips().divZ(mpa.getZIIPsUsed());

        // A zAAP factor is only computed when the alternate has zAAPs; the base's zIIPs serve as
        // source when it has no zAAPs, and a base with neither throws.
        if (mpa.getZAAPs().max() > 0) {
          if (mp.getZAAPs().max() > 0) {
           altZaapFactor = mp.getZaapMips().divZ(mp.getZAAPsUsed()).
                            divZ(mpa.getZaapMips().divZ(mpa.getZAAPsUsed())); //zAAP to zAAP
          } else if (mp.getZIIPs().max() > 0) {
              altZaapFactor = mp.getZiipMips().divZ(mp.getZIIPsUsed()).
                            divZ(mpa.getZaapMips().divZ(mpa.getZAAPsUsed())); //zIIP is source for zAAP
            } else {
                throw new CP2KLogicException("QMMipsByPUTypeSYSG: Unexpected Configuration. (zAAPs)");
              }
        }
        // Unlike zAAPs, a base with neither zIIPs nor zAAPs leaves the zIIP factor at its default
        // of 1.
        if (mpa.getZIIPs().max() > 0) {
          if (mp.getZIIPs().max() > 0) {
           altZiipFactor = mp.getZiipMips().divZ(mp.getZIIPsUsed()).
                            divZ(mpa.getZiipMips().divZ(mpa.getZIIPsUsed())); //ZIIP to ZIIP
          } else if (mp.getZAAPs().max() > 0) {
              altZiipFactor = mp.getZaapMips().divZ(mp.getZAAPsUsed()).
                            divZ(mpa.getZiipMips().divZ(mpa.getZIIPsUsed())); //ZAAPs to ZIIPS
            }
        }
      }
      // If the computed zIIP factor came out zero and zAAP work may run on zIIPs, the zAAP factor
      // is used instead.
      if (altZiipFactor.max() == 0 && gpZiipIsZaap) {
        altZiipFactor = altZaapFactor; //try the same ratio
      }
      /*
       * End of Alternate(ALTCpu) Power Cases
       */

      int          procType = getProcType(sys);
      // GEN-origin LPARs keep their input times unscaled in the branches below.
      boolean       isGenSys =     sys.hasField("ORIGIN") &&
                    "GEN".equals(sys.getText("ORIGIN"));
      List<WORKG>   workList    = sys.getSubSegmentListWork(sys.getWorkClass());
      for (WORKG w : workList) {
        MyQMWork mw = new MyQMWork(w.getText("WDESC"), sys);
        // The default case covers proc types 0 and 1, sets CP and IFL time, then falls into case
        // 2, so every type runs the CF, zAAP and zIIP steps.
        switch (procType) {
        default:
          mw.wcp = altCpFactor.mult(cpFactor.mult(w.getCPTime(cec, sys, cec)));
          if (w.hasField("WIFLV")) {
            mw.wifl = w.getVector("WIFLV");

            // IFL time is rescaled only for non-GEN input whose LPWL maximum is not -1.
            if (isGenSys == false && sys.getVector("LPWL").max() != -1) {
              mw.wifl = mw.wifl.mult(altIflFactor).mult(iflFactor); //only apply if not GEN
            }
          }
          // yes should be fall thru
        case 2:
          // An ICF-only LPAR books its CP time as ICF time.
          if (procType == 2) { //procType = ICF only, put cp time on icf
            mw.wicf = altIcfFactor.mult(icfFactor.mult(w.getCPTime(cec, sys, cec)));
          }
          // On a CF, whichever of LPPRC and LPPRI is larger decides whether CF time counts as CP
          // or ICF time.
          if (sys instanceof CF) {
            if (sys.getVector("LPPRC").max() > sys.getVector("LPPRI").max() ) {
              // This runs for every work class, and each pass rewrites WCPUTM on the first work
              // class of the input.
              mw.wcp = altCpFactor.mult(cpFactor.mult(Utilization.calcCFTime((CF)sys, dur, sys.getVector("LPPCTM"))));
              //store the CP time on the first work class
              ((WORKG)sys.getSubSegmentList(sys.getWorkClass()).get(0)).setVector("WCPUTM",mw.wcp);
            } else {
              mw.wicf = Utilization.calcCFTime((CF)sys, dur, sys.getVector("LPPITM"));
              if (isGenSys == false && sys.getVector("LPWL").max() != -1) {
                mw.wicf = mw.wicf.mult(altIcfFactor).mult(icfFactor);  //only apply if not GEN
              }
            }
          }

          if (w.hasField("WIFACPV")) {
            mw.wpzaap = w.getVector("WIFACPV");
            if (isGenSys == false && sys.getVector("LPWT").max() != -1) {
              mw.wpzaap = mw.wpzaap.mult(altCpFactor).mult(cpFactor); //only apply if not GEN
            }
          }
          if (w.hasField("WIIPCPV")) {  //pTime 2cp time
            mw.wpziip = w.getVector("WIIPCPV");
            if (isGenSys == false && sys.getVector("LPWT").max() != -1) {
              mw.wpziip = mw.wpziip.mult(altCpFactor).mult(cpFactor); //only apply if not GEN
            }
          }
          if (w.hasField("WIFAV")) {  // zAAP
            if (gpZiipIsZaap) {
              // With no zAAPs on the alternate, zAAP time is scaled to CP terms and added both to
              // zAAP potential and to CP time.
              if (mpa != null && mpa.getZAAPs().max() == 0) {
                CPV cpvWork = baseSingleZaapSpeed.divZ(altSingleZiipSpeed).mult(zaapFactor.mult(w.getVector("WIFAV")));
                cpvWork = mipsBaseAlt.get1ZAAP(gpZiipIsZaap).divZ(mipsBaseAlt.get1CP()).mult(cpvWork);
                mw.wpzaap = (mw.wpzaap == null) ? cpvWork : mw.wpzaap.add(cpvWork);
                mw.wcp = mw.wcp.add(cpvWork);

              } else {
                  // The alternate has zAAPs, or there is no alternate, so the time stays zAAP
                  // time, scaled by the zAAP-to-zIIP speed ratio.
                  mw.wzaap = w.getVector("WIFAV");
                  if (isGenSys == false && sys.getVector("LPWZ").max() != -1) {
                    mw.wzaap = mw.wzaap.mult(baseSingleZaapSpeed.divZ(altSingleZiipSpeed)).mult(zaapFactor);
                  }
                }
            } else if (mpa != null && mpa.getZAAPs().max() == 0) {
                CPV cpvWork = altZaapFactor.mult(zaapFactor.mult(w.getVector("WIFAV")));
                cpvWork = mipsBaseSingle.get1ZAAP(gpZiipIsZaap).divZ(mipsBaseAlt.get1CP()).mult(cpvWork);
                mw.wpzaap = (mw.wpzaap == null) ? cpvWork : mw.wpzaap.add(cpvWork);
                mw.wcp = mw.wcp.add(cpvWork);

              } else {
                  mw.wzaap = w.getVector("WIFAV");
                  if (isGenSys == false && sys.getVector("LPWZ").max() != -1) {
                    mw.wzaap = mw.wzaap.mult(altZaapFactor).mult(zaapFactor);
                  }
                }
          }
          if (w.hasField("WIIPV")) { //ziip
            // With no zIIPs on the alternate, zIIP time becomes CP-equivalent time, added to zIIP
            // potential and to CP time.
            if (mpa != null && mpa.getZIIPs().max() == 0) {
                CPV cpvWork = altZiipFactor.mult(ziipFactor.mult(w.getVector("WIIPV")));
                cpvWork = mipsBaseSingle.get1ZIIP().divZ(mipsBaseAlt.get1CP()).mult(cpvWork);
                mw.wpziip = (mw.wpziip == null) ? cpvWork : mw.wpziip.add(cpvWork);
                mw.wcp = mw.wcp.add(cpvWork);
              } else {
                  mw.wziip = w.getVector("WIIPV");
                  if (isGenSys == false && sys.getVector("LPWP").max() != -1) {
                    mw.wziip = mw.wziip.mult(altZiipFactor).mult(ziipFactor);
                  }
                }
          }
          // When zAAP work may run on zIIPs, zAAP potential and zAAP time are merged into zIIP and
          // the zAAP values are nulled.
          if (gpZiipIsZaap) {
            // move zAAP values onto zIIP
            if (mw.wpziip != null) {
              if (mw.wpzaap != null) {
                mw.wpziip = mw.wpziip.add(mw.wpzaap); // combine
                mw.wpzaap = null;
              }
            } else if (mw.wpzaap != null) {
                mw.wpziip = mw.wpzaap;
                mw.wpzaap = null;

              }
            if (mw.wpzaap != null) {
              mw.wpziip = mw.wpziip.add(mw.wpzaap);
            }
            if (mw.wzaap != null) {
              mw.wziip = (mw.wziip == null) ? mw.wzaap : mw.wziip.add(mw.wzaap); // combine
              mw.wzaap = null;
            }
          }

          break;
        }
        this.list.add(mw);
      }
    }
  }


    /**
     * Returns 0 for CP, 1 for IFL or 2 for ICF, whichever has the strictly largest processor
     * count; on a tie, such as CP 4, IFL 4, ICF 0, a CF gives 2 and anything else 0.
     */
    private int getProcType(SYSG sys)
  {
    double cp  = sys.getVector("LPPRC").max();
    double ifl = sys.getVector("LPPRL").max();
    double icf = sys.getVector("LPPRI").max();

    if (cp > ifl && cp > icf) {
      return 0;
    }
    if (ifl > cp && ifl > icf) {
      return 1;
    }
    if (icf > cp && icf > ifl) {
      return 2;
    }
    return (sys instanceof CF) ? 2 : 0;
  }


  /**
   * Convert a time based CPV from CP to Zaap
   * @param time Time based CPV
   * @return Zaap time assuming input was in CP time.
   */
  private CPV convertCP2Zaap( CPV time )
  {
    // Multiplies by cp2zaapRatio, which is zero when no zAAP or zIIP speed could be found.
    return time.mult(this.cp2zaapRatio);
  }


  /**
   * Convert a time based CPV from CP to Ziip
   * @param time Time based CPV
   * @return Ziip time assuming input was in CP time.
   */
  private CPV convertCP2Ziip( CPV time )
  {
    return time.mult(this.cp2ziipRatio);
  }


  /**
   * Get method to return the recalculated CP value of a single
   * WORKG which has potentially been assigned to an alternate
   * Power machine
   * @param workDesc work description of the WORKG
   * @return CP time of the workload
   */
  public CPV getCPMips(String workDesc) {
    // Matches on WDESC; the first work class of that name wins and an unknown name throws.
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        return mw.wcp;
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getCPMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return CP MIPS value derived from the total CP time used
   */
  public CPV getCPMips() {
    // Busy fraction times box MIPS: 1800 s over a 900 s duration times 4 CPs is 0.5, and 0.5 ×
    // 8000 gives 4000 MIPS.
    return getCPTimeUsed().divZ(this.dur.mult(baseCPs)).mult(boxCPMips);
  }


  /**
   * CP time used, the sum over the Work(list).
   * @return total sum of CP time
   */
  public CPV getCPTimeUsed() {
    // Starts at zero, so an empty list or work classes with no CP time give zero.
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wcp != null) {
        rtn = rtn.add(mw.wcp);
      }
    }
    return rtn;
  }


  public CPV getICFMips(String workDesc) {
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        return mw.wicf.divZ(this.dur.mult(baseICFs)).mult(boxICFMips);
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getICFMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return ICF MIPS value derived from the total ICF time used
   */
  public CPV getICFMips() {
    return getICFTimeUsed().divZ(this.dur.mult(baseICFs)).mult(boxICFMips);
  }


  /**
   * ICF time used, the sum over the Work(list).
   * @return total sum of ICF time
   */
  public CPV getICFTimeUsed() {
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wicf != null) {
        rtn = rtn.add(mw.wicf);
      }
    }
    return rtn;
  }


  public CPV getIFLMips(String workDesc) {
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        return mw.wifl.divZ(this.dur.mult(baseIFLs)).mult(boxIFLMips);
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getIFLMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return IFL MIPS value derived from the total IFL time used
   */
  public CPV getIFLMips() {
    return getIFLTimeUsed().divZ(this.dur.mult(baseIFLs)).mult(boxIFLMips);
  }


  /**
   * IFL time used, the sum over the Work(list).
   * @return total sum of IFL time
   */
  public CPV getIFLTimeUsed() {
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wifl != null) {
        rtn = rtn.add(mw.wifl);
      }
    }
    return rtn;
  }


  public CPV getZAAPMips(String workDesc) {
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        return mw.wzaap.divZ(this.dur.mult(zaaps)).mult(boxZaapMips);
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getZAAPMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return ZAAP MIPS value derived from the total ZAAP time used
   */
  public CPV getZAAPMips() {
    return getZAAPTimeUsed().divZ(this.dur.mult(zaaps)).mult(boxZaapMips);
  }


  /**
   * ZAAP time used, the sum over the Work(list).
   * @return total sum of ZAAP time
   */
  public CPV getZAAPTimeUsed() {
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wzaap != null) {
        rtn = rtn.add(mw.wzaap);
      }
    }
    return rtn;
  }


  public CPV getZAAPPotMips(String workDesc) {
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        // Potential is held as CP time, so it is turned into zAAP time before it is divided by
        // zAAP capacity.
        return convertCP2Zaap(mw.wpzaap).divZ(this.dur.mult(zaaps)).mult(boxZaapMips);
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getZAAPPotMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return ZAAP potential MIPS value derived from the total ZAAP potential time
   */
  public CPV getZAAPPotMips() {
    return convertCP2Zaap(getZAAPPotTimeUsed()).divZ(this.dur.mult(zaaps)).mult(boxZaapMips);
  }


  public CPV getZAAPPotTimeUsed() {
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wpzaap != null) {
        rtn = rtn.add(mw.wpzaap);
      }
    }
    return rtn;
  }


  public CPV getZIIPMips(String workDesc) {
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        return mw.wziip.divZ(this.dur.mult(ziips)).mult(boxZiipMips);
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getZIIPMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return ZIIP MIPS value derived from the total ZIIP time used
   */
  public CPV getZIIPMips() {
    return getZIIPTimeUsed().divZ(this.dur.mult(ziips)).mult(boxZiipMips);
  }


  /**
   * ZIIP time used, the sum over the Work(list).
   * @return total sum of ZIIP time
   */
  public CPV getZIIPTimeUsed() {
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wziip != null) {
        rtn = rtn.add(mw.wziip);
      }
    }
    return rtn;
  }


  public CPV getZIIPPotMips(String workDesc) {
    for (MyQMWork mw : list) {
      if (mw.name.equals(workDesc)) {
        // Potential is held as CP time, so it is turned into zIIP time before it is divided by
        // zIIP capacity.
        return convertCP2Ziip(mw.wpziip).divZ(this.dur.mult(ziips)).mult(boxZiipMips);
      }
    }
    throw new CP2KLogicException("QMMipsByPUType.getZIIPPotMips call with unknown workload = <" + workDesc+">");
  }


  /**
   * @return ZIIP potential MIPS value derived from the total ZIIP potential time
   */
  public CPV getZIIPPotMips() {
    return convertCP2Ziip(getZIIPPotTimeUsed()).divZ(this.dur.mult(ziips)).mult(boxZiipMips);
  }


  public CPV getZIIPPotTimeUsed() {
    CPV rtn = CPV.newCPV(this.sysg);

    for (MyQMWork mw : list) {
      if (mw.wpziip != null) {
        rtn = rtn.add(mw.wpziip);
      }
    }
    return rtn;
  }


  /**
   * @return SYSG input
   */
  public SYSG getSysg() {
    return sysg;
  }


  /**
   * @return the lparName
   */
  public String getLparName() {
    return lparName;
  }


  /**
   * @return the zaapMipsUsed
   */
  public CPV getZaapMipsUsed() {
    return zaapMipsUsed;
  }


  /**
   * @return the ziipMipsUsed
   */
  public CPV getZiipMipsUsed() {
    return ziipMipsUsed;
  }


  /**
   * Package access getter
   * @return the weight
   */
  CPV getWeight() {
    return weight;
  }


  /**
   * Package access getter
   * @return the zaapWeight
   */
  CPV getZaapWeight() {
    return zaapWeight;
  }


  /**
   * Package access getter
   * @return the ziipWeight
   */
  CPV getZiipWeight() {
    return ziipWeight;
  }


  /**
   * Package access getter
   * @return the list
   */
  List<MyQMWork> getList() {
    return list;
  }


}
