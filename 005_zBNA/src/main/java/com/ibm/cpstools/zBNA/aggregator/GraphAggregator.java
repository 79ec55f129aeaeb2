/*
 * Lets the user pick several exported graph CSV files, merges their rows by graph type and CEC
 * serial, and then opens one combined chart for each type and serial. aggregate runs a file
 * chooser and calls parseCSV for each file. parseCSV splits lines with tokenize and
 * removeQuotesAndTrim, works out the graph type from the title line, and folds the data rows into
 * nested maps held in fields. Those fields are shared by all files and the methods shown only add
 * to them, so values from several LPARs land under the same timestamp. getAggChart, getAggStart
 * and getAggEnd read that state and so must run after aggregate; getAggChart starts one background
 * thread per chart through showGraph.
 */
package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**This class takes the CSV Files selected by the user and aggregates them into a map per graph type and CEC serial.
 * It then creates a chart for each and opens the chart window for viewing. 
 */
public class GraphAggregator {
	/**
	 * Owner window for every dialog and for the wait window, and the source of the charts'
	 * graphics configuration.
	 */
	JFrame parent;
	/**
	 * Supplies and receives the output directory, and provides the objects handed to each chart
	 * constructor.
	 */
	BNAData bnaData;

	/**
	 * Files picked in the last approved chooser dialog; null until then.
	 */
	File[] files = null;
	HashMap <Integer, String> csvTitleMatch = new HashMap <Integer, String>();
	/**
	 * Value-column labels per graph type, in first-seen order. parseCSV uses a label's position in
	 * this list to key the i-th value column of any later file, so files of one type must list
	 * their columns in the same order.
	 */
	HashMap <Integer, ArrayList<String>> allLabels = new HashMap <Integer, ArrayList<String>>();
	/**
	 * Maps graph type to CEC serial to the SYSIDs seen for that serial; used to spot a SYSID that
	 * appears twice for one serial.
	 */
	HashMap <Integer, HashMap<String, List<String>>> allLPARS = new HashMap <Integer, HashMap<String, List<String>>>();
	/**
	 * Serial map of the graph type being parsed. It is the same object stored in allData for that
	 * type, so writes through it update allData directly.
	 */
	HashMap <String, HashMap<LocalDateTime, HashMap<String, Float>>> cecSerialMap = new HashMap<String, HashMap<LocalDateTime, HashMap<String, Float>>>(); 
	/**
	 * Timestamp map of the serial being parsed, fetched from cecSerialMap before each data row.
	 */
	HashMap <LocalDateTime, HashMap<String, Float>> data = new HashMap <LocalDateTime, HashMap<String, Float>> ();
	/**
	 * Maps graph type to serial to timestamp to series key to value; getAggChart walks its keys.
	 * The series key depends on the type: a SYSID, a column label, or a SYSID joined with a label.
	 */
	HashMap <Integer, HashMap <String, HashMap<LocalDateTime, HashMap<String, Float>>>> allData = new HashMap <Integer, HashMap <String, HashMap<LocalDateTime, HashMap<String, Float>>>> ();
	/**
	 * Earliest and latest row timestamps seen per graph type, across all files.
	 */
	Map<Integer, LocalDateTime> start = new HashMap<Integer, LocalDateTime>();
	Map<Integer, LocalDateTime> end = new HashMap<Integer, LocalDateTime>();
	/**
	 * Notes per graph type, one line appended per file; each type's notes are shown in their own
	 * dialog after parsing.
	 */
	Map<Integer, String> parseMsg = new HashMap<Integer, String>();
	Map<Integer, Map<String, String>> timeMsg = new HashMap<Integer, Map<String, String>>();
	/**
	 * Names of files that had no serial line, each ending in a newline; all are listed in one
	 * dialog after parsing.
	 */
	List<String> noSerialList = new ArrayList<String>();
	/**
	 * Maps serial to the machine string parsed from the sort estimate titles. Every file of one
	 * serial must agree, and getAggChart passes the value on to the sort charts.
	 */
	Map<String, String> targetMachMap = new HashMap<String, String>();
	/**
	 * Finds the machine string in the title line of the sort estimate graphs; the same pattern is
	 * embedded in those titles.
	 */
	Pattern machP = Pattern.compile("z1[5-9]");

