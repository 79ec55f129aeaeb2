package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.gui.RefCPUWindow;
import com.ibm.cpstools.zpcr.gui.ZPCRActionListener;
import com.ibm.cpstools.zpcr.html.HTMLLSPRReport;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener {
	private javax.swing.JMenu graphMenu;
	private javax.swing.JTable ivjProcessorView = null;
	private javax.swing.JLabel txtPowerSavingTitle1, txtPowerSavingTitle2, txtPowerSavingTitle3, txtPowerSavingTitle4, txtTitle7;
	private javax.swing.JButton pbTableControls;
	private javax.swing.JRadioButton rbFavorites, rbSelected,rbSimilar;
	private javax.swing.JCheckBox cbSingleCP,cbz196PSM,cbzEC12PSM,cbz13PSM,cbz14PSM;
	private float absTFValue = -1; //indicator for none selected
	private boolean gscwCancelled = true; //cancellation indicator
	private FloatCellRenderer miFCR,siFCR;
	private static boolean windowMaximized = false, userResizedWindow = false;
	private String[] graphActionCommands;
	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	private static TableColumnHeaderAttributes tca = null;
	private Processors processors;
	private ReferenceProcessorDetail rd;
	private TableControlsWindow tcw;
	private TableViews tableViews;
	//indicate which view table is being displayed
	  
	protected int view;
	private int tableView;
	private int [] rows;
	
	/**
	 * Re-enable the window (and bring it to the front) when a child window reports back.
	 */
	class ProcessorTableWindowListener implements java.awt.event.ActionListener {
	
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			
			// An ID of 512 re-enables this window and brings it to the front, while 1125 only
			// re-enables it. Any other ID leaves the window as it is.
			switch (e.getID()) {
			case 512:
				setEnabled(true);
				toFront();
				break;
			case 1125:
				setEnabled(true);
				break;
			
			}
		}
		
		public ActionListener getProcessorTableWindowListener() {
			return this;
		}
	}

	public void setAbsTFValue(float absTFValue) {
		this.absTFValue = absTFValue;
	}
	
	public boolean getGSCWCancelled() {
		return gscwCancelled;
	}
	
	public void setGSCWCancelled(boolean gscwCancelled) {
		this.gscwCancelled = gscwCancelled;
	}
	
	/**
	 * Listen, interpret and act upon the actions on the menu items.
	 */
	class MenuItemListener implements ZPCRActionListener {
		@Override				
		public void actionPerformed(ActionEvent e) {
			
			if (e.getActionCommand().equals("miLSPRDocument")) {
				String path = "Documentation" + File.separator + "LSPRDOC.pdf";
				openDoc(path);
			} else if (e.getActionCommand().equals("miPI")) {
				LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
				// This window stays disabled while the logo window is open. Only that window's
				// windowClosed handler turns it back on.
				ProcessorTableWindow.this.setEnabled(false);
				lw.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						setEnabled(true);
						requestFocus();
					}
				});
			} else if (e.getActionCommand().equals("miSavePRN")) {
				String tv = getTableView();
				
				// Views 0 and 1 write from the SI model and views 2 to 4 from the MI model. Any
				// other view writes nothing.
				switch (view) {
				case 0: case 1:
					SIToOutput si = new SIToOutput(study, siViewDataModel, tv, view, cbSingleCP.isSelected(), tableView);
					si.copyToPRN(ProcessorTableWindow.this);
					break;
				case 2: case 3: case 4:
					MIToOutput mi = new MIToOutput(study, miViewDataModel, tv);
					mi.copyToPRN(ProcessorTableWindow.this);
					break;
				}
				
			} else {
				
				// graph menu items: the index of the matching command selects the graph
				int cmdIndex = 0;
				
					// A command starting with miTra, miUti or miAll matches on the first pass, so
					// it always gets cmdIndex 0. The break after a match opens at most one graph,
					// and a command that matches nothing is ignored.
					for (cmdIndex = 0; cmdIndex < graphActionCommands.length; cmdIndex++) {
						
						if (e.getActionCommand().startsWith("miTra")
								|| e.getActionCommand().startsWith("miUti")
								|| e.getActionCommand().startsWith("miAll")
								|| e.getActionCommand().equals(graphActionCommands[cmdIndex])) {
				
						ActionListener li =	new ProcessorTableWindowListener();
						int[] rows = ivjProcessorView.getSelectedRows();
						
						//using all the selected rows for graph or only favs
						if(rbFavorites.isSelected()) {
							int[] selectedRows = (view == 0 || view ==1) ? siViewDataModel.getCurrentSelectedGraphView() : miViewDataModel.getCurrentSelectedGraphView();
							TableView tv = tableViews.getTableView(tableView);
							
							if (view == 0 || view ==1) {
								new SIGraphs(ProcessorTableWindow.this, study, selectedRows, ivjProcessorView, tv, cmdIndex, e.getActionCommand(), cbSingleCP.isSelected(), li, tableView);
							} else {
								new MIGraphs(ProcessorTableWindow.this,study, selectedRows, ivjProcessorView, tv, cmdIndex, e.getActionCommand(), li);
							}
							
						} else {
					
		   					// With no table rows selected, an error is shown and no graph is
		   					// built.
		   					if (rows.length > 0) {
						      	TableView tv = tableViews.getTableView(tableView);
						      	if (view == 0 || view ==1) {
						      		new SIGraphs(ProcessorTableWindow.this, study,rows, ivjProcessorView, tv, cmdIndex, e.getActionCommand(), cbSingleCP.isSelected(), li, tableView);
						      	} else {
									  	new MIGraphs(ProcessorTableWindow.this,study,rows,ivjProcessorView,tv,cmdIndex,e.getActionCommand(),li);
						      	}
	
						     } else { //there were no rows selected in the table
							    displayError("You must select at least one processor from the table before attempting to display a graph");
		   					} 
						}
						break;
					} 
			
				}
			}
		}
	}
	
	/**
	 * Listen, interpret and act upon the actions taken on the window's buttons.
	 */
	class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
	   		if (e.getActionCommand().equals("Return")) {
	   		    
	   			//switch back from similar to selected processors in view 2
	   			if (view == 2 && rbSimilar.isSelected()) {
	   				// Switching back to selected processors before closing keeps view 2 from being
	   				// left in the similar mode.
	   				rbSelected.doClick();
	   			}
	   			if (view == 0 || view == 1 || view == 2 || view == 3 || view == 4) {
		   			// tca is static, so resetting its icons affects the header state shared by
		   			// every instance.
		   			tca.resetIcons();
	   			}
	   			
	   			if (tcw != null) {
	   				// Favorites are saved before the controls window is disposed, so its edits are
	   				// not lost.
	   				tcw.saveFavorites();
	   				tcw.dispose();
	   			}
	   			
	   			// Observers are removed before dispose so this closed window no longer receives
	   			// updates.
	   			removeAllObservers();
	   			dispose();
	   			
			} else if (e.getActionCommand().equals("pbRefCPU")) {
				ReferenceProcessorDetail rd = null;
				// Every view other than 2, 3 and 4 takes its reference processor from the SI list.
				if (view != 2 && view != 3 && view != 4) {
					rd = processors.siReferenceProcessor(12);
				} else {
					rd = processors.miReferenceProcessor(12);
				}
				
				String processor = rd.processorName();
				RefCPUWindow refCPUWindow = new RefCPUWindow(study,processor,view,false);
				// This window stays hidden until the reference window closes. On close, every
				// power-saving flag is cleared in both its checkbox and the study so the two
				// agree.
				setVisible(false);
				refCPUWindow.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						
						cbz196PSM.setSelected(false);
						study.setz196PSM(false);
						cbzEC12PSM.setSelected(false);
						study.setzEC12PSM(false);
						cbz13PSM.setSelected(false);
						study.setz13PSM(false);
						cbz14PSM.setSelected(false);
						study.setz14PSM(false);
						getcbEmperorPSM().setSelected(false);
						study.setEmperorPSM(false);
						getcbEmperor3906PSM().setSelected(false);
						study.setEmperor3906PSM(false);
												
						TableView tv = tableViews.getTableView(tableView);
						tv.setPowerSavingsView(false);
													
					
						txtPowerSavingTitle1.setText("");
						txtPowerSavingTitle2.setText("");
						txtPowerSavingTitle3.setText("");
						txtPowerSavingTitle4.setText("");
						refreshStats();
						refreshJTable();
						if (view != 0) {
						}
						// Single-CP mode is turned off in both the data model and its renderer so
						// the values and their formatting stay consistent. Any exception is
						// swallowed so the window is still reshown below.
						try {
							if (cbSingleCP.isSelected()) {
								cbSingleCP.setSelected(false);
								if (view == 0 || view ==1) {
				   					siViewDataModel.setSingleCPTableView(false);
				   					siFCR.setSingleCPMode(false);
								}
				   				if (view == 2 || view == 3 || view == 4) {
				   					miViewDataModel.setSingleCPTableView(false);
				   					miFCR.setSingleCPMode(false);
				   				}
							}
		   					
		   					txtTitle7.setText("");
	   					} catch (Exception e1) {

	   					}
	   					
	   					setEnabled(true);
	   					setVisible(true);
	   					toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbWorkloads")) {
				LSPRWorkloadWindow lsprWindow = new LSPRWorkloadWindow(study, view);
				setVisible(false);
				lsprWindow.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						
						// Resize the window back to its default size.
						if (!windowMaximized) {
							// userResizedWindow is static and is cleared here so sizeWindow
							// applies the default size. A maximized window keeps its size.
							userResizedWindow = false;
							sizeWindow();
						}
						
						if (graphMenu != null) {
							buildGraphMenuItems();
						}
						
						refreshJTable();
						setVisible(true);
						toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbAddToFavs")) {
				addToFavsList();
			} else if (e.getActionCommand().equals("pbTableControls")) {
				// Disabling the button allows only one controls window at a time. The close
				// handler re-enables it and clears tcw so Return does not touch a disposed window.
				pbTableControls.setEnabled(false);
				tcw = new TableControlsWindow(study, ProcessorTableWindow.this);
				tcw.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e){
						pbTableControls.setEnabled(true);
						tcw = null;
					}
				});
			} 
			
			else if (e.getActionCommand().equals("SavePRN")) {
				String tv = getTableView();

				switch (view) {
				case 0: case 1:
					SIToOutput si = new SIToOutput(study, siViewDataModel, tv, view, cbSingleCP.isSelected(), tableView);
					si.copyToPRN(ProcessorTableWindow.this);
					break;
				case 2: case 3: case 4:
					MIToOutput mi = new MIToOutput(study, miViewDataModel, tv);
					mi.copyToPRN(ProcessorTableWindow.this);
					break;
				}
				
			} else if (e.getActionCommand().equals("SaveHTML")) {
				
				// The MI model is preferred whenever it exists. Missing controls count as
				// unselected.
				TableModel tm = (miViewDataModel != null) ? miViewDataModel : siViewDataModel;
				boolean singleCP = (cbSingleCP != null) ? cbSingleCP.isSelected() : false; 
				new HTMLLSPRReport(study, ProcessorTableWindow.this, tm, tableView, singleCP, (rbSimilar == null) ? false : rbSimilar.isSelected());
			}
		} 
	}
}
