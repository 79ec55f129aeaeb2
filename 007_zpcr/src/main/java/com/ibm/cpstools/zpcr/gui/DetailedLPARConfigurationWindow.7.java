package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisWindow;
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
	

	class RMFFileDropTargetListener implements DropTargetListener
	{

		public void drop(DropTargetDropEvent event)   // Open RMF Analysis Window for RMF or TXT files
		{

			try {
				Transferable transferable = event.getTransferable();
				DropTargetContext dtc = event.getDropTargetContext();
				// The drop target's component decides whether the import sets the host. This field
				// is shared and read again in windowClosed, so a later drop overwrites the value
				// that a still-open analysis window will see.
				useHost = (dtc.getComponent() == pbSpecifyHostFromRMF);
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{
					event.acceptDrop(DnDConstants.ACTION_COPY);
					List<File> fileList = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					for (File file: fileList)
					{
						if ((!(file.getPath().toLowerCase().endsWith("txt"))) && (!(file.getPath().toLowerCase().endsWith("rmf"))))
							JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"Unsupported file extension.  Must be RMF or TXT.");
						else if (dtc.getComponent().isEnabled() && fileList.size() == 1)
						{
							// The window stays disabled while the file is handled. Every branch
							// below re-enables it before returning control.
							setEnabled(false);
							if (file.getPath().toLowerCase().endsWith("txt"))  // TXT file in RMF format opens the RMF Analysis Window
							{
								FileReader ins = new FileReader(file);
								BufferedReader inBuf = new BufferedReader(ins);
								// Only the first line is examined, and the reader is closed before
								// any analysis window opens.
								String diff = inBuf.readLine();
								inBuf.close();
								// An empty file gives null and is rejected. indexOf > 0 rejects
								// "ENT=" anywhere after the start, so " ENT=" (index 1) fails
								// while a line starting with "ENT=" (index 0) passes.
								if (diff == null || diff.indexOf("ENT=") > 0)
								{
									JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"TXT must be in RMF Format.");
									setEnabled(true);
									toFront();
								}
								else
								{
									try {
										// The control window is locked until the analysis window
										// closes. windowClosed unlocks it again.
										lpConfigurations.enableLPARConfigurationControlWindow(false);
										RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study,lpConfig,file.getPath(),useHost);
										// The manager points at the analysis window while it is
										// open. windowClosed restores this window as current.
										zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);
										DetailedLPARConfigurationWindow.this.setVisible(false);
										rfaw.addWindowListener(new WindowAdapter() {
										    
											// windowClosed fires only when the analysis window is
											// disposed, not when it is merely hidden.
											public void windowClosed(WindowEvent e)
											{
												detailLPAR.refreshViews();
												// Once any partition exists, all three
												// host-specification routes are shut. Buttons, mouse
												// listeners and drop targets are all disabled, so
												// the host cannot be specified again.
												if (lpConfig.getPartitionsDefined() > 0)
												{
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
													// Totals and the change check are recomputed only
													// for non-host imports.
													if (!useHost)
													{
														lpConfig.updateTotals();
														lpConfig.checkIfConfigurationChangedUsingHashValues();
													}
													updateEFDescription();
													updateReportButtons();
												}
												if (lpConfig.getIncludedPartitions() > 0)
												{
													pbSummary.setEnabled(true);
													pbSummary.setToolTipText(null);
												}
												lpConfigurations.enableLPARConfigurationControlWindow(true);
												zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
												DetailedLPARConfigurationWindow.this.setVisible(true);
												DetailedLPARConfigurationWindow.this.toFront();
											}
										});
									} catch (Exception e1) {
										// Failures opening the analysis window are ignored.
									}
									// This runs even if opening the analysis window threw, so the
									// window never stays disabled.
									setEnabled(true);
									toFront();
								}
							}
							else if (file.getPath().toLowerCase().endsWith("rmf"))  // Open RMF Analysis Window
							{
								try {
									lpConfigurations.enableLPARConfigurationControlWindow(false);
									RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow(study,lpConfig,file.getPath(),useHost);
									zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, rfaw);
									DetailedLPARConfigurationWindow.this.setVisible(false);
									rfaw.addWindowListener(new WindowAdapter() {
									    
										public void windowClosed(WindowEvent e)
										{
											detailLPAR.refreshViews();
											if (lpConfig.getPartitionsDefined() > 0)
											{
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
												if (!useHost)
												{
													lpConfig.updateTotals();
													lpConfig.checkIfConfigurationChangedUsingHashValues();
												}
												updateEFDescription();
												updateReportButtons();
											}
											if (lpConfig.getIncludedPartitions() > 0)
											{
												pbSummary.setEnabled(true);
												pbSummary.setToolTipText(null);
											}
											lpConfigurations.enableLPARConfigurationControlWindow(true);
											zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
											DetailedLPARConfigurationWindow.this.setVisible(true);
											DetailedLPARConfigurationWindow.this.toFront();
										}
									});
								} catch (Exception e1) {
									// Failures opening the analysis window are ignored.
								}
								setEnabled(true);
								toFront();
							}
							else
							{
								JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"Unsupported file extension.  Must be RMF or TXT.");
								setEnabled(true);
								toFront();
							}
						}
						else
						{
							JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this,"Unsupported file extension.  Must be RMF or TXT.");
						}
					}
					// The drop is reported complete even when messages rejected the files.
					event.getDropTargetContext().dropComplete(true);
					return;
				}
				else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
				{
					// Text drops are accepted and completed but otherwise ignored.
					event.acceptDrop(DnDConstants.ACTION_MOVE);
					event.getDropTargetContext().dropComplete(true);
					return;
				}
				else
				{
					event.rejectDrop();
					return;
				}
			} catch (IOException exception) {
				// A read or transfer failure rejects the drop. The window is left in whatever
				// enabled state it reached.
				exception.printStackTrace();
				event.rejectDrop();
			} catch (UnsupportedFlavorException ufException ) {
				ufException.printStackTrace();
				event.rejectDrop();
			}
		}

		/**
		 * Drag feedback is left to the default behaviour.
		 */
		public void dragEnter(DropTargetDragEvent de) {}

		public void dragExit(DropTargetEvent de) {}

		public void dropActionChanged(DropTargetDragEvent de) {}

		public void dragOver(DropTargetDragEvent de) {}
	}

}
