/*
 * Generates a report's charts in batch for a chosen set of panels, without showing those panels.
 * dispPMWindow checks that generation can start, opens a save-options dialog and, if the dialog
 * closes with valid options, runs doBatchGraphs on a low-priority background thread. doBatchGraphs
 * walks the loaded model in a fixed order: enterprise, sysplex, coupling facility, then each CEC
 * and its LPARs. For the "zBNA" app it charts one or more batch data sets instead. For each panel
 * it writes graph parameters, selection window and index prefix into the shared CConst, then
 * builds a GraphSelW and adds its noDisplayDocAll result to a running count. That count drives
 * orderCharts, which reorders the written HTML report, and load mismatches gathered in errorMsgs
 * are shown as warnings at the end.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.DateTimeGrid;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.ModifyDocumentListModel;
import com.ibm.cpstools.cpsgraphs.SaveOptionsWindow;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.graph.BNAKeyGraphs;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.CFPanel.CFFrameData;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Profile.ProfileController;
import com.ibm.cpstools.zCP3000.SYSPanel.SYS6.SYSFrameTab6Data;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.GraphOptionsInit;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORK;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class KeyGraphs { 
    
static final String copyright(){return "\n\nLicensed Materials - Property of IBM\n"+
        "Package: com.ibm.cpstools.utils\n"+
        "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"+
        "US Government Users Restricted Rights - Use, duplication or\n"+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"+
        "The source code for this program is not published or otherwise divested\n"+
        "of its trade secrets, irrespective of what has been deposited with the\n"+
        "U.S. Copyright Office.";}

    /**
     * Resource bundle for dialog texts. The constructor and, in the second one, the app name
     * decide which bundle it is.
     */
    ResourceBundle labels;
    JCheckBox[] cb;
    JButton okB, escB;
    /**
     * Shared settings object. Each panel run writes its parameters here just before a GraphSelW is
     * built from it, so the runs below must stay strictly sequential.
     */
    CConst cc;
    /**
     * Graph options set by dispPMWindow. The multi-file branch of doBatchGraphs copies its HTML
     * file name, so dispPMWindow must have run on this instance first.
     */
    GraphOptionsData god;
    JFrame parent;
    /**
     * Batch data for the single-data-set path. It is null when the two-argument constructor was
     * used, and that path then logs a logic error and generates nothing.
     */
    BNAData bnaData;
    /**
     * Warning texts keyed by dialog title. LinkedHashMap keeps first-insertion order for display,
     * and merge lets repeated titles build one combined message.
     */
    Map<String,String> errorMsgs = new LinkedHashMap<>();


    /**
     * Constructor without batch data. It always uses the graphs bundle and leaves bnaData null.
     */
    public KeyGraphs(JFrame parent,CConst aCc) {
        cc=aCc;
        this.parent=parent;    
        labels=RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    }

    /*
     * zBNA version of constructor
     */
    public KeyGraphs(JFrame parent,CConst aCc, BNAData bnaData) {
        cc=aCc;
        this.parent=parent;
        // Picks the GUI bundle only when the app is "zBNA". Any other app gets the same graphs
        // bundle as the first constructor.
        labels=cc.getApp().equals("zBNA") ?
                RBMap.getRB("com.ibm.cpstools.zBNA.gui.GUI") :
                RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
        this.bnaData=bnaData;
    }
    
    /**
     * Validates that generation may start, then shows the save-options dialog. On a valid close it
     * generates charts for the given fully qualified panel names on a separate thread. The method
     * itself returns at once, without waiting for generation.
     */
    public void dispPMWindow(String[] favorites_Locations) {
        
        /*
         * Don't fire up the profile stuff for zBNA
         */
        if((CP2KProperty.getPropertyObject(cc.getApp()).getProperty("Author1") == null) &&
                (!cc.getApp().equals("zBNA"))) {
            if(!cc.getApp().equals("zBNA")) {
                // A missing Author1 property stops generation for a non-"zBNA" app. An error
                // dialog appears and ProfileController is created in place of the options dialog.
                JOptionPane.showMessageDialog(parent, labels.getString("Contact"), 
                        labels.getString("gtwTitle"), JOptionPane.ERROR_MESSAGE);
                new ProfileController(cc,parent);
                return;
            } else {
                System.err.println("zBNA Author was null");
            }
        } else {
            // For "zBNA", generation is refused only when batch data exists, did not load validly
            // and no favourite selections are present. When selections are present, doBatchGraphs
            // loads each selected file itself.
            if((cc.getApp().equals("zBNA")) && (bnaData!=null)
                    && (!bnaData.validLoad) && (cc.getFavSelections().isEmpty())) {
                JOptionPane.showMessageDialog(parent,
                        "No data loaded. "+
                        "Please either load files from the IBM zBNA main panel File menu or "+
                        "select \"Multiple LPAR Reports\" from the Named Favorites menu and "+
                        "select files to load.",
                        "IBM zBNA No Data Loaded",JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        // Both static helpers get the user's locale before any options or date grids are built, so
        // labels and dates in the generated charts follow it.
        GraphOptionsDataGetter.setLocale(cc.getLocale());
        DateTimeGrid.setLocale(cc.getLocale());

        // The wait cursor stays on until one of two things happens: the dialog closes with invalid
        // options, or the background run finishes. Both close branches clear it.
        WaitCursor.wait(parent);
        
        // Graph type "IA" keys the options lookup here. orderCharts later looks the options up
        // again by the current graph type and app.
        cc.setCurrentGraphType("IA");    

        // Display save options window
        god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(),cc.getApp());
        GraphOptionsInit.setIt(cc,god);

        // Reset to invalid before the dialog opens. The close listener generates only if it then
        // finds the options valid, so a dialog dismissed without setting them generates nothing.
        god.setValid(false);//Baseline
        
        SaveOptionsWindow aSaveOptionsWindow = new SaveOptionsWindow(
                god,
                parent.getGraphicsConfiguration());
        // Generation hangs on windowClosed, so it starts only after the dialog has been disposed,
        // not while it is still open.
        aSaveOptionsWindow.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                if (god.isValid()) {
                    Runnable r = new Runnable() {
                        public void run() {
                            // Runs on a new minimum-priority thread so the event thread stays free
                            // during the batch. Afterwards the modify-document window is shown
                            // only if at least one chart was produced.
                            int count = doBatchGraphs(favorites_Locations);
                            WaitCursor.clear(parent);
                            parent.toFront();
                            if(count>0) {
                                cc.getModifyDocument().setVisible(true);
                            }
                        }
                    };
                    Thread t = new Thread(r);
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();

                } else {
                    // Options not confirmed: only the cursor and the parent's focus are restored.
                    WaitCursor.clear(parent);
                    parent.toFront();
                }
            }
        });
    }
    
    /**
     * Generates the charts for every listed panel and returns how many were produced; it is called
     * from the thread started in dispPMWindow. Duplicate names collapse in locSet, so a panel
     * listed twice still runs once per CEC, LPAR, sysplex or CF it applies to.
     */
    protected int doBatchGraphs(String[] favorites_Locations) {

	// --------
	//
    // locations is an array of fully qualified panel names.
    // For example, the Plex Panel: "com.ibm.cpstools.zCP3000.PlexPanel.PLEX"
	//
	// --------
    
		int count = 0;
        Set<String> locSet = new HashSet<String>();

        for (int i = 0; i < favorites_Locations.length; i++) {
            locSet.add(favorites_Locations[i]);
        }
        /*
         * Start of z/OS processing
         */
        if (!(cc.getApp().equals("zBNA")))  {
            // Path for apps other than "zBNA". The wait window's label is updated before each
            // panel family so progress stays visible.
            WaitWindow ww = new WaitWindow("Generating Report (this may take some time)",
                    parent.getGraphicsConfiguration(),false);
            ww.wwShow();
            
            // Collects the values of properties whose whole key is the mode prefix, "Fav" and
            // digits. With prefix "P", the keys "PFav3" and "PFav12" match, but "PFav" and
            // "PFav1a" do not.
            Pattern p = Pattern.compile(cc.getModePrefix()+"Fav\\d+");
            Set<String> propKeys = CP2KProperty.getCP2KProperty().stringPropertyNames();
            Set<String> favGraphs = new HashSet<>();
            for(String key : propKeys) {
                Matcher m = p.matcher(key);
                if(m.matches()) {
                    favGraphs.add(CP2KProperty.getCP2KProperty().getProperty(key));
                }
            }
            // The first four characters of each favourite value are its section code. These codes
            // gate the sysplex panel and several LPAR panels below. A value shorter than four
            // characters makes substring throw StringIndexOutOfBoundsException.
            Set<String> sections = favGraphs.stream().map(s->s.substring(0,4)).collect(Collectors.toSet());
            
            // Rows of the favourites table. Here columns 0 and 1 are the CEC and LPAR tick boxes
            // and columns 2 and 3 the CEC id and LPAR name. Columns 5, 7 and 9 are the file names
            // used for batch charts.
            Optional<Object[][]> favSelections = cc.getFavSelections();
            
            String loc = "com.ibm.cpstools.zCP3000.MainPanel.INV1";

            if (locSet.contains(loc)) {
                ww.updateLabel("Generating Report - Enterprise Charts");
                Object parm = null;

                // The enterprise panel takes no parameter and an empty index prefix. The selection
                // window is cleared before every GraphSelW so no window from an earlier panel
                // stays set.
                cc.setGraphParm(parm);
                cc.setGraphSelWindow(null);
                cc.setGraphIndexPrefix("");
                GraphSelW gs = new GraphSelW(loc,cc);
                // The result of noDisplayDocAll is added to the running total that later drives
                // chart ordering.
                count += gs.noDisplayDocAll();
            }
            
            loc = "com.ibm.cpstools.zCP3000.PlexPanel.PLEX";

            // Sysplex charts need both the panel in the list and at least one favourite whose
            // section code is PLEX.
            if (locSet.contains(loc) && sections.contains("PLEX")) {
                // The helpers take the current total and return the updated total, not just an
                // increment.
                count = doBatchPlexGraphs(loc, count, ww);
            }

            loc = "com.ibm.cpstools.zCP3000.CFPanel.CF1";

            if (locSet.contains(loc)) {
                count = doBatchCFGraphs(loc, count, ww);
            }

            // When isB4AValid() is true, CEC charts are made twice: first for each CEC of the
            // before EDF with args[1] true, then for each CEC of the current EDF with args[1]
            // false. On this path no LPAR or batch charts are made, and favourites do not filter
            // the CECs.
            if (cc.getModel().isB4AValid()) { // Use beforeEDF
                List<CEC> cecs = EDF.createBeforeEDF(cc.getModel()).getSubSegmentList(CEC.class);
                List<CEC> acecs = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class);
                for (CECG cec : cecs) {
                    ww.updateLabel("Generating Report - " + cec.getText("CECID") + " Charts");
                    loc = "com.ibm.cpstools.zCP3000.CECPanel.CEC1";

                    if (locSet.contains(loc)) {
                        // Five slots are allocated but only the first two are filled; slots 2 to 4
                        // stay null.
                        Object[] args = new Object[5];
                        args[0] = cec;
                        args[1] = true;
                        cc.setGraphParm(args);
                        cc.setGraphSelWindow(null);
                        // A prefix such as "(CPC=ABC1) " keeps the index entries of different CECs
                        // apart in the report.
                        cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ") ");
                        GraphSelW gs = new GraphSelW(loc,cc);
                        count += gs.noDisplayDocAll();
                    }
                }
                for (CECG cec : acecs) {
                    ww.updateLabel("Generating Report - " + cec.getText("CECID") + " Charts");
                    loc = "com.ibm.cpstools.zCP3000.CECPanel.CEC1";

                    if (locSet.contains(loc)) {
                        Object[] args = new Object[5];
                        args[0] = cec;
                        args[1] = false;
                        cc.setGraphParm(args);
                        cc.setGraphSelWindow(null);
                        cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ") ");
                        GraphSelW gs = new GraphSelW(loc,cc);
                        count += gs.noDisplayDocAll();
                    }
                }
            } else { // No beforeEDF available
                // Without a valid before model, only the current EDF is used, and favourites
                // filter both CECs and LPARs.
                List<CEC> cecs = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class);
                // Holds the CEC ids from rows whose column 0 is ticked. An empty set, meaning no
                // favourites or none ticked, includes every CEC.
                Set<String> includeCecs = new HashSet<>();
                if (favSelections.isPresent()) {
                    Object[][] favs = favSelections.get();
                    for (int row = 0; row < favs.length; row++) {
                        if ((Boolean) favs[row][0]) {
                            includeCecs.add((String) favs[row][2]);
                        }
                    }
                }
                for (CECG cec : cecs) {
                    // With includeCecs {A}, CEC B is skipped. With an empty set, none is skipped.
                    if (!includeCecs.isEmpty() && !includeCecs.contains(cec.getText("CECID"))) {
                        continue;
                    }
                    
                    ww.updateLabel("Generating Report - " + cec.getText("CECID") + " Charts");
                    loc = "com.ibm.cpstools.zCP3000.CECPanel.CEC1";

                    if (locSet.contains(loc)) {
                        Object[] args = new Object[5];
                        args[0] = cec;
                        // Always false here, since this branch runs only when isB4AValid() is
                        // false.
                        args[1] = cc.getModel().isB4AValid();
                        cc.setGraphParm(args);
                        cc.setGraphSelWindow(null);
                        cc.setGraphIndexPrefix("(CPC=" + cec.getText("CECID") + ") ");
                        GraphSelW gs = new GraphSelW(loc,cc);
                        count += gs.noDisplayDocAll();
                    }
                    // Rebuilt for each CEC from the column 1 ticks and the column 3 names. It does
                    // not depend on the CEC, so an LPAR name ticked in any row matches a
                    // same-named LPAR under any CEC.
                    Set<String> includeLpars = new HashSet<>();
                    if (favSelections.isPresent()) {
                        Object[][] favs = favSelections.get();
                        for (int row = 0; row < favs.length; row++) {
                            if ((Boolean) favs[row][1]) {
                                includeLpars.add((String) favs[row][3]);
                            }
                        }
                    }
                    for (SYSG sys : cec.getSubSegmentList(SYS.class)) {
                        // An LPAR whose ORIGIN field is "GEN" counts as generated.
                        boolean generatedLpar = sys.hasField("ORIGIN") && "GEN".equals(sys.getText("ORIGIN")); 
                        // A generated LPAR is dropped entirely only when RequireEDFs is set.
                        // Otherwise it still gets SYS1 charts, while each later panel tests
                        // generatedLpar itself. The LPAR filter then applies: with includeLpars
                        // {SYSA}, only LPAR SYSA passes.
                        if (!(CP2KProperty.getCP2KProperty().getProperty("RequireEDFs") != null && generatedLpar)
                                && (includeLpars.isEmpty() || includeLpars.contains(sys.getLPARName()))) {
                            ww.updateLabel("Generating Report - " + sys.getLPARName() + " Charts");
                            loc = "com.ibm.cpstools.zCP3000.SYSPanel.SYS1.SYS1";

                            if (locSet.contains(loc)) {
                                Object[] args = new Object[5];
                                args[0] = cec;
                                args[1] = sys;
                                args[2] = cc.getModel().isB4AValid();
                                cc.setGraphParm(args);
                                cc.setGraphSelWindow(null);
                                String graphIndexPrefix = "(CPC=" + cec.getText("CECID") + ")" +
                                        "(LPAR=" + sys.getLPARName() + ") ";
                                cc.setGraphIndexPrefix(graphIndexPrefix);
                                GraphSelW gs = new GraphSelW(loc,cc);
                                count += gs.noDisplayDocAll();
                            }

                            loc = "com.ibm.cpstools.zCP3000.SYSPanel.SYS2.SYS2";
                            if ((locSet.contains(loc)) & !generatedLpar && sections.contains("WK10")) {
                                Object[] args = new Object[5];
                                args[0] = cec;
                                args[1] = sys;

                                List<WORKG> lw = new ArrayList<WORKG>();

                                // WorkCombine selects the combining mode and defaults to 1. A
                                // non-numeric value makes parseInt throw NumberFormatException,
                                // which propagates out of this method.
                                String workCombineTypeString = CP2KProperty.getCP2KProperty()
                                        .getProperty("WorkCombine");                         
                                if(workCombineTypeString == null) {                         
                                    workCombineTypeString = "1";
                                }
                                int workCombineType = Integer.parseInt(workCombineTypeString); 

                                // Combining is applied only when isPAValid() is true. Otherwise
                                // the list returned by getSubSegmentListWork is used directly and
                                // is sorted in place below.
                                if (cc.getModel().isPAValid()) {
                                    lw.addAll(WORKG.combineAsRequested(sys.getSubSegmentListWork(sys.getWorkClass()),workCombineType)); 
                                } else {
                                    lw = sys.getSubSegmentListWork(sys.getWorkClass());
                                } 
                                // Sort work list in priority order
                                Collections.sort(lw,new Comparator<Object>() {
                                    // Sorts by descending WPRTY. For priorities 5 and 3, compare
                                    // returns -1, so 5 comes first. Equal priorities keep their
                                    // order because Collections.sort is stable.
                                    public int compare(Object o1,Object o2) {
                                        int v1=((Base)o1).getInt("WPRTY");
                                        int v2=((Base)o2).getInt("WPRTY");
                                        if (v1>v2) return -1;
                                        else if (v2>v1) return 1;
                                        else return 0;
                                    }
                                });

                                // Colour assignments are reset before each LPAR's work panel, so
                                // colours chosen for one LPAR are not carried into the next.
                                cc.clearServiceClassColorMap();

                                // Slot 2 carries the sorted work list, and slots 3 and 4 get null
                                // and false for this panel.
                                args[2] = lw;
                                args[3] = null;
                                args[4] = false;

                                cc.setGraphParm(args);
                                cc.setGraphSelWindow(null);
                                String graphIndexPrefix = "(CPC=" + cec.getText("CECID") + ")" +
                                        "(LPAR=" + sys.getLPARName() + ") ";
                                cc.setGraphIndexPrefix(graphIndexPrefix);
                                GraphSelW gs = new GraphSelW(loc,cc);
                                count += gs.noDisplayDocAll();
                            }  // if

                            loc = "com.ibm.cpstools.zCP3000.SYSPanel.SYS3.SYS3";  

                            // Requires the SYS3 section. The panel receives the WDESC text of
                            // every WORK entry, neither combined nor sorted.
                            if ((locSet.contains(loc)) & !generatedLpar && sections.contains("SYS3")) {
                                Object[] args = new Object[5];
                                args[0] = cec;
                                args[1] = sys;
                                List<String> lw = new ArrayList<String>();

                                for (WORKG w : sys.getSubSegmentList(WORK.class)) {
                                    lw.add(w.getText("WDESC"));
                                }
                                args[2] = lw;
                                cc.setGraphParm(args);
                                cc.setGraphSelWindow(null);
                                String graphIndexPrefix = "(CPC=" + cec.getText("CECID") + ")" +
                                        "(LPAR=" + sys.getLPARName() + ") ";
                                cc.setGraphIndexPrefix(graphIndexPrefix);
                                GraphSelW gs = new GraphSelW(loc,cc);  
                                count += gs.noDisplayDocAll();
                            }

                            loc = "com.ibm.cpstools.zCP3000.SYSPanel.SYS4.PerfA.SYS4NF";

                            // This panel has no section check. It runs for every non-generated
                            // LPAR when listed, with all WORK entries, 0 in slot 3 and an empty
                            // int array in slot 4.
                            if ((locSet.contains(loc)) & !generatedLpar) {
                                Object[] args = new Object[5];
                                args[0] = cec;
                                args[1] = sys;
                                List<WORKG> lw = new ArrayList<WORKG>();

                                for (WORKG currentWork : sys.getSubSegmentList(WORK.class)) {
                                    lw.add(currentWork);
                                }
                                args[2] = lw;
                                args[3] = 0;
                                args[4] = new int[0];                       
                                cc.setGraphParm(args);
                                cc.setGraphSelWindow(null);
                                String graphIndexPrefix = "(CPC=" + cec.getText("CECID") + ")" +
                                        "(LPAR=" + sys.getLPARName() + ") ";
                                cc.setGraphIndexPrefix(graphIndexPrefix);
                                GraphSelW gs = new GraphSelW(loc,cc);
                                count += gs.noDisplayDocAll();
                            } // if

                            loc = "com.ibm.cpstools.zCP3000.SYSPanel.SYS6.SYS6NF";

                            // Runs when either TW00 or TW10 is among the section codes. It uses an
                            // eight-slot parameter array.
                            if ((locSet.contains(loc)) & !generatedLpar &&
                                    (sections.contains("TW00") || sections.contains("TW10"))) {
                                Object[] args = new Object[8];
                                args[0] = cec;
                                args[1] = sys;
                                List<WORKG> lw = new ArrayList<WORKG>();

                                // TranCombine defaults to 0, unlike WorkCombine's default of 1,
                                // and it feeds combineTranAsRequested.
                                String workCombineTypeString = CP2KProperty.getCP2KProperty()
                                        .getProperty("TranCombine");                         
                                if(workCombineTypeString == null) {
                                    workCombineTypeString = "0";
                                }
                                int workCombineType = Integer.parseInt(workCombineTypeString); 

                                if (cc.getModel().isPAValid()) {
                                    lw.addAll(WORKG.combineTranAsRequested(sys.getSubSegmentListWork(sys.getWorkClass()),workCombineType)); 
                                } else {
                                    lw = sys.getSubSegmentListWork(sys.getWorkClass());
                                } 
                                // Sort work list in priority order
                                Collections.sort(lw,new Comparator<Object>() {
                                    public int compare(Object o1,Object o2) {
                                        int v1=((Base)o1).getInt("WPRTY");
                                        int v2=((Base)o2).getInt("WPRTY");
                                        if (v1>v2) return -1;
                                        else if (v2>v1) return 1;
                                        else return 0;
                                    }
                                });

                                // Tab data for this CEC id and SYSID, built with both flags false.
                                // It is handed to the panel in slot 7.
                                SYSFrameTab6Data d = new SYSFrameTab6Data(cc,cec.getText("CECID"),sys.getText("SYSID"),
                                        false,false);

                                // At most the first 50 work entries are charted
                                List<Integer> indexList = new ArrayList<Integer>();
                                for (int row = 0; row<lw.size(); row++) {
                                    indexList.add(row);
                                }
                                // With 73 work entries the indices 0 to 49 are passed; with 12
                                // entries, 0 to 11. The result is a subList view of indexList.
                                Object listOfIndices = indexList.subList(0, 50 > indexList.size() ? indexList.size() : 50);
                                cc.clearServiceClassColorMap();

                                args[2] = lw;
                                args[3] = null;
                                args[4] = false;
                                args[5] = false;
                                args[6] = listOfIndices;
                                args[7] = d;

                                cc.setGraphParm(args);
                                cc.setGraphSelWindow(null);
                                String graphIndexPrefix = "(CPC=" + cec.getText("CECID") + ")" +
                                        "(LPAR=" + sys.getLPARName() + ") ";
                                cc.setGraphIndexPrefix(graphIndexPrefix);
                                GraphSelW gs = new GraphSelW(loc,cc);
                                count += gs.noDisplayDocAll();
                            } // if
                            // A value of -1 means no batch charts for this LPAR.
                            int bnaRowIndex = -1;
                            // Only the first row whose column 3 equals this LPAR name is
                            // considered. It is used only if its column 7 path is non-empty. A
                            // first match with an empty path ends the search even if a later row
                            // for the same name has a path.
                            if (cc.getModel().isPAValid() && favSelections.isPresent()) {
                                Object[][] favs = favSelections.get();
                                for (int row = 0; row < favs.length; row++) {
                                    if (((String) favs[row][3]).equals(sys.getLPARName())) {
                                        if (((String) favs[row][7]).length() > 0) {
                                            bnaRowIndex = row;
                                        }
                                        break;
                                    }
                                }
                            }

                            // Repeats the generated-LPAR test, so a generated LPAR never gets
                            // batch charts, even when RequireEDFs is unset.
                            if (bnaRowIndex != -1 && !(sys.hasField("ORIGIN") && "GEN".equals(sys.getText("ORIGIN")))) {
                                ww.updateLabel("Generating Report - " + sys.getLPARName() + " zBNA Charts");
                                Object[][] favs = favSelections.get();
                                // Position of this CEC among the EDF's CECs and of this LPAR among
                                // all SYS segments of the EDF. They become the analyzer's first
                                // two arguments.
                                int cecI = cecs.indexOf(cec);
                                int sysI = EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class).indexOf(sys);
                                boolean filterPresent;
                                // Column 9 holds the filter file. When it is empty, the charts get
                                // Optional.empty() in place of a filter path.
                                if(((String)favs[bnaRowIndex][9]).isEmpty()) {
                                    filterPresent = false;
                                    System.out.println("NF No filter file selected for "+(String)favs[bnaRowIndex][5]);
                                } else {
                                    filterPresent = true;
                                    System.out.println("NF Filter file found for "+(String)favs[bnaRowIndex][5]+": "+(String)favs[bnaRowIndex][9]);
                                }
                                zOSBatchNetAnalyzer main = new zOSBatchNetAnalyzer(cecI,
                                        sysI,
                                        (String) favs[bnaRowIndex][7],
                                        this.cc);
                                // Charts are produced only when the batch data loaded validly.
                                // Otherwise the edf/dat pair is recorded for the warning shown at
                                // the end.
                                if (main.bnaData.validLoad) {
                                    count += BNAKeyGraphs.dozBNAGraphs(locSet,
                                            main.bnaData,
                                            this.parent,
                                            ww,
                                            filterPresent ? Optional.of((String) favs[bnaRowIndex][9]) : Optional.empty());
                                } else {
                                    // Every mismatch uses the same key, so a later mismatch
                                    // is appended to the earlier ones and all are reported.
                                    errorMsgs.merge("Invalid .edf/.dat combination",
                                            "The following .edf and .dat file combination are not for the same data: "+
                                                "\nedf: "+(String)favs[bnaRowIndex][5]+
                                                "\ndat: "+(String)favs[bnaRowIndex][7]+
                                                "\n No zBNA charts were generated for this .edf/.dat file combination.",
                                            (a, b) -> a + "\n\n" + b);
                                    System.err.println("Invalid edf/dat combination for NF Generate.\n"+
                                            "edf:"+(String)favs[bnaRowIndex][5]+"\n"+
                                            "dat:"+(String)favs[bnaRowIndex][7]);
                                }
                                // Cleared after every attempt, valid or not, before moving on to
                                // the next LPAR.
                                main.bnaData.clearData();
                                main=null;
                            }
                        }              
                    } // for
                }
            }
            // Reorders the report once, using the total count of all charts generated on this
            // path.
            orderCharts(ww,cc,count);
            ww.wwHide();
        } else {
        // Start of zBNA processing
            if (bnaData!=null) {
                WaitWindow ww = new WaitWindow("Generating Report (this may take some time)",
                        this.parent.getGraphicsConfiguration(),(cc.getApp().equals("zBNA"))); 
                ww.wwShow();
                // With valid data, one set of charts is made from it, without a filter, and then
                // ordered. Otherwise each favourite row is loaded and charted on its own.
                if (bnaData.validLoad) {
                    count += BNAKeyGraphs.dozBNAGraphs(locSet,
                            this.bnaData,
                            this.parent,
                            ww,
                            Optional.empty());
                    /*
                     * Order generated charts
                     */
                    orderCharts(ww,cc,count);
                } else {
                    ww.updateLabel("Generating Report (this may take some time)");
                    if (cc.getFavSelections().isPresent()) {
                        int localCount = 0;
                        Object[][] favSelections = cc.getFavSelections().get();
                        // Each row gets a fresh CConst, Model, message log and cache, so rows
                        // share no loaded state. Only the main frame and the report file name come
                        // from the shared objects.
                        for(int row=0; row<favSelections.length; row++) {
                            CConst instanceCC = new CConst("zBNA");
                            instanceCC.setBNAVersion("2.7.5");
                            instanceCC.setMainFrame(cc.getMainFrame());
                            Model model = new Model();
                            instanceCC.setModel(model);
                            instanceCC.setMl(new MessageLog(4,4));
                            MCCache mcc = new MCCache(instanceCC);
                            instanceCC.setMCC(mcc);
                            instanceCC.setCurrentGraphType("IA");    

                            GraphOptionsData instanceGod = GraphOptionsDataGetter.getGraphOptionsData(instanceCC.getCurrentGraphType(),
                                    instanceCC.getApp());
                            GraphOptionsInit.setIt(instanceCC,instanceGod);
                            // Copies the file name from god so every row writes into the report
                            // chosen in the options dialog. This needs god to have been set by
                            // dispPMWindow.
                            instanceGod.setHtmlFileName(god.getHtmlFileName());
                            
                            File[] file = new File[1];
                            // In this layout, column 2 holds the file to load, column 4 the .dat
                            // path and column 6 the filter file.
                            file[0] = new File((String)favSelections[row][2]);
                            SwingWorker<Boolean, Void> loadWorker = new SwingWorker<Boolean, Void>() {
                                @Override
                                protected Boolean doInBackground() {
                                    final boolean isLoadSucc;
                                    isLoadSucc = CP2KFrameFileManager.loadAFile(instanceCC,
                                            file,
                                            parent,
                                            false,
                                            false,
                                            true);
                                    if(isLoadSucc) {
                                        System.out.println("Load of file "+file[0].toString()+" was successful.");
                                    } else {
                                        System.err.println("Load of file "+file[0].toString()+" failed!");
                                        return false;
                                    }
                                    return true;
                                }
                            };
                            boolean success = false;
                            // The load runs on a SwingWorker while this thread blocks in get. A
                            // load taking longer than 60 seconds counts as failed, but the worker
                            // is not cancelled.
                            loadWorker.execute();
                            try {
                                // Wait up to 60 seconds for the load to finish
                                success = loadWorker.get(60,TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                new CP2KLogicException("InterruptedException occurred during zBNA Multiple LPAR generate.");
                            } catch (ExecutionException e) {
                                new CP2KLogicException("ExecutionException occurred during zBNA Multiple LPAR generate.");
                            } catch (TimeoutException e) {
                                System.err.println("Timed out loading EDF!");
                            }
                            // Any failure leaves success false: a false result, interruption,
                            // execution error or timeout. The report file is then deleted, along
                            // with charts from earlier rows, and the row loop stops.
                            if(!success) {
                                // *.html left by generate is incomplete
                                new File(god.getHtmlFileName()).delete();
                                JOptionPane.showMessageDialog(null,
                                        "Error processing EDF file: "+file[0].getPath()+"\n"+
                                                "Cannot continue generating report. Deleting unfinished report file.\n"+ 
                                                "Please ensure the file is a valid EDF file and try again.\n"+
                                                "Contact support@reports.example and attach the EDF if you believe the EDF is valid and you receive this error.",
                                                "Error Processing EDF File", JOptionPane.ERROR_MESSAGE);
                                break; // exit for row loop
                            }
                            zOSBatchNetAnalyzer main = new zOSBatchNetAnalyzer(
                                    0, // will always be this value 
                                    0, // will always be this value
                                    (String) favSelections[row][4],
                                    instanceCC);
                            // An empty column 6 means no filter is passed.
                            boolean filterPresent = ((String)favSelections[row][6]).length() > 0;
                            if(main.bnaData.validLoad) {
                                // Assigned rather than added, so localCount holds only this row's
                                // charts. orderCharts receives instanceCC, whose options carry the
                                // same report file name.
                                localCount = BNAKeyGraphs.dozBNAGraphs(locSet,
                                        main.bnaData,
                                        this.parent,
                                        ww,
                                        filterPresent ? Optional.of((String)favSelections[row][6]) : Optional.empty());
                                count += localCount;
                                System.out.println("zBNA local count was for file "+row+" was : "+localCount);
                                /*
                                 * Order charts for multiple LPAR processing
                                 */
                                orderCharts(ww,instanceCC,localCount);
                            }
                            // Cleared after each row, whether or not its data loaded.
                            main.bnaData.clearData();
                            main=null;
                        }
                    }
                }
                System.out.println("zBNA total count was: "+count);
                ww.wwHide();
            } else {
                new CP2KLogicException("No valid bnaData reference for the generate process");
            }
        }

        // Warnings gathered during the run are shown only after generation, one dialog per title,
        // in the order first recorded.
        if(!errorMsgs.isEmpty()) {
            for (Map.Entry<String, String> entry : errorMsgs.entrySet()) {
                JOptionPane.showMessageDialog(null,
                        entry.getValue(),
                        entry.getKey(), JOptionPane.WARNING_MESSAGE);
            }
        }
        return count;
    }

    /*
     * A check is made to see if the resulting html file exists on disk.
     * If it does, then the contents require ordering.
     */
    private void orderCharts(WaitWindow ww,CConst cc, int count) {
        // We need to get the generated html file for the passed cc to perform ordering
        GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
        // Does nothing if no file exists at the HTML path of the options looked up for cc's graph
        // type and app.
        if(new File(god.getHtmlFileName()).exists()) {
            ww.updateLabel("Ordering Generated Charts");
            String mode = cc.getModePrefix();
            // Ordering uses the mode prefix of the CConst passed in. order is given the chart
            // count, and doApply is then called to apply the result to the file.
            ModifyDocumentListModel mdlm = new ModifyDocumentListModel(god.getHtmlFileName(),mode);
            mdlm.order(count);
            mdlm.doApply(true, false, null, true);
        }
    }

    /**
     * Generates sysplex charts for each active sysplex id the favourites allow, returning count
     * plus the charts produced. It returns count unchanged when there are no active ids.
     */
    private int doBatchPlexGraphs(String loc, int count, WaitWindow ww) {
        
        List<String> allActiveHptsids = cc.getPlexCache().getActiveHptsids();
        if(allActiveHptsids.size()==0) {return count;}

        ArrayList<String> includeHptsids =new ArrayList<String>();
        Optional<Object[][]> favPlexSelections = cc.getFavPlexSelections();
        if (favPlexSelections.isPresent()) {  
            Object[][] favs = favPlexSelections.get();
            for (int i=0; i< favs.length; i++) {
                if ((Boolean) favs[i][1]) {
                    includeHptsids.add((String)favs[i][0]);
                }
            }
        }
        // An absent plex table means every active id is charted. A present table with no ticks,
        // such as two unticked rows, means none is charted.
        if (favPlexSelections.isPresent() && includeHptsids.size()== 0) {
            return count;
        }
        ww.updateLabel("Generating Report - Sysplex Charts");

        for(String hptsid : allActiveHptsids) {
            if (includeHptsids.isEmpty() || includeHptsids.contains(hptsid)) {
                Object[] parms = new Object[3];
                parms[0] = hptsid;
                // Slot 0 holds the id being charted and slot 1 the full set being charted: all
                // active ids when unfiltered, otherwise the ticked ids.
                parms[1] = includeHptsids.isEmpty() ? allActiveHptsids : includeHptsids;
                parms[2] = true;
                cc.setGraphParm(parms);
                cc.setGraphSelWindow(null);
                cc.setGraphIndexPrefix("");
                GraphSelW gs = new GraphSelW(loc,cc);
                count += gs.noDisplayDocAll();
            }
        }

        return count;
    }

    /**
     * Generates coupling-facility charts and returns the updated count. An empty include set,
     * meaning no plex favourites or none ticked, lets every non-generated CF through.
     */
    private int doBatchCFGraphs(String loc, int count, WaitWindow ww) {

        Set<String> includeHptsids = new HashSet<String>();
        Optional<Object[][]> favPlexSelections = cc.getFavPlexSelections();
        if (favPlexSelections.isPresent()) {  
            Object[][] favs = favPlexSelections.get();
            for (int i=0; i< favs.length; i++) {
                if ((Boolean) favs[i][1]) {
                    includeHptsids.add((String)favs[i][0]);
                }
            }
        }
        List<CF> cfs = EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class);
        // With no CFs, count is returned unchanged and the wait label is not updated.
        if(cfs.size()==0) {return count;}

        EDF edf = EDF.createEDF(cc.getModel());
        ww.updateLabel("Generating Report - Coupling Facility Charts");
        for(CF cf : cfs) {
            boolean generatedCF = cf.hasField("ORIGIN") && "GEN".equals(cf.getText("ORIGIN")); 
            // CFs whose ORIGIN is "GEN" are always skipped, regardless of any property. The others
            // must match a ticked HPTSID unless the include set is empty.
            if (!generatedCF && (includeHptsids.isEmpty() || includeHptsids.contains(cf.getText("HPTSID")))) {
                Object[] parms = new Object[7];
                parms[0] = cf;
                parms[1] = cf.getInterval();
                parms[2] = edf;
                // Each CF gets its own frame data built from the CF panel bundle, the CF and the
                // EDF. Slots 4 and 6 stay null, and slot 5 is false.
                parms[3] = new CFFrameData(RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel"),cf,edf,cc);
                parms[4] = null;
                parms[5] = false;
                parms[6] = null;
                cc.setGraphParm(parms);
                cc.setGraphSelWindow(null);
                // Gives a prefix such as "(SYSPLEX=PLX1)(CF=CF01) ", so the index entries of
                // different CFs stay apart.
                cc.setGraphIndexPrefix("(SYSPLEX="+cf.getText("HPTSID")+")(CF="+cf.getText("CFNAME")+") ");
                GraphSelW gs = new GraphSelW(loc,cc);
                count += gs.noDisplayDocAll();
            }
        }
        return count;
    }
}
