/*
 * Converts an EDF text file into one XML document under an EDF root element. parse reads the input
 * line by line: a line that does not start with four blanks opens a section named by its first
 * four characters, and each line's text from column 6 on is gathered until the next section
 * starts. trans then turns the gathered NAME=value pairs into one element, escaping XML special
 * characters and keeping only the attributes the Schema accepts. Most sections become self-closed
 * elements. CEC, SYS, CF, CFS, BCU, BCUT, BCUO, and WORK when followed by WDSN, stay open when
 * another section follows, so that later sections nest inside them; flags record what still has to
 * be closed. Messages gathered in the shared rtn list stop the run, and parse returns them, or
 * null on success.
 */
package com.ibm.cpstools.utils;

import com.ibm.cpstools.utils.schema.Schema;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ProgressMonitorInputStream;

/**
 * Program to convert a CP2000 EDF file to an XML file.
 * 
 */
public class EDF2XML {
	/**
	 * Input EDF file and output XML file, both fixed at construction.
	 */
	File in;
	File out;
	Schema schema;

	/**
	 * @return copyright
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n"; //$NON-NLS-1$
	}

	/**
	 * When non-null, the input is read through a ProgressMonitorInputStream parented on this
	 * component.
	 */
	Component comp = null;
	/**
	 * Reused for every element and returned by trans, so each result must be printed before the
	 * next call to trans.
	 */
	StringBuffer sb;
	/**
	 * Messages from parse, trans and checkSource; any entry ends the conversion. The list is never
	 * cleared.
	 */
	List<String> rtn = new ArrayList<String>();

	// All of these translation arrays must match!
	static final char[] trschr = { '&', '<', '>', '\'', '"', '\0', (char) 26 };
	/**
	 * Index-aligned with trschr; NUL and character 26 each become a blank.
	 */
	static final String[] trsstr = { "&amp;", "&lt;", "&gt;", "&apos;", "&quot;", " ", " " };
	/**
	 * Fields whose blank-containing values monkey returns unchanged.
	 */
	static final String[] sacred = { "ENT", "SWTOT", "LPAR", "LPCL", "LPWGT", "LPCAP", "LPES", "LPCS", "WDESC", "CFSYSN",
			"FTAP", "CPUMODV", "HWCMODV", "LPGRPN", "LPCRSK", "FIDP", "TOPN", "SSINAMES" };
	/**
	 * Creates the converter for the given files
	 * 
	 * @param inFile
	 * @param outFile
	 * @param schema
	 * @param comp
	 *            NULL if no GUI messages
	 */
	public EDF2XML(File inFile, File outFile, Schema schema, Component comp) {
		in = inFile;
		out = outFile;
		this.schema = schema;
		this.comp = comp;
		sb = new StringBuffer(20000);
	}

	private static void help() {
		System.out.println(" To convert EDF file to XML file.");
		System.out.println("");
		System.out.println(" Enter parameter of file name.");
	}

