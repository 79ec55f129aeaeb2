/*
 * Turns the loaded performance-analysis (PA) model into a queueing-model (QM) XML document and
 * installs it as the model's QM model. convert refuses to run while CF placement problems remain.
 * Otherwise it deep-copies the header and each CEC element into a new document. For each kept
 * system and each CF in a copied CEC, it moves that LPAR's numbered fields from the CEC onto the
 * segment and strips wait time and PA-only data. It then rescales work times by capture ratios and
 * stamps single-PU MIPS, and finally deletes the leftover LPAR-numbered CEC fields. The old MIPS
 * cache stays readable through the loop, while a fresh cache is installed and disabled for
 * updates.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.SinglePUMips;
import com.ibm.cpstools.zCP3000.Power.UtilizationPA;
import com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.WDSN;
import com.ibm.cpstools.zCP3000.data.WK30;
import com.ibm.cpstools.zCP3000.data.WORK;
import com.ibm.cpstools.zCP3000.data.WRKR;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts a PA model into a QM model.
 */
public class ConvertPA2QM {

  /**
   * Returns a fixed multi-line license notice; nothing else in this class calls it.
   */
  static final String copyright()
  {
    return ("\n\nLicensed Materials - Property of Example Vendor\n"
            + "Package: com.ibm.cpstools.utils\n"
            + "(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"
            + "The source code for this program is not published or otherwise divested\n"
            + "of its trade secrets, irrespective of what has been deposited with the\n"
            + "U.S. Copyright Office.");
  }

