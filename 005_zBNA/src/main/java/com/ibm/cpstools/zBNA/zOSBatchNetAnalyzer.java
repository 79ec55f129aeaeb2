package com.ibm.cpstools.zBNA;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.utils.splash.SplashPane;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.gui.IconPanel;
import com.ibm.cpstools.zBNA.gui.InfoPanel;
import com.ibm.cpstools.zBNA.gui.LaunchMenuBar;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zCP3000.CECAlternate.CompleteCallBack;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 *  This class represents the basic application model
 *
 */

public class zOSBatchNetAnalyzer implements CompleteCallBack {

	static final String copyright = Copyright.IBM_COPYRIGHT ;
	public JPanel mainPane;
	public IconPanel iconPanel;
	public InfoPanel infoPan;
	public JFrame mainFrame;
	private JPanel mainPanel;
	public LaunchMenuBar menu;
	
	public BNAData bnaData = new BNAData(this);
	public String currentHelp;

	public zOSBatchNetAnalyzer(){}
	/**
	 * This instance only applies UI defaults and the splash screen. setup builds a second
	 * instance, through the other constructor, that owns the frame.
	 */
	public zOSBatchNetAnalyzer(CPSRegModel regMdl, String[] startUpParms) {
		setup(startUpParms, regMdl);
	}

	/**
	 * Sets the customer or business partner version from the registration type,
	 * unless started with the /v parameter.
	 * @param startUpParms start-up parameters
	 * @param regMdl registration model
	 */
	public zOSBatchNetAnalyzer(String[] startUpParms, CPSRegModel regMdl) {
		setZBNAVersion(startUpParms, regMdl);
	}

	/**
	 * This constructor is used by zCP3000 to launch zBNA
	 * in wI mode.  The data has already been parsed and the
	 * zCP3000 Model has the data.
	 * @param cecI
	 * @param sysI
	 * @param datFile
	 * @param fromCC
	 */
	public zOSBatchNetAnalyzer(int cecI, int sysI, String datFile, CConst fromCC) {

		bnaData.cc = fromCC;
		// set things up for the wI's
		LoadController lc = LoadController.getSingleton();
		lc.setBNA(this);
		lc.setCC(fromCC);
		lc.setDatFileName(datFile);
		// CEC information when launching zBNA from wI configurations
		bnaData.setEDFInformation(cecI, sysI);

		File dat = new File(datFile);
		// Valid DAT File
		int datRC = BNAData.validDATFile(dat, bnaData.sys);
		// A negative code marks the load invalid; then no what-if data, record counts or preload
		// are set up.
		if (datRC < 0) {
			bnaData.validLoad = false;
		} else {
			bnaData.validLoad = true;
			bnaData.setWhatIfInfomation();
			bnaData.populateRecordCounts(dat);
			LoadController.getSingleton().startPreLoad();
		}
	}

	private void setZBNAVersion(String[] startUpParms, CPSRegModel regMdl) {

		// With no parameters, or any first parameter other than "/v", the registration type picks
		// the version. "I" leaves both flags unset, and any other unknown type is treated as "C".
		if ( (startUpParms.length == 0)  ||
				(startUpParms.length > 0 && !startUpParms[0].equals("/v"))   )  {
			if (regMdl.getType().equals("C")) {
				bnaData.setCustVersion(true);
			} else if (regMdl.getType().equals("B")) {
				bnaData.setBPVersion(true);
			} else if (!regMdl.getType().equals("I")) {
				// something else was set up for us, assume it is C
				bnaData.setCustVersion(true);
			}
		}

	}

	public List<PgmerInfo> pgmInfo = new ArrayList<PgmerInfo>();

	public static void main(String[] args, final CPSRegModel regMdl) {

		new zOSBatchNetAnalyzer(regMdl, args);
	}