	/**
	 * administers the parameters
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length == 0 || "?".equals(args[0])) {
			help();
			return;
		}
		File in = new File(args[0]);
		if (!in.exists()) {
			System.out.println("Input file not found.");
			return;
		}
		// A dot counts only when it comes after the last separator, so dir.v1/in gives
		// dir.v1/in.xml.
		int i = args[0].lastIndexOf('.');
		if (i <= Math.max(args[0].lastIndexOf('/'), args[0].lastIndexOf(File.separatorChar))) {
			i = -1;
		}
		// Only the text after the last dot of the file name is replaced, so in.edf gives in.xml,
		// and a file name without a dot gets .xml appended.
		File out = i == -1 ? new File(args[0] + ".xml") : new File(args[0].substring(0, i) + ".xml");
		System.out.println("Input File is " + in.toString());
		System.out.println("Output File is " + out.toString());
		long start = new Date().getTime();
		try {
			// the schema the EDF loaders use, edf.xsd of the working directory
			EDF2XML e = new EDF2XML(in, out, new Schema("edf.xsd"), null);
			String[] errors = e.parse();
			if (errors != null) {
				for (String msg : errors) {
					System.out.println(msg);
				}
				out.delete();
				return;
			}
		} catch (IOException ioe) {
			System.out.println("IOException: " + ioe);
			return;
		}
		long end = new Date().getTime();
		System.out.println("Successful Completion took " + (end - start) + " milliseconds");
	}

	/**
	 * @return any errors
	 * @throws IOException
	 */
	public String[] parse() throws IOException {
		StringBuffer holder = new StringBuffer(8000);
		String sec = "";
		boolean first = true;
		// Each of these flags marks a container element that is still open.
		boolean cec = false;
		boolean sys = false;
		boolean work = false;
		boolean bcu = false;
		boolean bcut = false;
		boolean bcuo = false;
		boolean cf = false;
		boolean cfs = false;
		try (BufferedReader indata = new BufferedReader(
				comp == null ? new FileReader(in)
						: new InputStreamReader(
								new ProgressMonitorInputStream(comp, "Translating to XML", new FileInputStream(in))));) {
			String buf;
			try (PrintWriter outdata = new PrintWriter(
					new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));) {
				outdata.print("<?xml version=\"1.0\"?>");

				outdata.print(
						"<EDF     xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
				outdata.print("         xsi:noNamespaceSchemaLocation=\"edf.xsd\">");
				// stop at end of file or at an end-of-file (0x1A) marker line
				while (((buf = indata.readLine()) != null)
						&& ((buf.length() == 0) || (buf.charAt(0) != 26))) {
					if (buf.trim().length() != 0) {
						// Non-blank lines must be at least six characters long; otherwise
						// substring here or at the payload step throws an unchecked exception.
						if (first && "    ".equals(buf.substring(0, 4))) {
							outdata.close();
							rtn.add("EDF2XML file: " + out + " 1st record invalid");
							return rtn.toArray(new String[0]);
						}
						if (!first && !"    ".equals(buf.substring(0, 4))) {
							// WORK stays open only when the next line starts with WDSN; otherwise
							// it falls to the last branch and is self-closed.
							if ("WORK".equals(sec) && "WDSN".equals(buf.substring(0, 4))) {
								outdata.print(trans(sec, holder, null));
								work = true;
							} else if ("CEC".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								cec = true;
							} else if ("SYS".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								sys = true;
							} else if ("VRPR".equals(sec)) {
								outdata.print(trans(sec, holder, "/"));
							} else if ("CF".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								cf = true;
							} else if ("CFS".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								cfs = true;
							} else if ("BCU".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								bcu = true;
							} else if ("BCUT".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								bcut = true;
							} else if ("BCUO".equals(sec)) {
								outdata.print(trans(sec, holder, null));
								bcuo = true;
							} else {
								// SAMP first has its DATE, TIME and DUR values rewritten.
								ifSAMPFixDate(holder, sec);
								outdata.print(trans(sec, holder, "/"));
							}
							holder.setLength(0);
							// trans reports errors through rtn and returns an empty buffer.
							if (rtn.size() > 0) {
								outdata.close();
								return rtn.toArray(new String[0]);
							}
							// A container closes once the next section is not one of its children,
							// and closes at once if no child follows it. CFS is tested before CF
							// so that </CFS> comes first.
							if (work && !"WDSN".equals(buf.substring(0, 4))) {
								outdata.print("</WORK>");
								work = false;
							}
							if (cfs && !"CFE".equals(buf.substring(0, 3))) {
								outdata.print("</CFS>");
								cfs = false;
							}
							if (cf && !"CFS".equals(buf.substring(0, 3)) && !"CFE".equals(buf.substring(0, 3))
									&& !"CFL".equals(buf.substring(0, 3))) {
								outdata.print("</CF>");
								cf = false;
							}
							if (bcu && !"PATH".equals(buf.substring(0, 4)) && !"ACT ".equals(buf.substring(0, 4))) {
								outdata.print("</BCU>");
								bcu = false;
							}
							if (bcut && !"PTHT".equals(buf.substring(0, 4))) {
								outdata.print("</BCUT>");
								bcut = false;
							}
							if (bcuo && !"PTHO".equals(buf.substring(0, 4))) {
								outdata.print("</BCUO>");
								bcuo = false;
							}
						}
						first = false;
						if (!"    ".equals(buf.substring(0, 4))) {
							// The section name is the first four characters trimmed, so ACT
							// followed by a blank becomes ACT.
							sec = buf.substring(0, 4).trim();
						}
						// Trailing blanks are cut, but never below column 6. For CEC, three
						// blanks, A=1 and two blanks, holder gains a blank and A=1.
						int i = buf.length() - 1;
						while (i > 5 && buf.charAt(i) == ' ') {
							i--;
						}
						holder.append(" ").append(buf.substring(6, i + 1));
					}
				}
				// holder is empty only when no non-blank line came before the end of the file or
				// the 0x1A marker.
				if (holder.length() == 0) {
					outdata.close();
					rtn.add("EDF2XML file: empty file?");
					return rtn.toArray(new String[0]);
				}
				// The last section is always written self-closed, whatever its name.
				ifSAMPFixDate(holder, sec);
				outdata.print(trans(sec, holder, "/"));
				if (rtn.size() > 0) {
					outdata.close();
					return rtn.toArray(new String[0]);
				}
				// Any containers still open are closed innermost first, with SYS and CEC last.
				if (work) {
					outdata.print("</WORK>");
				}
				if (bcuo) {
					outdata.print("</BCUO>");
				}
				if (bcut) {
					outdata.print("</BCUT>");
				}
				if (bcu) {
					outdata.print("</BCU>");
				}
				if (cfs) {
					outdata.print("</CFS>");
				}
				if (cf) {
					outdata.print("</CF>");
				}
				if (sys) {
					outdata.print("</SYS>");
				}
				if (cec) {
					outdata.print("</CEC>");
				}
				outdata.print("</EDF>");
			}
		} catch (IOException ioe) {
			// Read and write failures come back as a message instead of an exception.
			rtn.add("error " + ioe);
			return rtn.toArray(new String[0]);
		}
		return null;
	}

