/*
 * Builds the Top Program window: a single filter pane and a single table pane over the active
 * TopProgramModel, plus two CSV exports. The base window drives setup through the overridden
 * factory methods, and the filter and table panes receive this window so they can reach its model
 * and its table. One export writes the visible table rows. The other rebuilds a per-program
 * summary row followed by one row per job step straight from the model's records. Cached filters
 * are checked, applied and then dropped from the cache, after which the table is refreshed.
 */
package com.ibm.cpstools.zBNA.gui.topprogram;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramFilterReadWrite;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramRec;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.data.CPV;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Each list returned by the overrides below has exactly one element, so tablePanes and filter
 * panes are always read at index 0.
 */
public class TopProgramWindow extends BNAWindow {

    public TopProgramWindow(zOSBatchNetAnalyzer zBNA, GraphicsConfiguration gc) {
        super(zBNA, "Top Program", gc);
    }
    
    /**
     * Left empty, so no extra tabs are added beyond what the base window builds.
     */
    @Override
    protected void addTabs() {;}
    
    @Override
    protected List<BNAModel> createModels() {
        // The model is looked up by its class in the active model map, so it must have been
        // registered there before this window is built.
        return Collections.singletonList(BNAData.getActiveBNAModels().get(TopProgramModel.class));
    }
    
    /**
     * Grows the only table pane to at least 500 pixels high, and widens it by 35 when it is within
     * 35 pixels of the window width. For example, with a 900-wide window and an 880 by 300 table,
     * the table becomes 915 by 500 and the window is packed again.
     */
    @Override // there's only one table
    protected void sizeWindow () {
        JPanel tablePane = tablePanes.get(0);
        boolean resized = false;
        Dimension tableSize = tablePane.getPreferredSize();
        Dimension windowSize = this.getPreferredSize();
        if (tableSize.height < 500) {
            tableSize.height = 500;
            resized = true;
        }

        if (tableSize.width >= windowSize.width-35) {
            tableSize.width += 35;
            resized = true;
        }

        // Packing only when something changed avoids re-laying out a window that already fits.
        if (resized) {
            tablePane.setPreferredSize(tableSize);
            tablePane.setSize(tableSize);
            this.pack();
        }
    }

    /**
     * Shows the What's New dialog unless the user has hidden it for the current stored version. A
     * differing or missing stored version clears the hide flag, so the dialog appears again once
     * after a version change.
     */
    @Override
    protected void showWhatsNew() {
    	String hideWhatsNew = bnaData.getProperties().getProperty("HideWhatsNewTopPgm");
        String zbnaVersion = bnaData.getProperties().getProperty("zBNAVersion");

        System.out.println("p = "+(hideWhatsNew==null?"null":hideWhatsNew) + ", p2 = "+(zbnaVersion==null?"null":zbnaVersion));


        if (zbnaVersion == null || !zbnaVersion.equals("2.8.0")) {
            bnaData.getProperties().setProperty("HideWhatsNewTopPgm", null);
            hideWhatsNew = null;
        }

        // The current version is stored before the check, so the next call sees a matching version
        // and keeps any hide flag set meanwhile.
        bnaData.getProperties().setProperty("zBNAVersion", "2.8.0");
        // A missing flag counts the same as "false", so the dialog shows.
        if (hideWhatsNew == null || hideWhatsNew.equals("false")) {
            menu.miWhatsNewActionPerformed();
        }
    }
    
    @Override
    protected JMenuBar createMenuBar() {
        return new TopProgramMenuBar(window);
    }

    @Override
    protected List<String> initNamesPaths() {
        return Collections.singletonList("com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM");
    }

    @Override
    protected List<JPanel> initFilterPanes() {
        TopProgramFilters filterPane; 
        // The base window's reference is cast to this class because the panes call back into Top
        // Program specific methods such as updateTable and makeJobStepCSV.
        filterPane = new TopProgramFilters((TopProgramWindow)window);
        filterPane.setBackground(BNAWindow.FILTER_PANEL_COLOR);
        return Collections.singletonList(filterPane);
    }
    
    @Override
    protected List<JPanel> initTablePanes() {
        TopProgramTable tablePane;

        tablePane = new TopProgramTable((TopProgramWindow)window);
        tablePane.setBackground(IBMColor.Gray20);
        return Collections.singletonList(tablePane);
    }
       
