/*
 * Edits a VSE EDF DOM in place, in a fixed order. It first checks the extract's age: past six
 * months it adds an error message, past two years it sets flags on CP2KFrameFileManager instead.
 * It then copies the LPCAP list into per-LPAR LPCAPn attributes and caps the recorded GCP time of
 * LPAR 1 for each sample. Last, it drops LPCAP and LPWGT and hands the document to the inherited
 * cleanUpFields.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * EDF (VSE) editing depends on edition (VSE/VM).  This specifies the VSE case; there is another subclass for the
 * VM case. A few special cases are handled
 */
public class EDFVSEEditing extends EDFEditing {

	/**
	 * Static flag shared by every call; once an old extract has been reported, later edit calls
	 * skip the age check entirely.
	 */
	public static boolean extrOldMsg = false;
	
	/**
	 * Edits a VSE EDF document in place.
	 */
	static public void edit(CConst cc, Document document, Schema schema, CP2KParseErrorHandler eh, List<Message> msgs, String file) {
		Node head = document.getElementsByTagName("HEAD").item(0);
		String source = CPXML.getText(head, "SOURCE", schema);
		// If XT on an old extraction, set a flag for the frameFileManager
		// and/or add a message to the Messages tab
		if (!extrOldMsg) {
			GregorianCalendar gc = new GregorianCalendar();
			gc.add(GregorianCalendar.MONTH, -6);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
			boolean extractOld = !sourceEqualOrLater(source, sdf.format(new Date(gc.getTimeInMillis()))); 
			if (extractOld) {
				// The second shift of 18 months puts this cutoff 24 months back; extracts older
				// than that set the frame-file-manager flags and get no message.
				gc.add(GregorianCalendar.MONTH, -18);
				if (!sourceEqualOrLater(source, sdf.format(new Date(gc.getTimeInMillis())))) {
					CP2KFrameFileManager.realOld = true;
					CP2KFrameFileManager.realOldSource = source;
				} else	{
					String msg = MessageFormat.format(
							RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoadOldExtr"), source);
					msgs.add(new Message(Message.ERROR, msg));
				}
				extrOldMsg = true;
			}	
		}
		Element sys = (Element) document.getElementsByTagName("SYS").item(0);
		// Copy the LPCAP flags to the per-LPAR LPCAPn attributes
		if (sys.hasAttribute("LPCAP")) {
			// List index i maps to LPCAP(i+1); DecimalFormat "##" writes 1 as "1", with no
			// padding. A PHYSICAL entry is skipped, an existing LPCAPn is never overwritten, and
			// only a cap value of "1" is copied.
			String fieldName = "LPAR";
			DecimalFormat df = new DecimalFormat("##");
			String[] lpars = CPXML.getStringArray(sys, fieldName, schema);
			String[] caps = CPXML.getStringArray(sys, "LPCAP", schema);
			for (int i = 0; i < lpars.length; i++) {
				if ("PHYSICAL".equals(lpars[i]))
					continue;
				String no = df.format(i+1);
				if (sys.hasAttribute("LPCAP" + no))
					continue;
				if ("1".equals(caps[i]))
					CPXML.setText(sys, "LPCAP" + no, "1");
			}
		}
		// Limit the GCP time of LPAR 1 to the sampling time times the number of engines
		String wtType = "C";
		String[] gcpTime = CPXML.getStringArray(sys, "LPPC" + "TM" + "1", schema);
		double[] updatedTimes = new double[gcpTime.length];
		String[] noGcps = CPXML.getStringArray(sys, "LPPR" + wtType + "1", schema);
		double[] noGcpsD = new double[gcpTime.length];
		// A single engine count applies to every sample; otherwise there is one count per sample.
		if (noGcps.length == 1) {
			double w = Double.parseDouble(noGcps[0]);
			for (int i = 0; i < gcpTime.length; i++)
				noGcpsD[i] = w;
		} else { 
			for (int i = 0; i < noGcps.length; i++)
				noGcpsD[i] = Double.parseDouble(noGcps[i]);
		}
		NodeList samps = document.getElementsByTagName("SAMP");
		boolean updated = false;
		for (int i = 0; i < samps.getLength(); i++) {
			String time = ((Element)samps.item(i)).getAttribute("DUR");
			// DUR must be eight characters, as hh:mm:ss; only hours and minutes enter the limit,
			// so seconds are ignored.
			if (time.length() != 8) 
				throw new CP2KLogicException("Invalid format for DUR in SAMP Section");
			int hrs = Integer.parseInt(time.substring(0, 2));
			int mins = Integer.parseInt(time.substring(3, 5));
			double seconds = hrs * 3600 + mins* 60;
			double gcpTimeD = Double.parseDouble(gcpTime[i]);
			// Example: 2 engines and DUR 00:15:00 give 900 seconds and a limit of 1800; a recorded
			// 2000 is lowered to 1800.
			if (noGcpsD[i] * seconds >= gcpTimeD)
				updatedTimes[i] = gcpTimeD;
			else {
				updated = true;
				updatedTimes[i] = noGcpsD[i] * seconds;
			}
		}
		// The attribute is rewritten only if at least one sample was capped.
		if (updated) {
			String[] newGcpTimes = new String[updatedTimes.length];
			for (int i =0; i < newGcpTimes.length; i++)
				newGcpTimes[i] = Double.toString(updatedTimes[i]); 
			CPXML.setStringArray(sys, "LPPC" + "TM" + "1", newGcpTimes);
		}
		// LPCAP can be removed here only because its values were copied to LPCAPn above.
		sys.removeAttribute("LPCAP");
		sys.removeAttribute("LPWGT");
		cleanUpFields(document, schema, eh, msgs, file);
	}
}