	private void ifSAMPFixDate(StringBuffer holder, String sec) {
		if ("SAMP".equals(sec)) {
			fixDate(holder);
		}
	}

	private StringBuffer trans(String sec, StringBuffer value, String end) {
		int e = 0;
		int i = 0;
		int start = 0;
		int nextStart = 0;
		// i skips past each inserted entity so that the entity's own & is not escaped again; for
		// example a<b becomes a&lt;b.
		for (i = 0; i < value.length(); i++) {
			for (int j = 0; j < trschr.length; j++) {
				if (value.charAt(i) == trschr[j]) {
					value.replace(i, i + 1, trsstr[j]);
					i += trsstr[j].length() - 1;
				}
			}
		}
		while (value.charAt(start) == ' ') {
			start++;
		}
		e = value.indexOf("=");
		boolean equals = (e != -1);
		// The first = must follow the first word. A B=1, or a value with no = at all, yields an
		// empty buffer and three messages.
		int j = value.lastIndexOf(" ", e);
		if (!equals || j > start) {
			rtn.add("Invalid EDF file. = missing");
			rtn.add("section: " + sec);
			rtn.add("end=" + end);
			return new StringBuffer();
		}
		sb.setLength(0);
		sb.append("<").append(sec).append(" ");
		// Each value ends at the last blank before the next =, with trailing blanks trimmed, so
		// A=1 2 B=3 gives A the value 1 2 and B the value 3.
		while (e != -1) {
			String field = value.substring(start, e);
			j = value.indexOf("=", e + 1);
			for (i = (j == -1) ? value.length() : (nextStart = value.lastIndexOf(" ", j)); i > 0; i--) {
				if (value.charAt(i - 1) != ' ') {
					break;
				}
			}
			String contents = value.substring(e + 1, i);
			// A SOURCE value judged too old adds a message, and the element is then dropped.
			if ("SOURCE".equals(field)) {
				checkSource(contents);
			}
			if (rtn.size() > 0) {
				return new StringBuffer();
			}

			if (contents.indexOf(' ') != -1) {
				contents = monkey(field, contents);
			}
			// only non-empty attributes known to the schema are written
			if (!"".equals(contents) && schema.validAttribute(field, sec)) {
				sb.append(field).append("=\"");
				sb.append(contents).append("\" ");
			}
			start = nextStart + 1;
			e = j == -1 ? -1 : j;
		}
		// Removes the last blank, which is the one after the section name if no attribute was
		// written.
		sb.deleteCharAt(sb.length() - 1); // remove end space
		// A / makes the element self-closed; null leaves it open for nested sections.
		if (end != null) {
			sb.append(end);
		}
		sb.append(">");
		return sb;
	}

	/**
	 * reduces a value containing blanks to one of its parts, leaving the
	 * fields listed in sacred unchanged
	 * 
	 * @param field
	 * @param contents
	 * @return string having blanks
	 */

