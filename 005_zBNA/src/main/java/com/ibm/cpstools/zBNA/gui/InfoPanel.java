package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.utils.SMFVDictionary;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.DATParser;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.LocalDateTime;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;

/**
 *
 * The InfoPanel displays information about the currently selected mainframe and
 * what the original timespan for the loaded zBNA ASCII data file is as well as
 * what the global filter has been set to.
 */
public class InfoPanel
    extends JPanel
    implements PropertyChangeListener {
  
  static final String copyright = Copyright.IBM_COPYRIGHT;

	/// UI Components
	private JLabel mfModel;
	private JLabel loadedLPar;
	private JLabel  loadedCec;
  private JLabel lParName;
  private JLabel lParID;
  private JLabel mfModelTxt;
  private JLabel loadedLParTxt;
  private JLabel loadedCecTxt;
  private JLabel lParNameTxt;
  private JLabel lParIDTxt;
	private JLabel gTimeL;
  private JLabel edfTimeL;
  private JLabel datTimeL;
  private JPanel filters;
  private JPanel mfInformation;
  private JPanel centerPanel;  
  
  // Utility
  private static String GLOBAL_LABEL_PREFIX = "Global Filter: ";
  private static String EDF_LABEL_PREFIX = "EDF Time: ";
  private static String DAT_LABEL_PREFIX = "DAT Time: ";
	
	// Link to Parent
	private zOSBatchNetAnalyzer parent;
  
  // Background Worker
  private DatTimespanWorker datWorker;
	
	/**
	 * Constructor
	 * 
	 * @param parent A link to the parent <this> of the GUI
	 */
	public InfoPanel(zOSBatchNetAnalyzer parent) {
		super();
		this.parent = parent;
    // Registering here means propertyChange receives the "bnaData cleared", "Time Limit", "Start
    // Date" and "End Date" events that drive every label on this panel.
    this.parent.bnaData.addPropertyChangeListener(this);
    this.setBackground(IBMColor.LIGHT_GRAY);
    this.setLayout(new BorderLayout());
		init();
	}
  
	/**
	 * Initialize a constructed but empty InfoPanel
	 * 
	 */
	private void init()
	{
    filters = new JPanel();
    filters.setBackground(IBMColor.LIGHT_GRAY);
    // Three rows, one each for the global filter, EDF and DAT timespans.
    filters.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Time Span"));
    filters.setLayout(new GridLayout(3, 1));
    
    // Set up filter labels
    gTimeL = new JLabel();
    edfTimeL = new JLabel();
    datTimeL = new JLabel();
    
    // Add labels to panel
    filters.add(gTimeL);
    filters.add(edfTimeL);
    filters.add(datTimeL);
    
    // Display what model mainframe we are set to
    JPanel tmpmfModel = new JPanel();
    tmpmfModel.setBackground(IBMColor.LIGHT_GRAY);
    tmpmfModel.setLayout(new FlowLayout(FlowLayout.LEFT));
    mfModel = new JLabel("Model:                          ");
    mfModelTxt = new JLabel(" ");
    tmpmfModel.add(mfModel);
    tmpmfModel.add(mfModelTxt);
    
    // Display the logical utilization of the loaded zOS partition 
    JPanel tmploadedLPar = new JPanel();
    tmploadedLPar.setBackground(IBMColor.LIGHT_GRAY);
    tmploadedLPar.setLayout(new FlowLayout(FlowLayout.LEFT));
    loadedLPar = new JLabel("Partition Logical Utilization:    ");
    loadedLParTxt = new JLabel(" ");
    tmploadedLPar.add(loadedLPar);
    tmploadedLPar.add(loadedLParTxt);
    
    // Display how much of the mainframe our zOS Partition is expected to use
    JPanel tmploadedCec = new JPanel();
    tmploadedCec.setBackground(IBMColor.LIGHT_GRAY);
    tmploadedCec.setLayout(new FlowLayout(FlowLayout.LEFT));
    loadedCec = new JLabel("CPC Utilization:         ");
    loadedCecTxt = new JLabel(" ");
    tmploadedCec.add(loadedCec);
    tmploadedCec.add(loadedCecTxt);
    
    
    JPanel tmplParName = new JPanel();
    tmplParName.setBackground(IBMColor.LIGHT_GRAY);
    tmplParName.setLayout(new FlowLayout(FlowLayout.LEFT));
    lParName = new JLabel("Partition Name:                ");
    lParNameTxt = new JLabel(" ");
    tmplParName.add(lParName);
    tmplParName.add(lParNameTxt);
    
    JPanel tmplParID = new JPanel();
    tmplParID.setBackground(IBMColor.LIGHT_GRAY);
    tmplParID.setLayout(new FlowLayout(FlowLayout.LEFT));
    lParID = new JLabel("SYSID:                       ");
    lParIDTxt = new JLabel(" ");
    tmplParID.add(lParID);
    tmplParID.add(lParIDTxt);
    
    mfInformation = new JPanel();
    mfInformation.setBackground(IBMColor.LIGHT_GRAY);
    mfInformation.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Mainframe Information"));
    // Five rows of label/value pairs; the adds below must stay in label-then-value order to line
    // up in the two columns.
    mfInformation.setLayout(new GridLayout(5, 2));
    mfInformation.add(mfModel);
    mfInformation.add(mfModelTxt);
    mfInformation.add(lParName);
    mfInformation.add(lParNameTxt);
    mfInformation.add(lParID);
    mfInformation.add(lParIDTxt);
    mfInformation.add(loadedLPar);
    mfInformation.add(loadedLParTxt);
    mfInformation.add(loadedCec);
    mfInformation.add(loadedCecTxt);

    centerPanel = new JPanel();
    centerPanel.setBackground(IBMColor.LIGHT_GRAY);
    centerPanel.setLayout(new GridLayout(1, 2));
    centerPanel.add(filters);
    centerPanel.add(mfInformation);
    this.add(centerPanel, BorderLayout.CENTER);
	}
  
  
  public void updateMainframeInformation(String model, String lparName, String lparID, String lparUtil, String cecUtil) {
    // Label updates are posted to the event dispatch thread so this can be called from any thread.
    SwingUtilities.invokeLater(() -> {
    mfModelTxt.setText(model);
    lParNameTxt.setText(lparName);
    lParIDTxt.setText(lparID);
    loadedLParTxt.setText(lparUtil);
    loadedCecTxt.setText(cecUtil);
    });
  }
  
  public void clear() {
    // Blanks every value label, including the three timespan labels, not just the mainframe
    // fields.
    SwingUtilities.invokeLater(() -> {
    mfModelTxt.setText("");
    lParNameTxt.setText("");
    lParIDTxt.setText("");
    loadedLParTxt.setText("");
    loadedCecTxt.setText("");

    gTimeL.setText("");
    edfTimeL.setText("");
    datTimeL.setText("");
    });
  }
  
  
  void updateTimeSpanPane() {
    // Update the global filter timespan
	  updateGlobalTimeLabel();
    
    // Update EDF timespan
    LocalDateTime eStart = parent.bnaData.origStartDT;
    LocalDateTime eEnd = parent.bnaData.origEndDT;
    SwingUtilities.invokeLater (() -> {
      edfTimeL.setText(
        EDF_LABEL_PREFIX +
        BNAData.dateTimeFmt.format(eStart) +
        " - " +
        BNAData.dateTimeFmt.format(eEnd));
    });
    
    // Update DAT timespan, fire a background worker to process DAT file
    SwingUtilities.invokeLater(() -> {
      // Shown until the worker's done() replaces it with the scanned range or "Cannot determine".
      datTimeL.setText(DAT_LABEL_PREFIX + "Processing...");
    });
    // Kept in a field so a "bnaData cleared" event can cancel the scan still in progress.
    datWorker = new DatTimespanWorker();
    datWorker.execute();
  }
  
  void updateGlobalTimeLabel() {
		// Update the global filter timespan
		if (parent.bnaData.isTimeLimit()) {
			LocalDateTime gStart;
			// A missing start or end bound falls back to the original bound of the loaded data, so
			// the label always shows two dates.
			if (parent.bnaData.getStartDate() == null) {
				gStart = parent.bnaData.origStartDT;
			} else {
				gStart = parent.bnaData.getStartDate();
			}
			LocalDateTime gEnd;
			if (parent.bnaData.getEndDate() == null) {
				gEnd = parent.bnaData.origEndDT;
			} else {
				gEnd = parent.bnaData.getEndDate();
			}
      
			SwingUtilities.invokeLater( () -> {
        // Bold HTML marks that a global filter is active.
        gTimeL.setText("<html><b>" +
        GLOBAL_LABEL_PREFIX +
		BNAData.dateTimeFmt.format(gStart) +
		" - " +
		BNAData.dateTimeFmt.format(gEnd) + "</b></html>");
      });
		} else {
            SwingUtilities.invokeLater( () -> {
                gTimeL.setText(GLOBAL_LABEL_PREFIX + "Not Set");
            });
		}
	}
  
  /**
   * Determine what timespan is covered by the loaded DAT file and store it as a label.
   * This is a potentially very slow operation, so it should be run in a background thread.
   * 
   * We can find what timespan is covered by the DAT file by iterating through the entire
   * file and parsing the timestamp of every single record. Tracking this ongoing of what
   * the latest and earliest timestamp we've seen so far, and then updating the DAT time
   * label.
   */
  class DatTimespanWorker extends SwingWorker<String, Void> {
      
    /**
     * Read the entire DAT file to find the earliest and latest timestamps
     * 
     * @return String representing timestamp of earliest & latest timestamps
     * @throws Exception Exception
     */
    @Override
    protected String doInBackground() throws Exception {
      
      // The whole DAT file is read line by line, which is why this runs off the event dispatch
      // thread.
      File datFile = new File(LoadController.getSingleton().getDatFileName());
      
      SMFDictionary dict1415;
      // Dictionaries are cached statically on the record classes; one is built only if the record
      // class has not been prepared yet, so a later load reuses it.
      if (Raw1415Rec.dict1415 == null) {
        dict1415 = new SMFDictionary("SMF14", datFile, parent.mainFrame);
        Raw1415Rec.prepWithDictionary(dict1415);
      } else {
        dict1415 = Raw1415Rec.dict1415;
      }
      
      SMFDictionary dict30;
      if (Raw30Rec.dict30 == null) {
        dict30 = new SMFDictionary("SMF30", datFile, parent.mainFrame);
        Raw30Rec.prepWithDictionary(dict30);
      } else {
        dict30 = Raw30Rec.dict30;
      }
      
      SMFDictionary dict426;
      if (Raw426Rec.dict426 == null) {
        dict426 = new SMFDictionary("SMF426", datFile, parent.mainFrame);
        Raw426Rec.prepWithDictionary(dict426);
      } else {
        dict426 = Raw426Rec.dict426;
      }

      // SMF16 'dictionary.' is not needed but it throws an exception if it wasn't created 
      if (Raw16Rec.dict16 == null) {
        SMFVDictionary dict16 = new SMFVDictionary(SMFVDictionary.SMFVType.SMF16, datFile);
		Raw16Rec.prepWithVDictionary(dict16);
      } else {
          SMFVDictionary dict16 = Raw16Rec.dict16;
      }
      
      try (FileInputStream fis = new FileInputStream(datFile);
          BufferedReader indata = new BufferedReader(new InputStreamReader(DATParser.isGZipCompressed(datFile) ?
          new GZIPInputStream(fis) : fis, "UTF-8"))) {
        LocalDateTime first = null;
        LocalDateTime last = null;
        String buf = null;
        // Character 26 is the DOS end-of-file marker; reading stops there even if more lines
        // follow.
        while ((buf = indata.readLine()) != null &&
          // Detect DOS end of file control char
          (buf.isEmpty() || buf.charAt(0) != 26)) {
          
          // Cancellation is checked once per line; the empty result is never shown because done()
          // skips cancelled workers.
          if (this.isCancelled()) {
            return("");
          }
          
          // Lines too short to hold a record type are skipped
          if (buf.length() < 2) {
            continue;
          }
          
          // SMF Type 14 Record Check
          if (buf.charAt(0) == dict1415.getDictionaryCharacter() &&
            buf.charAt(1) != '*') {
            
            // Make sure this line is a complete record
            if (buf.length() < dict1415.getMaxColumn()) {
              // One short type 14 line ends the whole scan with "Cannot determine" instead of
              // being skipped.
              return("Cannot determine");
            } else {
              LocalDateTime ldt = LocalDateTime.from(Raw1415Rec.getSmfDate(buf));
              if (first == null || ldt.isBefore(first))
                first = ldt;
              if (last == null || ldt.isAfter(last))
                last = ldt;
            }
          }
          // SMF Type 30 Record Check
          else if (buf.charAt(0) == dict30.getDictionaryCharacter() &&
            buf.charAt(1) != '*') {
            // Type 30 lines have no length check before the date is read.
            LocalDateTime ldt = LocalDateTime.from(Raw30Rec.getSmfDate(buf));
            if (first == null || ldt.isBefore(first))
              first = ldt;
            if (last == null || ldt.isAfter(last))
              last = ldt;
          // SMF-426 Check
          } else if (buf.charAt(0) == dict426.getDictionaryCharacter() &&
              buf.charAt(1) != '*') {
            
            // Make sure this line is a complete record
            if (buf.length() < dict426.getMaxColumn()) {
              return("Cannot determine");
            } else {
              LocalDateTime ldt = LocalDateTime.from(Raw426Rec.getSmfDate(buf));
              if (first == null || ldt.isBefore(first))
                first = ldt;
              if (last == null || ldt.isAfter(last))
                last = ldt;
            }
          // SMF-16 Check
          } else if (buf.charAt(0) == SMFVDictionary.SMFVType.SMF16.getDictionaryCharacter() &&
                  buf.charAt(1) != '*') {
              
              LocalDateTime ldt = LocalDateTime.from(Raw16Rec.getSmfDate(buf));
              if (first == null || ldt.isBefore(first))
                first = ldt;
              if (last == null || ldt.isAfter(last))
                last = ldt;
          }
        }
        
        // Return the timespan in String format
        return(BNAData.dateTimeFmt.format(first) +
          " - " +
          BNAData.dateTimeFmt.format(last));
        
      } catch (IOException ioe) {
        // A read failure shows "Cannot determine" rather than a partial range.
        ioe.printStackTrace();
        return("Cannot determine");
      }
    }
    
    /**
     * Called after doInBackground() is finished. Calls get() on the String
     * to set the timespan label
     */
    @Override
    protected void done() {
      // done() runs on the event dispatch thread, so the label is set directly here.
      if (!this.isCancelled()) {
        try {
          // get() rethrows any exception from doInBackground wrapped in an ExecutionException,
          // which lands in the catch below.
          datTimeL.setText(DAT_LABEL_PREFIX + get());
        } catch (Exception e) {
          // Any problems with longer-running task earlier should be obvious
          e.printStackTrace();
          datTimeL.setText(DAT_LABEL_PREFIX + "Cannot determine");
        }
      } else {
        System.out.println("DatTimespanWorker canceled successfully!");
      }
    }
  }
  
  /**
   * Method called as a result of a PropertyChangeEvent
   * 
   * @param evt The PropertyChangeEvent captured
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // An event with no property name is only logged; no label changes.
    if (evt.getPropertyName() == null) {
      System.out.println("InfoPanel Received Null PropertyChangeEvent");
    }
    // Information is being cleared. Clear all fields
    else if (evt.getPropertyName().equals("bnaData cleared")) {
      // Cancel DAT timespan task if it is still running...
      if (datWorker != null && !datWorker.isDone()) {
        System.out.println("InfoPanel DAT timespan task is still running. Canceling...");
        // Passing false does not interrupt the thread; the loop stops at its next isCancelled
        // check.
        datWorker.cancel(false);
      }
      
      // Clearing does not wait for the cancelled worker to finish.
      clear();
    // Time Limit is being changed
    } else if (evt.getPropertyName().equals("Time Limit")) {
      System.out.println("InfoPanel Received Property Change for Time Limit Old Value: " +
        evt.getOldValue().toString() + " New Value: " +
        evt.getNewValue().toString());
      
      // The label is rebuilt from the current data, not from the event's new value.
      updateGlobalTimeLabel();
      
    // Start Date is being changed
    } else if (evt.getPropertyName().equals("Start Date")) {
      // Null old or new dates are logged as the text "null".
      String oldVal;
      if (evt.getOldValue() == null)
        oldVal = "null";
      else
        oldVal = evt.getOldValue().toString();
      
      String newVal;
      if (evt.getNewValue() == null)
        newVal = "null";
      else
        newVal = evt.getNewValue().toString();
      
      System.out.println("InfoPanel Received Property Change for Start Date Old Value: " +
        oldVal + " New Value: " +
        newVal);
      
      updateGlobalTimeLabel();
      
    // End Date is being changed
    } else if (evt.getPropertyName().equals("End Date")) {
      String oldVal;
      if (evt.getOldValue() == null)
        oldVal = "null";
      else
        oldVal = evt.getOldValue().toString();
      
      String newVal;
      if (evt.getNewValue() == null)
        newVal = "null";
      else
        newVal = evt.getNewValue().toString();
      
      System.out.println("InfoPanel Received Property Change for End Date Old Value: " +
        oldVal + " New Value: " +
        newVal);
      
      updateGlobalTimeLabel();
      
    // Unexpected Change? For debugging only
    } else {
      System.out.println("InfoPanel Received Unknown PropertyChangeEvent " +
        evt.getPropertyName());
    }
  }
}
