package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Coupling Facility Structure Rebuild (CFSR) reconfiguration wizard
 *
 * Point-and-click method for moving lost CF partitions of standalone CFSR
 * machines into empty coupling facility partitions on CPC machines.
 */

public class CFSR_Wizard extends JDialog implements PropertyChangeListener
{
   ////////////////////////////////////////////////////////////////////
   // Class data
   private SourceCFTM lostCFtm; // Table reflecting existing configuration and adjustments made
   private ArrayList <CF> lostBoys;  // List of CF LPARS that appear to have lost their places in the model
   ArrayList <CF> emptyCFs;          // List of CF LPARS available as empty partitions

   // Hardware characteristics of the empty CF partitions, keyed by LPAR name
   HashMap<String, Double> emptyCF_lcps;    // Number of ICFs of the empty partition
   HashMap<String, Double> emptyCF_rWgt;    // Normalized ICF weight of the empty partition
   HashMap<String, Double> emptyCF_Util;    // Physical ICF utilization of the empty partition
   HashMap<String, Double> emptyCF_cfstor;  // Available CF storage from the CECG LPPCS field


   private ResourceBundle labels;
   private Model model;
   private CConst cc;
   private HashMap<String, ArrayList <Double> > targetLpInfo;
   private String defaultLpMsg;
   private TargetLPinfo targetCfLPs; // Structured HW characteristics of the empty partitions
   private int intv;
   
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }

   ////////////////////////////////////////////////////////////////////
   // Class code

   public static int cfSnColumn = 1,
                    memoryColumn = 3,
                    nwayColumn = 5,
                    comboBoxColumn = 7,
                    targetLpMemoryColumn = 8;

   public final static String windowTitle = "CF Placement Wizard : for wrangling lost CFs";

   // Indicate panel to be colorized
   static final int PA = 1,
                    CP = 2,
                    QM = 3;

   /**
    * Constructor
    * @param cc Constants and Configuration for this factory run
    */
   public CFSR_Wizard(CConst cc) 
   {
      this.cc = cc;
      model = cc.getModel();
      
      // Colorize the panel per the model mode
      int modelState = model.getMode();
      // In any other mode, including CP, bg is null.
      Color bg = (modelState == PA)? cc.getPAColor() :
                 (modelState == QM)? cc.getQMColor() : null;
                    
      // get interval here, used in initialize
      EDF edf = EDF.createEDF(cc.getModel());
      // The interval is read here because initialize uses it for every vector lookup.
      intv = edf.getInterval();               
      
      // Get a list of lost CFs first
      lostBoys = cc.getPlexCache().getLostCFs();
      
      // Get a list of the CFSR serial numbers unique to them
      ArrayList <String> lostCFserno = new ArrayList<String>(4);
      // Duplicate serials are kept out, so each CFSR machine is listed once.
      for (CF cf : lostBoys)
      {
         String serno = cf.getText("SR");
         if (!lostCFserno.contains(serno))
         {
            lostCFserno.add(serno);
         }
      }

      // Get a list of empty partitions in the Coupling facility section
      emptyCFs = getEmptyPartitions(lostCFserno, edf.getSubSegmentList(CF.class));

      // If there are no empty partitions present in the model, tell the user
      if (emptyCFs.size() == 0)
      { 
         // No view is built on this path. The message's focus listener disposes the dialog.
         showGcpBasedCF_Message(lostBoys.size());
      }
      else
      {
         // Set up the CF Structure Rebuild (CFSR) Wizard view
         // Add listeners and populate data
         boolean unrecoverableErrorFound = initialize(bg); 
         if (unrecoverableErrorFound)
         {
            showUnrecoverableErrorMessage();
         }
         else
         {
            toFront();
         }
      }
   }
   
   /**
    * This method identifies empty partitions in the CF side of the ingested data
    * that belong to a machine whose serial number matches a lost CF's serial number,
    * either fully or in its last four characters.
    *
    * @param lostCFserno     // List of serial numbers for lost CFs
    * @param cfList          // List of all possible (filled and unfilled) CF partitions
    * @return list of all matching empty partition CFs
    */
   public static ArrayList<CF> getEmptyPartitions(ArrayList<String> lostCFserno, List<CF> cfList)
   {
      ArrayList <CF> ghostPartitions = new ArrayList<CF>(4);

      for (int i = 0; i < cfList.size(); i++)
      {
         CF partition = cfList.get(i);

         // Only partitions with an ORIGIN field are treated as empty candidates.
         if (partition.hasField("ORIGIN"))
         {
            // Serial number of the machine holding this partition
            String sr = partition.getParent().getText("SR");

            // Is this empty partition one we can safely assume will hold all of our CF work?
            if (!lostCFserno.contains(sr))
            {
               for (int j = 0; j < lostCFserno.size(); j++)
               {
                  String cfsrSn = lostCFserno.get(j);
                  // Only the last four characters are compared, or the whole serial when it is
                  // shorter than four. For example, "02ABCD" and "11ABCD" match on "ABCD". A
                  // partition is added once for every lost serial that matches this way.
                  String shortSn = cfsrSn.substring(Math.max(0, cfsrSn.length() - 4));
                  if (shortSn.equals(sr.substring(Math.max(0, sr.length() - 4))))
                  {
                     // Short serial numbers match
                     ghostPartitions.add(partition);
                  }
               }
            }
            else
            {
               ghostPartitions.add(partition);
            }
         }
      }

      return ghostPartitions;
   }
   
   public static ArrayList <String> getLostCfsrSerno(ArrayList <CF> lostBoys)
   {
      // Get a list of the CFSR serial numbers unique to them
      ArrayList <String> lostCFserno = new ArrayList<String>(4);
      for (CF cf : lostBoys)
      {
         String serno = cf.getText("SR");
         if (!lostCFserno.contains(serno))
         {
            lostCFserno.add(serno);
         }
      }
      return lostCFserno;
   }

   /**
    * initialization of persistent structures
    * @param bg
    * @return true if a CF configuration change was found that prevents the wizard from working
    */
   private boolean initialize(Color bg)
   {
     labels = RBMap.getRB("com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard");
     defaultLpMsg = labels.getString("DefaultLPMsg");
     
     targetLpInfo = new HashMap<String,ArrayList<Double>>(emptyCFs.size());
     emptyCF_lcps = new HashMap<String,Double>(2);
     emptyCF_rWgt = new HashMap<String,Double>(2);
     emptyCF_Util = new HashMap<String,Double>(2);
     emptyCF_cfstor = new HashMap<String,Double>(2);
    
     MCCache mcc = cc.getMCC();
     for (int i = 0; i < emptyCFs.size(); i++)
     {
        CF cf = emptyCFs.get(i);
        
        // Get some information about candidate lpars
        ArrayList <Double> lpInfo = new ArrayList<Double>(2);
        String lpname = cf.getLPARName();
        // Values are cached by LPAR name alone. A second CEC with the same LPAR name reuses the
        // first CEC's values.
        if (emptyCF_lcps.containsKey(lpname) == false)
        {
           // If the table does not show the size of an LPAR, look it up and save it for future use 
           Utilization ut = mcc.getMc((CEC)cf.getParent()).getUtilization();
           MIPSAndPUs  mp = mcc.getMc((CEC)cf.getParent()).getMp();
           
           // Store values
           emptyCF_lcps.put(lpname, ut.getICFs(lpname).i(intv));
           emptyCF_rWgt.put(lpname, mp.getIcfNormalizedWeight(lpname).i(intv));
           emptyCF_Util.put(lpname, ut.getICFPhysUtil(lpname).i(intv));
           
           // Store Memory
           CECG cfCec = cf.getCEC();
           double mb = 0; // Default before reading field
           String lpcs = "LPPCS"+cf.getLPARNo();
           if (cfCec.hasField(lpcs))
           {  
              // LPPCS is divided by 1024, the same scale applied to CFSTOR in the table, so the
              // two can be compared in getMatchingSRs. For example, 8192 becomes 8.0. If the field
              // is missing, the storage stays 0 and only lost CFs with memory 0 or less can match.
              mb = cfCec.getVector(lpcs).i(intv) / 1024d; 
           }
           emptyCF_cfstor.put(lpname,mb);  
        }
        // The order matters because setValueAt reads these by index: 0 is the weight, 1 the
        // utilization and 2 the storage.
        lpInfo.add(emptyCF_rWgt.get(lpname));
        lpInfo.add(emptyCF_Util.get(lpname));
        lpInfo.add(emptyCF_cfstor.get(lpname));
        
        // The key has the form "CECID_LPARNAME". apply splits it on "_" and uses parts 0 and 1, so
        // neither the CECID nor the LPAR name may contain "_".
        StringBuffer lpKey = new StringBuffer(cf.getParent().getText("CECID"));
        lpKey.append("_").append(lpname);
        targetLpInfo.put(lpKey.toString(), lpInfo);
     }
     
     // Build table so we can check for suitable LPARs
     targetCfLPs = new TargetLPinfo(emptyCFs);
     
     // Create structures for the table model
     lostCFtm = new SourceCFTM(lostBoys, targetCfLPs);
     // Stop if a lost CF has no matching target partition
     if (cfConfigChangeFound(targetCfLPs, lostCFtm))
     {
        return true;
     }
     
     // Construct the view as intended
     CFSR_Wizard_View view = new CFSR_Wizard_View(lostCFtm, targetCfLPs, bg, labels, cc.getLocale());
     addListeners(view);
     // Assign application-specific properties
     setJMenuBar(view.getMenuBar());
     getContentPane().add(view);
     pack();
     setIconImage(cc.getzCP3000Icon());
     setTitle(windowTitle);
     // The dialog is made modal before it is shown. Closing it only hides it; Cancel and apply
     // dispose it.
     setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
     setLocationRelativeTo(null);
     setModal(true);
     
     // This is registered last, after the view is built. Any later screen update disposes the
     // wizard through propertyChange.
     model.addScreenUpdateListener(this);
     
     return false;
}
   
   private boolean cfConfigChangeFound(TargetLPinfo targetLPs, SourceCFTM sourceTM)
   {
      // Every lost CF must have at least one target LPAR matching its serial number, n-way and memory
      for (int row = 0; row < sourceTM.getRowCount(); row++)
      {
         String sr   = sourceTM.getValueAt(row, cfSnColumn).toString();
         // These casts rely on SourceCFTM storing an Integer for n-way and a Double for memory.
         Integer  nway = (Integer)sourceTM.getValueAt(row, nwayColumn);
         Double  memory = (Double)sourceTM.getValueAt(row, memoryColumn);
         if (targetLPs.getMatchingSRs(sr, nway, memory).isEmpty())
         {
            return true; // Change found
         }
      }
      return false;
   }



   
   /**
    * Listeners for the view's buttons and table selection
    */
   private void addListeners(final CFSR_Wizard_View view)
   {
      // Reset button
      view.resetB.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            // Reset while staying in the dialog
            int rows = lostBoys.size();
            for (int row = 0; row < rows; row++)
            {
               lostCFtm.resetRow(row);
            }
            lostCFtm.countAssignedLpars = 0; // no row has a target any more
            view.jtable.clearSelection();
            lostCFtm.fireTableDataChanged();
            view.applyB.setEnabled(false);
         }
      });
      
      // Cancel button
      view.cancelB.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            CFSR_Wizard.this.dispose();
         }
      });
      
      // Apply the results to database
      view.applyB.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e)
         {
            apply();
         }
      });
      
      // Enable the Apply button when a selection finishes and every row has a target
      ListSelectionModel selectionModel = view.jtable.getSelectionModel();
      selectionModel.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            if (!e.getValueIsAdjusting())
            {
               // Every row needs a target to apply
               view.applyB.setEnabled(lostCFtm.countAssignedLpars == lostCFtm.getRowCount());
            }
         }
      });
   }
   
   private void apply()
   {
      final String undoMsg = "Move lost CF(s) from standalone CFSR to CPC machine";
      UpdateDescriptor ud = new UpdateDescriptor();
      
      // The listener is removed before changing the model. Otherwise the update events would reach
      // propertyChange and dispose the wizard in the middle of applying.
      model.deleteScreenUpdateListener(CFSR_Wizard.this);
      // All moves form a single undo group. The CEC deletions below form a second group.
      model.undo.startMulti();

      // This ensures each empty partition receives at most one lost CF.
      boolean [] alreadyFilled = new boolean[emptyCFs.size()];
      
      // Get ready to drop the original CECs where the lost CFs have been moved.
      ArrayList <String> emptyCFSRs = new ArrayList<String>(2);
      ArrayList <Base>   cfsrCecs   = new ArrayList<Base>(2);
      
      // Get user-selected actions to be performed from table
      int rows = lostCFtm.getRowCount();
      for (int row = 0; row < rows; row++)
      {
         CF      lostCF = lostBoys.get(row);
         String cfsrCecid = lostCF.getParent().getText("CECID");

         // This relies on Apply being enabled only once every row holds a target key rather than
         // the default message.
         String[] lpKey = ((String)lostCFtm.getValueAt(row, comboBoxColumn)).split("_");
         String targetCPC =  lpKey[0];
         String targetLpar = lpKey[1];
         boolean stillLooking = true;
         
         // Locate the corresponding empty LPAR in the CEC objects
         for (int xEmpty = 0; xEmpty < alreadyFilled.length && stillLooking; xEmpty++)
         {
            if (alreadyFilled[xEmpty] == false)
            {
               CF emptyCF = emptyCFs.get(xEmpty);
               CEC emptyICFparent = (CEC) emptyCF.getParent();
               
               // Flag the source cec for potential deletion later
               if (!emptyCFSRs.contains(cfsrCecid))
               {
                   emptyCFSRs.add(cfsrCecid);
                   cfsrCecs.add(lostCF.getParent());
               }
               
               if (targetCPC.equals(emptyICFparent.getText("CECID")) && targetLpar.equals(emptyCF.getLPARName()))
               {
                  lostCF.moveCFtoCEC(cc, ud, undoMsg, emptyICFparent, targetLpar);
                  
                  // Track this partition
                  alreadyFilled[xEmpty] = true;
                  stillLooking = false;
                  break;
               }
            }
         }
      }
      
      boolean [] deleteMe = new boolean [emptyCFSRs.size()];
      boolean deleteCFSR = false;
      // For each source CFSR device, check to see if it is empty
      for (int index = 0; index < deleteMe.length; index++)
      {
         // Get all the CFs present in the source device; if no CFs, then it's empty
         Base cfsr = cfsrCecs.get(index);
         // A source CEC is deleted only when no CF remains in it after the moves.
         deleteMe[index] = (cfsr.getSubSegmentList(CF.class).size() == 0) ? true : false;
         deleteCFSR |= deleteMe[index];
      }
      model.undo.endMulti();
      
      // Now delete the standalone CFSR cecs, if any
      if (deleteCFSR) // don't want empty multi if nothing to do
      {
         model.undo.startMulti();
         for (int index = 0; index < deleteMe.length; index++)
         {
            if (deleteMe[index])
            {
               ((CEC)cfsrCecs.get(index)).deleteSeg(cc, undoMsg, ud);
            }
         }
         model.undo.endMulti();
      }
      
      // MIPS are recomputed once, after every move and deletion.
      model.doUpdateMIPS(ud);
      CFSR_Wizard.this.dispose();
   }
   
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only way this listener will be called, is if the screen update event is thrown
      // If this happens, regardless of how the wizard is doing, it's dead
      CFSR_Wizard.this.dispose();
   }

   /**
    * public class SourceCFTM
    * 
    * Model for the lost CF partitions
    * Read-only except for the column selecting the target CF LPAR
    */
   public class SourceCFTM extends AbstractTableModel
   {
      private String[] columnNames;
      private Object[][] data;
      boolean[][] editableCell;
      String selectedCF = null;
      int countAssignedLpars = 0;
   
      public SourceCFTM(ArrayList<CF> lostBoys, TargetLPinfo targetLPs)
      {
         columnNames = RBMap.getCResArray(labels,"LostCFTable");
         String [] dcfd = RBMap.getCResArray(labels,"DcfdType");
         
         int rows = (lostBoys == null)? 2 : lostBoys.size();
         data = new Object[rows][columnNames.length];
         editableCell = new boolean[rows][columnNames.length];
         
         for (int row = 0; row < rows; row++)
         {
            CF cf = lostBoys.get(row);
            String sr = cf.getText("SR");
            Integer nway = cf.getInt("CFNCPS");
            
            // CF Ops/Sec rate determination
            double opsRate = 0d; // Sum up all known CF requests in the interval
            int nSys = cf.getStringArray("SYSID").length;
            // This local interval comes from the CF itself and hides the wizard's intv.
            int intv = cf.getInterval();
            // Request rates for each system are summed at this CF's own interval. A missing CFREQV
            // field adds 0.
            for (int i = 1; i <= nSys; i++)
            {
               opsRate += cf.hasField("CFREQV"+i)? cf.getVector("CFREQV"+i).i(intv):0d;
            }  
            
            // Now get the last non-ZERO DYNDISP
            double dyndisp = 2; // default when no positive DYNDISP value is found
            double [] attr = cf.getVector("DYNDISP").asDoubleA();
            for (int i = 0; i < attr.length; i++)
            {
               if (attr[i] > 0)
               {
                  dyndisp = attr[i];
               }
            }
            
            data[row][0]                 = cf.getParent().getText("CECID");
            data[row][CFSR_Wizard.cfSnColumn]       = sr;
            data[row][2]                 = cf.getText("CFNAME");
            data[row][CFSR_Wizard.memoryColumn]     = cf.getDouble("CFSTOR")/1024d;            // Memory
            data[row][4]                 = CDouble.toString(opsRate, 1);     // Ops/sec
            data[row][CFSR_Wizard.nwayColumn]       = nway;                                    // N-way
            data[row][6]                 = dcfd[(int) dyndisp-1];             // DCFD
            data[row][CFSR_Wizard.comboBoxColumn]   = defaultLpMsg;                            // Target LPAR selection
            editableCell[row][CFSR_Wizard.comboBoxColumn] = true;
         }
      }

      public int getRowCount() { return data.length; }
      /**
       * Row 0 supplies the column count, so the table needs at least one row.
       */
      public int getColumnCount() { return data[0].length; }
      public Object getValueAt(int rowIndex, int columnIndex) { return data[rowIndex][columnIndex]; }
      public String getColumnName(int column)
      {
         if (column==columnNames.length) {return "Target CF";} 
         else {return columnNames[column];}
      }
      public boolean isCellEditable(int row, int col) 
      {
         return editableCell[row][col];
      }
      
      public void setValueAt(Object value, int row, int col)
      {
         data[row][col] = value;
         // Capture any resulting changes here
         countAssignedLpars = 0; // Reset here...
         
         // An unknown value clears the detail columns and leaves countAssignedLpars at 0, which
         // keeps Apply disabled.
         if (targetLpInfo.containsKey(value))
         {
            // We know something about this item, record it here and show the world
            ArrayList <Double> lpInfo = targetLpInfo.get(value);
            // The detail columns follow the selection column: col+1 is memory, col+2 is the
            // weight, or "Dedicated" when the weight is negative, and col+3 is utilization, or
            // "n/a" when dedicated.
            Double wgt = lpInfo.get(0);
            // The memory value goes into targetLpMemoryColumn (comboBoxColumn+1).
            data  [row][col+1] =         lpInfo.get(2); // Memory
            data  [row][col+2] = (wgt.doubleValue() <  0)? "Dedicated"                 : CPercent.toString(wgt.doubleValue(), 0, 1);
            data  [row][col+3] = (wgt.doubleValue() <  0)?         "n/a" : CPercent.toString(lpInfo.get(1).doubleValue() , 0, 1);   // Utilization

            // Check to see if this is one that is already used
            for (int otherRow = 0; otherRow < data.length; otherRow++)
            {
               if (otherRow!=row)
               {
                  if (!data[otherRow][col].equals(defaultLpMsg))
                  {  if(data[otherRow][col].equals(data[row][col]))
                     {
                         // If our new entry is being reassigned, reset the other row to default state
                         resetRow(otherRow);
                     }
                     else
                     {
                        // Another row with its own target assigned
                        countAssignedLpars++;
                     }
                  }
               }
               else { countAssignedLpars++; } // This one must also count
            }
         }
         else
         {
            // Clear everything related to this value
            data  [row][col+1] = "";
            data  [row][col+2] = "";
            data  [row][col+3] = "";
         }
         fireTableDataChanged();
      }
      private void resetRow(int row)
      {
         data  [row][CFSR_Wizard.comboBoxColumn] = defaultLpMsg;
         data  [row][CFSR_Wizard.comboBoxColumn+1] = "";
         data  [row][CFSR_Wizard.comboBoxColumn+2] = "";
         data  [row][CFSR_Wizard.comboBoxColumn+3] = "";
      }
   }
   
   /**
    * inner class TargetLPinfo
    * Empty partition info in a more usable format for table searches
    */
   class TargetLPinfo
   {
      Object [][] data;
      
      public TargetLPinfo(ArrayList <CF> emptyCF)
      {
         // The columns are CECID, SR, LPAR name, ICF count (as an int) and CF storage.
         data = new Object[emptyCF.size()][5];
         
         for (int i = 0; i < data.length; i++)
         {
            addCF( i, emptyCF.get(i));
         }
      }
      
      public void addCF(int n, CF partition)
      {
         CEC targetCec = (CEC)partition.getParent();
         String lpname = partition.getLPARName();
         
         data[n][0] = targetCec.getText("CECID");
         data[n][1] = targetCec.getText("SR");
         data[n][2] = lpname;
         // intValue is needed because getMatchingSRs compares this value with an Integer n-way
         // using equals, and a Double would never be equal to it.
         data[n][3] = emptyCF_lcps.get(lpname).intValue();
         data[n][4] = emptyCF_cfstor.get(lpname);
      }
      
      public ArrayList <String> getMatchingSRs(String cfSR, Object nway, Double memory )
      {
         ArrayList <String> validTargets = new ArrayList<String>(2);
         for (int row = 0; row < data.length; row++)
         {
            // Serial number (its last four characters, as in getEmptyPartitions) and n-way must
            // match; target memory must be sufficient
            String sr = data[row][1].toString();
            boolean srMatch = cfSR.substring(Math.max(0, cfSR.length() - 4)).equals(sr.substring(Math.max(0, sr.length() - 4)));
            boolean nwayMatch = nway.equals(data[row][3]);
            boolean memoryMatch = memory <= (Double)data[row][4];
            
            if (srMatch && nwayMatch && memoryMatch)
            {
               StringBuffer targetLP = new StringBuffer(data[row][0].toString());
               targetLP.append("_").append(data[row][2].toString());
               validTargets.add(targetLP.toString());
            }
         }
         return validTargets;
      }
   }
   
   public void showUnrecoverableErrorMessage()
   {
      // Tell the user the wizard cannot proceed
      StringBuffer msg = new StringBuffer("<html>");   
      msg.append("The configuration for at least one coupling facility appears to have changed during the collected intervals.");
      msg.append("<br>This will prevent the CFSR Wizard from working.");
      msg.append("<p>Please contact support@tools.example for assistance.");
      
      // The wizard is disposed once it loses focus, so it does not outlive the message.
      addWindowFocusListener(new WindowFocusListener() 
      {
         public void windowGainedFocus  (WindowEvent evt) { }
         public void windowLostFocus    (WindowEvent evt) 
         { 
            CFSR_Wizard.this.dispose();
         }
      });
      
      JOptionPane.showMessageDialog
         ( CFSR_Wizard.this, msg.toString(), "Warning: CFSR Wizard cannot continue.", JOptionPane.ERROR_MESSAGE);
   }
   
   public void showGcpBasedCF_Message(int nLostBoys)
   {
      // Tell the user no empty partitions were found for the lost CFs
      try
      {
         SmartText st = new SmartText(Locale.US,"com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard.SMT");
         StringBuffer msg = new StringBuffer("<html>");   
         // For a single CF, the text uses "was" and no plural "s".
         msg.append(st.getSection("S_CFonGCP_Message").setIn("&N.",nLostBoys)
                                                      .setIn("&PLURAL.",nLostBoys > 1? "s":"")
                                                      .setIn("&VERB.",  nLostBoys > 1? "were" : "was")
                                                      .toString());
         addWindowFocusListener(new WindowFocusListener() 
         {
            public void windowGainedFocus  (WindowEvent evt) { }
            public void windowLostFocus    (WindowEvent evt) 
            { 
            	CFSR_Wizard.this.dispose();
            }
         });
         
         JOptionPane.showMessageDialog
            ( CFSR_Wizard.this, String.format(msg.toString(),75,75));
      }
      catch (SmartTextException e) {e.printStackTrace();}
   }
}