  /**
   * Orchestrates the whole conversion in a fixed order: guard checks, cache swap, header copy,
   * then per-CEC work on the copies (systems, CFs, then CEC cleanup), and finally the model swap,
   * MIPS recalculation and the dirty flag.
   */
  @SuppressWarnings("boxing")
  public static void convert(CConst cc) {
    SysplexConfig plexCache = cc.getPlexCache();
    // Lost CFs end the conversion outright; even when the user picks OK, only the placement wizard
    // opens and this method still returns without converting.
    if( plexCache.hasLostCFs()) {
      StringBuffer msg = new StringBuffer();
      msg.append(cc.getPlexCache().getLostCFs().size()).append(" CFs on a CFSR* CPC were found that belong on another CPC. This must be fixed before converting to QM mode.");
      int rc = JOptionPane.showConfirmDialog(null, msg.toString(), "CF Placement Wizard : for wrangling lost CFs",
              JOptionPane.OK_CANCEL_OPTION);
      if (rc == JOptionPane.OK_OPTION) {
        final CFSR_Wizard wizard = new CFSR_Wizard(cc);
        wizard.setVisible(true);
      }
      return;
    }
    if( plexCache.hasRedTriangles()) {
      JOptionPane.showMessageDialog(null, "CF red triangles must be resolved before converting to QM mode.");
      return;
    }
      
    // The new document is built against the QM schema and only gets its header and CEC children
    // appended below; nothing is written into the model until setQMModel.
    Document doc = ModelUtilities.newDocSkeleton("qm.xsd"); //$NON-NLS-1$
    Model m = cc.getModel();
    // Set back to false only near the end, just before MIPS are recalculated.
    m.setInMotion(true);
    EDF edf = EDF.createEDF(m);
    
    // The per-interval duration vector is the divisor that moveLPARFields uses to turn parked time
    // into an average count of parked processors.
    CPV duration = HEAD.createHEAD(m).getDurAsVector();

    // The current cache still holds the PA figures and is kept as the old cache, while a new cache
    // replaces it and is disabled for updates; the per-CEC loop keeps reading capture ratios and
    // MIPS from this saved mcc, not from the new one.
    MCCache mcc = cc.getMCC(false); 
    cc.setOmcc(mcc);
    cc.setMCC(new MCCache(cc));
    cc.getMCC(true).disableForUpdates(cc);
    
    HEAD head = HEAD.createHEAD(m);
    // importNode with deep=true copies the header subtree into the new document, so the SOURCEC3
    // stamp only touches the copy.
    Node rHead = doc.importNode(head.e, true);
    ((Element)rHead).setAttribute("SOURCEC3",VersionInfo.getVersion("com.ibm.cpstools.zCP3000"));  //$NON-NLS-1$//$NON-NLS-2$

    Element docElement = doc.getDocumentElement();
    docElement.appendChild(rHead);

    // The QM schema inherits the default count of the CPS schema, as text.
    m.qMSchema.setDefaultCount(Integer.toString(m.cPSSchema.getDefaultCount()));
    
    for (CECG pCec : edf.getSubSegmentList(CEC.class)) {
      
      MipsConsumed mc = mcc.getMc(pCec);
      SinglePUMips cratio = new SinglePUMips(mc.getMp());
      UtilizationPA ut = (UtilizationPA)mc.getUtilization();

      // Element order in this array matters: moveLPARFields divides LPPCTM by index 0, LPPITM by
      // 1, LPPLTM by 2, LPPZTM by 3 and LPPPTM by 4.
      CPV pcr[] = ut.getPhysicalCaptureRatioArray();
      
      // From here on cec is the deep copy being edited, while pCec keeps the original values that
      // are read below (IFANF, NF, LPCS, LPES and the LPAR names of its systems).
      Node newCec = doc.importNode(pCec.e, true);
      docElement.appendChild(newCec);
      
      // Both arrays stay null when the CEC lacks the field; moveLPARFields then skips its CSV/ESV
      // fallback.
      String lpcs[] = null;
      String lpes[] = null;
      if( pCec.hasField("LPCS")) {
        lpcs = pCec.getStringArray("LPCS");
      }
      if( pCec.hasField("LPES")) {
        lpes = pCec.getStringArray("LPES");
      }

      CECG cec = new CEC(newCec, m.qMSchema);
      // The two iterators advance in lockstep. This pairs each copied system with its original and
      // relies on the deep copy listing the SYS segments in the same order and number.
      Iterator<SYS> sit = cec.getSubSegmentList(SYS.class).iterator();
      Iterator<SYS> pSit = pCec.getSubSegmentList(SYS.class).iterator();
      
      while( sit.hasNext()) {
        SYSG sys = sit.next();
        SYS pSys = pSit.next();
        if( sys.getSubSegmentListWork(sys.getWorkClass()).size() == 0) {
          sys.deleteSeg();
        } else {
          // IFANF and NF from the CEC overwrite the system's values, while IIPNF is only filled in
          // when the system has none.
          if( pCec.hasField("IFANF")) {
            sys.setText("IFANF", pCec.getText("IFANF"));
          }
          if( !sys.hasField("IIPNF") && pCec.hasField("IIPNF")) {
            sys.setText("IIPNF", pCec.getText("IIPNF"));
          }
          if( pCec.hasField("NF")) {
            sys.setText("NF", pCec.getText("NF"));
          }
          // The LPAR name comes from the original system; getLPARNo maps it to the suffix used by
          // the CEC's numbered fields, e.g. LPPRC3.
          String lparName = pSys.getLPARName();
          sys.setText("LPAR", lparName);
          // Passing -1 moves every interval. This call must come before the steps below, because
          // it places LPPCTM, LPPZTM, LPPPTM, SMTEFFP and the logical counts onto the system that
          // they read.
          ArrayList<String> msgs = moveLPARFields(sys, cec,  cec.getLPARNo(lparName), duration, -1, pcr, lpcs, lpes);
          for( int n = 0; n < msgs.size(); n++) {
            cc.getMl().add(Message.INFO,msgs.get(n));
          }
          // Wait removal must precede factorInCaptureRatio, which divides summed work CP time by
          // LPPCTM and zAAP time by LPPZTM and so needs active, not total, time.
          getRidOfWait(sys);
          dropPAonlyFields(sys);
          factorInCaptureRatio(sys, ut);
          setSingleMIPS(cratio, sys);
          dropSegments( sys, "SOFT");
        }      
        sys.removeField("POWCPU");
        sys.removeField("POWMEM");
        sys.removeField("POWIO");
        sys.removeField("TV");
        pSys.removeField("TV");
      }
      
      // CFs get the same per-LPAR move and MIPS stamping, but no wait, capture-ratio or field
      // stripping; the parked-processor messages returned here are not logged.
      for( CF cf : cec.getSubSegmentList(CF.class)) {
        String lparName = cf.getLPARName();
        cf.setText("LPAR", lparName);
        moveLPARFields(cf, cec, cec.getLPARNo(lparName), duration, -1, pcr, lpcs, lpes);
        // Uses CFSTOR as the CF's storage size only when the move above left no LPPCS on it.
        if( cf.hasField("CFSTOR") &! cf.hasField("LPPCS")) {
          cf.setText("LPPCS", cf.getText("CFSTOR"));
        }
        
        setSingleMIPS(cratio, cf);
      }

      dropSegments( cec, "VRPR");
      for( ALTCPU a : cec.getSubSegmentList(ALTCPU.class)) {
        if( a.hasField("OPTIMIZED")) {
          a.removeField("OPTIMIZED");
        }
      }
      // Runs after all systems and CFs of this CEC, because it deletes the LPAR array and the
      // numbered fields that moveLPARFields still reads.
      cleanupCecFields( cec);
    }
    // The PA data is cleared and the new document becomes the model, and then a warning from the
    // resource bundle is logged.
    m.clearPA(true);
    m.setQMModel(doc);
    cc.getMl().add(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("ConvertQMMsg"));  //$NON-NLS-1$  //$NON-NLS-2$

    m.setInMotion(false);
    // With the motion flag cleared, MIPS are recalculated synchronously against the new QM model,
    // which is then marked as needing a save.
    m.updateMipsNoThread(null);
    m.setNeedsSaving(true);
  }
  
