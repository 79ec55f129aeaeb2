package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.gui.advancedmode.CopyMigrateStudyPartitionsWindow;
import com.ibm.cpstools.zpcr.gui.advancedmode.LoadMigrateStudyPartitionsWindow;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadStudy;
import com.ibm.cpstools.zpcr.loadsave.SaveBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.rmf.RMFLPARConfigs;
import com.ibm.cpstools.zpcr.rmf.RMFNoticeWindow;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;

/**
 * Window for one LPAR host and partition configuration. It hides itself while a child dialog is
 * open and restores itself when that dialog closes.
 */
public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {
	private JButton pbSpecifyHostFromRMF;
	private JButton pbSpecifyHostFromEDF;
	private JButton pbSpecifyHostFromStudy;
	  private JButton pbSummary;
	  private JButton pbDetailReport;
	 	private JButton saveButton;
	 	
	 	
	  /**
	   * Shared mouse listener on the three host-source buttons. It is removed from all three once
	   * a host is specified.
	   */
	  private OurMouseListener ml;  

	  /**
	   * Drop targets for the RMF, EDF and study host sources. They are deactivated together with
	   * their buttons.
	   */
	  private DropTarget rmfSHDT;
	  private DropTarget edfSHDT;
	  private DropTarget studySHDT;
	 
	  private LPARConfig lpConfig;
	  private DetailedLPARConfigurationTableModel detailLPAR;
	  private LPARConfigurations lpConfigurations;
	  private LPARHostProcessorDetailDataModel lhDataModel;
	  private LPARHostProcessorPoolTableModel lhpDataModel;
	  
	  /**
	   * Key under which zPCRWindowManager tracks the window currently shown for this
	   * configuration.
	   */
	  private String configurationKey;
	  private StudyFiles sf;
	  private String studyFile;
	  /**
	   * When true, this window closes itself after the detail report window closes.
	   */
	  public boolean needToClose = false;
	  /**
	   * Set from the chosen study file. It picks the advanced-mode or basic-mode loader.
	   */
	  private boolean advancedModeStudyFile; 
	  
	  
	  // Routes each button's action command to the matching dialog flow.
	  class ButtonListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
	     if (e.getActionCommand().equals("Return")) { // Quit action
	    	 // The window is removed from the window manager before it is disposed, so the manager
	    	 // no longer returns a disposed window for this key.
	    	 zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(configurationKey);
	      removeAllObservers();
	      dispose();
	    } else if (e.getActionCommand().equals("pbSpecifyHost")) {
	    	setEnabled(false);
	    	HostSpecificationWindow hostWindow = new HostSpecificationWindow(study, lpConfig);
	    	setVisible(false); 
	    	 
	    	hostWindow.addWindowListener(new WindowAdapter() {
	       	    public void windowClosed(WindowEvent e) {
	       	   	 if (lpConfig.isValid()){
		        	    lpConfig.checkIfConfigurationChangedUsingHashValues();
		        	    
		       	        detailLPAR.refreshViews();
		       	        lhDataModel.refreshViews();
		       	        lhpDataModel.refreshViews();
		       	   
		       	   	  // Once a host is specified, all three host sources are switched off
		       	   	  // together. Removing the shared mouse listener and deactivating each drop
		       	   	  // target also stops a file dropped or clicked on a disabled button from
		       	   	  // starting a second host specification.
		       	   	  pbSpecifyHostFromStudy.setEnabled(false);
		       	   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
		       	   	  studySHDT.setActive(false);
		      	    	pbSpecifyHostFromRMF.setEnabled(false);
		       	   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
		       	   	  rmfSHDT.setActive(false);
		       	   	  pbSpecifyHostFromEDF.setEnabled(false);
		       	   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
		       	   	  edfSHDT.setActive(false); 	 
		       	   	  
		            
		            // Detail report needs at least one defined partition. Summary needs at least
		            // one included partition, so a configuration with partitions defined but none
		            // included enables only the detail report.
		            if (lpConfig.getPartitionsDefined() > 0) {
		              pbDetailReport.setEnabled(true);
		              pbDetailReport.setToolTipText(null);
		            }
		            if (lpConfig.getIncludedPartitions() > 0) {
		              pbSummary.setEnabled(true);
		              pbSummary.setToolTipText(null);
		            }
		            updateReportButtons();
	   	 	}
	        setEnabled(true);
	    	// Each child-window close hands "current window" for this key back to this window
	    	// before showing it again.
	    	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	   	setVisible(true); 	 
		toFront();
	       	    }
	       	});
	     
	    	
	    } else if (e.getActionCommand().equals("pbDefineTraditionalLP")) {

	    	
	   	 setEnabled(false);
	    	 // 0 selects the traditional partition type.
	    	 PartitionSpecificationWindow psw = new PartitionSpecificationWindow(study, lpConfig, 0);
	     	// The child window is registered as current for this key while this window is hidden.
	     	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);
	     	setVisible(false);
	     	psw.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	     lpConfig.checkIfConfigurationChangedUsingHashValues();
	      	   detailLPAR.refreshViews();
	      	   updateReportButtons();
	        setEnabled(true);	      	    
	   	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);	      	    
	  	setVisible(true);	 	 
	   	toFront();
	      	    
	   	                                }
	      	});
	    }else if ((e.getActionCommand().equals("pbDefineIFLLP") || e.getActionCommand().equals("pbDefineICFLP"))) {

    		// Partition type code passed to PartitionSpecificationWindow: 1 for IFL, 2 for ICF.
    		// The traditional path passes 0.
    		int type = e.getActionCommand().equals("pbDefineIFLLP") ? 1 : 2;
    			
    	    setEnabled(false);
	    	 PartitionSpecificationWindow psw = new PartitionSpecificationWindow(study, lpConfig, type);
	     	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);
	     	setVisible(false);
	     	psw.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	     lpConfig.checkIfConfigurationChangedUsingHashValues();
	      	   detailLPAR.refreshViews();
	      	   updateReportButtons();
	        setEnabled(true);	      	    
	   	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);	      	    
	  	setVisible(true);	 	 
	   	toFront();
	      	    
	   	                                }
	      	});
	    }else if (e.getActionCommand().equals("pbSummary")) {
	    	 setEnabled(false);
	    	 LPARSummaryWindow summary;
	    	 
	    	 // In advanced mode this window is handed to the report window. Basic mode uses the
	    	 // constructor without it.
	    	 if ( lpConfigurations.advancedMode()){
	    	 summary = new LPARSummaryWindow(study, lpConfig, DetailedLPARConfigurationWindow.this);}
	    	 else{
	    		 summary = new LPARSummaryWindow(study, lpConfig);
	    	 }
	     	setVisible(false);
	     	summary.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	      if ( !lpConfigurations.advancedMode()){
	      	      // Only in basic mode does the save button follow whether the study is loaded.
	      	      saveButton.setEnabled(study.isLoaded());
	      	      }
	      	      updateReportButtons();
	        setEnabled(true);
	        // Only this path repacks on return.
	        pack();
	     	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);	      	    
	    	setVisible(true);
	        toFront();
	      	    }
	      	});
	    }else if (e.getActionCommand().equals("pbDetailReport")) {
	    	setEnabled(false);
	    	 LPARCapacityReportWindow capacity;
	    	 
	    	 if ( lpConfigurations.advancedMode()){
	    		 // false selects the detail report. The utilized-capacity action builds the same
	    		 // window with true.
	    		 capacity = new LPARCapacityReportWindow(study, lpConfig, false, DetailedLPARConfigurationWindow.this);} 
	    	 else{ capacity = new LPARCapacityReportWindow(study, lpConfig, false);}
	     	
	     	capacity.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	      if (  lpConfig.getIncludedPartitions() > 0) {
		                pbSummary.setEnabled(true);
		                pbSummary.setToolTipText(null);
		              }
	      	        lpConfig.checkIfConfigurationChangedUsingHashValues();
	      	      updateReportButtons();
	     		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	        	setEnabled(true);
	    	     setVisible(true); 
	    	     toFront();
	    	     // needToClose is public and is only checked here, after the detail report closes.
	    	     // Setting it while the report is open makes this window close itself once the
	    	     // report returns.
	    	     if(needToClose){
	    	    	closeBypass(); 
	    	     }
	      	    }
	      	});
	     	

	    	setVisible(false);
	    	 
	    }else if (e.getActionCommand().equals("pbCopyFromStudy")) {
	   	 setEnabled(false);
	   	lpConfigurations.enableLPARConfigurationControlWindow(false);

	   	 try{
	  	    // A false return means no file was chosen. The control window is then re-enabled here,
	  	    // because no close listener will do it.
	  	    if (getStudyFileToLoad("Load study file", "zpcr" )) {
	  	    	// The loader is chosen from the file's own mode. The instanceof check below relies
	  	    	// on this being one of exactly these two loader types.
	  	    	LoadStudy ls = sf.advancedModeStudyFile(studyFile) ? 
	  	    		new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile) :
	  	    	new LoadBasicModeStudyToMigrate( study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
	  	    	if(!ls.errorOccured()){
	   	    	CopyMigrateStudyPartitionsWindow psw;
	   	   		if ( ls instanceof LoadAdvancedModeStudyToMigrate){
	  	    	psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
	   		}else {
	   			psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig,  (LoadBasicModeStudyToMigrate) ls);	
	   		}
	   		  	    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);

	  		  	  setVisible(false);
	     	psw.addWindowListener(new WindowAdapter() {
	      	    public void windowClosed(WindowEvent e) {
	      	    	detailLPAR.refreshViews();
	            	if (lpConfig.getPartitionsDefined() > 0){
	            		pbDetailReport.setEnabled(true);
	            		pbDetailReport.setToolTipText(null);       		    		
	        		}
	              if (lpConfig.getIncludedPartitions() > 0) {
		                pbSummary.setEnabled(true);
		                pbSummary.setToolTipText(null);
		              }
	               
	            	    // Totals are recomputed before the change check, so the check sees the
	            	    // copied partitions' totals.
	            	    lpConfig.updateTotals();
	            	    lpConfig.checkIfConfigurationChangedUsingHashValues();
	            	    updateReportButtons();
	            	    
	            	    
	 	         zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);             	
	 	         lpConfigurations.enableLPARConfigurationControlWindow(true);
	 	          setVisible(true);
	 	          toFront();
	      	    }
	     	
	     	});
	  	    }
	  	    }else{
	  	    	 lpConfigurations.enableLPARConfigurationControlWindow(true);
	  	    	 toFront();
	  	    }
	 	   	} catch (Exception e1) {}
	  	    // Runs whether the study was loaded, the file choice was cancelled, or loading threw.
	  	    // Exceptions are caught and dropped, so the window is never left disabled.
	  	    setEnabled(true);
	    }else if (e.getActionCommand().equals("pbSpecifyHostFromStudy")) {
	      	 setEnabled(false);
	      	lpConfigurations.enableLPARConfigurationControlWindow(false);
	      	 try {
	      		 if (sf.getStudyFileToLoad(DetailedLPARConfigurationWindow.this)) {
	      			 
	      			 studyFile = sf.studyFile;
	      	 
	      	 // Holds the mode of the most recently chosen host study file.
	      	 advancedModeStudyFile = sf.advancedModeStudyFile(studyFile);

	      	 if (advancedModeStudyFile){
	    	    		LoadStudy ls = new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);

	    	    			if(!ls.errorOccured()){
	    	    				LoadMigrateStudyPartitionsWindow lsw = new LoadMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
	    	    	        	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, lsw);
	     	    			// The control window stays disabled while the migrate window is open
	     	    			// and is re-enabled in its close listener.
	     	    			lpConfigurations.enableLPARConfigurationControlWindow(false);
	    	    		  	      	setVisible(false);
	    	    		  	      	lsw.addWindowListener(new WindowAdapter(){
	    	    			      	    public void windowClosed(WindowEvent e) {
	    	    			      	     lpConfigurations.enableLPARConfigurationControlWindow(true);

	    	    			      		if(lpConfig.isValid()){

	    	    			        		  detailLPAR.refreshViews();
	    	    			        		
	    	    			        		  if (lpConfig.getPartitionsDefined() > 0){
	    	    			        			  pbDetailReport.setEnabled(true);
	    	    			        			  pbDetailReport.setToolTipText(null);   
	    	    			        			  
	    	    		                	   	  pbSpecifyHostFromStudy.setEnabled(false);
	    	    		                	   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
	    	    		                	   	  studySHDT.setActive(false);
	    	    		                	    	  pbSpecifyHostFromRMF.setEnabled(false);
	    	    		                	   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
	    	    		                	   	  rmfSHDT.setActive(false);
	    	    		                	   	  pbSpecifyHostFromEDF.setEnabled(false);
	    	    		                	   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
	    	    		                	   	  edfSHDT.setActive(false); 	
	    	    			        		  } 
	    	    			        	  
	    	    			        	  if (lpConfig.getIncludedPartitions() > 0) {
	    	    			        		  pbSummary.setEnabled(true);
	    	    			        		  pbSummary.setToolTipText(null);
	    	    			        	  }
	    	    			        	  updateEFDescription();
	    	    			        	  updateReportButtons();
	    	    			        	  // The study is marked loaded and the title changed only
	    	    			        	  // when the loaded configuration is valid. A load with an
	    	    			        	  // error or an invalid result leaves the current study
	    	    			        	  // name in place.
	    	    			        	  study.setStudyLoaded(true);
	    	    			        	  sf.setStudyFilename(studyFile);
	    	    			        	  setTitleBar();
	    	    			        	
	    	    			            }
	    	    				    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	    	    			    setVisible(true); 
	    	    			    toFront();
	    	    			          }
	    	    			     });
	    	    		  	      	
	    	    		      
	    	    			}} else {
	    	    				  // A basic-mode study loads straight into lpConfig with no
	    	    				  // follow-up window, so the views and buttons are updated here
	    	    				  // rather than in a close listener.
	    	    				  LoadStudy ls = new LoadBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);

	    	    				  	if (!ls.errorOccured()) {
	    	    				if (lpConfig.isValid()) {
	    	    			detailLPAR.refreshViews();
		    	    		
	    	    		  if (lpConfig.getPartitionsDefined() > 0){
	    	    			  pbDetailReport.setEnabled(true);
	    	    			  pbDetailReport.setToolTipText(null);   
	    	    			  
	    	    		   	  pbSpecifyHostFromStudy.setEnabled(false);
	    	    		   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
	    	    		   	  studySHDT.setActive(false);
	    	    		    	  pbSpecifyHostFromRMF.setEnabled(false);
	    	    		   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
	    	    		   	  rmfSHDT.setActive(false);
	    	    		   	  pbSpecifyHostFromEDF.setEnabled(false);
	    	    		   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
	    	    		   	  edfSHDT.setActive(false); 	
	    	    		  } 
	    	    	  
	    	    	  if (lpConfig.getIncludedPartitions() > 0) {
	    	    		  pbSummary.setEnabled(true);
	    	    		  pbSummary.setToolTipText(null);
	    	    	  }
	    	    	  updateEFDescription();
	    	    	  updateReportButtons();
	    	    	  study.setStudyLoaded(true);
	    	    	  sf.setStudyFilename(studyFile);
	    	    	  setTitleBar();
	  	            	}
	  	            }
	  	      }
	    	    		}
	      	 } catch (Exception ee) {}
	      	// This runs as soon as the handler returns: after a cancel, an exception, or a
	      	// basic-mode load, and also while an advanced-mode migrate window is still open.
	      	lpConfigurations.enableLPARConfigurationControlWindow(true);
	       	 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
			toFront();
	     	 setEnabled(true);
	    }else if (e.getActionCommand().equals("pbCopyFromRMF")) {
      	 setEnabled(false);
    	 try{
    		lpConfigurations.enableLPARConfigurationControlWindow(false);
    		 RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study, lpConfig, false);
    		 
    		 setVisible(false);
    		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);

    		    rfaw.addWindowListener(new WindowAdapter() {
  	      	    public void windowClosed(WindowEvent e) {
  	      	    	// The RMF configurations are read from lpConfig after the analysis window has
  	      	    	// closed, so they reflect what that window loaded.
  	      	    	RMFLPARConfigs rcf = lpConfig.rmfLPARConfigs(DetailedLPARConfigurationWindow.this);
  	      	    	
  	      	    	detailLPAR.refreshViews();
  	        		  if (lpConfig.getPartitionsDefined() > 0){
  	        			  pbDetailReport.setEnabled(true);
  	        			  pbDetailReport.setToolTipText(null);    
  	        		   	  // This copy path only disables the host-source buttons. Their mouse
  	        		   	  // listener and drop targets stay as they are.
  	        		   	  pbSpecifyHostFromStudy.setEnabled(false);
  	        		    	  pbSpecifyHostFromRMF.setEnabled(false);
  	        		   	  pbSpecifyHostFromEDF.setEnabled(false);
  	        		  }	  	      	    	
  	        		if (lpConfig.getIncludedPartitions() > 0) {
  	        			  pbSummary.setEnabled(true);
  	        			  pbSummary.setToolTipText(null);
  	        		  }
  	        	// The notice opens only when both the study setting and the configurations read
  	        	// from RMF ask for it.
  	        	if(study.displayRMFNotice() && rcf.displayRMFNotice()){
    			   	 new RMFNoticeWindow(study);
    		   }
  	        		  
  	        		  lpConfig.updateTotals();
  	        		  lpConfig.checkIfConfigurationChangedUsingHashValues();
  	        		  updateReportButtons();
  	        		  lpConfigurations.enableLPARConfigurationControlWindow(true);
  	        		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
	        		 
	     			setVisible(true); 
	     			toFront();
  	      	    }
  	        });
    	 }catch (Exception ee) {}
       	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbSpecifyHostFromRMF")) {
      	 setEnabled(false);
      	 lpConfigurations.enableLPARConfigurationControlWindow(false);
      	 try {
      	    	 RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study, lpConfig,true);
      	    	
      	    	setVisible(false);
    	        	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);

      	    	 rfaw.addWindowListener(new WindowAdapter() {
      	  	      	    public void windowClosed(WindowEvent e) {
      	  	      	    	
      	  	      	    		detailLPAR.refreshViews();
      	  	      	    	
      	  	        		  if (lpConfig.getPartitionsDefined() > 0){
     		 	        			  pbDetailReport.setEnabled(true);
     		 	        			  pbDetailReport.setToolTipText(null);   
     		 	        			  
     		 		                	   	  pbSpecifyHostFromStudy.setEnabled(false);
     		 		                	   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
     		 		                	   	  studySHDT.setActive(false);
     		 		                	    	  pbSpecifyHostFromRMF.setEnabled(false);
     		 		                	   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
     		 		                	   	  rmfSHDT.setActive(false);
     		 		                	   	  pbSpecifyHostFromEDF.setEnabled(false);
     		 		                	   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
     		 		                	   	  edfSHDT.setActive(false); 	
     		 					    			
     	  	      	    		    	// In this path the description and report buttons are
     	  	      	    		    	// refreshed only when partitions are defined. With none
     	  	      	    		    	// defined they keep their previous state.
     	  	      	    		    	updateEFDescription();
     	  	      	    		    	updateReportButtons();
     	  	      	    		    
 	  	        		  } 	  	      	    	
	  	        		if (lpConfig.getIncludedPartitions() > 0) {
	  	        			  pbSummary.setEnabled(true);
	  	        			  pbSummary.setToolTipText(null);
	  	        		  }
	  	        		  
	  	      	    
	  	        		
  	      	    			lpConfigurations.enableLPARConfigurationControlWindow(true);
  	      	    		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
  	      	    		setVisible(true); 
  	      			toFront();
  	  	      	    }
  	  	        });
           }catch (Exception ee) {}
      	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbCopyFromEDF")) {
        	 setEnabled(false);
        	 try{
          		lpConfigurations.enableLPARConfigurationControlWindow(false);
        		EDFFileAnalysisWindow edfaw = new EDFFileAnalysisWindow(study, lpConfig, false);
        		
        		setVisible(false);
    	        	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, edfaw);

        		edfaw.addWindowListener(new WindowAdapter() {
      	      	    public void windowClosed(WindowEvent e) {
      	      	   detailLPAR.refreshViews();
      	        		  if (lpConfig.getPartitionsDefined() > 0){
   	        			  pbDetailReport.setEnabled(true);
   	        			  pbDetailReport.setToolTipText(null);   
   	        		   	  pbSpecifyHostFromStudy.setEnabled(false);
   	        		    	  pbSpecifyHostFromRMF.setEnabled(false);
   	        		   	  pbSpecifyHostFromEDF.setEnabled(false);
   	        		  }
   	        		if (lpConfig.getIncludedPartitions() > 0) {
   	        			  pbSummary.setEnabled(true);
   	        			  pbSummary.setToolTipText(null);
   	        		  }
   	        		 updateEFDescription();
      	      	    	  
      	      	  lpConfig.updateTotals();
  
      	      	       lpConfig.checkIfConfigurationChangedUsingHashValues();
      	      	       updateReportButtons();
      	      	        lpConfigurations.enableLPARConfigurationControlWindow(true);
      	      	      zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
      	      	    setVisible(true); 
      	      	    toFront();
      	      	       
      	      	    }
      	        });
        }catch (Exception ee) {}
	       	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbSpecifyHostFromEDF")) {
      	 // This window is only hidden here and not disabled, unlike the other host-source actions.
      	 setVisible(false);

          try {
         	 EDFFileAnalysisWindow wdfw = new EDFFileAnalysisWindow(study, lpConfig,true);
         	zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, wdfw);
         	 wdfw.addWindowListener(new WindowAdapter() {
       	      	    public void windowClosed(WindowEvent e) {
       	      	    	detailLPAR.refreshViews();
	      	        		  if (lpConfig.getPartitionsDefined() > 0){
  	        			  pbDetailReport.setEnabled(true);
  	        			  pbDetailReport.setToolTipText(null);   
  	        		   	  pbSpecifyHostFromStudy.setEnabled(false);
  	        		   	  pbSpecifyHostFromStudy.removeMouseListener(ml);
  	        		   	  studySHDT.setActive(false);
  	        		    	  pbSpecifyHostFromRMF.setEnabled(false);
  	        		   	  pbSpecifyHostFromRMF.removeMouseListener(ml);
  	        		   	  rmfSHDT.setActive(false);
  	        		   	  pbSpecifyHostFromEDF.setEnabled(false);
  	        		   	  pbSpecifyHostFromEDF.removeMouseListener(ml);
  	        		   	  edfSHDT.setActive(false); 	
   	        		   	  updateEFDescription();
      	      	    		    	updateReportButtons();
   	        		  }
  	        		if (lpConfig.getIncludedPartitions() > 0) {
  	        			  pbSummary.setEnabled(true);
  	        			  pbSummary.setToolTipText(null);
  	        		}
  	        	lpConfigurations.enableLPARConfigurationControlWindow(true);
   	      		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
   	      	    setVisible(true); 
   	      		toFront();
       	      	        }
         	 });
     }catch (Exception ee) {}
	       	 setEnabled(true);
    }else if (e.getActionCommand().equals("pbUtilizedCapacity")) {
   	 setEnabled(false);
  	 LPARCapacityReportWindow capacity;
  	 if ( lpConfigurations.advancedMode()){
	    		 capacity = new LPARCapacityReportWindow(study, lpConfig, true, DetailedLPARConfigurationWindow.this);} 
	    	 else{ capacity = new LPARCapacityReportWindow(study, lpConfig, true);}
  	 
  	 setVisible(false);
   	capacity.addWindowListener(new WindowAdapter() {
    	    public void windowClosed(WindowEvent e) {
    	     if (  !lpConfigurations.advancedMode()) {
    	    	 saveButton.setEnabled(study.isLoaded());
    	     }
    	     setEnabled(true);
    	     setVisible(true); 
    			toFront();
    	    		
    	    	
    	    }
    	});
   	
    }else if (e.getActionCommand().equals("SaveStudyButton")) {
    	
    	// The last argument tells a plain save (false) apart from Save As (true).
    	new SaveBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, false);
  
    }
  else if (e.getActionCommand().equals("SaveAsButton")) {
  	
  	new SaveBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, true);
  	// After Save As, both the save button and the title follow whether a study is now loaded.
  	// Saving as "a.zpcr" gives the title "LPAR Host and Partition Configuration [a.zpcr]".
  	if (study.isLoaded()) {
  	saveButton.setEnabled(true);
  	StringBuffer str = new StringBuffer();
    str.append("LPAR Host and Partition Configuration [");
    str.append(sf.getStudyFileName());
    str.append("]");
    setTitle(str.toString());
  	}else {
  	saveButton.setEnabled(false);
  	}

}
	
	    }
	  	
	  	  }
	  
	
}
