package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 *  LPARCapacityReportWindow shows the partition detail report or the utilized capacity report
 *  of a partition configuration, together with the capacity summary by pool.
 */
class LPARCapacityReportWindow  extends LPARWindow 
{                                  
	private JMenuItem miModifySCPWorkload;

	private JMenuItem miCalibrateSIRefCPU;

	// Menu items for the minimum capacity available graphs:
	private JMenuItem miAllPoolsMinCapacityAvailable;
	private JMenuItem miGPPoolMinCapacityAvailable;
	private JMenuItem miZAAPPoolMinCapacityAvailable;
	private JMenuItem miZIIPPoolMinCapacityAvailable;
	private JMenuItem miIFLPoolMinCapacityAvailable;
	private JMenuItem miICFPoolMinCapacityAvailable;

	// Menu items for the minimum/maximum capacity graphs:
	private JMenuItem miAllMinMaxCapacity;
	private JMenuItem miGPPoolMinMaxCapacity;
	private JMenuItem miIFLPoolMinMaxCapacity;
	private JMenuItem miICFPoolMinMaxCapacity;

	private JLabel statusMsg1;

	private JScrollPane scrollPane, scrollPane2;

	private JTable partitionTable;

	private JTable capacityPool;
	private JLabel txtTitle4, txtTitle5, txtStudyID, txtConfigurationName;

	private JButton pbLCPAlternatives, pbZAAPZIIPLoading, pbTopology, pbSummary,
	pbSMTBenefit, pbHiperDispatch, pbExplainReserve;

	// show/hide partition type checkboxes
	private JCheckBox cbShowTraditional, cbShowZAAP, cbShowZIIP, cbShowIFL, cbShowICF;
	private JRadioButton rbAll, rbIncludesOnly;
	
	private JRadioButton rbByPool, rbByAssociatedGP;
	private Color backgroundColor;

	private boolean utilizedCapacityView;
	private boolean lparHostSupportsSMT;
	private boolean lparConfigUsingSRB;
	private boolean subWindowOpen = false;

	// pool capacity summary table model
	private  SummaryByPoolTableModel lpCapacitySummaryPool;


	private  LPARSortedTableModel  stm;

	private Processors processors;
	private StudyFiles sf;

	private boolean displayByPool; // display by pool versus by associated GP partition
	private static int[] partitionDisplay;  // control variable for showing partition types
	private static TableColumnHeaderAttributes tca;  // tracks the column sort selection

	/**
	 * Display any configuration warnings in the status message.
	 */
	private void displayErrors(){
		StringBuffer str = lpConfig.displayConfigurationErrors(false);
		// The utilized capacity view never shows configuration warnings. An empty result clears
		// the previous message.
		if (!utilizedCapacityView){
			if(str.length() > 0)
				statusMsg1.setText(str.toString());
			else 
				statusMsg1.setText("");
		}
	}

