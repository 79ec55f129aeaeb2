package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.csv.LPARResultsCSV;
import com.ibm.cpstools.zpcr.csv.UtilizedCapacityCSV;
import com.ibm.cpstools.zpcr.html.HTMLLPARReport;
import com.ibm.cpstools.zpcr.html.HTMLUtilizedCapacity;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPLoadingWindow;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Report window for one LPAR configuration. When utilizedCapacityView is true it shows utilized
 * capacity: there is no menu bar, no partition display and no sort reset, and exports use the
 * utilized-capacity HTML and CSV writers.
 */
class LPARCapacityReportWindow extends LPARWindow {

	private JTable partitionTable = null;

	private JButton returnButton = null;

	private URL iconURL = ClassLoader
			.getSystemResource("zPCRWindowICON.png");
	private Image icon;

	private boolean utilizedCapacityView = false;

	/**
	 * True while a sub-window opened from this window is showing. Each sub-window's windowClosed
	 * handler sets it back to false.
	 */
	private boolean subWindowOpen = false;
	private LPARCapacityViewTableModel lpDataModel;
	/**
	 * Each sub-window field is non-null only while that window is open. Its windowClosed handler
	 * sets it back to null, and the close paths below check these fields.
	 */
	private ModifyPartitionsWindow mpWindow;
	private LPARLowUtilizationAnalysisWindow lowUtilizationWindow;
	private ModifyCPUMFPartitionsWindow mpCPUMFWindow;
	private ModifyLCPCountsWindow mlcpsWindow;
	private ZAAPZIIPLoadingWindow zzlWindow;
	private TopologyWindow topoWindow;
	private LPARSMTBenefitSettingsWindow smtSettingsWindow;
	private HiperDispatchWindow hdWindow;
	private Processors processors;
	private ActionListener li;
	private DetailedLPARConfigurationWindow prevWindow;
	private String configurationKey;
	private boolean displayByPool;

	/**
	 * Static, so header sort icons left set here would still be set in the next instance of this
	 * window.
	 */
	private static TableColumnHeaderAttributes tca;

	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		
		trackLocation();
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// The sort state lives in tca and lpConfigurations rather than in this window, so
				// a sorted view is undone before the window goes away.
				if((!utilizedCapacityView) && (lpDataModel.isSortedView())) { 
					tca.resetIcons();
					displayByPool = false;
					lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
				}
					
				// Only the first open window in this chain is closed. The windows after the chain
				// are each checked on their own.
				if (mpWindow != null)
					mpWindow.dispose();
				else if (lowUtilizationWindow != null)
					lowUtilizationWindow.dispose();
				else if (mpCPUMFWindow != null)
					mpCPUMFWindow.dispose();
				else if (mlcpsWindow != null)
					mlcpsWindow.returnButton.doClick();
				else if (hdWindow != null)
					hdWindow.dispose();

				if (smtSettingsWindow != null)
					smtSettingsWindow.returnButton.doClick();
				if (zzlWindow != null)
					zzlWindow.returnButton.doClick();
				if (topoWindow != null)
					topoWindow.dispose();

