/*
 * Builds the application's main menu bar and runs the file-load workflow behind it. Files come
 * from the Load Files dialog or from a recent-file entry. miImportActionPerformed checks them on
 * the event thread, then doTheFileLoadUnderATask moves EDF parsing, untersing and DAT validation
 * to a low-priority worker and hands control back to the event thread to register the analysis
 * models and enable menus. Studies are saved as XML with file paths, locale, filters and alternate
 * CPUs, and restoreApplicationState reads those back. The LoadController singleton holds the
 * current file names and the tersed flag; a LoadFilesObject holds the recent-file list shown in
 * the File menu.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.TerseJ;
import com.ibm.cpstools.utils.TerseProgress;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Menu.LoadFilesObject;
import com.ibm.cpstools.zBNA.Menu.QAnalysis;
import com.ibm.cpstools.zBNA.Parser.EDFFileInputter;
import com.ibm.cpstools.zBNA.aggregator.DlgGraphAggregator;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.gui.loads.LifeOfADataSet;
import com.ibm.cpstools.zBNA.gui.loap.LifeOfAProgram;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate;
import com.ibm.cpstools.zCP3000.Favorites.ManageFavoritesSetDialog;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelInitialize;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LaunchMenuBar extends JMenuBar implements MenuListener, ActionListener, PropertyChangeListener {
	/**
	 * Modal dialog for choosing how many recent files to keep; the choice goes to ldo and the File
	 * menu's recent entries are rebuilt at once.
	 */
	class RecentNumDialog extends JDialog {
		/**
		 * The dialog is modal, so display() blocks inside this constructor until the OK button
		 * disposes the dialog or the user closes it.
		 */
		RecentNumDialog() {
			super(zBNA.mainFrame, "Set Recent File Limit", true, zBNA.mainFrame.getGraphicsConfiguration());
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			display();
		}
		public void display(){
			setupPanels();
			pack();
			placeWindow();
			setVisible(true);
			toFront();
		}
		
		private void setupPanels() {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(10, 10, 0, 10);
			
			setLayout(new GridBagLayout());
			JLabel jl = new JLabel("Set number of recent files to keep.", SwingConstants.CENTER);
			add(jl, gbc);
			// The choices run from 0 to getMaxFiles() inclusive; for a maximum of 9 that is the
			// ten values 0 through 9.
			Integer[] values = IntStream.rangeClosed(0, ldo.getMaxFiles()).boxed().toArray(Integer[]::new);
			JComboBox<Integer> jcb = new JComboBox<Integer>(values);
			((JLabel) jcb.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
			// Index and value are the same here because the list starts at 0, so index 4 selects
			// the value 4.
			jcb.setSelectedIndex(ldo.getNumFiles());
			gbc.gridy++;
			add(jcb, gbc);
			
			JButton jb = new JButton("OK");
			jb.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Stores the new limit before updateRecents() rebuilds the menu, so the
					// rebuilt list already reflects the limit.
					ldo.setNumFiles((Integer)jcb.getSelectedItem());
					updateRecents();
					RecentNumDialog.this.dispose();
				}
				
			});
			gbc.gridy++;
			add(jb, gbc);
		}
		
		private void placeWindow() {
			Rectangle maxScr = getGraphicsConfiguration().getBounds();
			// Caps the usable height at 90% of the screen and centres inside that reduced area.
			// For a 1000-pixel-high screen at y 0 and a 200-pixel dialog, the cap is 900 and y
			// becomes (900 - 200) / 2 = 350.
			maxScr.height = (maxScr.height * 90) / 100;
			if(getSize().height > maxScr.height) {
				setSize(new Dimension(getSize().width, maxScr.height));
			}
			setLocation(maxScr.x+(maxScr.width - getSize().width)/2, maxScr.y+(maxScr.height - getSize().height)/2);	
		}
	}

	static final String copyright = Copyright.IBM_COPYRIGHT;
	private JMenu mFile;
	private JMenu mFilter;
	private JMenu mAction;
	private JMenu mManageFavs;
	private JMenu mModifyD;
	private JMenu mHelp;

	public JMenuItem miImport;
	public JMenuItem miExit;
	public JMenuItem miImportFilters;
	public JMenuItem miExportFilters;
	public JMenuItem miClearFilters;
	private JMenuItem miSaveAs;
	private JMenuItem miSaveTRSFile;
	private JMenuItem miWhatIf;
	private JMenuItem miModifyD;
	private JMenuItem miManageFavs;
	private JMenuItem miHelp;
	private JMenuItem miIBMHelp;
	private JMenuItem miCheck;
	private JMenuItem miWhatsNew;
	private JMenuItem miAbout;
	private JMenuItem miPgmInfo;
	private JMenuItem miPgmerInfo;
	private JMenuItem miPrivacy;
	private JMenuItem miThirdParty;

	public zOSBatchNetAnalyzer zBNA;
	public LoadFilesPanel files;
	public List<Message> errorMessage;

	// Terse variables
	private EDFFileInputter edfParser;
	private TerseProgress tp;
	private File tempFile = null;

	/**
	 * Result of the last unterse call. A negative value means the DAT was not treated as tersed.
	 */
	private int terseComplete = 0;

	/**
	 * Import phase markers. importPhase is reset to IMPORT_PHASE_1 each time an import starts.
	 */
	public static int IMPORT_PHASE_1 = 0;
	public static int IMPORT_PHASE_2 = 1;
	public int importPhase = IMPORT_PHASE_1;

	private DlgGraphAggregator dlgGA;

	/**
	 * Checked in doLoadCleanUpOnDispatchingThread to choose between clearing data and enabling the
	 * menus; each import resets it to false.
	 */
	public boolean fileLoadCancelled;

	/**
	 * Recent-file store; it supplies the numbered labels in the File menu and the file paths
	 * behind them.
	 */
	private LoadFilesObject ldo;
	/**
	 * Shared singleton that holds the current EDF and DAT names and the tersedDAT flag, which
	 * several methods here read and change.
	 */
	private LoadController lc = LoadController.getSingleton();

	/** Creates new form LaunchMenuBar */
	public LaunchMenuBar(zOSBatchNetAnalyzer zBNA) {
		// Registers for bnaData property changes before the menus exist. propertyChange uses
		// invokeLater, so the menu fields are built by the time it touches them.
		this.zBNA = zBNA;
		files = new LoadFilesPanel(zBNA);
		ldo = new LoadFilesObject(zBNA.bnaData);
		//prep alternative for disabling menu components
		zBNA.bnaData.addPropertyChangeListener(this);
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		mFile = new JMenu("File");
		mFile.setMnemonic('F');

		miImport = new JMenuItem("Load Files ...");
		miImport.setMnemonic('L');
		// Passing null makes miImportActionPerformed show the Load Files dialog instead of using a
		// panel filled from a recent entry.
		miImport.addActionListener(e -> miImportActionPerformed(null));

		miSaveAs = new JMenuItem("Save As zBNA Study File ...");
		miSaveAs.setMnemonic('S');
		miSaveAs.addActionListener(e -> miSaveAsActionPerformed());

		miSaveTRSFile = new JMenuItem("Save untersed file as DAT file ...");
		miSaveTRSFile.setMnemonic('T');
		miSaveTRSFile.addActionListener(e -> miSaveTRSAsDATFile());
	
		// One action instance is shared by the File and Action menu items, so both items show the
		// same label and enabled state.
		AbstractAction trimDATAction = new AbstractAction("Trim a DAT file", null) {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setControlButtonsAreShown(true);
				chooser.setBackground(IBMColor.LIGHT_GRAY);
				chooser.setDialogTitle("Select the DAT File to trim");
				// Several DAT files can be picked at once; the whole array goes to
				// TrimDATFileWindow.
				chooser.setMultiSelectionEnabled(true);
				FilesFilter filter = new FilesFilter(
					new String[] { "dat", "trs", "txt"}, "DAT files");
				chooser.setFileFilter(filter);
				// Starts the chooser in the last used directory. The trailing "*" names no real
				// file, so only the directory takes effect.
				if (zBNA.bnaData.getProperties().getProperty("lastDir") != null) {
					chooser.setSelectedFile(new File(zBNA.bnaData.getProperties().getProperty("lastDir")
						+ File.separator + "*"));
				}

				int chooserReturn = chooser.showOpenDialog(LaunchMenuBar.this);
				if (chooserReturn == JFileChooser.APPROVE_OPTION) {
					// Trimming is done in a separate thread
					Thread thread = new Thread() {
						public void run() {
							new TrimDATFileWindow(zBNA, chooser.getSelectedFiles());
						}
					};
					// The trim window is built off the event thread, so the menu returns at once.
					thread.start();
				}
			}
		};

		JMenuItem miTrimDAT1 = new JMenuItem();
		miTrimDAT1.setMnemonic('D');
		miTrimDAT1.setEnabled(true);
		miTrimDAT1.setAction(trimDATAction);

		miExit = new JMenuItem("Exit");
		miExit.setMnemonic('x');
		// Sends a window-closing event instead of exiting, so the frame's own close handling runs.
		miExit.addActionListener(e -> zBNA.mainFrame.dispatchEvent(new WindowEvent(zBNA.mainFrame, WindowEvent.WINDOW_CLOSING)));

		mFile.add(miImport);
		mFile.add(new JPopupMenu.Separator());
		mFile.add(miSaveAs);
		mFile.add(miSaveTRSFile);
		mFile.add(miTrimDAT1);

		// The Queuing Analysis item appears only when the QueueAnalysis property is set.
		if (zBNA.bnaData.getProperties().getProperty("QueueAnalysis") != null) {
			JMenuItem miQA = new JMenuItem("Queuing Analysis");
			miQA.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					QAnalysis qa = new QAnalysis (zBNA.bnaData);
					qa.process();					
				}
			});

			mFile.add(new JPopupMenu.Separator());
			mFile.add(miQA);	
		}

		mFile.add(new JPopupMenu.Separator());

		// Edits up to four author lines, stored in the properties Author1 to Author4.
		JMenuItem miAuthor = new JMenuItem("Document Author");
		miAuthor.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//ask for users name to add as autor for the document
				JPanel pane = new JPanel();
				StringBuffer sb = new StringBuffer(80);
				final int MAX_AUTHORS = 4;
				// Stops at the first missing AuthorN. If Author1 is missing, the buffer holds only
				// a newline, which the next step trims to an empty string.
				for(int i = 0; i < MAX_AUTHORS; i++) {
					String p = CP2KProperty.getPropertyObject(zBNA.bnaData.cc.getApp()).getProperty("Author" + (i+1));
					if(p==null) {
						sb.append('\n');
						break;
					}
					sb.append(p).append('\n');
				}
				// Removes the last newline, so two stored authors show as "A\nB" with no empty
				// third line.
				sb.setLength(sb.length()-1);	//trim trailing \n
				pane.setBorder(BorderFactory.createLineBorder(IBMColor.BLACK));
				JTextArea xField = new JTextArea(MAX_AUTHORS, 25);
				xField.setText(sb.toString());
				pane.add(xField);
				boolean entered = false;
				// The dialog shows again until at least one non-empty author line has been stored.
				while(!entered) {
					JOptionPane.showMessageDialog(null, pane, "Please enter Author for Document", JOptionPane.PLAIN_MESSAGE);

					if(xField.getText().length() > 0){
						// split drops trailing empty strings, so text made only of newlines gives
						// an empty array and the prompt text is shown instead.
						String[] author = xField.getText().split("\n");
						int lastline = author.length -1;
						if(lastline < 0){
							xField.setText("Please Enter an Author");
							continue;
						}
						for(; author[lastline].length() == 0; lastline--);
						// Lines after the fourth are ignored. Each kept line, even an empty one,
						// is written to its AuthorN slot.
						for(int i = 0; i <= lastline && i < MAX_AUTHORS; i++) {
							CP2KProperty.getPropertyObject(zBNA.bnaData.cc.getApp()).setProperty("Author" + (i+1), author[i]);
							if(author[i].length() > 0) {
								entered = true;
							}
						}
						// Higher slots are cleared only after a valid entry. If three authors were
						// stored and two are now entered, Author3 and Author4 are set to null.
						if(entered) {
							for(int i = lastline + 1; i < MAX_AUTHORS; i++) {
								CP2KProperty.getPropertyObject(zBNA.bnaData.cc.getApp()).setProperty("Author" + (i+1), null);
							}
						}
					}
				}
			}
		});

		mFile.add(miAuthor);

		JMenuItem miSaveOptions = new JMenuItem("Save Options");
		miSaveOptions.setMnemonic('O');
		miSaveOptions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing is saved while checkForModifyDocumentChange reports a pending change.
				if (zBNA.bnaData.cc.checkForModifyDocumentChange()) {
					return;
				}
				GraphTextWObs.mySaveOptionsWindow(zBNA.bnaData.cc,
											      zBNA.mainFrame,
											      false,
											      false,
						                          "");
			}

		});
		mFile.add(miSaveOptions);

		//allow user to select local specific date and number formats
		JMenuItem miLocalSetting = new JMenuItem("Date and Number Format");
		miLocalSetting.setMnemonic('L');
		miLocalSetting.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JPanel panel = new JPanel();
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				panel.setBorder(BorderFactory.createLineBorder(IBMColor.BLACK));				
				JCheckBox check = new JCheckBox("Always Use US English Date and Number Formats");
				check.setBackground(IBMColor.LIGHT_GRAY);
				String prop = zBNA.bnaData.getProperties().getProperty("Use_English");
				// A missing Use_English property counts as unchecked. Only the exact value "1"
				// checks the box.
				boolean useEnglish = prop==null?false:prop.equals("1");
				check.setSelected(useEnglish);
				panel.add(check);
				panel.add(Box.createRigidArea(new Dimension(0,5)));
				JLabel label = new JLabel("<html>Exit and reenter zBNA for the change to take effect.</html>");
				label.setHorizontalAlignment(JLabel.CENTER);
				panel.add(label);
				panel.add(Box.createRigidArea(new Dimension(0,10)));

				int rtn = JOptionPane.showConfirmDialog(zBNA.mainFrame, panel,"Date and Number Format",JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				// The property changes only on OK. The dialog's label says the new format needs a
				// restart.
				if(rtn == JOptionPane.OK_OPTION) {
					if(check.isSelected()) {
						zBNA.bnaData.getProperties().setProperty("Use_English", "1");
					} else {
						zBNA.bnaData.getProperties().setProperty("Use_English", "0");
					}
				}

			}

		});
		//only add menu item when not zCP3000
		if(!zBNA.bnaData.cc.iszCP3000Entrance())
			mFile.add(miLocalSetting);

		// Outside the zCP3000 entrance the File menu gets the recent-file section: two items to
		// manage the list, then the numbered entries, each bounded by separators.
		if (!zBNA.bnaData.cc.iszCP3000Entrance()) {
			mFile.add(new JPopupMenu.Separator());
			JMenuItem setJm = new JMenuItem("Set Recent File Limit");
			setJm.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					new RecentNumDialog();
				}
				
			});
			mFile.add(setJm);
			JMenuItem clearJm = new JMenuItem("Clear Recent File List");
			clearJm.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					clearRecents();
				}
				
			});
			mFile.add(clearJm);

			mFile.add(new JPopupMenu.Separator());

			String mi[] = ldo.getMenuItems();
			for(int i = 0; i < mi.length; i++){
				JMenuItem jm = new JMenuItem((1+i) + ". " + mi[i]);
				// The mnemonic is the entry's digit, so entry 3 is chosen with the '3' key.
				// actionPerformed later reads that same leading digit to pick the file.
				jm.setMnemonic(KeyEvent.getExtendedKeyCodeForChar('0'+i+1));
				mFile.add(jm);
				jm.addActionListener(this);
			}
		}

		// The menu must end with this separator and Exit. updateRecents and clearRecents find the
		// last recent entry at item count minus 3 on that basis.
		mFile.add(new JPopupMenu.Separator());
		mFile.add(miExit);
		
		mFilter = new JMenu("Filters");
		mFilter.setMnemonic('i');
		// Filters stay disabled until a load brings data; doLoadCleanUpOnDispatchingThread turns
		// them on and a "bnaData cleared" event turns them off again.
		mFilter.setEnabled(false);
		
		JMenuItem miViewFilters = new JMenuItem("View/Edit");
		miViewFilters.addActionListener(e -> miViewFiltersActionPerformed());
		
		miImportFilters = new JMenuItem("Import");
		miImportFilters.setMnemonic('I');
		miImportFilters.addActionListener(e -> miImportFiltersActionPerformed());
		
		miExportFilters = new JMenuItem("Export");
		miExportFilters.setMnemonic('E');
		miExportFilters.addActionListener(e -> miExportFiltersActionPerformed());
		
		miClearFilters = new JMenuItem("Reset");
		miClearFilters.setMnemonic('R');
		miClearFilters.addActionListener(e -> miClearFiltersActionPerformed());
		
		mFilter.add(miViewFilters);
		mFilter.add(miImportFilters);
		mFilter.add(miExportFilters);
		mFilter.add(miClearFilters);
		
		mAction = new JMenu("Action");
		mAction.setMnemonic('c');

		miWhatIf = new JMenuItem("Set Alternate CPUs");
		miWhatIf.setMnemonic('A');
		miWhatIf.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				miAlternateActionPerformed();
			}
		});

		JMenuItem miTrimDAT2 = new JMenuItem();
		miTrimDAT2.setMnemonic('D');
		miTrimDAT2.setEnabled(true);
		miTrimDAT2.setAction(trimDATAction);

		mAction.add(miWhatIf);
		mAction.add(miTrimDAT2);

		mManageFavs = new JMenu("Named Favorites");
		mManageFavs.setMnemonic('N');

		miManageFavs = new JMenuItem("Named Favorites");
		miManageFavs.setMnemonic('N');
		miManageFavs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Wait cursor on, named-favorites dialog registered with bnaData as an open
				// window, then shown. setCP3kFrame(null) follows display before the cursor is
				// cleared.
				WaitCursor.wait(zBNA.mainFrame);
				ManageFavoritesSetDialog mfs = zBNA.bnaData.cc.getNamedFavorites();
				zBNA.bnaData.addOpenWindow(mfs);
				mfs.display();
				zBNA.bnaData.cc.setCP3kFrame(null);
				WaitCursor.clear(zBNA.mainFrame);
			}
		});

		mManageFavs.add(miManageFavs);

		mModifyD = new JMenu("Modify Document");
		mModifyD.setMnemonic('D');

		miModifyD = new JMenuItem("Modify Document");
		miModifyD.setMnemonic('D');
		miModifyD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zBNA.bnaData.cc.getModifyDocument().toFront();
			}
		});

		mModifyD.add(miModifyD);

		mHelp = new JMenu("Help");
		mHelp.setMnemonic('H');

		miHelp = new JMenuItem("Online Help");
		miHelp.setMnemonic('H');
		// No listener is added here; the help manager is given the item with the "Main_Panel"
		// topic.
		zBNA.bnaData.cc.getHm().enableHelpOnButton(miHelp, "Main_Panel");
		
		miIBMHelp = new JMenuItem("Users Guide");
		miIBMHelp.setMnemonic('U');
		miIBMHelp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Opens the PDF from a path relative to the working directory, on its own thread.
				// If no desktop is supported nothing happens, and open failures only print a stack
				// trace.
				Thread thread = new Thread() {
					public void run() {
						if (Desktop.isDesktopSupported()) {
							File ug = new File("doc"+File.separator+"zBNAug.pdf");
							try {
								Desktop.getDesktop().open(ug);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				};
				thread.start();
			}
			
		});

		miAbout = new JMenuItem("About");
		miAbout.setMnemonic('A');
		GraphOptionsDataGetter.getLocale(); // Obtain system language information
		miAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miAboutActionPerformed();
			}
		});

		miPgmerInfo = new JMenuItem("Programmer Info");
		miPgmerInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miPgmerInfoActionPreformed();
			}
		});

		miPgmInfo = new JMenuItem("Program Info");
		miPgmInfo.setMnemonic('P');
		miPgmInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miPgmInfoActionPerformed();
			}
		});

		miWhatsNew = new JMenuItem("What's New?");
		miWhatsNew.setMnemonic('W');
		miWhatsNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// run on the dispatcher thread
				SwingUtilities.invokeLater(()->miWhatsNewActionPerformed());
			}
		});

		miCheck = new JMenuItem("Check For Updates");
		miCheck.setMnemonic('C');
		// The update item is handed to CPSRegModel and gets no listener here. It is added to Help
		// only outside the zCP3000 entrance.
		CPSRegModel.getCPSRegModel().setUpdateMenuItem(miCheck);

		miPrivacy = new JMenuItem("Privacy Policy");
		miPrivacy.setMnemonic('I');
		miPrivacy.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
		
				// The browser is opened from a later event-thread task. Syntax and I/O errors are
				// only printed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (Desktop.isDesktopSupported()) {
							URI link;
							try {
								link = new URI("https://www.ibm.com/privacy");
								Desktop.getDesktop().browse(link);

							} catch (URISyntaxException | IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
		
			}
		});

		miThirdParty = new JMenuItem("Third Party Notices");
		miThirdParty.setMnemonic('T');
		miThirdParty.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// open on the dispatcher thread
				String path = "license" + File.separator +"notices.rtf";
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (Desktop.isDesktopSupported()) {
							File f = new File(path);
							try {
								Desktop.getDesktop().open(f);							
							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
						}
					}
				});
			}
		});

		mHelp.add(miHelp);
		mHelp.add(miIBMHelp);
		mHelp.add(new JPopupMenu.Separator());
		mHelp.add(miWhatsNew);
		if (!zBNA.bnaData.cc.iszCP3000Entrance())
			mHelp.add(miCheck);
		mHelp.add(miPgmInfo);
		mHelp.add(miPrivacy);
		mHelp.add(miThirdParty);
		mHelp.add(new JPopupMenu.Separator());
		mHelp.add(miAbout);

		add(mFile); 
		add(mFilter);
		add(mAction); 
		add(mManageFavs); 
		add(mModifyD);
		add(mHelp);
		// Sets the starting enabled state of Save As, Save untersed and Set Alternate CPUs from
		// the current validLoad, tersedDAT and globalPerfMissing values.
		setMenuEnabled();
	}

	private void miViewFiltersActionPerformed() {
		new FilterViewDialog(zBNA.mainFrame, zBNA.bnaData.cc, getGraphicsConfiguration());
	}
	
	private void miImportFiltersActionPerformed() {
		File xmlFile = chooseFilterFile(false);
		
		// The chooser runs on the event thread. The import itself runs in the task, and its result
		// message goes only to the console.
		Runnable task = ()-> {
			FilterUtils.FilterMsg returnMsg = FilterGUIUtils.importFiltersGlobally(zBNA.mainFrame, zBNA.bnaData, xmlFile);
			System.out.println(returnMsg.toString());
		};
		
		// shutdown lets the single queued task finish and then ends the executor's thread.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(task);
		exec.shutdown();
	}
	
	private void miExportFiltersActionPerformed() {
		new GlobalExportDialog(zBNA, zBNA.bnaData, zBNA.mainFrame.getGraphicsConfiguration());
	}
	
	private void miClearFiltersActionPerformed() {
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(()->FilterGUIUtils.clearFiltersGlobally(zBNA.mainFrame, zBNA.bnaData));
		exec.shutdown();
	}
	
	/**
	 * The cursor is reset by the worker thread once the dialog has been made visible.
	 */
	public void miGraphAggregatorPerformed() {
		zBNA.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Runnable worker = ()->{
			makeGraphAggregatorWindow();
			zBNA.mainFrame.setCursor(Cursor.getDefaultCursor());
		};
		Thread t = new Thread(worker);
		t.setPriority(Thread.NORM_PRIORITY);
		t.start();
	}

	private void makeGraphAggregatorWindow() {
		// The aggregator dialog is made once and reused on later calls.
		if (dlgGA == null)
			dlgGA = new DlgGraphAggregator(zBNA);
		dlgGA.setVisible(true);
	}

	protected void miClearDataActionPerformed() {
		zBNA.bnaData.clearData();
	}

	protected void miPgmerInfoActionPreformed() {
		String s = "";
		// Shows at most the last 25 entries; with 30 entries, first is 5 and entries 5 to 29 are
		// listed, joined with HTML line breaks.
		int first = zBNA.pgmInfo.size() < 25 ? 0 : zBNA.pgmInfo.size() - 25;
		for(int i = first; i < zBNA.pgmInfo.size(); i++)
			s += zBNA.pgmInfo.get(i).getOutput() + "<BR>";
		s = "<HTML>" + s + "</HTML>";

		JOptionPane.showMessageDialog(null,s);
	}

	protected void miSaveAsActionPerformed() {
		saveStudy();
	}

	public void saveStudy() {
		JFileChooser chooser = new JFileChooser();
		chooser.setControlButtonsAreShown(true);
		chooser.setBackground(IBMColor.LIGHT_GRAY);
		chooser.setDialogTitle("Save zBNA File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("zBNA");
		filter.setDescription("zBNA files");
		chooser.setFileFilter(filter);
		if (zBNA.bnaData.getProperties().getProperty("lastDir") != null) {
			chooser.setSelectedFile(new File(zBNA.bnaData.getProperties().getProperty("lastDir")
				+ File.separator + "*"));
		}
		int chooserReturn = chooser.showSaveDialog(this);
		if (chooserReturn != JFileChooser.APPROVE_OPTION)
			return;
		// The chosen name goes through monkeyWithSuffix with "zBNA" before the existence check, so
		// the replace prompt refers to the file actually written.
		File file = new File(LoadFilesPanel.monkeyWithSuffix(chooser.getSelectedFile().toString(), "zBNA"));

		if (file.exists()) {
			int rc = JOptionPane.showConfirmDialog(zBNA.mainFrame, "Replace existing file?");
			if (rc != JOptionPane.YES_OPTION)
				return;
		}

		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			// Study layout: a BNA root holding StudyVersion, EDFFile, DATFile, Locale with
			// Language and Country, an empty SkipBigErrors marker, the filters, and Alternates.
			Element rootElement = doc.createElement("BNA");
			doc.appendChild(rootElement);
			Element e;

			e = doc.createElement("StudyVersion");
			e.appendChild(doc.createTextNode("1.1"));
			rootElement.appendChild(e);

			e = doc.createElement("EDFFile");
			e.appendChild(doc.createTextNode(files.edfFile.getText()));
			rootElement.appendChild(e);

			e = doc.createElement("DATFile");
			// When the DAT was untersed into a temp file, the study records the original tersed
			// file name, because the temp file is deleted on exit.
			if(lc.tersedDAT){
				e.appendChild(doc.createTextNode(lc.getTersedDatFileName()));
			} else {
				e.appendChild(doc.createTextNode(files.datFile.getText()));
			}
			rootElement.appendChild(e);
			Element f;
			e = doc.createElement("Locale");
			rootElement.appendChild(e);
			f = doc.createElement("Language");
			f.appendChild(doc.createTextNode(Locale.getDefault().getLanguage()));
			e.appendChild(f);
			f = doc.createElement("Country");
			f.appendChild(doc.createTextNode(Locale.getDefault().getCountry()));
			e.appendChild(f);

			// This empty marker makes inputEdfData pass skipBigErrors=true when a study written
			// here is loaded, since it tests for exactly one such element.
			e = doc.createElement("SkipBigErrors");
			rootElement.appendChild(e);
			
			FilterGUIUtils.exportFiltersToStudy(zBNA.bnaData, doc, rootElement); 
			
			Element alternatesE = doc.createElement("Alternates");
			rootElement.appendChild(alternatesE);
			for(ALTCPU a : zBNA.bnaData.cec.getSubSegmentList(ALTCPU.class)) {
				// importNode makes deep copies owned by the new document. DOM refuses to append a
				// node that belongs to another document.
				Node n = doc.importNode(a.e, true);
				alternatesE.appendChild(n);
			}

			//transform into XML text

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();

			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);

			// The transformer is created with no output properties and writes the DOM straight to
			// the chosen file.
			transformer.transform(source, result);
		} catch (ParserConfigurationException pce) {
			throw new CP2KLogicException(pce);
		} catch (javax.xml.transform.TransformerException tfe) {
			throw new CP2KLogicException(tfe);
		}	

		// Reached only when the transform succeeded. XML failures are rethrown unchecked and leave
		// the needs-save flag set. The recent-file section exists only outside the zCP3000 entrance.
		if (!zBNA.bnaData.cc.iszCP3000Entrance())
			updateRecents(file);

		zBNA.bnaData.setNeedsSaveStudy(false);
     }	


	public void miSaveTRSAsDATFile() {
		String suggestedFileName = files.edfFile.getText();
		if(zBNA.bnaData.cc.iszCP3000Entrance()){
			suggestedFileName = lc.getTersedDatFileName();
		}	

		// come up with a suggested filename.
		int ind = suggestedFileName.lastIndexOf(File.separator);
		String dir = suggestedFileName.substring(0,ind);
		String fn = suggestedFileName.substring(ind);
		if(fn.indexOf(".")== -1)
			suggestedFileName = suggestedFileName + ".dat";
		else
			suggestedFileName = dir + fn.substring(0, fn.indexOf(".")) + ".dat";

		JFileChooser chooser = new JFileChooser();
		chooser.setControlButtonsAreShown(true);
		chooser.setBackground(IBMColor.LIGHT_GRAY);
		chooser.setDialogTitle("Save Untersed DAT File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("dat");
		filter.setDescription("DAT files");
		chooser.setFileFilter(filter);
		// Preselects the suggested name; the chooser lets the user change it.
		chooser.setSelectedFile(new File(suggestedFileName));
		int chooserReturn = chooser.showSaveDialog(this);
		if (chooserReturn != JFileChooser.APPROVE_OPTION)
			return;
		File file = new File(LoadFilesPanel.monkeyWithSuffix(chooser.getSelectedFile().toString(), "dat"));

		if (file.exists()) {
			int rc = JOptionPane.showConfirmDialog(zBNA.mainFrame, "Replace existing file?");
			if (rc != JOptionPane.YES_OPTION)
				return;
		}
		try {
			System.out.println("Source: " + LoadController.getSingleton().getDatFileName() + "\nTarget: " + file.getPath());
			// After untersing, getDatFileName is the temp file. Copying it keeps the untersed data
			// once the temp file is removed on exit.
			java.nio.file.Files.copy(java.nio.file.Paths.get(LoadController.getSingleton().getDatFileName()),
		        				     java.nio.file.Paths.get(file.getPath()), 
							   		 java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			// The loaded data now points at the permanent copy and is no longer treated as tersed,
			// so the needs-save-untersed flag is cleared. Any failure is only printed, and the
			// state stays as it was.
			lc.setDatFileName(file.getPath());
			files.datFile.setText(file.toString());
			lc.tersedDAT = false;
			zBNA.bnaData.setNeedsSaveUntersed(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the copy failed or was not attempted past the chooser. The recent entry
		// is rebuilt from the current LoadController names.
		if (!zBNA.bnaData.cc.iszCP3000Entrance())
			updateRecents(new File(files.zBNAFile.getText()));
	}

	private void updateRecents(File file) {
		// Records the original tersed file instead of the temp untersed copy, so a recent entry
		// can reload after a restart.
		String terseFile = lc.tersedDAT?lc.getTersedDatFileName():lc.getDatFileName();
		// With an existing study file the entry stores three paths (study, EDF, DAT); otherwise it
		// stores two (EDF, DAT). actionPerformed tells these apart by the number of '~' parts.
		if(file.exists())
		{
			ldo.setFiles(file.getPath(), 
						lc.getEdfFileName(), 
						terseFile);
		} else {
			ldo.setFiles(lc.getEdfFileName(), 
						terseFile);
		}

		// Finds the recent block. Count minus 1 is Exit and minus 2 its separator, so minus 3 is
		// the last entry; the scan walks back to the opening separator. With items [..., sep, 1,
		// 2, sep, Exit], start ends on entry 1 and end on entry 2.
		int totItems = mFile.getItemCount();
		int start = totItems - 3;
		int end = totItems - 3;
		while (!(mFile.getMenuComponent(start) instanceof JSeparator)) start--;
		start++;
		// Always removes at index start, since each removal shifts the next entry into that index.
		// When the list is empty, start is one past end and nothing is removed.
		for (int i = start; i <= end; i++) {
			JMenuItem jmi = mFile.getItem(start);
			java.awt.event.ActionListener[] listeners = jmi.getActionListeners();
			for (int j = 0; j < listeners.length; j++) {
				jmi.removeActionListener(listeners[j]);
			}
			mFile.remove(start);
		}

		// New entries go in where the old block began, numbered from 1 in ldo's order.
		String menu[] = ldo.getMenuItems();	
		for (int i = 0; i < menu.length; i++) {
			JMenuItem mi = new JMenuItem((i + 1) + ". " + menu[i]);
			mi.setMnemonic(KeyEvent.getExtendedKeyCodeForChar('0' + i + 1));
			mi.addActionListener(this);
			mFile.insert(mi, start + i);
		}
	}

	/**
	 * Same rebuild as updateRecents(File) but keeps ldo's stored entries as they are; used after
	 * the recent-file limit changes.
	 */
	private void updateRecents() {
		int totItems = mFile.getItemCount();
		int start = totItems - 3;
		int end = totItems - 3;
		while (!(mFile.getMenuComponent(start) instanceof JSeparator)) start--;
		start++;
		for (int i = start; i <= end; i++) {
			JMenuItem jmi = mFile.getItem(start);
			java.awt.event.ActionListener[] listeners = jmi.getActionListeners();
			for (int j = 0; j < listeners.length; j++) {
				jmi.removeActionListener(listeners[j]);
			}
			mFile.remove(start);
		}

		String menu[] = ldo.getMenuItems();	
		for (int i = 0; i < menu.length; i++) {
			JMenuItem mi = new JMenuItem((i + 1) + ". " + menu[i]);
			mi.setMnemonic(KeyEvent.getExtendedKeyCodeForChar('0' + i + 1));
			mi.addActionListener(this);
			mFile.insert(mi, start + i);
		}
	}

	/**
	 * Empties ldo and removes every numbered entry, leaving the two separators next to each other.
	 */
	private void clearRecents() {
		ldo.clearFiles();
		int totItems = mFile.getItemCount();
		int start = totItems - 3;
		int end = totItems - 3;
		while (!(mFile.getMenuComponent(start) instanceof JSeparator)) start--;
		start++;
		for (int i = start; i <= end; i++) {
			JMenuItem jmi = mFile.getItem(start);
			java.awt.event.ActionListener[] listeners = jmi.getActionListeners();
			for (int j = 0; j < listeners.length; j++) {
				jmi.removeActionListener(listeners[j]);
			}
			mFile.remove(start);
		}
	}

	private void miAboutActionPerformed() {
		String ver = "2.8.0";
		String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
		// When getGitSource returns more than one element, element 1 is shown cut to 7 characters;
		// otherwise element 0 is shown in full.
		int x = (verold.length > 1) ? 1 : 0;
		String version = verold[x].substring(0, (x == 0) ? verold[x].length() : 7);
		String macBuild = "";
		// On a Mac with a git source, CFBundleVersion is read from ../Info.plist relative to the
		// working directory. A missing or unreadable file only prints a note and leaves the build
		// text empty.
		if (Arch.isMac() && x > 0) {
			File plist = new File("../Info.plist");
			try (BufferedReader indata = new BufferedReader(new FileReader(plist))) {
				String buf = null;
				// The value sits on the line after the CFBundleVersion key; its tags are stripped
				// and it is wrapped in parentheses.
				while ((buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != 0x1a)) {
					if (buf.contains("CFBundleVersion")) {
						buf = indata.readLine();
						StringBuilder sb = new StringBuilder();
						sb.append('(')
						.append(buf.trim().replaceAll("<[^>]*>",""))
						.append(')');
						macBuild = sb.toString();
						break;
					}
				}
			} catch (FileNotFoundException e) {
				System.err.println("Can't find plist at: " + plist.getAbsolutePath() + " Won't print bundle info.");
			} catch (IOException e) {
				System.err.println("Error processing plist. Won't print bundle info.");
			}
		}

		// Version strings longer than six characters are cut to seven; shorter ones are shown
		// whole.
		String zBNA1Ver = CConst.zCP3000GitVersion().substring(0, CConst.zCP3000GitVersion().length() > 6 ? 7 : CConst.zCP3000GitVersion().length());
		// The build-kind label is chosen from isIBMVersion first, then isBPVersion, with a third
		// label for neither.
		String kind = ""+(zBNA.bnaData.isIBMVersion()?"IBM":zBNA.bnaData.isBPVersion()?"IBM-B":"IBM-C");

		LSPRInterface li = new LSPRInterface();
		String pcrGit = li.zpcrGitVersion().substring(0, li.zpcrGitVersion().length() > 6 ? 7 : li.zpcrGitVersion().length());
		
		String[] gitcpsgraphs = VersionInfo.getGitSource("com.ibm.cpstools.cpsgraphs");
		String gitcpsfgraph = "";
		// The graphs and support levels are added only when their git source has a second element.
		if (gitcpsgraphs.length > 1) {
			gitcpsfgraph = "\nG: " + gitcpsgraphs[1].substring(0,7);
		}
		
		String[] gsupport = VersionInfo.getGitSource("com.ibm.cpstools.utils");
		String gitsupport = "";
		if (gsupport.length > 1) {
			gitsupport = "\nS: " + gsupport[1].substring(0,7);
		}

		JOptionPane.showMessageDialog(zBNA.mainPane, "IBM Z Batch Network Analyzer \nVersion " + ver+ " " + macBuild + "\n"+version + "\n\n" +
			"Required sub-component levels:\n" +
			(zBNA.bnaData.cc.iszCP3000Entrance()?"from IBM zCP3000: ":"C: ")+zBNA1Ver+"\n" +
			"P: "+pcrGit+gitcpsfgraph+gitsupport + "\n" +
			kind, 
			"About", JOptionPane.INFORMATION_MESSAGE);
	}

	private void miPgmInfoActionPerformed() {
		String message =
			"IBM does not guarantee the results from this tool.\n"+
			"This information is provided \"as is\", without warranty, expressed or implied.\n"+
			"The user is responsible for the results obtained from your use of this tool.";
		JOptionPane.showMessageDialog(zBNA.mainPane, message, "Program Information", JOptionPane.INFORMATION_MESSAGE);
	}

	public void miWhatsNewActionPerformed() {
		// Does nothing while the item is hidden, so calls made at startup are silent then.
		if (!miWhatsNew.isVisible())
		{ 
			return;
		}
		JPanel whatsNew = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.d;
		gbc.weighty = 1.d;
		gbc.insets = new Insets(0,0,5,0);
		whatsNew.setLayout(new GridBagLayout());
		
		JLabel message = new JLabel(
		"<html>\n"+
			"<ul>\n"+
				"\t<li><b>The IBM z17 (9176-ME2/MER) processor family has been added.</b></li>\n" 
				+ "\t<li>BSAM/QSAM zEDC:\n"+
				"\t\t<ul>\n"+
					"\t\t\t<li>Added new graph EDC1010: Current I/O Count vs Est. zEDC I/O Count.</li>\n"+
					"\t\t\t<li>Updated EDC1005 graph name to: Estimated I/O Savings.</li>\n"+
				"\t\t</ul>\n"+
				"\t</li>\n" +
				"\t<li>Updated BATCH1003 & BATCH1004 SmartText when an alternate processor is defined.</li>\n" +
				"\t<li>Updated zHyperLink&#8482; CSV output column formatting.</li>\n" +
			"</ul>\n"+
		"</html>\n"
		);
		JButton viewNews = new JButton("Open the News File");
		viewNews.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Thread thread = new Thread() {
					public void run() {
						if (Desktop.isDesktopSupported()) {
							File news = new File("zBNAnews.pdf");
							try {
								Desktop.getDesktop().open(news);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				};
				thread.start();
			}
		});
		
		JCheckBox hideWhatsNew = new JCheckBox("Do not show this message on entrance.");
		hideWhatsNew.setBackground(whatsNew.getBackground());
		// The checkbox starts from the HideWhatsNew property. Only the exact value "true" checks
		// it, and a missing property leaves it unchecked.
		hideWhatsNew.setSelected(
				zBNA.bnaData.getProperties().getProperty("HideWhatsNew") == null ? false
						: zBNA.bnaData.getProperties().getProperty("HideWhatsNew").equals("true"));
		// The property is written on each toggle, not when the dialog closes.
		hideWhatsNew.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				zBNA.bnaData.getProperties().setProperty("HideWhatsNew", hideWhatsNew.isSelected() ? "true" : "false");
			}
		});
		
		gbc.gridwidth = 3;
		whatsNew.add(message, gbc);
		
		gbc.gridy++;
		gbc.gridwidth = 1;
		// Equal glue weights on both sides of the zero-weight button keep it centred on the second
		// row.
		gbc.weightx = 0.5;
		whatsNew.add(Box.createHorizontalGlue(), gbc);
		gbc.gridx++;
		gbc.weightx = 0;
		whatsNew.add(viewNews, gbc);
		gbc.gridx++;
		gbc.weightx = 0.5;
		whatsNew.add(Box.createHorizontalGlue(), gbc);
		
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		whatsNew.add(hideWhatsNew, gbc);

		JOptionPane.showMessageDialog(zBNA.mainPane, whatsNew, "What's New in IBM zBNA", JOptionPane.INFORMATION_MESSAGE);
	}

	private void setTerseComplete(int complete) {
		this.terseComplete = complete;
	}


	public void setTempFile(String temp){
		tempFile = new File(temp);
	}
	
/** Loads the files; asks the user for them when no panel of prior files selected from the menu is given
 * @param lp 
 **/
	private void miImportActionPerformed(LoadFilesPanel lp) {
		// Stays 0 when a panel is supplied, so a recent-file load skips the dialog and goes
		// straight to loading.
		int i = 0;
		if (lp == null) {
			lp = new LoadFilesPanel(zBNA);
			// showOptionDialog returns the index of the chosen button: 0 for Load, 1 for Cancel,
			// -1 when the dialog is closed. Only 0 goes on.
			i = JOptionPane.showOptionDialog(zBNA.mainPane, 
				lp, 
				"Load Files", 
				JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, 
				null, new Object[] { "Load", "Cancel" }, "1");
		}

		if (i == 0) {
			fileLoadCancelled = false;
			files = lp;
			// Data is cleared before any file check, so a failed check after this point still
			// leaves the previous load cleared.
			miClearDataActionPerformed();
			importPhase = IMPORT_PHASE_1;
			File edfFile = new File(files.edfFile.getText());
			if (!edfFile.exists()) {
				JOptionPane.showMessageDialog(zBNA.mainPane,
											  "EDF file not found.",
											  "Import Files",
											  JOptionPane.ERROR_MESSAGE);
				return;
			}

			// A negative code rejects the EDF; -5 gets the merged-files message and every other
			// negative code gets the generic one.
			int edfRtn = BNAData.validEDFFile(new File(files.edfFile.getText()));
			if (edfRtn < 0) {
				zBNA.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (edfRtn == -5) {
					JOptionPane.showMessageDialog(zBNA.mainPane,
												  "Merged EDF files are not supported by zBNA.",
												  "Import Files",
												  JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(zBNA.mainPane,
												  "Not a valid EDF file.",
												  "Import Files",
												  JOptionPane.ERROR_MESSAGE);
				}
				return;
			}
			
		    // One specific extract date is rejected outright with an error.
		    java.time.LocalDate extractVersion = parseExtractVersion(new File(files.edfFile.getText()));
		    if(extractVersion.isEqual(java.time.LocalDate.of(2020,12,22))) {
		    	JOptionPane.showMessageDialog(zBNA.mainPane,
		    				                 "The data was created with CP3KEXTR version 4.10. "+
		    				                 "This version of the Extract has a known issue that "+
		    				                 "may lead to invalid results.\n"+
		    				                 "Please re-run the data extract process with the most recent "+
		    				                 "version of CP3KEXTR before proceeding with zBNA.",
		    				                 "Import Files", 
		    				                 JOptionPane.ERROR_MESSAGE);
		    	return;
		    }
		    // Other extracts dated before today minus six months only get a warning, and loading
		    // continues.
		    java.time.LocalDate date = java.time.LocalDate.now();
		    date = date.minus(6, ChronoUnit.MONTHS);
		    boolean extractOld = extractVersion.isBefore(date);
		    if(extractOld) {
		    	zBNA.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(zBNA.mainPane,
											  "The version of the Extract is over 6 months old: "+
											  BNAData.dateFmt.format(extractVersion)+
											  ". Please download the current copy.",
											  "Import Files",
											  JOptionPane.WARNING_MESSAGE);
			}
		    
			File smf30 = new File(files.datFile.getText());
			if (!smf30.exists()) {
				JOptionPane.showMessageDialog(zBNA.mainPane,
											  "DAT/TRS file not found.",
											  "Import Files",
											  JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// All checks passed. Everything after this runs on a worker thread, and this method
			// returns at once to the event thread.
			doTheFileLoadUnderATask();

		}
	}
	
	/**
	 * doTheFileLoad does the file load. Because it takes so long, the load is done on its own thread. 
	 * Since the GUI is on the dispatcher thread the GUI will be active while the file loaded occurs. This method should 
	 * run immediately and return on the disapatcing thread; the stuff that needs to be done after the file load is posted to
	 * dispatching thread by use of a SwingUtilities.invokeAndWait command (the invokeAndWait command waits until it has run on
	 * the dispatch thread).
	 */
	public void doTheFileLoadUnderATask() {
		// The wait cursor is reset at the end of doLoadCleanUpOnDispatchingThread, or by the error
		// paths that set the default cursor themselves.
		zBNA.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
		Runnable worker = ()->{
			doLoadOnOwnTask();
			try {
				// Cleanup runs after every return from doLoadOnOwnTask, including early error
				// returns, and the worker waits for it. Only an exception thrown by the load
				// itself skips it.
				SwingUtilities.invokeAndWait(()->doLoadCleanUpOnDispatchingThread());
			} catch (InterruptedException e) {
				throw new BNALogicException(e);
			} catch (InvocationTargetException e) {
				throw new BNALogicException(e);
			}
		};
		Thread t = new Thread(worker);
		// The long load runs at the lowest thread priority so the event thread keeps the interface
		// responsive.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start(); 
	}

	private void doLoadCleanUpOnDispatchingThread() {		
		// Models are built and registered only after a complete load, which sets validLoad as its
		// last state change.
		if (zBNA.bnaData.validLoad) {
			// create other model objects.
			ClassicBatchModel cbModel = new ClassicBatchModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(cbModel);
			CBSortModel cbSortModel = new CBSortModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(cbSortModel);
			TopDataSetModel tdsModel = new TopDataSetModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(tdsModel);
			TopProgramModel tpModel = new TopProgramModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(tpModel);
			EDCModel edcModel = new EDCModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(edcModel);
			DSEncryptionModel dseModel = new DSEncryptionModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(dseModel);
			EDCDSEncryptionModel edcdsModel = new EDCDSEncryptionModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(edcdsModel);
			CFEncryptionModel cfeModel = new CFEncryptionModel(zBNA);
			zBNA.bnaData.putActiveBNAModel(cfeModel);
			HyperLinkModel hlModel = new HyperLinkModel(zBNA, false); 
			zBNA.bnaData.putActiveBNAModel(hlModel);
			SortModel sortModel = new SortModel(zBNA, false);
			zBNA.bnaData.putActiveBNAModel(sortModel);
			// A study document means the load came from a saved study, so its filters and
			// alternate CPUs are restored after the models exist.
			if (files.savedFileDocument != null) {
				restoreApplicationState();
			}
			zBNA.bnaData.cc.setCurrentGraphType("IA");
			GraphOptionsDataGetter.getGraphOptionsData(zBNA.bnaData.cc.getCurrentGraphType(), zBNA.bnaData.cc.iszCP3000Entrance() ? "zCP3000" : "zBNA");
			
			// Pre-loading starts only after the models, any restored state and the graph type are
			// in place.
			lc.startPreLoad();
		}

		// A cancelled load clears the data. Otherwise menus, the recent list and buttons are
		// updated and any collected messages are shown.
		if (fileLoadCancelled) {
			miClearDataActionPerformed();
			JOptionPane.showMessageDialog(zBNA.mainFrame, "File Load Cancelled");
		} else {
			// Filters and Action are enabled only when the LoadController reports data.
			if(LoadController.getSingleton().hasData()) {
				mFilter.setEnabled(true);
				mAction.setEnabled(true);
				setMenuEnabled();
			}
			if (!zBNA.bnaData.cc.iszCP3000Entrance())
				updateRecents(new File(files.zBNAFile.getText()));
			zBNA.enableButtons();
			if(errorMessage != null && errorMessage.size() > 0)
				MessageLog.showMessages(zBNA.mainFrame, errorMessage, "IBM zBNA Messages");
		}
		zBNA.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void doLoadOnOwnTask() {
		// Drops messages left from an earlier load; addErrorMessage and addSevereMessage create a
		// fresh list when needed.
		errorMessage = null;

		// input files
		LoadController.getSingleton().setCC(zBNA.bnaData.cc);
		LoadController.getSingleton().setBNA(zBNA); 

		// The names are stored before parsing. The DAT name may be replaced below by the untersed
		// temp file.
		lc.setDatFileName(files.datFile.getText());
		lc.setEdfFileName(files.edfFile.getText());

		// Any EDF parse or LSPR configuration error ends the load here, leaving validLoad unset by
		// this method.
		if (inputEdfData(zBNA.bnaData.cc.iszCP3000Entrance())) return; 

		// Untersing and DAT checks run only outside the zCP3000 entrance.
		if (!zBNA.bnaData.cc.iszCP3000Entrance()) {
			terseComplete = 0;
			lc.tersedDAT = true;
			lc.setTersedDatFileName(files.datFile.getText());
			tp = new TerseProgress(zBNA.mainFrame);
			tp.update(tp.getGraphics());

			try {
				// The temp file gets a "zBNAdata" prefix and the default suffix in the system temp
				// directory.
				tempFile = File.createTempFile("zBNAdata", null);
			} catch (Exception e) {
				throw new BNALogicException(e);
			}
			TerseJ t = new TerseJ();
			try {
				// A corrupt tersed file removes the temp file and the progress window and stops
				// the load with an error message.
				setTerseComplete(t.unterse(new File(files.datFile.getText()), tempFile));
			} catch (Exception e) {
				System.err.println("Exception occurred when processing tersed file!!");
				e.printStackTrace();
				tp.dispose();
				tempFile.delete();
				JOptionPane.showMessageDialog(zBNA.mainPane, "<html>Tersed DAT appears corrupted. "
				+ "Try re-downloading the file and <b>ensure transfer mode is set to binary.</b></html>", "Import Files",
				JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The temp file lasts until the JVM exits, so Save untersed can still copy it later.
			tempFile.deleteOnExit();
			tp.dispose();
			// A negative result keeps the original DAT path from above and clears tersedDAT;
			// otherwise the temp file becomes the DAT to load and needs saving.
			if (terseComplete < 0) {
				lc.tersedDAT = false;
			} else {
				lc.setDatFileName(tempFile.toString());
				zBNA.bnaData.setNeedsSaveUntersed(true);
			}
			File dat = new File(lc.getDatFileName());

			// Codes -1, -5 and -10 get their own messages. Any other negative code stops the load
			// with no message.
			int n = BNAData.validDATFile(dat, zBNA.bnaData.sys);
			if (n < 0) {
				zBNA.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (n == -1)
					JOptionPane.showMessageDialog(zBNA.mainPane, "Invalid file format: Neither a DAT nor a tersed DAT",
							"Import Files", JOptionPane.ERROR_MESSAGE);
				else if (n == -5) {
					JOptionPane.showMessageDialog(zBNA.mainPane, "The EDF and DAT files were not created in the same extract run",
							"Import Files", JOptionPane.ERROR_MESSAGE);
				} else if (n == -10) {
					JOptionPane.showMessageDialog(zBNA.mainPane, "An exception was encountered when validating the DAT file",
							"Import Files", JOptionPane.ERROR_MESSAGE);
				}
				// Always true inside this branch, so every DAT rejection clears the
				// needs-save-untersed flag.
				if (n < 0) {
					zBNA.bnaData.setNeedsSaveUntersed(false);
				}
				return;
			}
		}
		
		// Calculate record counts by type now so as to allow trimming a .dat file if its too large
		zBNA.bnaData.populateRecordCounts(new File(lc.getDatFileName()));
		
		// Check if the file has grown too large. If so, offer the option to trim it before continuing
		if (zBNA.bnaData.isMemoryErrorLikely()) {
			// Button 0 is Continue (YES_OPTION) and button 1 is Trim DAT (NO_OPTION), which has
			// the focus by default.
			Object[] options = {"Continue Loading", "Trim DAT"};
			int rc = JOptionPane.showOptionDialog(zBNA.mainPane, "zBNA has detected that continuing to load "
					+ "this large .dat file will likely exceed your workstation's memory capacity.\nIt is "
					+ "recommended to trim this .dat file to a 12-15 hour batch window.",
					"Large .dat detected",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, options[1]);
			// Closing the dialog abandons the load. Trim DAT starts the trim window on its own
			// thread and also abandons the load, so validLoad stays unset.
			if (rc == JOptionPane.CLOSED_OPTION) {
				return;
			} else if (rc == JOptionPane.NO_OPTION) {
				ExecutorService exec = Executors.newSingleThreadExecutor();
				exec.execute(()->{
					File[] files = new File[1];
					files[0] = new File(lc.getDatFileName()); 
					new TrimDATFileWindow(zBNA, files);
				});
				exec.shutdown();
				return;
			}
		}
		
		// Alternate-CPU information is computed before the frame title uses the EDF head's ENT
		// text.
		setWhatIfInfomation();
		zBNA.mainFrame.setTitle(zBNA.bnaData.getTitle() + " - " + EDF.createEDF(zBNA.bnaData.cc.getModel()).getHead().getText("ENT"));

		// Marks a complete load, which the cleanup and setMenuEnabled rely on. A fresh load is
		// also flagged as an unsaved study.
		zBNA.bnaData.validLoad = true;
		zBNA.bnaData.setNeedsSaveStudy(true);

		zBNA.infoPan.updateMainframeInformation(zBNA.bnaData.cpuModel.i(0),
							zBNA.bnaData.ourLpar, 
							zBNA.bnaData.sysID, 
							CPercent.toString(zBNA.bnaData.util.avg(), 1), 
							CPercent.toString(zBNA.bnaData.pGcpUtil.avg(),1));
		zBNA.infoPan.updateTimeSpanPane();
		System.out.println("Global Performance Data is: " + (zBNA.bnaData.globalPerfMissing ? "Missing" : "Present"));
	}

	//returns true if error
	private boolean inputEdfData(boolean fromCP3k) {
		if (!fromCP3k) {
			// skipBigErrors is true only when a study document has exactly one SkipBigErrors
			// element, as saveStudy writes.
			boolean skipBigErrors = (files.savedFileDocument != null ?
					files.savedFileDocument.getElementsByTagName("SkipBigErrors").getLength() == 1 : false);
			edfParser = new EDFFileInputter(new File(files.edfFile.getText()), this.zBNA, skipBigErrors);
			boolean goodLoad = edfParser.run(); //return true if no error
			boolean severeErrorFound = !goodLoad; 
			// A severe-level message counts as failure even when the parser reports success.
			if(errorMessage != null) {
				for(Message m : errorMessage) {
					if(m.importance >= Message.SEVERE)
						severeErrorFound = true;
				}
			}
			if(severeErrorFound) {
				return true; //return on errors
			}
		}
		// A non-null message means the LSPR configuration is invalid; the load is marked invalid
		// and reported as an error.
		String message = zBNA.bnaData.setEDFInformation();
		if (message != null) {
			JOptionPane.showMessageDialog(zBNA.mainFrame, "Invalid LSPR Configuration\n" + message);
			zBNA.bnaData.validLoad = false;
			return true;
		}
		// Copies the global-performance flag from CP2KFrameFileManager; setMenuEnabled then
		// disables alternates when this data is missing.
		zBNA.bnaData.globalPerfMissing = CP2KFrameFileManager.zBNAFlagForGlobalPerformanceData;
		return false;
	}
	
	private void restoreApplicationState() {
		Locale locale = null;
		Node localeNode = files.savedFileDocument.getElementsByTagName("Locale").item(0);
		if (localeNode != null) {
			// Language and Country are expected under Locale. An empty element has no text node
			// and gives an empty string to the builder.
			NodeList language = ((Element) localeNode).getElementsByTagName("Language").item(0).getChildNodes();
			NodeList country = ((Element) localeNode).getElementsByTagName("Country").item(0).getChildNodes();
			// an empty element has no text node
			locale = new Locale.Builder().setLanguage(language.getLength() > 0 ? language.item(0).getNodeValue() : "")
					.setRegion(country.getLength() > 0 ? country.item(0).getNodeValue() : "")
					.build();
			System.out.println(locale);
		}
		
		NodeList filters = files.savedFileDocument.getElementsByTagName("Filters");
		// Filters are restored only from exactly one Filters element that has child nodes; other
		// cases only print a note.
		if(filters.getLength()==1) {
			if(filters.item(0).getChildNodes().getLength()>0) {
				FilterGUIUtils.importFiltersFromStudy(zBNA, files.savedFileDocument);
			} else {
				System.out.println("No application filters found in study file");
			}
		} else {
			System.out.println("No Filters Tag found in Study File");
		}
		
		NodeList altCPUs = files.savedFileDocument.getElementsByTagName("ALTCPU");
		if (altCPUs.getLength()>0) {
			Node edfRootNode = zBNA.bnaData.edf.e;
			Document edfDoc = edfRootNode.getOwnerDocument();
			CEC cec = zBNA.bnaData.cec;
			for(int i=0;i<altCPUs.getLength();i++) {
				// Each ALTCPU element is deep-copied into the EDF's own document before being
				// attached to the CEC element.
				Node altCPU = edfDoc.importNode(altCPUs.item(i), true);
				cec.e.appendChild(altCPU);
			}
			// After the alternates are attached, the LSPR data is refreshed and the what-if
			// information recomputed so the models see them.
			ModelInitialize.lsprUpdate(zBNA.bnaData.cc);
			setWhatIfInfomation();
			
		}
	}

	public void setMenuEnabled() {
		// Alternates need both a valid load and global performance data. The tooltip explains the
		// case where the data is missing.
		miWhatIf.setEnabled(zBNA.bnaData.validLoad && !zBNA.bnaData.globalPerfMissing);
		if (zBNA.bnaData.globalPerfMissing)
			miWhatIf.setToolTipText("Alternates not available without Global Performance Data.");
		else
			miWhatIf.setToolTipText(null);
		
		miSaveAs.setEnabled(zBNA.bnaData.validLoad);
		// Saving an untersed DAT makes sense only while the loaded DAT came from a tersed file.
		miSaveTRSFile.setEnabled(zBNA.bnaData.validLoad && lc.tersedDAT);
	}


	private void miAlternateActionPerformed() {
		new CECAlternate(zBNA.bnaData.cc, zBNA.bnaData.cec, this.getGraphicsConfiguration(), zBNA);
	}

	public void setWhatIfInfomation() {
		zBNA.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		zBNA.bnaData.setWhatIfInfomation();

		// The open classic batch window, if any, is told to refresh after the what-if change.
		if(zBNA.iconPanel.cbw != null)
			zBNA.iconPanel.cbw.updateModelGlobalChange();

		zBNA.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void invokeLifeOfADataset(String dsn, BNAWindow window)
	{
		new LifeOfADataSet(window,dsn);
	}

	public void invokeLifeOfAProgram(String program, BNAWindow window)
	{
		new LifeOfAProgram(program, window);
	}

	public void addErrorMessage(String msg)
	{
		// The list is created on the first message. Messages keep their order and are shown after
		// the load through MessageLog.
		if(errorMessage == null)
			errorMessage = new ArrayList<>(10);

		errorMessage.add(new Message(Message.ERROR,msg));
	}

	public void addSevereMessage(String msg)
	{
		if(errorMessage == null)
			errorMessage = new ArrayList<>(10);

		errorMessage.add(new Message(Message.SEVERE,msg));		
	}

	// Parse the extract version from the .EDF file 
	public java.time.LocalDate parseExtractVersion(File edf) {
		// Any failure while reading or parsing, including a file with no matching line, is
		// rethrown as a BNALogicException.
		try (BufferedReader indata = new BufferedReader(new InputStreamReader(new FileInputStream(edf)))) {
			java.time.LocalDate ver = null;
			String buf = indata.readLine();
			// Reads forward to the first line containing "SOURCE=", ignoring case.
			while(!buf.toUpperCase().contains("SOURCE=")) {
				buf = indata.readLine();
			}
			if(buf.toUpperCase().contains("SOURCE=")) {
				java.util.regex.Pattern p = java.util.regex.Pattern.compile("SOURCE=CP3KEXTR\\d{2}/\\d{2}/\\d{2}");
				// Quotes are removed first, so SOURCE="CP3KEXTRnn/nn/nn" matches the same way as
				// the unquoted form.
				buf = buf.replaceAll("\"", "");
				java.util.regex.Matcher m = p.matcher(buf);
				if(m.find()) {
					String vs = m.group().replaceAll("SOURCE=CP3KEXTR","");
					// Only the nn/nn/nn text after CP3KEXTR is parsed, using BNAData.extractFmt.
					ver = java.time.LocalDate.parse(vs,BNAData.extractFmt);
					return ver;
				} else {
					throw new BNALogicException("Cannot find CP3KEXTR version in .EDF: " + buf);
				}
			}
			return ver;
		} catch (Exception e) {
			throw new BNALogicException(e);
		}
	}

	public void menuSelected(MenuEvent e) {
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof JMenuItem) {
			JMenuItem mi = (JMenuItem) e.getSource();
			// The leading digit of the label, as in "3. name", selects the recent entry with that
			// number.
			String no = mi.getText().substring(0,1);
			int noI = Integer.parseInt(no);
			String file = ldo.getFiles(noI);
			LoadFilesPanel lp = new LoadFilesPanel(zBNA);
			// An entry with no '~' is a study file path; otherwise it holds either EDF and DAT, or
			// study, EDF and DAT.
			if(file.indexOf("~") == -1)
				lp.setzBNAFile(file);
			else
			{
				String f[] = file.split("\\~");
				// With two parts they go to the panel as EDF and DAT. With three, the first part
				// is the study file and the others are the EDF and DAT.
				if(f.length == 2)
					lp.setFiles(f[0], file = f[1]);
				else
				{
					lp.setzBNAFile(f[0]);
					lp.setFiles(f[1], f[2]);
				}
				// The first part, the study or EDF path, decides lastDir below.
				file = f[0];
			}
			// A non-null panel skips the Load Files dialog and goes straight to loading.
			miImportActionPerformed(lp);
			zBNA.bnaData.getProperties().setProperty("lastDir",LoadFilesPanel.removeFile(file));		
		}
	}

	private File chooseFilterFile(boolean isExport) {
		JFileChooser chooser = new JFileChooser();
		chooser.setControlButtonsAreShown(true);
		chooser.setBackground(IBMColor.LIGHT_GRAY);
		chooser.setDialogTitle(isExport ? "Save zBNA Filters File" : "Load zBNA Filters File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("zBNAF");
		filter.addExtension("zBNA");
		filter.setDescription("zBNA Filters");
		chooser.setFileFilter(filter);
		if (zBNA.bnaData.getProperties().getProperty("lastDir") != null) {
			chooser.setSelectedFile(
				new File(zBNA.bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
		}
		int chooserReturn = isExport ? chooser.showSaveDialog(zBNA.mainFrame) : chooser.showOpenDialog(zBNA.mainFrame);
		if (chooserReturn != JFileChooser.APPROVE_OPTION)
			return null;
		// The suffix is applied to the chosen name in both open and save modes before returning;
		// cancelling returns null.
		File xmlFile = new File(LoadFilesPanel.monkeyWithSuffix(chooser.getSelectedFile().toString(), "zBNAF"));
		return xmlFile;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("bnaData cleared")) {
			// Posted to the event dispatch thread, so the menu changes run there whichever thread
			// fired the event.
			SwingUtilities.invokeLater(()->{
				miSaveAs.setEnabled(false);
				miSaveTRSFile.setEnabled(false);
				mFilter.setEnabled(false);
				miWhatIf.setEnabled(false);
			});
		}
	}
}
