/*
 * Keeps one shared instance that holds the current Study and a TableViews built for it. setStudy
 * stores the study and calls initialize, which throws away any earlier views and creates new
 * default ones. The ITRR setters pass that same study to views looked up by index. This means
 * setStudy, or a study set before initialize runs, must come first, because tableViews is null
 * until then and the setters would throw NullPointerException.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.lsprtable.TableView;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;

/**
 * LSPRTableBridge -- provides a bridge between the zPCR LSPR table views
 * and the Study File.
 * <p>
 * 
 */
public class LSPRTableBridge {


    private Study study;
    private TableViews tableViews;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Northwind Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
    }

    /**
     * Created when the class loads. The constructor is protected, so subclasses or classes in the
     * same package can still make other instances.
     */
    private static LSPRTableBridge singleton = new LSPRTableBridge();

    protected LSPRTableBridge() {
    }

    public static LSPRTableBridge getSingleton() {

        return singleton;
    }

    /**
     * Each call rebuilds every view, so anything set on the previous views is lost.
     */
    public void setStudy(Study study) {
        this.study = study;
        initialize();
    }

    /**
     * Applies the same MI value to the views at indices 0, 2 and 3. familyKey is passed as decimal
     * text, so 5 becomes "5".
     */
    protected void setMITableViewITRRsByFamily(int familyKey, float itrr){

        TableView tv = tableViews.getTableView(0);
        tv.setMIMaxITRRByFamily(study, Integer.toString(familyKey), itrr);

        tv = tableViews.getTableView(2);
        tv.setMIMaxITRRByFamily(study, Integer.toString(familyKey), itrr);

        tv = tableViews.getTableView(3);
        tv.setMIMaxITRRByFamily(study, Integer.toString(familyKey), itrr);

    }

    /**
     * The SI value goes only to the views at indices 0 and 2, not to index 3 as in the MI setter.
     */
    protected void setSITableViewITRRsByFamily(int familyKey, float itrr){

        TableView tv = tableViews.getTableView(0);
        tv.setSIMaxITRRByFamily(study, Integer.toString(familyKey), itrr);

        tv = tableViews.getTableView(2);
        tv.setSIMaxITRRByFamily(study, Integer.toString(familyKey), itrr);

    }
    /**
     * The same workload-name array goes to both the z/OS GP view and the LinuxOne view, while the
     * IFL view is created without it. Any TableViews reference taken before this call stays
     * attached to the old object.
     */
    public void initialize(){

        tableViews = new TableViews(study);
        String[] workloads =LPSCP.zosSCPDetail().getDefaultTableViewNames();
        
        tableViews.createDefaultZOSGPTableView(workloads);
        tableViews.createIFLTableView();
        tableViews.createLinuxOneTableView(workloads);
        
    }

    /**
     * Returns null before the first initialize, and a different object after each later setStudy.
     */
    public TableViews tableViews(){
        return tableViews;

    }
   
}
