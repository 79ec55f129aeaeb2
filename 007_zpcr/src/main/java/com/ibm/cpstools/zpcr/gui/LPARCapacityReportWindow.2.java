package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Report window for an LPAR configuration. Each menu, item and panel is built on the first call to
 * its getter and cached in its field; later calls return that same instance. Construction failures
 * go to handleException instead of propagating.
 */
class LPARCapacityReportWindow extends LPARWindow {
	private javax.swing.JMenu documentationMenu;
	private javax.swing.JMenuItem miZAAPZIIP;
	private javax.swing.JMenuItem miConcerningZVMCapacityResults;
	private javax.swing.JMenuItem miAssociatedIFLsWithZVM;
	private javax.swing.JMenuItem miZIIPPoolMinCapacityAvailable;
	private javax.swing.JMenuItem miIFLPoolMinCapacityAvailable;
	private javax.swing.JMenuItem miICFPoolMinCapacityAvailable;
	private JMenuItem miAllMinMaxCapacity;
	private javax.swing.JMenuItem miGPPoolMinMaxCapacity;
	private javax.swing.JMenuItem miGPPlusPoolMinMaxCapacity;
	private javax.swing.JMenuItem miZAAPPoolMinMaxCapacity;
	private javax.swing.JMenuItem miZIIPPoolMinMaxCapacity;
	private javax.swing.JMenuItem miIFLPoolMinMaxCapacity;
	private javax.swing.JMenuItem miICFPoolMinMaxCapacity;
	private javax.swing.JMenu capacityAvailableMenu;
	private JLabel txtConfigurationName;
	private javax.swing.JPanel tableControlsPanel;
	private javax.swing.JPanel tableViewPanel;
	private javax.swing.JPanel displayPartitionViewPanel;
	private javax.swing.JPanel cbPanel;
	private Color backgroundColor;
	private Font titleFont = new java.awt.Font("True Type", Font.BOLD, 11);
	private ReferenceProcessorDetail rd;
	/**
	 * Enabled only when the configuration has an active zIIP partition. The state is computed
	 * once, when the item is first built, and is not refreshed by these getters later.
	 */
	private javax.swing.JMenuItem getZIIPPoolMinCapacityAvailableMenuItem()
	{
		if (miZIIPPoolMinCapacityAvailable == null)
		{			
			try
			{
				miZIIPPoolMinCapacityAvailable = new javax.swing.JMenuItem();
				miZIIPPoolMinCapacityAvailable.setText("zIIP Pool");
				// The action command is the value the listener receives. It differs from the
				// MinMax zIIP item's command, so the two zIIP items can be told apart even though
				// both read "zIIP Pool".
				miZIIPPoolMinCapacityAvailable.setActionCommand("miZIIPPoolMinCapacity");
				miZIIPPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
				miZIIPPoolMinCapacityAvailable.setEnabled((lpConfig.getActiveZIIPPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZIIPPoolMinCapacityAvailable;
	}
	/**
	 * Enabled only when an active IFL partition exists, evaluated once at creation.
	 */
	private javax.swing.JMenuItem getIFLPoolMinCapacityAvailableMenuItem()
	{
		if (miIFLPoolMinCapacityAvailable == null)
		{			
			try
			{
				miIFLPoolMinCapacityAvailable = new javax.swing.JMenuItem();
				miIFLPoolMinCapacityAvailable.setText("IFL Pool");
				miIFLPoolMinCapacityAvailable.setActionCommand("miIFLPoolMinCapacity");
				miIFLPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
				miIFLPoolMinCapacityAvailable.setEnabled((lpConfig.getActiveIFLPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miIFLPoolMinCapacityAvailable;
	}
	/**
	 * Enabled only when an active ICF partition exists, evaluated once at creation.
	 */
	private javax.swing.JMenuItem getICFPoolMinCapacityAvailableMenuItem()
	{
		if (miICFPoolMinCapacityAvailable == null)
		{			
			try
			{
				miICFPoolMinCapacityAvailable = new javax.swing.JMenuItem();
				miICFPoolMinCapacityAvailable.setText("ICF Pool");
				miICFPoolMinCapacityAvailable.setActionCommand("miICFPoolMinCapacity");
				miICFPoolMinCapacityAvailable.addActionListener(new MenuItemListener());
				miICFPoolMinCapacityAvailable.setEnabled((lpConfig.getActiveICFPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miICFPoolMinCapacityAvailable;
	}
	/**
	 * Items appear in the order they are added. The all-partitions entry comes first and is the
	 * only one that is never disabled by partition counts.
	 */
	private javax.swing.JMenu getCapacityAvailableMenu()
	{
		if (capacityAvailableMenu == null)
		{
			try
			{
				capacityAvailableMenu = new javax.swing.JMenu();
				capacityAvailableMenu.setText("Capacity available");
				capacityAvailableMenu.add(getAllMinMaxCapacity());
				capacityAvailableMenu.add(getGPPoolMinMaxCapacity());
				capacityAvailableMenu.add(getGPPlusPoolMinMaxCapacity());
				capacityAvailableMenu.add(getZAAPPoolMinMaxCapacity());
				capacityAvailableMenu.add(getZIIPPoolMinMaxCapacity());
				capacityAvailableMenu.add(getIFLPoolMinMaxCapacity());
				capacityAvailableMenu.add(getICFPoolMinMaxCapacity());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return capacityAvailableMenu;
	}
	/**
	 * No setEnabled call, so this item keeps Swing's default enabled state whatever the
	 * configuration holds.
	 */
	private JMenuItem getAllMinMaxCapacity()
	{
		if (miAllMinMaxCapacity == null)
		{
			try
			{
				miAllMinMaxCapacity = new JMenuItem();
				miAllMinMaxCapacity.setText("All partitions");
				miAllMinMaxCapacity.setActionCommand("miAllMinMaxCapacity");
				miAllMinMaxCapacity.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miAllMinMaxCapacity;
	}
	/**
	 * Enabled only when at least one traditional (GP) partition is active.
	 */
	private javax.swing.JMenuItem getGPPoolMinMaxCapacity()
	{
		if (miGPPoolMinMaxCapacity == null)
		{			
			try
			{
				miGPPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miGPPoolMinMaxCapacity.setText("GP Pool");
				miGPPoolMinMaxCapacity.setActionCommand("miGPPoolMinMaxCapacity");
				miGPPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miGPPoolMinMaxCapacity.setEnabled((lpConfig.getActiveTraditionalPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miGPPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getGPPlusPoolMinMaxCapacity()
	{
		if (miGPPlusPoolMinMaxCapacity == null)
		{			
			try
			{
				miGPPlusPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miGPPlusPoolMinMaxCapacity.setText("GP+ Pool");
				miGPPlusPoolMinMaxCapacity.setActionCommand("miGPPlusPoolMinMaxCapacity");
				miGPPlusPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				// GP+ needs at least one active GP partition and at least one active zAAP or zIIP
				// partition. GP partitions alone leave it disabled.
				miGPPlusPoolMinMaxCapacity.setEnabled((lpConfig.getActiveTraditionalPartitions()>0) && ((lpConfig.getActiveZAAPPartitions() >0 ) || (lpConfig.getActiveZIIPPartitions() >0 )));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miGPPlusPoolMinMaxCapacity;
	}
	/**
	 * Enabled only when an active zAAP partition exists.
	 */
	private javax.swing.JMenuItem getZAAPPoolMinMaxCapacity()
	{
		if (miZAAPPoolMinMaxCapacity == null)
		{			
			try
			{
				miZAAPPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miZAAPPoolMinMaxCapacity.setText("zAAP Pool");
				miZAAPPoolMinMaxCapacity.setActionCommand("miZAAPPoolMinMaxCapacity");
				miZAAPPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miZAAPPoolMinMaxCapacity.setEnabled((lpConfig.getActiveZAAPPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZAAPPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getZIIPPoolMinMaxCapacity()
	{
		if (miZIIPPoolMinMaxCapacity == null)
		{			
			try
			{
				miZIIPPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miZIIPPoolMinMaxCapacity.setText("zIIP Pool");
				miZIIPPoolMinMaxCapacity.setActionCommand("miZIIPPoolMinMaxCapacity");
				miZIIPPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miZIIPPoolMinMaxCapacity.setEnabled((lpConfig.getActiveZIIPPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZIIPPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getIFLPoolMinMaxCapacity()
	{
		if (miIFLPoolMinMaxCapacity == null)
		{			
			try
			{
				miIFLPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miIFLPoolMinMaxCapacity.setText("IFL Pool");
				miIFLPoolMinMaxCapacity.setActionCommand("miIFLPoolMinMaxCapacity");
				miIFLPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miIFLPoolMinMaxCapacity.setEnabled((lpConfig.getActiveIFLPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miIFLPoolMinMaxCapacity;
	}
	private javax.swing.JMenuItem getICFPoolMinMaxCapacity()
	{
		if (miICFPoolMinMaxCapacity == null)
		{			
			try
			{
				miICFPoolMinMaxCapacity = new javax.swing.JMenuItem();
				miICFPoolMinMaxCapacity.setText("ICF Pool");
				miICFPoolMinMaxCapacity.setActionCommand("miICFPoolMinMaxCapacity");
				miICFPoolMinMaxCapacity.addActionListener(new MenuItemListener());
				miICFPoolMinMaxCapacity.setEnabled((lpConfig.getActiveICFPartitions()>0));
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miICFPoolMinMaxCapacity;
	}
	/**
	 * Menu order follows the add order: zAAP/zIIP notice, IFL association, then z/VM
	 * considerations.
	 */
	private javax.swing.JMenu getDocumentationMenu()
	{
		if (documentationMenu == null)
		{
			try
			{
				documentationMenu = new javax.swing.JMenu();
				documentationMenu.setText("Documentation");
				documentationMenu.add(getZAAPZIIPNotice());
				documentationMenu.add(getAssociatedIFLsWithZVMMenuItem());
				documentationMenu.add(getConcerningZVMCapacityResults());				
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return documentationMenu;
	}
	private javax.swing.JMenuItem getZAAPZIIPNotice()
	{
		if (miZAAPZIIP == null)
		{			
			try
			{
				miZAAPZIIP = new javax.swing.JMenuItem();
				miZAAPZIIP.setText("Associating zAAP/zIIP LCPs with a z/OS Partition");
				miZAAPZIIP.setActionCommand("miZAAPZIIP");
				miZAAPZIIP.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miZAAPZIIP;
	}
	private javax.swing.JMenuItem getAssociatedIFLsWithZVMMenuItem()
	{
		if (miAssociatedIFLsWithZVM == null)
		{			
			try
			{
				miAssociatedIFLsWithZVM = new javax.swing.JMenuItem();
				miAssociatedIFLsWithZVM.setText("Associating IFL LCPs with a z/VM Partition");
				// disabled once the study holds the IFL/z/VM association
				miAssociatedIFLsWithZVM.setEnabled(!study.objectAlreadyExists("associatedIFLsWithZVM"));
				miAssociatedIFLsWithZVM.setActionCommand("miAssociatedIFLsWithZVM");
				miAssociatedIFLsWithZVM.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miAssociatedIFLsWithZVM;
	}
	private javax.swing.JMenuItem getConcerningZVMCapacityResults()
	{
		if (miConcerningZVMCapacityResults == null)
		{			
			try
			{
				miConcerningZVMCapacityResults = new javax.swing.JMenuItem();
				miConcerningZVMCapacityResults.setText("z/VM Workload Considerations");
				// disabled once the study holds the IFL/z/VM association
				miConcerningZVMCapacityResults.setEnabled(!study.objectAlreadyExists("associatedIFLsWithZVM"));
				miConcerningZVMCapacityResults.setActionCommand("miConcerningZVMCapacityResults");
				miConcerningZVMCapacityResults.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return miConcerningZVMCapacityResults;
	}
	/**
	 * Builds the header shown above the report, one label per grid row in column 0. Which rows
	 * appear depends on the CPS data, the configuration mode and the host flags.
	 */
	private javax.swing.JPanel getTitlePanel() 
	{
		if (titlePanel == null) 
		{
			try 
			{	
				CPSData cpsData = study.getCPSData();
				
				titlePanel = new JPanel();
				
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				
				// This one constraints object is reused for every row. Anchor, gridwidth and fill
				// carry over to later adds unless reset, while insets are replaced row by row.
				GridBagConstraints constraints = new GridBagConstraints();	
				
				int gridy = 0;
				
				// Rows are stacked by a running gridy, so each optional row pushes all later rows
				// down. With no confidential row and advanced mode off, title 1 lands on row 0,
				// the LSPR version on row 1 and the study ID on row 2.
				if (cpsData.isIBMConfidential())
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(4, 4, 5, 4);
					// The field is assigned before these recursive getTitlePanel() calls, so each
					// one returns the panel being built. Moving the assignment below them would
					// recurse without end.
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}
	
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(gettxtLSPRVersion(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(getStudyID(), constraints);
				gridy++;
				
				// The configuration name row, with its icon, is shown only in advanced mode.
				// gridwidth is set to 1 here and stays 1 for the rows after it.
				if (lpConfigurations.advancedMode()) 
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.gridwidth = 1;
					constraints.insets = new Insets(4, 4, 0, 4);
					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(txtConfigurationName, constraints);
					gridy++;
				}
				
				// The description row appears only for a non-empty description. Its text is
				// prefixed with "Description: ".
				if (!lpConfig.configurationDescription().equals(""))
				{
					StringBuffer str = new StringBuffer();

					str.append("Description: ");

					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 0, 4);
					str.append(lpConfig.configurationDescription());
					
					JLabel jl = new JLabel(str.toString());
					
					getTitlePanel().add(jl, constraints);
					gridy++;
				}
					
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle3(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle4(), constraints);
				gridy++;
				
				// The non-standard zAAP/zIIP notice text comes from PCRDefaults and is shown only
				// for a non-standard host configuration.
				if (lpHost.nonStandardConfiguration())
				{

					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					
					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints);
					gridy++;
				}
				
				// This title row is present only when the host is in the power-savings view.
				if (lpHost.powerSavingsView())
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtPowerSavingTitle(), constraints);
					gridy++;
				}
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 4);
				getTitlePanel().add(gettxtTitle5(), constraints);
				gridy++;
				
				// This is the last row, so gridy is not advanced after it. rd must be set before
				// the panel is first built, because its hiperDispatch flag is read here.
				if ((rd.hiperDispatchON()) || (lpHost.hiperDispatchOn()))
				{
					constraints.gridx = 0; constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(gettxtTitle6(), constraints);
				}
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	/**
	 * Stacks the partition-view choice above the show/hide check boxes in one left-anchored
	 * column.
	 */
	private javax.swing.JPanel getTableControlsPanel() 
	{
		if (tableControlsPanel == null) 
		{
			try 
			{			
				tableControlsPanel = new javax.swing.JPanel();
				tableControlsPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();	
				constraints.anchor = GridBagConstraints.WEST;
				
				tableControlsPanel.setBackground(Color.white);
				
				int gridy = 0;

				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 4, 0, 0);
				getTableControlsPanel().add(getDisplayPartitionViewPanel(), constraints);
				gridy++;

				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 4, 0, 0);
				getTableControlsPanel().add(getCheckBoxPanel(), constraints);
			
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return tableControlsPanel;
	}
	/**
	 * Wraps the controls panel in a black titled border that uses titleFont. The inner empty
	 * border adds no spacing.
	 */
	private javax.swing.JPanel getTableViewPanel() 
	{
		if (tableViewPanel == null) 
		{
			try 
			{
				Border blackLine;
				blackLine = BorderFactory.createLineBorder(Color.black);
				
				tableViewPanel = new javax.swing.JPanel();
				tableViewPanel.setLayout(new BorderLayout());
				tableViewPanel.setBackground(backgroundColor);
				tableViewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Table View Controls",TitledBorder.LEFT, TitledBorder.TOP, titleFont), BorderFactory.createEmptyBorder(0,0,0,0)));
				getTableViewPanel().add(getTableControlsPanel(), BorderLayout.CENTER);
								
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return tableViewPanel;
	}	
	/**
	 * Grid: row 0 holds the headers "Show", "GP Pool" and "Specialty Pools". Row 1 holds All,
	 * Traditional, zAAP and zIIP. Row 2 holds Hide, IFL and ICF.
	 */
	private javax.swing.JPanel getCheckBoxPanel() 
	{
		if (cbPanel == null) 
		{
			// The border is a one-pixel line on the top edge only, separating the check boxes from
			// the partition-view choice above them.
			MatteBorder blackMatteLine;
			blackMatteLine = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black);
			try 
			{
				cbPanel = new javax.swing.JPanel();
				cbPanel.setLayout(new GridBagLayout());
				cbPanel.setBorder(blackMatteLine);
				GridBagConstraints constraints = new GridBagConstraints();	
				constraints.anchor = GridBagConstraints.WEST;
				
				cbPanel.setBackground(Color.white);
				
				int gridy = 0;
				
				constraints.gridx = 0; constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 1, 0, 4);
				getCheckBoxPanel().add(new javax.swing.JLabel("Show"), constraints);
				
				constraints.gridx = 0; constraints.gridy = 1;
				// HORIZONTAL fill set here stays in force for every later add in this panel, the
				// header labels included.
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 0, 4);
				getCheckBoxPanel().add(getrbAll(), constraints);
				
				constraints.gridx = 0; constraints.gridy = 2;
				constraints.insets = new Insets(0, 4, 0, 4);
				getCheckBoxPanel().add(getrbHide(), constraints);
				
				constraints.gridx = 1; constraints.gridy = gridy;
				constraints.insets = new Insets(1, 4, 0, 4);
				getCheckBoxPanel().add(new javax.swing.JLabel("GP Pool"), constraints);
				
				constraints.gridx = 2; constraints.gridy = gridy;
				constraints.insets = new Insets(1, 16, 0, 4);
				getCheckBoxPanel().add(new javax.swing.JLabel("Specialty Pools"), constraints);
				
				gridy++;
				
				constraints.gridx = 1; constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 0, 4);
				getCheckBoxPanel().add(getcbShowTraditional(), constraints);
				
				gridy++;
				
				// gridy is reset to 1 so the zAAP and zIIP boxes share row 1 with All and the GP
				// box. The specialty pools then fill columns 2 and 3 over rows 1 and 2.
				gridy = 1;
				
				constraints.gridx = 2; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 16, 0, 4);
				getCheckBoxPanel().add(getcbShowZAAP(), constraints);
				
				constraints.gridx = 3; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 8, 0, 8);
				getCheckBoxPanel().add(getcbShowZIIP(), constraints);
				
				gridy++;
				
				constraints.gridx = 2; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 16, 4, 4);
				getCheckBoxPanel().add(getcbShowIFL(), constraints);
				
				constraints.gridx = 3; constraints.gridy = gridy;
				constraints.insets = new Insets(4, 8, 4, 8);
				getCheckBoxPanel().add(getcbShowICF(), constraints);								
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return cbPanel;
	}	
	/**
	 * Offers two radio choices for how associated zAAP/zIIP/IFL/ICF partitions are displayed: by
	 * associated GP or by pool.
	 */
	private javax.swing.JPanel getDisplayPartitionViewPanel() 
	{
		if (displayPartitionViewPanel == null) 
		{
			try 
			{			
				displayPartitionViewPanel = new javax.swing.JPanel();
				displayPartitionViewPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();	
				constraints.anchor = GridBagConstraints.WEST;
				
				displayPartitionViewPanel.setBackground(Color.white);
				
				constraints.gridx = 0; constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				// The heading spans both columns. gridwidth then drops to 1 so the two radio
				// buttons sit side by side beneath it in columns 0 and 1.
				constraints.gridwidth = 2;
				constraints.insets = new Insets(1, 4, 0, 4);
				getDisplayPartitionViewPanel().add(new javax.swing.JLabel("Display zAAP/zIIP/IFL/ICF Associated Partitions"), constraints);
				
				constraints.gridy = 1;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisplayPartitionViewPanel().add(getrbByAssociatedGP(), constraints);
				
				constraints.gridx = 1;			
				constraints.insets = new Insets(4, 4, 0, 4);
				getDisplayPartitionViewPanel().add(getrbByPool(), constraints);			
				
			} catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return displayPartitionViewPanel;
	}
}
