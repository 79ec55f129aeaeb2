package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zCP3000.CFPanel.CfInfo;
import com.ibm.cpstools.zCP3000.CFPanel.SysInfo;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexWork;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * This class holds data and methods used by the Edit Link View.
 *
 */
class EditCfLinkData {
   /**
    * The connection being edited (cx), the copy built for changes (newCx), and the CF and
    * configuration before the user's changes (oldCF, oldConfig).
    */
   CF                      cf;
   CF                      oldCF;
   SYS                     sys;
   PowerModel              pm;
   CFConnection            cx;
   CFConnection            newCx;
   CFConnection            oldPACx;
   CfInfo                  newConfig;
   CfInfo                  oldConfig;
   List<SysplexWork>       cfWorkQueue;
   List<String>            cfSysids;
   TreeSet<String>         sharingSysids;
   HashMap<String, SYS>    sharingSys;
   String                  hptsid;
   String                  sysid;
   String                  sysCecid;
   String                  cfname;
   String                  cfCecid;
   int                     dcfd;
   int                     icSubchanPerChpid;
   
   private CConst cc;
   
   EditCfLinkData(CConst cc, CFConnection cx) {
      this.cc = cc;
      this.cx = cx;
      this.sys = cx.sys;
      this.cf = cx.cf;
      this.hptsid = cf.getText("HPTSID");
      this.sysid = cx.sysid;
      this.sysCecid = sys.getParent().getText("CECID");
      this.cfname = cx.cfname;
      this.cfCecid = cf.getParent().getText("CECID");
      // The CF's parent is cast to CECG, so a CF under any other parent type fails here.
      this.pm = cc.getMCC(cf.inB4AMode()).getMc((CECG)cf.getParent()).getMp().getPm();
      this.sharingSysids = new TreeSet<String>();
      this.sharingSys = new HashMap<String, SYS>(6);
      
      // Must run last because initialize reads cf, cfname, sysid and hptsid.
      initialize();
   }
   
   private void initialize() {
      // Arrays.asList gives a fixed-size list; add or remove on cfSysids throws
      // UnsupportedOperationException.
      cfSysids = Arrays.asList(cf.getStringArray("SYSID"));
      // For example, CF family 1001 gives 8 and 1000 gives 7.
      icSubchanPerChpid = cx.cfFamily >= 1001 ? 8 : 7;
      
      // In QM mode the old CF, the old SYS connection and the old configuration are rebuilt from a
      // freshly created original EDF.
      if (cf.inQMMode()) {
         EDF     oldEDF = EDF.createQMOriginalEDF(cc.getModel());
         // In QM mode the old CF is taken from the original EDF and only used as a reference.
         oldCF = oldEDF.findCF(cfname);
         
         SYS     oldSYS = SysInfo.findSYSinPAMode(cc, sysid, hptsid);
         oldPACx = new CFConnection(oldCF, oldSYS, cc);
         oldConfig = new CfInfo(cc, oldCF, true);
      } else {
         oldCF = cf.inQMMode() ? CfInfo.findCFinPAMode(cc, cfname, cf.getText("HPTSID")) : cf;
         // Old CF configuration, in incoming model, before user made changes
         oldConfig = new CfInfo(cc, oldCF, cf.inQMMode());
      }
   }
   
   /**
    * Returns {@code Integer} allowed after the user selects the link type.
    * @param type
    * @return Set of allowed subchannel counts for the selected linktype.
    */
   public HashSet<Integer> getValidSubchanOptions(String type) {
      // Any type not listed, including null, yields {7}; "IFB-1x" yields {32, 7}.
      HashSet<Integer> list = new HashSet<Integer>();
      if ("IFB-1x".equals(type)) {
         list.add(32);
         list.add(7);
      }
      else
      if ("CE-LR".equals(type)) {
         list.add(32);
         list.add(8);
      }
      else
      if ("ICA".equals(type))
         list.add(8);
      else
      if ("IC".equals(type))
         list.add(icSubchanPerChpid); // 8 for CF family 1001 and later, else 7
      else
         list.add(7);
      return list;
   }
   
