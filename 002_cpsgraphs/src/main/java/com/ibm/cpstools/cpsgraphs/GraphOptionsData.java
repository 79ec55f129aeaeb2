package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.ApplyEvent;
import com.ibm.cpstools.utils.ApplyEventManager;
import com.ibm.cpstools.utils.ApplyListener;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * Stores the options from the Graph Options Dialog
 * 
 */
public class GraphOptionsData {
	
	@SuppressWarnings("unused")
	static String copyright() {
		return("\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.cpsgraphs\n" +
	    "(C) Copyright Example Vendor 2005, 2023. All Rights Reserved.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
	    "\n" +
	    "The source code for this program is not published or otherwise divested\n" +
	    "of its trade secrets, irrespective of what has been deposited with the\n" +
	    "U.S. Copyright Office.");
	}

	/**
	 * default FSName
	 */
	public static final String defaultFSName = " (Modified)";

	/**
	 * name of the preface file
	 */
	private String prefaceFileName;

	/**
	 * special name of the preface file
	 */
	private String specialPrefaceFileName = null;

	/**
	 * true if it is ok to append the graphs and PrefaceData to a file
	 */
	private boolean append;

	/**
	 * html file Name
	 */
	private String htmlFileName;

    /**
	 * only file Name
	 */
	private String onlyTheFileName;

	/**
	 * enterprise name
	 */
	private String ent;

	/**
	 * program name
	 */
	protected String toolName;

	/**
	 * git version
	 */
	private String gitVersion;

	/**
	 * Cp2k Input Source text
	 */
	private String cp2kInputSource;

	/**
	 * zPCR Release
	 */
	private String zPCRRelease;

	/**
	 * GMT offset
	 */
	private String gmtOffset;

	/**
	 * true for page break style
	 */
	private boolean pageBreakStyle;

	/**
	 * true for extended page break style
	 */
	private boolean pageBreakStyleExtended;

	/**
	 * true to display date
	 */
	private boolean displayDate;
	
	private boolean showEnterpriseName;

	private boolean iIsIBMConfidential;

	/**
	 * true if valid
	 */
	private boolean valid;

	/**
	 * true if you want a csv file created
	 */
	private boolean createCSV;
	
	/**
	 * true to show green rules
	 */
	public boolean greenRules;
	
	/**
	 * true to show yellow rules
	 */
	public boolean yellowRules;

	public boolean sectionEqualsGraph;

	/**
	 * graph combine number
	 */
	private int combineNumber;

	private String reportTitle;

	private String prefix;

	private String ficonSourceTable[];

	/**
	 * LSPR Date
	 */
	private String lsprDate;

	/**
	 * LSPR Default Mix
	 */
	private String lsprDefMix;

	/**
	 * LSPR OS/390 Rel
	 */
	private String lsprOS390Rel;
	
	/**
	 * LSPR zOS Rel
	 */
	private String lsprzOSRel;

	/**
	 * LSPR Reference CPU
	 */
	private String lsprReferenceCPU;

	/**
	 * LSPR Reference MIPS
	 */
	private String lsprReferenceMIPS;

	/**
	 * the properties
	 */
	private CP2KProperty prop;

	/**
	 * Event Manager
	 */
	private ApplyEventManager aem;
	
	/**
	 * first CSV file name
	 */
	private String csv1;

	/**
	 * second CSV file name
	 */
	private String csv2;

	/**
	 * version
	 */
	private String version;

	/**
	 * partition ID
	 */
	private String partition;

	/**
	 * sysid
	 */
	private String sysid;

	/**
	 * gcpLUtil
	 */
	private String gcpLUtil;

	/**
	 * gcpUtil
	 */
	private String gcpUtil;

	/**
	 * working directory
	 */
	private String workingDir;

	/**
	 * EDF FileName
	 */
	private String edfFileName;

	/**
	 * DAT File Name
	 */
	private String datFileName;

	/**
	 * CPU Model(s)
	 */
	private String cpuModel;

	/**
	 * save displayDate
	 */
	boolean saveDisplayDate;

	/**
	 * save show enterprise name
	 */
	boolean saveShowEnterpriseName;
	
	/**
	 * Property Type
	 */
	private String propType;

	GraphOptionsData(String propType, String toolName) {
		this.propType = propType;
		this.toolName = toolName; 
	}