  /**
   * Scales each work's times so that together they account for the LPAR's measured time. CP and
   * zAAP ratios are derived here as summed work time over system time, while zIIP and IFL ratios
   * come from the utilization object. Example: work CP totals 80 against LPPCTM 100 gives cpCap
   * 0.8, and a work with 40 becomes 50.
   */
  private static void factorInCaptureRatio(SYSG sys, UtilizationPA ut) {
    CPV ziipCR = ut.getZIIPCaptureRatio((SYS)sys);
    CPV iflCR = ut.getIFLCaptureRatio((SYS)sys);
    CPV sysCP = sys.getVector("LPPCTM");
    CPV sysZAAP = sys.getVector("LPPZTM");

    CPV totCP = CPV.newCPV(sys, 0);
    CPV totIFL = CPV.newCPV(sys, 0);
    CPV totZaap = CPV.newCPV(sys, 0);
    CPV totZiip = CPV.newCPV(sys, 0);

    for (WORK w : sys.getSubSegmentList(WORK.class)) {
      // Both parent arguments are the same copied CEC; the same call is repeated in the loop below
      // to get each work's unscaled time.
      totCP = totCP.add(w.getCPTime((CEC) sys.getParent(), sys, (CEC) sys.getParent(), true));
      totIFL = totIFL.add(w.getVector("WIFLV"));
      totZaap = totZaap.add(w.getVector("WIFAV"));
      totZiip = totZiip.add(w.getVector("WIIPV"));
    }

    // The ratios are computed before any work vector is changed, so every work is divided by the
    // same per-interval figure.
    CPV cpCap = totCP.divZ(sysCP);
    CPV zaapCap = totZaap.divZ(sysZAAP);
    
    // clear old stuff first
    
    for( WRKR w : sys.getSubSegmentList(WRKR.class)) {
      w.deleteSeg();
    }
    for( WK30 w : sys.getSubSegmentList(WK30.class)) {
      w.deleteSeg();
    }
    
    for (WORK w : sys.getSubSegmentList(WORK.class)) {
      // get rid of workdsn subSegments
      for( WDSN d : w.getSubSegmentList(WDSN.class)) {
        d.deleteSeg();
      }
      
      // edit PM fields
      CPV cpTime = w.getCPTime((CEC) sys.getParent(), sys, (CEC) sys.getParent(), true).divZ(cpCap);
      if( w.hasField("WCPUTM")) {
        w.setVector("WCPUTM", cpTime);
      }
      if( w.hasField("WIFLV")) {
        w.setVector("WIFLV",w.getVector("WIFLV").divZ(iflCR));
      }
      if( w.hasField("WIFAV")) {
        w.setVector("WIFAV",w.getVector("WIFAV").divZ(zaapCap));
      }
      if( w.hasField("WIIPV")) {
        w.setVector("WIIPV",w.getVector("WIIPV").divZ(ziipCR));
      }
      // WIFACPV and WIIPCPV are rescaled with the CP ratio, not the zAAP or zIIP one, because they
      // are time spent on general CPs.
      if( w.hasField("WIFACPV")) {
        w.setVector("WIFACPV",w.getVector("WIFACPV").divZ(cpCap));
      }
      if( w.hasField("WIIPCPV")) {
        w.setVector("WIIPCPV",w.getVector("WIIPCPV").divZ(cpCap));
      }
    }
  }