	/**
	 * @param parent parent JFrame for the dialogs
	 * @param bnaData BNAData object for this part
	 */
	public GraphAggregator(JFrame parent, BNAData bnaData) {
		super();
		this.parent = parent;
		this.bnaData = bnaData;
	}
/**
 * Main function that will validate the CSV files selected by the User and then have them parsed. 
 */
	public int aggregate(){
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		// Preselecting "*" inside the stored output directory moves the chooser to that directory,
		// so it opens there and not in the working directory.
		chooser.setSelectedFile( new File( bnaData.getOutputDirectory() + File.separator + "*" ) );
		chooser.setDialogTitle("Specify CSV File(s)");
        // Restricts the listing to the CSV extension through FilesFilter, and lets several files
        // be picked at once.
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV Files");
        chooser.setFileFilter( filter );
        chooser.setMultiSelectionEnabled(true);

        int result = chooser.showOpenDialog( parent );
		if (result == JFileChooser.APPROVE_OPTION)
		{		
			files = chooser.getSelectedFiles();
			// Approving with nothing selected gives an empty array, reported as NO_FILES_SELECTED
			// before any state changes.
			if (files.length == 0) {
				return NO_FILES_SELECTED;
			}
					
			// Files are parsed in selection order. A negative code only shows a dialog for that
			// file and the loop goes on, so one rejected file does not stop the others; codes with
			// no case here are passed over silently. An exception thrown from parseCSV ends the
			// whole call, and rows merged before it stay in the maps.
			for (int i = 0; i < files.length; i++) {
				int rc = parseCSV(files[i]);
				if (rc < 0) {
					switch (rc) {
						case MACHTYPE_MISMATCH:
							JOptionPane.showMessageDialog(parent, MACHTYPE_MISMATCH_MSG + "\n for " + files[i].getPath(), "IBM zBNA Graph Aggregator", JOptionPane.ERROR_MESSAGE, null);
							break; //MACHTYPE_MISMATCH
						case INVALID_DATE_FORMAT:
							JOptionPane.showMessageDialog(parent, INVALID_DATE_MSG + "\n for " + files[i].getPath(), "IBM zBNA Graph Aggregator", JOptionPane.ERROR_MESSAGE, null);
							break; //INVALID_DATE_FORMAT
						case GRAPH_TYPE_NOT_SUPPORTED:
							JOptionPane.showMessageDialog(parent, NOT_SUPPORTED_MSG + "\n for " + files[i].getPath(), "IBM zBNA Graph Aggregator", JOptionPane.ERROR_MESSAGE, null);
							break; //GRAPH_TYPE_NOT_SUPPORTED
						case CSV_FORMAT_ERROR:
							JOptionPane.showMessageDialog(parent, FORMAT_ERROR_MSG + "\n for " + files[i].getPath(), "IBM zBNA Graph Aggregator", JOptionPane.ERROR_MESSAGE, null);					
							break; //CSV_FORMAT_ERROR
						default:
					}// end of switch(rc)
				}//end of if (rc < 0)

			}
			// The directory the user browsed to becomes the new output directory, so the next
			// chooser opens there.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
			// One dialog per graph type that collected notes, such as the old-version note for
			// files without time filter data.
			for (int type : parseMsg.keySet()) {
				JOptionPane.showMessageDialog(parent, parseMsg.get(type));				
			}
			for (int type : timeMsg.keySet()) {	
				// Copying the per-file texts into a set counts the distinct values. Two files with
				// "08:00-17:00" and one with "00:00-23:59" give a set of two, so the file-by-file
				// list is shown; if all texts are equal the set holds one and no dialog appears.
				Set <String> mapValues = new HashSet<String>(timeMsg.get(type).values());
				if (mapValues.size() > 1) {
					StringBuilder msg = new StringBuilder();
					msg.append("Please Note:\n\n");
					for (String name : timeMsg.get(type).keySet()) {
						msg.append(name+" - "+timeMsg.get(type).get(name)+"\n");
					}
					JOptionPane.showMessageDialog(parent, msg.toString());
				}
			}
			if(noSerialList.size() > 0) {
				// The list's toString is stripped of its brackets and ", " separators; each entry
				// already ends in a newline, so the names appear one per line.
				JOptionPane.showMessageDialog(parent, CEC_FORMAT_MSG + "\n" + noSerialList.toString().replace(", ", "").replace("[", "").replace("]", ""));
			}
		}//end of if (result == approved option) code
		else {
			return USER_CANCELED;
		}
		// SUCCESS is returned whenever the chooser was approved with at least one file, even if
		// some files were rejected.
		return SUCCESS;
	}