	/**
	 * specify the defaults
	 */
	void initialize() {
		// The event manager must exist before setValid or any listener call, since both use it
		// without a null check.
		aem = new ApplyEventManager();
		reportTitle = RBMap.getRB("com.ibm.cpstools.cpsgraphs.Graph").getString("DefaultReportTitle");
		prop = CP2KProperty.getCP2KProperty();		
		if (prop != null) {
			// This runs before the option setters. It overwrites the default title chosen above
			// and writes the prefix back to the properties.
			toolNameChanged(toolName);
			// Each setter also writes the value back to the properties, so stored values are
			// normalised to "1" or "0".
			setCreateCSV(isTrue(prop.getProperty(propType + "GraphCreateCSV")));
			setPageBreakStyle(defIsTrue(prop.getProperty(propType + "GraphPageBreakStyle")));
			setPageBreakStyleExtended(isTrue(prop.getProperty(propType + "GraphPageBreakStyleExtended")));
			setDisplayDate(isTrue(prop.getProperty(propType + "GraphDisplayDate")));
			setShowEnterpriseName(isTrue(prop.getProperty(propType + "GraphShowEnterpriseName")));
			setGreenRules(defIsTrue(prop.getProperty(propType + "GraphGreenRules")));
			setYellowRules(defIsTrue(prop.getProperty(propType + "GraphYellowRules")));
			String val = prop.getProperty(propType + "ColorPrinter");
			setSectionEqualsGraph(isTrue(prop.getProperty(propType + "SectionEqualsGraph")));			
			val = prop.getProperty(propType + "GraphCombineNo");
			// The combine number defaults to 20 when the property is missing, holds the text
			// "null", or does not parse.
			if (val == null || "null".equals(val))
				setCombineNo(20);
			else
				try {
					setCombineNo(CInteger.toInteger(val));
				} catch (ParseException nfe) {
					setCombineNo(20);
				}
		} else {
			// Without properties, only page break style is turned on; the other flags keep their
			// Java defaults of false and 0.
			setPageBreakStyle(true);
		}
		// Append is always reset to true here, whatever was used last time.
		setAppend(true);
	}

	private void toolNameChanged(String toolName) {
		// The prefix is stored per property type, not per tool. Once any prefix has been saved,
		// later tool changes keep it, and the tool default is used only when none is stored yet.
		String val = prop.getProperty(propType + "GraphPrefix");
		// Every tool other than zCP3000 gets the zBNA default prefix. Every tool other than
		// zCP3000 and zBNA gets the MCAT title.
		String defaultPrefix = "zCP3000".equals(toolName) ? "CP3K" : "zBNA";
		reportTitle = RBMap.getRB("com.ibm.cpstools.cpsgraphs.Graph").getString("zCP3000".equals(toolName) ? "DefaultReportTitle" :
			"zBNA".equals(toolName) ? "BNAReportTitle" : "MCATReportTitle" );
		setPrefix(val == null || "null".equals(val) ? defaultPrefix : val);
		// This has no effect while a special preface with the same name is set; see setPreface.
		setPreface(getDefaultPreface());
	}

	/**
	 * @param property
	 * @return if property is "1" return true else return false
	 */
	private boolean isTrue(String property) {
		// Only the exact text "1" counts as true. Missing values, "null", "0" and anything else
		// are false.
		if (property == null)
			return false;
		if ("null".equals(property))
			return false;
		if (!"1".equals(property))
			return false;
		return true;
	}

	/**
	 * @param property
	 * @return if property is missing, "null" or "1" return true else return false
	 */
	private boolean defIsTrue(String property) {
		// Missing values and "null" count as true here, so these options are on until explicitly
		// stored as something other than "1".
		if (property == null)
			return true;
		if ("null".equals(property))
			return true;
		if (!"1".equals(property))
			return false;
		return true;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	/**
	 * @param reportTitle
	 */
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
		if (prop != null)
			prop.setProperty( propType+"GraphPrefix", prefix);
	}

	public String getSuffix() {
		return nextSuffix("png");
	}

	/**
	 * @return the next free four digit number for images ending with suffix
	 */
	private String nextSuffix(final String suffix) {
		// File.list returns null when the images directory does not exist yet; sortFileNames
		// treats that as no files and returns "0001".
		File graphDir = new File(getPath() + "images");
		String graphFiles[] = graphDir.list( new FilenameFilter() {
			@Override
			public boolean accept(final File d, final String name)
			{
				return name.endsWith(suffix);
			}
		});
		return sortFileNames(graphFiles);
	}

