/*
 * Normalizes a parsed MVS extract DOM before the model is built, editing elements in place. It
 * compares the HEAD SOURCE against dates six and twenty-four months back, drops VRPR rows when
 * none carries a TOPN value, moves CEC PR to PRV and strips SYS LPCAP and LPWGT. When the SYS has
 * an HPTSID, each CF's link data is rewritten: processCFLs uses CFL children with FTAP, FPCM, FIDP
 * and FPAM, and processWithoutCFL runs when it returns false, normalizing FTAP through parseFtap,
 * parseFpam and guessTheLinktype. SAMP timing overlaps are then counted and reported through the
 * error handler.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class EDFMVSEditing extends EDFEditing {
	/**
	 * Static, so it is shared by every call in the process: once one old extract is seen, the age
	 * check is skipped for later loads.
	 */
	public static boolean extrOldMsg = false;
	public static void edit(CConst cc, Document document, Schema schema, CP2KParseErrorHandler eh, List<Message>msgs, String file) {
		//CHECK FOR OLD EXTRACT DATA
		Node head = document.getElementsByTagName("HEAD").item(0);
		String source = CPXML.getText(head, "SOURCE", schema);
		if(!extrOldMsg) {
			GregorianCalendar gc = new GregorianCalendar();
			gc.add(GregorianCalendar.MONTH, -6);
			SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy", Locale.US );
			// The SOURCE date is compared, via the inherited sourceEqualOrLater, with today minus
			// six months formatted as MM/dd/yy.
			boolean extractOld = !sourceEqualOrLater(source, sdf.format(new Date(gc.getTimeInMillis())));
			if( extractOld ) {
				// The calendar already sits six months back, so subtracting eighteen more moves
				// the cutoff to twenty-four months: older extracts set the frame manager flags
				// instead of adding an error message.
				gc.add(GregorianCalendar.MONTH, -18);
				if( !sourceEqualOrLater(source, sdf.format(new Date(gc.getTimeInMillis())))) {
					CP2KFrameFileManager.realOld = true;
					CP2KFrameFileManager.realOldSource = source;
				}else
					msgs.add(new Message(Message.ERROR, MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoadOldExtr"), source)));
				extrOldMsg = true;
			}			
		}
		
		//CHECK FOR BROKEN EXTRACT DATA (VRPR)
		NodeList vrprList = document.getElementsByTagName("VRPR");
		final int nVrpr = vrprList.getLength();
		if( nVrpr  > 0) {
			boolean goodDataFound = false;
			// Stops at the first VRPR whose TOPN is not N/A; only when every row is N/A are the
			// rows removed.
			for(int i = 0;i < nVrpr & !goodDataFound; i++) {
				Element vrpr = (Element)vrprList.item(i);
				goodDataFound |= !"N/A".equals(vrpr.getAttribute("TOPN"));
			}
			if( ! goodDataFound ) {
				// getElementsByTagName returns a live list, so removing item(0) shrinks it and the
				// loop ends once no VRPR remains.
				while( vrprList.getLength() != 0 ) {
					vrprList.item(0).getParentNode().removeChild(vrprList.item(0));
				}
			}
		}
		//CHECK FOR BROKEN EXTRACT DATA (CEC)
		Element cec = (Element)document.getElementsByTagName("CEC").item(0);
		// PR is renamed to PRV only when PRV is absent, so an existing PRV value is never
		// overwritten.
		if(cec.hasAttribute("PR") & !cec.hasAttribute("PRV")) {
			cec.setAttribute("PRV", cec.getAttribute("PR"));
			cec.removeAttribute("PR");
		}
		
		Element sys = (Element)document.getElementsByTagName("SYS").item(0);
		sys.removeAttribute("LPCAP");
		sys.removeAttribute("LPWGT");
		// Sysplex editing runs only when HPTSID has text, and it is given every CF element in the
		// document.
		if(CPXML.getText( sys,"HPTSID", schema ).length() > 0) 
			editSysplex( document, sys, document.getElementsByTagName("CF"));
		addPowerAttributes(document);
		cleanUpFields( document, schema, eh, msgs, file );	
		makeSMTValueCompatible( document, schema, eh, 0, msgs, file );
		//Count samples that overlap the previous sample by too much
		int tooBig = 0;int lastTime = -1; String lastDate = null;
		NodeList nl = document.getElementsByTagName("SAMP");
		for(int i = 0 ; i < nl.getLength(); i++ ) {
			Element e = (Element) nl.item(i);
			String date = e.getAttribute("DATE");
			String time = e.getAttribute("TIME");
			String dur = e.getAttribute("DUR");
			// convertMinutes returns 60 times the first two digits plus the digits at positions 3
			// and 4, so every value must be at least five characters of digits.
			int timeI = convertMinutes(time);
			int durI = convertMinutes(dur);
			int thisTime = timeI + durI;
			// When a sample's end lands exactly on 24*3600 its end becomes 0 and the date is
			// forgotten, so the next sample is not compared with it.
			if(thisTime == 24 * 3600) {thisTime = 0;lastDate = null;}//24 Hours
			if( lastDate != null && date.equals(lastDate)) {
				// Counts a sample starting before the previous one ended by at least 16% of its
				// own duration. Example: previous 10:30 plus 00:15 ends at 645; a next sample at
				// 10:40 gives 640, below 645 - 0.16*15 = 642.6, so it counts.
				if(timeI < lastTime &&  timeI <= lastTime -  .16 * durI )
					tooBig++;
			}
			lastDate = date;
			lastTime = thisTime;
		}
		// Two error lines are reported only when four or more overlapping samples were found.
		if(tooBig > 3) {
			eh.myError(MessageFormat.format(RBMap.getRB( "com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad" ).getString("lipErrLoadDurLarge1"), file));
			eh.myError(RBMap.getRB( "com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad" ).getString("lipErrLoadDurLarge2"));
		}
	}	
	private static int convertMinutes( String time ) {
		int min = Integer.parseInt(time.substring(0,2));
		int sec = Integer.parseInt(time.substring(3,5));
		return 60 * min + sec;		
	}
	
	/**
	 * Convert Databrowser PCHID and HCPI info into Model Panel attributes
	 * @param sys current SYS node
	 */
	protected static void editSysplex(Document doc, Node sys, NodeList cfList) {
		String sysid = ((Element) sys).getAttribute("SYSID");

		for (int i = 0; i < cfList.getLength(); i++) {
			Element cf = (Element) cfList.item(i);
			// processWithoutCFL is the fallback when there are no CFL children or none matched the
			// FIDP CHPIDs.
			if( !processCFLs( cf, sysid ) )
				processWithoutCFL( doc, cf, sysid );
			// FPCM and FIDP are removed only after both processing paths have read them.
			if (cf.hasAttribute("FPCM"))
				cf.removeAttribute("FPCM");
			if (cf.hasAttribute("FIDP"))
				cf.removeAttribute("FIDP");
		}

	}
	/**
	 * If we have CFL information then use it to create the sysplex information
	 * @param cf Coupling Facility node
	 * @param sysid System id for the CF
	 * @return true if we have CFL information and processed correctly
	 */
	private static boolean processCFLs( Element cf, String sysid ) {
		// Positional names for the HFLG bitmask: BitMask.arrayMask selects from them, and the
		// result is searched for HOPM and HLAT.
		final String fldNames[] = {"HAID","HOPM","HLAT","HCHF","","","","","PCHID",};
		NodeList cfls = cf.getElementsByTagName("CFL");
		int countCFLs = cfls.getLength();
		if(countCFLs == 0 ) return false;//We have CFLs?
		final String[] ftap = cf.getAttribute("FTAP").trim().split(" ");
		final List<String> ftapList = Arrays.asList(ftap);
		boolean isIC = ftapList.contains("IC") || ftapList.contains("ICP"); 
		double maxKm = figureOutKmDistance( cfls, fldNames, isIC );
		cf.setAttribute("KM",String.valueOf(maxKm));
		String fpcm = cf.getAttribute("FPCM");
		// CFLINKS and FPAM have no default here, so both must be present as integers.
		int subchan = Integer.parseInt(cf.getAttribute("CFLINKS"));
		int fpam = Integer.parseInt(cf.getAttribute("FPAM"));
		String[] hcpiList = null;
		String[] fidp = cf.getAttribute("FIDP").split(" ");
		
		List<String> cflChpidsMatchingFIDP = new ArrayList<String>();
		List<String> unmatchedCFLs = new ArrayList<String>();
		// An absent or empty FIDP splits to a single empty string; the CFL HCPI values are then
		// masked by FPCM to find the matching CHPIDs.
		if(fidp.length <= 0 || fidp[0].length() <= 0){
			hcpiList = new String[countCFLs];
			for (int j = 0; j < countCFLs; j++) {
				Element cfl = (Element) cfls.item(j);
				hcpiList[j] = cfl.getAttribute("HCPI");
			}
			cflChpidsMatchingFIDP = Arrays.asList(
					BitMask.arrayMask(hcpiList, fpcm).split(" "));
		}else{
			hcpiList = fidp;
			// When FPAM matches the FIDP count and FPCM has one bit per CFL, all FIDP entries are
			// taken as matched; otherwise only CFLs whose HCPI appears in FIDP are kept.
			if (fpam == fidp.length && BitMask.countBits(fpcm) == countCFLs){
				cflChpidsMatchingFIDP = new ArrayList<String>(Arrays.asList(hcpiList));
			}else {
				for (int i = 0; i < countCFLs; i++) {
					final Element cfl = (Element) cfls.item(i);
					final String hcpi = cfl.getAttribute("HCPI");
					if (Arrays.asList(hcpiList).contains(hcpi))
						cflChpidsMatchingFIDP.add(hcpi);
				}
			}
		}
		
		boolean is1x = false;
		// Example: CFLINKS 64 with FPAM 2 gives 32, so 1x mode. A zero FPAM throws, and the FTAP
		// entry count is used as the divisor instead.
		try {
			is1x = 32 == subchan/fpam;
		} catch (ArithmeticException e) {
			if(ftap.length > 0)
				is1x = 32 == subchan/ftap.length;
		}
		String[] htap = BitMask.maskArray(ftap,fpcm);

		for(int j = 0; j < countCFLs;j ++) {
			final Element cfl = (Element) cfls.item(j);
			final String hcpi = cfl.getAttribute("HCPI");
			// A CFL's position in the matched list serves as its index into ftap and htap, so
			// matched CHPIDs and FTAP entries must share one order.
			final int ftapIndex = cflChpidsMatchingFIDP.indexOf(hcpi);
			cfl.setAttribute("SYSID",sysid);
			if(ftapIndex >= 0 ) {
				//fill in htap array
				if (cfl.hasAttribute("HFLG")) {
					String validFields = BitMask.arrayMask(fldNames, cfl.getAttribute("HFLG"));
					if (validFields.indexOf("HOPM") >= 0){
						htap[ftapIndex] = Link_Utilities.getLinkType(ftap[ftapIndex], cfl.getAttribute("HOPM"));
					} else { // Only do this if we lack the HOPM attribute
						htap[ftapIndex] = guessTheLinktype(is1x, ftap[ftapIndex]);
					}
				}
				if(htap[ftapIndex] != null){
					if(Arrays.asList(SysplexConstants.validLinkTypes).indexOf(htap[ftapIndex])>=0){//A Valid Link Type?
						cfl.setAttribute("LNKTYP",htap[ftapIndex]);
					}
				}
			}else
				unmatchedCFLs.add(cfl.getAttribute("HCPI"));
			
		}
		// Returning false here still leaves KM and the CFL SYSID values that were already set.
		if(cflChpidsMatchingFIDP.size() == 0 ) return false;
		//Check for htap arrays completeness, replace null values, with the text real values
		for(int k = 0; k < htap.length; k++) {
			if (htap[k] == null) {
				for (int j = 0; j < ftap.length; j++) {
					if (htap[j] != null && ftap[j].equals(ftap[k]))
						htap[k] = htap[j];
				}
			}
		}
		// Resolved types replace the original FTAP entries; the new FTAP keeps a trailing space.
		StringBuffer newFtap = new StringBuffer();
		for(int k = 0;k < htap.length ; k++ ) {
			if (htap[k] != null) {
				newFtap.append(htap[k] + " ");
			}else
				newFtap.append(ftap[k] + " ");
		}
		cf.setAttribute("FTAP",newFtap.toString());
		//Remove unmatched CFLs
		if(unmatchedCFLs.size() > 0 ) {
			// Iterates backward because removing a child shrinks the live CFL list, and lower
			// indices stay valid.
			for(int j = countCFLs - 1; j >= 0; j -- ) {
				final Element cfl = (Element) cfls.item(j);
				final String hcpi = cfl.getAttribute("HCPI");
				final int ftapIndex = unmatchedCFLs.indexOf(hcpi);
				if( ftapIndex >= 0)
					cf.removeChild(cfl);
			}
			return true;
		}
		return true;
	}
	/**
	 * Returns 0 for internal links, 0.15 as soon as any valid HOPM maps to a type found in the
	 * short-distance list, or otherwise the largest HLAT-derived distance, -1 when none applies.
	 */
	private static double figureOutKmDistance( NodeList cfls, String[] fldNames, boolean isIC ) {
		if( isIC ) return 0;
		double maxKm = -1;
		int countCFLs = cfls.getLength();
		final String shortDistance = "IFB3-12x IFB-12x ICA";
		
		for(int i = 0;i < countCFLs; i++ ) {
			final Element cfl = (Element) cfls.item(i);
			String validFields = BitMask.arrayMask(fldNames, cfl.getAttribute("HFLG"));
			if (validFields.indexOf("HOPM") >= 0){
				String lt = Link_Utilities.getLinkType("",cfl.getAttribute("HOPM")); 
				// The test is a substring search in the space-separated list, not an exact match
				// against each name.
				if(shortDistance.indexOf(lt) >= 0) return 0.15;
			}
			if(cfl.hasAttribute("HLAT") && validFields.indexOf("HLAT")>=0 && validFields.indexOf("HOPM") >= 0){
				String[] hlatValues = cfl.getAttribute("HLAT").split(" ");
				// Scans HLAT from the end and takes the last non-zero value divided by ten, so "12
				// 0 0" gives 1.2 km.
				for( int j = hlatValues.length - 1; j >= 0; j --) {
					if("0".equals(hlatValues[j]));
					else {
						double km = Double.parseDouble(hlatValues[j])/ 10.0;
						maxKm = Math.max(km,maxKm);
						break;
					}
				}
			}
		}
		return maxKm;
	}
	/**
	 * If we don't have definite link information then make up some
	 * @param doc Current document
	 * @param cf Current CF node
	 * @param sysid System id for the CF
	 */
	private static void processWithoutCFL( Document doc, Element cf, String sysid ) {
		// A missing FPAM counts as 0 and a missing FPCM as "00", and then the FTAP rewrite and KM
		// are skipped.
		int fpam = Integer.parseInt(cf.hasAttribute("FPAM") ? cf.getAttribute("FPAM") : "0");
		String fpcm = cf.hasAttribute("FPCM") ? cf.getAttribute("FPCM") : "00";
		String[] ftap = cf.getAttribute("FTAP").trim().split(" ");
		ftap = parseFtap(fpam, fpcm, ftap);
		// FTAP is normalized first, so the new FPAM is worked out from the already adjusted list.
		int newFpam = parseFpam(fpam, fpcm, ftap);
		if( newFpam != fpam ) {
			fpam = newFpam;
			cf.setAttribute("FPAM",String.valueOf(newFpam));
		}
		final String shortDistance = "IFB3-12x IFB-12x ICA";
		final List<String> shortLink = Arrays.asList(shortDistance.split(" "));
		double maxKm = -1;
		// A plain string comparison against "-1.0": an existing KM such as "0.15" sorts after it
		// and is kept, while "-1.0" itself is overwritten.
		boolean hasKM = cf.hasAttribute("KM") && String.valueOf(maxKm).compareTo(cf.getAttribute("KM")) < 0;
		boolean coresident = false;
		if (fpam > 0) {
			int subchan = Integer.parseInt(cf.getAttribute("CFLINKS"));
			boolean is1x = 32 == subchan/fpam;
			for(int j = 0;j < ftap.length; j ++) { 
				ftap[j] = guessTheLinktype(is1x,ftap[j]);
				if("IC".equals(ftap[j]) || "ICP".equals(ftap[j])) coresident = true;
				else if(shortLink.indexOf(ftap[j]) >= 0)
					maxKm = Math.max(0.15,maxKm);
			}
			if(coresident)maxKm = 0;
			if(!hasKM)cf.setAttribute("KM", String.valueOf(maxKm));
			// Arrays.toString yields "[A, B]"; the brackets and commas are stripped to rebuild the
			// space-separated "A B" form.
			String newAttr = Arrays.toString(ftap);
			newAttr = newAttr.substring(1,newAttr.length()-1).replace(",","");
			cf.setAttribute("FTAP", newAttr);
		}
		if( cf.hasAttribute("FIDP")) {
			String fidp[] = cf.getAttribute("FIDP").split(" ");
			// FIDP must hold at least FPAM entries, since fidp[j] is read for every IC position.
			for(int j = 0;j < fpam; j ++) { 
				if(fidp != null && "IC".equals(ftap[j])) {
					Element cfl = doc.createElement("CFL");
					cfl.setAttribute("ORIGIN", "GEN");
					cfl.setAttribute("HCPI",fidp[j]);
					cfl.setAttribute("CFCPI",fidp[j]);
					cfl.setAttribute("SYSID",sysid);
					cfl.setAttribute("LNKTYP","IC");
					// A generated CFL is attached before the first CFS only; with no CFS present
					// it is built and never added.
					NodeList cfsList = cf.getElementsByTagName("CFS");
					if(cfsList.getLength() > 0) {
						Node firstCFS = cfsList.item(0);
						cf.insertBefore(cfl, firstCFS);
					}
				}
			}
		}
	}
	/**
	 * Reconciles the FTAP list with FPAM. Example: FPAM 3 with FTAP "CS5 CL5" and an FPCM whose
	 * bit count is not 2 repeats the first entry, giving "CS5 CS5 CS5".
	 */
	private static String[] parseFtap( int fpam, String fpcm, String[] ftap ) {
		int countBits = BitMask.countBits(fpcm);
		if( fpam != ftap.length && ftap.length != 0 ) {
			if(countBits == ftap.length) {//Assume It was a mistake
				fpam = ftap.length;
			}
			else if(fpam > ftap.length) {//We didn't have enough, copy the first as needed
				StringBuffer newFtap = new StringBuffer();
				for(int i = 0;i < fpam;i ++ ) {newFtap.append(ftap[0]); newFtap.append(" ");}
				ftap = newFtap.toString().split(" ");
			}
			
		}
		// A list longer than FPAM is masked by FPCM, and the masked list is used only if its
		// length equals FPAM; otherwise it is truncated to the first FPAM entries.
		if( fpam < ftap.length ) {
			String[] ftap2 = BitMask.maskArray(ftap,fpcm);
			if(ftap2.length == fpam){ ftap = ftap2;}
			else {
				ftap2 = new String[fpam];
				System.arraycopy(ftap,0,ftap2,0,fpam);
				ftap = ftap2;
			}
		}
		
		return ftap;
	}
	/**
	 * Follows the same branches as parseFtap but returns the count: FPAM becomes the FTAP length
	 * only when the FPCM bit count equals that length, and otherwise the input is returned.
	 */
	public static int parseFpam( int fpam, String fpcm, String[] ftap ) {
		int countBits = BitMask.countBits(fpcm);
		if( fpam != ftap.length && ftap.length != 0 ) {
			if(countBits == ftap.length) {//Assume It was a mistake
				fpam = ftap.length;
			}
			else if(fpam > ftap.length) {//We didn't have enough, copy the first as needed
				StringBuffer newFtap = new StringBuffer();
				for(int i = 0;i < fpam;i ++ ) {newFtap.append(ftap[0]); newFtap.append(" ");}
				ftap = newFtap.toString().split(" ");
			}
			
		}
		if( fpam < ftap.length ) {
			String[] ftap2 = BitMask.maskArray(ftap,fpcm);
			if(ftap2.length == fpam){ ftap = ftap2;}
			else {
				ftap2 = new String[fpam];
				System.arraycopy(ftap,0,ftap2,0,fpam);
			}
		}
		
		return fpam;
	}
	/**
	 * Return a guess link type based on the allowed ftap values
	 * @param is1x is in 1x mode
	 * @param ftap Current FTAP value
	 * @return Guessed link type
	 */
	private static String guessTheLinktype(boolean is1x, String ftap) {
		// ICP, CL5, CS5 and CFP map to fixed link types; CIB becomes IFB-1x only in 1x mode, and
		// any other value passes through unchanged.
		return "ICP".equals(ftap)?"IC":
			"CL5".equals(ftap)?"CE-LR":
				"CS5".equals(ftap)?"ICA":
					"CFP".equals(ftap)?"ISC-3":(is1x && "CIB".equals(ftap)?"IFB-1x":ftap);
	}
}
