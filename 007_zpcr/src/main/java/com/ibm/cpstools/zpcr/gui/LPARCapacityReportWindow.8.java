package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.html.HTMLLPARReport;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPLoadingWindow;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPNoticeWindow;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

/**
 * Build, display, and manage the window that shows the LPAR capacity report.
 *
 */
class LPARCapacityReportWindow extends LPARWindow
{
    private JTable partitionTable;
    private JCheckBox cbShowTraditional;
    private JCheckBox cbShowZAAP;
    private JCheckBox cbShowZIIP;
    private JCheckBox cbShowIFL;
    private JCheckBox cbShowICF;
    private JRadioButton rbIncludesOnly;
    private JRadioButton rbByPool;
    private JRadioButton rbByAssociatedGP;
    
    private boolean utilizedCapacityView;
    private boolean lparConfigUsingSRB;
    private boolean reserveCapacity;
    
    /**
     * True only while a ModifyPartitionsWindow opened from this window is showing.
     */
    private boolean subWindowOpen = false;
    
    private LPARCapacityViewTableModel lpDataModel;
    
    /**
     * Each sub-window reference is null unless that window is open. closeBypass closes every one
     * that is non-null.
     */
    private ModifyPartitionsWindow mpWindow;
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
    
    // Partition types to show.
    private static int[] partitionDisplay;
    
    private static TableColumnHeaderAttributes tca;

    // ---------------------------------------------------------------------------------------------
    
    @Override
    public void closeBypass()
    {
        // Reset the sorting when the sorted capacity view is shown.
        if (!utilizedCapacityView && lpDataModel.isSortedView())
        {
            // tca is static, so resetting the icons affects the header attributes shared by every
            // instance.
            tca.resetIcons();
            
            // Reset the sort flags
            displayByPool = false;
            // Restores the default of associating specialty engines with GPs, so the next window
            // opens unsorted and associated.
            lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
        }

        // Remove this window as a property change listener
        processors.deletePropertyChangeListener(this);
        
        // If there is a ModifyPartitionsWindow open, kill it.
        if (mpWindow != null)
            mpWindow.dispose();
        
        // These sub-windows are closed through their own return button so their return handling
        // runs. The others are disposed directly.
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
        
        // Observers are removed before dispose so no update reaches a disposed window.
        removeAllObservers();
        
        // Flag the previous window to close.
        prevWindow.needToClose = true;
        
        // prevWindow must be non-null here. Its close flag is set before this window goes away.
        dispose();
    }
    