   /**
    * Returns an array of Strings which contains the link configuration
    * of the current connection and, when updating, of the new connection.
    * @param iAmEditingNotUpdating 
    * @param view 
    * @return String[8][1] or String[8][2]
    */
   protected String[][] getConfigInfo(boolean iAmEditingNotUpdating, EditCfLinkView view) {
      // Column 0 is the current connection and column 1 the new one. Rows are: 0 minimum link FCs,
      // 1 distance, 2 link type, 3 CHPID count, 4 subchannel count, 5 and 6 CHPID totals, 7
      // utilization.
      String[][] sa = null;
      if (newCx == null || iAmEditingNotUpdating) {
         sa = new String[8][1];
      }
      else {
         sa = new String[8][2];
         sa[0][1] = String.valueOf(newCx.getMinimumLinkFCs());
         try {
            sa[2][1] = newCx.getChpid(0).getLinkType();
         } catch (NullPointerException npe) {
            // Column 1 falls back to the literal "UNKNOWN", while column 0 uses the localized
            // label.
            sa[2][1] = "UNKNOWN";
         }
         // Keeps newCx.distance unless the km field parses as a number; in that case the field
         // text is shown exactly as typed.
         sa[1][1] = String.valueOf(newCx.distance);
         try {
            double km = Double.parseDouble(view.kmTF.getText());
            if (km >= 0 && km <= Link_Utilities.getMaxDistance(sa[2][1]))
               /* do nothing */;
            sa[1][1] = view.kmTF.getText();
         } catch (NullPointerException | NumberFormatException nfe) { /* do not set sa[1][1] */ }
         sa[3][1] = String.valueOf(newCx.getChpidCount());
         sa[4][1] = String.valueOf(newCx.getSubChannelCount());
         // The totals come from the view, not from newCx, so both columns show the same values.
         sa[5][1] = String.valueOf(getTotalChpids(true, view));
         sa[6][1] = String.valueOf(getTotalChpids(false, view));
         // The new utilization is read from row 2 of the estimate column and must be a Double; it
         // is shown with one decimal.
         sa[7][1] = CPercent.toString((Double)view.utilizationTM.getValueAt(view.SUBCHAN_ROW, view.ESTIMATE_COL), 1);
      }
      sa[0][0] = String.valueOf(cx.getMinimumLinkFCs());
      sa[1][0] = String.valueOf(cx.distance);
      try {
         sa[2][0] = cx.getChpid(0).getLinkType();
      } catch (NullPointerException npe) {
         sa[2][0] = view.labels.getString("UNKNOWN");
      }
      sa[3][0] = String.valueOf(cx.getChpidCount());
      sa[4][0] = String.valueOf(cx.getSubChannelCount());
      sa[5][0] = String.valueOf(getTotalChpids(true, view));
      sa[6][0] = String.valueOf(getTotalChpids(false, view));
      sa[7][0] = CPercent.toString(cx.getLinkUtilization(), 1);
      return sa;
   }
   
   /**
    * Returns the CHPID count of the first row plus that of the non-shared rows.
    * @param getSharedChpidInfo if {@code true} only non-shared rows marked
    * logical-only are counted; else all non-shared rows are counted.
    * @param view
    * @return total number of CHPIDs.
    */
   private int getTotalChpids(boolean getSharedChpidInfo, EditCfLinkView view) {
      // With no shared-links table the answer is simply the row count of cflTM.
      if (view.sharedLinksTM == null)
         return view.cflTM.getRowCount();
      List<String> colNames = Arrays.asList(view.sharedLinksTM.getColumnNames());
      int sharedL = colNames.indexOf(view.labels.getString("SharedL"));
      int chpidCol = colNames.indexOf(view.labels.getString("Chpids"));
      int logicalOnlyCol = colNames.indexOf("LogicalOnly");
      // Row 0 is always counted, so the table needs at least one row. For example, rows holding 4,
      // 2 and 3 CHPIDs, where row 1 is non-shared and logical-only and row 2 is non-shared only,
      // give 6 for true and 9 for false.
      int sum = (int)view.sharedLinksTM.getValueAt(0, chpidCol);
      for (int rownum = 1, mx = view.sharedLinksTM.getRowCount(); rownum < mx; rownum++)
         if (!(boolean)view.sharedLinksTM.getValueAt(rownum, sharedL)
               && (!getSharedChpidInfo | (boolean)view.sharedLinksTM.getValueAt(rownum, logicalOnlyCol)))
            sum += (int)view.sharedLinksTM.getValueAt(rownum, chpidCol);
      return sum;
   }

   /**
    * When DYNDISP is absent a new vector is returned instead of null.
    */
   protected CPV getDCFD(boolean fromCurrentModel) {
      if (fromCurrentModel)
         return cf.hasField("DYNDISP") ? cf.getVector("DYNDISP") : CPV.newCPV(cf, 2);
      return oldCF.hasField("DYNDISP") ? oldCF.getVector("DYNDISP") : CPV.newCPV(oldCF, 2);
   }
   
   /**
    * Creates a new connection and configuration based on the current ones.
    */
   public void createNewConfig() {
      // newConfig is built from the current cf, so edits start from the model as it is now.
      newCx = new CFConnection(cx);
      newConfig = new CfInfo(cc, cf, false);
   }
}
