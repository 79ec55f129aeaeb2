package com.ibm.cpstools.zpcr.loadsave;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
* Checks the type and release of an RMF report and hands supported reports to LoadRMFReport
*/
public class LoadRMF {
   private Study study;
   private JFrame fr;
   private BufferedReader inBuff;
   private String fileName;
   /**
    * Both flags start false, so the report is loaded only after the checks set supportedRMFVersion
    * and leave edfFile unset.
    */
   private boolean supportedRMFVersion;
   private boolean edfFile;

   public LoadRMF(Study study, LPARConfig lpConfig, JFrame fr, String rmfReport)  {
      fileName = rmfReport;
      this.fr = fr;
      this.study = study;
      try {
         if (fileName != null) {
        	 // This reader serves only the checks. LoadRMFReport is given the file name, not this
        	 // reader.
        	 inBuff = openRMFFile(fileName);
        	 System.out.println("Processing RMF file ... "+fileName);
        	 try  {
        		
        		 // check that this is not an EDF formatted file
        		 // check that the RMF release is supported
        		 checkRMFReportType();
      			
        		 // close the file
        		 closeRMFFile();
      			
        		 // return immediately w/o processing if this file could be an EDF file
        		 if (!edfFile&&supportedRMFVersion)  {
        			 // open file and attempt to process as an RMF report
        			new LoadRMFReport(study, lpConfig, fr, rmfReport);
        		 }

        	 } catch (Exception ex) {
     			System.out.println("Processing RMF file ... "+fileName+ " input error");
     			ex.printStackTrace();
     			closeRMFFile();
     			return;
   			 }  
         }
      } catch (Exception e) {
      	// Only a file-not-found failure reaches the user as a dialog; any other failure goes to
      	// the trace. The phrase must not start the message, because indexOf has to be above zero.
      	if (e.getMessage().indexOf("find the file specified") > 0 ) {
            displayErrorMessage(e.getMessage());
      	}  else {
      		new zPCRTrace(e);
      	}
      }
   }

   private BufferedReader openRMFFile(String fileName) throws IOException {

      Reader ins = new FileReader(fileName); //open file
      return (new BufferedReader(ins));
   }

   private void closeRMFFile() throws IOException {
      inBuff.close();
   }

   private void checkRMFReportType() throws IOException {
	   System.out.println("Processing CPU Activity/PDR Reports");
	   // determine if an EDF formatted workload file is being used.
	   checkForEDF();

	   // determine if the RMF release is supported by zPCR
	   // each line is checked for CONVERTED TO...
	   // and then for RPT VERSION...
	   if (!edfFile) {checkForSupportedRMFRelease();}
   }
   