	/**
	 * @param fnA file names in the images directory
	 * @return one above the highest number used with the prefix, "0001" if none
	 */
	private String sortFileNames(String[] fnA) {
		// Names are kept in descending string order, so the first one whose number parses is taken
		// as the highest. For example, CP3K0002.png and CP3K0007.png give "0008".
		Set<String> fileList = new TreeSet<String>(Collections.reverseOrder());
		String fileName = "0001";
		// The "0000" pattern pads to four digits. Numbers above 9999 come out longer.
		DecimalFormat df = new DecimalFormat("0000");
		// This value is overwritten for each name in the loop before it is used.
		int index = prefix.length();
		if (fnA != null)
			for (int i=0; i<fnA.length; i++) {
				if (fnA[i].startsWith(prefix)) {
					fileList.add(fnA[i]);
				}
			}
		for (String fe : fileList) {
			// The four characters just before the first dot are read as the number. Names whose
			// slice does not parse are skipped, and the next lower name is tried.
			index = fe.indexOf(".");
			fe = fe.substring(index-4, index);
			Integer nextSuffix = myParse(fe);
			if (nextSuffix != null) {
				nextSuffix++;
				fileName = df.format(nextSuffix);
				break;
			}
		}
		return fileName;
	}

	private Integer myParse(String fe) {
		Integer rtn = null;
		try {
			rtn = Integer.parseInt(fe);
		} catch (NumberFormatException e) {
			// cannot be nextSuffix
		}
		return rtn;
	}

	public String getHtmlFileName() {
		if (htmlFileName != null)
			return htmlFileName;
		// This needs prop to be set. A remembered lastDir overrides LoadDirectory only for zBNA.
		String val = prop.getProperty("LoadDirectory");
		if ("zBNA".equals(getToolName())) {
			CP2KProperty properties = CP2KProperty.getPropertyObject("zBNA");
			if (properties != null && properties.getProperty("lastDir") != null)
				val = properties.getProperty("lastDir");
		}
		// When no file name has been given, "x.htm" is used.
		String fn = onlyTheFileName == null ? "x.htm" : onlyTheFileName;
		// A three-character value is taken to already end with a separator, so none is added.
		if (val != null && val.length() == 3)
			return val + fn; // has drive letter and colon
		else if (val == null || "null".equals(val))
			return System.getProperty("user.dir") + File.separator + fn;
		else
			return val + File.separator + fn; // just an absolute directory
	}

	/**
	 * @param fileName
	 */
	public void setHtmlFileName(String fileName) {
		htmlFileName = fileName;
	}

	/**
	 * @return path
	 */
	public String getPath() {
		String fn = getHtmlFileName();
		// The result keeps the trailing separator. A name with no separator gives an empty path,
		// so images resolves against the working directory.
		int i = fn.lastIndexOf(File.separator);
		return fn.substring(0, i+1);
	}

	/**
	 * @return fileName of Preface File
	 */
	public String getPreface() {
		if (specialPrefaceFileName != null)
			return specialPrefaceFileName;
		return prefaceFileName;
	}
	
	/**
	 * specialPrefaceFileName - takes precedence over the normal preface
	 * @param preface
	 */
	public void setSpecialPreface(String preface) {
		specialPrefaceFileName = preface;
	}

	/**
	 * ignored if preface equals specialPrefaceFileName
	 * @param preface
	 */
	public void setPreface(String preface) {
		// The preface must not be null. A name equal to the special preface is not stored, so
		// clearing the special preface later leaves the previous normal preface in place.
		if (preface.equals(specialPrefaceFileName))
			return;
		prefaceFileName = preface;
	}

    /**
     * Gets the Cp2k input source.
     *
     * @return the Cp2k input source
     */
    public String getCp2kInputSource() {
	    return cp2kInputSource;    
    }

    /**
     * Sets the Cp2k input source.
     *
     * @param cis the Cp2k input source to set
     */
    public void setCp2kInputSource(String cis) {
	    this.cp2kInputSource = cis;
    }

	public String getEnt() {
		return ent;
	}