	/**
	 * UI defaults are put into UIManager before any frame is built, because Swing components read
	 * them when they are constructed.
	 */
	public void setup(String[] args, CPSRegModel regMdl) {

	    // setting the font
        Font customFont = null;
		try {
		    //create the font to use. Specify the size!
			Font f = Font.createFont(Font.TRUETYPE_FONT, zOSBatchNetAnalyzer.class.getResourceAsStream
					("/ibm-plex-truetype-fonts/IBM-Plex-Sans/IBMPlexSans-Regular.ttf"));
			// 13-point size. If loading fails, customFont stays null and the look-and-feel fonts
			// are kept.
			customFont = f.deriveFont(13.0f);
		    GraphicsEnvironment ge =
		            GraphicsEnvironment.getLocalGraphicsEnvironment();
		        //register the font
		        ge.registerFont(customFont);
		} catch (IOException|FontFormatException e) {
        System.err.println("Error setting Plex font!");
        e.printStackTrace();
		}
	      
	    if (customFont != null) {
	    	 //replace every UI font with the custom font
	    	FontUIResource f = new FontUIResource(customFont);
	    	Enumeration<Object> keys = UIManager.getDefaults().keys();
	        while(keys.hasMoreElements()){
	            Object key = keys.nextElement();
	            Object value = UIManager.get(key);
	            // Only entries holding a FontUIResource are replaced; other defaults are
	            // untouched.
	            if(value instanceof FontUIResource){
	              UIManager.put(key, f);
	            }
	        }	    	
	    } else { //use the Java Default Font
	    	System.err.println("Can't load IBM Plex font. Using Java default font!");
	    } 


		String regInfo[] = new String[3];
		regInfo[0] = regMdl.getType();
		regInfo[1] = regMdl.getFirstName();
		regInfo[2] = regMdl.getLastName();

		final SplashPane sc = new SplashPane();
		sc.setToolInfo(BNAData.getRelease(),bnaData.getTitle(),bnaData.getShortName(),bnaData.getCopyrightInfo(),
				bnaData.getEMail(),bnaData.getIconPath());
		sc.showSplashPane(regInfo);

		if (Arch.isMac()) { // some setting for Mac only

	         // These properties are set before the frame and menu bar exist, which is when the Mac
	         // runtime reads them.
	         System.setProperty("apple.laf.useScreenMenuBar", "true"); // puts Menu in OS style
	         System.setProperty("apple.awt.application.name", "zBNA");

	         UIManager.put("Table.gridColor", new ColorUIResource(IBMColor.Gray30));
	         UIManager.put("TabbedPane.foreground", IBMColor.BLACK);



		}
		
		UIManager.put("OptionPane.background",IBMColor.LIGHT_GRAY);
		UIManager.put("Panel.background", IBMColor.LIGHT_GRAY);
		UIManager.put("TitledBorder.border", new LineBorder(IBMColor.DARK_GRAY,1));
		UIManager.put("CheckBox.background",IBMColor.Gray20);
		UIManager.put("RadioButton.background",IBMColor.Gray20);
		UIManager.put("ProgressBar.background", IBMColor.Gray20);
		UIManager.put("zBNA_dialog_panel", IBMColor.Gray20);

		// Tooltips appear at once and stay up for 40 seconds.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(40000);
		UIManager.put("ToolTip.background", new ColorUIResource(IBMColor.Magenta10));
		Border border = BorderFactory.createLineBorder(IBMColor.CoolGray80);
		UIManager.put("ToolTip.border", border);

        SwingUtilities.invokeLater(new Runnable() { 
            public void run() {
				// The frame is created on the Swing thread, and the splash is disposed only after
				// makeFrame has shown it.
				zOSBatchNetAnalyzer main = new zOSBatchNetAnalyzer(args, regMdl);
				main.makeFrame(null, null, null, null);
				sc.disposeSplashPane();
			}
		});

	}