	private String monkey(String field, String contents) {
		int i = 0;
		// determine if field should just be left alone
		while (i < sacred.length) {
			if (field.equals(sacred[i])) {
				return contents;
			}
			i++;
		}
		// Fewer than four blank runs leave the value unchanged, as with a b c. Exactly four runs
		// keep the first part, so 1 2 3 4 5 gives 1. Five or more runs keep the text after the
		// fifth run, so a b c d e f g gives f g.
		i = 0;
		int[] fs = new int[6];
		int[] fe = new int[5];
		fs[0] = 0;
		int j = 0;
		while (i < 5) {
			j = 1 + contents.indexOf(' ', j);
			if (j == 0 && i < 4) {
				return contents;
			} else if (j == 0) {
				fe[i] = contents.length();
				break;
			} else {
				fe[i] = j - 1;
				while (j < contents.length() && contents.charAt(j) == ' ') {
					j++;
				}
				i++;
				fs[i] = j;
			}
		}
		// five parts: keep the first one, otherwise the text after the fifth blank run
		return (fe[4] == contents.length()) ? contents.substring(0, fe[0]) : contents.substring(fs[5]);
	}

	/**
	 * remove the slashes and force them to be yyyy-mm-dd
	 * 
	 * @param value
	 */
	private void fixDate(StringBuffer value) {
		// The values are read at fixed widths: 8 characters after DATE=, and 5 after TIME= and
		// after DUR=. Each search runs after the previous replacement has lengthened the text. For
		// example, DATE=01/02/03 becomes DATE=2003-01-02.
		int i = value.indexOf("DATE=");
		boolean found = (i != -1);
		if (found && i + 13 <= value.length()) {
			value.replace(i + 5, i + 13, makeISODate(value.substring(i + 5, i + 13)));
		}
		i = value.indexOf("TIME=");
		found = (i != -1);
		if (found && i + 10 <= value.length()) {
			value.replace(i + 5, i + 10, makeISOTime(value.substring(i + 5, i + 10)));
		}
		i = value.indexOf("DUR=");
		found = (i != -1);
		if (found && i + 9 <= value.length()) {
			value.replace(i + 4, i + 9, makeISOTime(value.substring(i + 4, i + 9)));
		}
	}

	/**
	 * @param date
	 * @return date for EDF2XML
	 */
	public static String makeISODate(String date) {
		// Two-digit years above 80 get 19 in front and all others get 20, with a one-digit year
		// padded first. So 1/2/85 gives 1985-01-02, and 03/04/7 gives 2007-03-04.
		StringTokenizer st = new StringTokenizer(date, "//");
		String mo = st.nextToken();
		String dy = st.nextToken();
		String yr = st.nextToken();
		if (yr.length() == 2 && Integer.parseInt(yr) > 80) {
			yr = "19" + yr;
		} else {
			yr = "20" + ((yr.length() == 1) ? ("0" + yr) : yr);
		}
		StringBuffer sb1 = new StringBuffer(yr);
		sb1.append("-");
		sb1.append((mo.length() == 1) ? ("0" + mo) : mo);
		sb1.append("-");
		sb1.append((dy.length() == 1) ? ("0" + dy) : dy);
		return sb1.toString();
	}

	/**
	 * @param time
	 * @return time for EDF2XML
	 */
	public static String makeISOTime(String time) {
		// Pads each part to two digits and adds :00 when seconds are absent, so 9:5 gives
		// 09:05:00.
		StringTokenizer st = new StringTokenizer(time, ":");
		String h = null;
		String m = null;
		String s = null;
		h = st.nextToken();
		m = st.nextToken();

		if (st.hasMoreTokens()) {
			s = st.nextToken();
		}
		StringBuffer sb1 = new StringBuffer(10);
		if (h.length() == 1) {
			sb1.append("0");
		}
		sb1.append(h);
		sb1.append(":");
		if (m.length() == 1) {
			sb1.append("0");
		}
		sb1.append(m);
		sb1.append(":");
		if (s == null) {
			sb1.append("00");
		} else {
			if (s.length() == 1) {
				sb1.append("0");
			}
			sb1.append(s);
		}
		return sb1.toString();
	}

	private void checkSource(String sourceValue) {
		if (sourceValue.length() < 8) {
			return;
		}
		try {
			// The year is the last two characters and the month is the two characters starting
			// eight from the end. A year of 0 to 2, a year above 40, or year 3 with a month below
			// 11 counts as too old, so 10/01/03 fails and 11/15/03 passes.
			int year = Integer.parseInt(sourceValue.substring(sourceValue.length() - 2));
			int month = Integer.parseInt(sourceValue.substring(sourceValue.length() - 8, sourceValue.length() - 6));
			if (year == 3 && month < 11 || year > 40 || year < 3) {
				rtn.add(sourceValue + " File is too old.");
			}
		} catch (NumberFormatException nfe) {
			; // source value carries no date, nothing to check
		}
	}
}
