/*
 * Holds a report HTML file as an editable list of chart sections and writes it back. The section
 * names are exposed through a Swing list model. The constructor parses the file at once:
 * initialize() handles a <!DOCTYPE html> file and hands a file with an earlier <HTML> line to
 * initializeOldStyle(). Both split the file into preface lines, the sections (sectionNames and
 * document kept index for index), executive summary text and about text, and cut out the index,
 * summary and glossary blocks as placeholders or flags. The move, delete and addSections methods
 * change both lists together and fire list-model events, while order() regroups them by favourites
 * read from properties. doApply() then overwrites the same file with a regenerated table of
 * contents, renumbered section anchors, the about text and an appended glossary.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FileAndLocaleHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.JOptionPane;

public class ModifyDocumentListModel extends AbstractListModel<String> {
	
	static String copyright() { return "\n\n(C) Copyright Example Corp. 2008, 2023.\n\n"; }
	

	//the section names. hold in an arraylist
	private List<String> sectionNames = new ArrayList<String>();
	//the entire document. hold in a list of an arraylist. 
	//the outer list holds the individual sections while 
	//the inner arraylist holds the html code for the section
	private List<List<String>> document = new ArrayList<List<String>>();
	//just the html code for the summary section
	private List<String> summarySection = new ArrayList<String>();
	//the html code for the entire preface. hold in an arraylist
	private List<String> preface = new ArrayList<String>();
	//the html code for the about section. hold in a list
	private List<String> about = new ArrayList<String>();
	//map where the key is the section name
	//and TRUE indicates this is a trail blazer chart
	//or FALSE if it is not a trail blazer chart
	private HashMap<String, Boolean> trailBlazerMap = new HashMap<String, Boolean>();
	
	/**
	 * Set when the parser meets the glossary marker; doApply() reads it to decide whether to
	 * append the glossary file after writing.
	 */
	boolean glossary;
	/**
	 * Set when the executive summary start marker is parsed; it makes doApply() add the summary
	 * link to the table of contents and fill the summary placeholder.
	 */
	boolean summary;
	/**
	 * Path read by the constructor and later overwritten in place by doApply() and
	 * appendGlossary().
	 */
	private String file;
	/**
	 * Prefix of the property keys order() reads, as modePrefix + "Fav1", modePrefix + "Fav2" and
	 * so on.
	 */
	private String modePrefix;
	private String author;
	private String entName;

	/**
	 * Set to false only by initializeOldStyle(), when the file opens with an <HTML> line instead
	 * of <!DOCTYPE html>.
	 */
	public boolean newStyle = true;
	
	/**
	 * Counts sections whose name contains "PATH", and only the new-style parser increments it.
	 * Above zero it fills the note in the about text, and exactly one makes needsFICONSection()
	 * true.
	 */
	private int numFICON = 0;
	
	public boolean isGlossary() {
		return glossary;
	}
	
	public boolean isSummary() {
		return summary;
	}

	/**
	 * The author comes from a preface heading during parsing; each & becomes &amp; before the
	 * value is returned.
	 */
	public String getAuthor() {
		//translate ampersand
		return author.replaceAll("&","&amp;");
	}
	
	/**
	 * Same escaping as getAuthor(), for the name taken from the preface.
	 */
	public String getEnterpriseName() {
		//translate ampersand
		return entName.replaceAll("&","&amp;");
	}

	/**
	 * The map is filled while parsing from the <!--TrailBlazer Chart--> marker on each h1 line;
	 * names with no entry, such as those added by addSections(), count as false.
	 */
	public boolean isTrailBlazer(String name) {
		if (trailBlazerMap.get(name) == null) return false;
		return trailBlazerMap.get(name);
	}

	/**
	 * Parsing runs here, so a file that cannot be opened or read raises CP2KLogicException from
	 * the constructor.
	 */
	public ModifyDocumentListModel(String file, String modePrefix) {
		super();
		this.file = file;
		this.modePrefix = modePrefix;
		initialize();
	}


	/**
	 * The list shows section names; document holds the lines of each section at the same index.
	 */
	public int getSize() {
		return sectionNames.size();
	}

	public String getElementAt(int index) {
		return sectionNames.get(index);
	}

	/**
	 * index must be non-empty and ascending. Each selected row moves up by index[0], so the first
	 * lands at 0 and the gaps between selected rows are kept: {2,4} ends as {0,2}. Working upward
	 * is needed because moving a row to a lower slot leaves the later, higher indices unchanged.
	 */
	public void moveTop(int[] index) {
		int dif = index[0];
		for(int i=0; i<index.length; i++) {
			String w = sectionNames.remove(index[i]);
			sectionNames.add(index[i]-dif, w);
			List<String> d = document.remove(index[i]);
			document.add(index[i]-dif, d);
		}
		fireContentsChanged(this, 0, index[index.length-1]);
	}

	/**
	 * Each selected row swaps with the one above; ascending order lets a run such as {3,4} move
	 * together to {2,3}. index[0] must be above zero, or the insert at -1 throws.
	 */
	public void moveUp(int[] index) {
		for(int i=0; i<index.length; i++) {
			String w = sectionNames.remove(index[i]);
			sectionNames.add(index[i]-1, w);
			List<String> d = document.remove(index[i]);
			document.add(index[i]-1, d);
		}
		fireContentsChanged(this,index[0]-1,index[index.length-1]);
	}
	
	/**
	 * Walks the selection from the bottom so a run such as {3,4} moves to {4,5} without the rows
	 * overtaking each other; the last index must be below size-1.
	 */
	public void moveDown(int[] index) {
		for(int i=index.length-1; i>=0; i--) {
			String w = sectionNames.remove(index[i]);
			sectionNames.add(index[i]+1, w);
			List<String> d = document.remove(index[i]);
			document.add(index[i]+1, d);
		}
		fireContentsChanged(this,index[0],index[index.length-1]+1);	
	}
	
	/**
	 * dif is the distance from the last selected row to the end, so the selection keeps its gaps:
	 * with 10 rows, {5,7} gives dif 2 and ends as {7,9}. Rows move from the bottom up for the same
	 * reason as in moveDown().
	 */
	public void moveBottom(int[] index) {
		int dif = (sectionNames.size()-1) - (index[index.length-1]);
		for(int i=index.length-1; i>=0; i--) {
			String w = sectionNames.remove(index[i]);
			sectionNames.add(index[i]+dif, w);
			List<String> d = document.remove(index[i]);
			document.add(index[i]+dif, d);
		}
		fireContentsChanged(this, index[0], sectionNames.size()-1);
	}

	/**
	 * Sorts the caller's array in place, then removes from the highest index down so the lower
	 * indices still point at the right rows.
	 */
	public void delete(int[] index) {
		Arrays.sort(index);
		for(int i=index.length-1; i>=0; i--) {
			sectionNames.remove(index[i]);
			document.remove(index[i]);
		}
		fireIntervalRemoved(this, index[index.length-1], index[0]);
	}

	/**
	 * Removes the name and its lines together so the two lists stay aligned.
	 */
	public void delete(int index) {
		sectionNames.remove(index);
		document.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	/**
	 * Reads the file as UTF-8 line by line; end of stream or a line starting with character 0x1A
	 * stops every read loop. A line starting with <HTML> before any <!DOCTYPE html> hands the
	 * whole parse to initializeOldStyle().
	 */
	private void initialize() {
		try (
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		) {
			String buf = "";
			// lastLine trails buf by one line: most decisions below look at the line just read to
			// decide what to do with the one before it.
			String lastLine = "";
			while( (buf=br.readLine()) != null &&
					(buf.length() == 0 || buf.charAt(0) != (char) 0x1A) ) {
				if(buf.trim().startsWith("<HTML>")) {
					initializeOldStyle(buf);
					return;
				}
				if(buf.trim().startsWith("<!DOCTYPE html>")) {
					// The doctype line is kept as lastLine and becomes the first line of the
					// preface.
					lastLine = buf;
					break;
				}
			}
			
			// Each flag marks that lines are being held out of the current section until the
			// matching end marker.
			boolean skippingIndex = false;
			boolean skippingSummary = false;
			boolean skippingGlossary = false;
			boolean skippingAbout = false;
			// Lines gather under the name Preface until the first chart; its lines then go to
			// preface instead of the section lists.
			String currentSectionName = "Preface";
			List<String> currentSection = new ArrayList<String>();
			
			while( (buf=br.readLine()) != null &&
					(buf.length() == 0 || buf.charAt(0) != (char) 0x1A) ) {
				// Blank lines are skipped here, but not inside the chart look-ahead below.
				String trimmedBuf = buf.trim();
				if (!"".equals(trimmedBuf)) {
					// A chart div starts a new section unless it sits inside the glossary or about
					// text. The line before it still belongs to the section being closed.
					if(trimmedBuf.startsWith("<div class=\"chart\"") 
							&& !skippingGlossary 
							&& !skippingAbout){
						currentSection.add(lastLine);
						
						// A chart directly after the summary end marker ends the summary here,
						// since the else branch below is not reached for this line.
						if(skippingSummary && lastLine.startsWith("<!--zCP3000 Executive Summary End-->")) {
							skippingSummary = false;
							summarySection.add(lastLine);
						}
						
						lastLine = buf;
						// Lines between the chart div and its h1 are buffered in initialLines,
						// because the new section's name is only known from the h1 line.
						List<String> initialLines = new ArrayList<String>();
						while( (buf=br.readLine()) != null &&
								(buf.length() == 0 || buf.charAt(0) != (char) 0x1A) ) {
							trimmedBuf = buf.trim();
							// Only an h1 with an id closes the old section and opens the new one;
							// any other line, empty ones included, is buffered.
							if(!"".equals(trimmedBuf) && trimmedBuf.startsWith("<h1 id=\"")) {
								int ind = buf.indexOf("id=\"");
								if(ind != -1) {
									if(currentSectionName.equals("Preface")){
										// The preface lines are kept as they are. A line starting
										// <h2> gives entName and one starting <h3> gives the
										// author, each as the text between the first > and the
										// first </, so <h3>Name</h3> gives Name; a later match
										// overwrites an earlier one.
										for(String line : currentSection) {
											preface.add(line);
											String trimmedLine = line.trim();
											if(trimmedLine.startsWith("<h3>")) {
												author =(line.indexOf(">") == -1? 
														line : line.substring(line.indexOf(">")+1, line.indexOf("</")));
											} else if(trimmedLine.startsWith("<h2>")) {
												entName = line.substring(line.indexOf(">")+1, line.indexOf("</"));
											}
										}
									}else{
										// A finished chart section is stored with its name at the
										// same index in both lists.
										sectionNames.add(currentSectionName);
										document.add(currentSection);
										if(currentSectionName.contains("PATH")) {
											numFICON++;
										}
									}
									
									currentSection = new ArrayList<String>();
									// The section name is the text after id=" up to the next
									// quote, with &#8482; turned into the trademark character. For
									// example, <h1 id="C1.R12 Busy"> gives "C1.R12 Busy". Offset 4
									// is the length of id=".
									currentSectionName =  (buf.indexOf("&#8482;") != -1? 
										(buf.substring(ind+4)).replaceAll("&#8482;", "\u2122") :
										buf.substring(ind+4) );
									ind = currentSectionName.indexOf("\"");
									if(ind != -1) currentSectionName = currentSectionName.substring(0, ind);
									// Marks the section as a trail blazer chart when the marker is
									// on the h1 line; a repeated name overwrites the earlier
									// entry.
									trailBlazerMap.put(currentSectionName, (buf.indexOf("<!--TrailBlazer Chart-->") != -1) );
									// The new section starts with the buffered lines and the line
									// just before the h1; the h1 itself is held in lastLine and
									// stored on a later pass.
									for(String s : initialLines) {
										currentSection.add(s);
									}
									currentSection.add(lastLine);
									lastLine = buf;
									break;
								}
							}
							// Buffer the trailing line and step forward by one.
							initialLines.add(lastLine);
							lastLine = buf;
						}
					} else {
						// The markers below are tested on lastLine, the line about to be stored.
						// End markers are replaced by an empty string so they are not copied into
						// the section, and the index and summary start markers are replaced by
						// placeholders that doApply() fills.
						if(lastLine.startsWith("<!--zCP3000 Index End-->")) {
							skippingIndex = false;
							lastLine = "";
						}else if(lastLine.startsWith("<!--zCP3000 Index -->")) {
							skippingIndex = true;
							currentSection.add("<!--zCP3000 Index Goes Here -->");
						}else if(lastLine.startsWith("<!--zCP3000 Executive Summary End-->")) {
							skippingSummary = false;
							lastLine = "";
						}else if(lastLine.startsWith("<!--zCP3000 Executive Summary -->")) {
							summary = true;
							skippingSummary = true;
							currentSection.add("<!--zCP3000 Executive Summary Goes Here -->");
						}else if(lastLine.contains("<div class=\"about\">")) {
							skippingAbout = true;
						}else if(buf.contains("<!--END OF ABOUT-->") 
								|| lastLine.contains("</div>") && skippingAbout){
							about.add(lastLine + "" + "\n");
							skippingAbout = false;
							lastLine = "";
							buf = "";
						}else if(lastLine.contains("<!--GLOSSARY-->")) {
							glossary = true;
							skippingGlossary = true;
						}else if(skippingGlossary && buf.contains("</div>")) {
							skippingGlossary = false;
							lastLine = "";
							buf = "";
						}
						
						// A line is stored in the section only while no block is being held out.
						if(!skippingIndex && !skippingSummary && !skippingGlossary && !skippingAbout) {
							currentSection.add(lastLine);
						}
						
						if(skippingSummary) {
							summarySection.add(lastLine + "" + "\n");
						}
						
						if(skippingAbout) {
							about.add(lastLine + "" + "\n");
						}
						
						lastLine = buf;
					}
				}
			}
			
			// An index, summary or glossary block still open at end of file means its end marker
			// was missing, so the parse fails; an unclosed about block is not checked.
			if(skippingIndex || skippingSummary || skippingGlossary) {
				throw new CP2KLogicException("invalid format for document " +
						(skippingIndex ? "index skipped." : 
							(skippingSummary ? "summary skipped." : "glossary skipped")));
			}

			//add the last section unless only the title page was found
			if(!currentSectionName.equals("Preface")) {
				sectionNames.add(currentSectionName);
				// The trailing line was never stored by the loop; without this the section would
				// lose its last line.
				currentSection.add(lastLine);
				document.add(currentSection);
				if(currentSectionName.contains("PATH")) {
					numFICON++;
				}
			}
			
			br.close();
		} catch (FileNotFoundException fne) {
			throw new CP2KLogicException(fne);
		} catch (IOException e) {
			throw new CP2KLogicException(e);
		}
	}

	/**
	 * Parses files that begin with an <HTML> line. Sections start at lines beginning <h1 id="
	 * rather than at chart divs, blank lines are skipped outright, and no about text or PATH count
	 * is collected.
	 */
	private void initializeOldStyle(String last) {
		newStyle = false;

		// FileReader uses the platform default charset, unlike the UTF-8 reader of the new-style
		// parser.
		try (
			BufferedReader br = new BufferedReader(new FileReader(file));
		) {
			// Starts with the <HTML> line already found by initialize(), so it becomes the first
			// preface line.
			String lastLine = last;
			
			boolean skippingIndex = false;
			boolean skippingSummary = false;
			boolean skippingGlossary = false;
			String currentSectionName = "Preface";
			List<String> currentSection = new ArrayList<String>();
			String buf;
			// Skip past the opening line, which is already held in lastLine.
			while((buf=br.readLine()) != null && !buf.equals(last)) {
			}
			
			while( (buf=br.readLine()) != null &&
					(buf.length() == 0 || buf.charAt(0) != (char) 0x1A) ) {
				if("".equals(buf.trim())) continue;
				// An h1 inside a glossary or summary block is treated as ordinary text and does
				// not start a section.
				if(!buf.startsWith("<h1 id=\"") || skippingGlossary || skippingSummary) {
					if(lastLine.startsWith("<!--zCP3000 Index End-->")) {
						skippingIndex = false;
						lastLine = "";
					}else if(lastLine.startsWith("<!--zCP3000 Index -->")) {
						skippingIndex = true;
						currentSection.add("<!--zCP3000 Index Goes Here -->");
					}else if(lastLine.startsWith("<!--zCP3000 Executive Summary End-->")) {
						skippingSummary = false;
						lastLine = "";
					}else if(lastLine.startsWith("<!--zCP3000 Executive Summary -->")) {
						summary = true;
						skippingSummary = true;
						currentSection.add("<!--zCP3000 Executive Summary Goes Here -->");
					}else if(lastLine.startsWith("<html><!--GLOSSARY-->")) {
						glossary = true;
						skippingGlossary = true;
					}else if(skippingGlossary && buf.startsWith("</html>")) {
						skippingGlossary = false;
						lastLine = "";
						buf = "";
					}
					
					if(!skippingIndex && !skippingSummary && !skippingGlossary) {
						currentSection.add(lastLine);
					}
					
					if(skippingSummary) {
						summarySection.add(lastLine + "" + "\n");
					}
					
					lastLine = buf;
				}else{
					// Close the current section with its trailing line before naming the next one
					// from this h1.
					currentSection.add(lastLine);
					int ind = buf.indexOf("id=\"");
					if(ind != -1) {
						if(currentSectionName.equals("Preface")){
							boolean authorIsNext = false;
							for(String line : currentSection) {
								preface.add(line);
								// In the preface the author is the text before the first < on the
								// line after the Arial size 3 font tag, and entName is the text of
								// a line starting <strong> up to the next <, so
								// <strong>Name</strong> gives Name.
								if(authorIsNext) {
									author =(line.indexOf("<") == -1? 
											line : line.substring(0,line.indexOf("<")));
									authorIsNext = false;
								}
								if(line.startsWith("<strong>")) {
									int start = line.indexOf(">") +1;
									line = line.substring(start);
									int end = line.indexOf("<");
									entName = line.substring(0,end);
								}else if(line.startsWith("<font size=\"3\" face=\"Arial, Helvetica, sans-serif\">")) {
									authorIsNext = true;
								}
							}
						}else{
							sectionNames.add(currentSectionName);
							document.add(currentSection);
						}
						
						currentSection = new ArrayList<String>();
						// Same name extraction as the new-style parser: text after id=" up to the
						// next quote, with the trademark entity turned into its character.
						currentSectionName =  (buf.indexOf("&#8482;") != -1? 
							(buf.substring(ind+4)).replaceAll("&#8482;", "\u2122") :
							buf.substring(ind+4) );
						ind = currentSectionName.indexOf("\"");
						if(ind != -1) currentSectionName = currentSectionName.substring(0, ind);
						trailBlazerMap.put(currentSectionName, (buf.indexOf("<!--TrailBlazer Chart-->") != -1) );
						
					}
					lastLine = buf;
				}
			}
			
			if(skippingIndex || skippingSummary || skippingGlossary) {
				throw new CP2KLogicException("invalid format for document " +
						(skippingIndex ? "index skipped." : 
							(skippingSummary ? "summary skipped." : "glossary skipped")));
			}

			//add the last section unless only the title page was found
			if(!currentSectionName.equals("Preface")) {
				sectionNames.add(currentSectionName);
				currentSection.add(lastLine);
				document.add(currentSection);
			}
		} catch (FileNotFoundException fne) {
			throw new CP2KLogicException(fne);
		} catch (IOException ioe) {
			throw new CP2KLogicException(ioe);
		}
	}

	/**
	 * Reorders the last total sections by the favourite list in the properties; any sections
	 * before them are set aside and put back first, unchanged. Only sections matched to a
	 * favourite are put back; the remaining ones in the reordered part are left out of the model.
	 * No list-model event is fired here.
	 */
	public void order(int total) {
		boolean debug = false;
		
		if(debug) {
			debugSectionNames("At the start:");
		}
		
		boolean appending = false;
		List<String> prependNames = new ArrayList<String>();
		List<List<String>> prependDoc = new ArrayList<List<String>>();
		if(debug) System.out.println("sectionNames.size() = " + sectionNames.size() + 
				", total = " + total);
		// With 12 sections and total 5, the first 7 are moved aside.
		if(sectionNames.size() > total){
			appending = true;
			//prepend
			int before = sectionNames.size();
			for(int i=0; i < before-total; i++){
				prependNames.add(sectionNames.remove(0));
				prependDoc.add(document.remove(0));
			}
			
			if(debug) {
				debugSectionNames("After removing not to be ordered items:");
			}
		}

		Map<Integer, Integer> newOrder = new HashMap<Integer, Integer>();
		Map<Integer, Integer> invOrder = new HashMap<Integer, Integer>();
		Map<Integer, List<Integer>> dupeList = new HashMap<Integer, List<Integer>>();
		List<String> cecIDKeys = new ArrayList<String>();
		List<String> sysIDKeys = new ArrayList<String>();
		
		CP2KProperty props = CP2KProperty.getCP2KProperty();
		
		int order = 0;
		int invN = 0;
		// Favourites are read as modePrefix+"Fav1", "Fav2" and so on until the first missing key;
		// afterwards order equals the number of favourites read.
		Object reportID = props.getProperty(modePrefix+"Fav" + (order+1));
		String firstCECID = "";
		// The first match is an optional dot, a word and one whitespace character, which picks out
		// the report id in a name.
		Pattern reportP = Pattern.compile("\\.?\\w+\\s");
		while(reportID != null) {
			//loop through document list and find reportID in sectionNames
			boolean foundOne = false;
			for(int row=0; row<sectionNames.size(); row++) {
				//use regular expressions to ensure full match of reportID
				//within sectionNames
				Matcher m = reportP.matcher(sectionNames.get(row));
				// The id is the match without its leading dot and trailing whitespace: in "C1.R12
				// Busy" the first match is ".R12 ", giving R12; in "R12 Busy" it is "R12 ", also
				// R12.
				if(m.find() && 
					(m.group().substring((m.group().indexOf('.')==-1? 0 : 1), m.group().length()-1)).equals((String) reportID)) {
					String cecIDKey = "";
					if(sectionNames.get(row).contains(".")) {
						// The CEC key is the name up to and including its first dot, C1. in the
						// example; the first key seen becomes firstCECID.
						cecIDKey = sectionNames.get(row).substring(0, sectionNames.get(row).indexOf(".")+1);
						if(firstCECID.equals("")) firstCECID = cecIDKey;
						if(!cecIDKeys.contains(cecIDKey)) {
							cecIDKeys.add(cecIDKey);
							if(debug) System.out.println("CECIDKey added: " + cecIDKey);
						}
					}else{
						if(debug) System.out.println("Found INV level chart - " + sectionNames.get(row));
						// Names without a dot are INV level; each such match is listed in
						// invOrder, in the order found.
						invOrder.put(invN++, row);
					}

					// Per favourite, the first match with no key or with firstCECID becomes its
					// unique entry in newOrder; every other match is kept in dupeList under the
					// same favourite number.
					if(!foundOne && (cecIDKey.equals("") || cecIDKey.equals(firstCECID))) {
						if(debug) System.out.println("Found " + reportID + " when cecIDKey = " + cecIDKey);
						foundOne = true;
						newOrder.put(order, row);
					}else{
						if(debug) System.out.println("   ->  Found " + reportID + " dupe cecIDKey = " +
								cecIDKey);
						List<Integer> dupes;
						if(dupeList.containsKey(order)) {
							dupes = dupeList.get(order);
						}else{
							dupes = new ArrayList<Integer>();
						}
						dupes.add(row);
						dupeList.put(order, dupes);
					}
				}
			}
			reportID = props.getProperty(modePrefix+"Fav" + (++order + 1));
		}
		
		//move the current sections aside so they can be added back in order
		List<String> origNames = new ArrayList<String>();
		List<List<String>> origDoc = new ArrayList<List<String>>();
		// Rows are emptied into origNames and origDoc, so the row numbers stored above now index
		// these copies.
		while(!sectionNames.isEmpty()) {
			origNames.add(sectionNames.remove(0));
		}
		while(!document.isEmpty()) {
			origDoc.add(document.remove(0));
		}
		
		//If there are entries that aren't to be ordered, put them back in
		if(appending) {
			for(int i=0; i < prependNames.size(); i++) {
				sectionNames.add(prependNames.get(i));
				document.add(prependDoc.get(i));
			}
			if(debug) debugSectionNames("Added unordered items back in:");
		}

		//add the first uniques
		for(int i=0; i<order; i++) {
			//add in any section that is supposed to be uniquely ordered
			if(newOrder.containsKey(i)) {
				// Unique entries are added in favourite order, so the section for Fav1 comes
				// first.
				sectionNames.add(origNames.get(newOrder.get(i)));
				document.add(origDoc.get(newOrder.get(i)));
			}	
		}
		
		if(debug) {
			debugSectionNames("After adding in the first uniques:");
		}

		for(int i=0; i<invN; i++) {
			// An INV section already placed as a unique entry is not added again; the check is by
			// name.
			if(!sectionNames.contains(origNames.get(invOrder.get(i)))) {
				sectionNames.add(origNames.get(invOrder.get(i)));
				document.add(origDoc.get(invOrder.get(i)));
			}
		}
		
		if(debug) {
			debugSectionNames("Added INV level charts");
		}
		
		//cecIDKeys holds each section name prefix up to and including the first '.'
		//sysIDKeys holds, per CEC, the part between the first and the second '.'
		for(String cecID : cecIDKeys) {
			List<String> cecNames = new ArrayList<String>();
			List<List<String>> cecDoc = new ArrayList<List<String>>();
			String sysIDKey = "";
			sysIDKeys.clear();
			for(int i=0; i<origNames.size(); i++) {
				// For this CEC, names with a second dot give system keys, the text between the
				// first and second dot (S2 in C1.S2.R12 Busy); names with one dot not yet placed
				// are CEC level charts.
				if(origNames.get(i).contains(cecID) && origNames.get(i).contains(".")){
					String temp = origNames.get(i).substring(origNames.get(i).indexOf(".")+1);
					if(temp.contains(".")) {
						sysIDKey = temp.substring(0, temp.indexOf("."));
						if(!sysIDKeys.contains(sysIDKey)) {
							sysIDKeys.add(sysIDKey);
							if(debug) System.out.println("sysIDKey added: " + sysIDKey);
						}
					}else if(!sectionNames.contains(origNames.get(i))) {
						cecNames.add(origNames.get(i));
						cecDoc.add(origDoc.get(i));
					}
				}
			}
			//add the CEC level charts found among the dupes, in preference order
			if(cecNames.size() > 0) {
				for(int j=0; j<order; j++) {
					if(dupeList.containsKey(j)) {
						for(int dupRow : dupeList.get(j)) {
							for(String chart : cecNames) {
								// A duplicate is added when its name contains one of this CEC's
								// chart names, walking favourites in order and skipping names
								// already placed.
								if(origNames.get(dupRow).contains(chart)) {
									if(!sectionNames.contains(origNames.get(dupRow))) {
										sectionNames.add(origNames.get(dupRow));
										document.add(origDoc.get(dupRow));
									}
								}
							}
						}
					}
				}
			}
			if(debug) {
				debugSectionNames("Added CEC level charts for " + cecID);
			}
			//then add the system level charts for each sysID of this CEC
			for(String sysID : sysIDKeys) {
				for(int j=0; j<order; j++) {
					if(dupeList.containsKey(j)) {
						for(int dupRow : dupeList.get(j)) {
							// System level duplicates are those starting with the CEC key and
							// containing .sysID., added per system key in favourite order.
							if(origNames.get(dupRow).startsWith(cecID) && origNames.get(dupRow).contains("." + sysID + ".")
									&& !sectionNames.contains(origNames.get(dupRow))) {
								sectionNames.add(origNames.get(dupRow));
								document.add(origDoc.get(dupRow));
							}	
						}
					}
				}
				if(debug) {
					debugSectionNames("Added SYS level charts for " + sysID);
				}
			}
		}
		if(debug) {
			debugSectionNames("At the end:");
		}
	}
	
	private void debugSectionNames(String debug) {
		System.out.println(debug);
		for(String s : sectionNames) {
			System.out.println(s);
		}
		System.out.println();
	}
	
	/**
	 * Writes with the index always regenerated and with the summary flag, summary text and
	 * glossary flag found by the parser.
	 */
	public void doApply() {
		doApply(true, summary, getSummarySectionAsString(), glossary);
	}

	/**
	 * Overwrites file in UTF-8 from the parsed parts in the current section order. A missing or
	 * locked file shows a message dialog rather than throwing.
	 */
	public void doApply(boolean index, boolean summary, 
			String theSummary, boolean glossary) {
		try (
				PrintWriter outdata = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		){
			// in counts sections written, giving each its _A anchor number.
			int in = 0;
			for(String line : preface) {
				// print out the index after the front matter but before the section header
				if(index && line.startsWith("<!--zCP3000 Index Goes Here -->")) {
					// The section links _A1 to _An follow the list order and match the anchors
					// rewritten in the section loop below.
					outdata.println("<!--zCP3000 Index -->");
					outdata.println(FormatHTML.insertPageBreaks());
					outdata.println("    <div class=\"nav\">");
					outdata.println("      <h1>Table of Contents</h1>");

					if(summary) {
        				outdata.println("        <a href=\"#_E1\" class=\"nav-item\"><div>Executive Summary</div></a>");        				
        			}
					
					int cnt = 1;
        			for(String hdr : sectionNames) {
        				// translate trademark to HTML entity
        				if(hdr.contains("\u2122")) hdr = hdr.replaceAll("\u2122", "&#8482;");
        				
        				outdata.println("        <a href=\"#_A" + cnt + "\" class=\"nav-item\"><div>" + hdr + "</div></a>");
        				cnt++;
        			}
        			outdata.println("        <a href=\"#_P1\" class=\"nav-item\"><div>About this Report</div></a>");

        			if(glossary) {
        				outdata.println("        <a href=\"#_G1\" class=\"nav-item\"><div>Glossary</div></a>");
        			}
        			
        			outdata.println("    </div>");
        			outdata.println("<!--zCP3000 Index End-->");
        			// Clearing the flag writes the index at most once; a later placeholder, or
        			// every placeholder when index is false, is copied as is.
        			index = false;
				} else if (summary && line.startsWith("<!--zCP3000 Executive Summary Goes Here -->")) {
					outdata.println(theSummary);
					outdata.println("<!--zCP3000 Executive Summary End-->");
					summary = false;
				} else {
					outdata.println(line);
				}
			}
			
			for(List<String> l : document) {
				for(String line : l) {
					// The anchor name inside an h1 line is replaced by _A plus the 1-based section
					// position; 9 is the length of <a name=". In the third section <a name="_A7">
					// becomes <a name="_A3">, and every h1 in that section gets the same number.
					if(line.trim().startsWith("<h1")) {
						int start = line.indexOf("<a name=\"");
						if(start != -1) {
							start += 9;
							int end = line.indexOf("\"",start);
							outdata.println(line.substring(0,start) + "_A" + (in+1) + line.substring(end));
						}else{
							//didn't find the expected format, just print out
							outdata.println(line);
						}
					}else{
						outdata.println(line);
					}
				}
				++in;
			}
			
			if(about != null) {
				// The about text ends with the END OF ABOUT marker the parser uses to close it on
				// the next read.
				outdata.println(getAboutSectionAsString());
			}
			
			outdata.close();
			
			// The glossary is appended through a second writer opened in append mode after the
			// first has been closed, so it lands after everything written above.
			if(glossary) {
				appendGlossary(file);
			}
		} catch (UnsupportedEncodingException e) {
			throw new CP2KLogicException(e);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "The file either does not exist or is in use by another process.  Please verify and try again.");
		}
	}
	
	/**
	 * Returns the stored list itself, so changes to it change what doApply() writes.
	 */
	public List<String> getDocumentSection(int section) {
		return document.get(section);
	}
	
	/**
	 * Joins the summary lines; the parser appends a newline to the lines it collects while
	 * skipping, so these keep their breaks.
	 */
	public String getSummarySectionAsString() {
		String result = "";
		for(String s : summarySection) {
			result += s;
		}
		return result;
	}
	
	public List<String> getSummarySection() {
		return summarySection;
	}
	
	private String getAboutSectionAsString() {
		String result = "";
		for(String s : about) {
			result += s;
		}
		// With any PATH section counted, the <!--FICON--> placeholder in the about text is
		// replaced by the note.
		if(numFICON > 0) {			
			String ficonNote = "<h3 class=\"intro\">Note</h3><p class=\"intro\">SMF channel data from customer may have situations where none or partial or all SMF channel data are zHPF applicable. Please understand that the situations with partial or all SMF data that are applicable to zHPF will give different results than having the tool turn on for a channel for zHPF with a specified percent of zHPF. Understanding these situations as to what goes in the tool and what comes out will help in the over all understanding of the evaluation.";
			result = result.replace("<!--FICON-->", ficonNote);
		}
		result += "\n<!--END OF ABOUT-->"; 
		return result;
	}
	
	/**
	 * Maps each name that occurs more than once to all of its indices, ascending: names A, B, A, A
	 * give A -> [0, 2, 3]. The first occurrence creates the list; later ones whose name occurs
	 * further on only add indices not yet present.
	 */
	public HashMap<String, List<Integer>> getDups() {
		HashMap<String, List<Integer>> dups = new HashMap<String, List<Integer>>();

		for(int i=0; i<sectionNames.size(); i++) {
	        if(sectionNames.lastIndexOf(sectionNames.get(i)) != i) {
	        	String compareName = sectionNames.get(i);
	        	List<Integer> dupIndices = null;
	        	if(dups.containsKey(compareName)) {
	        		dupIndices = dups.get(compareName);
	        	}else{
	        		dupIndices = new ArrayList<Integer>();
        			dupIndices.add(i);
	        	}
	        	for(int j=i+1; j<sectionNames.size(); j++) {
	        		if(compareName.equals(sectionNames.get(j))) {
	        			if(dupIndices.indexOf(j) < 0) {
	        				dupIndices.add(j);
	        			}
	        		}
	        		dups.put(compareName, dupIndices);
	        	}
	        }
		}
		return dups;
	}
	
	public boolean hasDups() {
		HashSet<String> uniqueReports = new HashSet<String>(sectionNames);
		if(uniqueReports.size() < sectionNames.size()) return true;
		return false;
	}
	
	/**
	 * True only when exactly one PATH section was counted; none, or two or more, give false.
	 */
	public boolean needsFICONSection() {
		if(numFICON == 1) return true;
		return false;
	}
	
	/**
	 * Appends each given section at the end, named from the text after the first h1 id=" up to the
	 * next quote (7 is the length of h1 id="), or "Couldn't find chart title" when no line has it.
	 * trailBlazerMap and the PATH count are not updated.
	 */
	public void addSections(List<List<String>> sectionsToAdd) {
		for(List<String> section : sectionsToAdd) {
			String buf;
			String currentSectionName = "Couldn't find chart title";
			for(int i=0; i < section.size(); i++) {
				buf = section.get(i);
				int ind = buf.indexOf("h1 id=\"");
				if(ind < 0) continue;
				currentSectionName =  (buf.indexOf("&#8482;") != -1? 
						(buf.substring(ind+7)).replaceAll("&#8482;", "\u2122") :
						buf.substring(ind+7) );
				ind = currentSectionName.indexOf("\"");
				if(ind != -1) currentSectionName = currentSectionName.substring(0, ind);
				break;
			}
			sectionNames.add(currentSectionName);
			document.add(section);
		}
		fireContentsChanged(this, 0, document.size());
	}
	
	/**
	 * Appends the glossary to file in UTF-8. The candidate names from FileAndLocaleHelper are
	 * tried in turn, each first as a file on disk and then as a classpath resource with _custom
	 * removed from the name; the first found is used. The source is read with the platform default
	 * charset.
	 */
	private void appendGlossary(String file) {
		try {
			PrintWriter outBuff = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
			FileAndLocaleHelper falh = new FileAndLocaleHelper(GraphOptionsDataGetter.getLocale(), "Glossary.html");
			BufferedReader inBuff = null;
			String[] file2Try = falh.customNamesToTry();
			for(int i=0; i<file2Try.length; i++) {
				File af = new File(file2Try[i]);
				if(af.exists()) {
					inBuff = new BufferedReader(new InputStreamReader(new FileInputStream(af)));
					break;
				}else{
					InputStream is = ModifyDocumentListModel.class.getResourceAsStream("/" + 
							file2Try[i].replace("_custom", "").trim());
					if(is != null) {
						inBuff = new BufferedReader(new InputStreamReader(is));
						break;
					}
				}
			}
			// With no candidate found the writer is closed before failing, leaving file as
			// doApply() wrote it.
			if(inBuff == null) {
				outBuff.close();
				throw new CP2KLogicException("Cannot find Glossary");
			}
			String inpBuffer;
			while((inpBuffer=inBuff.readLine()) != null ) {
				outBuff.println(inpBuffer);
			}
			outBuff.close();
			inBuff.close();
		} catch (FileNotFoundException e) {
			throw new CP2KLogicException(e);
		} catch (IOException ioe) {
			throw new CP2KLogicException(ioe);
		}
	}
}
