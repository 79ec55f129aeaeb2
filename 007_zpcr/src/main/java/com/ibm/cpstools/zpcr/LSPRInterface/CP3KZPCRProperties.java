/*
 * Singleton that loads, checks, restores and saves the zpcr.properties file in the working
 * directory, and copies saved preferences into the study's reference processor details and the
 * z/OS SCP speciality engine limits. setStudy must run before any method that reads study or
 * processors. A file whose PropertiesVersion is below Study.cp3kPropertiesFileVersion() is deleted
 * and rebuilt line by line from zpcr.properties.default. A missing or unreadable file sends
 * control to recoverPropertiesFile, which restores the default or ends the program. Saving writes
 * the version, the global SI reference processor and the table view workload names into the same
 * Properties object and stores it.
 */
package com.ibm.cpstools.zpcr.LSPRInterface;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.JOptionPane;

/**********************************************************************************
 *  CP3KZPCRProperties reads and writes select zPCR preferences. 
 * <p>
 * Properties include: 
 * <ul>
 * <li>Study reference processor, scaling metric and scaling factor</li>
 * <li>Table view workloads</li>
 * </ul>
 *
 **********************************************************************************/
public class CP3KZPCRProperties {
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2002, 2025.\n\n";
	}
	
    private Properties prop = new Properties();
	private Study study;
	private Processors processors;
	/**
	 * Property keys for the default table view workload names; updateCurrentTableView pairs index
	 * i here with index i of the name list, so at most ten names can be stored.
	 */
	private String[] wklds = {"Wkld1","Wkld2","Wkld3","Wkld4","Wkld5","Wkld6","Wkld7","Wkld8","Wkld9","Wkld10"}; 
	private String propVersion;
	private NumberFormat numform = NumberFormat.getInstance();
	/**
	 * NumberFormat.getInstance() is locale dependent, so parsing the scaling factor follows the
	 * user's decimal separator.
	 */
	private DecimalFormat decform = (DecimalFormat)numform;
	private static CP3KZPCRProperties singleton = new CP3KZPCRProperties();
	
	protected CP3KZPCRProperties() { }
	
	public void setStudy(Study study) {
		this.study = study;
		processors = study.getProcessors();
	}
	
	public static CP3KZPCRProperties getSingleton() {
		return singleton;
	}
	
   /**
    * If the file is outdated, validPropertiesFile has already closed the stream and deleted the
    * file before the default is copied in; keys already loaded into prop stay in memory.
    */
   public void loadPropertiesFile() throws Exception {
	   InputStream in = new FileInputStream("zpcr.properties");
	   prop.load(in);
       if(!validPropertiesFile(in)) {
    	   JOptionPane.showMessageDialog(null, 
	    		  " zpcr.properties created with a previous version of zPCR;\n "
	    		 +"file is deleted and you will have to re-customize zPCR",
	   			  "zPCR - Initialization", 
	   			   JOptionPane.WARNING_MESSAGE);
    	   copyBackupPropertiesFile();
       } 
       in.close();
   }
	   
	/**
	 * Properties.load merges into the existing map, so after the default file is copied and
	 * loaded, keys from the outdated file that the default lacks are still present in memory.
	 */
	public void getCustomizationProperties(boolean initialize) {			
		// Retrieves customization properties for use as default settings
		InputStream in = null;
		try {
			in = new FileInputStream("zpcr.properties");
			prop.load(in);
			if(!validPropertiesFile(in)) { 
		    	JOptionPane.showMessageDialog(null, 
		    			  " zpcr.properties created with a previous version of zPCR;\n "
		    			 +"file is deleted and you will have to re-customize zPCR",
		    			  "zPCR - Startup Preferences", 
		    			   JOptionPane.WARNING_MESSAGE);	
		    	copyBackupPropertiesFile();
		    	// The first stream was already closed by deleteOldPropertiesFile, so reassigning
		    	// in leaves only this new stream for the close below.
		    	in= new FileInputStream("zpcr.properties");
		    	prop.load(in);
		    	if(!validPropertiesFile(in)) { 
		    		System.out.println("AAACK!");
		    	}
	    	}
			// These model keys are set to true only in memory when absent; they reach disk only on
			// a later store.
			if (prop.getProperty("z13") == null) { prop.setProperty("z13","true");}
			if (prop.getProperty("z13s") == null) { prop.setProperty("z13s","true");}
			if (prop.getProperty("z14") == null) { prop.setProperty("z14","true");}
			if (prop.getProperty("z14SF") == null) { prop.setProperty("z14SF","true");}
			if (prop.getProperty("z15") == null) { prop.setProperty("z15","true");}
			if (prop.getProperty("z15SF") == null) { prop.setProperty("z15SF","true");}
			if (prop.getProperty("z16") == null) { prop.setProperty("z16","true");}
			populateSIPreferences();
			if (initialize) {
				populateMAXSpecialityEngines();
			}
			in.close();
		}   catch (Exception ex) {
			ex.printStackTrace();
			if (in != null) {
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			// Properties file is missing or unreadable: restore the default one if possible.
			recoverPropertiesFile();
			System.out.println("No properties file found");
			// The restored defaults are used in this run, as in the outdated-file branch above.
			loadProperties();
			populateSIPreferences();
		}
	}
	   
	/**
	 * Applies one stored reference processor, scaling metric and scaling factor to four details:
	 * SI and MI, each for the global reference view and the temporary view. The temporary MI
	 * detail gets only the metric and the factor, not the processor name.
	 */
	private void populateSIPreferences() {
		ReferenceProcessorDetail rdSI = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		ReferenceProcessorDetail rdTSI = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		ReferenceProcessorDetail rdTMI = processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		CPSData cpsData = study.getCPSData();
		float adjustment = cpsData.getMIScalingFactor();
		String referenceProcessor = prop.getProperty("ReferenceProcessor", cpsData.defaultSIRefCPU());
		// An unrecognised name is replaced by cpsData.defaultSIRefCPU(), and the study is flagged
		// so the corrected value is written back to the file later.
		if (!processors.isReferenceProcessor(referenceProcessor)) {
			JOptionPane.showMessageDialog(null, 
			  " zpcr.properties contains an unsupported Reference Processor: " + referenceProcessor
			 +"\nit will be restored to the default. Please use the \"Customization\" function "
			 +"\nin zPCR to correct the information.",
			  "zPCR - Initialization", 
			   JOptionPane.WARNING_MESSAGE);
			study.setUpdatePropertiesFile(true);
		}
		referenceProcessor = processors.isReferenceProcessor(referenceProcessor) ? referenceProcessor : cpsData.defaultSIRefCPU();
		rdSI.setProcessorName(referenceProcessor);
		rdSI.setStartupProcessorName(referenceProcessor);
		String scalingMetric = prop.getProperty("ScalingMetric","ITRR");
		// The older text form of the metric is mapped to the key ITRR so all four details use one
		// spelling.
		if(scalingMetric.equals("{ITR Ratio}")) { scalingMetric="ITRR"; }
		rdSI.setScalingMetric(scalingMetric);
		rdSI.setStartupScalingMetric(scalingMetric); 
		
		rdTSI.setProcessorName(referenceProcessor);
		rdTSI.setScalingMetric(scalingMetric); 
		
		rdMI.setProcessorName(referenceProcessor);
		rdMI.setStartupProcessorName(referenceProcessor);
		rdMI.setScalingMetric(scalingMetric);
		rdMI.setStartupScalingMetric(scalingMetric); 

		rdTMI.setScalingMetric(scalingMetric);
		
		// MI factors are the stored factor times the study's MI scaling factor; for example a
		// stored 2.0 with an adjustment of 0.5 gives 1.0 for the MI details and 2.0 for the SI
		// details.
		try {
			rdSI.setScalingFactor(decform.parse(prop.getProperty("ScalingFactor", "1.0".trim())).floatValue());
			rdSI.setStartupScalingFactor(decform.parse(prop.getProperty("ScalingFactor", "1.0".trim())).floatValue());
			rdTSI.setScalingFactor(decform.parse(prop.getProperty("ScalingFactor", "1.0".trim())).floatValue());

			rdMI.setScalingFactor(decform.parse(prop.getProperty("ScalingFactor", "1.0".trim())).floatValue()*adjustment);
			rdMI.setStartupScalingFactor(decform.parse(prop.getProperty("ScalingFactor", "1.0".trim())).floatValue()*adjustment);
			rdTMI.setScalingFactor(decform.parse(prop.getProperty("ScalingFactor", "1.0".trim())).floatValue()*adjustment);
		}  catch (Exception ex) {
//			the conversion failed: convert commas to periods and convert to float again.
			String sf = correctSF(prop.getProperty("ScalingFactor", "1.0"));
			rdSI.setScalingFactor(Float.valueOf(sf));
			rdSI.setStartupScalingFactor(Float.valueOf(sf));
			rdTSI.setScalingFactor(Float.valueOf(sf));
			rdMI.setScalingFactor(Float.valueOf(sf)*adjustment);
			rdMI.setStartupScalingFactor(Float.valueOf(sf)*adjustment);
			rdTMI.setScalingFactor(Float.valueOf(sf)*adjustment);
		}
	}
	
	/**
	 * A stored value of -1, or no key, leaves the limits untouched; otherwise the same integer
	 * goes to all four z/OS SCP details, with z/OS matched by the ternary's final branch. A
	 * non-numeric value throws NumberFormatException.
	 */
	protected void populateMAXSpecialityEngines() {
		String[] scps = {"1.6", "1.8", "1.9", "z/OS"};
		String maxZAAPs = prop.getProperty("MAXZAAPS","-1");
		String maxZIIPs = prop.getProperty("MAXZIIPS","-1");
		if(!maxZAAPs.equals("-1")) {
			int maxZAAPCPs = Integer.parseInt(maxZAAPs);
			for (int i=0; i<scps.length; i++) {
				SCPDetail scp = scps[i].equals("1.6") ? LPSCP.zos16SCPDetail() : 
								scps[i].equals("1.8") ? LPSCP.zos18SCPDetail() : 
								scps[i].equals("1.9") ? LPSCP.zos19SCPDetail() : 
								                              LPSCP.zosSCPDetail();
				scp.setMaxZAAPsAllowed(maxZAAPCPs);
			}
		}
		if(!maxZIIPs.equals("-1")) {
			int maxZIIPCPs = Integer.parseInt(maxZIIPs);
			for (int i=0; i<scps.length; i++) {
				SCPDetail scp = scps[i].equals("1.6") ? LPSCP.zos16SCPDetail() : 
				scps[i].equals("1.8") ? LPSCP.zos18SCPDetail() : 
				scps[i].equals("1.9") ? LPSCP.zos19SCPDetail() : 
                        LPSCP.zosSCPDetail();
				scp.setMaxZIIPsAllowed(maxZIIPCPs);
			}
		}
	}
	
	/**
	 * A missing PropertiesVersion counts as version 0. For example, a stored 3 against a current
	 * version of 4 deletes the file and returns false. Also records the stored text in
	 * propVersion.
	 */
	private boolean validPropertiesFile(InputStream in) throws Exception {  // Checks version of property file
		boolean rc = false;
		propVersion = prop.getProperty("PropertiesVersion","");
		int propVer;
		if(propVersion.equals("")) {
			propVer = 0;
		} else {
			propVer = CInteger.toInteger(propVersion);
	    }
		int studyVersion = CInteger.toInteger(Study.cp3kPropertiesFileVersion());
		if(propVer >= studyVersion) {      // version is ok to continue
		  rc = true;	
		} else {
		  deleteOldPropertiesFile(in);	
		}
		return rc;
	}

	/**
	 * The version, reference processor and workload names are refreshed in prop before storing,
	 * and the file is overwritten rather than appended; failures are passed to zPCRTrace instead
	 * of being thrown.
	 */
	public void storeCustomizationProperties() {	
		try {
			updateZPCRVersion();  // Update zPCR version for storage.
			updateSIRefProcessor();
			updateCurrentTableView();
			OutputStream out = new FileOutputStream("zpcr.properties", false);
			try {
				prop.store(out,"zPCR preferences");
			} finally {
				out.close();
			}
		} catch(Exception ex) {
			new zPCRTrace(ex);
		}
	}
	
	/**
	 * Stores prop exactly as it is, without updating the version stamps first.
	 */
	public void storePropertiesFile() {	
		try {
			OutputStream out = new FileOutputStream("zpcr.properties", false);
			try {
				prop.store(out,"zPCR preferences");
			} finally {
				out.close();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	private void updateZPCRVersion() {
		prop.setProperty("Version", Study.getZPCRVersion());
		prop.setProperty("PropertiesVersion", Study.cp3kPropertiesFileVersion());
	}
	
    /**
     * Only the global SI detail is saved. The stored factor is the unadjusted one, because
     * populateSIPreferences applies the MI adjustment again on load.
     */
    public void updateSIRefProcessor() {
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		prop.setProperty("ReferenceProcessor", rd.processorName());
		prop.setProperty("ScalingMetric", rd.getScalingMetric());
		prop.setProperty("ScalingFactor", rd.scalingFactorText());
	}
    
	public void updateCurrentTableView() {
		String[] workloadNames = LPSCP.zosSCPDetail().getDefaultTableViewNames();
		StringBuffer str = new StringBuffer();
		for (int i=0;i<wklds.length;i++) {
			// All ten keys are cleared first, so a shorter name list leaves no stale entries; for
			// example going from five names to three removes Wkld4 and Wkld5.
			prop.remove(wklds[i]);
		}
		for (int i=0;i<workloadNames.length;i++) {
			str.setLength(0);
			str.append(workloadNames[i]);
		    prop.setProperty(wklds[i], str.toString());	
		}
	}
	
	/**
	 * The file is reloaded first, so values on disk replace unsaved in-memory values for the same
	 * keys before the ICA flag is set and the whole map is written back.
	 */
	protected void updateDisplayedIBMConfidentialUntilAnnounce() {
		loadProperties();
    	prop.setProperty("ICA", Boolean.toString(study.displayedIBMConfidentialUntilAnnounce()));
    	storePropertiesFile();
	}

	/**
	 * Failures are only printed, leaving prop unchanged.
	 */
	private void loadProperties () {
		try {
			InputStream in = new FileInputStream("zpcr.properties");
			try {
				prop.load(in);
			} finally {
				in.close();
			}
		}   catch (Exception ex) {
			ex.printStackTrace();
		}
    }

	private String correctSF(String sf) {
		return sf.replaceAll(",", ".");
	}

	/**
	 * If the default file cannot be read, the list is empty and zpcr.properties is truncated to an
	 * empty file.
	 */
	public void copyBackupPropertiesFile() {
		ArrayList<String> propertyDetails  = getBackupPropertiesFile();
	    try {
	    	PrintWriter pw = new PrintWriter(new FileOutputStream("zpcr.properties"));
	    	for (int i=0; i<propertyDetails.size(); i++) {
	    			pw.println(propertyDetails.get(i)); 			
	    	}
	    	pw.close();
	    } catch(IOException e) {
	    	e.printStackTrace();	
	    }
	}

	private ArrayList<String> getBackupPropertiesFile() {
	    ArrayList<String> propertyDetails = new ArrayList<String>();
		try {
			Scanner defaultPropertyFile = openBackupPropertiesFile();	
			while (defaultPropertyFile.hasNext()) {
				propertyDetails.add(defaultPropertyFile.next());
			}
			defaultPropertyFile.close();	
			return propertyDetails;
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		return propertyDetails;
	}

	private Scanner openBackupPropertiesFile() throws IOException {
		FileReader fin = new FileReader("zpcr.properties.default");
		Scanner src = new Scanner(fin);
		// Tokens end only at CRLF or LFCR pairs, so each line of a file with those endings comes
		// back as one token, which copyBackupPropertiesFile writes as one line.
		src.useDelimiter("\r\n|\n\r");
		return src;
	}
	
	/**
	 * The stream is closed before the delete so it can succeed on platforms that refuse to delete
	 * open files; the delete result is ignored.
	 */
	private void deleteOldPropertiesFile(InputStream in) {
		try {
			in.close();
	 	} catch (Exception ex) { ex.printStackTrace(); }
       File f = new File("zpcr.properties");
       f.delete();
	}
	
	/**
	 * With no default file there is nothing to restore from, so the program exits after the
	 * warning.
	 */
	void recoverPropertiesFile() {
        File f2 = new File("zpcr.properties.default");
	    if(f2.exists()) {    /* see if the default did actually exist */
	    	JOptionPane.showMessageDialog(null, 
	    		  "zpcr.properties file is either missing or corrupt.\n"
	    		 +" All user preferences settings are lost.\n"
	    		 +" Default preference settings will be restored.",
	    		  "zPCR - Initialization ", 
	    		   JOptionPane.WARNING_MESSAGE);	
	       CP3KZPCRProperties zp = CP3KZPCRProperties.getSingleton();
	       zp.copyBackupPropertiesFile();
	    } else {   // zpcr.properties.default does not exist. no where to turn. bye bye.
	    	JOptionPane.showMessageDialog(null, 
		    		  "zpcr.properties file is missing.\n"
		    		 +" Unable to recover it.\n"
		    		 +" Please send a note zpcr@support.example.",
		    		  "zPCR - Initialization ", 
		    		   JOptionPane.WARNING_MESSAGE);	
	      System.exit(0);	
	    }
	}
}
