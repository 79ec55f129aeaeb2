package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class renders the results of an LPAR capacity analysis
 */

class LPARCapacityReportWindow extends LPARWindow {
	private JLabel                    statusMsg2 = null;
	private JTable                    partitionTable = null;
	private JTable                    capacityPool = null;
	private JLabel                    txtTitle1 = null;
	private JLabel                    txtTitle3 = null;
	private JLabel                    txtTitle4 = null;
	private JLabel                    txtTitle5 = null;
	private JLabel                    txtTitle6 = null;
	private JLabel                    txtPowerSavingTitle = null;
	private JLabel                    txtLSPRVersion = null;
	private JLabel                    txtStudyID = null;
	private JPanel                    toolBarPanel = null;
	private JPanel                    overallStatsPanel = null;
	private Color                     backgroundColor;
	/**
	 * Set before the lazy getters run. utilizedCapacityView, SMT support and SRB together pick
	 * which table layout and texts are built.
	 */
	private boolean                   utilizedCapacityView;
	private boolean                   lparHostSupportsSMT;
	private boolean                   lparConfigUsingSRB;
	private boolean                   reserveCapacity;
	private LPARCapacityViewTableModel   lpDataModel;
	private LPARSortedTableModel         stm;
	private Processors                processors;
	private ReferenceProcessorDetail  rd;
	/**
	 * One text renderer instance is handed to the data model.
	 */
	private TextCellRenderer          tcr = new TextCellRenderer(false);
	private ComboEditor               comboEditor;
	private ActionListener            li;
	private static TableColumnHeaderAttributes tca;

private JLabel getStatusMsg2() {
	if(statusMsg2 == null) {
		try {
			statusMsg2 = new JLabel();
			statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
			statusMsg2.setBackground(Color.white);
			// The detail view shows input hints. The utilized view shows the System Recovery Boost
			// warning with a pink background.
			if(utilizedCapacityView == false)
			    statusMsg2.setText("Input fields have white background;  Single-click a \"selection field\" for drop-down list;  Double click a \"key-in field\" to open.");
			else
                statusMsg2.setText("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;"+
                                                  "Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing."+
                                              "<font style=BACKGROUND-COLOR:#FFFFFF></font></html>");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return statusMsg2;
}
private JPanel getToolBarPanel() {
	if(toolBarPanel == null) {
		try {
			toolBarPanel = new JPanel();
			toolBarPanel.setLayout(new GridBagLayout());
			toolBarPanel.setBackground(PCRDefaults.backgroundColor);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;

			int gridy = 0;

			// -----------------------------------------------------------
			constraints.gridx = 0;
			constraints.gridy = gridy;
			constraints.weightx = 0.90;
			// The recursive getter call returns the panel assigned above. The assignment must
			// therefore stay ahead of it, or the lazy getter would recurse without end.
			getToolBarPanel().add(getToolBar(), constraints);
			// The constraints object is reused, so anchor, fill, insets and weight are reset for
			// the version label. Otherwise it would inherit the toolbar's horizontal fill.
			if(study.displayZPCRVersion()) {
			    constraints.gridx = 1;
                constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.EAST;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0,0,0,8);
                constraints.weightx = 0.10;
                getToolBarPanel().add(getVersion(), constraints);
            }
			// -----------------------------------------------------------
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return toolBarPanel;
}

private JToolBar getToolBar() {
	if(toolBar == null) {
		try {
			toolBar = new JToolBar();
			toolBar.setFloatable(false); 
			toolBar.add(getReturnButton()); 
			// The double-return button appears only in advanced mode. The RCP distribution button
			// appears only in the detail view.
			if(lpConfigurations.advancedMode())
			    toolBar.add(getDoubleReturnButton()); 
		    if(utilizedCapacityView == false)
				toolBar.add(getRCPDistributionButton()); 
			toolBar.add(getHTMLButton()); 
			toolBar.add(getCSVButton()); 
			toolBar.add(getHelpButton()); 
			toolBar.setBackground(backgroundColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return toolBar;
}

private JTable getPartitionTable() {
	if(partitionTable == null) {
		int adjust = 0;
		try {
		    if(utilizedCapacityView)
                setUtilizedCapacityView();
            else if (lparHostSupportsSMT == false)
			    setDetailedView();
		    else if (lparConfigUsingSRB == false)
			    setDetailedViewWithSMT();
		    else {
                setDetailedViewWithSRB();
              // Only the SRB view shifts the tailored columns one place to the right, so every
              // width index below is written as base+adjust. The other views keep adjust at 0.
              adjust = 1;
            }
		    // Auto-sizing has to come first. The padding below is added to the auto-sized widths,
		    // except for the two columns that get fixed widths.
		    JTableColumnAutoSizer.autoSizeColumns(partitionTable, 10);
	        if(utilizedCapacityView == false) {
                    FontMetrics hfm = partitionTable.getTableHeader().getFontMetrics(partitionTable.getTableHeader().getFont());
                    int comboBoxPadding = hfm.stringWidth("HH");
                    // Column 3+adjust is the free-text key-in field. It gets a flat 50 pixels on
                    // top of its auto-sized width.
                    partitionTable.getColumnModel().getColumn(3+adjust).setPreferredWidth(partitionTable.getColumnModel().getColumn(3+adjust).getPreferredWidth() + 50);
                    // Columns 4..7 (+adjust) use combo editors. Each one is widened by the width
                    // of "HH" in the header font. With SRB, for example, this covers columns 5..8.
                    for(int i=4+adjust; i <= 7+adjust; i++) // add room for the drop-down buttons
                        partitionTable.getColumnModel().getColumn(i).setPreferredWidth(partitionTable.getColumnModel().getColumn(i).getPreferredWidth() + comboBoxPadding);
                    partitionTable.getColumnModel().getColumn(9+adjust).setPreferredWidth(partitionTable.getColumnModel().getColumn(9+adjust).getPreferredWidth() + 5);
                    int cWidth = hfm.stringWidth(" 100.00 ");
                    // This sets the width outright and discards the auto-sized width. The column
                    // only needs to fit a value such as 100.00 with a space on each side.
                    partitionTable.getColumnModel().getColumn(11+adjust).setPreferredWidth(cWidth);
                    // Column 13+adjust is only sized this way on an SMT host, where it holds an
                    // estimated percentage of up to "est. 100.0%".
                    if(lparHostSupportsSMT) {
                        int hWidth = hfm.stringWidth("est. 100.0%");
                        partitionTable.getColumnModel().getColumn(13+adjust).setPreferredWidth(hWidth);
                    }
            }
			// The visible table height is kept between 150 and 300 pixels. Rows beyond that
			// scroll, and a short table still keeps a usable area.
			Dimension dim = partitionTable.getPreferredSize();
			if(dim.height > 300)
			    dim.height = 300;
			else if(dim.height < 150)
			    dim.height = 150;
			partitionTable.setPreferredScrollableViewportSize(dim);
			partitionTableMouseListener();
	    } catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return partitionTable;
}

private JTable getCapacityPoolTable() {
	if(capacityPool == null) {
		try {
		    if(utilizedCapacityView)
		        capacityPool = setUtilizedCapacityRatioPoolView(capacityPool);
		    else
		        setCapacitySummaryPoolView();
		    JTableColumnAutoSizer.autoSizeColumns(capacityPool, 5);
			capacityPool.setPreferredScrollableViewportSize(capacityPool.getPreferredSize());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return capacityPool;
}

private JLabel gettxtTitle1() {
	if(txtTitle1 == null) {
		try {
			txtTitle1 = new JLabel();
			if(utilizedCapacityView)
			    txtTitle1.setText("<html><font size=+1><b>Utilized Capacity vs Weighted Capacity</b></font></html>");
			else
			    txtTitle1.setText("<html><font size=+1><b>Partition Detail Report</b></font></html>");
			txtTitle1.setBackground(backgroundColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle1;
}

private JLabel gettxtTitle5() {
	if(txtTitle5 == null) {
		StringBuffer str = new StringBuffer();
		// These lookups sit outside the try, so a failure here reaches the caller instead of
		// handleException.
		Processors processors = study.getProcessors();
		ProcessorDetail processor = processors.findProcessor(rd.processorName());
		String scalingMetric = rd.getScalingMetric();
		try {
			txtTitle5 = new JLabel();
			str.append("<html><font size=-1 color=red>");
			str.append("Capacity basis: ");
			str.append(processor.getModel());
			str.append(" @ ");
			str.append(rd.scalingFactorText());
			// The metric is appended unless it starts with "{IT". A metric shorter than three
			// characters makes substring throw. The catch below then leaves the label without
			// text.
			if(!scalingMetric.substring(0, 3).equals("{IT"))
			    str.append("  " + scalingMetric);
			str.append(" for a shared single-partition configuration");
			str.append("</font></html>");
			txtTitle5.setText(str.toString());
			txtTitle5.setBackground(backgroundColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle5;
}

private JLabel gettxtTitle6() {
	if(txtTitle6 == null) {
		StringBuffer str = new StringBuffer();
		try {
			txtTitle6 = new JLabel();
			str.append("<html><font size=-1 color=red>");
			str.append(Messages.lsprHiperDispatchWarning[0]);
			str.append("</font></html>");
			txtTitle6.setText(str.toString());
			txtTitle6.setBackground(backgroundColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle6;
}

private JLabel gettxtTitle4() {
	if(txtTitle4 == null) {
		try {
			StringBuffer str = new StringBuffer();
			txtTitle4 = new JLabel();
			txtTitle4.setBackground(backgroundColor);
			str.append("<html><font size=+0 color=blue><b>");
			str.append(lpConfig.getAllDefinedPartitions());
			str.append(" Active ");
			// The count is the number of defined partitions, and the word is singular for one. A
			// specialty count follows only when the host has engines of that type.
			str.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:" : "Partition:");
			if(lpHost.generalPurposeCPs() > 0)
			    str.append("&nbsp;&nbsp;GP=" + lpConfig.getActiveTraditionalPartitions());
			if(lpHost.zaapCPs() > 0)
			    str.append("&nbsp;&nbsp;zAAP=" + lpConfig.getActiveZAAPPartitions());
			if(lpHost.ziipCPs() > 0)
			    str.append("&nbsp;&nbsp;zIIP=" + lpConfig.getActiveZIIPPartitions());
			if(lpHost.iflCPs() > 0)
			    str.append("&nbsp;&nbsp;IFL=" + lpConfig.getActiveIFLPartitions());
			if(lpHost.icfCPs() > 0)
			    str.append("&nbsp;&nbsp;ICF=" + lpConfig.getActiveICFPartitions());
			str.append("</b></font></html>");
			txtTitle4.setText(str.toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle4;
}

private JLabel gettxtTitle3() {
	if(txtTitle3 == null) {
		StringBuffer str = new StringBuffer();
		try {
			txtTitle3 = new JLabel();
			str.append("<html><font size=+0 color=blue><b>");
			String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
			// The brand prefix is added only when the family name lacks it, so the text never
			// reads "LinuxONE LinuxONE".
			if(lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE"))
			    str.append("LinuxONE ");
			str.append(name);
			str.append("  Host = ");
			str.append(lpHost.hostProcessorModel());
			str.append(" with ");
			str.append(lpHost.cpsDefined());
			str.append(lpHost.cpsDefined() > 1 ? " CPs:" : " CP:");
			if(lpHost.generalPurposeCPs() > 0) {
			    str.append("&nbsp;&nbsp;GP=");
			    str.append(lpHost.generalPurposeCPs());
			}
			if(lpHost.zaapCPs() > 0) {
			    str.append("&nbsp;&nbsp;zAAP=");
			    str.append(lpHost.zaapCPs());
			}
			if(lpHost.ziipCPs() > 0) {
			    str.append("&nbsp;&nbsp;zIIP=");
			    str.append(lpHost.ziipCPs());
			}
			if(lpHost.iflCPs() > 0) {
			    str.append("&nbsp;&nbsp;IFL=");
			    str.append(lpHost.iflCPs());
			}
			if(lpHost.icfCPs() > 0) {
			    str.append("&nbsp;&nbsp;ICF=");
			    str.append(lpHost.icfCPs());
			}
			str.append("</b></font></html>");
			txtTitle3.setText(str.toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtTitle3;
}

private JLabel gettxtLSPRVersion() {
	if(txtLSPRVersion == null) {
		try {
			TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
			txtLSPRVersion = new JLabel();
			txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtLSPRVersion;
}

private JLabel gettxtPowerSavingTitle() {
	if(txtPowerSavingTitle == null) {
		try {
			txtPowerSavingTitle = new JLabel();
			txtPowerSavingTitle.setText(powerSavingText());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtPowerSavingTitle;
}

private JPanel getOverallStatsPanel() {
	if(overallStatsPanel == null) {
		try {
			overallStatsPanel = new JPanel();
			overallStatsPanel.setLayout(new GridBagLayout());
			overallStatsPanel.setBackground(backgroundColor);

			GridBagConstraints constraints = new GridBagConstraints();

			int gridy = 0;

			// -----------------------------------------------------------
			if(utilizedCapacityView) {
			    constraints.gridx = 0;
			    constraints.gridy = gridy;
			    constraints.anchor = GridBagConstraints.EAST;
			    constraints.fill = GridBagConstraints.NONE;
			    constraints.weightx = 1.0;
			    constraints.weighty = 0.0;
			    constraints.insets = new Insets(4,4,0,10);
			    getOverallStatsPanel().add(getRMFUtilizedCapacityStatsPanel(), constraints);
			    gridy++;
			}
			else {
			    constraints.gridx = 0;
			    constraints.gridy = gridy;
			    constraints.anchor = GridBagConstraints.WEST;
			    constraints.fill = GridBagConstraints.NONE;
			    constraints.weightx = 0.40;
			    constraints.weighty = 0.0;
			    constraints.gridwidth = 1;
			    constraints.insets = new Insets(4,4,0,4);
			    getOverallStatsPanel().add(getTableViewPanel(), constraints);

			    constraints.gridx = 1;
			    constraints.gridy = gridy;
			    constraints.anchor = GridBagConstraints.EAST;
			    constraints.fill = GridBagConstraints.NONE;
			    constraints.weightx = 0.60;
			    constraints.weighty = 0.0;
			    constraints.insets = new Insets(4,4,0,10);
			    getOverallStatsPanel().add(getDetailStatsPanel(), constraints);
			}
			// -----------------------------------------------------------
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return overallStatsPanel;
}

private JLabel getStudyID() {
	if(txtStudyID == null) {
		try {
			StringBuffer str = new StringBuffer();
			String studyID = study.studyID();
			txtStudyID = new JLabel();
			str.append("Study ID: ");
			// A null study ID is shown as "Not specified".
			str.append(studyID != null ? studyID : "Not specified");
			txtStudyID.setForeground(PCRDefaults.brown);
			txtStudyID.setText(str.toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return txtStudyID;
}

@Override
protected void enableHelpComponents() {
	if(utilizedCapacityView) {
	    // Each view uses one help topic id for both the help key and the help button.
	    broker.enableHelpKey(getRootPane(), "Utilized_Capacity_Report", helpSet);
	    broker.enableHelpOnButton(getHelpButton(), "Utilized_Capacity_Report", helpSet);
	}
	else {
	    broker.enableHelpKey(getRootPane(), "Partition_Detail_Report", helpSet);
	    broker.enableHelpOnButton(getHelpButton(), "Partition_Detail_Report", helpSet);
	}
}

// Lets initialize TableColumns with specific settings
private void setDetailedView() {
		// ---- logical partition data table ----
        char[] horizontal = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'}; 
        // There is one header attribute per column. All 14 columns are centred, and the header is
        // built for exactly this column count.
        char[] vertical   = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};

        // The table is built on the sorted model, and the base model keeps back-references to
        // both. The sorted model must exist before it is handed back to the base model.
        lpDataModel = new LPARCapacityViewTableModel(lpConfig, tcr, li, this, false, false);
        stm = new LPARSortedTableModel(lpDataModel, lpConfig);
        lpDataModel.setSortedTableModel(stm);

        // tca is static, so every window that builds this view replaces the attributes held by
        // earlier windows.
        tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, 
              vertical);
        partitionTable = new JTable(stm);
		lpDataModel.setJTable(partitionTable);
        partitionTable.setName("traditionalPartitionTable");
        partitionTable.setIntercellSpacing(new Dimension(0, 0));
	    TableColumnModel tcm = partitionTable.getColumnModel();
	    // The custom header is installed here, so the cast to TableColumnHeader further down
	    // relies on this step coming first.
	    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
	    partitionTable.setTableHeader(th);

	    int count = partitionTable.getColumnCount();
	    for (int i=0; i < count; i++) {
            // Get each column from column model
            TableColumn tc = tcm.getColumn(i);
            // Column layout: 0 selected, 1-2 read-only identification, 3 text key-in, 4-7
            // drop-downs, 8 numeric key-in, 9 read-only, 10 capped flag, 11 numeric cap value,
            // 12-13 capacity in red.
            if(i == 3) tc.setCellEditor(new TextCellEditor());
            else if(i == 4) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            else if(i == 5) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            else if(i == 6) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            else if(i == 7) {comboEditor = new ComboEditor(partitionTable); tc.setCellEditor(comboEditor);}
            // Set cell renderers
            if(i == 0)      tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground, true));    // Selected
            else if(i == 1||i == 2) tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if(i >=3 && i <= 7)tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));    // input fields
            else if(i == 8) {tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); tc.setCellEditor(new NumericCellEditor());}
            else if(i == 9) tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
            else if(i == 10)tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));    // capped
            else if(i == 11) {tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true)); tc.setCellEditor(new NumericCellEditor());}
            else if(i > 11 && i < 14) {
                tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); // capacity
            }
	    }

        // Start building header column details
	    HeaderDetail cPartitionCapping     = new HeaderDetail("<html><b>Capping</b></html>",          PCRDefaults.lightBlueBackground);                   
	    // Capping (10-11) and Capacity (12-13) are nested inside Partition Configuration alongside
	    // 6-9. Column 0 belongs to no header group.
	    cPartitionCapping.add(tcm.getColumn(10));cPartitionCapping.add(tcm.getColumn(11));

        HeaderDetail cPartitionCap;
        // With reserve capacity the group is labelled Configured Capacity. It covers the same two
        // columns either way.
        if(reserveCapacity)
	        cPartitionCap      = new HeaderDetail("<html><b>Configured Capacity</b></html>",PCRDefaults.lightBlueBackground);
        else
	        cPartitionCap      = new HeaderDetail("<html><b>Capacity</b></html>",          PCRDefaults.lightBlueBackground);
	    cPartitionCap.add(tcm.getColumn(12));cPartitionCap.add(tcm.getColumn(13));

	    // Partition Identification spans columns 1-5, so it includes two of the drop-down columns.
	    HeaderDetail cPartition            = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.darkerBlueBackground );
        cPartition.add(tcm.getColumn(1));cPartition.add(tcm.getColumn(2));cPartition.add(tcm.getColumn(3));cPartition.add(tcm.getColumn(4));
	    cPartition.add(tcm.getColumn(5));
	    HeaderDetail cPartitionDef         = new HeaderDetail("<html><b>Partition Configuration</b></html>",  PCRDefaults.darkerBlueBackground );                   
	    cPartitionDef.add(tcm.getColumn(6));cPartitionDef.add(tcm.getColumn(7));cPartitionDef.add(tcm.getColumn(8));cPartitionDef.add(tcm.getColumn(9));
	    cPartitionDef.add(cPartitionCapping);cPartitionDef.add(cPartitionCap);
	    // End of header column details 

	    TableColumnHeader header = (TableColumnHeader)partitionTable.getTableHeader();
        // attach column heads to all main header column
        header.addColumnHeader(cPartition);
        header.addColumnHeader(cPartitionDef);
        // The model needs the table and the editor for column 7 before any edits arrive.
        lpDataModel.setComboEditor(comboEditor, partitionTable);
        partitionTable.setRowSelectionAllowed(true);
        // Several separate row ranges can be selected at once.
        partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
}
}
