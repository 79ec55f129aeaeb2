/*
 * Builds a CSV queuing report for the loaded LPAR from the CP3000 WORK segments of the CEC data.
 * process() first checks that SMF 30-4 records are loaded, then asks for an output file. It maps
 * each service class seen in those records to every WORK entry whose middle dot-separated WDESC
 * segment matches. CP time per entry is WCPUTM less scaled WIFAV and WIIPV time. These times are
 * summed by importance level, turned into q2s values per level, and written as two tables: one row
 * per interval, then one row per interval and service class.
 */
package com.ibm.cpstools.zBNA.Menu;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.Power.UtilizationFactory;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.WORK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

// Writes a CSV queuing analysis: CP time per importance level for the LPAR, and the
// RMF delay, projected delay, projected q2s and utilization per service class.
public class QAnalysis {
	/**
	 * Supplies the CEC, system and header data plus the output directory, which process() updates
	 * after a successful write.
	 */
	BNAData bd; 
	
	public QAnalysis(BNAData bd) {
		this.bd = bd; 
	}

	public void process() {
		LoadController lc = LoadController.getSingleton(); 
		
		// A null list stands for "nothing loaded", so the size check below covers both cases.
		List<Raw30Rec> rec30s = lc.hasData() ? lc.get304Recs() : null;
		
		if (rec30s == null || rec30s.size() == 0){
			JOptionPane.showMessageDialog(null, "No Data is loaded.  Load Data and try again.");
			return; 
		}

		JFileChooser jfc = new JFileChooser();
		jfc.setSelectedFile(new File(bd.getOutputDirectory() + File.separator + "*"));
		jfc.setDialogTitle("Specify File");
		
		FilesFilter saveFilter = new FilesFilter();
		saveFilter.addExtension("CSV");
		saveFilter.setDescription("CSV File");
		jfc.setFileFilter(saveFilter);
		
		int result = jfc.showSaveDialog(null);

		if (result == JFileChooser.APPROVE_OPTION) {
		
			String file = jfc.getSelectedFile().getAbsolutePath();	
			
			// Adds ".CSV" only when the last path segment has no dot, so "C:\out\q" becomes
			// "C:\out\q.CSV" while "q.txt" is kept as typed.
			int li = file.lastIndexOf(File.separator); 
			if (li != -1 ){
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1)
					file += ".CSV"; 
			}
			
			File selectedFile = new File(file); 
			boolean append = false; 
			
			if (selectedFile.exists()) {
				//Custom options 
				String[] options = new String[] {"Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(null, "File Exists. Overwrite or Append.",
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
						null, options, null);
				
				// Option indexes map to the JOptionPane constants: Overwrite is 0 (YES_OPTION),
				// Append is 1 (NO_OPTION) and Cancel is 2 (CANCEL_OPTION).
				if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) 
					return; 
				
				if (opt == JOptionPane.NO_OPTION)
					append = true; 
			}

