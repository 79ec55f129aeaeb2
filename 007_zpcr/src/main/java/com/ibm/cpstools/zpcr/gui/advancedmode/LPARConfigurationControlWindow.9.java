package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisWindow;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

public class LPARConfigurationControlWindow extends zPCRFrame implements PropertyChangeListener
	{
	
	private zPCRWindowManager 			wm;
	private StudyFiles					sf;
	private LPARConfigurations			lpConfigurations;

	private JTree 						lparConfigurationsDefined;


/**************************************************************************
 * 
 * FileTransferHandler
 *
 * Accepts files dropped on the configuration tree and opens the
 * matching analysis or study window for them.
 *
 **************************************************************************/

class FileTransferHandler extends TransferHandler
	{
	/**
	 * This holds the target configuration of the latest drop. The window-close listeners read it
	 * at close time to unregister that configuration's window.
	 */
	LPARConfig lpConfig;
	/**
	 * This is set for each .zpcr drop before loadStudyFile reads it.
	 */
	boolean advancedModeStudyFile;

	/**
	 * Drops are accepted only for file lists on a non-root node, and only while this frame is
	 * enabled. The frame stays disabled while an analysis or migration window is open, so drops
	 * are refused during that time.
	 */
	public boolean canImport(TransferSupport support)
		{
		boolean rc = false;
		try
			{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)
				((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			if (!node.isRoot())
				{
				if(support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
					rc = isEnabled();
				else
					rc = false;
				}
			
			}
		catch (Exception ex)
			{
			// If the drop location cannot be read as a tree path (wrong type or no path),
			// acceptance falls back to whether this frame is enabled.
			rc = isEnabled();
			}
		
		return rc;
		}
	
	public boolean importData(TransferSupport support)
		{
		Transferable   transferable = support.getTransferable();
		List<DataFlavor> flavors  = Arrays.asList( transferable.getTransferDataFlavors());
		boolean rc = false;
		     
		
		try
			{
			if (flavors.contains(DataFlavor.javaFileListFlavor) && support.isDrop())
				{
				@SuppressWarnings("unchecked")
				// Get a list of dropped files
				List<File> fileList = (List<File>)transferable.getTransferData(DataFlavor.javaFileListFlavor);
				for (File file : fileList)
					{
					// The suffix is matched on the lower-cased path with no dot, so "a.TXT" and
					// "atxt" both match.
					if (file.getPath().toLowerCase().endsWith("txt"))
						{
						// Ascertain if this is an EDF or RMF log file.
						// Check the first line of the file.
						// If it contains "ENT=", then this is an EDF log file.
						// If not, then it is an RMF log file.
		
						// Open the dropped file
						FileReader ins = new FileReader(file);
		
						// Create a BufferedReader to make
						// it easier to read the file
						BufferedReader inBuf = new BufferedReader(ins);
		
						// read first line
						String  diff = inBuf.readLine();
		
						// A .txt file counts as EDF when "ENT=" appears after the first character
						// of its first line; otherwise it is treated as RMF.
						if (diff.indexOf("ENT=") > 0)
							{
							// The break below skips the shared close after this branch, so the
							// reader must be closed here.
							inBuf.close();

							lpConfig = getLPARConfig(support);
		
							// Analysis is done against the host when the target configuration has
							// no defined partitions (zero or fewer).
							boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
		
							// this is an EDF file
							setEnabled(false);
							// Other windows are closed and this frame is disabled until the
							// listener below re-enables it and brings it to front.
							wm.closeAllWindows();
							
							EDFFileAnalysisWindow edfaw;
							if (fileList.size() > 1)
								edfaw = new EDFFileAnalysisWindow(study, lpConfig, fileList.toArray(new File[0]), useHost);
							else
								edfaw = new EDFFileAnalysisWindow(study,  lpConfig, file.getPath(), useHost);

							//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
							edfaw.addWindowListener(new WindowAdapter()
							    {
								public void windowClosed(WindowEvent e)
									{
									wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
									setEnabled(true);
									toFront();
									}
							    });
							
							rc = true;
							// An EDF window takes the whole list when several files are dropped,
							// so the loop stops here rather than opening a window per file.
							break;
		
							}
						else
							{
							//	RMF file
							lpConfig = getLPARConfig(support);
		
							boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
		

							setEnabled(false);
							wm.closeAllWindows();
							RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow (study, lpConfig, file.getPath(), useHost);
							
							// 	add listener for the window close. We need to get control back this Window when user closes the analysis windows
							rfaw.addWindowListener(new WindowAdapter()
							    {
								public void windowClosed(WindowEvent e)
									{
									wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
									setEnabled(true);
									toFront();
									}
							    });
							
							// There is no break here, so later files in the list are still
							// processed. Each one closes all windows again first.
							rc =  true;
							
							}
						
						inBuf.close();
						
						}
					else if (file.getPath().toLowerCase().endsWith("rmf"))
						{
						//	RMF file
						lpConfig = getLPARConfig(support);
	
						boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
	

						setEnabled(false);
						wm.closeAllWindows();
						RMFFileAnalysisWindow rfaw = new RMFFileAnalysisWindow (study, lpConfig, file.getPath(), useHost);
						
						// 	add listener for the window close. We need to get control back this Window when user closes the analysis windows
						rfaw.addWindowListener(new WindowAdapter()
						    {
							public void windowClosed(WindowEvent e)
								{
								wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
								setEnabled(true);
								toFront();
								}
						    });
						
						rc =  true;
						
						}
					else if (file.getPath().toLowerCase().endsWith("edf"))
						{
						// this is an EDF file
						lpConfig = getLPARConfig(support);

						boolean useHost = (lpConfig.getAllDefinedPartitions() <= 0);
						setEnabled(false);
						wm.closeAllWindows();
						EDFFileAnalysisWindow edfaw;
						if (fileList.size() > 1)
							edfaw = new EDFFileAnalysisWindow(study, lpConfig, fileList.toArray(new File[0]), useHost);
						else
							edfaw = new EDFFileAnalysisWindow(study,  lpConfig, file.getPath(), useHost);
						
						//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
						edfaw.addWindowListener(new WindowAdapter()
						    {
							public void windowClosed(WindowEvent e)
								{
								wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
								setEnabled(true);
								toFront();
								}
						    });
						
						rc = true;
						break;

						}
					else if (file.getPath().toLowerCase().endsWith("zpcr"))
						{
						// The study kind is needed both to choose between migration classes and
						// inside loadStudyFile.
						advancedModeStudyFile = sf.advancedModeStudyFile(file.getPath());
						//	check if this configuration is already defined
						if (!(configurationExist(support)))
							{
							loadStudyFile(file, support);
							// Row 0 is the root, so row 1 is the first configuration beneath it.
							lparConfigurationsDefined.setSelectionRow(1);	// select the first configuration
							}
						else if (advancedModeStudyFile)
							{
							LoadAdvancedModeStudyToMigrate lms = new LoadAdvancedModeStudyToMigrate(
									study, 
									lpConfig, 
									LPARConfigurationControlWindow.this,
									file.getPath());
							
							if (!lms.errorOccured())
								{
								// The configuration is looked up only after the migration data
								// loaded without error.
								lpConfig = getConfiguration(support);
								setEnabled(false);
								wm.closeAllWindows();
								CopyMigrateStudyPartitionsWindow psw = 
									new CopyMigrateStudyPartitionsWindow(study, lpConfig, lms);
								
								//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
								psw.addWindowListener(new WindowAdapter()
								    {
									public void windowClosed(WindowEvent e)
										{
										wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
										setEnabled(true);
										toFront();
										}
								    });
								
	
								}
							
							}
						else
							{
							// basic mode study: migrate its partitions into the target configuration
							lpConfig = getConfiguration(support);
							LoadBasicModeStudyToMigrate lms = new LoadBasicModeStudyToMigrate(
									study, 
									lpConfig, 
									LPARConfigurationControlWindow.this,
									file.getPath());
							
							if (!lms.errorOccured())
								{
								setEnabled(false);
								wm.closeAllWindows();
								CopyMigrateStudyPartitionsWindow psw = 
									new CopyMigrateStudyPartitionsWindow(study, lpConfig, lms);
								
								//	add listener for the window close. We need to get control back this Window when user closes the analysis windows
								psw.addWindowListener(new WindowAdapter()
								    {
									public void windowClosed(WindowEvent e)
										{
										wm.removeCurrentLPARConfigurationWindow(lpConfig.configurationKey());
										setEnabled(true);
										toFront();
										}
								    });
								

								}
							}
						
						}
					else
						{
						// The message appears for each unsupported file, and the loop goes on with
						// the rest.
						JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "Unsupported file type. You can only \"Drag\" EDF, RMF, or zPCR study files on to this window.");
						}
					}
				}
			}
		catch (IOException ex)
			{
			// A read failure returns false even if a window was already opened for an earlier
			// file.
			ex.printStackTrace();
			return false;
			}
		catch (UnsupportedFlavorException ex)
			{
			return false;
			}
		catch (Exception ex)
			{
			// For other exceptions, the result reflects what had succeeded before the failure.
			ex.printStackTrace();
			}
		
		return rc;
		}
	
	/*****************************************************************
	 *  getLPARConfig (TransferSupport) 
	 *  
	 *  Get the LPARConfig object that the file was dropped on in
	 *  the JTree.
	 *  
     *  If the user drops on a configuration, then we process this 
     *  file on that configuration.
     * 
     *  If the drop target does not name a configuration, then we use
     *  the first configuration that is defined, or the initial one
     *  if none is defined. If that configuration already holds
     *  partitions, a new configuration is created and added to the
     *  tree, unless the limit is reached (then null is returned).
	 *  
	 *  return: 	LPARConfig object 
	 *  			The configuration we are to process
	 *  		
	 *****************************************************************/	
	private LPARConfig getLPARConfig(TransferSupport support) 
		{
		LPARConfig lpConfig = null;
		try
			{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)
				((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			
				// get the configuration identifier that the user dropped on.
				// This is the default configuration identifier
				String configurationKey = lpConfigurations.configurationKey((String)node.getUserObject());
				lpConfig = lpConfigurations.getLPARConfig(configurationKey.trim());
				
			}
			
		catch (Exception ex)
			{
			// The drop target did not name a configuration (e.g. the root).
			// Give the first defined configuration in our list of configurations.
			lpConfig = lpConfigurations.anyLPARConfigurationsDefined() ?
					lpConfigurations.getFirstLPARConfig() :
					lpConfigurations.initialLPARConfig();

					// A new configuration is created only when the fallback one already holds
					// partitions and fewer than 10 are defined.
					if (lpConfig.getAllDefinedPartitions() >= 1)
						if (lpConfigurations.lparConfigurationsDefined() < 10)
							{
							lpConfig =  lpConfigurations.nextLPARConfig();

							// Add this configuration to our defined configurations in the study.	
							addConfigurationToOurTree(lpConfig);
							}
						else
							{
							JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "Unable to define anymore new configurations. The maximum currently supported is 2.");
							lpConfig = null;
							}
					
			}
		return lpConfig; 
		}
	
	/*****************************************************************
	 *  configurationExist (TransferSupport) 
	 *  
     * 
	 *  return: 	boolean 
	 *  			true if the drop target names a valid configuration
	 *  		
	 *****************************************************************/	
	private boolean configurationExist(TransferSupport support) 
		{
		// Any failure (root node, non-string user object, unknown key) yields false.
		boolean rc = false;
		try
			{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)
				((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
			
				String configurationKey = lpConfigurations.configurationKey((String)node.getUserObject());
				rc = lpConfigurations.configurationValid(configurationKey.trim());
				
			}
			
		catch (Exception ex)
			{
			rc = false;
			}
		return rc; 
		}
	

	/**
	 * Unlike getLPARConfig, this has no fallback, and exceptions go to importData's handler. It is
	 * used only after configurationExist returned true.
	 */
	private LPARConfig getConfiguration(TransferSupport support) 
		{
		LPARConfig lpConfig = null;
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)
			((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
		
		String configurationKey = lpConfigurations.configurationKey((String)node.getUserObject());
		lpConfig = lpConfigurations.getLPARConfig(configurationKey.trim());

		return lpConfig; 
		}
		
	/**
	 * An advanced-mode study loads without a target configuration. A basic-mode study needs one
	 * and is skipped when getLPARConfig returned null.
	 */
	private void loadStudyFile(File file, TransferSupport support)
		{
		String studyFile = file.getPath();

		try
			{
			LPARConfig lpConfig = (!advancedModeStudyFile? getLPARConfig(support) : null);

			if (advancedModeStudyFile)
				new LoadAdvancedModeStudy(study, LPARConfigurationControlWindow.this, studyFile);
			else if (lpConfig != null)
				new LoadBasicModeStudy(study, lpConfig, LPARConfigurationControlWindow.this, studyFile);
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			}


		// This runs even if loading threw, and is gated only by whether the study reports itself
		// loaded.
		if (study.isLoaded())
			{
			// Mark the freshly loaded study as unchanged
			study.setStudyChanged(false);
			setStudyID();

			// Update the title bar with the study Name
			setTitleBar();
			
			// now setup the enablements for the study.
			setEnablements(false);
			}

		}
		
	}
	
	}
