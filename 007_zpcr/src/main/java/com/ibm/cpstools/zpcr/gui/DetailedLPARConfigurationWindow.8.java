package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * <p>Window showing a detailed LPAR configuration.  EDF and TXT (EDF format)
 * files can be dropped on its host buttons to open an EDF file analysis.</p>
 *
 * Java Class:  DetailedLPARConfigurationWindow.java
 */
@SuppressWarnings("serial")
public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {
	private JButton pbSpecifyHostFromRMF;
	private JButton pbSpecifyHostFromEDF;
	private JButton pbSpecifyHostFromStudy;
	private JButton pbSummary;
	private JButton pbDetailReport;
	private OurMouseListener ml;
	private DropTarget rmfSHDT; 
	private DropTarget edfSHDT;
	private DropTarget studySHDT;
	private LPARConfig lpConfig;
	private DetailedLPARConfigurationTableModel detailLPAR;
	private LPARConfigurations lpConfigurations;
	private String configurationKey;
	private boolean useHost;
	
	/**
	 * DropTargetListener for EDF TXT and EDF Files
	 */
	class EDFFileDropTargetListener implements DropTargetListener {
		@SuppressWarnings("unchecked")
		@Override
		public void drop(DropTargetDropEvent event) {
			try {
				Transferable transferable = event.getTransferable();
				DropTargetContext dtc = event.getDropTargetContext();
				// useHost is true only for a drop on the EDF host button; the close handler reads
				// this field again later, so any drop in between changes it.
				useHost = dtc.getComponent().equals(pbSpecifyHostFromEDF);
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					event.acceptDrop(DnDConstants.ACTION_COPY);
					List<File> fileList = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					File[] files = (File[]) fileList.toArray(new File[fileList.size()]);
					// accept multiple files...
					if (fileList.size() > 0) {
						// test first file for .edf or .txt extension.
						File file = files[0];
						// Only the first file's extension is tested; with several files, the whole
						// dropped array goes to the analysis window as it is.
						if (file.getPath().toLowerCase().endsWith("txt") || file.getPath().toLowerCase().endsWith("edf")) {
							if (dtc.getComponent().isEnabled()) {
								// This disables the whole window, not just the button, while the
								// drop is handled; every branch below turns it back on.
								setEnabled(false);
								if (file.getPath().toLowerCase().endsWith("txt")) {
									FileReader ins = new FileReader(file);
									BufferedReader inBuf = new BufferedReader(ins);
									// Only the first line is read; an empty file gives null and
									// falls through to the format message.
									String diff = inBuf.readLine();
									inBuf.close();
									// "ENT=" must appear after the first character, since indexOf
									// > 0 rejects a match at position 0: "XENT=1" passes, "ENT=1"
									// does not.
									if (diff != null && diff.indexOf("ENT=") > 0) {
										try {
											// The control window stays disabled until the analysis
											// window closes and the handler below turns it back
											// on.
											lpConfigurations.enableLPARConfigurationControlWindow(false);
											EDFFileAnalysisWindow edfaw;
											// Several files go to the array constructor, one file
											// to the path constructor.
											if (fileList.size() > 1)
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, files, useHost);
											else
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, file.getPath(), useHost);
											
											// While the analysis window is open it is registered
											// as the current window for this key; the close
											// handler puts this window back.
											zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, edfaw);
											setVisible(false);
											// windowClosed fires only when the analysis window is
											// disposed, so merely hiding it leaves this window
											// hidden.
											edfaw.addWindowListener(new WindowAdapter() {
												public void windowClosed(WindowEvent e) {
													detailLPAR.refreshViews();
													// disable the host buttons once partitions are defined
													if (lpConfig.getPartitionsDefined() > 0) {
														pbDetailReport.setEnabled(true);
														pbDetailReport.setToolTipText(null);

														// Once partitions exist, all three host buttons lose
														// their mouse listener and drop target, so no
														// further host can be specified.
														pbSpecifyHostFromStudy.setEnabled(false);
														pbSpecifyHostFromStudy.removeMouseListener(ml);
														studySHDT.setActive(false);															
														pbSpecifyHostFromRMF.setEnabled(false);
														pbSpecifyHostFromRMF.removeMouseListener(ml);
														rmfSHDT.setActive(false);															
														pbSpecifyHostFromEDF.setEnabled(false);
														pbSpecifyHostFromEDF.removeMouseListener(ml);
														edfSHDT.setActive(false);															

														// Totals and the hash-based change check are skipped
														// when the drop was on the EDF host button.
														if (!useHost) {
															lpConfig.updateTotals();
															lpConfig.checkIfConfigurationChangedUsingHashValues();
														}
														updateEFDescription();
														updateReportButtons();
													}
													// Summary depends on included partitions, not just
													// defined ones.
													if (lpConfig.getIncludedPartitions() > 0) {
														pbSummary.setEnabled(true);
														pbSummary.setToolTipText(null);
													}
													lpConfigurations.enableLPARConfigurationControlWindow(true);
													zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
													setVisible(true);
													toFront();
												}
											});
										}
										catch (Exception e) {
											// analysis window could not be opened; this window is re-enabled below
										}
										// This runs as soon as the analysis window is built, while
										// this window is still hidden, not when the analysis
										// window closes.
										setEnabled(true);
										toFront();
									}
									else {
										JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "TXT must be in EDF Format.");
										setEnabled(true);
										toFront();
									}
								}
								else
									if (file.getPath().toLowerCase().endsWith("edf")) {
										try {
											lpConfigurations.enableLPARConfigurationControlWindow(false);
											EDFFileAnalysisWindow edfaw;
											if (fileList.size() > 1)
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, files, useHost);
											else
												edfaw = new EDFFileAnalysisWindow(study, lpConfig, file.getPath(), useHost);
											
											zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, edfaw);
											setVisible(false);
											edfaw.addWindowListener(new WindowAdapter() {
												public void windowClosed(WindowEvent e) {
													detailLPAR.refreshViews();
													// disable the host buttons once partitions are defined
													if (lpConfig.getPartitionsDefined() > 0) {
														pbDetailReport.setEnabled(true);
														pbDetailReport.setToolTipText(null);

														pbSpecifyHostFromStudy.setEnabled(false);
														pbSpecifyHostFromStudy.removeMouseListener(ml);
														studySHDT.setActive(false);															
														pbSpecifyHostFromRMF.setEnabled(false);
														pbSpecifyHostFromRMF.removeMouseListener(ml);
														rmfSHDT.setActive(false);															
														pbSpecifyHostFromEDF.setEnabled(false);
														pbSpecifyHostFromEDF.removeMouseListener(ml);
														edfSHDT.setActive(false);															

														if (!useHost) {
															lpConfig.updateTotals();
															lpConfig.checkIfConfigurationChangedUsingHashValues();
														}
														updateEFDescription();
														updateReportButtons();
													}
													if (lpConfig.getIncludedPartitions() > 0) {
														pbSummary.setEnabled(true);
														pbSummary.setToolTipText(null);
													}
													lpConfigurations.enableLPARConfigurationControlWindow(true);
													zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
													setVisible(true);
													toFront();
												}
											});
										}
										catch (Exception e) {
											// analysis window could not be opened; this window is re-enabled below
										}
										setEnabled(true);
										toFront();
									}
									else {
										JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file extension.  Must be EDF or TXT.");
										setEnabled(true);
										toFront();
									}
							}
							else {
								JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file extension.  Must be EDF or TXT.");
								setEnabled(true);
								toFront();
							}
						}
						else {
							JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file extension.  Must be EDF or TXT.");
							setEnabled(true);
							toFront();
						}
					}
					// The drop is reported as complete even when the file was refused with a
					// message.
					event.getDropTargetContext().dropComplete(true);
				}
				else
					if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
						// String drops are accepted and completed but trigger no action.
						event.acceptDrop(DnDConstants.ACTION_MOVE);
						event.getDropTargetContext().dropComplete(true);
					}
					else {
						System.out.println("rejecting");
						event.rejectDrop();
					}
			}
			catch (IOException exception) {
				exception.printStackTrace();
				event.rejectDrop();
			}
			catch (UnsupportedFlavorException ufException ) {
				ufException.printStackTrace();
				event.rejectDrop();
			}
		}

		/**
		 * Acceptance is decided only in drop; the drag callbacks do nothing.
		 */
		public void dragEnter(DropTargetDragEvent event) {}
		public void dragExit(DropTargetEvent event) {}
		public void dropActionChanged(DropTargetDragEvent event) {}
		public void dragOver(DropTargetDragEvent event) {}
	}
	/**
	 * Disposes this window for action events with ID 1078; all other IDs are ignored.
	 */
	class EDFWindowListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			switch (e.getID()) {
			case 1078:
				// Remove all observers before this window is destroyed
				removeAllObservers();
				dispose();
				break;
			default:
			}
		}
	}
}