			try (OutputStream os = new FileOutputStream(selectedFile, append)) {
				PrintWriter pw = new PrintWriter(os);
				pw.println("\"zBNA Queuing Analysis\"");
				pw.println("\"\"");
				
				String[] dts = bd.head.getDatesForGraph(0);
				String[] times = bd.head.getTimesForGraph();
				CPV durations = bd.head.getDurAsVector();
				
				// TreeSet removes duplicate class names across records and sorts them, so cpScl
				// and every array indexed by it keep one fixed order.
				Set<String> scl = new TreeSet<>(); 
				for (Raw30Rec r : rec30s)
					scl.add(r.getServClass());
				
				Set<String> cp3ksc = new TreeSet<>(); 
				for (String sc : scl)
					cp3ksc.addAll(getCP3kSC(sc));
				String[] cpScl = cp3ksc.toArray(new String[] {});
				
				MIPSAndPUs mp = new MIPSAndPUs(bd.cc, bd.cec);
				Utilization ut = UtilizationFactory.getUtilization(bd.cc, bd.cec, mp);
				
				CPV captureRatio = ut.getGcpCaptureRatio(bd.sys);
				String lparName = bd.sys.getLPARName();
				StrV cpu = new StrV(bd.cec, "CPUMODV", "CMIND");
				
				CPV allCps = ut.getCPs();
				CPV gcps = ut.getCPs(lparName);
				CPV parked = ut.getCPsParked(lparName);
				CPV[] delay = new CPV[cp3ksc.size()];
				CPV[] cpTime = new CPV[cp3ksc.size()];
				CPV[] cpTimeCR = new CPV[cp3ksc.size()];

				CPV[] imp = new CPV[cp3ksc.size()];
				int i = 0; 
				for (String cpSc : cpScl){ 
					WORK wk = getWorkFor(cpSc); 
					cpTime[i] = getCPTime(wk);
					// Dividing by the GCP capture ratio scales the measured CP time; all later
					// sums and utilizations use this scaled value.
					cpTimeCR[i] = cpTime[i].divZ(captureRatio);
					CPV nonNegW = nonNegative(wk.getVector("WDCV"));
					// Negative WDCV values are zeroed first, and the product is divided by CP time
					// times 100, the same formula getCpuDelay uses.
					delay[i] = nonNegW.mult(cpTime[i]).divZ(cpTime[i].mult(100));
					imp[i] = wk.getVector("WIMP");
					i++;
				}
				
				// Cumulative CP time of all service classes at or above each importance level
				CPV[] cpTimeImportance = new CPV[7];
				for (i = 0; i < 7; i++){
					double[] tm = new double[gcps.length()];
					
					for (int j = 0; j < cpScl.length; j++){
						for (int k = 0; k < tm.length; k++){
							if (imp[j].i(k) <= i)
								tm[k] += cpTimeCR[j].i(k); 
						}
					}
					cpTimeImportance[i] = CPV.newCPV(bd.cec, tm);
				}
				
				CPV[] q2s = new CPV[7]; 
				
				// Online engines are LPAR GCPs minus parked ones, rounded by specialRound so the
				// engine count passed to q2s is a whole number of at least 1.
				CPV engines = gcps.sub(parked); 
				CPV enginesRnd = specialRound(engines);
				
				for (i = 0; i < 7; i++){
					double[] q2sD = new double[gcps.length()]; 
					for (int j = 0; j < gcps.length(); j++){
						// The second argument is the level's CP time divided by duration times
						// engines, which is the utilization for that interval.
						q2sD[j] = CPMath.q2s((int)enginesRnd.i(j), 
								cpTimeImportance[i].divZ(durations.mult(enginesRnd)).i(j)); 
					}
					q2s[i] = CPV.newCPV(gcps, q2sD); 
				}
				
				pw.println("\"\"");
				pw.println("\"Date\",\"Time\",\"Dur\","
						+ "\"Proc\",\"AllGCPs\",\"LPARName\",\"LPAR GCPS\",\"LPAR Parked\","
						+ "\"0AbTime\",\"1AbTime\",\"2AbTime\",\"3AbTime\",\"4AbTime\",\"5AbTime\",\"6AbTime\"");
				
				for (i = 0; i < dts.length; i++){
					pw.println("\"" + dts[i] +"\",\"" + times[i] + "\",\"" +
							durations.i(i) + "\",\"" +  
							cpu.i(i) + "\",\"" + 
							allCps.i(i) + "\",\"" +
							lparName + "\",\"" + 
							gcps.i(i) + "\",\"" + 
							parked.i(i) + "\",\"" +
							cpTimeImportance[0].i(i) + "\",\"" + 
							cpTimeImportance[1].i(i) + "\",\"" + 
							cpTimeImportance[2].i(i) + "\",\"" + 
							cpTimeImportance[3].i(i) + "\",\"" + 
							cpTimeImportance[4].i(i) + "\",\"" + 
							cpTimeImportance[5].i(i) + "\",\"" + 
							cpTimeImportance[6].i(i) + "\""
							);
				}
				
				pw.println("\"\""); 
				pw.println("\"\""); 
				pw.println("\"\"");
				pw.println("\"Date\",\"Time\",\"ServCls\",\"Import\",\"RMF Delay\",\"Proj Delay\",\"Proj q2s\",\"SC Util\"");
				for (i = 0; i < dts.length; i++){
					for (int j = 0; j < delay.length; j++){
						// The importance value picks the q2s level, so it must be an integer from
						// 0 to 6, or the array index fails.
						Double q2sV =  q2s[(int)imp[j].i(i)] == null? null : q2s[(int)imp[j].i(i)].i(i); 
						Double val = null; 
						if (q2sV != null)
							val = (cpTimeImportance[(int)imp[j].i(i)].i(i) * q2sV)
									/ (durations.i(i) * enginesRnd.i(i));
						// Uses the same denominator as the projections, so with 10 seconds of CP
						// time over 60 seconds on 2 engines the result is 10 / 120.
						double scUtil = cpTimeCR[j].i(i) / (durations.i(i) * enginesRnd.i(i)); 
						pw.println("\"" + dts[i] +"\",\"" + times[i] + "\",\"" + cpScl[j] + "\"," 
							+ imp[j].i(i) + "," 
							+ (delay[j]==null? "\"null\"" : CPercent.toStringTPM(delay[j].i(i), 1)) + "," 
							+ (val==null? "null" : CPercent.toStringTPM(val, 1)) + "," 
							+ (q2sV == null? "null" :CDouble.toString(q2sV, 2)) + ","
							+ CPercent.toString(scUtil, 1) 
							);
					}		
				}
				pw.println("\"\"");
				pw.close();
				// Keeps the chosen folder as the starting point for the next save dialog.
				bd.setOutputDirectory(jfc.getCurrentDirectory().getAbsolutePath());							
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(null, 
						"File selection error\n" + e);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Values below 1 become 1, and others are rounded half up. For example, 0.4 gives 1, 2.5 gives
	 * 3 and 3.49 gives 3.
	 */
	private CPV specialRound(CPV gcps) {
		double[] vals = gcps.asDoubleA(); 
		for (int i = 0; i < vals.length; i++){
			vals[i] = vals[i] < 1? 1 : Math.round(vals[i]);
		}
		return CPV.newCPV(gcps, vals); 
	}

	/**
	 * Subtracts WIFAV and WIIPV time from WCPUTM. Each one is used only when the field exists with
	 * a positive maximum, and it is scaled by IFANF/256 or IIPNF/256 unless that factor is 256 in
	 * every interval.
	 */
	private CPV getCPTime(WORK wk) {
		CPV rtn = wk.getVector("WCPUTM"); 
		CPV factorA = null; 
		if (wk.hasField("WIFAV") && wk.getVector("WIFAV").max() > 0) {
			if (bd.cec.hasField("IFANF")) {
				CPV ifanf = bd.cec.getVector("IFANF"); 
				if (ifanf.min() != 256 || ifanf.max() != 256)
					factorA = bd.cec.getVector("IFANF").divZ(256);
			}
			CPV wifav = wk.getVector("WIFAV"); 
			// An Integer.MAX_VALUE entry in the vector is set to 0 before subtracting, so it
			// cannot drive the CP time hugely negative.
			if (wifav.max() == Integer.MAX_VALUE)
				wifav = fixMaxes(wifav);
			
			rtn = rtn.sub(factorA == null? wifav : wifav.mult(factorA)); 
		}
		CPV factorI = null; 
		if (wk.hasField("WIIPV") && wk.getVector("WIIPV").max() > 0){
			if (bd.cec.hasField("IIPNF")){
				CPV iipnf = bd.cec.getVector("IIPNF"); 
				if (iipnf.min() != 256 || iipnf.max() != 256)
					factorI = bd.cec.getVector("IIPNF").divZ(256); 
			}
			CPV wiipv = wk.getVector("WIIPV"); 
			if (wiipv.max() == Integer.MAX_VALUE)
				wiipv = fixMaxes(wiipv);
			rtn = rtn.sub(factorI == null? wiipv : wiipv.mult(factorI)); 
		}
		// Clamps negatives to 0 only when the lowest value lies between -1 and 0. A minimum of
		// -0.3 zeroes every negative entry, while a minimum of -2 leaves the vector unchanged.
		if (rtn.min() < 0 && rtn.min() > -1){
			double[] ar = rtn.asDoubleA(); 
			for (int i = 0; i < ar.length; i++){
				if (ar[i] < 0) ar[i] = 0;
			}
			rtn = CPV.newCPV(bd.cec, ar); 
		}
			
		return rtn; 
	}
	
	/**
	 * Returns the input unchanged when no entry equals Integer.MAX_VALUE; otherwise it builds a
	 * copy with those entries set to 0.
	 */
	private CPV fixMaxes(CPV value){
		if (value.max() != Integer.MAX_VALUE)
			return value; 
		double[] ar = value.asDoubleA(); 
		for (int i = 0; i < ar.length; i++)
			if (ar[i] == Integer.MAX_VALUE) 
				ar[i] = 0; 
		return CPV.newCPV(value, ar); 
	}

	/**
	 * Needs an exact WDESC match and returns the first matching WORK, or null when none matches.
	 */
	private WORK getWorkFor(String cpSc) {
		List<WORK> work = bd.cec.getSubSegmentList(WORK.class); 
		for ( WORK w : work){
			String desc = w.getText("WDESC"); 
			if (cpSc.equals(desc)) 
				return w; 
		}
		return null;
	}

	/**
	 * Matches the full WDESC exactly, unlike getWorkForServiceClass, which matches only the middle
	 * segment and adds up all matching entries.
	 */
	public CPV getCpuDelay(String servClass){
		List<WORK> ws = bd.cec.getSubSegmentList(WORK.class); 
		
		for (WORK w : ws){
			String desc = w.getText("WDESC"); 
			if (servClass.equals(desc)) {
				
				CPV cpTime = w.getVector("WCPUTM"); 
				CPV wdcv = w.getVector("WDCV"); 
				CPV nonNegW = nonNegative(wdcv); 
				
				CPV cpuDelay = nonNegW.mult(cpTime);
				
				return cpuDelay.divZ(cpTime.mult(100)); 
			}
		}
		return null; 
	}

	private Collection<? extends String> getCP3kSC(String sc) {
		List<String> rtn = new ArrayList<>(); 
		List<WORK> work = bd.cec.getSubSegmentList(WORK.class); 
		for ( WORK w : work){
			String desc = w.getText("WDESC"); 
			// Keeps the text between the first and second dots, so "A.B.C" yields "B". With no dot
			// at all, indexOf gives -1 and the whole description is compared.
			int i = desc.indexOf(".");
			desc = desc.substring(i + 1); 
			i = desc.indexOf("."); 
			if (i != -1)
				desc = desc.substring(0, i); 
			if (sc.equals(desc)) 
				rtn.add(w.getText("WDESC"));
		}
		return rtn; 
	}

	public CPV getWorkForServiceClass(String servClass){
		CPV cpuDelay = CPV.newCPV(bd.cec); 
		CPV cpuTime = CPV.newCPV(bd.cec); 
		List<WORK> ws = bd.cec.getSubSegmentList(WORK.class); 
		
		for (WORK w : ws){
			String desc = w.getText("WDESC"); 
			int i = desc.indexOf(".");
			desc = desc.substring(i + 1); 
			i = desc.indexOf("."); 
			if (i != -1)
				desc = desc.substring(0, i); 

			if (servClass.equals(desc)) {
				CPV cpTime = w.getVector("WCPUTM"); 
				CPV wdcv = w.getVector("WDCV"); 
				CPV nonNegW = nonNegative(wdcv); 
				cpuDelay = cpuDelay.add(nonNegW.mult(cpTime)); 
				cpuTime = cpuTime.add(cpTime); 
			}
		}
		// Returns null when no matching entry has any CP time, rather than a delay built from zero
		// divided by zero.
		if (cpuTime.max() == 0) 
			return null; 
		return cpuDelay.divZ(cpuTime.mult(100)); 
	}

	/**
	 * Returns the same vector when nothing is negative; otherwise it returns a new vector with
	 * negatives set to 0.
	 */
	private CPV nonNegative(CPV wdcv) {
		if (wdcv.min() >= 0) 
			return wdcv; 
		double[] ar = wdcv.asDoubleA(); 
		for (int i = 0; i < ar.length; i++){
			if (ar[i] < 0) ar[i] = 0; 
		}
		return CPV.newCPV(wdcv, ar); 
	}

	
}