	/**
	 * @param ent
	 */
	public void setEnt(String ent) {
		this.ent = ent;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public String getGitVersion() {
		return gitVersion;
	}

	/**
	 * @param version
	 */
	public void setGitVersion(String version) {
		this.gitVersion = version;
	}

	public String getWorkingDir() {
		return workingDir;
	}

	/**
	 * @param dir
	 */
	public void setWorkingDir(String dir) {
		workingDir = dir;
	}

	public String getEdfFileName() {
		return edfFileName;
	}

	/**
	 * @param fileName
	 */
	public void setEdfFileName(String fileName) {
		edfFileName = fileName;
	}

	public String getDatFileName() {
		return datFileName;
	}

	/**
	 * @param fileName
	 */
	public void setDatFileName(String fileName) {
		datFileName = fileName;
	}

	/**
	 * @return CPUModel
	 */
	public String getCPUModel() {
		return cpuModel;
	}

	/**
	 * @param model
	 */
	public void setCPUModel(String model) {
		cpuModel = model;
	}

	public String getPartition() {
		return partition;
	}

	/**
	 * @param pid
	 */
	public void setPartition(String pid) {
		partition = pid;
	}

	public String getSYSID() {
		return sysid;
	}

	/**
	 * @param id
	 */
	public void setSYSID(String id) {
		sysid = id;
	}

	public String getGCPLUtil() {
		return gcpLUtil;
	}

	/**
	 * @param util
	 */
	public void setGCPLUtil(String util) {
		gcpLUtil = util;
	}

	/**
	 * @return util
	 */
	public String getGCPUtil() {
		return gcpUtil;
	}

	/**
	 * @param util
	 */
	public void setGCPUtil(String util) {
		gcpUtil = util;
	}

    /**
     * Gets the Graph file name.
     *
     * @return the graphFileName
     */
    public String getGraphFileName() {
		// The images directory is created before the free number is looked up. Nothing is written
		// here, so repeated calls return the same name until a png with that number exists.
		StringBuffer str = new StringBuffer();
		str.append(getPath());
		str.append("images");
		File t = new File(str.toString());
		if (!t.exists())
			t.mkdirs();
		str.append(File.separator);
		str.append(getPrefix());
		String suf = "png";
		str.append(nextSuffix(suf));
		str.append("."+suf); //$NON-NLS-1$
		return str.toString();
    }

	public boolean isCreateCSV() {
		return createCSV;
	}

	/**
	 * @param b
	 */
	public void setCreateCSV(boolean b) {
		createCSV = b;
		if (prop != null)
			prop.setProperty( propType+"GraphCreateCSV", b ? "1" : "0");
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * @param b
	 */
	public void setValid(boolean b) {
		// Listeners are notified only on an actual change, with an empty argument array.
		if (valid != b) {
			valid = b;
			aem.fireEvent(new ApplyEvent(this, new Object[]{  }));
		}
	}

	public boolean appendToFile() {
		return append;
	}

	/**
	 * @param b
	 */
	public void setAppend(boolean b) {
		append = b;
	}

	public boolean isPageBreakStyle() {
		return pageBreakStyle;
	}

	/**
	 * @param b
	 */
	public void setPageBreakStyle(boolean b) {
		pageBreakStyle = b;
		if (prop != null)
			prop.setProperty( propType+"GraphPageBreakStyle", b ? "1" : "0");
	}

	public boolean isPageBreakStyleExtended() {
		return pageBreakStyleExtended;
	}

	/**
	 * @param b
	 */
	public void setPageBreakStyleExtended(boolean b) {
		pageBreakStyleExtended = b;
		if (prop != null)
			prop.setProperty( propType+"GraphPageBreakStyleExtended", b ? "1" : "0");
	}

	public boolean isDisplayDate() {
		return displayDate;
	}

	/**
	 * @param b
	 */
	public void setDisplayDate(boolean b) {
		displayDate = b;
		if (prop != null)
			prop.setProperty(propType+"GraphDisplayDate", b ? "1" : "0");
	}

	public boolean isShowEnterpriseName() {
		return showEnterpriseName;
	}
	
	/**
	 * @param sen
	 */
	public void setShowEnterpriseName(boolean sen) {
		showEnterpriseName = sen;
		if (prop != null)
			prop.setProperty(propType+"GraphShowEnterpriseName", sen ? "1" : "0");
	}
	
	public boolean isGreenRules() {
		return greenRules;
	}

	/**
	 * @param b
	 */
	public void setGreenRules(boolean b) {
		greenRules = b;
		if (prop != null)
			prop.setProperty( propType+"GraphGreenRules", b ? "1" : "0");
	}

	public boolean isYellowRules() {
		return yellowRules;
	}

	/**
	 * @param b
	 */
	public void setYellowRules(boolean b) {
		yellowRules = b;
		if (prop != null)
			prop.setProperty( propType+"GraphYellowRules", b ? "1" : "0");
	}

	public int getCombineNo() {
		return combineNumber;
	}

	/**
	 * @param i
	 */
	public void setCombineNo(int i) {
		combineNumber = i;
		if (prop != null)
			prop.setProperty(propType+"GraphCombineNo",Integer.toString(i));
	}
	
	/**
	 * @return LSPRDate
	 */
	public String getLsprDate() {
		return lsprDate;
	}

	/**
	 * @param date
	 */
	public void setLsprDate(String date) {
		this.lsprDate = date;
	}

	/**
	 * @return LSPRDefMix
	 */
	public String getLsprDefMix() {
		return lsprDefMix;
	}

	/**
	 * @param lsprDefMix
	 */
	public void setLsprDefMix(String lsprDefMix) {
		this.lsprDefMix = lsprDefMix;
	}

	/**
	 * @return LSPR OS390 Rel #
	 */
	public String getLsprOS390Rel() {
		return lsprOS390Rel;
	}

	/**
	 * @param os390
	 */
	public void setLsprOS390Rel(String os390) {
		this.lsprOS390Rel = os390;
	}

	/**
	 * @return LSPR zOS Rel #
	 */
	public String getLsprzOSRel() {
		return lsprzOSRel;
	}

	/**
	 * @param zOS
	 */
	public void setLsprzOSRel(String zOS) {
		this.lsprzOSRel = zOS;
	}

	/**
	 * Look for changes in options that do not require a recalc
	 */
	public void lookForChanges() {
		// Snapshots the two display-only flags, so wereChanges can tell whether a redraw without
		// recalculation is needed.
		saveDisplayDate = isDisplayDate();
		saveShowEnterpriseName = isShowEnterpriseName();
	}

	/**
	 * Were there changes in options that do not require a recalc
	 */
	public boolean wereChanges() {
		if (saveDisplayDate == isDisplayDate() &&
			saveShowEnterpriseName == isShowEnterpriseName())
			return false;
		return true;
	}

	/**
	 * 
	 * @return true if the preface is the default preface
	 */
	public boolean isDefaultPreface() {
	    if (getDefaultPreface().equals(getPreface()))
			return true;
		else
			return false;
	}

	public boolean isSectionEqualsGraph() {
		return sectionEqualsGraph;
	}

	/**
	 * @param b
	 */
	public void setSectionEqualsGraph(boolean b) {
		sectionEqualsGraph = b;
		if (prop != null)
			prop.setProperty( propType+"SectionEqualsGraph", b ? "1" : "0");
	}

	/**
	 * @param text
	 */
	public void setGMTOffset(String text) {
		gmtOffset = text;
	}

	/**
	 * @return gmtOffset
	 */
	public String getGmtOffset() {
		return gmtOffset;
	}

	/**
	 * @param name
	 * @param modePrefix
	 * @return true if name is one of the favorites for modePrefix
	 */
	public boolean isGraphFavorite(String name, String modePrefix) {
		int i = 1;
		// Favourites are read as Fav1, Fav2, and so on, stopping at the first missing index.
		// Entries after a gap are never seen.
		for (String p = prop.getProperty(modePrefix+"Fav"+i); 
					 p != null;
					 p = prop.getProperty(modePrefix+"Fav"+(++i))) 
			if (p.equals(name))
				return true;
		return false;
	}

	/**
	 * append defaultFSName to the Fav Set name when it has been changed
	 */
	public void setFavNameTextAsModified() {
		String name = prop.getProperty("FavSetName");
		// The marker is added only once. A name shorter than the marker always gets it, and a
		// missing name is left alone.
		if (name != null &&
		    (name.length() < defaultFSName.length() ||
     	     !name.substring(name.length() - defaultFSName.length()).
		     	   equals(defaultFSName)))
			prop.setProperty("FavSetName",name + defaultFSName);
	}

	/**
	 * @return author
	 */
	public String getAuthor() {
		// "##" means no leading zeros, so the keys are Author1 through Author9, then Author10.
		// Reading stops at the first missing number.
		DecimalFormat df = new DecimalFormat("##");
		int i = 1;
		StringBuffer sb = new StringBuffer(300);
		String s;
		while ((s = CP2KProperty.getPropertyObject(toolName).getProperty("Author"+df.format(i++))) != null) {
			sb.append(s).append("<br>");
		}
		if (sb.length() > 0) {
			// Removes the trailing "<br>", which is four characters. Two authors A and B give
			// "A<br>B".
			sb.setLength(sb.length() - 4);
		}
		return sb.toString();
	}

	/**
	 * @return fontSize
	 */
	public String getFontSize() {
		String fontSize = prop.getProperty("Document_Font_Size");
		String default_FontSize = "12";
		// When no size is stored, "12" is used.
		if (fontSize == null) return default_FontSize;
		else return fontSize;
	}

	public String[] getFiconSourceTable() {
		return ficonSourceTable;
	}

	/**
	 * @param ficonSourceTable
	 */
	public void setFiconSourceTable(String[] ficonSourceTable) {
		this.ficonSourceTable = ficonSourceTable;
	}

	public String getLsprReferenceCPU() {
		return lsprReferenceCPU;
	}

	/**
	 * @param lsprReferenceCPU
	 */
	public void setLsprReferenceCPU(String lsprReferenceCPU) {
		this.lsprReferenceCPU = lsprReferenceCPU;
	}

	public String getLsprReferenceMIPS() {
		return lsprReferenceMIPS;
	}

	/**
	 * @param lsprReferenceMIPS
	 */
	public void setLsprReferenceMIPS(String lsprReferenceMIPS) {
		this.lsprReferenceMIPS = lsprReferenceMIPS;
	}

	/**
	 * @param al
	 */
	public void addEventListener(ApplyListener al) {
		aem.add(al);
	}

	/**
	 * @param al
	 */
	public void removeEventListener(ApplyListener al) {
		aem.delete(al);
	}

	/**
	 * @param conf
	 */
	public void setIsIBMConfidential(boolean conf) {
		iIsIBMConfidential = conf;
	}

	public String getIBMConfidentialString() {
		if (iIsIBMConfidential) {
			StringBuffer sb = new StringBuffer(100);
			sb.append("<center><font color=\"#FF0000\"><b>");
			sb.append(RBMap.getRB("com.ibm.cpstools.cpsgraphs.Graph").getString("IBMConfidential"));
			sb.append("</b></font></center>");
			return sb.toString();
		} else {
			// When not flagged, an empty string is returned, so callers can insert the result
			// unconditionally.
			return "";
		}
	}

	/**
	 * @return zPCRRelease
	 */
	public String getZPCRRelease() {
		return zPCRRelease;
	}

	/**
	 * @param zPCRRelease
	 */
	public void setzPCRRelease(String zPCRRelease) {
		this.zPCRRelease = zPCRRelease;
	}

	public String getToolName() {
		return toolName;
	}

	/**
	 * @param toolName
	 */
	public void setToolName(String toolName) {
		this.toolName = toolName;
		// Changing the tool re-derives the title, prefix and default preface from the properties.
		toolNameChanged(toolName);
	}

    /**
     * @return only TheFileName
     */
    public String getOnlyTheFileName() {
    	return onlyTheFileName;
    }

    /**
     * @param oTFileName
     */
    public void setOnlyTheFileName(String oTFileName) {
    	this.onlyTheFileName = oTFileName;
    }

	public String getCsv1() {
		return csv1;
	}
	
	/**
	 * @param csv1
	 */
	public void setCsv1(String csv1) {
		this.csv1 = csv1;
	}
	
	public String getCsv2() {
		return csv2;
	}
	
	/**
	 * @param csv2
	 */
	public void setCsv2(String csv2) {
		this.csv2 = csv2;
	}

	/**
	 * @return propertyType
	 */
	public String getPropertyType() {
		return propType;
	}

	public String getDefaultPreface() {
		// For tool zBNA this gives "PzBNAA.TXT".
		return "P" + getToolName() + "A.TXT";
	}
}