    /**
     * Asks for a file, adds a .CSV extension when the name has none, then overwrites or appends,
     * and writes the table rows as quoted CSV under a short report header.
     */
    @Override
    protected void csvTableMaker() {
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = bnaData.sysID + "_topPGM";
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();

        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);

        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            String file = chooser.getSelectedFile().getAbsolutePath();
            // Only the text after the last separator is checked for a dot. For example,
            // "/out/SYS1_topPGM" becomes "/out/SYS1_topPGM.CSV", while "/out/a.b/report" also gets
            // the extension because its last section "/report" has no dot.
            int li = file.lastIndexOf(File.separator);
            if ( li!= -1)
            {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    file += ".CSV";
                }
            }

            File selectedFile = new File(file);
            boolean append = false;
            if (selectedFile.exists()) {
                String[] options = {"Overwrite","Append","Cancel"};
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
                        "IBM zBNA",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options, null);
                // Because custom options are passed, the result is the index of the chosen button:
                // 0 Overwrite, 1 Append, 2 Cancel. Closing the dialog gives CLOSED_OPTION, and
                // both cancel cases end without writing.
                if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
                    return;
                }
                if (opt == JOptionPane.NO_OPTION) {
                    append = true;
                }
            }

            OutputStream out = null;
            try 
            {
                // On FileNotFoundException, such as a directory or a locked file, the user sees
                // the error and nothing is written.
                out = new FileOutputStream(selectedFile, append);
            }
            catch (FileNotFoundException e) 
            {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            TopProgramTable table = (TopProgramTable)tablePanes.get(0);
            PrintWriter pw = new PrintWriter(out);
            Object[][] data = table.getTableData();
            pw.println("\"zBNA Top Program Programs Only Report of a total "+data.length+" programs for SYSID: "+bnaData.sysID+"\"");
            pw.println("\""+getTimeFilterString()+"\"");
            // Uses the second element of the git source when there is more than one, otherwise the
            // first, and keeps its first 8 characters, so that element must be at least 8
            // characters long.
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            pw.println("zBNA Version: 2.8.0 ("+verold[verold.length==1?0:1].substring(0, 8)+")");
            pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
            
            String[] csvHeaders = table.getCSVHeaders();
            // Every header, including the last, is followed by a comma.
            for (String h : csvHeaders) {
                pw.print("\""+h+"\",");
            }
            pw.println();
            for ( int i = 0; i < data.length; i++ )
            {
                for ( int j = 0; j < data[i].length; j++ )
                {
                    // Nulls become an empty quoted field. Column 0 holds a Boolean and is written
                    // as an unquoted X when true, and as empty quotes otherwise.
                    if(data[i][j]==null){
                        pw.print("\"\"");
                    }else if(j==0){
                    	if((Boolean)data[i][j]){
                    			pw.print("X");
                    	}else{
                    		pw.print("\"\"");
                    	}
                    }else{
                    	pw.print("\""+data[i][j]+"\"");
                    }
                    // A comma separates fields and the last field of a row ends the line.
                    if ((j+1) < data[i].length)
                        pw.print(",");
                    else
                        pw.println();
                }
            }
            // Two lines of empty quotes close the report, in the same way as the job step export.
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            // The chosen directory becomes the default for the next export.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }
    
    /**
     * Same file choice, extension and overwrite or append handling as csvTableMaker. Each
     * program's block starts with its summary row, then its step rows, and is followed by an empty
     * line.
     */
    void makeJobStepCSV(){
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = bnaData.sysID + "_topPGMwithSteps";
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();

        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);

        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            String file = chooser.getSelectedFile().getAbsolutePath();
            int li = file.lastIndexOf(File.separator);
            if ( li!= -1)
            {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    file += ".CSV";
                }
            }

            File selectedFile = new File(file);
            boolean append = false;
            if (selectedFile.exists()) {
                String[] options = {"Overwrite","Append","Cancel"};
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
                        "IBM zBNA",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options, null);
                if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
                    return;
                }
                if (opt == JOptionPane.NO_OPTION) {
                    append = true;
                }
            }

            OutputStream out = null;
            try 
            {
                out = new FileOutputStream(selectedFile, append);
            }
            catch (FileNotFoundException e) 
            {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            PrintWriter pw = new PrintWriter(out);
            // The rows are rebuilt from the model rather than taken from the table, and they come
            // back in the model's record order.
            Map<TopProgramRec,Object[][]> data = getJobStepData();
            
            pw.println("\"zBNA Top Programs and Associated Job Steps Report\"");
        	pw.println("\"SYSID: "+bnaData.sysID+"\"");
            pw.println("\"Total Programs: "+data.size()+"\"");
            pw.println("\""+getTimeFilterString()+"\"");
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            pw.println("\"zBNA Version: 2.8.0 ("+verold[verold.length==1?0:1].substring(0, 8)+")\"");
            pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
            
            for (String h : getJobStepHeaders()) {
                pw.print("\""+h+"\",");
            }
            pw.println();
            for(Map.Entry<TopProgramRec,Object[][]> entry : data.entrySet()){
            	Object[][] row = entry.getValue();
            	for ( int i = 0; i < row.length; i++ )
            	{
            		for ( int j = 0; j < row[i].length; j++ )
            		{
            			if(row[i][j]==null){
            				pw.print("\"\"");
            			}else{
            				pw.print("\""+row[i][j]+"\"");
            			}
            			if ((j+1) < row[i].length)
            				pw.print(",");
            			else
            				pw.println();
            		}
            	}
            	pw.println();
            }
            
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }
    
    /**
     * Builds one block per program: row 0 summarises the program, and rows 1 to n describe its n
     * step records. Each row has one cell per job step header, 22 in all, and both row kinds fill
     * all 22.
     */
    private Map<TopProgramRec,Object[][]> getJobStepData(){
    	List<TopProgramRec> pgmRecs = ((TopProgramModel)getModel()).getRecs();
    	Map<TopProgramRec,Object[][]> data = new LinkedHashMap<>();
    	for(TopProgramRec pgmRec : pgmRecs){
    		// The extra row holds the program summary. A program with 3 steps gets a 4 by 22
    		// array.
    		Object[][] rows = new Object[pgmRec.getRecs().size()+1][getJobStepHeaders().length];
    		List<CBRec> cbRecs = pgmRec.getRecs().stream().map(CBRec::new).collect(Collectors.toList());	//copies of the step records
    		//first row is pgm info
    		int c = 0;
    		rows[0][c++] = "";
    		rows[0][c++] = "";
    		rows[0][c++] = "";
    		rows[0][c++] = "";
    		rows[0][c++] = "";
    		rows[0][c++] = "";
    		rows[0][c++] = "";	//Step Name
    		rows[0][c++] = pgmRec.getPgmName();
    		rows[0][c++] = pgmRec.getRecs().size()+" Steps Total";
    		rows[0][c++] = "Program";
    		// Job class and report class in the summary come from the first step, so a program
    		// with no step records would make get(0) throw.
    		rows[0][c++] = cbRecs.get(0).getJobClass();
    		rows[0][c++] = pgmRec.getServiceClass();
    		rows[0][c++] = cbRecs.get(0).getReportClass();
    		// Elapsed, zAAP, IIPCP and init times, queue delay and EXCP are sums over the steps.
    		// GCP and zIIP times are taken from the program record itself.
    		rows[0][c++] = cbRecs.stream().mapToDouble(CBRec::getElapsedTime).sum();
    		rows[0][c++] = pgmRec.getGcpTime();
    		rows[0][c++] = cbRecs.stream().mapToDouble(CBRec::getCpuAAPTime).sum();
    		rows[0][c++] = pgmRec.getZiipTime();    		
    		rows[0][c++] = cbRecs.stream().mapToDouble(CBRec::getCpuIIPCPTime).sum();
    		rows[0][c++] = cbRecs.stream().mapToDouble(CBRec::getInitTime).sum();
    		// A step whose service class has no GCP delay entry adds 0 to the estimated queue
    		// time.
    		rows[0][c++] = cbRecs.stream().mapToDouble(rec -> bnaData.getGcpDelay(rec.getServiceClass()) == null ? 0 :
    				bnaData.calcDelay(rec, bnaData.getGcpDelay(rec.getServiceClass()))).sum();
    		rows[0][c++] = cbRecs.stream().mapToDouble(CBRec::getExcp).sum();
    		rows[0][c++] = "";	//Cond Code
    		// Step i of the copied list fills row i+1, because row 0 is already taken by the
    		// summary.
    		for(int i = 0; i < rows.length-1;i++){	//first row is program above
    			CBRec cbRec = cbRecs.get(i);
    			CPV gcpDelay = bnaData.getGcpDelay(cbRec.getServiceClass());
    			double delay = 0;
    			if (gcpDelay != null) {
    				delay = bnaData.calcDelay(cbRec,gcpDelay);
    			}
    			int r = i + 1;
    			c = 0;
    			// Start and end are each split into a date column and a time column using the
    			// shared BNAData formats.
    			rows[r][c++] = BNAData.dateFmt.format(cbRec.getStartDate());
    			rows[r][c++] = BNAData.timeFmt.format(cbRec.getStartDate());
    			rows[r][c++] = BNAData.dateFmt.format(cbRec.getEndDT());
    			rows[r][c++] = BNAData.timeFmt.format(cbRec.getEndDT());
    			rows[r][c++] = cbRec.getJobName();
    			rows[r][c++] = cbRec.getProcStepName();
    			rows[r][c++] = cbRec.getStepName();
    			rows[r][c++] = pgmRec.getPgmName();
    			rows[r][c++] = cbRec.getStepNum();
    			rows[r][c++] = "Step";
    			rows[r][c++] = cbRec.getJobClass();
    			rows[r][c++] = cbRec.getServiceClass();
    			rows[r][c++] = cbRec.getReportClass();
    			rows[r][c++] = cbRec.getElapsedTime();
    			rows[r][c++] = cbRec.getGCPTime();
    			rows[r][c++] = cbRec.getCpuAAPTime();
    			rows[r][c++] = cbRec.getCpuIIPTime();
    			rows[r][c++] = cbRec.getCpuIIPCPTime();
    			rows[r][c++] = cbRec.getInitTime();
    			// Uses the same rule as the summary sum, so the summary's queue time equals the
    			// sum of these step values.
    			rows[r][c++] = delay;
    			rows[r][c++] = cbRec.getExcp();
    			rows[r][c++] = cbRec.getServCondCode();
    		}
    		data.put(pgmRec, rows);
    	}
    	return data;
    }
    
    /**
     * The order here must match the column order filled in getJobStepData, since rows are written
     * cell by cell under these headers.
     */
    private String[] getJobStepHeaders(){
    	final String[] csvhdrs = {"Start Date","Start Time","End Date","End Time","Job Name","Proc Step",
    			"Step Name","Program Name","Step Number","Sub Type","Job Class","Service Class","Report Class",
    			"Elapsed Time","GCP Time","zAAP Time","zIIP Time","IIPCP Time","Init Time",
    			"Est. GCP Queue Time","EXCP","Cond Code"};
    	return csvhdrs;
    }
    
    /**
     * Delegates to the single table pane, and only logs when no table pane exists.
     */
    public void updateTable() {
        if (tablePanes.size() > 0)
            ((TopProgramTable)tablePanes.get(0)).updateTable();
        else
            System.err.println("Top Program tablePane was null; couldn't update it.");
    }
    

    /**
     * Returns null when no table pane has been created.
     */
    public JTable getTable() {
        if (tablePanes.size() > 0)
            return ((TopProgramTable)tablePanes.get(0)).table;
        return null;
    }

    /**
     * Applies filters cached for this application under its app name. They are validated first,
     * and any invalid ones that were removed are reported once and then cleared.
     */
    protected void applyCachedFilters () {
        Map<String, List<String>> filters = LoadController.getSingleton().getFromFilterCache(TopProgramFilterReadWrite.getSingleton().getAppName());
        if (!filters.isEmpty()) {
            TopProgramFilterReadWrite.getSingleton().validateFilterValues(getModel(),filters);
            if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag())){
                JOptionPane.showMessageDialog(this,
                        "The following invalid imported filters were removed:\n"+
                        FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()),
                        FilterUtils.getReadWriteSingleton(getModel()).getAppName()+" Filter Import Message",JOptionPane.INFORMATION_MESSAGE);
                // Clearing the removed list keeps the same message from showing again on a later
                // import.
                FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
            }
            TopProgramFilterReadWrite.getSingleton().applyAppFilters(getModel(), filters);
        }

        // The table is refreshed whether or not filters were found.
        updateTable();
        // The cache entry is removed after use, so the same filters are applied only once.
        LoadController.getSingleton().removeFromFilterCache(TopProgramFilterReadWrite.getSingleton().getAppName());
    }

    public Action getAnalysisAction() {
        // Delegates to the menu bar created in createMenuBar.
        return menu.getAnalysisAction();
    }

    public int getFavNodeNum() {
        return 3;
    }
}