  /**
   * Removes a fixed list of system fields that are kept in PA mode but not in the QM model.
   */
  private static void dropPAonlyFields(SYSG sys) {
    // fields specific to PA
    
    sys.removeField("CMM");
    sys.removeField("CTT");
    sys.removeField("ETT");
    sys.removeField("EMM");
    sys.removeField("EFA");
    sys.removeField("EFB");
    sys.removeField("EFC");
    sys.removeField("EFD");
    sys.removeField("LEFD");
    sys.removeField("EFDL");
    sys.removeField("SIISP");
    sys.removeField("LSIISP");
    sys.removeField("SIISPL");
    sys.removeField("PAGEMB");
    sys.removeField("SCMTL");
    sys.removeField("SCMMA");
    sys.removeField("FR1RN");
    sys.removeField("FRCAM");
    sys.removeField("FRL7M");
    sys.removeField("FRL9A");
    sys.removeField("FRL9M");
    sys.removeField("CSMINV");
    sys.removeField("E224");
    sys.removeField("E225");
    sys.removeField("E226");
    sys.removeField("E235");
    sys.removeField("E247");
    sys.removeField("E252");
    sys.removeField("E264");
    sys.removeField("E265");
    sys.removeField("NNPA");
    sys.removeField("NNPAP");
    sys.removeField("NNPAL");
    sys.removeField("NNPA0");
    sys.removeField("NNPA0P");
    sys.removeField("NNPA0L");
    sys.removeField("AIUW");
    sys.removeField("AIUWP");
    sys.removeField("AIUWL");
    sys.removeField("AIUX");
    sys.removeField("AIUXP");
    sys.removeField("AIUXL");
    sys.removeField("AIUL");
    sys.removeField("AIULP");
    sys.removeField("AIULL");
    sys.removeField("AIUR");
    sys.removeField("AIURP");
    sys.removeField("AIURL");
    sys.removeField("AIUD");
    sys.removeField("AIUDP");
    sys.removeField("AIUDL");
    
    sys.removeField("LPARCPU");
    sys.removeField("LPARCPUP");
    sys.removeField("RUNDATE");
    sys.removeField("RUNTIME");
    
    sys.removeField("D1");
    sys.removeField("D2");
    sys.removeField("D3");
    sys.removeField("D5");

    sys.removeField("BOOSTCLA");
    sys.removeField("BOOSTFLA");

    sys.removeField("SLH");
    sys.removeField("TPI");
    
    sys.removeField( "NIOG");
    sys.removeField( "NIOP");
    sys.removeField( "CPIT1P");
    sys.removeField( "CPIT2P");
    sys.removeField( "CPIT1L");
    sys.removeField( "CPIT2L");
  
  }


  /**
   * Turns the LPAR time fields into active time by subtracting each matching wait vector, then
   * drops the wait field so the subtraction cannot be applied twice. Each pair is handled only
   * when the wait field exists.
   */
  private static void getRidOfWait(SYSG sys) {
    
    if(sys.hasField("CPUWAIT")) {
      CPV active = sys.getVector("LPPCTM").sub(sys.getVector("CPUWAIT"));
      sys.setVector("LPPCTM", active); 
      sys.removeField("CPUWAIT");
    }
    if(sys.hasField("CPULWAIT")) {
      CPV active = sys.getVector("LPPLTM").sub(sys.getVector("CPULWAIT"));
      sys.setVector("LPPLTM", active); 
      sys.removeField("CPULWAIT");
    }
    if(sys.hasField("CPUZWAIT")) {
      CPV active = sys.getVector("LPPZTM").sub(sys.getVector("CPUZWAIT"));
      sys.setVector("LPPZTM", active); 
      sys.removeField("CPUZWAIT");
    }
    if(sys.hasField("CPUPWAIT")) {
      CPV active = null;
      CPV smt = CPV.newCPV(sys, 1);
      CPV lppptm = sys.getVector("LPPPTM");
      // SMTEFFP holds one value per interval; a zero gives a divisor of 1 and anything else a
      // divisor of 2, so zIIP wait is halved in SMT intervals. Example: "0 1.3" gives [1, 2], and
      // a wait of [10, 10] then subtracts [10, 5].
      if( sys.hasField("SMTEFFP")) {
        String smtS = sys.getText("SMTEFFP");
        StringTokenizer st = new StringTokenizer(smtS);
        double smtA[] = new double[st.countTokens()];
        int i = 0;
        while( st.hasMoreElements()) {
          smtA[i++] = Double.parseDouble(st.nextToken()) == 0.0 ? 1 : 2;
        }
        smt = CPV.newCPV(sys, smtA);
        active = lppptm.sub(sys.getVector("CPUPWAIT").divZ(smt));
      } else {
        active = lppptm.sub(sys.getVector("CPUPWAIT")); 
      }
      sys.setVector("LPPPTM", active);
      sys.removeField("CPUPWAIT");      
    }
  }

