package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.data.AdjDateTimeGMT;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.JList;
import javax.swing.ProgressMonitor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adjusts and checks the sample times of DOMs that are combined into one model.
 *
 */
class ModelAdjustTimes
{

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }

	/** The resource bundle with messages for ModelLoad. */
	private static java.util.ResourceBundle labels = null;

	private static java.util.ResourceBundle  getLabels()
	 {
	 	if(labels == null) {
            labels = com.ibm.cpstools.utils.RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");  //$NON-NLS-1$
	 	}
	 	return labels;
	 }

	/** Fields whose added samples are filled with 1 instead of 0. */
	static final String[] mustNotBeZero = {"CMIND","HWIND"};  //$NON-NLS-1$//$NON-NLS-2$
	/** Field name prefixes which, followed by a number, get added samples filled with 1 instead of 0. */
	static final String[] mustNotBeZeroPrefix = {"LPL"};  //$NON-NLS-1$

	/**
	 * Adjusts the sample times of each DOM to the final GMT and collects,
	 * for each sample time, which files have a non-zero sample at that time.
	 *
	 * @param cc The constants
	 * @param dDocs The DOMs to combine
	 * @param files - The corresponding file names
	 * @param gmt The GMT value for each document
	 * @param gmtSame True if all the GMT values are the same
	 * @param finalGMT Final GMT value chosen by user
	 * @param pm The progress Monitor
	 * @param eh The parse error handler
	 * @return The dates and times to use
	 */
	public static java.util.TreeMap<Ent, java.util.ArrayList<String>>  adjustSAMPTimes(
	   final CConst cc
	   ,final Document[] dDocs
	   , final String[] files
	   , java.util.List<String> gmt
	   , boolean gmtSame
	   , final String finalGMT
	   ,  ProgressMonitor pm
	   , final CP2KParseErrorHandler eh)
	{
		// Maps each distinct sample (date, time, duration) to one flag per file, in file order.
		// The flag is "1" if that file has the sample with a non-zero duration, else "0". After
		// file i is processed, every list normally holds i+1 flags.
		java.util.TreeMap<Ent, java.util.ArrayList<String>>  times =
				new java.util.TreeMap<Ent, java.util.ArrayList<String>> ();
		for (int i=0; i<dDocs.length; i++) {
			// Stays empty when all GMTs match, so sample times are then left unshifted.
			String workGMT = "";  //$NON-NLS-1$
			// Inserted at the front, so the newest progress line comes first.
			cc.getMl().add(Message.INFO, getLabels().getString("lipRevTimes") +" " + files[i]);  //$NON-NLS-1$  //$NON-NLS-2$
			pm.setProgress(i);
			pm.setNote(files[i]);
			if(!gmtSame)
				{
				workGMT = gmt.get(i);
				// The shift for this file combines its own GMT with the chosen final GMT.
				workGMT = AdjDateTimeGMT.combineOffsets(workGMT, finalGMT);
				}

			org.w3c.dom.NodeList nl = dDocs[i].getElementsByTagName("SYS");  //$NON-NLS-1$
			int nll = nl.getLength();
			// Runs for every file, even when no times are shifted.
			for(int j=0; j<nll; j++)
				{
				/*
				 * Save the GMTOF in ORIGMTOF then remove GMTOF from SYS so
				 * it is not read from a CPS file.
				 */
				String g = ((Element)nl.item(j)).getAttribute("GMTOF");  //$NON-NLS-1$
				((Element)nl.item(j)).removeAttribute("GMTOF");  //$NON-NLS-1$
				((Element)nl.item(j)).setAttribute("ORIGMTOF", g);  //$NON-NLS-1$
				}
			nl = dDocs[i].getElementsByTagName("SAMP");  //$NON-NLS-1$
			nll = nl.getLength();
			for(int j=0; j<nll; j++)
				{
				String date = CPXML.getText(nl.item(j), "DATE", cc.getModel().eDFSchema); //$NON-NLS-1$
				String time = CPXML.getText(nl.item(j), "TIME", cc.getModel().eDFSchema); //$NON-NLS-1$
				String dur = CPXML.getText(nl.item(j), "DUR", cc.getModel().eDFSchema); //$NON-NLS-1$
				// The shifted date and time are written back to the SAMP, so the DOM and the map
				// key agree.
				if(!gmtSame && !"".equals(workGMT))  //$NON-NLS-1$
					{
					AdjDateTimeGMT adjDT = new AdjDateTimeGMT(date, time, workGMT, true);
					date = adjDT.adjDate;
					CPXML.setText(nl.item(j), "DATE", date); //$NON-NLS-1$
					time = adjDT.adjTime;
					CPXML.setText(nl.item(j), "TIME", time); //$NON-NLS-1$
					}
				Ent workEnt = new Ent(date, time, dur);
				java.util.ArrayList<String> workArray = times.get(workEnt);
				if(workArray == null)
					{
					workArray = new java.util.ArrayList<String>(200);
					// A time first seen in file i gets "0" for each earlier file, so positions
					// stay aligned with file indices.
					for(int k=0; k<i; k++)
						workArray.add("0");  //$NON-NLS-1$
					times.put(workEnt, workArray);
					}
				// A zero-length sample counts as absent for this file.
				if("00:00:00".equals(dur))  //$NON-NLS-1$
					workArray.add("0");  //$NON-NLS-1$
				else
					workArray.add("1");  //$NON-NLS-1$
				}   // loop for all samps
			// Pads the times this file lacked with "0", so every list reaches i+1 entries.
			for(Ent workEnt : times.keySet())
				{
				java.util.ArrayList<String> workArray = times.get(workEnt);
				if(workArray.size() <  (i+1))
					workArray.add("0");  //$NON-NLS-1$
				}  // loop to fill in zeros
			}  // loop  over all files

		return times;
	}

	/**
	 * Gets the final GMT.  This is the common GMT if all GMTs are the same,
	 * otherwise the one selected in the list (UTC gives 0:00).
	 *
	 * @param gmt The list of GMTs
	 * @param gmtSame True if all GMTs are the same
	 * @param jl The list of GMTs to choose from (maybe)
	 * @return The GMT to use
	 */
	 public static String determineFinalGMT(java.util.List<String> gmt, boolean gmtSame,  JList<String>  jl)
	{
		// When gmtSame is true, jl is not read.
		String rtn;
		if(gmtSame)
			rtn = gmt.get(0);
		else
			{
			rtn = jl.getSelectedValue();
			// Choosing the UTC label maps to offset "0:00".
			if(rtn.trim().equals(getLabels().getString("lipUTC")))  //$NON-NLS-1$
				rtn = "0:00";  //$NON-NLS-1$
			}

		return rtn;
	}

	/**
	 * Determine the local time zone GMTs.
	 *
	 * @param model The model
	 * @param dDocs The DOMs
	 * @param gmt Filled in with the GMT for each DOM
	 * @param sysid Filled in with the CEC/SYSID for each DOM
	 * @return True if all the GMTs are the same
	 */
	 public static boolean determineGMTs(final Model model, final Document[] dDocs
	 		, java.util.ArrayList<String> gmt, java.util.ArrayList<CECSYSID> sysid)
	{
		// Only the first CEC and the first SYS of each DOM are read. gmt and sysid get one entry
		// per DOM, in DOM order.
		for (int i=0; i<dDocs.length; i++) {
			org.w3c.dom.NodeList nlc = dDocs[i].getElementsByTagName("CEC"); //$NON-NLS-1$
			org.w3c.dom.NodeList nls = dDocs[i].getElementsByTagName("SYS"); //$NON-NLS-1$
				String workGMT = CPXML.getText(nls.item(0), "GMTOF", model.eDFSchema); //$NON-NLS-1$
				// A missing GMTOF is taken as "0:00". Other values are rounded before the
				// comparison below.
				gmt.add("".equals(workGMT)? "0:00" : ModelUtilities.roundGMT(workGMT));  //$NON-NLS-1$//$NON-NLS-2$
				String cecid = CPXML.getText(nlc.item(0), "CECID", model.eDFSchema); //$NON-NLS-1$
				// Falls back to CPCID when CECID is empty.
				if(cecid.length() == 0)
					cecid = CPXML.getText(nlc.item(0), "CPCID", model.eDFSchema); //$NON-NLS-1$
				sysid.add(new CECSYSID(cecid, CPXML.getText(nls.item(0), "SYSID", model.eDFSchema))); //$NON-NLS-1$
			}
		boolean gmtSame = true;
		// With zero or one DOM, the GMTs count as the same.
		if(gmt.size() > 1)
			{
			java.util.Iterator<String> it = gmt.iterator();
			String work = it.next();
			while(it.hasNext())
				if(!work.equals(it.next()))
					gmtSame = false;
			}

		return gmtSame;
	}

	/**
	 * Removes the flagged samples from a vector value.
	 * @param extrVersion the extract version
	 *
	 * @param samples The samples to remove
	 * @param sb A StringBuffer to used to build records
	 *        without unwanted fields
	 * @param n The Node to remove samples from
	 * @param eh The parse error handler
	 */
	public static void removeSamplesFromVector(String extrVersion, boolean[] samples, StringBuffer sb, Node n, CP2KParseErrorHandler eh)
	{
		// A single token is a value shared by all samples and is left unchanged. Otherwise there
		// must be exactly one token per sample.
		String value = n.getNodeValue();
		StringTokenizer st = new StringTokenizer(value);
		if(st.countTokens() != 1  && st.countTokens()!=samples.length)   // else all for the same sample time
			{
			// Extracts whose version starts with "4.10" may carry one extra leading token.
			if(!(st.countTokens()==samples.length+1 && extrVersion.startsWith("4.10")))  //$NON-NLS-1$
				{
				String msg = MessageFormat.format(getLabels().getString("vectorsWrong"), n.getNodeName(), samples.length, st.countTokens());  //$NON-NLS-1$
				// With no handler, a count mismatch throws. With a handler, the error and the raw
				// value are reported and the node is left as it was.
				if(eh == null)
					throw new CP2KLogicException(msg);
				else
					{
		        	eh.myError(msg);
		        	eh.myError(n.getNodeValue());
		        	return;
					}
				}
			else
			if("0".equals(st.nextToken()))  //$NON-NLS-1$
				{
				// drop the extra leading 0 from the value
				value = value.substring(2);
				// substring(2) assumes the leading "0" is followed by one separator. The nextToken
				// call above has already consumed the extra token, so the rebuild below starts at
				// the second token whether or not it was "0".
				n.setNodeValue(value);
				}
			}

		// countTokens counts only tokens not yet read. Each flagged sample's token is skipped: "5
		// 6 7" with {false, true, false} becomes "5 7".
		if(st.countTokens() != 1)   // else all for the same sample time
			{
			sb.setLength(0);
			for(int j=0; j<samples.length; j++)
				{
				if(samples[j])
					st.nextToken();
				else
					sb.append(st.nextToken() + " ");  //$NON-NLS-1$
				}
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
			n.setNodeValue(sb.toString());
			return;
			}

	}
	/**
	 * Inserts filler values for the flagged samples into a vector value.
	 *
	 * @param samples The samples to add
	 * @param sb A StringBuffer to used to build records
	 * @param n The Node to add samples to
	 * @param eh The parse error handler
	 */
	public static void addSamplesToVector(boolean[] samples, StringBuffer sb, Node n, CP2KParseErrorHandler eh)
	{
		// The length of samples is the new length. Each true slot gets a filler and each false
		// slot takes the next existing token, so the value must hold one token per false slot. For
		// example, "5 7" with {false, true, false} becomes "5 0 7".
		StringTokenizer st = new StringTokenizer(n.getNodeValue());
		String nn = n.getNodeName();
		String appVal = "0 ";  //$NON-NLS-1$
		// Fields listed in mustNotBeZero, or matching mustNotBeZeroPrefix, are filled with 1.
		if (specialField1(nn))
			appVal = "1 ";  //$NON-NLS-1$
		if(st.countTokens() != 1 )   // else all for the same sample time
			{
			sb.setLength(0);
			for(int j=0; j<samples.length; j++)
				{
				if(samples[j])
					sb.append(appVal);
				else
					sb.append(st.nextToken()).append(" ");  //$NON-NLS-1$
				}
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
			n.setNodeValue(sb.toString());
			// Reset the StringTokenizer - otherwise it checks against the wrong value
			st = new StringTokenizer(n.getNodeValue());
			}
		else {
			// A scalar "0" already fits any sample count and is kept. Any other scalar becomes a
			// full vector: "4" with {false, true} gives "4 0". For MAXPU the scalar itself is the
			// filler, giving "4 4".
			String nv = n.getNodeValue();
			if(!"0".equals(nv)){  //$NON-NLS-1$
				if (nn.equals("MAXPU")) {  //$NON-NLS-1$
					appVal = nv + " ";  //$NON-NLS-1$
				}
				sb.setLength(0);
				for(int j=0; j<samples.length; j++)
					{
					if(samples[j])
						sb.append(appVal);
					else
						sb.append(nv).append(" ");  //$NON-NLS-1$
					}
				if(sb.length()>0)
					sb.deleteCharAt(sb.length()-1);
				n.setNodeValue(sb.toString());
				// Reset the StringTokenizer - otherwise it checks against the wrong value
				st = new StringTokenizer(n.getNodeValue());
			}
		}

		// Validates the value as rewritten above; a scalar "0" passes as a single token.
		if(st.countTokens() != 1  && st.countTokens()!=samples.length) {
			String msg = MessageFormat.format(getLabels().getString("vectorsWrong"), n.getNodeName(), samples.length, st.countTokens());  //$NON-NLS-1$
			if(eh == null)
				throw new CP2KLogicException(msg);
			else
				{
	        	eh.myError(msg);
	        	eh.myError(n.getNodeValue());
	        	return;
				}
			}
	}

	/**
	 * True for CMIND and HWIND, and for "LPL" followed by text Integer.parseInt accepts. "LPL12"
	 * matches; "LPL" and "LPLX" do not.
	 */
	static boolean specialField1(String field)
		{
		for(String v : mustNotBeZero)
			{
			if(field.equals(v))
				return true;
			}
		for(String v : mustNotBeZeroPrefix)
			{
			if(field.startsWith(v))
				{
				String rest = field.substring(v.length());
				boolean good = true;
				try {Integer.parseInt(rest);}
					catch(NumberFormatException nfe) {good = false;}
				if(good)
					return true;
				}
			}
		return false;
		}

	/**
	 * Removes times from a set of times if not all DOMs have that time.
	 *
	 * @param times The times
	 * @param sysidMask Masks out non-selected files
	 * @param eh The parse error handler
	 */
	public static void removeTimesNotInAllFiles(java.util.TreeMap<Ent, java.util.ArrayList<String>>  times
			, final boolean [] sysidMask, final CP2KParseErrorHandler eh)
	{
		// A sysidMask entry of true excludes that file from the check. A time is kept only if
		// every unmasked file has "1" for it. Keys are collected first and removed afterwards, so
		// the map is not changed while it is iterated.
		java.util.Set<Ent> keysToRemove = new java.util.HashSet<Ent>();
		java.util.Iterator<Ent> it = times.keySet().iterator();
		while(it.hasNext())
			{
			Ent workEnt = it.next();
			java.util.ArrayList<String> workArray = times.get(workEnt);
			int ind = 0;
			for(String val : workArray)
				{
				if(!sysidMask[ind++])
					{
					if("0".equals(val))  //$NON-NLS-1$
						{
						keysToRemove.add(workEnt);
						break;
						}
					}
				}
			}

		// Keys sharing date and time but differing in duration form a group, which relies on the
		// map order placing them next to each other. If the last key of a group has "0" for any
		// unmasked file, the whole group is dropped.
		Ent[] keys = times.keySet().toArray(new Ent[0]);
		for(int i=0; i<keys.length; )
			{
			String d = keys[i].date;
			String t = keys[i].time;
			int j = i+1;
			while(j<keys.length)
				{
				if(!d.equals(keys[j].date))
					break;
				if(!t.equals(keys[j].time))
					break;
				j++;
				}
			if(j != i+1)   // interval with same date/time
				{
				java.util.List<String> ky = times.get(keys[j-1]);
				for(int k=0; k<ky.size(); k++)
					{
					if(!sysidMask[k])
						{
						if("0".equals(ky.get(k)))  //$NON-NLS-1$
							{
							for(int l=i; l<j; l++)
								keysToRemove.add(keys[l]);
							break;
							}
						}
					}
				}
			i = j;
			}


		for(Ent e : keysToRemove)
			times.remove(e);

		/*
		 * Check for more than one interval with same time.
		 * Error if more than one.
		 * Save the longest interval.
		 */
		java.util.Map<String, Integer> datesAndTimes = new java.util.HashMap<String, Integer>();
		// eh must be non-null here, since each repeated date and time is reported. For example,
		// 10:00:00 with durations 00:15:00 and 00:30:00 keeps only the 30-minute sample.
		for(Ent e : times.keySet())
			{
			Integer dur = durToMins(e.dur);
			String dateTime = e.date+e.time;
			if(!datesAndTimes.containsKey(dateTime)) {
				datesAndTimes.put(dateTime, dur);
			}
			else {
		   		eh.myError(MessageFormat.format(getLabels().getString("lipErrLoadRound"), e.date + "  " + e.time));  //$NON-NLS-1$  //$NON-NLS-2$
		   		// Save the longer of the two.
		   		if(datesAndTimes.get(dateTime).intValue() < dur.intValue())
		   			datesAndTimes.put(dateTime, dur);
			}
			}
		// Remove all but the longest at a time/date.
		it = times.keySet().iterator();
		while(it.hasNext())
			{
			Ent e = it.next();
			// A sample stays only if its duration equals the longest recorded for its date and
			// time.
			Integer dur = durToMins(e.dur);
			String dateTime = e.date+e.time;
			if(datesAndTimes.get(dateTime).intValue() != dur.intValue()) {
				it.remove();
			}
	  	 	}

	}

	/**
	 * Convert a duration string to number of minutes.
	 *
	 * @param string A duration to convert to minutes
	 * @return The duration converted to minutes
	 */
	 private static Integer durToMins(String string) {
		// Expects "HH:MM..." with two-digit fields. Seconds are ignored, so "01:30:00" gives 90.
		String hrs = string.substring(0,2);
		String mins = string.substring(3, 5);
		return Integer.parseInt(hrs)*60 + Integer.parseInt(mins);
	}

	/**
	 * Reorders a vector according to the given index mapping.
	 *
	 * @param indices The mapping of elements in the vector
	 * @param n The Node for the vector
	 * @param stringArray Scratch area
	 * @param sb Scratch area
	 */
	public static void reorderVector(int[] indices, Node n, String[] stringArray, StringBuffer sb)
	{
		// indices[k] is the position the k-th token moves to, so "a b c" with {2, 0, 1} gives "b c
		// a". stringArray must be exactly as long as the token count, because its whole length is
		// written out and unfilled slots keep earlier contents.
		StringTokenizer st = new StringTokenizer(n.getNodeValue());
		if(st.countTokens() != 1)   // else all same - no need to reorder
			{
			sb.setLength(0);
			for (int i=0; st.hasMoreElements(); )
				{
				stringArray[indices[i++]] = st.nextToken();
				}
			for(int i=0; i<stringArray.length; i++)
				sb.append(stringArray[i]).append(" ");  //$NON-NLS-1$
			sb.setLength(sb.length()-1);
			n.setNodeValue(sb.toString());
			}
	}

	/**
	 * Make sure there are no overlapping samples.  They must
	 * be sorted already.
	 *
	 * @param times The sorted sample times
	 * @param msgs Receives a message for each overlapping sample
	 * @param eh The parse error handler
	 */
	public static void checkForOverLappingTimes(java.util.TreeMap<Ent, java.util.ArrayList<String>> times
			, java.util.List<Message> msgs, CP2KParseErrorHandler eh)
	{
		// lastTime is the end, in minutes of the day, of the previous sample on the same date.
		// Only samples on one date are compared, relying on the map's ascending order. For
		// example, 10:00:00 for 00:30:00 ends at 630, so a next sample at 10:15:00 (615) is
		// reported.
		String lastDate = null;
		int lastTime = 0;
		for(Ent e : times.keySet())
			{
			if(lastDate!=null && e.date.equals(lastDate))  // second or later sample
				{
				int time=time2mins(e.time);
				if(time < lastTime) // overlap
					{
					msgs.add(new Message(Message.WARNING, MessageFormat.format(getLabels().getString("lipOverlappingTimes"), e.date, e.time)));  //$NON-NLS-1$
					}
				lastTime = time + (durToMins(e.dur));
				}
			else
				{
				lastDate = e.date;
				lastTime = time2mins(e.time) + durToMins(e.dur);
				}
			}
	}

	/**
	 * Reads "HH:MM" from the start of the string; seconds are ignored.
	 */
	private static int time2mins(String time)
		{
		int rtn = Integer.parseInt(time.substring(0, 2)) * 60;
		rtn += Integer.parseInt(time.substring(3, 5));
		return rtn;
		}

}
