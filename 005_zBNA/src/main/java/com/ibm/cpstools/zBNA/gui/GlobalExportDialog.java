/*
 * Builds a modal dialog that lets the user choose which filter settings to write to one filter
 * file: the global time filter and the models of the analysis windows open in this session. Each
 * checkbox is enabled and preselected only when its source exists, that is when
 * `bnaData.timeLimit` is set or when its window class is a key in the active-window map. On
 * Export, the selected boxes are turned into a list of models and a save file is chosen.
 * `FilterGUIUtils.exportFiltersGlobally` then writes them, and the dialog disposes itself. Layout
 * and screen placement run once, before the dialog is shown.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.gui.cfencryption.CFEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.hyperlink.HyperLinkWindow;
import com.ibm.cpstools.zBNA.gui.sort.SortWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetWindow;
import com.ibm.cpstools.zBNA.gui.topprogram.TopProgramWindow;
import com.ibm.cpstools.zBNA.gui.zedc.EDCWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GlobalExportDialog extends JDialog {
	private zOSBatchNetAnalyzer zBNA;
	private BNAData bnaData;
	private GraphicsConfiguration gc;
	/**
	 * Keyed by window class. A missing key disables the matching checkbox, so the Export handler
	 * only looks up windows whose boxes could be ticked.
	 */
	private Map<Class<? extends BNAWindow>, BNAWindow> activeWindows;
	
	public static Color bg = IBMColor.LIGHT_GRAY;
	
	/**
	 * Self-reference for the anonymous listeners, where `this` would mean the listener rather than
	 * the dialog.
	 */
	private GlobalExportDialog window;
	private JCheckBox globalChkBox;
	private JCheckBox classicChkBox;
	private JCheckBox cbSortChkBox;
	private JCheckBox edcChkBox;
	private JCheckBox dsEncryptChkBox;
	private JCheckBox cfEncryptChkBox;
	private JCheckBox edcdsEncryptChkBox;
	private JCheckBox zhlChkBox;
	private JCheckBox topDataSetChkBox;
	private JCheckBox topProgramChkBox;
	private JCheckBox sortChkBox;
	
	/**
	 * Only its emptiness is read, to decide whether Export starts enabled.
	 */
	private List<JCheckBox> enabledChkBoxes;
	
	public GlobalExportDialog(zOSBatchNetAnalyzer zBNA, BNAData bnaData,
			GraphicsConfiguration gc) {
		// The `true` argument makes the dialog modal, so it blocks input to the main frame while
		// open.
		super(zBNA.mainFrame, "Global Filter Export", true, gc);
		this.zBNA = zBNA;
		this.bnaData = bnaData;
		// The map is checked only in `setupPanels`. Windows opened after that do not change which
		// boxes are enabled.
		activeWindows = bnaData.getActiveBNAWindows();
		this.gc = gc;
		this.window = this;
		
		this.setIconImage(bnaData.cc.getzCP3000Icon());
		
		// `initialize` ends with `setVisible(true)` on a modal dialog, so the constructor returns
		// only after the dialog is closed.
		initialize();
	}

	private void initialize() {
		setupPanels();
		
		// Must run before `placeWindow`, which sizes and centres the window from its packed size.
		pack();
		placeWindow();
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	private void placeWindow(){
		// Bounds are in virtual-screen coordinates, which is why `x` and `y` are added when
		// centring. For example, on a 1920x1080 screen at the origin the usable height becomes
		// 972. A 1000-pixel-tall dialog is cut to 972, giving y = (972-972)/2 = 0. Width is never
		// reduced.
		Rectangle maxScr = gc.getBounds();
		
		// Reduce by safety factor
		maxScr.height = maxScr.height * 90/100;
		
		// Reduce window to fit screen if needed.
		if(getSize().height > maxScr.height){
			setSize(new Dimension(getSize().width, maxScr.height));
		}
		
		// Center the window.
		setLocation(maxScr.x + (maxScr.width - getSize().width)/2,
					maxScr.y + (maxScr.height - getSize().height)/2);
	}
	
	private void setupPanels() {
		window.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Setup GridBagConstraints:
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		// Equal weights let each of the three rows share extra space when the dialog is resized.
		gbc.weighty = 0.5;
		gbc.weightx = 0.5;
		
		// No bottom margin here; only the button row adds one, further down.
		gbc.insets = new Insets(10, 10, 0, 10);
		
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setBackground(bg);
		JLabel instruct1 = new JLabel("Select which application filters to export.");
		JLabel instruct2 = new JLabel("Only applications opened during this session are selectable.");
		infoPanel.add(instruct1);
		infoPanel.add(instruct2);
		
		enabledChkBoxes = new ArrayList<JCheckBox>();
		
		// Zero rows means as many rows as needed in three columns, so the 11 boxes fill 4 rows,
		// the last holding two.
		JPanel chkPanel = new JPanel(new GridLayout(0,3));
		chkPanel.setBackground(bg);
		globalChkBox = new JCheckBox("Global Time");
		globalChkBox.setBackground(bg);
		// The global box depends on the time-limit flag rather than on an open window.
		globalChkBox.setEnabled(bnaData.timeLimit);
		if(globalChkBox.isEnabled()){
			globalChkBox.setSelected(true);
			enabledChkBoxes.add(globalChkBox);
		}
		classicChkBox = new JCheckBox("Classic Batch");
		classicChkBox.setBackground(bg);
		classicChkBox.setEnabled(activeWindows.containsKey(ClassicBatchWindow.class));
		if(classicChkBox.isEnabled()){
			classicChkBox.setSelected(true);
			enabledChkBoxes.add(classicChkBox);
		}
		cbSortChkBox = new JCheckBox("Classic Batch DFSORT");
		cbSortChkBox.setBackground(bg);
		// Also keyed on `ClassicBatchWindow`, because Export reads model index 1 of that same
		// window.
		cbSortChkBox.setEnabled(activeWindows.containsKey(ClassicBatchWindow.class));
		if(cbSortChkBox.isEnabled()){
			cbSortChkBox.setSelected(true);
			enabledChkBoxes.add(cbSortChkBox);
		}
		edcChkBox = new JCheckBox("zEDC");
		edcChkBox.setBackground(bg);
		edcChkBox.setEnabled(activeWindows.containsKey(EDCWindow.class));
		if(edcChkBox.isEnabled()){
			edcChkBox.setSelected(true);
			enabledChkBoxes.add(edcChkBox);
		}
		dsEncryptChkBox = new JCheckBox("Data Set Encryption");
		dsEncryptChkBox.setBackground(bg);
		dsEncryptChkBox.setEnabled(activeWindows.containsKey(DSEncryptionWindow.class));
		if(dsEncryptChkBox.isEnabled()){
			dsEncryptChkBox.setSelected(true);
			enabledChkBoxes.add(dsEncryptChkBox);
		}
		cfEncryptChkBox = new JCheckBox("Coupling Facility Encryption");
		cfEncryptChkBox.setBackground(bg);
		cfEncryptChkBox.setEnabled(activeWindows.containsKey(CFEncryptionWindow.class));
		if(cfEncryptChkBox.isEnabled()){
			cfEncryptChkBox.setSelected(true);
			enabledChkBoxes.add(cfEncryptChkBox);
		}
		edcdsEncryptChkBox = new JCheckBox("zEDC + Data Set Encryption");
		edcdsEncryptChkBox.setBackground(bg);
		// Keyed on `DSEncryptionWindow`, because Export reads that window's second model (index
		// 1).
		edcdsEncryptChkBox.setEnabled(activeWindows.containsKey(DSEncryptionWindow.class));
		if(edcdsEncryptChkBox.isEnabled()){
			edcdsEncryptChkBox.setSelected(true);
			enabledChkBoxes.add(edcdsEncryptChkBox);
		}
		zhlChkBox = new JCheckBox("zHyperLink\u2122");
		zhlChkBox.setBackground(bg);
		zhlChkBox.setEnabled(activeWindows.containsKey(HyperLinkWindow.class));
		if(zhlChkBox.isEnabled()){
			zhlChkBox.setSelected(true);
			enabledChkBoxes.add(zhlChkBox);
		}
		topDataSetChkBox = new JCheckBox("Top Data Sets");
		topDataSetChkBox.setBackground(bg);
		topDataSetChkBox.setEnabled(activeWindows.containsKey(TopDataSetWindow.class));
		if(topDataSetChkBox.isEnabled()){
			topDataSetChkBox.setSelected(true);
			enabledChkBoxes.add(topDataSetChkBox);
		}
		topProgramChkBox = new JCheckBox("Top Programs");
		topProgramChkBox.setBackground(bg);
		topProgramChkBox.setEnabled(activeWindows.containsKey(TopProgramWindow.class));
		if(topProgramChkBox.isEnabled()){
			topProgramChkBox.setSelected(true);
			enabledChkBoxes.add(topProgramChkBox);
		}
		sortChkBox = new JCheckBox("Z Sort");
		sortChkBox.setBackground(bg);
		sortChkBox.setEnabled(activeWindows.containsKey(SortWindow.class));
		if(sortChkBox.isEnabled()){
			sortChkBox.setSelected(true);
			enabledChkBoxes.add(sortChkBox);
		}
		// Adding order sets the grid order: left to right, then top to bottom. It is independent
		// of the order in which models are exported.
		chkPanel.add(globalChkBox);
		chkPanel.add(classicChkBox);
		chkPanel.add(cbSortChkBox);
		chkPanel.add(edcChkBox);
		chkPanel.add(dsEncryptChkBox);
		chkPanel.add(cfEncryptChkBox);
		chkPanel.add(edcdsEncryptChkBox);
		chkPanel.add(zhlChkBox);
		chkPanel.add(topDataSetChkBox);
		chkPanel.add(topProgramChkBox);
		chkPanel.add(sortChkBox);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		JButton exportButton = new JButton("Export");
		// With no enabled box nothing could be exported, so the button starts disabled.
		exportButton.setEnabled(!enabledChkBoxes.isEmpty());
		exportButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				List<BNAModel> exportModelList = new ArrayList<BNAModel>();
				
				// The global time filter travels as a flag, not as a model in the list.
				boolean exportZBNAGlobals = globalChkBox.isSelected();
				// Models are appended in this fixed order, which differs from the on-screen order.
				// The export receives them in this sequence.
				if(classicChkBox.isSelected()){
					exportModelList.add(activeWindows.get(ClassicBatchWindow.class).getModel(0));
				}
				if(cbSortChkBox.isSelected()){
					exportModelList.add(activeWindows.get(ClassicBatchWindow.class).getModel(1));
				}
				if(cfEncryptChkBox.isSelected()){
					exportModelList.add(activeWindows.get(CFEncryptionWindow.class).getModel());
				}
				if(dsEncryptChkBox.isSelected()){
					// Index 0 is the data set encryption model. The zEDC-plus-encryption box below
					// takes index 1 from the same window.
					exportModelList.add(((DSEncryptionWindow)activeWindows.get(DSEncryptionWindow.class)).getModel(0));
				}
				if(topDataSetChkBox.isSelected()){
					exportModelList.add(activeWindows.get(TopDataSetWindow.class).getModel());
				}
				if(edcChkBox.isSelected()){
					exportModelList.add(activeWindows.get(EDCWindow.class).getModel());
				}
				if(edcdsEncryptChkBox.isSelected()){
					exportModelList.add(((DSEncryptionWindow)activeWindows.get(DSEncryptionWindow.class)).getModel(1));
				}
				if(zhlChkBox.isSelected()){
					exportModelList.add(activeWindows.get(HyperLinkWindow.class).getModel());
				}
				if(topProgramChkBox.isSelected()){
					exportModelList.add(activeWindows.get(TopProgramWindow.class).getModel());
				}
				if(sortChkBox.isSelected()){
					exportModelList.add(activeWindows.get(SortWindow.class).getModel());
				}
				// The user can untick every enabled box, so the empty case is checked again here
				// and not only at setup.
				if(exportModelList.isEmpty() && !exportZBNAGlobals){
					JOptionPane.showMessageDialog(zBNA.mainFrame, "No Filters Selected To Export", "IBM zBNA", 
							JOptionPane.ERROR_MESSAGE);
				}else{
					// `chooseFilterFile` returns null if the chooser is dismissed. The value is
					// passed on as is.
					File xmlFile = chooseFilterFile(true);
					FilterUtils.FilterMsg returnMsg = FilterGUIUtils.exportFiltersGlobally(zBNA.mainFrame, bnaData, exportModelList, 
							exportZBNAGlobals, xmlFile);
					// The result message goes only to standard output and is not shown to the
					// user.
					System.out.println(returnMsg.toString());
					// The dialog closes after every export attempt, whatever message came back.
					window.setVisible(false);
					window.dispose();
				}
			}
		});
		
		// Cancel only hides and disposes the dialog. No models are read and nothing is written.
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				window.setVisible(false);
				window.dispose();
			}
		});
		
		// Glue on both sides centres the two buttons, and the rigid area keeps a 10-pixel gap
		// between them.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(exportButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		
		window.add(infoPanel, gbc);
		// The rows are: instructions at row 0, checkboxes at row 1, buttons at row 2.
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.ipady = 0;
		window.add(chkPanel, gbc);
		gbc.gridy++;
		// Only the last row gets a bottom margin, so the dialog has a 10-pixel edge below the
		// buttons.
		gbc.insets.bottom = 10;
		window.add(buttonPanel, gbc);
	}
	
	/**
	 * `isExport` picks both the title and save versus open mode. This dialog only calls it with
	 * `true`.
	 */
	private File chooseFilterFile(boolean isExport){
		File xmlFile;
		JFileChooser chooser = new JFileChooser();
		chooser.setControlButtonsAreShown(true);
		chooser.setBackground(IBMColor.LIGHT_GRAY);
		chooser.setDialogTitle(isExport ? "Save zBNA Filters File" : "Load zBNA Filters File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("zBNAF");
		filter.setDescription("zBNA Filters");
		// The filter only restricts which files the chooser lists. The suffix on the returned path
		// is handled after approval.
		chooser.setFileFilter(filter);
		// Without a stored `lastDir` the chooser opens in its default directory.
		if(zBNA.bnaData.getProperties().getProperty("lastDir") != null){
			// Selecting a non-existent file "*" in the last directory starts the chooser there
			// without preselecting a file name.
			chooser.setSelectedFile(new File(zBNA.bnaData.getProperties().getProperty("lastDir") + 
					File.separator + "*"));
		}
		
		int chooserReturn = isExport ? chooser.showSaveDialog(zBNA.mainFrame) : chooser.showOpenDialog(zBNA.mainFrame);
		// Cancel and error both return null, so callers get no file rather than an exception.
		if (chooserReturn != JFileChooser.APPROVE_OPTION) {
			return null; 
		}
		
		// Append .zBNAF to export.
		xmlFile = new File(LoadFilesPanel.monkeyWithSuffix(chooser.getSelectedFile().toString(), "zBNAF"));
		// The path returned is whatever `monkeyWithSuffix` builds from the selection. The stored
		// `lastDir` is not changed by this method.
		return xmlFile;
	}
}