  /**
   * 
   * @param cRatio
   * @param sys - CPm,CFm,Ln,Pn,In
   */
  private static void setSingleMIPS(SinglePUMips cRatio, SYSG sys) {
    // A single-PU MIPS vector is written only for each processor type whose time field the segment
    // has, so CFs and systems each get just their own types.
    if(sys.hasField("LPPCTM")) {
      sys.setVector("CMIP1", cRatio.get1CP());
    }
    if( sys.hasField("LPPITM")) {
      sys.setVector("IMIP1", cRatio.get1ICF());
    }
    if( sys.hasField("LPPLTM")) {
      sys.setVector("LMIP1", cRatio.get1IFL());
    }
    if( sys.hasField("LPPZTM")) {
      sys.setVector("ZMIP1", cRatio.get1ZAAP());
    }
    if( sys.hasField("LPPPTM")) {
      sys.setVector("PMIP1", cRatio.get1ZIIP());
    }
  }
  
  /**
   * get rid of
   * LPPRCn LPPRIn LPPRZn LPPRPn LPPRLn
   * LPPCTMn LPPITMn LPPZTMn LPPPTMn LPPLTMn
   * LMSUn
   * LPCAPn LPCAPZn LPCAPPn LPCAPLn LPCAPIn
   * LPWTn LPWZn LPWPn LPWLn LPWIn
   * LPWLMCn LPWLMDn
   * LPSCPn LPSCPNn LPSCPVn
   * LPIRDn
   * LPWKn LPWKAn LPWKNn LPWKVn LPWKTYn
   * LPWTNn LPWTTn LPWTZn LPWTXn
   * LPRWTAn LPRWTAZn LPRWTAPn LPRWTAIn LPRWTALn
   * PMAn
   * LPABSMSUn
   */
  private static void cleanupCecFields(CECG cec) {
    // The LPAR count is taken from the length of the CEC's LPAR array, and numbers 1 to n are
    // built as suffixes. This also clears numbered fields left behind for LPARs whose system was
    // deleted or that had no segment.
    String lpars[]= cec.getStringArray("LPAR");
    // With pattern "##", 3 formats as "3" and 12 as "12", matching field names such as LPCAP3.
    DecimalFormat df = new DecimalFormat("##");
    for( int i = 0; i < lpars.length; i++) {
      String no = df.format(i+1);  // get rid of leading 0s
      cec.removeField("LPPRC"+no);
      cec.removeField("LPPRI"+no);
      cec.removeField("LPPRZ"+no);
      cec.removeField("LPPRP"+no);
      cec.removeField("LPPRL"+no);
      
      cec.removeField("LPPCTM"+no);
      cec.removeField("LPPITM"+no);
      cec.removeField("LPPZTM"+no);
      cec.removeField("LPPPTM"+no);
      cec.removeField("LPPLTM"+no);
      
      cec.removeField("LMSU"+no);
      cec.removeField("LPL"+no);
      
      cec.removeField("LPCAP"+no);
      cec.removeField("LPCAPZ"+no);
      cec.removeField("LPCAPP"+no);
      cec.removeField("LPCAPL"+no);
      cec.removeField("LPCAPI"+no);
     
      cec.removeField("LPWT"+no);
      cec.removeField("LPWZ"+no);
      cec.removeField("LPWP"+no);
      cec.removeField("LPWL"+no);
      cec.removeField("LPWI"+no);
      
      cec.removeField("LPWLMC"+no);
      cec.removeField("LPWLMD"+no);
      

      cec.removeField("LPSCP"+no);
      cec.removeField("LPSCPN"+no);
      cec.removeField("LPSCPV"+no);
      
      cec.removeField("LPIRD"+no);
      
      cec.removeField("LPWK"+no);
      cec.removeField("LPWKA"+no);
      cec.removeField("LPWKN"+no);
      cec.removeField("LPWKV"+no);
      cec.removeField("LPWKTY"+no);
      
      cec.removeField("LPWTN"+no);
      cec.removeField("LPWTT"+no);
      cec.removeField("LPWTZ"+no);
      cec.removeField("LPWTX"+no);
      
      cec.removeField("LPRWTA"+no);
      cec.removeField("LPRWTAZ"+no);
      cec.removeField("LPRWTAP"+no);
      cec.removeField("LPRWTAI"+no);
      cec.removeField("LPRWTAL"+no);
      
      cec.removeField("PMA"+no);
      cec.removeField("LPPCS"+no);
      cec.removeField("LPABSMSU"+no);
      cec.removeField("BOOST"+no);
      cec.removeField("LPGRPV"+no);

      cec.removeField("LPPRKC"+no);
      cec.removeField("LPPRKA"+no);
      cec.removeField("LPPRKL"+no);
      cec.removeField("LPPRKI"+no);

      cec.removeField("LPARBUSYG"+no);
      cec.removeField("LPARBUSYI"+no);
      cec.removeField("LPARBUSYZ"+no);

      cec.removeField("LPRSMTP"+no);
      cec.removeField("SMTEFFP"+no);
      cec.removeField("SMTEFFMP"+no);
      cec.removeField("SMTEFFAMP"+no);
      cec.removeField("SMTEFFTDP"+no);
      cec.removeField("LPRSMTL"+no);
      cec.removeField("SMTEFFL"+no);
      cec.removeField("SMTEFFML"+no);
      cec.removeField("SMTEFFAML"+no);
      cec.removeField("SMTEFFTDL"+no);

      cec.removeField("LPWKAN"+no);
      cec.removeField("LPWKAV"+no);
    }
    cec.removeField("LPGRPN");
    cec.removeField("LPAR");
    cec.removeField("LPCL");
    cec.removeField("LPCS");
    cec.removeField("LPES");
    cec.removeField("IFANF");
    cec.removeField("IIPNF");
    cec.removeField("NF");
    
    cec.removeField("POWTOTCPC");
    cec.removeField("POWUNASGN");
    cec.removeField("POWINFRA");
  }


