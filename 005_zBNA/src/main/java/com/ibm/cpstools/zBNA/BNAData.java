/*
 * Holds one loaded study: it reads the chosen CEC, system and per-interval samples from an EDF
 * into IntervalData lists, builds a what-if interval list for each alternate processor, and primes
 * the EDC, encryption, hyperlink and sort calculators with a machine type and MIPS factor. Loading
 * runs setEDFInformation, which picks the CEC and SYS and then calls populateEDFData.
 * setWhatIfInfomation and calcDelay index originalData by the same sample order, so they need a
 * prior load. validEDFFile, validDATFile and populateRecordCounts read only the first header lines
 * of EDF and DAT files, plain or gzip. Time-filter setters fire events through a
 * PropertyChangeSupport, and clearData resets the state and ends with a cleared event.
 */
package com.ibm.cpstools.zBNA;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.zBNA.Parser.DATParser;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.IconPanel;
import com.ibm.cpstools.zBNA.gui.InfoPanel;
import com.ibm.cpstools.zBNA.gui.LaunchMenuBar;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.BNAModelFactory;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkCalcs;
import com.ibm.cpstools.zBNA.model.sort.SortCalcs;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;
import com.ibm.cpstools.zCP3000.Favorites.ManageFavoritesSetDialog;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CFEncryption;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.GraphOptionsInit;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.WORK;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.zip.GZIPInputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class BNAData implements PropertyChangeListener {
	
	/**
	 * Per-generation base constant for sort CPU scaling. populateEDFData divides it by the study's
	 * average MIPS per CP to get the SortCalcs factor.
	 */
	public static enum ZSortMIPSConst {
		
		/**
		 * The f suffix gives this literal float precision before it widens to the double field.
		 */
		Z15(1869.18481f),
		Z16(2071.8),
		Z17(2423.1);
		
		private double baseMIPS;
		
		ZSortMIPSConst(double baseMIPS) { this.baseMIPS = baseMIPS; }
		public double getBaseMIPS() { return baseMIPS; }
			
	}	
	
	/**
	 * Per-generation encryption constants with one column for each data set access kind.
	 * populateEDFData uses only the default column for the calculator's MIPS factor, and getConst
	 * picks a column by data set type. In every row the default equals the VSAM value and the
	 * sequential value equals the PDSE value.
	 */
	public static enum EncryptMIPSConst {
		
		ZEC12(1341.32, 1341.32, 1341.32, 1341.32),
		Z13(1491.13379, 1685.10645, 1491.13379, 1685.10645),
		Z14(1637.98108, 1830.39124, 1637.98108, 1830.39124),
		Z15(1869.18481, 2064.50781, 1869.18481, 2064.50781),
		Z16(2071.8, 2269.8, 2071.8, 2269.8),
		Z17(2298.4, 2501.1, 2298.4, 2501.1);
		
		private final double defConst;
		private final double bqsam;
		private final double vsam;
		private final double pdse;
		
		EncryptMIPSConst(double defConst, double bqsam, double vsam, double pdse) {
			this.defConst = defConst;
			this.bqsam = bqsam;
			this.vsam = vsam;
			this.pdse = pdse;
		}
		
		public double getDefaultConst() { return defConst; }
		
		/**
		 * Physical and extended sequential types map to the sequential column and PDSE to its own
		 * column. The VSAM organisations (KSDS data and index, variable and fixed RRDS, linear,
		 * ESDS) map to the VSAM column. Any other type logs to stderr and falls back to the
		 * default column instead of failing.
		 */
		public double getConst(Raw426Rec.DSType dsType) {
			switch(dsType) {
			case PHYS_SEQ:
			case EXT_PHYS_SEQ:
				return bqsam;
			case PDSE:
				return pdse;
			case KSDS_DATA:
			case KSDS_INDEX:
			case VAR_RRDS_DATA:
			case VAR_RRDS_INDEX:
			case FIXED_RRDS:
			case LINEAR:
			case ESDS:
				return vsam;
			default:
				System.err.println("Unknown Encryption DS Type passed to getConst. Returning default value...");
				return defConst;
			}
		}
		
	}
	
	static final String copyright = Copyright.IBM_COPYRIGHT;
	public static final String release = "2.8.0";
	public static final String title = "IBM Z Batch Network Analyzer";
	public static final String shortName = "zBNA";
    /**
     * Built once when the class loads, so the end year is the current year of the JVM clock at
     * that moment.
     */
    public static final String copyrightInfo = "(C) Copyright IBM Corp. 2013, " + LocalDate.now().getYear();
	public static final String email = "support@tool.example";
	public static final String iconPath = "/zBNAico64.png";

	public static String getRelease() { return release; }

	public String getTitle() { return title; }

	public String getShortName() { return shortName; }

	public String getCopyrightInfo() { return copyrightInfo; }

	public String getEMail() { return email; }

	public String getIconPath() { return iconPath; }
	/**
	 * Shared application context. The constructor gives it the version and a reference to this
	 * object, and the loading steps reach the model, message log and properties through it.
	 */
	public CConst cc = new CConst("zBNA");

	public ArrayList<IntervalData> originalData = new ArrayList<IntervalData>();  //original data before any whatif processing
	/**
	 * Holds one interval list per alternate processor, in the same order as altProcs and
	 * altCFModels. Each list is index-aligned with originalData.
	 */
	public List<List<IntervalData>> allWhatIfData = new ArrayList<>();
	public EDF edf;
	public SYS sys;
	public HEAD head;
	public CEC cec;
	public CPV duration;
	public CPV pGcpUtil;
	public StrV cpuModel;
	public String sysID;
	public String ourLpar;
	public CPV util;
	/**
	 * Record counts filled by populateRecordCounts from the DAT header or the EDF. The combination
	 * 1,1,1,0 marks an EDF without count fields, and isMemoryErrorLikely treats that pattern as
	 * unknown.
	 */
	public int s30 = 0;
	public int s42 = 0;
	public int s14 = 0;
	public int s16 = 0;
	private List <JFrame> openWindows = new ArrayList <JFrame>();
	private Map <Class <? extends BNAWindow>, BNAWindow> activeBNAWindows = new HashMap<Class <? extends BNAWindow>, BNAWindow>();
	/**
	 * Static, so every BNAData instance shares one registry, keyed by model class. clearData
	 * detaches each model's listeners before emptying it.
	 */
	private static Map <Class <? extends BNAModel>, BNAModel> activeBNAModels = new HashMap<Class <? extends BNAModel>, BNAModel>();
	private BNAModelFactory modelFactory;

	// Encryption-related fields
    private List<CFEncryption> altCFModels = new ArrayList<CFEncryption>(5);
    public List<CFEncryption> getAltCFModels() { return altCFModels; }
	
    /**
     * setWhatIfInfomation adds one entry per ALTCPU to altProcs, altProcsMIPs, altProcsTotalMIPs
     * and altProcsTotalMSUs. The same index therefore names the same alternate in each of these
     * lists and in altCFModels.
     */
    private List<String> altProcs = new ArrayList<String>(5);
	public List<String> getAltProcs() { return altProcs; }

	private List<Double> altProcsMIPs = new ArrayList<Double>(5);
	public List<Double> getAltProcsMIPs() { return altProcsMIPs; }

	private List<Double> altProcsTotalMIPs = new ArrayList<Double>(5);
	public List<Double> getAltProcsTotalMIPs() { return altProcsTotalMIPs; }

	private List<Double> altProcsTotalMSUs = new ArrayList<Double>(5);
	/**
	 * Base-machine figures set by populateEDFData. The selected-interval value uses the EDF's
	 * chosen interval, and the two averages cover all intervals.
	 */
	public double baseTotalMIPSAvg;
	public double baseTotalMIPSSelectedInterval;
	public double baseTotalMSUsAvg;
	
	// Compression ratios
	public static final double High_Compression_Ratio = 8.1;
    public static final double Medium_Compression_Ratio = 5.4;
    public static final double Low_Compression_Ratio = 2.7;

	public boolean timeLimit;
	/**
	 * Time-filter bounds. getTimeFilterString reads them only while timeLimit is true.
	 */
	private LocalDateTime startDT;
	private LocalDateTime endDT; 
	
	private CP2KProperty properties;
	private String outputDir; // the output directory for HTML reports
	public LocalDateTime origStartDT;
	public LocalDateTime origEndDT;

	public List<Double> getAltProcsTotalMSUs() { return altProcsTotalMSUs; }

	/**
	 * Applies the system default zone, so the same LocalDateTime maps to different millis on
	 * machines in different zones.
	 */
	public static ToLongFunction<LocalDateTime> LdtToEpochMillis = dt -> dt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

	/**
	 * SerializeLdt and DeserializeLdt treat the wall-clock value as UTC on both sides, so a round
	 * trip returns the same LocalDateTime whatever the machine's zone. Don't pair either one with
	 * LdtToEpochMillis, which applies the system zone.
	 */
	public static ToLongFunction<LocalDateTime> SerializeLdt = dt -> dt.toInstant(ZoneOffset.UTC).toEpochMilli();
	public static Function<Long, LocalDateTime> DeserializeLdt = l -> LocalDateTime.ofInstant(Instant.ofEpochMilli(l), ZoneOffset.UTC);

	public static Date convertLdtToDate(LocalDateTime ldt) {
		return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Takes the locale's short date pattern and appends 24-hour hours and minutes, so the date
	 * part follows the user's locale.
	 */
	public static DateFormat ganttFormat = new SimpleDateFormat(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern().concat(" HH:mm"));
	public static DateFormat dayOfWeek = new SimpleDateFormat("E");
	public static DateFormat month = new SimpleDateFormat("MMM");
	public static DateFormat monthDay = new SimpleDateFormat("MMM dd");
	public static DateFormat year = new SimpleDateFormat("yyyy");
	public static DateFormat time = new SimpleDateFormat("HH:mm:ss");
	public static DateFormat timeZone = new SimpleDateFormat("zzz");

	public static DateTimeFormatter dateFmt = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
	/**
	 * Hours and minutes are always two digits and seconds are optional, so both 08:30 and 08:30:15
	 * parse. optionalStart has no matching end, so the optional section runs to the end of the
	 * pattern.
	 */
	public static DateTimeFormatter timeFmt = new DateTimeFormatterBuilder()
			.appendValue(ChronoField.HOUR_OF_DAY, 2)
			.appendLiteral(':')
			.appendValue(ChronoField.MINUTE_OF_HOUR, 2)
			.optionalStart()
			.appendLiteral(':')
			.appendValue(ChronoField.SECOND_OF_MINUTE, 2)
			.toFormatter()
			.withResolverStyle(ResolverStyle.STRICT);

	/**
	 * Localized short date, a space, then timeFmt. The filter formatters and getTimeFilterString
	 * build on it.
	 */
	public static DateTimeFormatter dateTimeFmt = new DateTimeFormatterBuilder()
			.append(dateFmt)
			.appendLiteral(' ')
			.append(timeFmt)
			.toFormatter();

	public static DateTimeFormatter longDTFmt = DateTimeFormatter.ofPattern("E MMM d uuuu HH:mm:ss");
	public static DateTimeFormatter usDateTimeFmt = DateTimeFormatter.ofPattern("MM/dd/uuuu HH:mm:ss");
	public static DateTimeFormatter medDateFmt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
	public static DateTimeFormatter dateFmtShort4y = DateTimeFormatter.ofPattern("MM/dd/uuuu");
	public static DateTimeFormatter fullFmt = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS");
	public static DateTimeFormatter graphFmt = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm");
	public static DateTimeFormatter reverserFmt = DateTimeFormatter.ofPattern("MMM dduuuuEHH:mm:sszz");
	/**
	 * The current filter labels use Start:/End: with the localized format. The two formatters
	 * below use From:/To: with a fixed US month-first pattern.
	 */
	public static DateTimeFormatter filterStartFmt = new DateTimeFormatterBuilder().appendLiteral("Start: ").append(dateTimeFmt).toFormatter();
	public static DateTimeFormatter filterEndFmt = new DateTimeFormatterBuilder().appendLiteral("End: ").append(dateTimeFmt).toFormatter();
	public static DateTimeFormatter oldFilterStartFmt = new DateTimeFormatterBuilder().appendLiteral("From: ").append(usDateTimeFmt).toFormatter();
	public static DateTimeFormatter oldFilterEndFmt = new DateTimeFormatterBuilder().appendLiteral("To: ").append(usDateTimeFmt).toFormatter();
	/**
	 * The two-digit year "uu" resolves into 2000–2099. getExtractDate parses with this formatter.
	 */
	public static DateTimeFormatter extractFmt = DateTimeFormatter.ofPattern("MM/dd/uu");

	private double percentI = 0d;
	private double cpuThreshI = 0d;
	private double elapsedThreshI = 0d;
	private double yellowThrshI = 0.1;
	boolean anyThreshHoldCrossers = false;
	public final String timeFilterNone = "<html><br>No time filter is being used</html>";

    /**
     * Technology levels. populateEDFData and getBaseFamilyKey compare them with
     * FamilyKeys.getTechnologyLevel, and the calculators receive them as machine types, so they
     * must follow that numbering.
     */
    public static final int z9EC = 2;
    public static final int z10EC = 3;
    public static final int z196 = 4;
    public static final int zEC12 = 5;
    public static final int z13 = 6;
    public static final int z14 = 7;
    public static final int z15 = 8;
	public static final int z16 = 9;
	public static final int z17 = 10;
    
    private boolean bpVersion;
    private boolean custVersion;
    
    /**
     * EDC base constants. Each is divided by the average MIPS per CP to give the EDCOptions MIPS
     * factor. The f-suffixed values carry float precision.
     */
    public static final double ZEDC_ZEC12_BASE_MIPS = 1341.48852539063f;
  	public static final double ZEDC_Z13_BASE_MIPS = 1685.10644531250f;
      public static final double ZEDC_Z14_BASE_MIPS = 1830.39123535156f;
      public static final double ZEDC_Z15_BASE_MIPS = 2064.50781250000f;
      public static final double ZEDC_Z16_BASE_MIPS = 2269.8;
      public static final double ZEDC_Z17_BASE_MIPS = 2501.1;
    
    // MIPS per CP for every interval
	private static CPV mipsPerCPs;
	public boolean showParseProgress = false;

	public boolean compressionGraphReady = false;
	public boolean encryptionGraphReady = false;
	public boolean hyperLinkGraphReady = false;
	
	// Data set name for comparison
    public String dsn;

	// FLAGS FOR THE UNTERSED INTERFACE
	public double compressionRatio;
	public int type;
	
	public int edicount = 0;
	public int updatecount = 0;
	public int notPScount = 0;
	public int notEXCPcount = 0;
	public int notDASDcount = 0;
	public int isTempcount = 0;
	public int notEFcount = 0;
	public int notLimitcount = 0;
    
    public int count1415s = 0;
    public int countSkipped1415s = 0;
    
    public int count30s = 0;
    public int count426s = 0;
    public int paired1415sAnd304s = 0;
    public int matched426s = 0;
    public int closes = 0;
    public int eovCloses = 0;
    public int leftovers = 0;
    
	public MIPSAndPUs mp;

	public boolean validLoad;
	
	private final PropertyChangeSupport pcs;
	
	private boolean needsSaveStudy;
	private boolean needsSaveUntersed;
	/**
	 * Set when populateRecordCounts finds a count header in the DAT's first lines. clearData
	 * resets it.
	 */
	private boolean isTrimmedDat;
	
	public boolean globalPerfMissing;

	// Graph styling
	public static final DateFormat TOOLTIP_GRAPH_FORMAT = new SimpleDateFormat("MMM-dd @ H");
	/**
	 * List.of makes this palette unmodifiable.
	 */
	public static final List<Color> IBM_GRAPH_COLORS = List.of(IBMColor.RED, IBMColor.BLUE, IBMColor.GREEN,
			IBMColor.YELLOW, IBMColor.PURPLE, IBMColor.CYAN, IBMColor.LIGHT_MAGENTA, IBMColor.GRAY, IBMColor.DARK_RED,
			IBMColor.DARK_BLUE, IBMColor.DARK_GREEN, IBMColor.DARK_YELLOW, IBMColor.DARK_PURPLE, IBMColor.DARK_CYAN,
			IBMColor.DARK_MAGENTA, IBMColor.DARK_GRAY, IBMColor.ORANGE, IBMColor.LIGHT_RED, IBMColor.LIGHT_BLUE,
			IBMColor.LIGHT_GREEN, IBMColor.LIGHT_YELLOW, IBMColor.LIGHT_PURPLE, IBMColor.LIGHT_GRAY, IBMColor.TEAL);
	public static final Color GRAPH_BACKGROUND = IBMColor.WHITE;
	public static final Color GRAPH_PLOT_BACKGROUND = IBMColor.LIGHT_GRAY;
	public static final Color GRAPH_LINE_COLOR = IBMColor.WHITE;
	public static final Color GANTT_BACKGROUND = IBMColor.WHITE;
	public static final Color GANTT_PLOT_BACKGROUND = IBMColor.Gray20;
	public static final Color GANTT_LINE_COLOR = IBMColor.BLACK;
	public static final Font GRAPH_AXIS_LABEL_FONT = new Font("IBM Plex Sans", Font.BOLD, 14);
	public static final Font GRAPH_MARKER_LABEL_FONT = new Font("IBM Plex Sans", Font.PLAIN, 12);

	/**
	 * Order matters here. The context first gets the version and this reference, then the
	 * properties are looked up by application name, and initMessageLog reads the context's
	 * properties. The PropertyChangeSupport is created last, so nothing can fire during
	 * construction.
	 */
	BNAData (zOSBatchNetAnalyzer zBNA){
		cc.setBNAVersion (release);
		cc.setzBNAData(this);
		properties = CP2KProperty.getPropertyObject(cc.getApp());
		modelFactory = new BNAModelFactory(zBNA);
		initMessageLog();
		pcs = new PropertyChangeSupport(this);
		needsSaveStudy = false;
		needsSaveUntersed = false;
		isTrimmedDat = false;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}
	
	/**
	 * Reads two optional limits from the properties. A missing or unparsable value stays -1 and is
	 * passed to MessageLog as is. The icon is set on the log read back from the context, so
	 * installing the log must come first.
	 */
	private void initMessageLog () {
		String lineMinS = cc.getProperties().getProperty ("MessageLogLineMin");
		String panelMinS = cc.getProperties().getProperty ("MessageLogPanelMin");
		int lineMin = -1;
		int panelMin = -1;
		try {
			if (lineMinS != null) {
				lineMin = CInteger.toInteger(lineMinS);
			}
		}
		catch (ParseException e) {
			;  //keep -1 when the value is invalid
		}

		try {
			if (panelMinS != null) {
				panelMin = CInteger.toInteger(panelMinS);
			}
		}
		catch (ParseException e) {
			;  //keep -1 when the value is invalid
		}

		cc.setMl(new MessageLog (lineMin, panelMin));
		cc.getMl().setIcon(cc.getzCP3000Icon());
	}  

	/**
	 * Returns the earliest start and latest end over originalData as a two-element array. With no
	 * intervals it returns {MAX, MIN}, so callers must handle that inverted pair.
	 */
	public LocalDateTime[] getIntervalStartEnd() {
		LocalDateTime[] result =  { LocalDateTime.MAX, LocalDateTime.MIN };
		
		for (IntervalData id : originalData) {
			if (id.getStart().isBefore(result[0])) { result[0] = LocalDateTime.from(id.getStart()); }
			if (id.getEnd().isAfter(result[1])) { result[1] = LocalDateTime.from(id.getEnd()); }
		}
		return result;
	}
	
	/**
	 * With ourLpar set, searches every CEC for a SYS whose LPAR name matches and takes the first
	 * hit. If none matches, cec and sys keep whatever they held before. Without ourLpar, it takes
	 * the first CEC and the first SYS. Registering as a screen-update listener lets propertyChange
	 * follow CEC replacement. Returns null on success or the first PowerModel message.
	 */
	public String setEDFInformation(){
		edf = EDF.createEDF (cc.getModel());
		cc.getModel().addScreenUpdateListener (this);
		head = edf.getSubSegmentList (HEAD.class).get(0);
		
		if (ourLpar != null) {
            cecSearch: for (CEC c : edf.getSubSegmentList(CEC.class)) {
                for (SYS s : c.getSubSegmentList(SYS.class)) {
                    if (s.getLPARName().equals(ourLpar)) {
                        cec = c;
                        sys = s;
                        break cecSearch;
                    }
                } 
            }
        } else {
            sys = edf.getSubSegmentList (SYS.class).get(0);
    		cec = edf.getSubSegmentList (CEC.class).get(0);
        }
		
		return populateEDFData();
	}
	
	/**
	 * cecI and sysI index the EDF-wide CEC and SYS lists, so sysI is not relative to the chosen
	 * CEC. Out-of-range values throw from List.get.
	 */
	public String setEDFInformation(int cecI, int sysI){
		edf = EDF.createEDF (cc.getModel());
		cc.getModel().addScreenUpdateListener (this);
		head = edf.getSubSegmentList (HEAD.class).get(0);
    	cec = edf.getSubSegmentList (CEC.class).get(cecI);
		sys = edf.getSubSegmentList (SYS.class).get(sysI);
		
		return populateEDFData();
	}
	
	/*
	 * Extract as much of the EDF data as we can and create IntervalData from all of the SAMP records.
	 * Extract configuration data 
	 */
	public String populateEDFData(){
		
		cpuModel = new StrV (cec, "CPUMODV" ,"CMIND");
		sysID = sys.getText("SYSID");
		String lparNo = sys.getText("LPARNO");
		String[] lpars = cec.getStringArray("LPAR");
		// LPARNO is one-based, so LPARNO 3 selects lpars[2]. This EDF name then overwrites any
		// ourLpar used to find the SYS.
		ourLpar = lpars[Integer.parseInt(lparNo)-1];
		duration = head.getDurAsVector();
		EncryptionCalcs.getSingleton().setDuration(duration);
		
		CPV gcps = cec.getVector ("LPPRC"+lparNo);
		CPV gTime = cec.getVector ("LPPCTM"+lparNo);
		// Gives this LPAR's CP utilisation per interval: LPAR CP time over CP count times interval
		// duration. For example, 1800 s of CP time on 2 CPs in a 900 s interval gives 1.0.
		util = gTime.divZ(gcps.mult(duration));
		
		CPV allGcps = cec.getVector("CPV");
		CPV allzips = cec.getVector("ZIIPV");
		CPV allzaps = cec.getVector("ZAAPV");
		CPV pGcpTime = CPV.newCPV(cec);
		CPV pzAAPTime = CPV.newCPV(cec);
		CPV pzIIPTime = CPV.newCPV(cec);

		// Sums times over LPAR numbers 1 to lpars.length and skips any number without a field.
		// pGcpUtil is therefore box-wide CP time against all CPs in the box.
		for (int i = 1; i <= lpars.length; i++) {
			if (cec.hasField("LPPCTM" + i))
				pGcpTime = pGcpTime.add(cec.getVector("LPPCTM" + i));
			if (cec.hasField("LPPZTM" + i))
				pzAAPTime = pzAAPTime.add(cec.getVector("LPPZTM" + i));
			if (cec.hasField("LPPPTM" + i))
				pzIIPTime = pzIIPTime.add(cec.getVector("LPPPTM" + i));
		}
		pGcpUtil = pGcpTime.divZ(duration.mult(allGcps));
		
		// Cleared so that a reload does not append to the earlier intervals. origStartDT and
		// origEndDT are not reset here and only widen, so only clearData returns them to null.
		originalData.clear();
		int interval = 0;
		for (SAMP s : edf.getSubSegmentList (SAMP.class) ){
			// Builds one PowerModel per SAMP interval. The first interval that cannot be
			// calculated ends the load, returns that model's first message and leaves originalData
			// partly filled.
			PowerModel model = new PowerModel (cc, cec, interval); 
			model.calculate();
			if (! model.isCalculable()) {
				return model.getMessageArray().get(0).message;
			}
			// MIPS per CP is the box CP rating divided by the interval's CP count; for example,
			// 10000 over 10 CPs gives 1000. zAAP and zIIP values are 0 when the interval has no
			// such engines, which avoids a division by zero.
			double mips = model.getBoxCPItrr() / allGcps.i(interval);
			double zaapMips = allzaps.i(interval) == 0 ? 0 : model.getBoxZAAPItrr() / allzaps.i(interval);
			double ziipMips = allzips.i(interval) == 0 ? 0 : model.getBoxZIIPItrr() / allzips.i(interval);
			// The interval counter follows SAMP list order. The CPV vectors use that same index,
			// and setWhatIfInfomation later relies on it.
			interval++; 
			
			String sDate = s.getText("DATE");
            String sTime = s.getText("TIME");
            IntervalData id = new IntervalData(sDate, sTime, s.getDuration(), 0d, mips, 0d, zaapMips, 0d, ziipMips);
            
            if(origStartDT == null || origStartDT.isAfter(id.getStart())) { origStartDT = LocalDateTime.from(id.getStart()); }
            if(origEndDT == null || origEndDT.isBefore(id.getEnd())) { origEndDT = LocalDateTime.from(id.getEnd()); }
            
            originalData.add(id);
		}

		// mipsPerCPs is the per-interval ratio of CP MIPS used to CPs used. Its average scales
		// every calculator factor set below.
		MipsConsumed mc = cc.getMCC().getMc(cec);
		mp = mc.getMp();
		CPV mipsCPV = mp.getCpMipsUsed();
		CPV gcpsCPV = mp.getCPsUsed();
		CPV swMSUCPV = mp.getSoftwareMSUUsed();
		mipsPerCPs = mipsCPV.divZ(gcpsCPV);
		baseTotalMIPSSelectedInterval = mipsCPV.i(edf.getInterval());
		baseTotalMIPSAvg = mipsCPV.avg();
		baseTotalMSUsAvg = swMSUCPV.avg();

		System.out.println("gcpsCPV.avg = "+gcpsCPV.avg());
		System.out.println("the mips per cp varies from " + mipsPerCPs.min() + " to " + mipsPerCPs.max() + " and averages " + mipsPerCPs.avg());

		// EDC
		EDCOptions.setBNAData (this);
        // The technology level from the soft processor's family code picks the branch. Each branch
        // sets a machine type, then a factor of base constant over average MIPS per CP; at 1000
        // MIPS per CP, the z16 encryption factor is 2071.8 / 1000 = 2.0718. Only z15 and later set
        // the sort calculator, and every unmatched level falls into the zEC12 branch.
        int key = PowerBase.getFamilySysplexCode (mp.getPm().getSoftProcessor());
        if(FamilyKeys.getTechnologyLevel(key) == z17){
            EDCOptions.getSingleton().setMachineType(z17);
            EDCOptions.getSingleton().setMipsFactor((ZEDC_Z17_BASE_MIPS / mipsPerCPs.avg()),z17);
            EncryptionCalcs.getSingleton().setMachineType(z17);
            EncryptionCalcs.getSingleton().setMipsFactor((EncryptMIPSConst.Z17.getDefaultConst() / mipsPerCPs.avg()), z17);
            HyperLinkCalcs.getSingleton().setMachineType(z17);
            SortCalcs.getSingleton().setMachineType(z17);
            SortCalcs.getSingleton().setMipsFactor((ZSortMIPSConst.Z17.getBaseMIPS() / mipsPerCPs.avg()));
        }
        else if(FamilyKeys.getTechnologyLevel(key) ==  z16){
            EDCOptions.getSingleton().setMachineType(z16);
            EDCOptions.getSingleton().setMipsFactor((ZEDC_Z16_BASE_MIPS / mipsPerCPs.avg()),z16);
            EncryptionCalcs.getSingleton().setMachineType(z16);
            EncryptionCalcs.getSingleton().setMipsFactor((EncryptMIPSConst.Z16.getDefaultConst() / mipsPerCPs.avg()), z16);
            HyperLinkCalcs.getSingleton().setMachineType(z16);
            SortCalcs.getSingleton().setMachineType(z16);
            SortCalcs.getSingleton().setMipsFactor((ZSortMIPSConst.Z16.getBaseMIPS() / mipsPerCPs.avg()));
        } else if(FamilyKeys.getTechnologyLevel(key) == z15 ){
            EDCOptions.getSingleton().setMachineType(z15);
            EDCOptions.getSingleton().setMipsFactor((ZEDC_Z15_BASE_MIPS / mipsPerCPs.avg()),z15);
			EncryptionCalcs.getSingleton().setMachineType(z15);
			EncryptionCalcs.getSingleton().setMipsFactor((EncryptMIPSConst.Z15.getDefaultConst() / mipsPerCPs.avg()), z15);
			HyperLinkCalcs.getSingleton().setMachineType(z15);
			SortCalcs.getSingleton().setMachineType(z15);
			SortCalcs.getSingleton().setMipsFactor((ZSortMIPSConst.Z15.getBaseMIPS() / mipsPerCPs.avg()));
        } else if (FamilyKeys.getTechnologyLevel(key) == z14){
            EDCOptions.getSingleton().setMachineType(z14);
            EDCOptions.getSingleton().setMipsFactor((ZEDC_Z14_BASE_MIPS / mipsPerCPs.avg()),z14);
			EncryptionCalcs.getSingleton().setMachineType(z14);
			EncryptionCalcs.getSingleton().setMipsFactor((EncryptMIPSConst.Z14.getDefaultConst() / mipsPerCPs.avg()), z14);
			HyperLinkCalcs.getSingleton().setMachineType(z14);
        } else if (FamilyKeys.getTechnologyLevel(key) == z13) {
            EDCOptions.getSingleton().setMachineType(z13);
            EDCOptions.getSingleton().setMipsFactor((ZEDC_Z13_BASE_MIPS / mipsPerCPs.avg()),z13);
			EncryptionCalcs.getSingleton().setMachineType(z13);
			EncryptionCalcs.getSingleton().setMipsFactor((EncryptMIPSConst.Z13.getDefaultConst() / mipsPerCPs.avg()), z13);
			HyperLinkCalcs.getSingleton().setMachineType(z13);
        } else {
            EDCOptions.getSingleton().setMachineType(zEC12);
            EDCOptions.getSingleton().setMipsFactor((ZEDC_ZEC12_BASE_MIPS / mipsPerCPs.avg()),zEC12);
			EncryptionCalcs.getSingleton().setMachineType(zEC12);
			EncryptionCalcs.getSingleton().setMipsFactor((EncryptMIPSConst.ZEC12.getDefaultConst() / mipsPerCPs.avg()), zEC12);
			HyperLinkCalcs.getSingleton().setMachineType(zEC12);
        }
        System.out.println("machine type was set to: " + EDCOptions.getSingleton().getMachineType() + " for key " + key);

		// A null return tells the setEDFInformation caller that the load succeeded.
		return null;
	}
	
	/*
	 * Confirm that a file appears to be an EDF.
	 * Returns -10 if it is not, -5 if its source is MERGEXTR, 0 otherwise.
	 */
	public static int validEDFFile(File edf) {
		// Reads only the first two lines. The first must contain HEAD followed by a space, in any
		// case. A second line containing SOURCE=MERGEXTR gives -5, and a valid one-line EDF is
		// accepted. Any exception, such as a missing file, is printed and reported as -10.
		try ( BufferedReader indata = new BufferedReader (new InputStreamReader (new FileInputStream(edf)))) {
			String buf = null;
			buf = indata.readLine();
			if (buf == null) { return -10; }  //not an EDF file
			if ( !buf.toUpperCase().contains("HEAD ")) { return -10; }
			buf = indata.readLine();
			if (buf == null) { return 0; }
			if ( buf.toUpperCase().contains("SOURCE=MERGEXTR") ) { return -5; }
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
			return -10;
		}
	}
	
	
	/*
	 *  Confirm that a DAT file appears to be a DAT file, and corresponds to
	 *  this EDF by comparing the run date and time of both.
	 *  Returns 0 if valid, -1 if not a DAT, -5 on mismatch, -10 on error.
	 */
	public static int validDATFile(File dat, Base base) {
		// A gzip DAT is read through a GZIPInputStream so the same header checks apply. If opening
		// either stream fails the result is -10, and on the gzip path the raw stream is closed
		// first.
		boolean isGZip = DATParser.isGZipCompressed(dat);
		InputStreamReader isr;
		if (isGZip) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(dat);
				GZIPInputStream gzis = new GZIPInputStream(fis);
				isr = new InputStreamReader(gzis);
			} catch (IOException e) {
				e.printStackTrace();
				if (fis != null) { try { fis.close(); } catch (IOException ce) { ce.printStackTrace(); } }
				return -10;
			}
		} else {
			try {
				isr = new InputStreamReader(new FileInputStream(dat));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return -10;
			}
		}

		try ( BufferedReader indata = new BufferedReader (isr)) {
			String buf = null;
			buf = indata.readLine();
			
			if (buf == null || !buf.toUpperCase().contains("*SEGMENT")) { return -1; }  //not a DAT file
			
			// Loop through the header lines starting with 0 to find the run date and time
			String datRunDT = "";
			// RUNDATE adds 8 characters in front of the string and RUNTIME appends 11, so the
			// result is always date then time whichever header line comes first. If RUNTIME
			// appears earlier, the time is stored first and the date is then put in front of it.
			while (buf.startsWith("0")) {
				// First check RUNDATE and set date
				if(buf.toUpperCase().contains("RUNDATE=")) {
					int index = buf.toUpperCase().indexOf("RUNDATE=") + 8;
					datRunDT = buf.substring(index, index + 8) + datRunDT;
				}
				// Next check RUNTIME and append time to date string
				if(buf.toUpperCase().contains("RUNTIME=")) {
					int index = buf.toUpperCase().indexOf("RUNTIME=") + 8;
					datRunDT += buf.substring(index, index + 11); // Time is 0:00:00pm
				}
				buf = indata.readLine();
			}
			
			// Finally compare to EDF
			String edfRunDT = getEDFRunDT(base);
			// Compared as plain text against the EDF's RUNDATE and RUNTIME joined together, so
			// both sources must use the same layout and width.
			if (!datRunDT.equals(edfRunDT)) {
				return -5; // not a Matching DAT file
			}

			return 0; // Looks like a good DAT file
		}
		catch (Exception e) {
			e.printStackTrace();
			return -10;
		}
	}

	// Gets the EDF's run date and time as a single string.
	private static String getEDFRunDT (Base base) {
		// A missing field adds nothing. The result keeps the date-then-time order that
		// validDATFile builds from the DAT.
		String rtn = "";
		if (base.hasField("RUNDATE")) {
			rtn+= base.getText("RUNDATE");
		}
		if (base.hasField("RUNTIME")) {
			rtn+= base.getText("RUNTIME");
		}
		return rtn;
	}
	
	/*
	 * Populates the record counts.
	 * If none of the D record count fields exist in the EDF, placeholder counts are used.
	 * Otherwise the count line in the DAT header is parsed, falling back to the EDF counts.
	 */
	public void populateRecordCounts(File dat) {
		// If count fields don't exist in EDF, populate them with "s1" values; SMF16 is set to 0
		if(!sys.hasField("D1") && !sys.hasField("D2") && !sys.hasField("D3") && !sys.hasField("D5")) {
			// When the SYS segment has none of D1, D2, D3 or D5, the counts get the 1,1,1,0
			// pattern that isMemoryErrorLikely recognises and skips.
			s30 = 1;
			s42 = 1;
			s14 = 1;
			s16 = 0;
		}
		// Parse counts from DAT file directly
		else {

			// Optional header string
			Optional<String> datCountHeader = findDatCountHeader(dat);

			// If a count header was found
			if(datCountHeader.isPresent()) {

				// Any count header found marks the DAT as trimmed, even if a value in it later
				// fails to parse.
				isTrimmedDat = true;

				// Get the string
				String header = datCountHeader.get();

				// Check the string format: "0 " followed by D\d=\d+ entries
				if(header.toUpperCase().matches("0 (D\\d=\\d+\\s?)+")) {

					// Splits on single whitespace characters, and token 0 is the leading 0. For "0
					// D1=120 D2=4500 D3=30 D5=0" the result is s30=120, s42=4500, s14=30 and
					// s16=0. Other Dn keys are ignored, and a key missing from the header leaves
					// its field unchanged.
					String[] tokens = header.split("\\s");

					// 0 is token[0], never uses
					for(int i = 1; i < tokens.length; i++) {

						String s = tokens[i];

						//D0 is never used.

						if(s.startsWith("D1")) {
							try {
								// A value too large for an int makes parseInt fail, and the count
								// then falls back to the EDF field.
								s30 = Integer.parseInt(s.substring(s.indexOf('=') + 1));
							} catch(NumberFormatException nfe) {
								System.err.println("Invalid D1 value: "+s+"\nSetting s30 to edf value.");
								s30 = sys.getInt("D1");
							}
						}

						if(s.startsWith("D2")) {
							try {
								s42 = Integer.parseInt(s.substring(s.indexOf('=') + 1));
							} catch(NumberFormatException nfe) {
								System.err.println("Invalid D2 value: "+s+"\nSetting s42 to edf value.");
								s42 = sys.getInt("D2");
							}
						}

						if(s.startsWith("D3")) {
							try {
								s14 = Integer.parseInt(s.substring(s.indexOf('=') + 1));
							} catch(NumberFormatException nfe) {
								System.err.println("Invalid D3 value: "+s+"\nSetting s14 to edf value.");
								s14 = sys.getInt("D3");
							}
						}

						if(s.startsWith("D5")) {
							try {
								s16 = Integer.parseInt(s.substring(s.indexOf('=') + 1));
							} catch(NumberFormatException nfe) {
								System.err.println("Invalid D5 value: "+s+"\nSetting s16 to edf value.");
								s16 = sys.getInt("D5");
							}
						}
					}
				} 
				else {
					// DAT Count String is formatted wrong, use EDF. Log err to console.
					System.err.println("Invalid DAT record count string: "+header+"\nDefaulting to EDF record count...");
					s30 = sys.getInt("D1");
					s42 = sys.getInt("D2");
					s14 = sys.getInt("D3");
					s16 = sys.getInt("D5");
				}
			}
			// Otherwise, no header was found. Use EDF.
			else {
				// No count header among the first lines, so every count comes from the SYS
				// segment's D fields.
				s30 = sys.getInt("D1");
				s42 = sys.getInt("D2");
				s14 = sys.getInt("D3");
				s16 = sys.getInt("D5");
			}
		}
		System.out.println("There are " + s30 + " SMF30 records in the associated DAT.");
		System.out.println("There are " + s42 + " SMF42-6 records in the associated DAT.");
		System.out.println("There are " + s14 + " SMF14 or 15 records in the associated DAT.");
		System.out.println("There are " + s16 + " SMF16 records in the associated DAT.");
	}
	
	/**
	 * Opens the DAT the same way validDATFile does and scans at most eleven lines (count 0 through
	 * 10) for the count pattern. It stops at end of file or at a substitute character. Any error
	 * ends with an empty result.
	 */
	private Optional<String> findDatCountHeader(File dat) {
		boolean isGZip = DATParser.isGZipCompressed(dat);
		InputStreamReader isr = null;
		
		if (isGZip) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(dat);
				GZIPInputStream gzis = new GZIPInputStream(fis);
				isr = new InputStreamReader(gzis);
			} catch (IOException e) {
				if (fis != null) { try { fis.close(); } catch (IOException ce) { ce.printStackTrace(); } }
				new BNALogicException("Error occurred when trying to find .DAT count header (gzip)");
			}
		} else {
			try {
				isr = new InputStreamReader(new FileInputStream(dat));
			} catch (FileNotFoundException e) {
				new BNALogicException(".DAT file cannot be found when trying to find .DAT count header.)");
			}
		}
		
		try ( BufferedReader indata = new BufferedReader (isr)) {
			String buf = null;
			for(int count = 0; count <= 10; count++) {
				buf = indata.readLine();
				// DAT ends with a Substitute char (0x1A), just skip
				if (buf == null || buf.charAt(0) == 0x1A) { return Optional.empty(); }
				else if ( buf.toUpperCase().matches("0 (D\\d=\\d+\\s?)+")) {
					return Optional.of(buf);
				}
			}
		}
		catch (Exception e) {
			new BNALogicException("Error occurred in findDatCountHeader.");
		}
		return Optional.empty();
	}

	/**
	 * Returns false before a CEC is chosen. Otherwise returns true when the CEC carries at least
	 * one ALTCPU segment.
	 */
	public boolean areAlts() {
		if (cec == null) return false;
		return cec.getSubSegmentList(ALTCPU.class).size() > 0;
	}
	 
	public boolean setWhatIfInfomation(){
		// Re-find our CEC in the EDF by its CECID, in case the EDF was merged and a new CEC was created
		for (CEC cecn : edf.getSubSegmentList(CEC.class)) {
		    if (cec.getText("CECID").equals(cecn.getText("CECID"))) {
		        cec = cecn;
		        break;
		    }
		}
		
		// Empties all per-alternate lists together so their indexes stay aligned. With no ALTCPU
		// it returns false and leaves them empty.
		allWhatIfData.clear();
		altCFModels.clear();
		altProcs.clear();
        altProcsMIPs.clear();
        altProcsTotalMIPs.clear();
        altProcsTotalMSUs.clear();
        
        List<ALTCPU> alts = cec.getSubSegmentList(ALTCPU.class);
        if (alts.size() < 1) return false;
        
        for (ALTCPU altcpu : alts) {
			// An alternate whose encryption model is entirely unsupported adds a null entry, not
			// nothing. This keeps altCFModels index-aligned with altProcs and allWhatIfData.
			CFEncryption cfModel = new CFEncryption(altcpu, duration, new MIPSAndPUs(cc, altcpu));
			if (!cfModel.allUnsupported()) {
				cfModel.getCPUTime();
			} else {
				cfModel = null;
			}
			altCFModels.add(cfModel);
            altProcs.add(altcpu.getText("CPUMODV"));

    		List <IntervalData> whatifData = new ArrayList<IntervalData>(30000);

			CPV allGcps = altcpu.getVector("CPV");
			CPV allziips = altcpu.getVector("ZIIPV");
			CPV allzaaps = altcpu.getVector("ZAAPV");
			
    		int interval = 0;
    		// Walks SAMP records in the same order as populateEDFData, so interval indexes
    		// originalData directly. The ratio is the alternate's MIPS per CP over the base's;
    		// 1250 against 1000 gives 1.25. zAAP and zIIP ratios are 0 when either side has no
    		// such engines.
    		for (SAMP s: edf.getSubSegmentList (SAMP.class) ){
    			PowerModel model = new PowerModel (cc, altcpu, interval);
    			
    			model.calculate();
    			double mips = model.getBoxCPItrr() / allGcps.i(interval);
    			double ratio = mips / originalData.get(interval).sCPMIPS; 
    			
				double zaapMips = allzaaps.i(interval) == 0 ? 0 : model.getBoxZAAPItrr() / allzaaps.i(interval);
				double ziipMips = allziips.i(interval) == 0 ? 0 : model.getBoxZIIPItrr() / allziips.i(interval);
				double zaapRatio = originalData.get(interval).sZaapMIPS == 0 ? 0 : zaapMips / originalData.get(interval).sZaapMIPS;
				double ziipRatio = originalData.get(interval).sZiipMIPS == 0 ? 0 : ziipMips / originalData.get(interval).sZiipMIPS;
    			interval++; 
    			
    			String sDate = s.getText("DATE");
                String sTime = s.getText("TIME");
    			whatifData.add(new IntervalData(sDate, sTime, s.getDurSecs() , ratio, mips, zaapRatio, zaapMips, ziipRatio, ziipMips));
    		}

            // A new local MIPSAndPUs, separate from the mp field, supplies per-CP MIPS, total CP
            // MIPS and software MSUs, all at the CEC's selected interval.
            MIPSAndPUs mp = new MIPSAndPUs(cc, altcpu);
            altProcsMIPs.add(mp.getCpMips(cec.getInterval())/mp.getCPs(cec.getInterval()));
            altProcsTotalMIPs.add(mp.getCpMips(cec.getInterval()));

            altProcsTotalMSUs.add(mp.getSoftwareMSUUsed().i(cec.getInterval()));
            allWhatIfData.add(whatifData);
    	}
        return true;
	}
	
	/**
	 * Matches WORK segments whose WDESC text between the first and second dots equals servClass;
	 * "X.BATCHLO.2" yields BATCHLO, and a description with no dot is compared whole. Returns the
	 * per-interval CPU-time-weighted WDCV divided by 100, or null when the summed CPU time peaks
	 * at zero.
	 */
	public CPV getGcpDelay (String servClass) {
		CPV cpuDelay = CPV.newCPV (cec);
		CPV cpuTime = CPV.newCPV (cec);
		for (WORK w : cec.getSubSegmentList(WORK.class)) {
			String desc = w.getText ("WDESC");
			int i = desc.indexOf(".");
			desc = desc.substring(i+1);
			i = desc.indexOf(".");
			if (i != -1) {
				desc = desc.substring(0, i);
			}
			if (servClass.equals(desc)) {
				CPV cpTime = w.getVector ("WCPUTM");
				CPV wdcv = w.getVector ("WDCV");
				CPV nonNegW = nonNegative(wdcv);
				cpuDelay = cpuDelay.add (nonNegW.mult(cpTime));
				cpuTime = cpuTime.add (cpTime);
			}
		}
		if (cpuTime.max() == 0d) {
			return null;  // jcl work (e.g. opc) only 
		}
		return cpuDelay.divZ(cpuTime.mult(100d));
	}
	
	/**
	 * Returns the vector itself when nothing is negative. Otherwise negative samples become 0 in a
	 * new CPV, so negative delay readings cannot lower the weighted sum.
	 */
	private CPV nonNegative(CPV wdcv) {
		if (wdcv.min() >= 0.) {
			return wdcv;
		}
		double[] ar = wdcv.asDoubleA();
		for (int i=0; i<ar.length; i++ ){
			if (ar[i] < 0) {
				ar[i] = 0.;
			}
		}
		return CPV.newCPV(wdcv, ar);
	}
	
	/**
	 * Weights each interval by the share of it the job overlaps. For a 10:00–10:15 interval, a job
	 * from 10:05 to 10:10 gives 1/3, 10:05 to 10:30 gives 2/3, 09:55 to 10:05 gives 1/3, and a job
	 * covering the whole interval gives 1. A job that only touches an interval edge gets 0.
	 */
	public double calcDelay (CBRec rec, CPV cpuDelay) {
		LocalDateTime jobStart = rec.getStartDate();
		LocalDateTime jobEnd = rec.getEndDT();
		
		double[] percentOfInterval = new double[originalData.size()];
		int index = 0;
		for (IntervalData id : originalData) {
			if (id.getEnd().isAfter(jobStart) && id.getStart().isBefore(jobEnd)) {  // job in interval
				if (jobStart.compareTo(id.getStart()) <= 0 && id.getEnd().compareTo(jobEnd) <= 0) {  // job spans
					percentOfInterval[index] = 1. ;
				} else if (jobStart.compareTo(id.getStart()) >= 0 && jobEnd.compareTo(id.getEnd()) <= 0) {  // in
					percentOfInterval[index] = (double) Duration.between(jobStart, jobEnd).toMillis() / Duration.between(id.getStart(), id.getEnd()).toMillis() ;
				} else if (jobStart.compareTo(id.getStart()) >= 0) {  // - before start, partly in
					percentOfInterval[index] = (double) Duration.between(jobStart, id.getEnd()).toMillis() / Duration.between(id.getStart(),  id.getEnd()).toMillis() ;
				} else {  // ends after, starts before
					percentOfInterval[index] = (double) Duration.between(id.getStart(), jobEnd).toMillis() / Duration.between(id.getStart(), id.getEnd()).toMillis();
				}
			}
			index++;
		}
		CPV intervalActive = CPV.newCPV (cec, percentOfInterval);
		// The delay is cpuDelay times share times interval duration, summed. cpuDelay must
		// therefore have one value per originalData interval.
		CPV delay = cpuDelay.mult (intervalActive).mult (duration);
		
		return delay.sum();
	}
	
	/*
	 * Estimate the memory needed for the SMF 42-6 records and check it against the
	 * maximum heap size. Returns true if the estimate reaches 95% of the heap.
	 */
    public boolean isMemoryErrorLikely() {
    	// The 1,1,1,0 pattern means the counts are unknown, so no estimate is made.
    	if (s30 == 1 && s42 == 1 && s14 == 1 && s16 == 0) return false;
    	long heapMax = Runtime.getRuntime().maxMemory();
    	List<String> args = ManagementFactory.getRuntimeMXBean().getInputArguments();
    	// Assumes one byte per character only when CompactStrings appears explicitly among the JVM
    	// arguments, and two bytes otherwise.
    	int bytesPerChar = args.contains("-XX:+CompactStrings") ? 1 : 2;
    	int chars426Line = 478;

    	// Each SMF 42-6 record costs a 478-character line plus 16 and 72 bytes, and one record in
    	// a hundred adds 40 more. For 1,000,000 records at 2 bytes per character: 956,000,000 +
    	// 16,000,000 + 72,000,000 + 400,000 = 1,044,400,000 bytes, which is then compared with 95%
    	// of the maximum heap.
    	long likelyBytes = s42 * (long)chars426Line * bytesPerChar
    			             + (long)s42 * 16 + (long)s42 * 72
    			             + ((long)(s42 * 0.01)) * 40;
    	
    	System.out.println("Likely Bytes Projection: " + CLong.toString(likelyBytes, 0));
    	System.out.println("Heap Max: " + CLong.toString(heapMax, 0));
		if (likelyBytes >= (long) (heapMax * 0.95)) {
			return true;
		}
    	return false;
    }

	public int getBaseFamilyKey() {
		// Uses the first CPU model value, so a study must be loaded. The result compares with the
		// z technology constants.
		return FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(cpuModel.i(0)));
	}
	
	public static double getMIPSperCPs(){
	    return mipsPerCPs.avg();
	}
    
    public double getPercent() {
        return percentI;
    }

    public void setPercent(double percentI) {
        this.percentI = percentI;
    }

    public double getCpuThresh() {
        return cpuThreshI;
    }

    public void setCpuThresh(double cpuThreshI) {
        this.cpuThreshI = cpuThreshI;
    }

    public double getElapsedThresh(){
        return elapsedThreshI;
    }

    public void setElapsedThresh(double elapsedThreshI){
        this.elapsedThreshI = elapsedThreshI;
    }
    public double getYellowThrsh(){
        return yellowThrshI;
    }

    public void setYellowThrsh(double yellowThrshI){
        this.yellowThrshI = yellowThrshI;
    }
	
	/**
	 * Opens a save dialog in the output directory with an *.htm placeholder name and restores that
	 * placeholder whenever the user changes directory. Returns null on cancel or close. On
	 * approval the current directory becomes the output directory, and the selected path is
	 * returned as entered.
	 */
	public String getFileNameToSave(Window parent) {
	    String defaultFileName = "*.htm";
	    String dir = getOutputDirectory();
        final JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle("IBM zBNA Save HTML Report");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("htm");
        filter.setDescription("HTML files");
        chooser.setFileFilter(filter);
        chooser.setSelectedFile(new File(dir, "*.htm"));
        chooser.addPropertyChangeListener(new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if ("directoryChanged".equals(pce.getPropertyName())) {
                    chooser.setSelectedFile(new File(pce.getNewValue() + File.separator + "*.htm"));
                }
                
            }
        });
        int result = chooser.showSaveDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        return chooser.getSelectedFile().toString();
    }

	public CP2KProperty getProperties() {return properties;}

	public void clearData() { clearData(false); }
	
	/**
	 * Closes windows first, then drops the study, counts, flags and registries. Every listener
	 * except InfoPanel, IconPanel and LaunchMenuBar is removed, so any Time Limit event and the
	 * final cleared event reach only those panels. The shared model, graph options, plex cache and
	 * frame file manager are cleared only when cc.iszCP3000Entrance() is false.
	 */
	public void clearData(boolean preserveNFWindow) {
		closeAllOpenWindows(preserveNFWindow);
		// Fresh lists are assigned rather than cleared, so any code still holding the old lists
		// keeps their old contents.
		originalData = new ArrayList<>();
		allWhatIfData = new ArrayList<>();
		altProcs = new ArrayList<>(5);
		altProcsMIPs = new ArrayList<>(5);
		edf = null;
		sys = null;
		head = null;
		cec = null;
		duration = null;
		pGcpUtil = null;
		cpuModel = null;
		sysID = null;
		util = null;
		ourLpar = null;
		s16 = 0;
		s14 = 0;
		s42 = 0;
		s30 = 0;
		validLoad = false;
		needsSaveStudy = false;
		needsSaveUntersed = false;
		isTrimmedDat = false;
		globalPerfMissing = false;
		activeBNAWindows.clear();
		for (Map.Entry<Class<? extends BNAModel>, BNAModel> entry : activeBNAModels.entrySet()) {
			entry.getValue().removePropertyListeners();
		}
		activeBNAModels.clear();
		
		PropertyChangeListener[] listeners = pcs.getPropertyChangeListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof InfoPanel) {
				continue;
			} else if (listeners[i] instanceof IconPanel) {
				continue;
			}
			else if (listeners[i] instanceof LaunchMenuBar) {
				continue;
			} else {
				pcs.removePropertyChangeListener(listeners[i]);
			}
		}
		
		setTimeLimit(false);
		startDT = null;
		endDT = null;
		origStartDT = null;
		origEndDT = null;
		
		DATParser.clearDictionaries();
		if ( ! cc.iszCP3000Entrance() ) {
			cc.getModel().clear();
			GraphOptionsInit.reset();
			if (cc.getPlexCache() != null) {
				cc.clearPlexCache();
			}
			CP2KFrameFileManager.clear(); 
		}
		LoadController.getSingleton().clearData();
		// Null makes the next getOutputDirectory call derive the directory again from the
		// properties.
		setOutputDirectory(null);
		pcs.firePropertyChange ("bnaData cleared", null, null); // Needs to be fired last!
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
	    // Runs on model screen updates once setEDFInformation has registered this object. When the
	    // CEC is no longer in the model, the reference is swapped for its replacement so later
	    // reads see current data. It dereferences cec, so a CEC must already be chosen.
	    if (!cec.inModel()) {
	        cec = (CEC)cc.getModel().getUpdateDescriptor().findMyReplacement(cec);
	    }
	}

    public void addOpenWindow(JFrame newWindow) {
		openWindows.add(newWindow);
	}
    
    public void removeOpenWindow(JFrame closingWindow) {
        openWindows.remove(closingWindow);
    }
    
    public int howManyOpenWindows() { return openWindows.size(); }
    
    public void closeAllOpenWindows() { closeAllOpenWindows(false); }
    
    /**
     * With preserveNFWindow set, favourites dialogs stay open and every other window is disposed;
     * the last dialog found stays in the list, and with none found the list ends empty. Without
     * the flag every window is disposed and the list is cleared.
     */
    public void closeAllOpenWindows(boolean preserveNFWindow) {
    	ManageFavoritesSetDialog mfs = null;
        for (JFrame jf: openWindows) {
        	if (jf instanceof ManageFavoritesSetDialog && preserveNFWindow) {
        		mfs = (ManageFavoritesSetDialog) jf;
        	} else {
        		jf.dispose();
        	}
		}
        if (preserveNFWindow) {
            openWindows.retainAll(Collections.singletonList(mfs));
        } else { 
        openWindows.clear(); 
        }
	}
	
	public void putActiveBNAWindow(BNAWindow window) {
		// Keyed by runtime class, so registering a second window of the same class replaces the
		// first.
		activeBNAWindows.put(window.getClass(), window);
	}
	
	public Map<Class<? extends BNAWindow>, BNAWindow> getActiveBNAWindows() {
		return activeBNAWindows;
	}
	
	public void putActiveBNAModel(BNAModel model) {
		activeBNAModels.put(model.getClass(), model);
	}
	
	public static Map<Class<? extends BNAModel>, BNAModel> getActiveBNAModels() {
		return activeBNAModels;
	}
	
	public BNAModelFactory getBNAModelFactory() {
		return modelFactory;
	}

	/**
	 * Derives the directory lazily: an output folder under the lastDir property, or else the
	 * working directory. Files.createDirectory creates only the last level, so a missing parent
	 * fails and is only printed. Each call also pushes the directory to cc.
	 */
	public String getOutputDirectory() {
		if (outputDir == null) {
			if (getProperties().getProperty("lastDir") != null) {
				outputDir = getProperties().getProperty("lastDir") + File.separator + "zBNA_Output";
			}
			else {outputDir = System.getProperty("user.dir"); }
		}
		// Make sure that the directory exists
		if (!Files.exists(Paths.get(outputDir))) {
			try { Files.createDirectory(Paths.get(outputDir)); }
			catch (IOException ioe) { ioe.printStackTrace(); }
		}
		// update cc with this output directory
		cc.setzBNAWorkingDir(outputDir);
		return outputDir;
	}

	public void setOutputDirectory(String outputDir) {
		this.outputDir = outputDir;
	}
	
	/**
	 * Returns true when the directory exists or was created, and false when creation fails. Only
	 * the last path level is created.
	 */
	public boolean checkDirectory(Path directory) {
		if (Files.notExists(directory)) {
			try { Files.createDirectory(directory);	}
			catch (IOException ioe) {
				ioe.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	public boolean isTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(boolean timeLimit) {
		boolean oldTimeLimit = this.timeLimit;
		this.timeLimit = timeLimit;
		// PropertyChangeSupport sends nothing when the old and new values are equal, so setting
		// the current value fires no event.
		pcs.firePropertyChange("Time Limit", oldTimeLimit, timeLimit);
	}

	public LocalDateTime getStartDate() {
		return startDT;
	}

	public void setStartDate(LocalDateTime startDT) {
		// The old value is captured before assignment so listeners see both values. Equal non-null
		// dates fire nothing, while a change from null to null still fires.
		LocalDateTime oldDT = (this.startDT == null) ? null : LocalDateTime.from(this.startDT);
		this.startDT = startDT;
		pcs.firePropertyChange("Start Date", oldDT, startDT);
	}

	public LocalDateTime getEndDate() {
		return endDT;
	}

	public void setEndDate(LocalDateTime endDT) {
		LocalDateTime oldDT = (this.endDT == null) ? null : LocalDateTime.from(this.endDT);
		this.endDT = endDT;
		pcs.firePropertyChange("End Date", oldDT, endDT);
	}

	public String getTimeFilterString() {
		StringBuilder sb = new StringBuilder(30);
		// When timeLimit is true, startDT and endDT must both be set, or format throws.
		if (timeLimit) {
			sb.append("From ");
			sb.append(startDT.format(dateTimeFmt));
			sb.append(" to ");
			sb.append(endDT.format(dateTimeFmt));
		} else sb.append("Time Filters are not applied.");
		return sb.toString();
	}

	public boolean isBPVersion() {
		return bpVersion;
	}

	public void setBPVersion(boolean bpVersion) {
		this.bpVersion = bpVersion;
	}

	public boolean isCustVersion() {
		return custVersion;
	}

	public void setCustVersion(boolean custVersion) {
		this.custVersion = custVersion;
	}
	
	public boolean isIBMVersion() {
		// Returns true only when neither the BP nor the customer flag is set.
		if ((!isBPVersion()) && (!isCustVersion())) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean needsSaveStudy() { return needsSaveStudy; }
	
	public void setNeedsSaveStudy(boolean needsSaveStudy){ 
		this.needsSaveStudy = needsSaveStudy;
	}
	
	public boolean needsSaveUntersed() { return needsSaveUntersed; }
	
	public void setNeedsSaveUntersed(boolean needsSaveUntersed){ 
		this.needsSaveUntersed = needsSaveUntersed;
	}
	
	public boolean isTrimmedDAT() { return isTrimmedDat; }
	
	public LocalDate getExtractDate() {
		// Strips the CP3KEXTR marker from the header's SOURCE text and parses the rest as
		// MM/dd/uu. Any other text left around the date makes the parse throw.
		String s = head.getText("SOURCE").replace("CP3KEXTR", "");
		return LocalDate.parse(s, extractFmt);
	}
		
}