    /**
     * Monitor the state of the radio buttons that control the
     * display of LPAR capacity report entries.
     *
     */
    class RadioBoxListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Every command that does not change the view stays non-editable.
            if (e.getActionCommand().equals("rbAll"))
            {
                // Don't change the model in utilized capacity view.
                if (!utilizedCapacityView)
                    lpDataModel.showIncludesOnly(false);
                
                // White means all partitions are shown. The light red background on rbIncludesOnly
                // marks the filtered view.
                rbIncludesOnly.setBackground(Color.white);
            }
            else if (e.getActionCommand().equals("rbIncludesOnly"))
            {
                // Don't change the model in utilized capacity view.
                if (!utilizedCapacityView)
                    lpDataModel.showIncludesOnly(true);
                
                rbIncludesOnly.setBackground(PCRDefaults.lightRedBackground);
            }
            else if (e.getActionCommand().equals("rbByPool"))
            {
                lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false);
                displayByPool = true;
            }
            else if (e.getActionCommand().equals("rbByAssociatedGP"))
            {
                lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(true);
                displayByPool = false;
            }
            
            // When not associating with GPs, select every enabled check box
            if (!lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs())
            {
                // setSelected fires no action event, so CheckBoxListener does not rebuild
                // partitionDisplay; setPartitionDisplay is called explicitly below. A disabled box
                // ends up unticked.
                cbShowTraditional.setSelected(cbShowTraditional.isEnabled());
                cbShowZAAP.setSelected(cbShowZAAP.isEnabled());
                cbShowZIIP.setSelected(cbShowZIIP.isEnabled());
                cbShowIFL.setSelected(cbShowIFL.isEnabled());
                cbShowICF.setSelected(cbShowICF.isEnabled());

                // Update the display based on the new selection(s)
                setPartitionDisplay();
            }
        }
    }

    class CheckBoxListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Codes per type: traditional 0, IFL 1, ICF 2, zAAP 3, zIIP 4, and -1 hides the type.
            // The array slot order differs from the code values, so ticking only IFL and ICF gives
            // {-1, -1, -1, 1, 2}. The array is static and rebuilt on every click, so it holds the
            // last selection made in any window.
            partitionDisplay = new int[5];
            partitionDisplay[0] = (cbShowTraditional.isSelected()   ? 0 : -1);
            partitionDisplay[1] = (cbShowZAAP.isSelected()          ? 3 : -1);
            partitionDisplay[2] = (cbShowZIIP.isSelected()          ? 4 : -1);
            partitionDisplay[3] = (cbShowIFL.isSelected()           ? 1 : -1);
            partitionDisplay[4] = (cbShowICF.isSelected()           ? 2 : -1);
            
            // Every type would be hidden. The box just cleared is ticked again and the model is
            // left unchanged, so at least one type stays visible.
            if (partitionDisplay[0] == -1 && partitionDisplay[1] == -1 && 
                    partitionDisplay[2] == -1 && partitionDisplay[3] == -1 &&
                    partitionDisplay[4] == -1)
            {
                // User wished to clear all partition types - ignore it by selecting the same type again.
                if (e.getActionCommand().equals("cbShowTraditional"))
                    cbShowTraditional.setSelected(true);
                else if (e.getActionCommand().equals("cbShowZAAP"))
                    cbShowZAAP.setSelected(true);
                else if (e.getActionCommand().equals("cbShowZIIP"))
                    cbShowZIIP.setSelected(true);
                else if (e.getActionCommand().equals("cbShowIFL"))
                    cbShowIFL.setSelected(true);
                else if (e.getActionCommand().equals("cbShowICF"))
                    cbShowICF.setSelected(true);
            }
            else if (((partitionDisplay[0] != -1) &&
                    ((partitionDisplay[1] != -1) || !lpHost.supportsZAAPs()) &&
                    ((partitionDisplay[2] != -1) || !lpHost.supportsZIIPs()) &&
                    (partitionDisplay[3] != -1) &&
                    ((partitionDisplay[4] != -1) || !lpHost.supportsICFs())))
            {
                // Check if there are any associated LCPs
                rbByAssociatedGP.setEnabled(lpConfig.anyAssociatedSpecialityPartitions());
                
                // Update the display based on the new selection(s)
                lpDataModel.showPartitions(partitionDisplay);
            }
            else
            {
                // Association with GPs is only offered when all supported types are shown.
                rbByAssociatedGP.setEnabled(false);
                // setSelected fires no action event, so RadioBoxListener does not run and
                // displayByPool keeps its value. Association is turned off directly below instead.
                rbByPool.setSelected(true);
                
                lpConfigurations.setAssociateZAAPSZIIPSIFLSICFSWithGPs(false);
                
                // Update the display based on the new selection(s)
                lpDataModel.showPartitions(partitionDisplay);
            }     
        }
    }

    class MenuItemListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals("miPI"))
            {
                // This window stays disabled until the logo window is closed. windowClosed fires
                // only once that window is disposed, not merely hidden.
                LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
                
                // When the new window is dismissed re-enable this window
                setEnabled(false);
                lw.addWindowListener(new WindowAdapter()
                {
                    /**
                     * Re-enable this window when the logo window is closed.
                     */
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        setEnabled(true);
                        requestFocus();
                    }
                });
            }
            else if (e.getActionCommand().equals("miByPool"))
            {
                // No action for this item.
            }
            else if (e.getActionCommand().equals("miAllMinCapacity"))
            {
                // The last argument selects what is graphed: 0 GP pool, 1 IFL, 2 ICF, 3 zAAP, 4
                // zIIP, 5 IFL plus ICF, 7 all. The single-pool values match the partitionDisplay
                // codes.
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 7);
            }
            else if (e.getActionCommand().equals("miGPPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 0);
            }
            else if (e.getActionCommand().equals("miZAAPPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 3);
            }
            else if (e.getActionCommand().equals("miZIIPPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 4);
            }
            else if (e.getActionCommand().equals("miIFLPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 1);
            }
            else if (e.getActionCommand().equals("miICFPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 2);
            }
            else if (e.getActionCommand().equals("miIFLICFPoolMinCapacity"))
            {
                new LPARMinCapacityPieGraph(LPARCapacityReportWindow.this, study,
                                            lpConfig, li, 5);
            }
            else if (e.getActionCommand().equals("miAllMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 7);
            }
            else if (e.getActionCommand().equals("miGPPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 0);
            }
            else if (e.getActionCommand().equals("miGPPlusPoolMinMaxCapacity"))
            {
                // 6 is used only by the min/max bar graph, for the GP-plus view.
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 6);
            }
            else if (e.getActionCommand().equals("miZAAPPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 3);
            }
            else if (e.getActionCommand().equals("miZIIPPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 4);
            }
            else if (e.getActionCommand().equals("miIFLPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 1);
            }
            else if (e.getActionCommand().equals("miICFPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 2);
            }
            else if (e.getActionCommand().equals("miIFLICFPoolMinMaxCapacity"))
            {
                new LPARMinMaxCapacityBarGraph(LPARCapacityReportWindow.this, study,
                                               lpConfig, li, 5);
            }
            else if (e.getActionCommand().equals("miHTML"))
            {
            	// The table model is passed so the report is built from the rows the table
            	// currently holds.
            	new HTMLLPARReport(study, lpConfig, lpDataModel, LPARCapacityReportWindow.this, false);
            }
            else if (e.getActionCommand().equals("miZAAPZIIP"))
            {
                new ZAAPZIIPNoticeWindow(study, false);
            }
            else if (e.getActionCommand().equals("miConcerningZVMCapacityResults"))
            {
                new ZVMNoticeWindow(study);
            }
            else if (e.getActionCommand().equals("miAssociatedIFLsWithZVM"))
            {
                new AssociatingIFLsWithZVMNoticeWindow(study, false);
            }
            else if (e.getActionCommand().equals("miBookContention"))
            {
                new LPARBookContentionGraph(LPARCapacityReportWindow.this, study, lpConfig, li, lpHost.supportsSMT());
            }
            
            // Modify the selected partitions
            else if (e.getActionCommand().equals("miModifySCPWorkload"))
            {
                // Get the currently selected rows in the capacity table
                int[] rows = partitionTable.getSelectedRows();
                
                // Tell the model which rows are selected, so the model can find the actual
                // partition that is selected.
                lpDataModel.setSelectedRows(rows);
                
                // Disable the widgets so that the user can't change support processors behind our back
                modifyWindowControls(false);
                
                // The model must receive the selected rows before this window is built, because
                // the window is constructed from those rows.
                mpWindow = new ModifyPartitionsWindow(study, lpConfig, lpDataModel, rows);
                // This stays true for as long as the modify window is open. It is cleared in
                // windowClosed.
                subWindowOpen = true;
                
                // Watch for the modify partitions window exit
                mpWindow.addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        // Clearing the reference keeps closeBypass from disposing a window that is
                        // already closed.
                        mpWindow = null;
                        
                        // Re-enable the widgets
                        modifyWindowControls(true);
                        
                        subWindowOpen = false;
                        
                        toFront();
                    }
                });
            }
            else if (e.getActionCommand().equals("miCalibrateSIRefCPU"))
            {
                // Disabled until calibration ends. On close, this window is registered as current
                // for configurationKey again before it is re-enabled.
                setEnabled(false);
                CalibrateWindow cbWindow = new CalibrateWindow(study, lpConfig);
                
                // Watch for the window exit
                cbWindow.addWindowListener(new WindowAdapter()
                {
                    /**
                     * Need to make sure the controlling window is enabled.
                     */
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        // Tell the window manager that this window is current.
                        zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, LPARCapacityReportWindow.this);
                        setEnabled(true);
                        
                        toFront();
                    }
                });
            }
        }
    }

    /**
     * Listens for change of selected items in the comboboxes. Makes the combo box
     * non-editable when nothing is selected.
     */
    class ComboBoxListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // A selected index below 0 means nothing is selected. The box is then made
            // non-editable, and it is never made editable again here.
            JComboBox<?> cb = (JComboBox) e.getItemSelectable();
            
            if (cb.getSelectedIndex() < 0)
                cb.setEditable(false);
        }
    }

    /**
     * Generic report result window listener. Updates the model and controls based on LPAR
     * statistics changes.
     *
     */
    class LPARCapacityReportWindowListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The action ID selects the handling: 0 shows the command text as a warning, 512
            // re-enables this window, 1072 refreshes the statistics. Any other ID is ignored.
            switch (event.getID())
            {
                // Show the event's message as a warning
                case 0:
                    String message = event.getActionCommand();
                    JOptionPane.showMessageDialog(LPARCapacityReportWindow.this, message,
                                                  "Partition Detail Report",
                                                  JOptionPane.WARNING_MESSAGE);
                    break;
                case 512:
                    setEnabled(true);
                    requestFocus();
                    break;
                case 1072:
                    updateLPARStatistics();
                    // The SRB flag is recomputed after every statistics update, so the model
                    // always reflects whether any partition is boosted.
                    lparConfigUsingSRB = lpConfig.anyPartitionBoosted();
                    lpDataModel.setSRB(lparConfigUsingSRB);
                    
                    // Need to switch between reserve CP capacity display if needed
                    if (reserveCapacity != lpConfig.isReserveCapacity())
                    {
                        reserveCapacity = lpConfig.isReserveCapacity();
                        
                        switchToFromReserveCapacity(reserveCapacity);
                    }
                    
                    break;
                default:
                    break;
            }
        }
    }

}
