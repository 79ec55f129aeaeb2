/*
 * Scans a text DAT file of SMF records and writes a copy that keeps only records inside a chosen
 * time window. A line counts as a record when its first character is the tag character of the
 * 14/15, 30, 42-6 or 16 dictionary and its second character is not '*'. findTimeSpan must run
 * before trim, because trim reuses the dictionaries it builds and the fiftyK block count it sets.
 * trim makes two passes. The first marks line numbers to keep and counts kept records per type.
 * The second rereads the file, copies the marked lines and inserts a count line after each
 * segment-info line.
 */
package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.utils.SMFVDictionary;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DATTrimmer {
	static final String copyright = Copyright.IBM_COPYRIGHT;
	/**
	 * Input DAT file, read once by parseToFindTimes and twice by trim; getFilePath returns its
	 * absolute path.
	 */
	File name;
	private zOSBatchNetAnalyzer parent;

	/**
	 * Built by findTimeSpan and handed to the static Raw*Rec parsers before every scan; each
	 * supplies its record type's tag character and field layout.
	 */
	private SMFDictionary dict1415 = null, dict30 = null, dict426 = null;
	private SMFVDictionary dict16 = null;

	Thread parseAllThread;
	/**
	 * Earliest and latest record times seen by parseToFindTimes; they are not reset before a scan,
	 * so a repeated scan only widens the span.
	 */
	public LocalDateTime first, last;
	public String errorMessage;

	public boolean fileLoadCancelled;
	/**
	 * lineCount is the 50,000-line progress block; fiftyK counts full blocks found by the time
	 * scan and is the denominator of trim's percentages, e.g. a 175,000-line file gives fiftyK = 3
	 * and after two blocks the label shows 2*100/3 = 66%.
	 */
	int lineCount = 50000, fiftyK = 0;

	/**
	 * constructor - stores the input file and the calling parent
	 * 
	 * @param name
	 *            - File object for the input file
	 * @param parent
	 *            - zOSBNA calling parent
	 */
	public DATTrimmer(File name, zOSBatchNetAnalyzer parent) {
		this.parent = parent;
		this.name = name;
	}

	/**
	 * public method which loads the dictionaries and scans the file for the
	 * first and last record date/times.
	 * 
	 * @return -1 if an error was found, otherwise 0
	 */
	public int findTimeSpan() {
		// Any exception from building the dictionaries or from parsing, such as a malformed date
		// field, is caught below and turned into -1 with errorMessage set.
		try {
			dict1415 = new SMFDictionary("SMF14", name, parent.mainFrame);
			dict30 = new SMFDictionary("SMF30", name, parent.mainFrame);
			dict426 = new SMFDictionary("SMF426", name, parent.mainFrame);
			dict16 = new SMFVDictionary(SMFVDictionary.SMFVType.SMF16, name);

			// A null or empty message means first and last were both found.
			errorMessage = parseToFindTimes();

			if (errorMessage != null && errorMessage.length() > 0) {
				System.out.println("Error encountered finding first/last date/times: " + errorMessage);
				return -1;
			} else {
				System.out.println("First: " + first + "\nLast:  " + last);
			}

		} catch (Exception e) {
			// an exception is reported as an error
			errorMessage = "Exception: " + e;
			return -1;
		}
		return 0;
	}

	/**
	 * method to parse off first and last date and time from 14/15, 30, 42-6
	 * and 16 records in whole file
	 * 
	 * @return error message if any
	 */
	private String parseToFindTimes() {

		WaitWindow ww = new WaitWindow("Scanning DAT File for times", parent.mainFrame.getGraphicsConfiguration(),
				parent.bnaData.cc.getApp().equals("zBNA"));
		ww.wwShow();

		// Each Raw*Rec class keeps its dictionary in a static field that prepWithDictionary only
		// fills when it is empty, so it must be cleared first or the new dictionary is ignored.
		Raw1415Rec.clearDictionary();
		Raw1415Rec.prepWithDictionary(dict1415);

		Raw30Rec.clearDictionary();
		Raw30Rec.prepWithDictionary(dict30);

		Raw426Rec.clearDictionary();
		Raw426Rec.prepWithDictionary(dict426);

		Raw16Rec.clearDictionary();
		Raw16Rec.prepWithVDictionary(dict16);

		// The reader is closed by try-with-resources, and the finally block hides the wait window
		// on every exit, including the early truncation returns.
		try (BufferedReader indata = new BufferedReader(new InputStreamReader(new FileInputStream(name), "UTF-8"))) {
			String buf = null;
			long line = 0;
			fiftyK = 0;

			while ((buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != '\u001a')) {
				// SMF 14/15 records
				if (buf.length() > 1 && buf.charAt(0) == dict1415.getDictionaryCharacter() && buf.charAt(1) != '*') {
					// A 14/15 or 42-6 line shorter than the dictionary's highest column stops the
					// whole scan with an error; 30 and 16 lines get no length check.
					if (buf.length() < dict1415.getMaxColumn())
						return "Input Dat file is corrupt.  14-15 Records have been truncated";
					Raw1415Rec rec = new Raw1415Rec(buf);
					// Each record widens the span, e.g. records at 10:00, 08:00 and 12:00 leave
					// first at 08:00 and last at 12:00.
					LocalDateTime ldt = LocalDateTime.from(rec.getSmfDate());
					if ((first == null) || (ldt.isBefore(first))) {
						first = ldt;
					}
					if ((last == null) || (ldt.isAfter(last))) {
						last = ldt;
					}

				}
				// SMF 30 records
				else if (buf.length() > 1 && buf.charAt(0) == dict30.getDictionaryCharacter() && buf.charAt(1) != '*') {
					Raw30Rec rec = new Raw30Rec(buf);
					LocalDateTime ldt = LocalDateTime.from(rec.getSmfDate());
					if ((first == null) || (ldt.isBefore(first))) {
						first = ldt;
					}
					if ((last == null) || (ldt.isAfter(last))) {
						last = ldt;
					}
				}
				// SMF 42-6 records
				else if (buf.length() > 1 && buf.charAt(0) == dict426.getDictionaryCharacter() && buf.charAt(1) != '*') {
					if (buf.length() < dict426.getMaxColumn())
						return "Input Dat file is corrupt.  42-6 Records have been truncated";
					Raw426Rec rec = new Raw426Rec(buf);
					LocalDateTime ldt = LocalDateTime.from(rec.getSmfDate());
					if ((first == null) || (ldt.isBefore(first))) {
						first = ldt;
					}
					if ((last == null) || (ldt.isAfter(last))) {
						last = ldt;
					}
				}
				// SMF 16 records
				else if (buf.length() > 1 && buf.charAt(0) == SMFVDictionary.SMFVType.SMF16.getDictionaryCharacter() && buf.charAt(1) != '*') {

					Raw16Rec rec = new Raw16Rec(buf);

					LocalDateTime ldt = LocalDateTime.from(rec.getSmfDate());
					if ((first == null) || (ldt.isBefore(first))) {
						first = ldt;
					}
					if ((last == null) || (ldt.isAfter(last))) {
						last = ldt;
					}
				}

				// count blocks of lines for progress reporting in trim
				line++;
				if (line == lineCount) {
					line = 0;
					fiftyK++;
				}

			}
		} catch (IOException e) {
			return "Exception: " + e;
		} finally {
			ww.wwHide();
		}

		// If no record line matched, first and last stay null and the scan reports an error.
		if (first == null || last == null)
			return new String("Error determining first date in file: " + first + " or last date in file: " + last);
		else
			return null;
	}

	/**
	 * method to trim dat file by date
	 * 
	 * @param output
	 *            - the output file
	 * @param start
	 *            - trim beginning
	 * @param end
	 *            - trim ending
	 * @return 0 on success, -1 if the output file exists, -10 on I/O error
	 */
	public int trim(File output, LocalDateTime start, LocalDateTime end) {
		BufferedReader indata = null;
		BufferedWriter bw = null;
		WaitWindow ww = null;
		try {
			// Output is opened in append mode later, so an existing file is refused here with -1
			// instead of being extended.
			if (output.exists()) {
				return -1;
			}

			// The static parsers are pointed back at this trimmer's dictionaries, using the same
			// clear-then-prep order as the time scan.
			Raw1415Rec.clearDictionary();
			Raw1415Rec.prepWithDictionary(dict1415);

			Raw30Rec.clearDictionary();
			Raw30Rec.prepWithDictionary(dict30);

			Raw426Rec.clearDictionary();
			Raw426Rec.prepWithDictionary(dict426);

			Raw16Rec.clearDictionary();
			Raw16Rec.prepWithVDictionary(dict16);

			indata = new BufferedReader(new InputStreamReader(new FileInputStream(name), "UTF-8"));
			
			String buf = null;
			// Sorted by key, so the count line lists D1, D2, D3 and D5 in that order.
			Map<String, Integer> countMap = new TreeMap<>();

			ww = new WaitWindow("Processing Records - 0%", parent.mainFrame.getGraphicsConfiguration(),
					parent.bnaData.cc.getApp().equals("zBNA"));
			ww.wwShow();

			int line = 0, lineKs = 0, fiftyKs = 0;
			// Zero-based numbers of the lines to copy in the second pass.
			Set<Integer> linesToWrite = new HashSet<>(lineCount);

			while ((buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != '\u001a')) {
				if (buf.length() > 1 && buf.charAt(0) == dict1415.getDictionaryCharacter() && buf.charAt(1) != '*') {
					Raw1415Rec rec = new Raw1415Rec(buf);
					processLine(buf,line, linesToWrite, "D3", countMap, LocalDateTime.from(rec.getSmfDate()), start, end);
				} else if (buf.length() > 1 && buf.charAt(0) == dict30.getDictionaryCharacter() && buf.charAt(1) != '*') {
					Raw30Rec rec = new Raw30Rec(buf);
					processLine(buf,line, linesToWrite, "D1", countMap, LocalDateTime.from(rec.getSmfDate()), start, end);
				} else if (buf.length() > 1 && buf.charAt(0) == dict426.getDictionaryCharacter() && buf.charAt(1) != '*') {
					Raw426Rec rec = new Raw426Rec(buf);
					processLine(buf,line, linesToWrite, "D2", countMap, LocalDateTime.from(rec.getSmfDate()), start, end);
				} else if (buf.length() > 1 && buf.charAt(0) == SMFVDictionary.SMFVType.SMF16.getDictionaryCharacter() && buf.charAt(1) != '*') {
					Raw16Rec rec = new Raw16Rec(buf);
					processLine(buf,line, linesToWrite, "D5", countMap, LocalDateTime.from(rec.getSmfDate()), start, end);
				} else {
					// Lines that are not records, including '*' lines and unrecognised types, are
					// always kept.
					linesToWrite.add(line);
				}

				line++;
				lineKs++;
				if (lineKs == lineCount) {
					lineKs = 0;
					fiftyKs++;
					ww.updateLabel("Processing Records - " + fiftyKs * 100 / fiftyK + "%");
				}
			}
			
			indata.close();

			// The file is reopened from the start; line numbers match the first pass because both
			// loops count every line and use the same stop condition.
			indata = new BufferedReader(new InputStreamReader(new FileInputStream(name), "UTF-8"));
			bw = new BufferedWriter(new FileWriter(output, true));

			line = 0;
			lineKs = 0;
			fiftyKs = 0;
			ww.updateLabel("Trimming DAT File - 0%");
			
			while ((buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != '\u001a')) {
				if (linesToWrite.contains(line)) {
					sendToFile(buf, bw);
				}

				// Written after the marked segment-info line, using counts from the whole first
				// pass; e.g. counts D1=5 and D3=2 give "0 D1=5 D3=2", and with no counts the
				// trailing-space removal leaves just "0".
				if (buf.startsWith("0*SEGMENT=INFO")) {
					var sb = new StringBuilder();
					sb.append("0 ");
					for (var entry : countMap.entrySet()) {
					    sb.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
					}
					sb.deleteCharAt(sb.length() - 1);
					
					sendToFile(sb.toString(), bw);
				}

				line++;
				lineKs++;
				if (lineKs == lineCount) {
					lineKs = 0;
					fiftyKs++;
					ww.updateLabel("Trimming DAT File - " + fiftyKs * 100 / fiftyK + "%");
				}
			}
			
			indata.close();
			
			bw.close();
			
			return 0;
		} catch (IOException ioe) {
		} finally {
			if (ww != null)
				ww.wwHide();
			// On an IOException the method returns -10 after these closes; closeQuietly ignores
			// streams that were never opened.
			closeQuietly(indata);
			closeQuietly(bw);
		}

		return -10;
	}

	private void processLine(String buf, int line, Set<Integer> linesToWrite, String key, Map<String, Integer> countMap,
			LocalDateTime rDate, LocalDateTime sDate, LocalDateTime eDate) {
		// Both bounds are inclusive: a record stamped exactly at start or end is kept and counted.
		if (!rDate.isBefore(sDate) && !rDate.isAfter(eDate)) {
			linesToWrite.add(line);
			countMap.merge(key, 1, Integer::sum);
		}

	}

	/**
	 * Null is ignored and close failures are swallowed so that cleanup in a finally block does not
	 * change the method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing more can be done here
		}
	}

	/**
	 * newLine writes the platform line separator, not necessarily the one in the input.
	 */
	private void sendToFile(String buf, BufferedWriter out) throws IOException {
		out.append(buf);
		out.newLine();
	}

	public String getFilePath() {
		return name.getAbsolutePath();
	}
}