	/** parseCSV parses a CSV file selected by the User for aggregation and matches the column labels of files 
	 * that will be aggregated together. SYSID, date/time and graph column labels are parsed and stored into their respective hashmaps.
	 * Graph data is stored as a hashmap of hashmaps.
	 * 
	 * @param csvFile the CSV file to parse
	 * @return SUCCESS, or a negative error code if the file could not be used
	 */
	private int parseCSV(File csvFile) {
		System.out.println("parsing a file: "+csvFile.getPath());
		int graphType = -1;
		String buf; 
		//if the user chose a file, parse it and add it to the graph map
		String sysid = "";
		// Either 0 or 1, and added to every column index, so a leading SYS ID column shifts the
		// five date/time fields and the value columns one place to the right.
		int hasSYSIDColumn = 0;
		String serial = "";
		String toMatch = "";
		boolean newCSVFormat = false;
		int line = 0;
		boolean hasCECSerial = false;
		String targetMach = "";
		// try-with-resources closes the reader on every return path, including the early error
		// returns.
		try(BufferedReader indata = new BufferedReader(new FileReader(csvFile)))
		{

			
			while((buf = indata.readLine())!=null) {
				// A line starting with the control character U+001A ends reading, as an
				// end-of-file marker.
				if (buf.length() != 0 && buf.charAt(0) == '\u001a')
					break;
				//increment counter for which line of the file you are on
				line++;
				// Blank lines, a lone pair of quotes and lines starting with a quoted asterisk
				// carry no data.
				if (buf.trim().length() == 0 || "\"\"".equals(buf.trim()) || buf.trim().startsWith("\"*")) {
					//an empty third line means the CSV has no time filter data
					if (line == 3)
						parseMsg.put(graphType, (parseMsg.get(graphType) == null ? "" : parseMsg.get(graphType)) + "No Time Filter data; old CSV version\n");
					continue;
				}
				//match title to allowed graphs & store column headers
				String[] prods = tokenize(buf, ',');
				prods = removeQuotesAndTrim(prods);
				if (line == 1) {
					// A first field such as "X for SYSID: SYSA" gives toMatch "X for SYSID" and
					// sysid "SYSA"; a first field with no colon rejects the file.
					int index = prods[0].indexOf(':');
					if (index < 0)
						return CSV_FORMAT_ERROR;
					toMatch = prods[0].substring(0, index);
					sysid = prods[0].substring(index + 1).trim();
					// Titles are compared exactly. Some types accept two wordings, and the three
					// sort estimate titles use matches, so any digit from 5 to 9 in the machine
					// string is accepted.
					if (toMatch.equals("zBNA zEDC Card Estimate Graph for SYSID")) {
						graphType = EDC_CARDS;
					} else if (toMatch.equals("zBNA zEDC CPU Time Savings Estimate Graph for SYSID")) {
						graphType = EDC_CPU_SEC;
					} else if (toMatch.equals("zBNA zEDC MIPS Savings Estimate Graph for SYSID")) {
						graphType = EDC_MIPS;
					} else if (toMatch.equals("zBNA zEDC MSU Savings Estimate Graph for SYSID")) {
						graphType = EDC_MSU;
					} else if (toMatch.equals("zBNA zEDC I/O Count Savings Estimate Graph for SYSID")) {
						graphType = EDC_IO_CNT;
					} else if (toMatch.equals("zBNA Gigabytes per Hour Graph for SYSID")) {
						graphType = EDC_GB_HR;
					} else if (toMatch.equals("All zEDC usage for SYSID")) {
						graphType = EDC_ANALYSIS;
					} else if (toMatch.equals("zBNA Data Set Encryption CPU Time Estimate Graph for SYSID")) {
						graphType = DS_TYPE1;
					} else if (toMatch.equals("zBNA Data Set Encryption MIPS Estimate Graph for SYSID")) {
						graphType = DS_TYPE2;
					} else if (toMatch.equals("zBNA Data Set Encryption MSU Estimate Graph for SYSID")) {
						graphType = DS_TYPE3;
					} else if (toMatch.equals("zBNA Data Set Encryption DASD I/O Estimate Graph for SYSID")) {
						graphType = DS_TYPE4;
					} else if (toMatch.equals("zBNA Data Set Encryption IO Rate Graph for SYSID")) {
						graphType = DS_TYPE5;
					} else if (toMatch.equals("zBNA Estimated Data Set Encryption CPU Cost w/ Compression Graph for SYSID")) {
						graphType = DS_TYPE6;
					} else if (toMatch.equals("zBNA Estimated Data Set Encryption MIPS w/ Compression Graph for SYSID")) {
						graphType = DS_TYPE7;
					} else if (toMatch.equals("zBNA Estimated Data Set Encryption MSU w/ Compression Graph for SYSID")) {
						graphType = DS_TYPE8;
					} else if (toMatch.equals("zBNA CF Encryption CPU Time Estimate Graph for SYSID")) {
						graphType = CF_TYPE1;
					} else if (toMatch.equals("zBNA CF Encryption MIPS Estimate Graph for SYSID")) {
						graphType = CF_TYPE2;
					} else if (toMatch.equals("zBNA CF Encryption MSU Estimate Graph for SYSID")) {
						graphType = CF_TYPE3;
					} else if (toMatch.equals("zBNA CF Encryption I/O GB Estimate Graph for SYSID") || toMatch.equals("zBNA CF Encryption Data Transfer in GB Estimate Graph for SYSID")) {
						graphType = CF_TYPE4;
					} else if (toMatch.equals("zBNA EDC + Data Set Encryption CPU Time Estimate Graph for SYSID")) {
						graphType = EDC_DS_TYPE1;
					} else if (toMatch.equals("zBNA EDC + Data Set Encryption MIPS Estimate Graph for SYSID")) {
						graphType = EDC_DS_TYPE2;
					} else if (toMatch.equals("zBNA EDC + Data Set Encryption MSU Estimate Graph for SYSID")) {
						graphType = EDC_DS_TYPE3;
					} else if (toMatch.equals("zBNA zHyperLink I/O Rate Graph for SYSID") || toMatch.equals("zBNA zHyperLink(TM) I/O Rate Graph for SYSID")) {
						graphType = HL_TYPE1;
					} else if (toMatch.equals("zBNA zHyperLink Average Response Time Graph for SYSID") || toMatch.equals("zBNA zHyperLink(TM) Average Response Time Graph for SYSID")) {
						graphType = HL_TYPE2;
					} else if (toMatch.equals("zBNA zHyperLink Re-Dispatch plus Average Response Time Graph for SYSID") || toMatch.equals("zBNA zHyperLink(TM) Re-Dispatch plus Average Response Time Graph for SYSID")) {
						graphType = HL_TYPE3;
					} else if (toMatch.equals("zBNA zHyperLink(TM) Intensity Graph for SYSID")) {
						graphType = HL_TYPE4;
					} else if (toMatch.equals("zBNA Data Set DASD IO GB/Hr Graph for SYSID")) {
						graphType = TOPDS_TYPE2;
					} else if (toMatch.equals("zBNA Data Set IO Rate Graph for SYSID")) {
						graphType = TOPDS_TYPE1;
					} else if (toMatch.equals("zBNA Total Sorts analysis for SYSID")) {
						graphType = SORT_TYPE1;
					} else if (toMatch.equals("zBNA Total GB Sorted analysis for SYSID")) {
						graphType = SORT_TYPE2;
					} else if (toMatch.matches("zBNA Estimated Z Sort on z1[5-9] Elapsed Time Savings for SYSID")) {
						graphType = SORT_TYPE3;
					} else if (toMatch.matches("zBNA Estimated Z Sort on z1[5-9] MIPS Savings for SYSID")) {
						graphType = SORT_TYPE4;
					} else if (toMatch.matches("zBNA Estimated Z Sort on z1[5-9] MSU Savings for SYSID")) {
						graphType = SORT_TYPE5;
					} else if (toMatch.equals("Total Job Initiator Time in MIPS for SYSID")) {
						graphType = BATCH_TYPE1;
					} else if (toMatch.equals("Total IIPCP Time in MIPS for SYSID")) {
						graphType = BATCH_TYPE2;
					} else {
						return GRAPH_TYPE_NOT_SUPPORTED; //if graph cannot be recognized, return an error code
					}
					//end of match CSV title to graph
					csvTitleMatch.put(graphType, toMatch);
					// For the sort estimates the machine string is taken from the raw title line.
					// If none is found a fixed default is used, and that default still takes part
					// in the per-serial consistency check.
					if (graphType == SORT_TYPE3 || graphType == SORT_TYPE4 || graphType == SORT_TYPE5) {
						Matcher m = machP.matcher(buf);
						boolean machPresent = m.find();
						if (machPresent)
							targetMach = m.group();
						else
							targetMach = "z15";
					}
					//Add LPAR to list of LPARs used in this graph
					if (allLPARS.get(graphType) == null)
						allLPARS.put(graphType, new HashMap<String, List<String>>());
					if (allData.get(graphType) == null)					
						allData.put(graphType, new HashMap <String, HashMap<LocalDateTime, HashMap<String, Float>>>());
					// From here on cecSerialMap points at this type's serial map inside allData.
					cecSerialMap = allData.get(graphType);
					if (timeMsg.get(graphType) == null) {
						timeMsg.put(graphType, new HashMap <String, String> ());
					}
					continue;
				}
				else {
					if (line == 2) {
						continue;
					} else if (line == 3) {
						if (buf.length() > 0)
							timeMsg.get(graphType).put(csvFile.getPath().substring(csvFile.getPath().lastIndexOf("\\")+1), buf.substring(1, buf.length()-1));
						continue;
					} else if (line == 4  || (line == 5 && newCSVFormat) || (line == 6 && hasCECSerial)) {
						if (buf.startsWith("zBNA Version")) {
							newCSVFormat = true;
							continue;
						}
						// Serial line: the value after the colon with quotes removed; its
						// timestamp map is created the first time the serial is seen.
						if (buf.startsWith("\"Serial#")) {
							hasCECSerial = true;
							serial =  buf.substring(buf.indexOf(':')+1).trim().replace("\"", "");
							System.out.println("Found CEC Serial! " + serial);
							if (cecSerialMap.get(serial) == null)
								cecSerialMap.put(serial, new HashMap<LocalDateTime, HashMap<String, Float>>());
							//Add LPAR to list of LPARs used in this graph
							if (allLPARS.get(graphType).get(serial) == null) {
								allLPARS.get(graphType).put(serial, new ArrayList<String>());
								allLPARS.get(graphType).get(serial).add(sysid);
							}//a duplicate sysid only triggers a warning
							else if (allLPARS.get(graphType).get(serial).contains(sysid)) {
								JOptionPane.showMessageDialog(parent, DUPLICATE_SYS_MSG + "\n for " + csvFile.getPath(), "zBNA Graph Aggregator", JOptionPane.INFORMATION_MESSAGE, null);
							} else {
								allLPARS.get(graphType).get(serial).add(sysid);	
							}
							// A serial keeps the machine string of its first sort file. A later
							// file of that serial with a different string is rejected with
							// MACHTYPE_MISMATCH, after its SYSID has already been registered
							// above.
							if (graphType == SORT_TYPE3 || graphType == SORT_TYPE4 || graphType == SORT_TYPE5) {
								//the target machine type has to be the same for every file of a CEC
								if (targetMachMap.containsKey(serial) && !targetMachMap.get(serial).equals(targetMach)) {
									return MACHTYPE_MISMATCH;
								} else {
									targetMachMap.put(serial, targetMach);
								}
								
							}
								
							continue;
						}
						else {
							// A column header reached without a serial line puts the rows under
							// the empty serial, which is shared by every such file of this type,
							// and adds the file to noSerialList.
							if (!hasCECSerial) {
								serial = ""; //have to put something in here for the graph to work. we dont have serial so just leave it blank.
								if (cecSerialMap.get(serial) == null)
									cecSerialMap.put(serial, new HashMap<LocalDateTime, HashMap<String, Float>>());
								//Add LPAR to list of LPARs used in this graph
								if (allLPARS.get(graphType).get(serial) == null) {
									allLPARS.get(graphType).put(serial, new ArrayList<String>());
									allLPARS.get(graphType).get(serial).add(sysid);
								}//a duplicate sysid only triggers a warning
								else if (allLPARS.get(graphType).get(serial).contains(sysid)) {
									JOptionPane.showMessageDialog(parent, DUPLICATE_SYS_MSG + "\n for " + csvFile.getPath(), "zBNA Graph Aggregator", JOptionPane.INFORMATION_MESSAGE, null);
								} else {
									allLPARS.get(graphType).get(serial).add(sysid);	
								}
								noSerialList.add(csvFile.getPath().substring(csvFile.getPath().lastIndexOf("\\")+1) + "\n");
							}
							// A header starting with a quoted SYS ID marks an extra leading
							// column, which shifts every index used below.
							if (buf.startsWith("\"SYS ID")) {
								hasSYSIDColumn = 1;
							}
							// Columns after the five date/time fields, and after any SYS ID
							// column, are value labels, appended when new. A header with a SYS ID
							// column, five date/time columns and labels A and B has 8 fields, so
							// the loop runs 8-5-1=2 times and adds A and B.
							for (int i = 0; i < (prods.length-5-hasSYSIDColumn); i++) {
								//for each column header, if it is not already in allLabels add to allLabels
								if (allLabels.get(graphType) == null)
									allLabels.put(graphType, new ArrayList<String>());
								if (!allLabels.get(graphType).contains(prods[i+5+hasSYSIDColumn])) {
									allLabels.get(graphType).add(prods[i+5+hasSYSIDColumn]);
								}
							}
							continue;
						}
					}
				}//end of else of if (line == 1)

				
				// Data row: fetches the timestamp map of the serial read in the header.
				data = cecSerialMap.get(serial);
				// The five date/time fields are joined without separators and parsed with
				// BNAData.reverserFmt. If they do not match, DateTimeParseException makes the
				// method return INVALID_DATE_FORMAT.
				String toReverse = prods[0+hasSYSIDColumn]+prods[1+hasSYSIDColumn]+prods[2+hasSYSIDColumn]+prods[3+hasSYSIDColumn]+prods[4+hasSYSIDColumn];
				LocalDateTime ldt =  LocalDateTime.parse(toReverse, BNAData.reverserFmt);
				// Widens the type's overall start/end range across all files.
				if (start.get(graphType) == null || start.get(graphType).isAfter(ldt)) {
					start.put(graphType, ldt);
				}
				if (end.get(graphType) == null || end.get(graphType).isBefore(ldt)) {
					end.put(graphType, ldt);						
				}
				// An existing map for this timestamp is reused, so rows from several files at the
				// same time land in one map.
				HashMap<String, Float> map = new HashMap <String, Float> ();
				Float value = 0F;
				if (data.containsKey(ldt)) {
					map = data.get(ldt);
				}
				//run through each graph's datapoint type and add allow multiple SYSIDs to be added to the graph
				switch (graphType) {
					//for graphs with just a single column
					case BATCH_TYPE1:
					case BATCH_TYPE2:
					case SORT_TYPE3:
					case SORT_TYPE4:
					case SORT_TYPE5:
						value = Float.parseFloat(prods[5+hasSYSIDColumn]);
						map.put(sysid, value);
						data.put(ldt, map);
						cecSerialMap.put(serial, data);
						break;
					case DS_TYPE2:
					case DS_TYPE3:
					case CF_TYPE2:
					case CF_TYPE3:
						value = Float.parseFloat(prods[5+hasSYSIDColumn]);
						map.put(sysid, value);
						data.put(ldt, map);
						cecSerialMap.put(serial, data);
						break;
					//for graphs where we use all of the input columns but collapse them all into a single value
					case DS_TYPE1:
					case CF_TYPE1:
					case HL_TYPE4:
					case EDC_CARDS:
					case EDC_CPU_SEC:
					case EDC_MIPS:
					case EDC_MSU:
					case EDC_IO_CNT:
						for (int i = 0; i < (prods.length-5-hasSYSIDColumn); i++) {
							value = value.floatValue() + Float.parseFloat(prods[i+5+hasSYSIDColumn]);
						}
						map.put(sysid, value);
						data.put(ldt, map);
						cecSerialMap.put(serial, data);
						break;
					//for graphs where we use all of the input columns and aggregate separately
					case DS_TYPE4:
					case DS_TYPE5:
					case TOPDS_TYPE1:
					case TOPDS_TYPE2:
					case SORT_TYPE1:
					case SORT_TYPE2:
					case HL_TYPE1:
					case EDC_GB_HR:
					case EDC_ANALYSIS:
						for (int i = 0; i < (prods.length-5-hasSYSIDColumn); i++) {
							value = Float.parseFloat(prods[i+5+hasSYSIDColumn]);
							map.put(allLabels.get(graphType).get(i), value.floatValue() + (map.get(allLabels.get(graphType).get(i)) == null ? 0f : map.get(allLabels.get(graphType).get(i))));
						}
						data.put(ldt, map);
						cecSerialMap.put(serial, data);
						break;
					// Keys join the SYSID and the label, so each system keeps its own series per
					// column; repeats of the same key at one timestamp are summed.
					case EDC_DS_TYPE1:
					case EDC_DS_TYPE2:
					case EDC_DS_TYPE3:
					case DS_TYPE6:
					case DS_TYPE7:
					case DS_TYPE8:
					case HL_TYPE2:
					case HL_TYPE3:
						for (int i = 0; i < (prods.length-5-hasSYSIDColumn); i++) {
							value = Float.parseFloat(prods[i+5+hasSYSIDColumn]);
							map.put(sysid+allLabels.get(graphType).get(i), value.floatValue() + (map.get(sysid+allLabels.get(graphType).get(i)) == null ? 0F : map.get(sysid+allLabels.get(graphType).get(i))));
						}
						data.put(ldt, map);
						cecSerialMap.put(serial, data);
						break;
					// Only the second value column is used, stored as one value per SYSID.
					case CF_TYPE4:
						value = Float.parseFloat(prods[6+hasSYSIDColumn]);
						map.put(sysid, value);
						data.put(ldt, map);
						cecSerialMap.put(serial, data);
						break;
					default:
						continue;
				}
			}//end of looping through buffer, done with this line

		}
		catch (IOException ioe) {
			// I/O and number errors are wrapped in BNALogicException and end aggregate; a bad date
			// only rejects this file. In both cases, rows merged before the failing line stay in
			// the maps.
			throw new BNALogicException(ioe);
		}
		catch (DateTimeParseException dtpe) {
			return INVALID_DATE_FORMAT;
		} catch (NumberFormatException nfe) {
			throw new BNALogicException(nfe);
		}
		
		// Stores the current serial map under the type; for a recognised file this is the object
		// already there.
		allData.put(graphType, cecSerialMap);
		return SUCCESS;

	}
	