				removeAllObservers();
			}
		});
		// Escape closes the window along with any open sub-windows
		this.getRootPane()
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"cancel-dialog");
		// Calling dispose() directly does not fire windowClosing, so this action repeats that
		// cleanup and also drops the processors listener itself.
		this.getRootPane().getActionMap().put("cancel-dialog",
				new AbstractAction() {
					public void actionPerformed(ActionEvent event) {
						if((!utilizedCapacityView) && (lpDataModel.isSortedView())) 
							tca.resetIcons();
						processors.deletePropertyChangeListener(LPARCapacityReportWindow.this);
						if (mpWindow != null)
							mpWindow.dispose();
						else if (lowUtilizationWindow != null)
							lowUtilizationWindow.dispose();
						else if (mpCPUMFWindow != null)
							mpCPUMFWindow.dispose();
						else if (mlcpsWindow != null)
							mlcpsWindow.returnButton.doClick();
						else if (hdWindow != null)
							hdWindow.dispose();

						if (smtSettingsWindow != null)
							smtSettingsWindow.returnButton.doClick();
						if (zzlWindow != null)
							zzlWindow.returnButton.doClick();
						if (topoWindow != null)
							topoWindow.dispose();

						removeAllObservers();
						LPARCapacityReportWindow.this.dispose();
					}
				});
	}

	protected void moveWindowLeft() {
		Dimension frameSize = fitToScreenDimensions();

		// Screens at least 1280 pixels wide get a 10-pixel offset from the left edge; narrower
		// screens get none.
		if(screenSize.width >= 1280)
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
		else
			setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Any failure while building the window goes to handleException, and setVisible may then
		// never be reached.
		try {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			if(!utilizedCapacityView)
				setJMenuBar(getLPARCapacityReportWindowJMenuBar());
			
			setTitleBar();

			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			this.setContentPane(getJFrameContentPane());

			// Must run before centerWindow(), which centres using getBounds() and so needs the
			// packed size.
			pack();

			centerWindow();
			
			displayErrors();
			updateLPARStatistics();
			// Only the capacity view has a partition display to set.
			if (!utilizedCapacityView) {
				setPartitionDisplay();
			}

			setVisible(true);
			toFront();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Commands are matched by string, and SaveHTML and SaveCSV choose their writer by the
			// current view.
			if (e.getActionCommand().equals("Return")) {
				if((!utilizedCapacityView) && (lpDataModel.isSortedView())) {
					tca.resetIcons();
					displayByPool = false;
					lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
				}
				
				processors.deletePropertyChangeListener(LPARCapacityReportWindow.this);
				
				if (mpWindow != null)
					mpWindow.dispose();
				if (lowUtilizationWindow != null)
					lowUtilizationWindow.dispose();
				if (mlcpsWindow != null)
					mlcpsWindow.returnButton.doClick();
				if (hdWindow != null)
					hdWindow.dispose();
				if (smtSettingsWindow != null)
					smtSettingsWindow.returnButton.doClick();
				if (zzlWindow != null)
					zzlWindow.returnButton.doClick();
				if (topoWindow != null)
					topoWindow.dispose();

				removeAllObservers();
				LPARCapacityReportWindow.this.dispose();
			} else if (e.getActionCommand().equals("pbRCPDistribution")) {
				new LPARBookContentionGraph(LPARCapacityReportWindow.this,
						study, lpConfig, li, lpHost.supportsSMT());
			} else if (e.getActionCommand().equals("SaveHTML")
					&& !utilizedCapacityView) {
				new HTMLLPARReport(study, lpConfig, lpDataModel,
						LPARCapacityReportWindow.this, false);
			} else if (e.getActionCommand().equals("SaveHTML")
					&& utilizedCapacityView) {
				new HTMLUtilizedCapacity(study, lpConfig,
						LPARCapacityReportWindow.this);
			} else if (e.getActionCommand().equals("pbLowUtilizationAnalysis")) {
				// Controls stay disabled while the sub-window is open and are re-enabled in its
				// windowClosed handler.
				modifyWindowControls(false);

				lowUtilizationWindow = new LPARLowUtilizationAnalysisWindow(
						LPARCapacityReportWindow.this, study, lpConfig);
				subWindowOpen = true;

				lowUtilizationWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								lowUtilizationWindow = null;

								// Registers this window again under configurationKey as the
								// current one for this configuration once the sub-window has
								// closed.
								zPCRWindowManager.getSingleton()
										.setCurrentLPARConfigurationWindow(
												configurationKey,
												LPARCapacityReportWindow.this);
								LPARCapacityReportWindow.this.setEnabled(true);

								modifyWindowControls(true);

								subWindowOpen = false;

								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbModifySMF113Workload")) {
				modifyWindowControls(false);

				mpCPUMFWindow = new ModifyCPUMFPartitionsWindow(study,
						lpConfig, lpDataModel);

				mpCPUMFWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								mpCPUMFWindow = null;

								modifyWindowControls(true);

								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbHiperDispatch")) {
				modifyWindowControls(false);

				// The partition table stays usable while HiperDispatch is open, even though the
				// other controls are disabled.
				partitionTable.setEnabled(true);
				subWindowOpen = true;
				hdWindow = new HiperDispatchWindow(study, lpConfig,
						LPARCapacityReportWindow.this);

				hdWindow.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosed(java.awt.event.WindowEvent e) {
						modifyWindowControls(true);

						subWindowOpen = false;
						// The listener is removed before the field is cleared, because hdWindow is
						// null afterwards.
						hdWindow.deletePropertyChangeListener(LPARCapacityReportWindow.this);
						hdWindow = null;
						toFront();
					}
				});
				
				// Lets this window receive property changes from the HiperDispatch window while it
				// is open.
				hdWindow.addPropertyChangeListener(LPARCapacityReportWindow.this);
			} else if (e.getActionCommand().equals("pbSummary")) {
				LPARSummaryWindow summary;

				// The whole window is disabled rather than only its controls, and windowClosed
				// enables it again.
				LPARCapacityReportWindow.this.setEnabled(false);

				// In advanced mode the summary also gets the previous window and this one.
				if(lpConfigurations.advancedMode())
					summary = new LPARSummaryWindow(study, lpConfig, prevWindow, LPARCapacityReportWindow.this);
				else
					summary = new LPARSummaryWindow(study, lpConfig);

				summary.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosed(java.awt.event.WindowEvent e) {

						zPCRWindowManager.getSingleton()
								.setCurrentLPARConfigurationWindow(
										configurationKey,
										LPARCapacityReportWindow.this);
						LPARCapacityReportWindow.this.setEnabled(true);

						toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbLCPAlternatives")) {
				modifyWindowControls(false);

				subWindowOpen = true;

				mlcpsWindow = new ModifyLCPCountsWindow(study, lpConfig,
						LPARCapacityReportWindow.this);

				mlcpsWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								modifyWindowControls(true);

								subWindowOpen = false;
								mlcpsWindow = null;
								// Invalid partitions are unchecked before the hash comparison, so
								// they do not take part in the change check.
								lpConfig.uncheckInvalidPartitions();
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbZAAPZIIPLoading")) {
				modifyWindowControls(false);

				subWindowOpen = true;

				zzlWindow = new ZAAPZIIPLoadingWindow(study, lpConfig);

				zzlWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								// Compares hash values to find out whether the sub-window changed
								// the configuration.
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								modifyWindowControls(true);

								zzlWindow = null;
								subWindowOpen = false;
								toFront();
							}
						});
			} else if (e.getActionCommand().equals("pbTopology")) {
				modifyWindowControls(false);

				subWindowOpen = true;

				topoWindow = new TopologyWindow(study, lpConfig);

				topoWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								modifyWindowControls(true);

								topoWindow = null;
								subWindowOpen = false;
								toFront();
							}
						});
			}

			else if (e.getActionCommand().equals("SaveCSV")
					&& utilizedCapacityView) 
				new UtilizedCapacityCSV(study, lpConfig, LPARCapacityReportWindow.this);
			
			else if (e.getActionCommand().equals("SaveCSV")
					&& !utilizedCapacityView) 
                  new LPARResultsCSV(study, lpConfig, lpDataModel, LPARCapacityReportWindow.this);
			
			else if(e.getActionCommand().equals("pbSMTBenefit") && !utilizedCapacityView) {
				modifyWindowControls(false);

				subWindowOpen = true;

				smtSettingsWindow = new LPARSMTBenefitSettingsWindow(study,
						lpConfig, LPARCapacityReportWindow.this, lpDataModel);

				smtSettingsWindow
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								lpConfig.checkIfConfigurationChangedUsingHashValues();
								modifyWindowControls(true);
								subWindowOpen = false;
								smtSettingsWindow = null;
								toFront();
							}
						});
			} else if (e.getActionCommand().equals("DoubleReturn")) {
				// Closes this window and also the detailed configuration window it was opened
				// from.
				if((!utilizedCapacityView) && (lpDataModel.isSortedView())) { 
					tca.resetIcons();
					displayByPool = false;
					lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
				}
				
				processors.deletePropertyChangeListener(LPARCapacityReportWindow.this);
				
				if (mpWindow != null) {
					mpWindow.dispose();
				}
				if (mlcpsWindow != null) {
					mlcpsWindow.returnButton.doClick();
				}
				if (hdWindow != null)
					hdWindow.dispose();
				if (smtSettingsWindow != null)
					smtSettingsWindow.returnButton.doClick();
				if (zzlWindow != null)
					zzlWindow.returnButton.doClick();
				if (topoWindow != null)
					topoWindow.dispose();
				if (lowUtilizationWindow != null) {
					lowUtilizationWindow.dispose();
				}

				removeAllObservers();
				removeAllWindowListeners();

				if (prevWindow == null)
					System.out.println("prev window was null");

				// The previous window is closed through closeBypass before this one is disposed.
				prevWindow.closeBypass();
				LPARCapacityReportWindow.this.dispose();
			}
		}
	}
}
