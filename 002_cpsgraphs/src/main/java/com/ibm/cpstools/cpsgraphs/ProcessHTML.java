package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FileAndLocaleHelper;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.klg.jclass.chart.JCChart;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The constructor does all the work. It copies the template (only when not appending), writes the
 * graph section, closes the streams and refreshes the document list.
 */
public class ProcessHTML {
	private BufferedReader inBuff;
	private PrintWriter outBuff;
	private GraphOptionsData go;
	/**
	 * Associated GraphTextW, effectively set at constructor entry
	 */
	protected GraphTextW gtw;

	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Formats the HTML and brings together all of the components into one document
	 * ready to view in a web browser.
	 *
	 * @param aGo
	 *            The GraphOptionsData representing appearance and contents of chart.
	 * @param aGtw
	 * @param reportBase
	 * @param thisGraphFile
	 * @param graphIndexPrefix
	 */
	public ProcessHTML(GraphOptionsData aGo, GraphTextW aGtw, String reportBase, File thisGraphFile, String graphIndexPrefix) {
		this(aGo, aGtw, reportBase, thisGraphFile, graphIndexPrefix, Boolean.FALSE);
	}

	/**
	 * As above. With namedFavorites true (a Named Favorites run writes many graphs in a row) the
	 * document list is not rewritten after each graph; the run orders and rewrites the document
	 * once at its end.
	 *
	 * @param namedFavorites
	 *            true when called from a Named Favorites generation
	 */
	public ProcessHTML(GraphOptionsData aGo, GraphTextW aGtw, String reportBase, File thisGraphFile, String graphIndexPrefix,
			Boolean namedFavorites) {
		this.go = aGo;
		this.gtw = aGtw;

		try {
			// In append mode the existing file is extended and no template is written; otherwise
			// the file is truncated and starts with the template.
			outBuff = new java.io.PrintWriter(new java.io.OutputStreamWriter(new FileOutputStream(go.getHtmlFileName(), go.appendToFile()), "UTF-8"));

			if (!go.appendToFile()) {
				// Open up the report template
				FileAndLocaleHelper falh = new FileAndLocaleHelper(GraphOptionsDataGetter.getLocale(), reportBase);
				String[] file2Try = falh.customNamesToTry();
				File candidateFile;
				InputStream stream;
				// try the candidate names in order of precedence;
				// the loop is exited as soon as a template is found
				for (int i = 0; i < 3; i++) {
					candidateFile = new File(file2Try[i]);
					if (candidateFile.exists()) {
						this.inBuff = new BufferedReader(new java.io.InputStreamReader(new FileInputStream(candidateFile)));
					} else {
						// no file exists, try to load as resource
						stream = getClass().getResourceAsStream("/" + file2Try[i].replace("_custom", "").trim());
						if (stream != null) {
							this.inBuff = new BufferedReader(new InputStreamReader(stream));
						}
					}
					if (inBuff != null) {
						break;
					}
				}
				// inBuff is read here without a null check, so one of the candidates must resolve.
				processCP2KAFile();
			}
			String name = gtw.getClass().getName();
			name = name.substring(name.lastIndexOf(".") + 1);

			// Use the graph's stated title
			String title = null;
			if (gtw.graphName != null) {
				// Turns the trademark sign into its HTML entity.
				title = gtw.graphName.replaceAll("™", "&#8482;");
			}

			// Query for title from the chart header
			String sectTitle = "";
			if (gtw.left != null) {
				sectTitle = getGraphTitle(gtw.left);
			}

			// The chart header replaces the graph name only when sections equal graphs and the
			// header is non-empty.
			if (go.isSectionEqualsGraph() && sectTitle != null && !"".equals(sectTitle)) {
				// is chart which sets header
				title = getGraphTitle(gtw.left);
			}

			boolean trailBlazer = gtw.getChartAttributes() == null ? false : gtw.getChartAttributes().trailBlazer;
			processGraph(go, HTMLWrap.ridOfHTML(title), thisGraphFile, graphIndexPrefix, trailBlazer);

		} catch (IOException e) {
			// For a file in use, the user gets a dialog and the constructor returns before closing
			// streams or updating the document list.
			if (e.getMessage().indexOf("being used by another process.") != -1) {
				ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.cpsgraphs.Graph");
				JOptionPane.showMessageDialog(gtw, MessageFormat.format(labels.getString("InUseMessage"), go.getHtmlFileName()),
						labels.getString("InUseTitle"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (outBuff != null) {
				outBuff.close();
			}
			try {
				if (inBuff != null) {
					inBuff.close();
				}
			} catch (IOException ignored) {
			}
			throw new CP2KLogicException(e);
		}

		try {
			outBuff.close();

			// The input was only opened when not appending.
			if (!go.appendToFile()) {
				inBuff.close();
			}
		} catch (IOException e) {
			throw new CP2KLogicException(e);
		}

		// The document list is updated for every tool except zMCAT.
		if (!"zMCAT".equals(aGo.toolName) && !Boolean.TRUE.equals(namedFavorites)) {
			ModifyDocumentListModel listModel = new ModifyDocumentListModel(GraphOptionsDataGetter.getFilesUsedThisSession()[0],
					null);
			listModel.doApply();
		}
	}

	/**
	 * Encapsulated method for querying the title of a chart
	 *
	 * @param left
	 * @return the chart header text, or null if it is not a chart
	 */
	protected String getGraphTitle(JComponent left) {
		if (left instanceof JCChart) {
			return ((JLabel) ((JCChart) gtw.left).getHeader()).getText();
		}
		return null;
	}

	/**
	 * Copies the report template to the output, replacing its keywords.
	 *
	 * @throws IOException
	 */
	private void processCP2KAFile() throws IOException {
		// keyWords and replacements are parallel arrays, so index i of one must match index i of
		// the other. A "<P><P>" inside a line is removed; a line starting with it is handled in
		// processAFileLine.
		String[] keyWords = { "&TITLE.", "&TITLEWOHTM.", "&ENT.", "&VER.", "&GITVER.", "&CP2K.", "&GMTOF.", "&OS390V.", "&ZOSV.",
				"&LSPRDATE.", "&MIX.", "&REFPROC.", "&WDIR.", "&EDFFN.", "&DATFN.", "&CPUMODEL.", "&PART.", "&SYSID.", "&LUTIL.",
				"&UTIL.", "&REFMIPS.", "&AUTHOR.", "&FONTSIZE.", "&IBMCONF.", "&ZPCR.", "<P><P>" };

		String[] replacements = { go.getReportTitle(), HTMLWrap.ridOfHTML(go.getReportTitle()), go.getEnt(), go.getVersion(),
				go.getGitVersion(), go.getCp2kInputSource(), go.getGmtOffset(), go.getLsprOS390Rel(), go.getLsprzOSRel(),
				go.getLsprDate(), go.getLsprDefMix(), go.getLsprReferenceCPU(), go.getWorkingDir(), go.getEdfFileName(),
				go.getDatFileName(), go.getCPUModel(), go.getPartition(), go.getSYSID(), go.getGCPLUtil(), go.getGCPUtil(),
				go.getLsprReferenceMIPS(), go.getAuthor(), go.getFontSize(), go.getIBMConfidentialString(), go.getZPCRRelease(),
				"" };

		String inpBuffer;
		while ((inpBuffer = inBuff.readLine()) != null) {
			processAFileLine(keyWords, replacements, inpBuffer);
		}
	}

	/**
	 * Helper method to process a file.
	 *
	 * @param keyWords
	 * @param replacements
	 * @param inpBuffer
	 */
	private void processAFileLine(String[] keyWords, String[] replacements, String inpBuffer) {

		// check to see if file has been concatenated with other files.
		if (inpBuffer.length() > 5 && "<P><P>".equals(inpBuffer.substring(0, 6).toUpperCase())) {
			// replace with pagebreakstyle
			inpBuffer = FormatHTML.insertPageBreaks();
			outBuff.println(inpBuffer);
			return;
		} else if (inpBuffer.length() == 1) {
			// skip a line that holds only a ctrl-z/SUBSTITUTE character
			byte[] bytes = inpBuffer.substring(0, 1).getBytes();

			// A one-character line holding the SUB (26) character is dropped.
			if (bytes[0] == 26)
				return;
		}
		// check to see if any keywords are in the file
		String tableSource[];
		// replaceFirst substitutes only the first occurrence of each keyword on a line.
		for (int i = 0; i < keyWords.length; i++) {
			// If a keyword's location was found...
			if (inpBuffer.indexOf(keyWords[i]) >= 0) {
				// replace all occurrences of $ with \$ so we can have
				// the "$" displayed in the reports. Otherwise the "$"
				// is treated as a group of regex, causing the $12,345
				// replace problem to occur or might just come out as
				// '12,345' in the applied heading, title, etc...
				String replacement = replacements[i] == null ? "" : replacements[i];
				if (replacement.contains("$") || replacement.contains("\\")) {
					// "$12" becomes "\$12", so replaceFirst emits a literal "$12".
					replacement = Matcher.quoteReplacement(replacement);
				}
				// ...replace it
				inpBuffer = inpBuffer.replaceFirst(keyWords[i], replacement);
			}
		}

		// Process the table keyword
		if (inpBuffer.indexOf("&TABLE.") >= 0) {
			// The first row replaces &TABLE. in place, and each further row is printed as its own
			// line. The last row stays in inpBuffer and is printed at the end. With three rows,
			// rows 0 and 1 are printed here and row 2 below.
			tableSource = go.getFiconSourceTable();
			if (tableSource != null && tableSource.length > 0) {
				inpBuffer = inpBuffer.replaceFirst("&TABLE.", tableSource[0]);
				for (int i = 0; i < tableSource.length - 1; i++) {
					outBuff.println(inpBuffer);
					inpBuffer = tableSource[i + 1];
				}
			}
		}

		// Process the space and date keywords
		int lines = 1;
		// lines is 1 plus the number of "<br>" in the author text. An author of "A<br>B" gives
		// lines = 2, so &SPACING. becomes four "<br>". Five or more breaks give no spacing.
		l1: for (int i = 0; i < keyWords.length; i++) {
			if ("&AUTHOR.".equals(keyWords[i])) {
				// loop to determine if author field will change spacing
				for (int j = 0; j < replacements[i].length(); j++) {
					int index = replacements[i].indexOf("<br>", j);
					if (index == -1) {
						break l1;
					}
					lines++;
					j = index;
				}
			}
		}
		StringBuffer sb = new StringBuffer(30);
		for (int i = 0; i < 6 - lines; i++) {
			sb.append("<br>");
		}

		inpBuffer = inpBuffer.replaceFirst("&SPACING.", sb.toString());
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		// Uses the default locale's long date form.
		inpBuffer = inpBuffer.replaceFirst("&DATE.", df.format(new java.util.Date()));
		outBuff.println(inpBuffer);
	}

	/**
	 * Process graph. If no graphFile located, insert <hr>.
	 *
	 * @param go
	 * @param graphName
	 * @param thisGraphFile
	 * @param graphIndexPrefix
	 * @param trailBlazer
	 * @throws IOException
	 */
	private void processGraph(GraphOptionsData go, String graphName, File thisGraphFile, String graphIndexPrefix,
			boolean trailBlazer) throws IOException {

		// add Header
		StringBuffer buff = new java.lang.StringBuffer();
		FormatHTML fh = new FormatHTML();

		// A page break precedes the chart in extended style, or in plain style when there is a
		// title.
		if (go.isPageBreakStyleExtended() || (go.isPageBreakStyle() && graphName != null)) {
			// insert page breaks
			String pageBreaks = FormatHTML.insertPageBreaks();
			outBuff.println(pageBreaks);
		}

		// begin div class=chart
		outBuff.println("    <div class=\"chart\">\n");

		// insert header
		if (graphName != null) {
			buff.append(graphName);
			// A header is only written when there is a title.
			String header = fh.insertHeader(buff.toString(), graphIndexPrefix, go, gtw.getClass().getSimpleName(), trailBlazer);
			outBuff.println(header);
		}

		// insert graph
		// begin div class=chart-body
		outBuff.println("      <div class=\"chart-body\">\n");

		SmartText smt = gtw.text();

		if (thisGraphFile != null) {
			String graphHtml = fh.insertGraph(thisGraphFile, graphName != null, (smt != null));
			outBuff.println(graphHtml);

			// Extended style repeats the header after the graph, on a new page and without the
			// index prefix.
			if (go.isPageBreakStyleExtended()) {
				// insert page breaks
				graphHtml = FormatHTML.insertPageBreaks();
				outBuff.println(graphHtml);

				// add additional header

				graphHtml = fh.insertHeader(buff.toString(), null, go, gtw.getClass().getSimpleName(), trailBlazer);
				outBuff.println(graphHtml);
			}
		} else {
			// All charts should have an <hr> either at top of chart, or
			// after the chart. To divide the document into sections.
			outBuff.println("<hr>");
		}

		// Insert text if it exists
		// begin div class=chart-text
		writeSmartText(outBuff, smt);
		// end div class=chart-body
		outBuff.println("      </div>\n");

		// end div class=chart
		outBuff.println("    </div>\n");
	}

	/**
	 * Write SmartText.
	 * 
	 * @param outBuff
	 * @param smt
	 * @throws IOException
	 */
	public static void writeSmartText(PrintWriter outBuff, SmartText smt) throws IOException {
		outBuff.println("        <div class=\"chart-text\">\n");
		// add content
		if (smt != null) {
			CharArrayReader reader = smt.getReader();
			char[] chunk = new char[200];
			int i = 0;
			// Full 200-char chunks are printed whole, a partial chunk character by character, and
			// -1 ends the loop. 450 chars are read as 200, 200, 50, then -1.
			while (i != -1) {
				i = reader.read(chunk, 0, 200);
				if (i == chunk.length) {
					outBuff.print(chunk);
				} else if (i != -1) {
					for (int j = 0; j < i; j++) {
						outBuff.print(chunk[j]);
					}
				}
			}
		}
		// end the text with a line break
		outBuff.println("");
		// end div class=chart-text
		outBuff.println("        </div>\n");
	}
}