  /**
   * interval is -1 all else 0...n
   * 
   * @param sys
   * @param cec
   * @param lpar
   * @param duration
   * @param selectedInterval
   * @param pcr
   * @param lpcs 
   * @param lpes 
   * @return 
   */
  private static ArrayList<String> moveLPARFields(SYSG sys, CECG cec, String lpar, CPV duration, int selectedInterval, CPV[] pcr, String[] lpcs, String[] lpes) {
    // Collects one info line for each processor type whose parked value is above zero in some
    // interval.
    ArrayList<String> msgs = new ArrayList<String>(3);
    // general
    processLPARField("LPPRC", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPPRI", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPPRZ", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPPRP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPPRL", (Base)sys, cec, lpar, selectedInterval);
    
    boolean parkedRemoved;
    // first remove parked logical GCPs
    parkedRemoved = processParkedLPARField("LPPRKC", "LPPRC", (Base)sys, cec, lpar, selectedInterval, duration);
    if( parkedRemoved ) {
      msgs.add(cec.getText("CECID") + " " + sys.getLPARName() + " parked GCP subtracted from defined logicals");
    }
    // remove parked zAAPs
    parkedRemoved = processParkedLPARField("LPPRKA", "LPPRZ", (Base)sys, cec, lpar, selectedInterval, duration);
    if( parkedRemoved ) {
      msgs.add(cec.getText("CECID") + " " + sys.getLPARName() + " parked zAAP subtracted from defined logicals");
    }
    // remove parked IFLs, adjusting for count of 2 if hyperthreading is on
    CPV smt = duration;
    String[] smtTypes = new String[] { "P", "L" };
    for (int i = 0; i < smtTypes.length; i++) {
      String suffix = smtTypes[i] + lpar;
      String maxCapAttr = "SMTEFFM" + suffix;
      if (cec.hasField(maxCapAttr) && cec.getVector(maxCapAttr).max() > 0.0) {
        CPV amISMT = cec.getVector(maxCapAttr);
        if (cec.hasField("SMTEFF" + suffix)) {
          amISMT = amISMT.add(cec.getVector("SMTEFF" + suffix));
        }
        if (cec.hasField("SMTEFFTD" + suffix)) {
          amISMT = amISMT.add(cec.getVector("SMTEFFTD" + suffix));
        }

        double[] isSMT = amISMT.asDoubleA();

        double smtA[] = new double[isSMT.length];
        for (int j = 0; j < isSMT.length; j++) {
          smtA[j] = isSMT[j] > 0 ? 2 : 1;
        }
        smt = CPV.newCPV(cec, smtA).mult(duration);
      }
    }

    parkedRemoved = processParkedLPARField("LPPRKL", "LPPRL", (Base)sys, cec, lpar, selectedInterval, smt);
    if( parkedRemoved ) {
      msgs.add(cec.getText("CECID") + " " + sys.getLPARName() + " parked IFL subtracted from defined logicals");
    }
    //remove parked zIIPs, adjusting for count of 2 if hyperthreading is on
    parkedRemoved = processParkedLPARField("LPPRKI", "LPPRP", (Base)sys, cec, lpar, selectedInterval, smt);
    if( parkedRemoved ) {
      msgs.add(cec.getText("CECID") + " " + sys.getLPARName() + " parked zIIP subtracted from defined logicals");
    }
    
   // factor in capture ratios to CP times
   if( selectedInterval == -1 ) {
     processLPARField("LPPCTM", (Base)sys, cec, lpar, selectedInterval, pcr[0]);
     processLPARField("LPPITM", (Base)sys, cec, lpar, selectedInterval, pcr[1]);
     processLPARField("LPPZTM", (Base)sys, cec, lpar, selectedInterval, pcr[3]);
     processLPARField("LPPPTM", (Base)sys, cec, lpar, selectedInterval, pcr[4]);
     processLPARField("LPPLTM", (Base)sys, cec, lpar, selectedInterval, pcr[2]);
   }
    
   // general
   processLPARField("LPARBUSYG", (Base)sys, cec, lpar, selectedInterval);
   processLPARField("LPARBUSYI", (Base)sys, cec, lpar, selectedInterval);
   processLPARField("LPARBUSYZ", (Base)sys, cec, lpar, selectedInterval);
   processLPARField("LMSU", (Base)sys, cec, lpar, selectedInterval);
   processLPARField("LPL", (Base)sys, cec, lpar, selectedInterval);

    processLPARField("LPCAP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPCAPZ", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPCAPP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPCAPL", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPCAPI", (Base)sys, cec, lpar, selectedInterval);
    
    // General 
    processLPARField("LPRWTA", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPRWTAZ", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPRWTAP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPRWTAI", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPRWTAL", (Base)sys, cec, lpar, selectedInterval);
    
    // The SMT fields move to the segment so getRidOfWait can read SMTEFFP, while the AM and TD
    // variants are only deleted.
    processLPARField("LPRSMTP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPIRD", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("SMTEFFP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("SMTEFFMP", (Base)sys, cec, lpar, selectedInterval);
    cec.removeField("SMTEFFAMP" + lpar);
    cec.removeField("SMTEFFTDP" + lpar);

    processLPARField("LPRSMTL", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("SMTEFFL", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("SMTEFFML", (Base)sys, cec, lpar, selectedInterval);
    cec.removeField("SMTEFFAML" + lpar);
    cec.removeField("SMTEFFTDL" + lpar);
    
    processLPARField("LPWT", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWZ", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWP", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWL", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWI", (Base)sys, cec, lpar, selectedInterval);
    
    processLPARField("LPWLMC", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWLMD", (Base)sys, cec, lpar, selectedInterval);
    
    // Name/value pairs are moved as two text fields, or as one resolved value under the third name
    // when a single interval is chosen.
    processLPARFieldStrV("LPSCPN", "LPSCPV", "LPSCP", (Base)sys, cec, lpar, selectedInterval);
    
    processLPARFieldStrV("LPWKN", "LPWKV", "LPWK", (Base) sys, cec, lpar, selectedInterval);
    processLPARFieldStrV("LPWKAN", "LPWKAV", "LPWKA", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWKV", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPWKTY", (Base)sys, cec, lpar, selectedInterval);
    processLPARField("LPPCS", (Base)sys, cec, lpar, selectedInterval);

    // if fields not present on PA, put in our sizing values if available and not suspect
    int intNo = Integer.parseInt(lpar);
    if( !sys.hasField("CSV") && lpcs != null && lpcs.length >= intNo && !"0".equals(lpcs[intNo-1])) {
      sys.setText("CSV", lpcs[Integer.parseInt(lpar)-1]);
    }
    if( !sys.hasField("ESV") && lpes != null && lpes.length >= intNo && !"0".equals(lpes[intNo-1])) {
      sys.setText("ESV", lpes[Integer.parseInt(lpar)-1]);
    }
    
    // on systems only
    if( sys instanceof SYS) {
      processArrayLPARField("LPCL", (Base)sys, cec, lpar);
    }

    // These numbered fields are discarded for this LPAR without being copied.
    cec.removeField("LPL" + lpar);

    cec.removeField("LPWTN" + lpar);
    cec.removeField("LPWTT" + lpar);
    cec.removeField("LPWTZ" + lpar);
    cec.removeField("LPWTX" + lpar);
    return msgs;
  }

  /**
   * Copies the lpar-th (1-based) entry of a CEC array field onto the segment, unless the array is
   * too short or the entry is "0". The CEC field itself is left in place.
   */
  private static void processArrayLPARField(String field, Base base, CECG cec, String lpar) {
    if (cec.hasField(field)) {
      String wa[] = cec.getStringArray(field);
      int val = Integer.parseInt(lpar);
      if (wa.length >= val && !wa[val - 1].equals("0")) {
        base.setText(field, wa[val - 1]);
      }
    }
  }

  /**
   * the simple case convert from PA attribute lpar to base class
   * @param field
   * @param base
   * @param cec
   * @param lpar
   * @param selectedInterval interval to copy else if -1 all
   */
  private static void processLPARField(String field, Base base, CECG cec, String lpar, int selectedInterval) {
    // The CEC field name is the base name plus the LPAR suffix, e.g. LPCAP plus 4 gives LPCAP4,
    // and it is stored under the base name. Removing it afterwards makes each value move once and
    // leaves nothing for cleanup. For a single interval, a one-element array supplies its only
    // value.
    if( cec.hasField(field+lpar)) {
      if(selectedInterval == -1 ) {
        base.setText(field, cec.getText(field+lpar));
      } else {
        String sa[] = cec.getStringArray(field+lpar);
        base.setText(field,sa.length == 1 ? sa[0] : sa[selectedInterval]);
      }
      cec.removeField(field+lpar);
    }
  }
  /**
   * convert a name/value pair of PA attributes for lpar to base class
   * @param fieldN field value n
   * @param fieldV field value v
   * @param fieldO field destination object in base
   * @param base
   * @param cec
   * @param lpar
   * @param selectedInterval interval to copy else if -1 all
   */
  private static void processLPARFieldStrV(String fieldN, String fieldV, String fieldO, Base base, CECG cec, String lpar, int selectedInterval) {
    // In all-interval mode the name and value fields keep their own names on the segment, while a
    // selected interval goes through StrV into fieldO. Both CEC fields are removed in either case.
    if( cec.hasField(fieldN+lpar)) {
      if(selectedInterval == -1 ) {
        base.setText(fieldN, cec.getText(fieldN+lpar));
        base.setText(fieldV, cec.getText(fieldV+lpar));
      } else {
        base.setText(fieldO, new StrV(cec, fieldN+lpar, fieldV+lpar).i(selectedInterval));
      }
      cec.removeField(fieldN+lpar);
      cec.removeField(fieldV+lpar);
    }
  }
  
  /**
   * Divides this LPAR's time vector by a capture-ratio vector, interval by interval, so captured
   * time is scaled up to physical time; e.g. 60 with ratio 0.8 becomes 75. A selected interval
   * uses plain division of that interval's values, stored as a double. The CEC field is removed
   * after the move.
   */
  private static void processLPARField(String field, Base base, CECG cec, String lpar, int selectedInterval, CPV cr) {
    if( cec.hasField(field+lpar)) {
      if(selectedInterval == -1 ) {
        base.setVector(field,cec.getVector(field+lpar).divZ( cr));
      } else {
        CPV wk = cec.getVector(field+lpar);
        base.setDouble( field, wk.i(selectedInterval) / cr.i(selectedInterval));
      }
      cec.removeField(field+lpar);
    }
  }

  /**
   * Subtracts parked time divided by duration from the segment's logical count field, which must
   * already have been moved onto the segment. It returns true when any interval's parked value is
   * above zero and removes the CEC field whenever it exists.
   */
  private static boolean processParkedLPARField(String parkedField, String lcpField, Base base,  CECG cec, String lpar, 
                                                int selectedInterval, CPV duration) {
    boolean parkedRemoved = false;
    if( cec.hasField(parkedField+lpar)) {
      CPV ba = cec.getVector(parkedField+lpar);
      CPV lp = base.getVector(lcpField);
      parkedRemoved = ba.max() > 0;
      if( selectedInterval == -1 ) {
        CPV val = lp.sub(ba.divZ(duration));
        base.setText(lcpField, val.toString());
      } else {
        base.setText(lcpField,Double.toString(lp.i(selectedInterval) - ba.i(selectedInterval) / duration.i(selectedInterval) ));
      }
      cec.removeField(parkedField+lpar);
    }
    return parkedRemoved;
  }


  /**
   * The NodeList from getElementsByTagName is live, so each removeChild shrinks it; the loop keeps
   * removing the first match until none remain.
   */
  private static void dropSegments(Base sys, String name) {
    NodeList nl = ((Element)sys.e).getElementsByTagName(name);
    while( nl.getLength() > 0) {
      sys.e.removeChild(nl.item(0));
    }
  }
}
