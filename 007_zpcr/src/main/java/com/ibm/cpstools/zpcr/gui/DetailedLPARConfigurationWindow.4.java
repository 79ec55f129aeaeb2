package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPARVerificationStats;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is application window to allow the user to define and provide 
 * attributes for each LPAR. 
 */
public class DetailedLPARConfigurationWindow extends PrevJFrameCloser  implements PropertyChangeListener {
	private JPanel statusBarPane;
	private JLabel txtStatusMsg;
	private JLabel txtStatusMsg1;
	private JTable partitionConfigurationTable;
	private JLabel txtStudyID;
	private JLabel txtConfigurationName;
	private JTextField efConfigurationDescription;
	private JButton pbSpecifyHostFromRMF;
	private JButton  pbSpecifyHostFromEDF;
	private JButton  pbSpecifyHostFromStudy;
	private JButton  pbSummary;
	private JButton  pbDefineGeneralPurpose;
	private JButton  pbDefineIFL;
	private JButton  pbDefineICF;
	private JButton  pbCopyFromStudy;
	private JButton  pbCopyFromRMF;
	private JButton  pbCopyFromEDF;
	private JButton  pbDetailReport;
	private JButton  pbUtilizedCapacity;
	private JButton  saveAsButton;
	private JFileChooser fc;
	private File fileSuffix;
	private Image icon;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private OurMouseListener ml;
	private DropTarget rmfSHDT;
	private DropTarget edfSHDT;
	private DropTarget studySHDT;
	
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private DetailedLPARConfigurationTableModel detailLPAR;

	/*
	 *  All lpar configurations.
	 */
	private LPARConfigurations lpConfigurations; 
	
	/**
	 * This is the data model for the host processor complex detail
	 */
	private LPARHostProcessorDetailDataModel lhDataModel;
	
	/**
	 *  This is the data model for the host processor pool information
	 */
	private LPARHostProcessorPoolTableModel lhpDataModel;
	
	/**
	 * This is the key to this configuration.  It is the same key used
	 * to identify this instance of DetailedLPARConfiguration in the
	 * zPCRWindowManager.
	 */
	private String configurationKey;
	
	private LPARVerificationStats lpVerificationStats;

	private StudyFiles sf;
	
	private String studyFile;

