package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.PCRGraphsBase;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.HelpManager;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zCP3000.B4A.B4ASettingsData;
import com.ibm.cpstools.zCP3000.CECPanel.CEC1005;
import com.ibm.cpstools.zCP3000.Favorites.ManageFavoritesSetDialog;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.HealthcheckResults;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.SysplexHealthcheckResults;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.graph.ModifyDocumentView;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CConst {

	private Model model;
	private MCCache mcc; // there are two caches, sometimes we need both
	private MCCache omcc; // if you want the other one, use this one
	private SysplexConfig plexConfig;
	private SysplexConfig plexConfigOriginal;
	private HealthcheckResults healthcheck;
	private SysplexHealthcheckResults sysplexHealthcheck;
	private boolean cecAddActiveBit;

	static final String copyright() { //$NON-NLS-1$
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - " + //$NON-NLS-1$
				"Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n" + //$NON-NLS-1$
				"The source code for this program is not published or otherwise divested\n" + //$NON-NLS-1$
				"of its trade secrets, irrespective of what has been deposited with the\n" + //$NON-NLS-1$
				"U.S. Copyright Office."; //$NON-NLS-1$
	}
	
	/*
	 * private variables
	 */
	
	private Image zCP3000Icon = null;

	private MessageLog ml;

	Locale locale;		// Current locale
	
	private CP2KProperty properties;

	private Object graphParm;
	
	private int theRest = 15;
	private int maxSMTableSize = 25;

	private Color paColor;
	private Color cpColor;
	private Color qmColor;
	private Color b4aColor;
	private Color nfColor;
	private Color mdColor;
				
	private String paColorString;
	private String b4aColorString;
	
	private JFrame mainFrame;

	private String prefaceName;

	private Object drag;
	
	private int dragInterval;
	
	private int dragSplit;

	private boolean dragCopy;

	private HelpManager hm;

	private String lastFileLoadedOrSaved;

	private GraphicsConfiguration graphicsConfiguration;

	private boolean cannotChangeDrag;

	private String app;

	private String graphIndexPrefix;
	

	/**
	 *  Creates the constants for the given application
	 */
	public CConst(String app) {
		properties = CP2KProperty.getPropertyObject(app);
		// Properties must be loaded before the locale is set, because Use_English is read from
		// them.
		setLocale("1".equals(properties.getProperty("Use_English")));
		hm = new HelpManager(app);
		this.app = app;
		zCP3000Icon = com.ibm.cpstools.utils.Utils.getIcon(app + "ico.png");
		// Every app other than zBNA counts as a zCP3000 entrance. That choice decides where
		// getLoadDirectory starts looking.
		zCP3000Entrance = !app.equals("zBNA");
		
		paColor = IBMColor.Yellow10;
		paColorString = IBMColor.getHTMLCode(paColor);
		cpColor = IBMColor.Green10;
		qmColor = IBMColor.Red20;
		b4aColor = IBMColor.Blue10;
		b4aColorString = IBMColor.getHTMLCode(b4aColor);
		nfColor = IBMColor.Cyan10;
		mdColor = IBMColor.Purple10;
	}

	public String getApp() {
		return app;
	}

	/**
	 * Sets the language the application is using
	 * 
	 * @param useEnglish
	 *            use English if true, the default if false
	 */
	public void setLocale(boolean useEnglish) {
		// This changes the JVM and Swing default locale for the whole process, not just this
		// instance.
		locale = useEnglish ? new Locale("en", "US") : Locale.getDefault();
		Locale.setDefault(locale);
		JComponent.setDefaultLocale(locale);
		RBMap.setLocale(locale);
		SAMP.setLocale(locale);
	}

	/**
	 * Saves the message log severity thresholds into the properties. The message log must be set
	 * first.
	 */
	public void end() {
		Integer lineMin = getMl().getLineSeverity();
		Integer panelMin = getMl().getPanelSeverity();
		properties.setProperty("MessageLogLineMin", lineMin.toString());
		properties.setProperty("MessageLogPanelMin", panelMin.toString());
	}

	/**
	 * The old cache is dropped, and the color maps and favorite selection are reset, so nothing
	 * from the previous file carries over.
	 */
	public void clear(String newFile) {
		getMl().add(Message.WARNING, newFile);
		getModel().clear();
		getMCC(false).clear();
		getModel().updateMipsNoThread(null);
		setOmcc(null);
		CP2KFrameFileManager.clear();
		clearB4AData();
		serviceClassColorMap.clear();
		lparColorMap.clear();
		favSelections = Optional.empty();
	}

	public boolean isCecAddActiveBit() {
		return cecAddActiveBit;
	}

	public void setCecAddActiveBit(boolean cecAddActiveBit) {
		this.cecAddActiveBit = cecAddActiveBit;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public String getModePrefix() {
		// QM takes precedence over CP, and CP over B4A. If none of them is valid, the prefix is
		// empty.
		return getModel().isQMValid() ? "QM" : ( //$NON-NLS-1$
				getModel().isCPValid() ? "CP" : (getModel().isB4AValid() ? "B4A" : "")); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	}

	public Image getzCP3000Icon() {
		return zCP3000Icon;
	}

	public MessageLog getMl() {
		return ml;
	}

	public void setMl(MessageLog ml) {
		this.ml = ml;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * The object is looked up by the current app on every call. After setApp it can differ from
	 * the one cached in the constructor, which end() writes to.
	 */
	public CP2KProperty getProperties() {
		return CP2KProperty.getPropertyObject(getApp());
	}

	public Object getGraphParm() {
		return graphParm;
	}

	public void setGraphParm(Object graphParm) {
		this.graphParm = graphParm;
	}

	private JFrame oldGraphSelWindow;

	/**
	 * Dispose of the old Selection Window if need be, either way set the new window 
	 * @param graphSelWindow
	 */
	public void setGraphSelWindow(JFrame graphSelWindow) {
		// Only a window that is still displayable is disposed. Passing null disposes the current
		// window and leaves none tracked.
		if (oldGraphSelWindow != null && oldGraphSelWindow.isDisplayable()) {
			// then the window is still up, no longer needed, get rid of it 
			oldGraphSelWindow.dispose();
		}
		oldGraphSelWindow = graphSelWindow;
	}

	public int getTheRest() {
		return theRest;
	}

	public void setTheRest(int theRest) {
		this.theRest = theRest;
	}
	
	public int getSMTableSize() {
		return maxSMTableSize;
	}

	public void setSMTableSize(int maxSMTableSize) {
		this.maxSMTableSize = maxSMTableSize;
	}

	public Color getCPColor() {
		return cpColor;
	}

	public Color getPAColor() {
		return paColor;
	}

	public String getPAColorString() {
		return paColorString;
	}

	public Color getQMColor() {
		return qmColor;
	}

	public Color getB4AColor() {
		return b4aColor;
	}

	public String getB4AColorString() {
		return b4aColorString;
	}

	public Color getNFColor() {
		return nfColor;
	}

	public Color getMDColor() {
		return mdColor;
	}
	public MCCache getMCC() {
		return getMCC(false);
	}

	/**
	 * true returns the old cache set by setOmcc, which clear() sets to null.
	 */
	public MCCache getMCC(boolean old) {
		if (old)
			return omcc;
		return mcc;
	}

	public void setMCC(MCCache mcc) {
		this.mcc = mcc;
	}
	
	public JFrame getMainFrame() {
		return mainFrame;
	}

	public void setMainFrame(JFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void setDrag(Object selectBox) {
		drag = selectBox;
	}

	public Object getDrag() {
		return drag;
	}

	public boolean isDragCopy() {
		return dragCopy;
	}

	public void setDragCopy(boolean dragCopy) {
		this.dragCopy = dragCopy;
	}

	public boolean isCannotChangeDrag() {
		return cannotChangeDrag;
	}

	public void setCannotChangeDrag(boolean cannotChangeDrag) {
		this.cannotChangeDrag = cannotChangeDrag;
	}

	public HelpManager getHm() {
		return hm;
	}

	public void setOmcc(MCCache omcc) {
		this.omcc = omcc;
	}

	/**
	 * Created on first use, and rebuilt from the model when it has been emptied, for example by
	 * clearPlexCache.
	 */
	public SysplexConfig getPlexCache() {
		if (plexConfig == null)
			plexConfig = new SysplexConfig(this);
		else if (plexConfig.isEmpty())
			plexConfig.rebuildPlexCache(model);
		return plexConfig;
	}
	public SysplexConfig getPlexCacheOriginal() {
		// Mode 3 is sysplex mode, and only there is an original copy kept. In every other mode
		// this returns null.
		if (getModel().getMode() != Model.modeQM)	// not sysplex mode
			return null;
		if (plexConfigOriginal == null)
			plexConfigOriginal = new SysplexConfig(this, 1);
		else if (plexConfigOriginal.isEmpty())
			plexConfigOriginal.rebuildPlexCache(model);
		return plexConfigOriginal;
	}

	public void setPlexCache(SysplexConfig sysplexConfig) {
		plexConfig = sysplexConfig;		
	}

	public void setGraphIndexPrefix(String graphIndexPrefix) {
		this.graphIndexPrefix = graphIndexPrefix;
	}

	public String getGraphIndexPrefix() {
		return graphIndexPrefix;
	}

	public void setApp(String string) {
		app = string;
	}

	public HealthcheckResults getHealthcheckSettings() {
		// Created on first use. resetHealthcheckSettings replaces it with a fresh one.
		if (healthcheck == null)
			healthcheck = new HealthcheckResults(this);
		return healthcheck;
	}

	public void resetHealthcheckSettings() {
		healthcheck = new HealthcheckResults(this);
	}
	

	public SysplexHealthcheckResults getSysplexHealthcheckSettings() {
		if (sysplexHealthcheck == null)
			sysplexHealthcheck = new SysplexHealthcheckResults(this);
		return sysplexHealthcheck;
	}

	public void resetSysplexHealthcheckSettings() {
		sysplexHealthcheck = new SysplexHealthcheckResults(this);
	}
	
	
	/**
	 * Takes the second entry when the array holds at least two, otherwise the first.
	 */
	private static final String gitVersion = VersionInfo.getGitSource("com.ibm.cpstools.zCP3000.utils")[VersionInfo.getGitSource("com.ibm.cpstools.zCP3000.utils").length > 1 ? 1 : 0];
	/**
	 * This is static, so setBNAVersion on any instance changes the value every instance sees.
	 */
	private static String bnaVersion;
	private String registrationVersion = "Unknown";	// default
	private String edfFileName;
	private String datFileName;
	
	private String currentGraphType;


	private String zBNAWorkingDir;
	private CP3000Frame cp3kFrame;
	private boolean zCP3000Entrance;
	private Object zBNAData;
	private ManageFavoritesSetDialog namedFavorites;

	private ModifyDocumentView modifyDocument;

	private Rectangle modifyDocumentLocation;

	private B4ASettingsData b4aData;

	// assign service class to SM group color
	// key = Service class ID, value = int[] containing color and fill pattern index
	// Also, store the High Level Qualifier colors as unique keys
	private Map<String, int[]> serviceClassColorMap = new HashMap<String, int[]> ();
	
	// assign LPAR to color; color and fill patterns are shared with the service class map
	// key = CEC ID, value = Map containing LPAR key and int[] containing color and fill pattern index
	private Map<String, Map<String, int[]>> lparColorMap = new HashMap<String, Map<String, int[]>>();
	private int HLQCount = 0;
	private Map<String, Integer> iflLPARColorCount = new HashMap<String, Integer>();
	private Map<String, Integer> cfLPARColorCount = new HashMap<String, Integer>();
	
	// Named favorites saved the last selection so we go right to it
	private Optional<Object[][]> favSelections = Optional.empty();
	
	// Named favorites saved the last (global) switch settings so we go right to it
	private Optional<Object[][]> favPlexSelections = Optional.empty();

	private int[] myFillPatterns;

	public String whatVersion() {
		return registrationVersion;
	}
	
	public void setBPVersion(String ver) {
		registrationVersion = ver;
	}


	public String getCurrentGraphType() {
		return currentGraphType;
	}

	public void setCurrentGraphType(String currentGraphType) {
		this.currentGraphType = currentGraphType;
	}

	public GraphicsConfiguration getGraphicsConfiguration() {
		return graphicsConfiguration;
	}

	public void setGraphicsConfiguration(GraphicsConfiguration graphicsConfiguration) {
		this.graphicsConfiguration =  graphicsConfiguration;
	}

	public String getLastFileLoadedOrSaved() {
		return lastFileLoadedOrSaved;
	}

	public void setLastFileLoadedOrSaved(String lastFileLoadedOrSaved) {
		this.lastFileLoadedOrSaved = lastFileLoadedOrSaved;
	}

	public String getLoadDirectory() {
		// walk through different tools to find out where we should start looking		
		if (zCP3000Entrance)
			return getProperties().getProperty("LoadDirectory");
		return getzBNAWorkingDir();
	}

	public int getDragSplit() {
		return dragSplit;
	}

	public void setDragSplit(int dragSplit) {
		this.dragSplit = dragSplit;
	}

	public int getDragInterval() {
		return dragInterval;
	}

	public void setDragInterval(int dragInterval) {
		this.dragInterval = dragInterval;
	}

	public String getPrefaceName() {
		return prefaceName;
	}

	public void setPrefaceName(String prefaceName) {
		this.prefaceName = prefaceName;
	}
	
	public static String zCP3000GitVersion() {
		return gitVersion;
	}
	
	public void setBNAVersion(String bnaVer) {
		bnaVersion = bnaVer;
	}
	
	public String zBNAVersion() {
		return bnaVersion;
		
	}

	public void setEdfFileName(String edfFileName) {
		this.edfFileName = edfFileName; 		
	}

	public String getEdfFileName() {
		return edfFileName;
	}
	public void setDatFileName(String datFileName) {
		this.datFileName = datFileName; 		
	}

	public String getDatFileName() {
		return datFileName;
	}

	public void setzBNAWorkingDir(String zBNAWorkingDir) {
		this.zBNAWorkingDir = zBNAWorkingDir;
		
	}

	public String getzBNAWorkingDir() {
		return zBNAWorkingDir;
	}

	public CP3000Frame getCP3kFrame() {
		return cp3kFrame;
	}

	public void setCP3kFrame(CP3000Frame cp3kFrame) {
		this.cp3kFrame = cp3kFrame;
	}

	public boolean iszCP3000Entrance() {
		return zCP3000Entrance;
	}

	public void setzCP3000Entrance(boolean zCP3000Entrance) {
		this.zCP3000Entrance = zCP3000Entrance;
	}

	public Object getzBNAData() {
		return zBNAData;
	}

	public void setzBNAData(Object zBNAData) {
		this.zBNAData = zBNAData;
	}

	/**
	 * Every call disposes the previous dialog and builds a new one. The main frame must already be
	 * set, because its graphics configuration is read here.
	 */
	public ManageFavoritesSetDialog getNamedFavorites() {
		if (namedFavorites != null) {
			namedFavorites.dispose();
			namedFavorites = null;
		}
		String locCPath = getApp().equals("zBNA") ? "com.ibm.cpstools.zBNA.gui.GUI" :"com.ibm.cpstools.zCP3000.MainPanel.MainPanel";
		String nameCPath = getApp().equals("zBNA") ? "com.ibm.cpstools.zBNA.gui.GUI" : "com.ibm.cpstools.zCP3000.MainPanel.MainPanel";
		if (getApp().equals("zBNA"))
			namedFavorites = new ManageFavoritesSetDialog(getMainFrame(), "Named Favorites", false, this, getMainFrame().getGraphicsConfiguration(), locCPath, nameCPath, getzBNAData());
		else
			namedFavorites = new ManageFavoritesSetDialog(getMainFrame(), "Named Favorites", false, this, getMainFrame().getGraphicsConfiguration(), locCPath, nameCPath);
		return namedFavorites;
	}

	public ModifyDocumentView getModifyDocument() {
		
		// create a new window if there is none or the old one is no longer visible
		if (modifyDocument == null || !modifyDocument.isVisible()) {
			modifyDocument = null;
			modifyDocument = new ModifyDocumentView(this, getMainFrame(), getMainFrame().getGraphicsConfiguration());
		}
		return modifyDocument;
	}
	

	/**
	 * Returns true only when a visible Modify Document window holds changes. A visible window
	 * without changes is hidden, and false is returned.
	 */
	public boolean checkForModifyDocumentChange() {
		if (this.doesModifyDocumentExist()) {	
			if (getModifyDocument().getChanged()) {
				String message = "\nModify Document window is open and changes have been made.\n\n";
				Object[] options = {"Go To Modify Document"};
				// The dialog offers one button. Any other result, such as closing the dialog,
				// still returns true, so the caller stops either way.
				int result = JOptionPane.showOptionDialog(null, 
						message, 
						"Changes Detected",
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						options, 
						options[0]);

				if (result==0) // bring it to the front
					getModifyDocument().toFront();
				return true;
			}
			else{
				getModifyDocument().setVisible(false);
			}
		}
		return false;
	}
	
	private boolean doesModifyDocumentExist(){
		if (modifyDocument != null && modifyDocument.isVisible())
			return true;
		return false;
	}

	public void storeModifyDocumentLocation(Rectangle loc) {
		modifyDocumentLocation = loc;
	}
	public Rectangle getModifyDocumentLocation() {
		return modifyDocumentLocation;
	}

	public B4ASettingsData getB4AData() {
		// Built lazily. clearB4AData makes the next call build fresh settings.
		if (b4aData == null)
			b4aData = new B4ASettingsData(this);
		return b4aData;
	}

	public void clearB4AData() {
		b4aData = null;
	}

	/**
	 * Needs getPlexCache to have run at least once, since the cache is never created here.
	 */
	public void clearPlexCache() {
		plexConfig.clear();		
	}

	public void clearLPARColorMaps() {
		lparColorMap.clear();
	}
		
	public int[] getLPARColor(String lpar) {
				
		String myCEC = "";
		// The map is built lazily on the first request, and again after clear or
		// clearLPARColorMaps.
		if (lparColorMap.isEmpty()) { // an instance hasn't been created yet
			lparColorMap = new HashMap<String, Map<String, int[]>> ();
			for (CEC cec : EDF.createEDF(model).getSubSegmentList(CEC.class)) {
		
				//if we are in PA or B4A mode, we want to sort it by value
				if (getModel().isPAValid() || getModel().isB4AValid()){
					
					// step 1: get a list of LPAR names and fairshare values
					ArrayList<String> listOfAllLpars = new ArrayList<String>();
					ArrayList<Double> fairShareListAllLpars = new ArrayList<Double>();
					ArrayList<Boolean> edfAllLpars = new ArrayList<Boolean>();		// flag telling if this one came from .EDF 
					
					// make a List of the LPAR names
					listOfAllLpars.addAll(Arrays.asList(cec.getStringArray("LPAR")));

					for (String lpname : listOfAllLpars) {
						fairShareListAllLpars.add(getMCC(false).getMc(cec).getMp().getGcpNormalizedWeight(lpname).i(HEAD.createHEAD(getModel()).getInt("SELINTVL")));
						// An LPAR with no SYS or CF segment is counted as not coming from the EDF.
						if (cec.getSYSorCFLPAR(lpname) == null)
							edfAllLpars.add(false);		// error situation -- lpar was not found
						else
							edfAllLpars.add(!cec.getSYSorCFLPAR(lpname).hasField("ORIGIN"));
					}
					// step 2: sort them by fair share
					for (String sys : CEC1005.sortByFairShare(listOfAllLpars, fairShareListAllLpars, edfAllLpars)) {
						// PHYSICAL is skipped and never gets an LPAR color.
						if (sys.equals("PHYSICAL"))
							continue;
						// create a mapping for every lpar to every CEC
						loadNewLPARToMap(sys);
					}
				}
				else {
					// this is not PA or B4A, so we don't care which order, just assign a unique color by CEC/LPAR
					
					for (SYS s : cec.getSubSegmentList(SYS.class))
						loadNewLPARToMap(s.getLPARName());
					
					for (CF cf : cec.getSubSegmentList(CF.class))
						loadNewLPARToMap(cf.getLPARName());
				}
			}
		}
					
		// now find the CEC for given LPAR
		for (CEC cec : EDF.createEDF(model).getSubSegmentList(CEC.class)) {
			// SYS names are searched before CF names, and the first CEC that matches wins. An LPAR
			// name used in two CECs therefore always resolves to the first one.
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				if (lpar.equals(sys.getLPARName())) {
					myCEC = cec.getText("CECID");
					break;
				}
			}
			if (myCEC.equals("")) {
				for (CF cf : cec.getSubSegmentList(CF.class)) {
					if (lpar.equals(cf.getLPARName())) {
						myCEC = cec.getText("CECID");
						break;
					}
				}
			}
			if (!myCEC.equals(""))
				break;
		}
		
		// This is a fallback for an LPAR the build missed. It is colored now, so the get below
		// never sees a missing key.
		if (lparColorMap.get(myCEC) == null || !lparColorMap.get(myCEC).containsKey(lpar))
			// this lpar doesn't exist yet -- very bad!
			// load it up, just show them something but log an error!
			loadNewLPARToMap(lpar);

		// get what's in there
		return (lparColorMap.get(myCEC).get(lpar));
	}

	private void loadNewLPARToMap(String lpar) {

		int[] colorPair = new int[2]; 
		CEC myCECObj = null;
		String myCEC = "";
		for (CEC cec : EDF.createEDF(model).getSubSegmentList(CEC.class)) {
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				if (lpar.equals(sys.getLPARName())) {
					myCECObj = cec;
					myCEC = cec.getText("CECID");
					break;
				}
			}
			if (myCEC.equals("")) {
				for (CF cf : cec.getSubSegmentList(CF.class)) {
					if (lpar.equals(cf.getLPARName())) {
						myCECObj = cec;
						myCEC = cec.getText("CECID");
						break;
					}
				}
			}
			if (!myCEC.equals(""))
				break;
		}
		int index = -1;
		// An LPAR found in no CEC gets index 0 and is stored under the same not-found CEC key that
		// getLPARColor looks up, so the lookup still returns a pair.
		if (myCEC.equals("")) {
			System.err.println("While loading consistent LPAR color, CEC/LPAR couldn't be found for " + lpar);
			// use the first index color
			index = 0;
			if (!lparColorMap.containsKey(myCEC))
				lparColorMap.put(myCEC, new HashMap<String, int[]>());
		}
		else {
			
			if (!lparColorMap.containsKey(myCEC)) { // this is a new CEC, create a key for it
				lparColorMap.put(myCEC, new HashMap<String, int[]>());
				iflLPARColorCount.put(myCEC, 0);
				cfLPARColorCount.put(myCEC, 0);
			}

			// IFL and CF LPARs get their own running index per CEC, the rest share the remaining one
			index = lparColorMap.get(myCEC).size() - iflLPARColorCount.get(myCEC) - cfLPARColorCount.get(myCEC);
			// do we have any IFLs with util or no min?  add it to the IFL counter
			Utilization ut = getMCC(false).getMc(myCECObj).getUtilization();
			CPV iflUtil = ut.getIFLPhysUtil(lpar);
			double iflWgtMin = ut.getIflWeight(lpar).min();
			if (iflUtil.max() != 0 || iflWgtMin == -1.0d) {
				// we have some IFL util or it could have IFL util
				// use the current IFL count as index and bump it up
				int iflIndex = iflLPARColorCount.get(myCEC);
				index = iflIndex++;
				iflLPARColorCount.put(myCEC, iflIndex);
			}
			
			CPV cfUtil = ut.getICFPhysUtil(lpar);
			double cfWgtMin = ut.getIcfWeight(lpar).min();
			// This runs after the IFL check, so an LPAR that qualifies for both takes its index
			// from the CF counter, and its IFL counter bump is taken back.
			if (cfUtil.max() != 0 || cfWgtMin == -1.0d) {
				// we have some CF util or it could have CF util
				// use the current CF count as index and bump it up
				int cfIndex = cfLPARColorCount.get(myCEC);
				index = cfIndex++;
				cfLPARColorCount.put(myCEC, cfIndex);
				if (iflUtil.max() != 0 || iflWgtMin == -1.0d)
					iflLPARColorCount.put(myCEC, iflLPARColorCount.get(myCEC) - 1);
			}
			
		}
					
		// log the index so we get consistent colors later on
		colorPair[0] = PCRGraphsBase.getZCP3000DefaultIBMColors()[index % PCRGraphsBase.getZCP3000DefaultIBMColors().length];
		if (myFillPatterns == null)
			myFillPatterns = PCRGraphsBase.getDefaultZCP3000FillPatterns();
		colorPair[1] = myFillPatterns[index % myFillPatterns.length];

		// now add it to the maps
		lparColorMap.get(myCEC).put(lpar, colorPair);
	}


	public void clearServiceClassColorMap() {
		serviceClassColorMap.clear();
		// Asking for one entry on an empty map rebuilds the whole sorted map at once, instead of
		// waiting for the first graph to ask.
		getServiceClassColor("SYSTEM.SYSTEM");					
	}

	public int [] getServiceClassColor(String serviceClass) {
		if (serviceClassColorMap.isEmpty()) {

			// instantiating the map for the first time.  Sort it all
			Map<String, WORKG> wkCopyMap = new HashMap<String, WORKG> ();
			
			for (CEC cec : EDF.createEDF(model).getSubSegmentList(CEC.class)) {

				for (SYS sys : cec.getSubSegmentList(SYS.class)) {
					// SYS segments with ORIGIN=GEN are left out of the sorted build. Their classes
					// get colors later, on demand, in the order they are asked for.
					if (sys.hasField("ORIGIN") && "GEN".equals(sys.getText("ORIGIN"))) {
						continue;
					}
					for (WORKG workg : sys.getSubSegmentListWork(sys.getWorkClass())) {
						// Every prefix of the dotted name is registered, so "A.B.C" adds "A",
						// "A.B" and "A.B.C". The first workload seen for each prefix is kept.
						String [] key = workg.getText("WDESC").split("\\."); 
						String s = "";
						for (int k = 0; k < key.length; k++) {
							if (k > 0)
								s += ".";
							s += key[k];
							if (!wkCopyMap.containsKey(s)) {
								wkCopyMap.put(s, workg);
							}
						}
					}
				}
			}
			List<WORKG> wkCopy = new ArrayList<WORKG>();
			for (String key : wkCopyMap.keySet())
				wkCopy.add(wkCopyMap.get(key));
			// Sort by priority (highest first), then alphabetically.  NOT by fair share
			Collections.sort(wkCopy, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					int priority1 = ((Base) o1).getInt("WPRTY");
					int priority2 = ((Base) o2).getInt("WPRTY");
					if (priority1 == priority2)
						return (((Base) o1).getText("WDESC")).compareTo(((Base) o2).getText("WDESC"));
					return (priority1 > priority2) ? -1 : 1;
				}});
			
			// ok, now lay it back out in the keys
			HLQCount = 0;
			for (int i = 0; i < wkCopy.size(); i++) {
				String [] key = wkCopy.get(i).getText("WDESC").split("\\."); 
				String s = "";
				for (int k = 0; k < key.length; k++) {
					if (k > 0)
						s += ".";
					s += key[k];
					if (!serviceClassColorMap.containsKey(s)) {
						loadNewServiceClassToMap(s);
					}
				}
			}
		}
		// maybe this particular service class is not there -- maybe user tried to peirce GEN* or some ORIGIN=GEN service class
		// in this case, load new
		if (!serviceClassColorMap.containsKey(serviceClass))
			loadNewServiceClassToMap(serviceClass);
		return serviceClassColorMap.get(serviceClass);
	}


	private void loadNewServiceClassToMap(String serviceClass) {
		int[] colorPair = new int[2]; 
		// Names without a "." are high level qualifiers and get their own running index; all other
		// names share the rest. With 2 qualifiers and 3 dotted names mapped, the size is 5 and the
		// next dotted name gets index 3.
		int index = serviceClassColorMap.size() - HLQCount;	// already have the HLQs in there!
		if (!serviceClass.contains("."))	// adding a HLQ if there is no "." in the name
			index = HLQCount++;	
		
		colorPair[0] = PCRGraphsBase.defaultIBMColorsZCP3000[index % PCRGraphsBase.defaultIBMColorsZCP3000.length];
		if (myFillPatterns == null)
			myFillPatterns = PCRGraphsBase.getDefaultZCP3000FillPatterns();
		colorPair[1] = myFillPatterns[index % myFillPatterns.length];
		serviceClassColorMap.put(serviceClass, colorPair);
	}


	public Optional<Object[][]> getFavSelections() {
		return favSelections;
	}


	public Optional<Object[][]> getFavPlexSelections() {
		return favPlexSelections;
	}

	public void setFavSelections(Optional<Object[][]> favSelections) {
		this.favSelections = favSelections;
	}


	public void setFavPlexSelections(Optional<Object[][]> plexSelections) {
		this.favPlexSelections = plexSelections;
		
	}

}