	/**
	 *  Updates the messages, title, graph menu, buttons and capacity basis of the window.
	 */
	private void updateLPARStatistics() {
		displayErrors();
		updateLPARTitleInfo();
		// The graph menu and buttons are only refreshed in the detail report with no sub-window
		// open. The capacity basis is always refreshed.
		if (!utilizedCapacityView && !subWindowOpen){
			updateLPARGraphMenu();
			miModifySCPWorkload.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);
			if (miCalibrateSIRefCPU != null)
				miCalibrateSIRefCPU.setEnabled(!lpConfig.unreasonableLCPRCPRatio());

			rbIncludesOnly.setEnabled(lpConfig.getActivePartitions() > 0);
			// zAAP/zIIP loading is disabled whenever the LCP/RCP ratio is unreasonable, even if
			// such partitions are active.
			pbZAAPZIIPLoading.setEnabled((lpConfig.unreasonableLCPRCPRatio() ? false : 
				lpConfig.anyActiveZAAPZIIPPartitions()));

		}
		updateProcessorCapacity();  // update capacity when updateLPARStatistics called.
	}


	/**
	 *  updateLPARTitleInfo() - shows the number of partitions and the active partitions by pool type.
	 */
	private void updateLPARTitleInfo() {
		StringBuffer str = new StringBuffer();
		str.append("<html><font size=+0 color=blue><b>");
		str.append(lpConfig.getAllDefinedPartitions() + "  ");
		str.append("Active ");
		// The plural form follows the count of defined partitions.
		str.append(((lpConfig.getAllDefinedPartitions() > 1) ? "Partitions:" : "Partition:"));
		// Only pools in which the host has processors are listed.
		if (lpHost.generalPurposeCPs() > 0)
			str.append("&nbsp;&nbsp;GP=" + lpConfig.getActiveTraditionalPartitions());

		if (lpHost.zaapCPs() > 0)
			str.append("&nbsp;&nbsp;zAAP=" + lpConfig.getActiveZAAPPartitions());

		if (lpHost.ziipCPs() > 0) 
			str.append("&nbsp;&nbsp;zIIP=" + lpConfig.getActiveZIIPPartitions());

		if (lpHost.iflCPs() > 0)
			str.append("&nbsp;&nbsp;IFL=" + lpConfig.getActiveIFLPartitions());

		if (lpHost.icfCPs() > 0)
			str.append("&nbsp;&nbsp;ICF=" + lpConfig.getActiveICFPartitions());

		str.append("</b></font></html>");

		txtTitle4.setText(str.toString());
	}

	/**
	 * updateLPARGraphMenu() enables the graph menu items of the pools that have active partitions.
	 */
	private void updateLPARGraphMenu() {

		miAllPoolsMinCapacityAvailable.setEnabled(lpConfig.getActivePartitions() > 0);
		miAllMinMaxCapacity.setEnabled(lpConfig.getActivePartitions() > 0);

        // GP pool
		miGPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);
		miGPPoolMinMaxCapacity.setEnabled(lpConfig.getActiveTraditionalPartitions() > 0);

		// specialty pools
		try {
			miZAAPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveZAAPPartitions() > 0);
			miZIIPPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveZIIPPartitions() > 0);
			miIFLPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveIFLPartitions() > 0);
			miICFPoolMinCapacityAvailable.setEnabled(lpConfig.getActiveICFPartitions() > 0);

			miIFLPoolMinMaxCapacity.setEnabled(lpConfig.getActiveIFLPartitions() > 0);
			miICFPoolMinMaxCapacity.setEnabled(lpConfig.getActiveICFPartitions() > 0);

		} catch (Exception e) {}
	}


	/**
	 * partitionTableMouseListener() - sorts the partition table by the selected column
	 * header, or restores the default order when the sort is cleared.
	 */
	private void partitionTableMouseListener(){

		partitionTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				JTableHeader header = (JTableHeader)event.getSource();
				int column = header.columnAtPoint(event.getPoint( ));
				int minCapacity, maxCapacity;

				// Column indexes shift with the host: without SMT the sortable columns are 3, 9,
				// 12 and 13. With SMT and SRB there is one extra column before the name, giving 4,
				// 10, 15 and 16. With SMT but no SRB only the capacity columns move, to 14 and 15.
				int partitionName = 3;
				int weightPct = 9;

				if (!lparHostSupportsSMT) {
					minCapacity = 12;
					maxCapacity = 13;
				}	

				else{ // If SMT we must consider the extra column 
					if (lparConfigUsingSRB) {
						partitionName = 4;    // extra SRB column
						weightPct = 10;

						minCapacity = 15;
						maxCapacity = 16;

						
					}
					else {
						minCapacity = 14;
						maxCapacity = 15;

					}
				}


				// Only these columns are sortable, and not in the utilized capacity view
				if ((column == partitionName || column == weightPct || column == minCapacity 
						|| column == maxCapacity) && !utilizedCapacityView){

					// Selecting a column updates the sort state and returns the sequence to sort
					// in; getSortColumn() then returns -1 once the sort has been cleared.
					boolean sortSequence = tca.columnSelected(column);
					int sortColumn = tca.getSortColumn();

					if (sortColumn != -1){
						rbByPool.setEnabled(false);
						rbByAssociatedGP.setEnabled(false);
						// A sorted table cannot group partitions under their GP, so association is
						// forced off here and the saved displayByPool value is put back when the
						// sort is cleared.
						lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false); // override for sorted display
						// Every partition type the host supports is shown and the checkboxes are
						// locked, so a sorted table always holds all types.
						cbShowTraditional.setSelected(true);
						cbShowZAAP.setSelected(lpHost.supportsZAAPs());
						cbShowZIIP.setSelected(lpHost.supportsZIIPs());
						cbShowIFL.setSelected(true);
						cbShowICF.setSelected(lpHost.supportsICFs());
						resetCheckBoxes(false);    // disable the show checkboxes while sorted
						stm.sortRows(column, sortSequence);  // process the selected column for sorting
					}else{ // sort cleared - restore the default order
						rbByAssociatedGP.setEnabled(true);
						rbByPool.setEnabled(true);
						lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(displayByPool);
						resetCheckBoxes(true);    // allow user to select as needed.
						stm.clearSort();
					}
					header.repaint();

				}

			}});

	}

	// Enable or disable the window controls
	private void modifyWindowControls(boolean enable){
		miModifySCPWorkload.setEnabled(enable);
		pbSummary.setEnabled(enable);   
		pbLCPAlternatives.setEnabled(enable);

		pbHiperDispatch.setEnabled(enable);
		pbExplainReserve.setEnabled(enable);
		// When enabling, the SMT benefit button is only turned on if the host supports SMT and an
		// IFL or zIIP partition is defined. Otherwise it keeps its current state.
		if (pbSMTBenefit != null)
			if (!enable)
				pbSMTBenefit.setEnabled(enable);
			else	
				if ((lpConfig.getIFLPartitionsDefined() > 0 || lpConfig.getZIIPPartitionsDefined() > 0) 
						&& lparHostSupportsSMT) 
					pbSMTBenefit.setEnabled(enable);

		pbZAAPZIIPLoading.setEnabled((!lpConfig.anyActiveZAAPZIIPPartitions() ? false : enable));  

		// The topology button is only touched when topology data exists. On enable it stays
		// disabled after a configuration change, and only the tooltip explains why.
		if (lpConfig.anyTopologyInformation())   
			if (!enable){
				pbTopology.setEnabled(enable);
				pbTopology.setToolTipText(""); 				
			}else {
				if (!lpConfig.configurationChanged()){  
					pbTopology.setEnabled(enable);
					pbTopology.setToolTipText(""); 
				} else pbTopology.setToolTipText("Topology button disabled due to a configuration change");
			}
		
		if (miCalibrateSIRefCPU != null)    
			miCalibrateSIRefCPU.setEnabled(study.isGTSFactory() ? false : enable);

		cbShowTraditional.setEnabled(enable);
		if (!enable){
			cbShowZAAP.setEnabled(enable);
			cbShowZIIP.setEnabled(enable);
			cbShowICF.setEnabled(enable);
		}
		else{
			// Specialty checkboxes are only enabled for pool types the host supports.
			cbShowZAAP.setEnabled(lpHost.supportsZAAPs());
			cbShowZIIP.setEnabled(lpHost.supportsZIIPs());
			cbShowICF.setEnabled(lpHost.supportsICFs());
		}
		cbShowIFL.setEnabled(enable);
		rbAll.setEnabled(enable);
		rbIncludesOnly.setEnabled(enable);
		partitionTable.setEnabled(enable);
	}

    /**  switchToFromReserveCapacity(boolean)                                         	
     *    Adds or removes the reserve capacity column of the pool capacity table
     *  and resizes the scroll panes.
     */
	private void switchToFromReserveCapacity(boolean newState) {
		pbExplainReserve.setEnabled(newState);   		
		pbExplainReserve.setVisible(newState);
		if (newState){
			lpCapacitySummaryPool.addReserveCapacity();

			JTableColumnAutoSizer.autoSizeColumns(capacityPool, 5);
			// The +140 and -140 widths must stay paired, or repeated toggling keeps widening or
			// narrowing the pool table pane. The height is 143 with the reserve column and 126
			// without it.
			scrollPane2.setPreferredSize(new Dimension(scrollPane2.getPreferredSize().width+ 140, 143));
		}else {
			lpCapacitySummaryPool.removeReserveCapacity();

			JTableColumnAutoSizer.autoSizeColumns(capacityPool, 5); 
			scrollPane2.setPreferredSize(new Dimension(scrollPane2.getPreferredSize().width- 140, 126));
		}
		// The partition table pane is never taller than 241.
		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width,
				Math.min(scrollPane.getPreferredSize().height, 241)));
	}

	// Method to update processor capacity basis when this value changes
	private void updateProcessorCapacity(){
		StringBuffer str = new StringBuffer();
		ReferenceProcessorDetail rd =processors.siReferenceProcessor(10);
		String scalingMetric = rd.getScalingMetric();
		str.append("<html><font size=-1 color=red>");
		str.append("Capacity basis: ");
		str.append(rd.processorName());
		str.append(" @ ");
		str.append(rd.scalingFactorText()); 
		// A metric starting with "{IT" is left out of the capacity basis text.
		if (scalingMetric.substring(0, 3).equals("{IT"))
			;
		else
			str.append("  " + scalingMetric);
		str.append(" for a shared single-partition configuration");
		str.append("</font></html>");
		txtTitle5.setText(str.toString());
		txtTitle5.setBackground(backgroundColor);

	}

	private void resetCheckBoxes(boolean enableCheckBox){
		cbShowTraditional.setEnabled(enableCheckBox);

		if (!enableCheckBox){
			cbShowZAAP.setEnabled(enableCheckBox);
			cbShowZIIP.setEnabled(enableCheckBox);
			cbShowICF.setEnabled(enableCheckBox);
		}
		else{
			// Same rules as modifyWindowControls: GP and IFL follow the flag, and the others also
			// need host support.
			cbShowZAAP.setEnabled(lpHost.supportsZAAPs());
			cbShowZIIP.setEnabled(lpHost.supportsZIIPs());
			cbShowICF.setEnabled(lpHost.supportsICFs());
		}
		cbShowIFL.setEnabled(enableCheckBox);

	}

	/**
	 * propertyChange() - updates the window on changes of the study, processors and
	 * partition configuration models, then refreshes the topology button state.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		String state = pce.getPropertyName();

		if (state.equals("Processors:newSIBase")) {
			updateLPARStatistics();
		} // processor SIBase change
		
		else if (state.equals("LPARConfig:studyFileName")){
			StringBuffer str = new StringBuffer();
			str.append(utilizedCapacityView ? "Utilized Capacity Report ["  : "Partition Detail Report [");
			str.append(sf.getStudyFileName());
			str.append("]");
			setTitle(str.toString());
		}else if (state.equals("LPARConfigurations:studyFileName")){
			StringBuffer str = new StringBuffer();
			str.append(utilizedCapacityView ? "Utilized Capacity Report ["  : "Partition Detail Report [");
			str.append(sf.getStudyFileName());
			str.append("]");
			setTitle(str.toString());
		}

		
		else if (state.startsWith("LPARConfigurations:close:")){ // close only the window of the named configuration
			String configurationName = lpConfig.configurationName();

			// The configuration name is the text after the last colon of the property name.
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index + 1, state.length());
			if (configurationName.equals(myConfigName)){

				// Observers and window listeners are removed before dispose(), so this window gets
				// no further model events and its listeners get no closing event.
				removeAllObservers();
				removeAllWindowListeners();
				dispose();
			}	
		
		}else if (state.equals("Study:studyID")) {
			StringBuffer str = new StringBuffer();
			str.append("Study ID: ");
			str.append(study.studyID());
			txtStudyID.setText(str.toString());

		}
		else if (state.equals("LPARConfig:newConfigurationName") || state.equals("LPARConfigurations:reordered")){
			txtConfigurationName.setText(lpConfig.configurationName());
			txtConfigurationName.setIcon(lpConfig.configurationICON());

		}		

		else if (state.equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs")){
			rbByAssociatedGP.setSelected(lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs()); 
			rbByPool.setSelected(!lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs()); 

		}		

		else if (state.equals("HiperDispatchWindow:GraphsOpen"))
			partitionTable.setEnabled(false);

		else if (state.equals("HiperDispatchWindow:GraphsClosed"))
			partitionTable.setEnabled(true);

		// Runs after every property change, whichever branch matched, so the topology button
		// always tracks the latest configuration-change check.
		lpConfig.checkIfConfigurationChangedUsingHashValues(); 
		if (!utilizedCapacityView && pbTopology.isVisible()) {
			pbTopology.setEnabled(!lpConfig.configurationChanged());  // allow selection if no config change
			if (pbTopology.isEnabled())
				pbTopology.setToolTipText("");
			else pbTopology.setToolTipText("Topology button disabled due to a configuration change");

		}


	}


	//Clean up PropertyChangeListeners for all property observable model objects.
	private void removeAllObservers(){
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}

	//Remove all window listeners of this window.
	private void removeAllWindowListeners(){
		WindowListener[] wl = getWindowListeners();
		for (int i=0; i <  wl.length; i++)
			removeWindowListener(wl[i]);
	}


	int[] getPartitionDisplay(){
		// Returns a copy so callers cannot change the shared static array. setPartitionDisplay()
		// must have run first, or partitionDisplay is still null.
		return Arrays.copyOf(partitionDisplay, partitionDisplay.length);
	}

	/*
	 *  setPartitionDisplay() - records which partition types are shown, from the show
	 *  checkboxes. A value of -1 hides that partition type.
	 */
	private void setPartitionDisplay(){
		// The array is static, so this replaces the display choice for every window of this class.
		// Each slot holds its type's fixed code when shown and -1 when hidden. The slot order (GP,
		// zAAP, zIIP, IFL, ICF) is not the order of the codes.
		partitionDisplay = new int[5];
		partitionDisplay[0] =   (cbShowTraditional.isSelected() ? 0 : -1) ; 
		partitionDisplay[1] =   (cbShowZAAP.isSelected() ? 3 : -1) ;
		partitionDisplay[2] =   (cbShowZIIP.isSelected() ? 4 : -1) ;  
		partitionDisplay[3] =   (cbShowIFL.isSelected() ? 1 : -1) ; 
		partitionDisplay[4] =   (cbShowICF.isSelected() ? 2 : -1) ; 
	}

	private void setTitleBar(){
		StringBuffer str = new StringBuffer();
		try{
			if (lpConfigurations.advancedMode()){
				str.append( (utilizedCapacityView ? "Utilized Capacity Report"  : "Partition Detail Report"));
			}   
			else{
				// An empty study file name is shown as [untitled]. Advanced mode shows no file
				// name at all.
				if (sf.getStudyFileName().equals("")){
					str.append( (utilizedCapacityView ? "Utilized Capacity Report"  : "Partition Detail Report"));
					str.append(" [untitled]");
					setTitle(str.toString());
				}else{
					str.append(utilizedCapacityView ? "Utilized Capacity Report ["  : "Partition Detail Report [");
					str.append(sf.getStudyFileName());
					str.append("]");
				}
			}

			setTitle(str.toString());
		}catch(Exception ex){
			// reset to the default
			str.append( (utilizedCapacityView ? "Utilized Capacity Report"  : "Partition Detail Report"));
			str.append(" [untitled]");
			setTitle(str.toString());
		}
	}

}