	/**
	 * Reacts to property changes of the study, the host, this configuration
	 * and the set of configurations.
	 */
	@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String state = evt.getPropertyName();
			if (state.equals("LoadStudyToMigrate:externalStudyFile")) {
					// do nothing - this is to accept and ignore this event.
			} else if (state.equals("LPARConfig:newConfigurationName")) {
				txtConfigurationName.setText(this.lpConfig.configurationName());
				txtConfigurationName.setIcon(this.lpConfig.configurationICON());
			} else if (state.equals("LPARConfigurations:reordered")) {
				txtConfigurationName.setText(this.lpConfig.configurationName());
				txtConfigurationName.setIcon(this.lpConfig.configurationICON());
			} else if (state.startsWith("LPARConfig:updateConfiguration")) {
				detailLPAR.refreshViews();
				lhDataModel.refreshViews();
				lhpDataModel.refreshViews();
				updateHostProcessorDetail();
			} else if (state.startsWith("LPARConfigurations:close:")){
				/*
				 * This is processed when a LPAR Configuration is deleted.
				 */
				String configurationName = this.lpConfig.configurationName();
				String myConfigName;
				// The closed configuration's name follows the last colon of the event name, so
				// "LPARConfigurations:close:Base" yields "Base".
				int i = state.lastIndexOf(":");
				// Only dispose of this window if it is the window that corresponds
				// to the configuration that was closed
				myConfigName = state.substring(i+1, state.length());
				if (configurationName.equals(myConfigName)) {
					// Unregister from the window manager and detach from the models before
					// dispose, so a closed configuration leaves no window that still reacts to
					// events.
					zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(this.configurationKey);
					removeAllObservers();
					// Window listeners are removed first, so none of them receives the events that
					// dispose() produces for this programmatic close.
					removeAllWindowListeners();
					dispose();
				}
			} else if (state.startsWith("LPARHostDetail:newHost")) {
				detailLPAR.refreshViews(); // add a row if needed or delete one if that has happened.
				lhDataModel.refreshViews();
				lhpDataModel.refreshViews();
				updateHostProcessorDetail();
			} else if (state.startsWith("LPARHostDetail:zaapOnZIIP")) {
				detailLPAR.refreshViews(); // add a row if needed or delete one if that has happened.
				lhDataModel.refreshViews();
				lhpDataModel.refreshViews();
				updateHostProcessorDetail();
			} else if (state.equals("Study:studyID")) {
				StringBuffer studyIdText = new StringBuffer();
				studyIdText.append("Study ID: ");
				studyIdText.append(this.study.studyID());
				this.txtStudyID.setText(studyIdText.toString());
			}
		}

	
	private void updateHostProcessorDetail() {
		// A define button stays enabled while partitions of that type exist, even if the host no
		// longer has CPs of that type, so existing partitions remain editable.
		pbDefineGeneralPurpose.setEnabled(this.lpHost.generalPurposeCPs() > 0  
				|| this.lpConfig.getValidTraditionalPartitions() > 0);
		pbDefineIFL.setEnabled(this.lpHost.iflCPs() > 0  
				|| ((this.lpConfig.getValidIFLPartitions() > 0 && !this.lpConfig.isICFOnly())));
		pbDefineICF.setEnabled(this.lpHost.icfCPs() > 0  
				|| this.lpConfig.getValidICFPartitions() > 0);
		if (this.lpConfig.isValid() == false) {
			pbCopyFromEDF.setEnabled(false);
			pbCopyFromEDF.setToolTipText("You must define the host before you may copy LPs from am EDF transfer file");
			pbCopyFromRMF.setEnabled(false);
			pbCopyFromRMF.setToolTipText("You must define the host before you may copy LPs from am RMF transfer file");
			pbCopyFromStudy.setEnabled(false);
			pbCopyFromStudy.setToolTipText("You must define the host before you may copy LPs from a study file");
		
		} else if (this.lpConfig.getTotalPartitionsDefined() > 129) {
			pbCopyFromEDF.setEnabled(false);
			pbCopyFromEDF.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
			pbCopyFromRMF.setEnabled(false);
			pbCopyFromRMF.setToolTipText("This study already has 100 partitions defined the maximum allowed.");
			pbCopyFromStudy.setEnabled(false);
			pbCopyFromStudy.setToolTipText("This study already has 100 partitions defined the maximum allowed.");

		} else {
			pbCopyFromRMF.setEnabled(true);
			pbCopyFromEDF.setEnabled(true);
			pbCopyFromStudy.setEnabled(true);		
		}
		// This must run after the enabled states above are set, because updateReportButtons reads
		// them to choose colours and mouse listeners.
		adjustTableColumns();
		updateReportButtons();
	}

	/**
	 * Sets the width of the first table column.
	 */
	private void adjustTableColumns() {
		// use the TableColumnModel from the JTable to manipulate columns
		TableColumnModel columnModel = this.partitionConfigurationTable.getColumnModel();
		// Only column 0 is sized, and the loop stops right after it. An empty table skips the
		// loop.
		for (int columnIndex = 0, c = this.partitionConfigurationTable.getColumnCount(); columnIndex < c; columnIndex++) {
			TableColumn column = columnModel.getColumn(columnIndex);
			if (columnIndex == 0) {
				column.setMinWidth(50);
				column.setPreferredWidth(50);
				break;
			}
		}
	}

	private void updateEFDescription() {
		// Reset the colours in case the field was previously shown in another state.
		this.efConfigurationDescription.setBackground(Color.white);
		this.efConfigurationDescription.setForeground(Color.black);
		this.efConfigurationDescription.setText(this.lpConfig
				.configurationDescription());
	}

	private void updateReportButtons() {
		if (this.lpConfig.isValid()) {
			// A valid configuration with more than 260 defined partitions turns the copy buttons
			// off again.
			if (this.lpConfig.getPartitionsDefined() > 260) {
				pbCopyFromRMF.setEnabled(false);
				pbCopyFromEDF.setEnabled(false);
				pbCopyFromStudy.setEnabled(false);			
			}
			
			// These backgrounds reflect the enabled state from before the define buttons are
			// recomputed at the end of this method.
			if (pbDefineIFL.isEnabled()) {
				pbDefineIFL.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbDefineIFL.setToolTipText(null);
			} else {
				pbDefineIFL
						.setBackground(PCRDefaults.buttonBackgroundDisabled);
			}
			if (pbDefineICF.isEnabled()) {
				pbDefineICF.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbDefineICF.setToolTipText(null);
			} else {
				pbDefineICF
						.setBackground(PCRDefaults.buttonBackgroundDisabled);
			}
			if (pbDefineGeneralPurpose.isEnabled()) {
				pbDefineGeneralPurpose
						.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbDefineGeneralPurpose.setToolTipText(null);
			} else {
				pbDefineGeneralPurpose
						.setBackground(PCRDefaults.buttonBackgroundDisabled);
			}
			if (pbCopyFromStudy.isEnabled()) {
				pbCopyFromStudy.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbCopyFromStudy.addMouseListener(ml);
				pbCopyFromStudy.setToolTipText(null);
			} else {
				pbCopyFromStudy.setBackground(PCRDefaults.buttonBackgroundDisabled);
				pbCopyFromStudy.setToolTipText(null);
				pbCopyFromStudy.removeMouseListener(ml);
			}
			if (pbCopyFromRMF.isEnabled()) {
				pbCopyFromRMF.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbCopyFromRMF.addMouseListener(ml);
				pbCopyFromRMF.setToolTipText(null);
			} else {
				pbCopyFromRMF.setBackground(PCRDefaults.buttonBackgroundDisabled);
				pbCopyFromRMF.removeMouseListener(ml);
				pbCopyFromRMF.setToolTipText(null);
			}
			if (pbCopyFromEDF.isEnabled()) {
				pbCopyFromEDF.setBackground(PCRDefaults.buttonBackgroundEnabled);
				pbCopyFromEDF.addMouseListener(ml);
				pbCopyFromEDF.setToolTipText(null);
			} else {
				pbCopyFromEDF.setBackground(PCRDefaults.buttonBackgroundDisabled);
				pbCopyFromEDF.removeMouseListener(ml);
				pbCopyFromEDF.setToolTipText(null);
			}
			// Utilized capacity needs unchanged data, at least one partition with utilization, a
			// reasonable LCP/RCP ratio and no boosted partition.
			pbUtilizedCapacity.setEnabled(	
					!this.lpConfig.configurationChanged() 
					&& this.lpConfig.isPartitionUtilizationForAtLeastOnePartition() 
		    		&& !this.lpConfig.unreasonableLCPRCPRatio()
		    		&& !this.lpConfig.anyPartitionBoosted());
			this.txtStatusMsg.setText(" ");
			this.txtStatusMsg.setForeground(Color.black);
			this.statusBarPane.setBackground(Color.white);
		} else {
			StringBuffer text = new StringBuffer();
			// Messages accumulate, so with both kinds invalid the status line holds all three
			// messages in a row.
			if (pbDefineIFL.isEnabled() && !this.lpVerificationStats.iflPartitionsValid) {
				pbDefineIFL.setToolTipText("You must correct the IFL/ICF LPs before proceeding");
				text.append("Invalid zAAP/IFL/ICF configuration;");
			}
			if (pbDefineGeneralPurpose.isEnabled() && !this.lpVerificationStats.traditionalPartitionsValid) {
				pbDefineGeneralPurpose.setToolTipText("You must correct the General Purpose LPs before proceeding");
				text.append("Invalid general purpose configuration;");
			}
			text.append("Insufficient host CPs allocated to support partition requirements.");
			pbSummary.setEnabled(false);
			pbSummary.setToolTipText("You must define at least one valid LP before you may view the Summary report");
			pbDetailReport.setEnabled(false);
			pbDetailReport.setToolTipText("You define at least one valid LP before you can view the Detailed report");
			pbUtilizedCapacity.setEnabled(false);
			this.txtStatusMsg.setText(text.toString());
			this.txtStatusMsg.setForeground(Color.red);
		}
		// Define buttons and report buttons
		StringBuffer text = new StringBuffer();
		text.append("GP");
		// With no zAAP CPs and two zIIP CPs the label is "GP  / zIIP", and with neither it is "GP"
		// followed by two spaces.
		text.append((this.lpHost.zaapCPs() > 0) ? " / zAAP" : " ");
		text.append((this.lpHost.ziipCPs() > 0) ? " / zIIP" : " ");
		pbDefineGeneralPurpose.setText(text.toString());
		// Because of operator precedence this enables the button only when the configuration is
		// valid and the host has general purpose CPs or valid traditional partitions already
		// exist.
		pbDefineGeneralPurpose.setEnabled(
				(lpHost.generalPurposeCPs() < 1 && lpConfig.getValidTraditionalPartitions() == 0) ? false : true
				&& lpConfig.isValid());
		// This replaces the value set in updateHostProcessorDetail and does not include the
		// ICF-only condition.
		pbDefineIFL.setEnabled(lpHost.iflCPs() < 1 && lpConfig.getValidIFLPartitions() == 0 ? false : true);
		pbDefineICF.setEnabled(lpHost.icfCPs() < 1 && lpConfig.getValidICFPartitions() == 0 ? false : true);
		// Both reports need a valid configuration with at least one partition.
		pbSummary.setEnabled(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0 ? true : false);
		pbSummary.setToolTipText(
				(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0) 
					? null : "You must define at least one valid LP before you may view the Summary report"
				);
		pbDetailReport.setEnabled(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0 ? true : false);
		pbDetailReport.setToolTipText(
				(lpConfig.isValid() && lpConfig.getPartitionsDefined() > 0) 
					? null : "You must define at least one valid LP before you can view the Detailed report"
				);
		// In advanced mode the Save As button keeps whatever state it already has.
		if (!this.lpConfigurations.advancedMode()) {
			this.saveAsButton.setEnabled(this.lpConfigurations.anyConfigurationValid());
		}
		// An empty string clears the System Recovery Boost warning.
		this.txtStatusMsg1.setText((lpConfig.anyPartitionBoosted()) 
				?"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Configuration has partition(s) in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"
				: "");
	}

	private void setTitleBar() {
		StringBuffer text = new StringBuffer();
		// Any exception while reading the study file name, including a null name, falls back to
		// the untitled title.
		try {
			if (this.lpConfigurations.advancedMode()) {
				text.append("LPAR Host and Partition Configuration");
			} else if (this.sf.getStudyFileName().equals("")) {
				text.append("LPAR Host and Partition Configuration [untitled]");
			} else {
				text.append("LPAR Host and Partition Configuration [");
				text.append(this.sf.getStudyFileName());
				text.append("]");
			}
			this.setTitle(text.toString());
		} catch (Exception error) {
			if (this.lpConfigurations.advancedMode()) {
				text.append("LPAR Host and Partition Configuration");
			} else {
				text.append("LPAR Host and Partition Configuration [untitled]");
			}
			this.setTitle(text.toString());
		}
	}
	/**
	 * 
	 * @param title title to put at the top of the file chooser
	 * @param suffix suffix to append to the *.
	 * @return false if the user cancelled the file chooser, otherwise true
	 */
	private boolean getStudyFileToLoad(String title, String suffix) {
		String migratedStudy = this.sf.migratedStudyPath();
		boolean retCode = true;
		File workingDir;
		// With no earlier path the chooser starts in the user's Documents folder, for example
		// /home/u/Documents.
		if (migratedStudy == null) {
			workingDir = new File(System.getProperty("user.home") + File.separator + "Documents");
		} else {
			workingDir = new File(migratedStudy);
		}
		// Pre-selecting "*.x" for suffix x shows the pattern in the file name field.
		this.fileSuffix = new File(workingDir, "*." + suffix);
		FilesFilter pcrFileFilter = new FilesFilter(suffix);
		FilesFilter allFiles = new FilesFilter();
		allFiles.setDescription("All Files");
		allFiles.setExtensionListInDescription(false);
		this.fc = new JFileChooser(FileSystemView.getFileSystemView());
		// The built-in accept-all filter is replaced by the custom "All Files" filter, and the
		// suffix filter is the default.
		this.fc.setAcceptAllFileFilterUsed(false);
		this.fc.addChoosableFileFilter(pcrFileFilter);
		this.fc.addChoosableFileFilter(allFiles);
		this.fc.setFileFilter(pcrFileFilter);
		this.fc.setDialogTitle(title);
		this.fc.setCurrentDirectory(workingDir);
		this.fc.setSelectedFile(this.fileSuffix);
		// Show the Dialog box
		int option = this.fc.showOpenDialog(this);

		// Only an approved choice stores the path. An ERROR_OPTION result still returns true and
		// leaves studyFile unchanged.
		if (option == JFileChooser.APPROVE_OPTION) {
			File selectedFile = this.fc.getSelectedFile();
			this.studyFile = selectedFile.getPath();
			// The stored path is a file, so the next chooser opens in that file's folder, since
			// JFileChooser walks up to a traversable parent.
			this.sf.setMigratedStudyPath(selectedFile.getPath());
		} else if (option == JFileChooser.CANCEL_OPTION) {
			retCode = false;
		}
		return retCode;
	}


	private void establishDragDrop() {
		// Copy buttons always accept drops. The specify-host targets are kept in fields, and they
		// accept drops only if their button was enabled at this point.
		new DropTarget(pbCopyFromStudy, new StudyFileDropTargetListener());
		studySHDT = new DropTarget(
				pbSpecifyHostFromStudy,
				new StudyFileDropTargetListener());
		studySHDT.setActive(pbSpecifyHostFromStudy.isEnabled());
		
		new DropTarget(pbCopyFromRMF, new RMFFileDropTargetListener());
		rmfSHDT = new DropTarget(
				pbSpecifyHostFromRMF,
				new RMFFileDropTargetListener());
		rmfSHDT.setActive(pbSpecifyHostFromRMF.isEnabled());
		
		new DropTarget(pbCopyFromEDF, new EDFFileDropTargetListener());
		edfSHDT = new DropTarget(
				pbSpecifyHostFromEDF,
				new EDFFileDropTargetListener());
		edfSHDT.setActive(pbSpecifyHostFromEDF.isEnabled());		
	}

	/**
	 * Detaching from all four models stops a disposed window from being refreshed.
	 */
	private void removeAllObservers() {
		this.study.deletePropertyChangeListener(this);
		this.lpHost.deletePropertyChangeListener(this);
		this.lpConfig.deletePropertyChangeListener(this);
		this.lpConfigurations.deletePropertyChangeListener(this);
	}
	private void removeAllWindowListeners() {
		WindowListener[] listeners = this.getWindowListeners();
		for (int i = 0; i < listeners.length; i++) {
			this.removeWindowListener(listeners[i]);
		}
	}
	@Override
	public void closeBypass() {
		// Recompute the changed flag before closing. This path keeps the window listeners in
		// place.
		this.lpConfig.checkIfConfigurationChangedUsingHashValues();
		zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(this.configurationKey);
		removeAllObservers();
		dispose();
	}
	private void centerWindow() {
		// Positioning needs the size from pack(), so this runs after it.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		this.trackLocation();

		setResizable(false);
		/* Add a WindowListener for the close operation button */
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(
					WindowEvent e) {
				zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(DetailedLPARConfigurationWindow.this.configurationKey);
				removeAllObservers();
				dispose();
			}
		});
		// Close with escape support
		this.getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		this.getRootPane().getActionMap().put("cancel-dialog",
				new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				zPCRWindowManager.getSingleton().removeCurrentLPARConfigurationWindow(DetailedLPARConfigurationWindow.this.configurationKey);
				removeAllObservers();
				dispose();
			}
		});
	}

	/**
	 * Builds, positions and shows the window.
	 */
	private void initialize() {
		try {
			// Disposal also happens on the default close, in addition to the windowClosing
			// handler.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon);
			// The content pane must exist before pack() and before drop targets are attached to
			// its buttons. The window is shown only at the end.
			setContentPane(getJFrameContentPane());
			this.pack();
			centerWindow();
			establishDragDrop();
			setVisible(true);
			toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