   private void checkForSupportedRMFRelease() {
		System.out.println("Check for supported RMF release");
		// determine if the RMF release is supported by zPCR
	   // each line is checked for CONVERTED TO...
	   // and then for RPT VERSION...
		String rptVersion = "";
		try {
			String inpBuffer = "";
			// read until a version line is found; running out of input ends in the invalid file message
			while (inpBuffer != null)	{
				inpBuffer = inBuff.readLine();
				// A marker at column 0 is not matched, since indexOf must be above zero. A line
				// too short for the substring below throws, which ends in the invalid file
				// message.
				if (inpBuffer.indexOf("CONVERTED TO") > 0) {
					//   OCT 08, 2010, FRIDAY  TIME 09.00.00  -  INTERVAL 00.25.00 HH.MM.SS.TH  MODE = ICL    --  CONVERTED TO RMF V1R13M0
					rptVersion = "z/OS " + inpBuffer.substring(inpBuffer.indexOf("CONVERTED TO")+17,inpBuffer.indexOf("CONVERTED TO")+23).trim();
					// verify that this RMF version is supported by zPCR
					supportedRMFVersion = LPSCP.rmfSCPReleaseSupported(rptVersion);
					if (!supportedRMFVersion) {
						rptVersion = "z/OS "+inpBuffer.substring(inpBuffer.indexOf("CONVERTED TO")+17,inpBuffer.indexOf("CONVERTED TO")+22).trim();
						// verify that this RMF version is supported by zPCR
						supportedRMFVersion = LPSCP.rmfSCPReleaseSupported(rptVersion);
					}
					// The support check runs again here only for the log line; the flag is already
					// set.
					System.out.println("rptvc="+rptVersion + " supported=" + LPSCP.rmfSCPReleaseSupported(rptVersion));
					break;
				}	else if (inpBuffer.indexOf("RPT VERSION") > 0) {
					//                     RPT VERSION R2.1.0  SERVER  1    PAG
					rptVersion = "z/OS " + inpBuffer.substring(inpBuffer.indexOf("RPT VERSION")+11,inpBuffer.indexOf("RPT VERSION")+17).trim();
					// verify that this RMF version is supported by zPCR
					supportedRMFVersion = LPSCP.rmfSCPReleaseSupported(rptVersion);
					// For the sample, offsets 11 to 17 give "z/OS R2.1.". If that is rejected,
					// offsets 11 to 16 give "z/OS R2.1".
					if (!supportedRMFVersion) {
						rptVersion = "z/OS "+ inpBuffer.substring(inpBuffer.indexOf("RPT VERSION")+11,inpBuffer.indexOf("RPT VERSION")+16).trim();
						// verify that this RMF version is supported by zPCR
						supportedRMFVersion = LPSCP.rmfSCPReleaseSupported(rptVersion);
					}
					System.out.println("rptv="+rptVersion + " supported=" + LPSCP.rmfSCPReleaseSupported(rptVersion));
					break;
				} 
			}
		} catch (Exception eb) {
			displayErrorMessage("The RMF file appears to be invalid.");
			return;
		}

		// display message indicating that the RMF version is not supported
		// and provide information on where to find CP3KEXTR in order to create an EDF processable file.
		if (!supportedRMFVersion) {
		    // The loop only leaves by a break or by the caught exception, so rptVersion always
		    // starts with "z/OS" here. substring(4) drops that prefix.
		    displayRMFVersionUnsupported("RMF "+rptVersion.substring(4,rptVersion.length()));
		}

		
   }
   
   private void displayRMFVersionUnsupported(String rptVersion) {
	   String url = "";
		// check if this system is running an IBM supported Version of zPCR
		if (study.isIBMVersion()) {
			url = "https://supportcontent.ibm.com/support/pages/node/6354215";
		} else if (study.isIBMBPVersion()) {
			url = "https://www.ibm.com/support/pages/node/6354221";
		} else {
			url = "https://www.ibm.com/support/pages/node/6354221";
		}
	    displayErrorMessage(rptVersion + " is an unsupported RMF version.\nPlease use CP3KEXTR instead to create an EDF file.\n"+
				"CP3KEXTR can be located at the following URL:\n"+
				url);
		return;
  
   }

   /**
    * Check if this is an EDF formatted file, notify the user if so
    */
   private void checkForEDF() {
   	try {
   		String inpBuffer = "";
   		// read just 1st line
   		inpBuffer = inBuff.readLine();
   		// Only the first line is examined. An empty file makes readLine return null, and that
   		// exception is swallowed here, so edfFile stays false.
   		if (inpBuffer.indexOf("SOURCE=CP3KEXTR") > 0) {
   			displayErrorMessage("This file was generated using CP3KEXTR and must be processed using the \"EDF\" functions : "+fileName+
   					"\n You may access the \"EDF\" functions either via the buttons labeled \"EDF\" or Drag and Drop");
   			edfFile = true;
   		}
   	} catch (Exception eb) {
   	}
   }

   private void displayErrorMessage(String errorMessage) {
		// The dialog is modal, so the constructor waits until the user dismisses it.
		JOptionPane.showMessageDialog(fr, errorMessage, "PDR Reader", JOptionPane.WARNING_MESSAGE);
   }

}
