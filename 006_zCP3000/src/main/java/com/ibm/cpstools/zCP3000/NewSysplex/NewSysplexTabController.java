/*
 * Builds and wires the tabs of a wizard that defines a new sysplex, adds members to one, or adds
 * coupling facilities to one: systems, workloads, CF selection, CF links and a summary. The
 * constructor derives mode flags from the controller and builds the tabs in a fixed order. Each
 * tab's view and data model live on the shared frameCtl as view1..view4 and data1..data4, and
 * listeners on one tab push changes into the others' models. The summary tab recomputes workload
 * counts and CF, system and link utilization each time it is shown, then validates the earlier
 * tabs in order. It enables Apply only when every check passes, and Apply writes the result
 * through data4 and closes the frame.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexWork;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class NewSysplexTabController {
	
	 /**
	  * Controller that owns the tab list, the tab names and the four data models and views; every
	  * listener in this class reads and writes through it.
	  */
	 NewSysplexController frameCtl;
	 /**
	  * Kept as a field because the CF tab's selected-CF listener and unselect button call into it.
	  * It is assigned in initializeCFLinkTab, which runs after initializeCFTab, so those calls
	  * only take effect once events arrive.
	  */
	 CFLinksTabView cfLinkView;
     NewSysplexFrame jFrame;
     ResourceBundle labels;
     /**
      * Set once in the constructor from the passed sysplex id and the controller's mode flags.
      */
     boolean newHPTSID, newMember, newWkld, newCF;
     /**
      * Interval index handed to CFUtilities.getCfUtil when the summary tab reads the measured
      * utilization of an existing CF.
      */
     private int intv;
     

     static final String copyright() {
         return "\n\nLicensed Materials - Property of IBM" +
                 "\nPackage: com.ibm.cpstools.utils" +
                 "\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved." +
                 "\nUS Government Users Restricted Rights - Use, duplication or" +
                 "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
                 "\n\nThe source code for this program is not published or otherwise divested" +
                 "\nof its trade secrets, irrespective of what has been deposited with the" +
                 "\nU.S. Copyright Office.";
     }
     
 	public NewSysplexTabController(int intv, NewSysplexController newSysplexController, String hptsid, ResourceBundle labels) {

 		this.frameCtl = newSysplexController;
 		this.jFrame = frameCtl.frame;
 		this.labels = labels;
 		this.intv = intv;
 		// A null hptsid means no existing sysplex id was supplied.
 		newHPTSID=(hptsid==null);
 		// identify and store cluster, member, coupling facility, and logical connectivity changes
 		newMember = frameCtl.addNewMember | frameCtl.isNewSysplex;
 		newWkld = newMember;								// same logic as for new system(s)
 		newCF = frameCtl.isNewSysplex | frameCtl.addNewCF;
 		// Order matters: the CF link tab is built from frameCtl.view3, which initializeCFTab
 		// creates. The summary tab is seeded from the systems already in data1, which the systems
 		// tab sets up first.
 		initializeSysTab(hptsid,frameCtl.addNewCF);
 		initializeWkldTab();
 		initializeCFTab();
 		initializeCFLinkTab();
 		initializeSummaryTab();
 	}
 	
 	
 	private void initializeCFLinkTab() {
 		
 		// The third argument is true only when the CF tab was added to the tab list, which happens
 		// only for a new sysplex.
 		cfLinkView = new CFLinksTabView(frameCtl.view3,frameCtl.data3,frameCtl.tabs.contains(frameCtl.view3));

 		// Outside these three modes the tab is still built but disabled, so the listeners below
 		// still attach and the CF tab can still drive its link detail pane.
 		if (frameCtl.isNewSysplex | frameCtl.addNewMember | frameCtl.addNewCF) {
 			frameCtl.tabs.add(cfLinkView);
 			cfLinkView.setName(labels.getString("CFLinks"));
 			frameCtl.tabNames.add(cfLinkView.getName());
 			
 			cfLinkView.addComponentListener(new ComponentAdapter(){
 				public void componentShown(ComponentEvent evt){
 					jFrame.analysisB.setEnabled(false);
 					cfLinkView.cfLinkTable.clearSelection();
 					cfLinkView.cfLinkTable.repaint();
 					// The link definitions are rechecked against both new and existing systems
 					// every time the tab comes into view, and Analysis stays off while it is
 					// shown.
 					cfLinkView.isCompleteAndValid(frameCtl.data1.getNewAndExistingSyses());
 				}
 			});
 		} else {
 			cfLinkView.setEnabled(false);
 		}   	
 		
 		cfLinkView.cfLinkTable.getSelectionModel().addListSelectionListener(
 				new ListSelectionListener(){
 					public void valueChanged(ListSelectionEvent event) {
 						int row=cfLinkView.cfLinkTable.getSelectedRow();
 						if (row>-1){
 							// The lead column index is a view index, so the model column constants
 							// are converted to view indexes before comparing; moving columns in
 							// the table does not break this dispatch.
 							int col=cfLinkView.cfLinkTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
 							if (col==cfLinkView.cfLinkTable.convertColumnIndexToView(CFTabData.LINKTYPE_COLUMN)) {
 								String linktype=editCfLinktype(row,jFrame);
 								if (linktype!=null) {
 									// The chosen type becomes the last space-separated word of the
 									// default button's text, which the button's own listener
 									// splits out again.
 									String lt = MessageFormat.format(labels.getString("UseSameLinktype"),linktype);
 									cfLinkView.defaultLinkB.setText(lt);
 								}
 							} else if (col==cfLinkView.cfLinkTable.convertColumnIndexToView(CFTabData.LINKCOUNT_COLUMN)) {
 								int currentLinks = (Integer)cfLinkView.cfLinkTable.getValueAt(row,col); 				
 								// The spinner starts at the current count and is limited to 1
 								// through 8 links in steps of 1. The cast assumes this column
 								// holds an Integer.
 								JSpinner spinner = new JSpinner(new SpinnerNumberModel(currentLinks, 1, 8, 1));
 								int rc = JOptionPane.showOptionDialog(null, spinner ,
 										"Enter valid number", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
 								if (rc==JOptionPane.OK_OPTION) {
 									int links = (int)spinner.getValue();
 									// Written with the model column constant rather than the view
 									// column, so the value lands in the right cell even if columns
 									// were reordered.
 									frameCtl.data3.cfLinkModel.setValueAt(links,row,CFTabData.LINKCOUNT_COLUMN);

 								}
 						
 							}
 						}
 					}
 				});
 		
 		frameCtl.data3.cfLinkModel.addTableModelListener(
 				new TableModelListener(){
 					public void tableChanged(TableModelEvent evt) {
 						// Only link type changes are acted on: the new type is copied onto every
 						// CHPID of the row's CFConnection. Because of this, both single edits and
 						// setAllLinktypes reach the underlying connection objects. Changes to
 						// other columns, such as the link count, pass through untouched.
 						int row=evt.getFirstRow();
 						int col=evt.getColumn();
 						if (CFTabData.LINKTYPE_COLUMN==col){
 							String linktype=(String)frameCtl.data3.cfLinkModel.getValueAt(row,col);
 							CFConnection cx = (CFConnection)frameCtl.data3.cfLinkModel.getValueAt(row, CFTabData.CX);
 							cx.getChpids().forEach(chpid->{chpid.setLinkType(linktype);});
 						}
 					}
 				});
 		
 		cfLinkView.defaultLinkB.addActionListener(
 				new ActionListener() {
 					public void actionPerformed(ActionEvent evt) {
 						// Recovers the type as the last word of the button text; for example, text
 						// ending in "... LT" gives "LT".
 						String[]linktype = cfLinkView.defaultLinkB.getText().split(" ");
 						cfLinkView.setAllLinktypes(linktype[linktype.length-1]);
 					}
 				});
 		cfLinkView.next.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent evt){
 				// Next moves the tabbed pane to the following tab index; the same pattern is used
 				// on every tab.
 				jFrame.jtp.setSelectedIndex(jFrame.jtp.getSelectedIndex()+1);
 			}
 		});
 	}
 	
 	private void initializeCFTab() {

 		// The CF view is always created, but it is added to the tab list only for a new sysplex.
 		frameCtl.view3 = new CFTabView(labels,frameCtl.data3);

 		if (frameCtl.isNewSysplex) {
 			frameCtl.tabs.add(frameCtl.view3);
 			frameCtl.view3.setName(labels.getString("CFDef"));
 			frameCtl.tabNames.add(frameCtl.view3.getName());
 		} else {
 			frameCtl.view3.setEnabled(false);
 		}		
 		
 		ListSelectionModel availCfSelectionModel = frameCtl.view3.availCfTable.getSelectionModel();
 		availCfSelectionModel.clearSelection();

 		if (frameCtl.isNewSysplex) {
 			// Picking from the available CF table is possible only for a new sysplex. The row
 			// added is evt.getLastIndex(), which is the higher end of the range whose selection
 			// changed.
 			availCfSelectionModel.addListSelectionListener( new ListSelectionListener() {
 				public void valueChanged(ListSelectionEvent evt) {
 					// Skipping adjusting events means one drag or click gesture adds a CF once,
 					// not once per intermediate event.
 					if (evt.getValueIsAdjusting()) return;
 					addCfToSelectedCFList( evt.getLastIndex() );
 				}
 			});
 		}
 		
 		frameCtl.view3.availCfTable.setSelectionModel(availCfSelectionModel);

 		
 		ListSelectionModel selectedCfSelectionModel = frameCtl.view3.selectedCfTable.getSelectionModel();
 		selectedCfSelectionModel.addListSelectionListener(new ListSelectionListener() {
 			public void valueChanged(ListSelectionEvent evt) {
 				if (evt.getValueIsAdjusting()) return;
 				int i = frameCtl.view3.selectedCfTable.getSelectedRow();
 				if (i >= 0) {
 					try {
 						// Column 0 of the selected CF model holds the CF object itself; its links
 						// are then shown in the CF link tab's detail pane.
 						CF cf = (CF) frameCtl.data3.selectedCfModel.getValueAt(i, 0);
 						cfLinkView.viewLinkDetail(cf);
 						// Unselect is enabled only for a new sysplex, but it is disabled in every
 						// mode once nothing is selected.
 						if (frameCtl.isNewSysplex) {
 							frameCtl.view3.unSelect.setEnabled(true);
 						}
 					} catch (ArrayIndexOutOfBoundsException aioob) {

 					}
 				} else {
 					frameCtl.view3.selectedCfTable.clearSelection();
 					frameCtl.view3.unSelect.setEnabled(false);
 				}

 			}
 		});
 		frameCtl.view3.selectedCfTable.setSelectionModel(selectedCfSelectionModel);

 		//unselect an existing CF - either from the new CFs being defined or an existing one
 		frameCtl.view3.unSelect.addActionListener( new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				int i = frameCtl.view3.selectedCfTable.getSelectedRow();
 				CF cf = null;
 				try {
 					// With no row selected, getSelectedRow gives -1, and the vector-backed model
 					// throws here. The button is switched off and nothing else happens.
 					cf = (CF) frameCtl.data3.selectedCfModel.getValueAt(i, 0);
 				} catch (ArrayIndexOutOfBoundsException aioob) {
 					frameCtl.view3.unSelect.setEnabled(false);
 					return;
 				}
 				// The CF is dropped from the CF data, the link detail pane is cleared, and the CF
 				// is removed from the summary view, so all three stay in step.
 				frameCtl.data3.removeCF(cf);
 				cfLinkView.resetViewLinkDetail();
 				frameCtl.view4.removeCF(cf);

 				// Next stays off until at least one CF is selected again.
 				if (frameCtl.data3.selectedCfModel.getRowCount() == 0) {
 					frameCtl.view3.next.setEnabled(false);
 				}

 				// clear the CF selections and turn off remove button
 				frameCtl.view3.availCfTable.clearSelection();
 				frameCtl.view3.selectedCfTable.clearSelection();
 				frameCtl.view3.unSelect.setEnabled(false);
 			}

 		});
 		
 		frameCtl.view3.selectAll.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent evt){
 				// Offers every available row in turn; addCfToSelectedCFList skips CFs that are
 				// already selected, so pressing this twice adds no duplicates.
 				for (int i = 0;i<frameCtl.view3.availCfTable.getRowCount();i++){
 					addCfToSelectedCFList(i);
 				}
 			}
 		});
 		
 		frameCtl.view3.next.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent evt){
 				jFrame.jtp.setSelectedIndex(jFrame.jtp.getSelectedIndex()+1);
 			}
 		});
 	}
 	
 	private void initializeSummaryTab() {
 		
 		// The summary tab is added in every mode and always comes last in the tab list.
 		frameCtl.tabs.add(frameCtl.view4 = new SummaryTabView(frameCtl.cc, labels, frameCtl.data4));
 		frameCtl.view4.setName(labels.getString("Summary"));
 		frameCtl.tabNames.add(frameCtl.view4.getName());
 		
 		// Seeds the summary with the members already selected when the frame opens. Systems
 		// inserted later arrive through the newSysModel listener in initializeSysTab.
 		Vector<Vector>currentMembers = frameCtl.data1.selectedSysModel.getDataVector();
 		for (int row = 0; row < currentMembers.size();row++) {
 			frameCtl.data4.addSysToPlex(currentMembers.get(row));
 		}
 		frameCtl.view4.addComponentListener(
 				new ComponentAdapter() {
 					public void componentShown(ComponentEvent evt) {
 						jFrame.analysisB.setEnabled(true);
 						// The workload queue and the CF work queues are rebuilt from the workloads
 						// tab on every show, so edits made on earlier tabs are always picked up.
 						Vector<SysplexWork> workQueue = frameCtl.data2.getNewSysplexWklds();
 						frameCtl.data4.createCFWorkQueues(workQueue);
 						
 						//assess all systems for utilization and capacity and workload allocation
 						for (int i=0;i<frameCtl.data4.sysplexMemberModel.getRowCount();i++) {
 							// Column 2 holds the system id and column 4 receives its workload
 							// count. For example, two queued workloads whose getSysid equals this
 							// row's id store 2.
 							String sysid = frameCtl.data4.sysplexMemberModel.getValueAt(i,2).toString();
 							int count=0;
 							for (SysplexWork xWork : workQueue){
 								if(xWork.getSysid().equals(sysid)){
 									count++;
 								}
 							}
 							
 							frameCtl.data4.sysplexMemberModel.setValueAt(count,i,4);
 							frameCtl.data4.setSysUtilValues(i, workQueue);						
 						}
 						
 						//total up the number of structures allocated to each CF and assess CF utilization,
 						// then step thru cflink table and assess link utilization
 						
 						for (int i=0;i<frameCtl.data3.selectedCfModel.getRowCount();i++) {
 							CF cf = (CF)frameCtl.data3.selectedCfModel.getValueAt(i,0);
 							int structCount=frameCtl.data4.getNewStructuresCount(cf);
 							frameCtl.data3.selectedCfModel.setValueAt(structCount,i,6);
 							// A new sysplex or an added CF has no measured history, so its base
 							// utilization is 0. Otherwise it is read from cc for intv. Column 7
 							// keeps the base, and column 8 keeps the base plus the busy figure
 							// calcCfBusy adds for this CF's new work.
 							double cfutil = (frameCtl.isNewSysplex | frameCtl.addNewCF) ? 0: CFUtilities.getCfUtil( frameCtl.cc, cf, intv);
 							frameCtl.data3.selectedCfModel.setValueAt(cfutil,i,7);
 							cfutil += frameCtl.data4.calcCfBusy(cf);
 							frameCtl.data3.selectedCfModel.setValueAt(cfutil,i,8);
 						}
 					
 						for (int i=0;i<frameCtl.data3.cfLinkModel.getRowCount();i++) {
 							CFConnection conn = (CFConnection)frameCtl.data3.cfLinkModel.getValueAt(i,CFTabData.CX);
 							CF cf = conn.getCf();
 							String sysid = conn.getSys().getText("SYSID");
 							
 							double linkutil=0;
    						// The second-to-last column holds existing link utilization and the
    						// last column receives the projected total.
    						int col = frameCtl.data3.cfLinkModel.getColumnCount()-2;

     						try {
     							// An existing sysplex reads its measured link utilization. A new
     							// sysplex instead puts 0.0 in an empty cell so the column always
     							// has a value. If unboxing a null cell throws, the exception is
     							// swallowed and linkutil stays 0.
     							if (frameCtl.isNewSysplex == false) {
     								linkutil=(Double)frameCtl.data3.cfLinkModel.getValueAt(i,col);
     							} else {
     								if (frameCtl.data3.cfLinkModel.getValueAt(i,col) == null)
     									frameCtl.data3.cfLinkModel.setValueAt(0.0,i,col);
     							}
     						}catch (NullPointerException npe) {
     						}

    						// For example, an existing 0.10 plus a calculated 0.05 for this CF and
    						// system stores 0.15 in the last column.
    						double newLinkUtil = (linkutil + frameCtl.data4.calcLinkUtilization(cf,sysid));
    						frameCtl.data3.cfLinkModel.setValueAt(newLinkUtil,i,col+1);
 						}	
 						
 						//look for an error on the Sysplex Members & workloads and allocation and highlight them,
 						// don't do anything further until they're fixed
 						
 						if (! frameCtl.view1.isCompleteAndValid()) return;
 						// From here the checks run in order, and each one returns at its first
 						// failure, before Apply is enabled. The members tab is checked first, then
 						// the workloads tab.
 						if (! frameCtl.view2.isCompleteAndValid(frameCtl.isNewSysplex | frameCtl.addNewMember, frameCtl.data1.getNewAndExistingSyses())) return;

 						//look for an error on the CF definitions and highlight them,
 						// don't do anything further until they are all valid and accounted for
 						if (frameCtl.data3.cfLinkModel.getRowCount()<1) {
 							// At least one link row must exist, and each row must be complete.
 							frameCtl.view4.msgline.setText(labels.getString("Tab3ErrorLinkDef"));
 							return;
 						}
 						for (Object cflink : frameCtl.data3.cfLinkModel.getDataVector()) {
 							if (! frameCtl.view4.isLinkDefComplete((Vector)cflink)) {
 								frameCtl.view4.msgline.setText(labels.getString("Tab3ErrorLinkDef"));
 								return;
 							}
 						}
 						
 						//verify the name of a new sysplex

 						if (frameCtl.isNewSysplex) {
 							// The sysplex name is validated only when a new sysplex is being
 							// defined.
 							if (! frameCtl.view4.isHptsidValid() ) return;
 						}

 						if (! frameCtl.view4.isCFUtilOK()) return;
 						
 						// check for high LP utilization
 						if (! frameCtl.view4.isSysUtilOK()) return;
 						
 						// Every check passed, so the message line is cleared and Apply is turned
 						// on.
 						frameCtl.view4.msgline.setText("");
 						frameCtl.view4.applyB.setEnabled(true);
 					}
 				});

 		frameCtl.view4.applyB.addActionListener(
 				new ActionListener() {
 					public void actionPerformed(ActionEvent evt) {
 						
 						// The frame closes even if apply throws; the failure is shown and logged first.
 						jFrame.deleteObserver();
 						//apply all changes
 						try {
							// The name typed on the systems tab is passed as the sysplex name for
							// the changes.
							frameCtl.data4.apply(frameCtl.view1.getSysplexName());
						} catch (Exception e) {
							e.printStackTrace();
							// The exception's message is shown to the user through the message
							// list held by cc.
							frameCtl.cc.getMl().addAndShow(jFrame, new Message(Message.ERROR, e.getMessage()));
						}

 						jFrame.close();
 						
 					}
 				});
 	}


 	
 	private void initializeSysTab(String hptsid, boolean cfOnly  ) {
 		// The systems view is always built; whether it becomes a visible tab depends on the mode
 		// flags below.
 		frameCtl.view1 = new PlexMembersTabView(frameCtl.cc, labels,frameCtl.data1, frameCtl.isNewSysplex, frameCtl.emptyNewSysplex);
 		
 		if (frameCtl.isNewSysplex|  frameCtl.addNewMember | frameCtl.emptyNewSysplex) {
 			frameCtl.tabs.add(frameCtl.view1);
 			// The label key depends on isNewSysplex, so the same tab reads as defining systems or
 			// selecting them.
 			frameCtl.view1.setName(labels.getString(frameCtl.isNewSysplex ? "DefineSyses" : "SelectSyses"));
 			frameCtl.tabNames.add(frameCtl.view1.getName());

 			frameCtl.view1.addComponentListener(new ComponentAdapter(){
 				public void componentShown(ComponentEvent evt){
 					jFrame.analysisB.setEnabled(false);
 					frameCtl.view1.isCompleteAndValid();
 				}
 			});
 		} else {
 			frameCtl.view1.setEnabled(false);
 		}   	
 		  	

 		// watch for new rows added to the table
 		frameCtl.data1.newSysModel.addTableModelListener(
 				new TableModelListener() {
 					public void tableChanged ( javax.swing.event.TableModelEvent evt) {

 						// requires that tab2 object got initialized
 						if (frameCtl.view2!=null) {
 							if (evt.getType()==javax.swing.event.TableModelEvent.INSERT) {
 								// On an insert, the system in column 0 of the first inserted row
 								// is cascaded into the workload tree and the CF link detail. That
 								// same row vector is also added to the summary's plex.
 								int row = evt.getFirstRow();
 								addSysToPlex( (SYS)frameCtl.data1.newSysModel.getValueAt(row, 0));
 								frameCtl.data4.addSysToPlex(frameCtl.data1.newSysModel.getDataVector().get(evt.getFirstRow()));
 							}
 						}
 						// Validity is rechecked on every change to the model, including removals
 						// and updates, not only inserts.
 						frameCtl.view1.isCompleteAndValid();
 					}
 				});
 		
 		frameCtl.view1.jTree.addTreeSelectionListener(
 				new TreeSelectionListener() {
 					public void valueChanged(TreeSelectionEvent e){
 						if (e.getNewLeadSelectionPath()==null) {
 							return;//nothing newly selected - ignore this
 						}

 						try {
 							TreePath []paths = e.getPaths();
 							for (int i=0;i<paths.length;i++){
 								// Only leaf nodes that this event newly added are handled;
 								// deselections and CEC nodes are skipped.
 								DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) (paths[i].getLastPathComponent()); 
 								if (!treeNode.getAllowsChildren() && e.isAddedPath(i)){ //leaf node
 									DefaultMutableTreeNode cecNode = new DefaultMutableTreeNode(treeNode.getParent());
 									cecNode.add(treeNode);
 									SYS sys = (SYS)treeNode.getUserObject();  //cast the selected sys to a SYS object
 									// The lookup key is the CEC id followed by the system id; for
 									// example, CECID "C1" and SYSID "S1" give "C1S1".
 									String key = sys.getParent().getText("CECID").concat(sys.getText("SYSID"));
 									// now store each of the sysId-to-%util
 									frameCtl.data1.sysutilTable.put(key,frameCtl.data1.getSysUtil(sys));
 									String cfModel=SysplexConfig.getCpuModel(sys);
 									// A null result means the system's CPU model can join the
 									// models already in the plex, so the system is added. Any
 									// other result leads to an error code from
 									// whatsWrongWithThisSysplex.
 									if ( SysplexConfig.canThisMachineBeInSysplex(cfModel,frameCtl.getCpuModsForPlex(), true)==null ) {
 										frameCtl.data1.addSYS(sys,true);
 									} else {
 										int rc = SysplexConfig.whatsWrongWithThisSysplex(cfModel,frameCtl.getCpuModsForPlex());
 										String errMsg = null;
 										// Codes 1 to 4 each select a message key. Any other code
 										// leaves errMsg null, which is what the message line then
 										// receives.
 										switch (rc) {
 										case 1:
											errMsg=labels.getString("Tab1Errorz10exclusive");
 											break;
 										case 2:
 											errMsg=labels.getString("Tab1Error9672exclusive");
 											break;
 										case 3:
 											errMsg=labels.getString("Tab1Errorz196exclusive");
 											break;
												case 4:
													errMsg=labels.getString("Tab1ErrorzHelixExclusive");
 										default:
 											//Nothing to do
 										}
											// only a single error message is shown
 										frameCtl.view1.msgline.setText( errMsg);
 									} 
 								}
 							}
 						}catch (NullPointerException npe) {
						}
 					}
 				});

 		frameCtl.view1.newSysTable.getSelectionModel().addListSelectionListener(
 				new ListSelectionListener(){
 					public void valueChanged(ListSelectionEvent evt) {
 						int i=frameCtl.view1.newSysTable.getSelectedRow();
 						if (i>-1) {
 							SYS sys = (SYS)frameCtl.data1.newSysModel.getValueAt(i,0);
 							// A system whose HPTSID matches the sysplex being edited cannot be
 							// unselected here; only systems added in this frame can be removed.
 							if (sys.hasField("HPTSID") && sys.getText("HPTSID").equals(frameCtl.data1.hptsid)) {
 								frameCtl.view1.unSelectSysB.setEnabled(false);
 							} else {
 								frameCtl.view1.unSelectSysB.setEnabled(true);
 							}
 						}
 					}
 				});
 		
 		frameCtl.view1.unSelectSysB.addActionListener(
 				new ActionListener() {
 					public void actionPerformed(ActionEvent evt){
 						int i = frameCtl.view1.newSysTable.getSelectedRow();
 						if (i>-1) {
 							SYS sys = (SYS)frameCtl.data1.newSysModel.getValueAt(i,0);
 							// The row is removed first, then removeSysFromPlex cascades the
 							// removal to the workloads, CF and summary data.
 							frameCtl.data1.newSysModel.removeRow(i);
 							removeSysFromPlex(sys);
 							frameCtl.view1.newSysTable.clearSelection();
 							frameCtl.view1.unSelectSysB.setEnabled(false);
 							frameCtl.view1.isCompleteAndValid();
 						}
 						// Each selected CF's SYSID list is reset to the systems still selected.
 						// This runs even when no row was selected.
 						for (CF cf : frameCtl.data3.getSelectedCFs()) {
 							cf.setStringArray("SYSID", frameCtl.data1.getSelectedSysids());
 						}
 					}

 				});
 		frameCtl.view1.next.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
 				jFrame.jtp.setSelectedIndex(jFrame.jtp.getSelectedIndex()+1);
 			}
 		});
 		if (frameCtl.isNewSysplex) {
 			frameCtl.view1.sysplexName.addFocusListener(new FocusListener() {
 				public void focusLost(FocusEvent evt) {
 					// The sysplex name is uppercased in place when the field loses focus.
 					if ( ! frameCtl.view1.getSysplexName().equals( frameCtl.view1.getSysplexName().toUpperCase())) {
 						frameCtl.view1.sysplexName.setText( frameCtl.view1.getSysplexName().toUpperCase());
 					}
 					if (frameCtl.data1.hptsid != frameCtl.view1.getSysplexName()) {
 						// The new id is copied into data1, the window title and the summary view,
 						// so all three show the same name.
 						frameCtl.data1.hptsid = frameCtl.view1.getSysplexName();
 						jFrame.setTitle(labels.getString("Title") + " " + frameCtl.data1.hptsid);
 						frameCtl.view4.setHptsid(frameCtl.data1.hptsid);
 					}
 				}
 				public void focusGained(FocusEvent evt) {
 				}
 			});
 		}
 	}
 	
 	/**
 	 * Cascades a newly added member into the workload tree and the CF link detail, then rechecks
 	 * the systems tab. The summary data is updated by the caller, not here.
 	 */
 	void addSysToPlex(SYS sys) {
 		frameCtl.view2.addToWkldTree(sys);
 		frameCtl.data3.addToCFLinkDetail(sys);
 		frameCtl.view1.isCompleteAndValid();
 	}
 	
 	/**
 	 * Removes a member from the workloads view, from the CF data, and from the summary by its
 	 * SYSID.
 	 */
 	void removeSysFromPlex(SYS sys) {
 		frameCtl.view2.removeSYS(sys);
 		frameCtl.data3.removeSYS(sys);
 		frameCtl.data4.removeSYS(sys.getText("SYSID"));
 	}
 	
 	private void initializeWkldTab() {
 		frameCtl.view2 = new PlexWkldTabView(frameCtl.cc, labels, frameCtl.data2);
 		
 		// In CF-only mode the view exists but is neither added as a tab nor given listeners.
 		if (frameCtl.addNewCF) return;
 		
 		frameCtl.tabs.add(frameCtl.view2);
 		frameCtl.view2.setName(labels.getString("DefineWklds"));
 		frameCtl.tabNames.add(frameCtl.view2.getName());

 		frameCtl.view2.addComponentListener(new ComponentAdapter() {
 			public void componentShown(ComponentEvent evt) {
 				jFrame.analysisB.setEnabled(false);
 				frameCtl.view2.isCompleteAndValid(frameCtl.isNewSysplex | frameCtl.addNewMember, frameCtl.data1.getNewAndExistingSyses());
 			}
 		});


 		frameCtl.view2.wTypeCB.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				
 				// Index 0 of the type combo is never applied to a workload. With no row selected,
 				// the index -1 throws and is ignored, but the detail pane and validation still
 				// refresh.
 				if (frameCtl.view2.wTypeCB.getSelectedIndex() > 0) {
 					int i = frameCtl.view2.sysplexWkldTable.getSelectedRow();
 					String wtype = (String)frameCtl.view2.wTypeCB.getSelectedItem();
 					try {
 						((SysplexWork)frameCtl.data2.selectedWkldModel.getValueAt(i,0)).setWkldType(wtype);	
 						frameCtl.view2.sysplexWkldTable.setValueAt(wtype,frameCtl.view2.sysplexWkldTable.getSelectedRow(),2);
 						frameCtl.view2.setDefaultWkldTypeButton(wtype);
 					} catch (ArrayIndexOutOfBoundsException aioobe) {
 						// not an exception - just an unselected row
 					}
 					frameCtl.view2.viewWkldDetail(frameCtl.view2.getSelectedWkld());
 					
 				}
 				
 				frameCtl.view2.isCompleteAndValid(frameCtl.isNewSysplex | frameCtl.addNewMember, frameCtl.data1.getNewAndExistingSyses());
 			}
 		});

 		frameCtl.view2.unSelectWkldB.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				int delrow = frameCtl.view2.sysplexWkldTable.getSelectedRow();
 				if (delrow>-1) {
 					frameCtl.data2.selectedWkldModel.removeRow(delrow);
 					frameCtl.view2.resetWkldFields();
 				}
 				frameCtl.view2.sysplexWkldTable.clearSelection();
 				frameCtl.view2.unSelectWkldB.setEnabled(false);

 				frameCtl.view2.isCompleteAndValid(frameCtl.isNewSysplex | frameCtl.addNewMember, frameCtl.data1.getNewAndExistingSyses());
 			}
 		});
 		

 		frameCtl.view2.partialUtilTF.addKeyListener(
 				new KeyAdapter() {
 					public void keyReleased(KeyEvent e){
 						JTextField  textField= (JTextField)e.getSource();
 						// A percent sign is stripped and the value is scaled to a fraction; for
 						// example, "25%" stores 0.25. Text that is not yet a number is ignored
 						// until it parses.
 						String pctSysplex=textField.getText().replace("%", "");
 						try {
 							Double d = Double.parseDouble(pctSysplex);
 							d=d/100;
 							frameCtl.view2.getSelectedWkld().setPctSysplex(d);
 							frameCtl.view2.viewWkldDetail(frameCtl.view2.getSelectedWkld());
 						}catch (NumberFormatException nfe){
 						}
 					}
 				});
 		
 		frameCtl.view2.opsRateTF.addKeyListener(
 				new KeyAdapter() {
 					public void keyReleased (KeyEvent e){
 						JTextField  textField= (JTextField)e.getSource();
 						// The field only shows the rate that follows from the % of sysplex: a key in
 						// it (an arrow, Ctrl+C) must not store that rate as the percentage.
 						if (!textField.isEditable()) return;
 						try{
 							Double rate = Double.parseDouble(textField.getText().trim());
 							frameCtl.view2.getSelectedWkld().setPctSysplex(rate);
 							frameCtl.view2.viewWkldDetail(frameCtl.view2.getSelectedWkld());
 						}catch (NumberFormatException nfe){
 						}
 					}
 				});
 		
 		frameCtl.view2.resetWkldTypesB.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent evt){
 				// The currently chosen type is applied to every workload and written into column 2
 				// of every table row.
 				String wtype = (String)frameCtl.view2.wTypeCB.getSelectedItem();
 				for (SysplexWork work : frameCtl.data2.getNewSysplexWklds()){
 					work.setWkldType(wtype);
 				}
 				for (int n=0;n<frameCtl.view2.sysplexWkldTable.getRowCount();n++) {
 					frameCtl.view2.sysplexWkldTable.setValueAt(wtype,n,2);
 				}
 				
 			}
 		});
 		
 		frameCtl.view2.sysplexWkldTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
 			public void valueChanged(ListSelectionEvent evt) {
 				int row = frameCtl.view2.sysplexWkldTable.getSelectedRow();
 				if (row==-1) {
 					// Clearing the selection also clears the detail fields.
 					frameCtl.view2.resetWkldFields();
 				} else {
 					SysplexWork work = (SysplexWork)frameCtl.data2.selectedWkldModel.getValueAt(row,0);
 					
 					frameCtl.view2.viewWkldDetail(work);
 					// The detail pane also shows the utilization of the workload's system, to one
 					// decimal place.
 					frameCtl.view2.lpUtilTF.setText(CPercent.toString(frameCtl.data1.getSysUtil(work.getSYS()),1));
 				}
 			}
 		});
 		// Single selection keeps getSelectedRow pointing at the one workload the buttons and
 		// fields act on.
 		frameCtl.view2.sysplexWkldTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
 		
 		frameCtl.view2.eligiblePartitions.addTreeSelectionListener( new TreeSelectionListener() {
 			public void valueChanged(TreeSelectionEvent e){
 				if (e.getNewLeadSelectionPath()==null) {
 					return;//nothing newly selected - ignore this
 				}
 						try {
 							TreePath []paths = e.getPaths();
 							for (int i=0;i<paths.length;i++){
 								DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) (paths[i].getLastPathComponent()); 
 								if (!treeNode.getAllowsChildren() && e.isAddedPath(i)){ //leaf node
 									WORKG work = (WORKG)treeNode.getUserObject();  //cast the selected leaf to a WORKG object
 									SYS sys = (SYS)work.getParent();
 									// A workload is looked up by system id and workload
 									// description, so selecting the same leaf again reuses the
 									// existing entry instead of adding a duplicate.
 									SysplexWork wh = frameCtl.data2.getWkld(sys.getText("SYSID"), work.getText("WDESC"));
 									if (wh == null) {
 										double defaultPlexPct = 0d;
 										// The CPU model comes from the CEC's CPUMODV at the
 										// system's interval. Capacity is the single-engine ratio
 										// times LPPRC at the CEC's interval; for example, a ratio
 										// of 2.0 and LPPRC of 3 gives 6.0. A new workload starts
 										// at 0% of the sysplex.
 										String cpumod = new StrV(sys.getParent(), "CPUMODV", "CMIND").i(sys.getInterval());
 										double sysItrr = PowerBase.getSysplexSingleEngineRatio(cpumod, "z/OS", false);
 										double capacityItrr = sysItrr * sys.getVector("LPPRC").i(sys.getParent().getInterval());
 										wh = new SysplexWork(frameCtl.cc, work, defaultPlexPct, sysItrr, capacityItrr);
 										frameCtl.data2.addSysplexWkld(wh);

 										// Selecting the newly appended last row fires the table's
 										// selection listener, which shows that workload's details.
 										frameCtl.view2.sysplexWkldTable.setRowSelectionInterval(
 												frameCtl.data2.selectedWkldModel.getRowCount()-1,
 												frameCtl.data2.selectedWkldModel.getRowCount()-1 );
 									}

 									frameCtl.view2.viewWkldDetail(wh);

									frameCtl.view2.isCompleteAndValid(frameCtl.isNewSysplex | frameCtl.addNewMember, frameCtl.data1.getNewAndExistingSyses());

 									
 								}
 							}
 							// The tree is expanded again after each selection is handled.
 							frameCtl.expandTree(frameCtl.view2.eligiblePartitions);
 						}catch (NullPointerException npe) {
						}
 			}
 		});
 		
 		frameCtl.view2.next.addActionListener(new ActionListener(){
 			public void actionPerformed(ActionEvent evt){
 				jFrame.jtp.setSelectedIndex(jFrame.jtp.getSelectedIndex()+1);
 			}
 		});

 	}
 	
 	/**
 	 * Copies one available CF row into the selected list after stamping defaults onto the CF, but
 	 * only if the CF is not already selected and its model fits the plex.
 	 */
 	private void addCfToSelectedCFList( int i ) {
 		Vector newCFRow=null;
 		CF cf = null;
 		double effcps=0d ;

 		try {
 			cf = (CF) frameCtl.data3.availCfModel.getValueAt(i, 0);
 			// this row itself is a row in new CF table
 			newCFRow=frameCtl.data3.availCfModel.getDataVector().get(i); 
 			Double mincap = (Double)newCFRow.elementAt(4);
 			Double maxcap = (Double)newCFRow.elementAt(5);
 			Double engines = (Double)newCFRow.elementAt(3);
 			// Effective engines are engines times min/max capacity; for example, 2 engines with
 			// min 4 and max 8 give 1.0. Only a NaN result, such as 0/0, falls back to the plain
 			// engine count.
 			effcps = engines*mincap/maxcap;

 			if (Double.isNaN(effcps))	effcps=engines;
 			// find any sysplex CFs on the same CEC
 			// and make the new CF the same cfType
 			List<CF> existingCFs=cf.getParent().getSubSegmentList(CF.class);
 			for (CF existingCF : existingCFs) {
 				if (existingCF.hasField("HPTSID")) {
 					cf.setText("CFTYPE", existingCF.getText("CFTYPE"));						
 				}
 			}
 			
 			// The new CF gets fixed defaults: dynamic dispatch 2, the sysplex name from the
 			// systems tab, origin MAN, and zero for level and storage.
 			cf.setText("DYNDISP", String.valueOf(2));
 			cf.setDouble("EFFCP", effcps);
 			cf.setDouble("CFNCPS", engines);  //CFNCPS is just a convenient place to store the number of engines

 			cf.setText("HPTSID",frameCtl.view1.getSysplexName());
 			cf.setText("ORIGIN", "MAN");
 			cf.setInt("FLVL", 0);
 			cf.setInt("CFSTOR",0);
 			cf.setInt("CFSTORAV",0);
 		} catch (ArrayIndexOutOfBoundsException aioob) {
 			// no such row in the available CF table - do nothing  
 		}

 		String cfModel=SysplexConfig.getCpuModel(cf);
 		// add to selected CF list only if not already selected
 		// and error checking to see if this is a valid CF model to use
 		if (!frameCtl.data4.isCFselected(cf)) {
 			if ( SysplexConfig.canThisMachineBeInSysplex(cfModel,frameCtl.getCpuModsForPlex(), true) == null ) {
 				frameCtl.data3.selectedCfModel.addRow(newCFRow);
 				frameCtl.data3.addCFDetail(cf,frameCtl.data1.getNewAndExistingSyses());
 				frameCtl.view3.next.setEnabled(true);
 			} else {
 				int rc = SysplexConfig.whatsWrongWithThisSysplex(cfModel,frameCtl.getCpuModsForPlex());
 				// Codes 2, 3 and 4 get their own message; every other code shows the z10 message.
 				frameCtl.view3.msgline.setText(labels.getString((rc==2)?"Tab1Error9672exclusive":(rc==3)?"Tab1Errorz196exclusive":(rc==4)?"Tab1ErrorzHelixExclusive":"Tab1Errorz10exclusive"));
 			}
 			frameCtl.view3.selectedCfTable.clearSelection();
 			frameCtl.view3.unSelect.setEnabled(false);
 		}
 		// The available selection is always cleared, so clicking the same row later counts as a
 		// new selection change.
 		frameCtl.view3.availCfTable.clearSelection();
 	}
 	
 	
 	/**
 	 * Offers the link types valid for the row, with the current type preselected, and writes the
 	 * choice back only if it is non-empty and different. It returns the choice even when unchanged
 	 * and null on cancel; the caller updates the default-type button only on a non-null return.
 	 */
 	private String editCfLinktype(int row, NewSysplexFrame jFrame) {
 		List<String> linktypes=frameCtl.data3.getValidLinkTypes(row);
 		// The dialog title names both ends of the link: the CF name and the system id from the
 		// row.
 		StringBuffer dialogTitle=new StringBuffer("Coupling link type between ");
 		dialogTitle.append(frameCtl.data3.cfLinkModel.getValueAt(row,CFTabData.CFNAME));
 		dialogTitle.append(" and ");
 		dialogTitle.append(frameCtl.data3.cfLinkModel.getValueAt(row,CFTabData.SYSID));

 		String currentType = (String)frameCtl.data3.cfLinkModel.getValueAt(row, CFTabData.LINKTYPE_COLUMN);
 		String newType = (String)JOptionPane.showInputDialog(jFrame,
 				"Select the coupling link type",
 				dialogTitle.toString(),
 				JOptionPane.PLAIN_MESSAGE, null, linktypes.toArray(), currentType);
 		if ((newType!=null)   && (newType.length() > 0) & !(currentType.equals(newType))) {
 			frameCtl.data3.cfLinkModel.setValueAt(newType,row,CFTabData.LINKTYPE_COLUMN);
 		}
 		return newType;
 	}
 	
}