	/**
	 * Splits on the separator except inside double quotes, and keeps the quote characters in the
	 * tokens. For "a,b",c the comma inside the quotes is passed over, the comma after the closing
	 * quote cuts the first token at lastCut 0, and the last character c closes the second token
	 * from lastCut onward. A single final separator ends the last token without adding an empty
	 * one.
	 */
	private String[] tokenize (String buf, char separator) {
		List <String> tokens = new ArrayList <String>();
		int lastCut = 0;
	    boolean inQuotes = false;
	    char thisChar;
	    boolean endOfLine;
		for (int i = 0; i < buf.length(); i++) {
			thisChar = buf.charAt(i);
			if (thisChar == '"') {
				inQuotes = !inQuotes;
			}
			// The last character closes the final token unless it is itself the separator, which
			// the next branch handles.
			endOfLine = ((i == buf.length() - 1) ? true : false);
			//if this is the last character on the line, or needs to be cut, cut it!
		    if ( endOfLine == true && thisChar != separator) {
	    		tokens.add(buf.substring(lastCut));
	    	} else if (thisChar == separator && !inQuotes) {
	    		tokens.add(buf.substring(lastCut, i));
		    	lastCut = i + 1;
	    	}
		}
		return tokens.toArray(new String[0]);
	}
	