	/**
	 * A non-null datFile means launch from zCP3000 with fromCC supplying the model. A non-null
	 * tersedDat marks a tersed load, which prompts to save as untersed on close.
	 */
	public void makeFrame(final File datFile, File tersedDat, final CConst fromCC, String lparName) {
		/**
		 * A DAT file is passed in when zBNA is started from zCP3000
		 */
		if (datFile != null ) bnaData.cc.setzCP3000Entrance(true);

		if (tersedDat != null) {
			LoadController lc = LoadController.getSingleton();
			lc.setCC(bnaData.cc);
			lc.tersedDAT = true;
			lc.setTersedDatFileName(tersedDat.toString());
			bnaData.setNeedsSaveUntersed(true);  // assume they are going to want to save
		}

		bnaData.ourLpar = lparName;

		mainFrame = new JFrame(bnaData.getTitle());
	    //Let the listener do the exit job.
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

	    mainFrame.addWindowListener(new WindowAdapter() {
	      @Override
		public void windowClosing(WindowEvent e) {
	    	if (bnaData.needsSaveUntersed()) {
	            int rc = JOptionPane.showConfirmDialog(mainFrame,
	                    "Save tersed file as untersed .dat file?\n" +
	                    "Subsequent loads of this data will be faster if saved as an untersed .dat file.",
	                    "Save Untersed File",
	                    JOptionPane.YES_NO_OPTION);
	            if (rc==JOptionPane.YES_OPTION) menu.miSaveTRSAsDATFile();
	    	}
	    	if (bnaData.needsSaveStudy()) {
	            int rc = JOptionPane.showConfirmDialog(mainFrame,
	                    "Close without saving study? Are you sure?",
	                    "Confirm Close",
	                    JOptionPane.YES_NO_OPTION);
	            // Answering No keeps the window open. The untersed-save prompt above has already
	            // run by then.
	            if (rc==JOptionPane.NO_OPTION) return; // leave without closing and without saving
	    	}
	    	if (bnaData.cc.iszCP3000Entrance()) { // if cp3000Entrance, do not close but rather go back to zCP3000
	    		bnaData.clearData();
				// Polls every 500 ms until no other zBNA windows remain open.
				while (bnaData.howManyOpenWindows()!=0) {  // wait until all other windows are closed
					try { Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

				 // carry the valid zBNA graph options over to zCP3000
				GraphOptionsData zbGod = GraphOptionsDataGetter.getGraphOptionsData("IA",bnaData.cc.getApp());
				GraphOptionsData cpGod = GraphOptionsDataGetter.getGraphOptionsData("IA","zCP3000");
				// zBNA's graph options are copied only when zCP3000 has no valid options of its
				// own.
				if (zbGod.isValid() && !cpGod.isValid()) {
					cpGod.setValid(true);
					cpGod.setHtmlFileName(zbGod.getHtmlFileName());
				}
	    		// unregister the BNAData listener for Model updates
	    		bnaData.cc.getModel().deleteScreenUpdateListener(bnaData);

	    		// update Model with the results
				bnaData.cc.getModel().doUpdate(null);
	    		// The entrance flag is cleared before zCP3000 is restarted, so a later close of
	    		// this frame exits normally.
	    		bnaData.cc.setzCP3000Entrance(false);
	    		CP2KFrame.reStart(bnaData.cc);
	    	} else {
	    		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    	}
	        mainFrame.dispose();
	      }
	    });

	    // Ctrl+Shift+P resets all preferences
	    KeyboardFocusManager manager =
	        KeyboardFocusManager.getCurrentKeyboardFocusManager();
	      class KeyDispatcher implements KeyEventDispatcher {
	        public boolean dispatchKeyEvent(KeyEvent e) {
	          if (e.getID() == KeyEvent.KEY_PRESSED) {
	        	  // Ctrl and Shift must both be held; extra modifiers do not block the reset.
	        	  int mask = KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK;
	            if ( ( (e.getModifiersEx() & mask) == mask)

	                 && e.getKeyCode() == KeyEvent.VK_P) {
					int rc = JOptionPane.showConfirmDialog(mainFrame,
							"Are you sure you want to reset all zBNA Preferences?",
							"zBNA", JOptionPane.OK_CANCEL_OPTION);
					if (rc == JOptionPane.OK_OPTION) {
						CP2KProperty.getPropertyObject("zBNA").resetAllPreferences();
              CP2KProperty.getPropertyObject("zCP3000").resetAllPreferences();
					}
	            }
	          }
	          // Returning false lets every key event continue to its normal target.
	          return false;
	        }
	      }
	      // Registered on the global focus manager each time makeFrame runs.
	      final KeyDispatcher keyDispatcher = new KeyDispatcher();
	      manager.addKeyEventDispatcher(keyDispatcher);
	      mainFrame.addWindowListener(new WindowAdapter() {
	        @Override
	        public void windowClosed(WindowEvent e) {
	          manager.removeKeyEventDispatcher(keyDispatcher);
	        }
	      });

		mainFrame.setIconImage(Utils.getIcon("zBNAico.png"));
		//Create and set up the content pane.
	    mainFrame.setVisible(false);
	    // menu is assigned here and used by windowClosing and the datFile branch below, so this
	    // must come first.
	    mainFrame.setJMenuBar(menu = new LaunchMenuBar(this));

		JComponent newContentPane = addComponentToPane();
	    newContentPane.setOpaque(true); // content panes must be opaque
	    mainFrame.setContentPane(newContentPane);
	    mainFrame.pack();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dm = toolkit.getScreenSize();
		// Centers the packed frame. Example: an 800x600 frame on a 1920x1080 screen is placed at
		// 560,240.
		int dx = (dm.width / 2) - (mainFrame.getWidth() / 2);
		int dy = (dm.height / 2) - (mainFrame.getHeight() / 2);
		mainFrame.setLocation(dx, dy);
		// turn on the Help and preferences for this section

		currentHelp = "Main_Panel";
		bnaData.cc.getHm().enableHelpOnFrame(mainFrame.getRootPane(),currentHelp);
	 	mainFrame.setFocusable(false);
		mainFrame.setVisible(true);
		bnaData.cc.setMainFrame(mainFrame);

	    // When launched from zCP3000, the model is shared with fromCC and the file load starts;
	    // otherwise an empty Model is used.
	    if (datFile !=null) { // need to retain the model, e.g. zCP3000 CCR Graph was run, must hold current model
			bnaData.cc.setModel(fromCC.getModel());
			bnaData.cc.setMCC(fromCC.getMCC());
			menu.miImport.setVisible(false);  // can't set it at construction, only during showing
			menu.miExit.setText("Exit to zCP3000");
			menu.files.datFile = new JTextField(datFile.toString()); // needed for generate whatif
			
			// copy the author properties from zCP3000
			for (int i = 0; i <4; i++) {
			String p = CP2KProperty.getCP2KProperty().getProperty("Author"+(i+1));
			if (p==null) break;
			bnaData.getProperties().setProperty("Author"+(i+1), p);
		}
			menu.doTheFileLoadUnderATask();
		} else {
			Model model  = new Model();
			bnaData.cc.setModel(model);
		}
	    
	    // hides what's new but displays for new version changes
	    String p = bnaData.getProperties().getProperty("HideWhatsNew");
	    String p2 = bnaData.getProperties().getProperty("zBNAVersion");
System.out.println("p = " + (p==null?"null":p) + ", p2 = " + (p2==null?"null":p2));
	    // a different stored version resets all "what's new" hide flags
	    try {
	    	// Any stored version other than 2.8.0 clears every what's-new hide flag and p, so the
	    	// dialog shows again; the current version is then stored.
	    	if(p2 == null || !p2.equals("2.8.0")) { // condition where don't know last version or user had older version
	    		bnaData.getProperties().setProperty("HideWhatsNew",null); // null value (removes the property)
	    		bnaData.getProperties().setProperty("HideWhatsNewClassic", null);
	    		bnaData.getProperties().setProperty("HideWhatsNewTopDS", null);
	    		bnaData.getProperties().setProperty("HideWhatsNewTopProg", null);
	    		bnaData.getProperties().setProperty("HideWhatsNewzEDC", null);
	    		bnaData.getProperties().setProperty("HideWhatsNewDSEncr", null);
	    		bnaData.getProperties().setProperty("HideWhatsNewCFEncr", null);
	    		bnaData.getProperties().setProperty("HideWhatsNewHyperLink", null);
	    		p = null;
	    	}
	    	bnaData.getProperties().setProperty("zBNAVersion", "2.8.0");
	    } catch( CP2KLogicException cp2ke) {
	        JOptionPane.showMessageDialog(mainFrame,
	                                     "IBM zBNA has detected that it cannot write to the \"zBNA.properties\" file. Please take one of the following actions:\n\n"+
	                                     "1. If possible, ensure your system userid has permission to write to the file "+
	                                     System.getProperty("user.dir")+File.separator+"zBNA.properties\n"+
	                                     "2. Delete the file "+
	                                     System.getProperty("user.dir")+File.separator+
	                                     "zBNA.properties and relaunch IBM zBNA. **Please note that all user selected IBM zBNA preferences will be lost and set to their defaults.**\n\n"+
	                                     "zBNA will now close.",
	                                     "zBNA.properties permission denied",
	                                     JOptionPane.ERROR_MESSAGE);
	            System.exit(1);	    	
	    }


	    // show what's new unless hidden
	    if (p==null || p.equals("false")) SwingUtilities.invokeLater(() -> menu.miWhatsNewActionPerformed() );
	}

	private JPanel addComponentToPane() {
		mainPanel = new JPanel();
		mainPane = getMainPane();
		mainPanel.setBorder(null);
		mainPanel.setBackground(IBMColor.Gray30);
		mainPanel.add(mainPane);
		return mainPanel;
	}


	private JPanel getMainPane() {
		// Built only once; later calls return the same panel.
		if (mainPane == null) {
			mainPane = new JPanel();
			mainPane.setBackground(IBMColor.Gray30);
			mainPane.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			iconPanel = new IconPanel(this);
			infoPan = new InfoPanel(this);

			bnaData.cc.getHm().enableHelpOnFrame(mainPane,"Main_Panel");

			gbc.gridx = 0;
			mainPane.add(iconPanel,gbc);
			// Set after iconPanel is added, so SOUTH applies only to infoPan.
			gbc.anchor = GridBagConstraints.SOUTH;
			mainPane.add(infoPan,gbc);
			}

		return mainPane;
	}

	public void enableButtons() {
		iconPanel.enableButtons();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.CECAlternate.CompleteCallBack#callBack()
	 * after the data file has been loaded, enable the menu options
	 */
	public void callBack() {
		menu.setWhatIfInfomation();
		menu.setMenuEnabled();
	}

}
