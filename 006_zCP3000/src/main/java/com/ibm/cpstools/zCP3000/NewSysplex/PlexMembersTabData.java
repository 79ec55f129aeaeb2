/*
 * Holds the member data for a sysplex being created or extended. It keeps two read-only table
 * models of systems, one for systems already in the sysplex and one for systems being added, plus
 * maps of eligible systems and CECs. The constructor fixes the sysplex name, generating one when
 * none is given; initialize must run next because it creates both models and scans the CEC copy.
 * Column 0 of each row carries the SYS object itself, which the getters read back, and utilization
 * values are cached per system.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORK;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PlexMembersTabData {
  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor Inc. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  private CConst cc;
  private List<CEC> cecsCopy;
  private int selectedInterval;
  private HashMap<String, Boolean> eligibleSyses;
  private HashMap<String, String> eligibleCecs;

  /**
   * Column 0 has no header and holds the SYS object; addSYS supplies values for the first seven
   * columns only.
   */
  private String[] sysColumns = new String[] { "", "CECID", "SYSID", "#W", "#XW", "Before", "After", "Overhead" };

  String hptsid;
  boolean isNewSysplex;
  boolean addNewSysplexMembers = true;
  DefaultTableModel selectedSysModel;
  DefaultTableModel newSysModel;
  HashMap<String, Double> sysutilTable;

  public PlexMembersTabData(CConst aCc, List<CEC> cecsCopy2, String hptsid) {
    this.cc = aCc;
    this.cecsCopy = cecsCopy2;
    // A null hptsid marks a new sysplex, which gets a name generated from the names already in the
    // model.
    this.isNewSysplex = (hptsid == null);

    this.hptsid = isNewSysplex ? generateHPTSID() : hptsid;
  }

  void initialize(boolean findNonSysplexSyses) {
    this.addNewSysplexMembers = findNonSysplexSyses;
    sysutilTable = new HashMap<String, Double>();

    selectedSysModel = new DefaultTableModel(sysColumns, 0) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };

    newSysModel = new DefaultTableModel(sysColumns, 0) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };

    findEligibleSyses(findNonSysplexSyses);

    // The cache is replaced again after the scan, so utilizations computed for existing members
    // during the scan are computed again on next request.
    sysutilTable = new HashMap<String, Double>();
  }

  private void findEligibleSyses(boolean findNonSysplexSyses) {

    selectedInterval = 0;

    eligibleCecs = new HashMap<String, String>(cecsCopy.size());
    eligibleSyses = new HashMap<String, Boolean>();
    for (CEC cec : cecsCopy) {
      String cecid = cec.getText("CECID");
      List<SYS> syslist = cec.getSubSegmentList(SYS.class);
      for (SYS sys : syslist) {

        // Only systems whose SCP is z/OS are considered here; all others are neither eligible nor
        // listed as members.
        if ("z/OS".equals(sys.getText("SCP"))) {
          // A system with no HPTSID field counts as eligible, and its CEC is recorded by CECID
          // with its CPU model.
          if (findNonSysplexSyses && !sys.hasField("HPTSID")) {
            this.eligibleSyses.put(getHashKey(sys), true);
            this.eligibleCecs.put(cecid, SysplexConfig.getCpuModel(cec));
          }
          // Systems already in the named sysplex go into the existing-members table.
          if (hptsid != null && sys.hasField("HPTSID") && sys.getText("HPTSID").equals(hptsid)) {
            addSYS(sys, false);
          }
        }
      }
    }
  }

  public String getHashKey(SYS sys) {
    // The key joins CECID and SYSID with a dot; for example, CEC1 and SYSA give "CEC1.SYSA".
    return sys.getParent().getText("CECID") + "." + sys.getText("SYSID");
  }

  public int getSelectedInterval() {
    return this.selectedInterval;
  }

  public Vector<SYS> getNewAndExistingSyses() {
    // Existing members come first, followed by the systems being added.
    Vector<SYS> list = getExistingSyses();
    list.addAll(getNewSyses());
    return list;
  }

  public Vector<SYS> getExistingSyses() {
    Vector<SYS> list = new Vector<SYS>(8);
    int rows = selectedSysModel.getRowCount();
    for (int i = 0; i < rows; i++) {
      list.add((SYS) selectedSysModel.getValueAt(i, 0));
    }
    return list;
  }

  public Vector<SYS> getNewSyses() {
    Vector<SYS> list = new Vector<SYS>(8);
    int rows = newSysModel.getRowCount();
    for (int i = 0; i < rows; i++) {
      list.add((SYS) newSysModel.getValueAt(i, 0));
    }
    return list;
  }

  public String[] getSelectedSysids() {
    // Holds the SYSIDs of existing members only, read from column 2.
    String[] list = new String[selectedSysModel.getRowCount()];
    int rows = selectedSysModel.getRowCount();
    for (int i = 0; i < rows; i++) {
      list[i] = selectedSysModel.getValueAt(i, 2).toString();
    }
    return list;
  }

  void removeSys(SYS sys) {
    // System will have HPTSID property if its one already in the Sysplex
    // and should not be removed.
    if (hptsid != null && sys.hasField("HPTSID") && sys.getText("HPTSID").equals(hptsid)) {
      // Do nothing because the sys should not be removed
    } else {
      int rows = newSysModel.getRowCount();
      // Removes only the first row that holds this SYS; a system not in the new table leaves both
      // tables unchanged.
      for (int i = 0; i < rows; i++) {
        if (newSysModel.getValueAt(i, 0).equals(sys)) {
          this.newSysModel.removeRow(i);
          return;
        }
      }
    }
  }

  public List<CEC> getCecsList() {
    return this.cecsCopy;
  }

  public boolean isEligibleCec(String cecid) {
    return eligibleCecs.containsKey(cecid);
  }

  public boolean isEligibleSys(SYS sys) {
    return eligibleSyses.containsKey(getHashKey(sys));
  }

  String[] isConfigValid() {
    String badPair[] = null;

    // First collect the CPU models of the members of the new Sysplex
    HashSet<String> memberCECs = new HashSet<String>(8);
    for (SYS sys : getNewAndExistingSyses())
      memberCECs.add(SysplexConfig.getCpuModel(sys));

    for (String newMember : memberCECs) {
      // The result is null when every model is accepted; the loop does not stop at a rejection, so
      // the pair from the last rejected model in set order is returned.
      String badApple=SysplexConfig.canThisMachineBeInSysplex(newMember, memberCECs, true);
      if (null != badApple) {
        badPair = new String[]{ newMember, badApple };
      }
    }
    return badPair;
  }

  public void addSYS(SYS sys, boolean isNew) {
    Vector<Object> newRow = new Vector<Object>(8);
    newRow.add(sys);
    newRow.add(sys.getParent().getText("CECID"));
    newRow.add(sys.getText("SYSID"));
    // #W is the count of WORK segments, #XW and After start at 0, and Before shows the utilization
    // as a percent with one decimal.
    newRow.add(sys.getSubSegmentListWork(WORK.class).size());
    newRow.add(0);
    newRow.add(CPercent.toString(this.getSysUtil(sys), 1));
    newRow.add(0);
    // A system already present in the target table is not added twice.
    if (isNew) {
      if (!getNewSyses().contains(sys))
        newSysModel.addRow(newRow);
    } else {
      if (!getExistingSyses().contains(sys))
        selectedSysModel.addRow(newRow);
    }
  }

  public double getSysUtil(SYS sys) {

    // The cache key joins CECID and SYSID with no separator, unlike getHashKey.
    String key = sys.getParent().getText("CECID") + sys.getText("SYSID");
    double sysutil = .0;
    if (sysutilTable.containsKey(key)) {
      sysutil = sysutilTable.get(key).doubleValue();
    } else {
      // On a cache miss, utilization is read from the parent CEC's MipsConsumed, chosen by the
      // system's inB4AMode flag, for this system's LPAR at its interval.
      MipsConsumed mc = cc.getMCC(sys.inB4AMode()).getMc((CECG) sys.getParent());
      Utilization ut = mc.getUtilization();
      sysutil = ut.getCPLUtil(sys.getLPARName()).i(sys.getInterval());
      sysutilTable.put(key, sysutil);
    }
    return sysutil;
  }

  public int getSelectedSysIndex(String sysid) {
    int rows = selectedSysModel.getRowCount();
    for (int i = 0; i < rows; i++) {
      // Returns the first row of the existing table whose SYSID matches, or -1 if none does.
      if (sysid.equals(selectedSysModel.getValueAt(i, 2)))
        return i;
    }
    return -1;
  }

  private String generateHPTSID() {
    String newHPTSID = null;
    String numeric = "0123456789";

    String[] currentNames = EDF.createEDF(cc.getModel()).getSysPlexNames();
    if (null == currentNames)
      return "PLEX1";
    
    Vector<String> names = new Vector<String>(3);
    for (int i = 0; i < currentNames.length; i++) {
      names.add(currentNames[i]);
    }

    // Picks a base name: the first name, replaced by a later name ending in a digit when the
    // current one does not, or by a later name whose final digit is larger. Every name must be
    // non-empty, since its last character is read.
    for (String hptsid : names) {
      char lastChar = hptsid.charAt(hptsid.length() - 1);
      
      if (newHPTSID == null)
        newHPTSID = hptsid;
      
      else if ((numeric.indexOf(newHPTSID.charAt(newHPTSID.length() - 1)) < 0)
            & (numeric.indexOf(lastChar) >= 0)) {
        newHPTSID = hptsid;
      }
      
      else if ((numeric.indexOf(lastChar) >= 0)
            && (lastChar > newHPTSID.charAt(newHPTSID.length() - 1))) {
        newHPTSID = hptsid;
      }
    }
    
    // An empty name array leaves no base name, so the result is "PLEX1".
    if (newHPTSID == null)
      return "PLEX1";

    char lastChar = newHPTSID.charAt(newHPTSID.length() - 1);
    // A base without a final digit gets "2" appended, so PLEXA becomes PLEXA2; otherwise the digit
    // is advanced, and the doubled digit string makes 9 wrap to 0. For example, names PLEXA, PLEX3
    // and PLEX5 give the base PLEX5 and the result PLEX6.
    if (numeric.indexOf(lastChar) < 0) newHPTSID += "2";
    else {
      lastChar = (new String(numeric + numeric)).charAt(numeric.indexOf(lastChar) + 1);
      newHPTSID = newHPTSID.substring(0, newHPTSID.length() - 1) + lastChar;
    }

    // If the derived name already exists, such as PLEX0 derived from PLEX9 when PLEX0 is taken,
    // the result falls back to "PLEX1".
    if (names.contains(newHPTSID))
      newHPTSID = "PLEX1";
    return newHPTSID;
  }
}