	/**
	 * Works in place: trims each field and removes one pair of surrounding quotes when the field
	 * is longer than one character, so a lone quote stays. It expects at least one element.
	 */
	private String[] removeQuotesAndTrim(String[] prod) {
		for (int i = 0; i < prod.length; i++) {
			prod[i] = prod[i].trim();
			if (prod[i].length() > 1 && prod[i].charAt(0) == '"' && prod[i].charAt(prod[i].length()-1) == '"') {
				prod[i] = prod[i].substring(1, prod[i].length()-1);
			}
		}
		//if the last element is empty and there is no label, remove that element (this happens when the file has a trailing space/tab or comma)
		if ("".equals(prod[prod.length-1])) {
			String[] rtn = new String[prod.length-1];
			for (int i = 0; i < rtn.length; i++) {
				rtn[i] = prod[i];
			}
			return rtn;
		}
		//return the original array
		return prod;
	}
	
	/**Opens an aggregated graph for every parsed graph type and CEC serial.
	 */
	public void getAggChart( ) {
		
		for (int graphType : allData.keySet()) {
			switch (graphType) {
			case EDC_CARDS:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1001", "Multiple System Graph", serial);
				}
				break;
			case EDC_CPU_SEC:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1002", "Multiple System Graph", serial);
				}
				break;
			case EDC_MIPS:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1003", "Multiple System Graph", serial);
				}
				break;
			case EDC_MSU:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1004", "Multiple System Graph", serial);
				}
				break;
			case EDC_IO_CNT:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1005", "Multiple System Graph", serial);
				}
				break;
			case EDC_GB_HR:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1006", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1001", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1002", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE3:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1003", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE4:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1004", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE5:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1005", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE6:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1006", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE7:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1007", "Multiple System Graph", serial);
				}
				break;
			case DS_TYPE8:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGDSE1008", "Multiple System Graph", serial);
				}
				break;
			case CF_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGCFE1001", "Multiple System Graph", serial);
				}
				break;
			case CF_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGCFE1002", "Multiple System Graph", serial);
				}
				break;
			case CF_TYPE3:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGCFE1003", "Multiple System Graph", serial);
				}
				break;
			case CF_TYPE4:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGCFE1004", "Multiple System Graph", serial);
				}
				break;
			case EDC_DS_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDCE1001", "Multiple System Graph", serial);
				}
				break;
			case EDC_DS_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDCE1002", "Multiple System Graph", serial);
				}
				break;
			case EDC_DS_TYPE3:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDCE1003", "Multiple System Graph", serial);
				}
				break;
			case HL_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGZHL1001", "Multiple System Graph", serial);
				}
				break;
			case HL_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGZHL1002", "Multiple System Graph", serial);
				}
				break;
			case HL_TYPE3:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGZHL1003", "Multiple System Graph", serial);
				}
				break;
			case HL_TYPE4:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGZHL1004", "Multiple System Graph", serial);
				}
				break;
			case EDC_ANALYSIS:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGEDC1009", "Multiple System Graph", serial);
				}
				break;
			case TOPDS_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGTOPDS1001", "Multiple System Graph", serial);
				}
				break;
			case TOPDS_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGTOPDS1002", "Multiple System Graph", serial);
				}
				break;
			case SORT_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGSORT1002", "Multiple System Graph", serial);
				}
				break;
			case SORT_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGSORT1003", "Multiple System Graph", serial);
				}
				break;
			case SORT_TYPE3:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGSORT1004", "Multiple System Graph", serial, targetMachMap.get(serial));
				}				
				break;
			case SORT_TYPE4:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGSORT1005", "Multiple System Graph", serial, targetMachMap.get(serial));
				}				
				break;
			case SORT_TYPE5:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGSORT1006", "Multiple System Graph", serial, targetMachMap.get(serial));
				}				
				break;
			case BATCH_TYPE1:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGBATCH1008", "Multiple System Graph", serial);
				}	
				break;
			case BATCH_TYPE2:
				for (String serial : allData.get(graphType).keySet()) {
					showGraph("com.ibm.cpstools.zBNA.aggregator.AGGBATCH1017", "Multiple System Graph", serial);
				}
				break;
			}
		}
	}

	/**
	 * Builds one chart on a new minimum-priority thread. It finds the class by name, calls its
	 * public constructor with bnaData.cc, the graph name and the serial, then invokes its public
	 * display(String) with a prefix naming the CPC and Multiple LPARs. A wait window is shown
	 * meanwhile and hidden in finally on every path. Exceptions inside the thread are either
	 * printed or rethrown wrapped in CP2KLogicException, and none reach the caller.
	 */
	private void showGraph(final String className, final String graphName, final String cecSerial) {

		Runnable r = new Runnable() {
			final public void run() {
				final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");

				bnaData.cc.setGraphParm( parent );

				final Object[] constParm = new Object[3];
				constParm[0] = bnaData.cc;
				constParm[1] = graphName;
				constParm[2] = cecSerial;

				final Class[] constClassParm = new Class[3];
				constClassParm[0] = Object.class;
				constClassParm[1] = String.class;
				constClassParm[2] = String.class;

				WaitWindow ww = new WaitWindow( labels.getString("gslBuilding"), parent.getGraphicsConfiguration(), true );
				ww.wwShow();

				try {
					// getConstructor matches declared parameter types exactly, so the chart class
					// needs a public constructor declared as (Object, String, String).
					Object o = Class.forName(className).getConstructor(constClassParm).newInstance(constParm);

					String cecID = null;
					// If looking up CECID through bnaData.cec throws NullPointerException, the
					// serial is used as the CPC label instead; that serial is empty for files
					// without a serial line.
					try {
						cecID = bnaData.cec.getText("CECID");
					} catch (NullPointerException npe) {
						cecID = cecSerial;
					}
					String indexPrefix = "zBNA (CPC=" + cecID + ")(LPAR=Multiple) ";
					Method m = o.getClass().getMethod("display", String.class);
					// The parent's graphics configuration is passed on just before display is
					// invoked.
					bnaData.cc.setGraphicsConfiguration(parent.getGraphicsConfiguration());
					m.invoke(o, indexPrefix );
				} catch (NoSuchMethodException  nsme) {
					nsme.printStackTrace();
					throw new CP2KLogicException(nsme);
				} catch (IllegalAccessException iae) {
					throw new CP2KLogicException(iae);
				} catch (InstantiationException cnfe) {
					throw new CP2KLogicException(cnfe);
				} catch (java.lang.reflect.InvocationTargetException ite) {

					ite.printStackTrace();
					// Rethrows the exception raised by the chart's own code, unwrapped from
					// InvocationTargetException.
					throw new CP2KLogicException(ite.getTargetException());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} finally {
					ww.wwHide();
				}

			}

		};

		Thread t = new Thread(r);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

	}
	
	/**
	 * Same steps as the three-argument variant, but the constructor is (Object, String, String,
	 * String) and its fourth argument is the serial's machine string, which is null when no serial
	 * line was read for those files.
	 */
	private void showGraph(final String className, final String graphName, final String cecSerial, final String targetMach) {

		Runnable r = new Runnable() {
			final public void run() {
				final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");

				bnaData.cc.setGraphParm( parent );

				final Object[] constParm = new Object[4];
				constParm[0] = bnaData.cc;
				constParm[1] = graphName;
				constParm[2] = cecSerial;
				constParm[3] = targetMach;

				final Class[] constClassParm = new Class[4];
				constClassParm[0] = Object.class;
				constClassParm[1] = String.class;
				constClassParm[2] = String.class;
				constClassParm[3] = String.class;

				WaitWindow ww = new WaitWindow( labels.getString("gslBuilding"), parent.getGraphicsConfiguration(), true );
				ww.wwShow();

				try {
					Object o = Class.forName(className).getConstructor(constClassParm).newInstance(constParm);

					String cecID = null;
					try {
						cecID = bnaData.cec.getText("CECID");
					} catch (NullPointerException npe) {
						cecID = cecSerial;
					}
					String indexPrefix = "zBNA (CPC=" + cecID + ")(LPAR=Multiple) ";
					Method m = o.getClass().getMethod("display", String.class);
					bnaData.cc.setGraphicsConfiguration(parent.getGraphicsConfiguration());
					m.invoke(o, indexPrefix );
				} catch (NoSuchMethodException  nsme) {
					nsme.printStackTrace();
					throw new CP2KLogicException(nsme);
				} catch (IllegalAccessException iae) {
					throw new CP2KLogicException(iae);
				} catch (InstantiationException cnfe) {
					throw new CP2KLogicException(cnfe);
				} catch (java.lang.reflect.InvocationTargetException ite) {

					ite.printStackTrace();
					throw new CP2KLogicException(ite.getTargetException());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} finally {
					ww.wwHide();
				}

			}

		};

		Thread t = new Thread(r);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

	}
	
	/**
	 * Formats the earliest row timestamp of a graph type with BNAData.dateTimeFmt; meaningful only
	 * after a file of that type has contributed a data row.
	 */
	public String getAggStart(int graphType){
		return BNAData.dateTimeFmt.format(start.get(graphType));
	}
	/**
	 * Formats the latest row timestamp of a graph type, under the same precondition as
	 * getAggStart.
	 */
	public String getAggEnd(int graphType){
		return BNAData.dateTimeFmt.format(end.get(graphType));
	}
	
	/**
	 * Graph type codes, set by parseCSV from the title line and used as keys in every per-type
	 * map.
	 */
	public static final int BATCH_TYPE1 = 61;
	public static final int BATCH_TYPE2 = 62;
	public static final int EDC_CARDS = 201;
	public static final int EDC_CPU_SEC = 202;
	public static final int EDC_MIPS = 203;
	public static final int EDC_MSU = 204;
	public static final int EDC_IO_CNT = 205;
	public static final int EDC_GB_HR = 206;
	public static final int EDC_ANALYSIS = 209;
	public static final int DS_TYPE1 = 11;
	public static final int DS_TYPE2 = 12;
	public static final int DS_TYPE3 = 13;
	public static final int DS_TYPE4 = 14;
	public static final int DS_TYPE5 = 15;
	public static final int DS_TYPE6 = 16;
	public static final int DS_TYPE7 = 17;
	public static final int DS_TYPE8 = 18;
	public static final int CF_TYPE1 = 21;
	public static final int CF_TYPE2 = 22;
	public static final int CF_TYPE3 = 23;
	public static final int CF_TYPE4 = 24;
	public static final int EDC_DS_TYPE1 = 31;
	public static final int EDC_DS_TYPE2 = 32;
	public static final int EDC_DS_TYPE3 = 33;
	public static final int HL_TYPE1 = 41;
	public static final int HL_TYPE2 = 42;
	public static final int HL_TYPE3 = 43;
	public static final int HL_TYPE4 = 44;
	public static final int TOPDS_TYPE1 = 51;
	public static final int TOPDS_TYPE2 = 52;
	public static final int SORT_TYPE1 = 53;
	public static final int SORT_TYPE2 = 54;
	public static final int SORT_TYPE3 = 55;
	public static final int SORT_TYPE4 = 56;
	public static final int SORT_TYPE5 = 57;
	
	/**
	 * Non-negative codes are results of aggregate; negative codes are per-file results of
	 * parseCSV, shown as dialogs by aggregate.
	 */
	public static final int SUCCESS = 0;
	public static final int USER_CANCELED = 1;
	public static final int NO_FILES_SELECTED = 2;
	public static final int MISMATCH_GRAPH_TYPE = -2;
	public static final int CSV_FORMAT_ERROR = -3;
	public static final int GRAPH_TYPE_NOT_SUPPORTED = -4;
	public static final int INVALID_DATE_FORMAT = -5;
	public static final int CEC_MISMATCH = -6;
	public static final int OLD_CEC_FORMAT = -7;
	public static final int MACHTYPE_MISMATCH = -8;

	/**
	 * Swing renders dialog text that starts with <html> as HTML, so <br> breaks the lines;
	 * CEC_FORMAT_MSG is plain text using newlines.
	 */
	public static final String MISMATCH_MSG = "<html>The files selected contained different graph types.<br>Please try again with the same graph types.</html>";
	public static final String FORMAT_ERROR_MSG = "<html>The file selected was not recognized.</html>";
	public static final String NOT_SUPPORTED_MSG = "<html>The files selected contained an unsupported graph type.<br>Please try again with different files.</html>";
	public static final String INVALID_DATE_MSG = "<html>The files selected contained an unsupported date format.<br>Please fix and try again.</html>";
	public static final String DUPLICATE_SYS_MSG = "<html>The file selected contained a duplicate sysid.<br>If you are stitching together two different time periods this may be ok.<br>Please double check.</html>";
	public static final String MACHTYPE_MISMATCH_MSG = "<html>The files selected contain data from different machine types.<br>Please selected files that have data for the same machine type.</html>";
	public static final String CEC_FORMAT_MSG = "The following files chosen to aggregate were created using an older zBNA CSV format without the CEC Serial Number information. \n" +
												"These files will be aggregated with files of the same graph type without Serial Number information. \n" +
												"This may cause unexpected results if the data in the aggregated files are from different CECs:\n";
}
