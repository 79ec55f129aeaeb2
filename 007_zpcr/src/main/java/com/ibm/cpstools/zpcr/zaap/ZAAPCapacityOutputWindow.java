/*
 * Displays the estimator's results in a frame. It shows three tables for the current
 * configuration, the planned configuration and a comparison of the two, with title lines above
 * them and close, graph, HTML and help buttons around them. The constructor registers this window
 * as a listener on the study's processors and on the calculator, then builds and shows the frame.
 * Each component is built on first request by a getter that caches it in a field, and the content
 * pane assembles them top, middle, bottom. On a calculator recalculation event, propertyChange
 * repaints the tables, rebuilds every title text and re-enables this window and the input window;
 * a new reference base only asks the calculator to recalculate.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.html.HTMLZAAPEstimator;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A frame that also acts as a PropertyChangeListener, so that the processors and calculator it
 * registers with in the constructor can push change events to it.
 */
class ZAAPCapacityOutputWindow extends zPCRFrame implements PropertyChangeListener {
	  private JPanel toolBarPanel;
	  private JToolBar toolBar;
 	  private JPanel jFrameContentPane;
 	  private JPanel titlePanel;
 	  private JPanel topPanel;
 	  private JPanel middlePanel;
 	  private JPanel currentConfigurationPanel;
 	  private JPanel plannedConfigurationPanel;
	  private JPanel comparisonPanel;
 	  private JPanel bottomPanel;
 	  private JPanel graphButtonPanel;
 	  private JPanel buttonPanel;
 	  private JPanel disclaimerPanel;
 	  private JScrollPane currentConfigurationJScrollPane;
 	  private JScrollPane plannedConfigurationJScrollPane;
 	  private JScrollPane comparisonJScrollPane;
 	  private JTable currentConfiguration;
 	  private JTable plannedConfiguration;
 	  private JTable compareConfiguration;
 	  private JLabel txtTitle2;
 	  private JLabel txtTitle3;
 	  private JLabel txtStudyID;
 	  private JLabel txtConfidential;
 	  private JLabel txtSMTMessage;
 	  private JButton pbClose;
 	  private JButton pbCapacityGraph;
 	  private JButton pbUtilizationGraph;
 	  private JButton helpButton;
 	  private JButton htmlButton;
 	  private TitledBorder currentConfigurationTitleBorder;
 	  private TitledBorder plannedConfigurationTitleBorder;
	  /**
	   * Reference processor detail fetched once in the constructor; updateTitles reads the
	   * capacity basis from this instance rather than looking it up again.
	   */
	  private ReferenceProcessorDetail rd;
	  /**
	   * Input window this report belongs to: it places this frame beside itself and is disabled
	   * while a graph window is open.
	   */
	  private ZAAPCapacityInputWindow iwindow;
	  private ZAAPCalculatorConfiguration configuration;
	  private ZAAPCalculator zaapCalculator;
      /**
       * Table models for the three result tables, each built from the shared configuration and
       * calculator and given a back reference to its JTable.
       */
      private ZAAPCapacityCurrentConfigurationTableModel currentConfigurationResults;
      private ZAAPCapacityPlannedConfigurationTableModel plannedConfigurationResults;
      private ZAAPCapacityComparisonTableModel compareConfigurationResults;
	  /**
	   * Bold 12-point font derived in getCurrentConfigurationPanel and reused for the planned
	   * panel and graph panel borders, so that panel must be built first.
	   */
	  private Font titleFont;
      private Image icon;

		
	static final String copyright() {
		return ("\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n");
	}
	  /**
	   * Window icon looked up through the system class loader; getSystemResource returns null if
	   * the image is not on the class path.
	   */
	  private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

      /**
       * Static header attributes, replaced by each table getter just before it builds its header,
       * so each TableColumnHeader gets the instance current at that moment and all windows share
       * the latest one.
       */
      private static TableColumnHeaderAttributes tca;
      /**
       * Six header background colours, all the same light blue, shared by the header attributes of
       * all three tables.
       */
      private static final Color backgrounds[] = {
          PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
          PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground };


/**
 * Wiring must be complete before initialize runs: setTitleBar reads the calculator, the panels
 * read the configuration and reference detail, and centerWindow reads the input window's location.
 */
public ZAAPCapacityOutputWindow(Study study, ZAAPCalculatorConfiguration configuration, ZAAPCalculator calculator, ZAAPCapacityInputWindow iw) {
     super(study);
	 this.configuration = configuration;
	 Processors processors = study.getProcessors();
	 rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
	 zaapCalculator = calculator;
	 // Registers on both sources so a new reference base and a finished recalculation each reach
	 // propertyChange; the window-closed handler removes both registrations.
	 processors.addPropertyChangeListener(this);
	 zaapCalculator.addPropertyChangeListener(this);
     // Gives the configuration a back reference to this window.
     configuration.setResultsWindow(this);
	 iwindow = iw;
	 // Builds, sizes, places and shows the frame from inside the constructor, so the window is
	 // visible by the time the constructor returns.
	 initialize();
}
  
/**
 * Lazily builds the root panel: top holds the toolbar and titles, centre holds the three tables,
 * south holds buttons and disclaimer. The middle panel must be built before the bottom panel
 * because the middle one creates titleFont, which the graph panel's border uses.
 */
private JPanel getJFrameContentPane() {
  if (jFrameContentPane == null) {
    try {
       jFrameContentPane = new JPanel();
       jFrameContentPane.setLayout(new BorderLayout());
       // The field is assigned before these calls, so getJFrameContentPane returns the panel under
       // construction instead of building a second one.
       getJFrameContentPane().add(getTopPanel(), BorderLayout.NORTH);
       getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
       getJFrameContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
    } catch (Throwable exception) {
       handleException(exception);
    }
  }
  return jFrameContentPane;
}

private JPanel getTopPanel() {
   if (topPanel == null) {
        try {
           topPanel = new JPanel();
           topPanel.setLayout(new BorderLayout());
           getTopPanel().add(getToolBarPanel(), BorderLayout.NORTH);
           getTopPanel().add(getTitlePanel(), BorderLayout.CENTER);
        } catch (Throwable exception) {
           handleException(exception);
        }
      }
      return topPanel;
}

/**
 * Stacks the title lines in one GridBagLayout column, each row's gridy taken from a counter. When
 * the confidentiality label is shown every later row moves down by one; the constraints object is
 * reused, so fields set for one row, such as fill, carry over to the next.
 */
private JPanel getTitlePanel() {
   if (titlePanel == null) {
       try {
 	      Study study;
  	      CPSData cpsData;
  	      zPCRWindowManager windowManager;
  	      TableViews tableViews;
  	      int gridy = 0;

  	     study = this.study;
  	     cpsData = study.getCPSData();
  	     windowManager = zPCRWindowManager.getSingleton();
  	     tableViews = windowManager.tableViews();
          titlePanel = new JPanel();
          titlePanel.setLayout(new GridBagLayout());
          getTitlePanel().setBackground(PCRDefaults.backgroundColor);
          GridBagConstraints constraints = new GridBagConstraints();
          // The confidentiality label is added only when the study's CPS data flags it, and then
          // always as the first row.
          if (cpsData.isIBMConfidential()) {
              constraints.gridx = 0;
              constraints.gridy = gridy;
              constraints.fill = GridBagConstraints.CENTER;
              constraints.insets = new Insets(0,4,2,4);
              getTitlePanel().add(getConfidential(), constraints);
              ++gridy;
            }
          constraints.gridx = 0;
          constraints.gridy = gridy;
          constraints.anchor = GridBagConstraints.CENTER;
          constraints.insets = new Insets(0,4,0,4);
          getTitlePanel().add(new JLabel("<html><font color=black size=+1>"+"<b>zAAP Capacity Estimator Report</b></font></html>"),constraints);
          ++gridy;
          constraints.gridx = 0;
          constraints.gridy = gridy;
          constraints.anchor = GridBagConstraints.CENTER;
          constraints.insets = new Insets(4,4,4,4);
          // Third row: the version name that the window manager's table views report for the
          // current view.
          getTitlePanel().add(new JLabel(tableViews.getLSPRVersionNameForLSPRView()), constraints);
	      ++gridy;
          constraints.gridx = 0;
          constraints.gridy = gridy;
          constraints.anchor = GridBagConstraints.CENTER;
          constraints.insets = new Insets(0,4,0,4);
          getTitlePanel().add(getStudyIDTitle(),constraints);
	      ++gridy;
          constraints.insets = new Insets(0,4,0,4);
	      constraints.gridx = 0;
	      constraints.gridy = gridy;
	      constraints.anchor = GridBagConstraints.CENTER;
 	      getTitlePanel().add(gettxtTitle2(),constraints);
	      ++gridy;
	      constraints.gridx = 0;
	      constraints.gridy = gridy;
	      constraints.anchor = GridBagConstraints.CENTER;
	      constraints.insets = new Insets(0,4,4,4);
	      getTitlePanel().add(gettxtTitle3(),constraints);
        } catch (Throwable exception) {
          handleException(exception);
        }
      }
      return titlePanel;
}

/**
 * Builds the current configuration border title; on failure the exception is traced and whatever
 * text was appended so far is returned. Example: 1 GP gives "... with 1 GP CP (x) " with a
 * trailing space.
 */
private String gettxtCurrentProcessorConfiguration() {
	StringBuffer str = new StringBuffer();
	try {
	   str.append("Current Configuration: ");
       str.append(configuration.currentProcessorFamily() + ", ");
       str.append(configuration.currentProcessor(true));
       str.append(" with ");
       str.append(configuration.currentGPCPs());
       // Plural only above one, so a count of 0 or 1 reads "GP CP" and 2 reads "GP CPs".
       str.append(configuration.currentGPCPs() > 1 ? " GP CPs" : " GP CP");
       str.append(" (" + configuration.currentProcessor(false) + ") ");
	 } catch (Throwable exception) {
	      handleException(exception);
	 }
	 return str.toString();
}

/**
 * Builds the planned configuration border title, ending with the count of the extra processor type
 * named by getzIIPText. This one has no try block, so an exception propagates to the caller.
 */
private String gettxtPlannedProcessorConfiguration() {
	StringBuffer str = new StringBuffer();
	str.append("Planned Configuration: " + configuration.newProcessorFamily() + ", ");
	str.append(configuration.newProcessor(true));
	str.append(" with ");
	str.append(configuration.plannedGPCPs());
	str.append(configuration.plannedGPCPs() > 1 ? " GP CPs" : " GP CP");
	str.append(" (" + configuration.newProcessor(false)+ ")");
	str.append(" and ");
    str.append(configuration.zAAPLCPs()+" ");
    // A count of 2 appends the text plus "s", 1 appends it as is, and 0 or less appends " No "
    // plus the text plus "s", giving "0  No ...s" with two spaces after the number.
    str.append(configuration.zAAPLCPs() > 1 ? configuration.getzIIPText() + "s" :
               configuration.zAAPLCPs() ==1 ? configuration.getzIIPText() : " No "+configuration.getzIIPText()+"s");
	return str.toString();
}
private JLabel gettxtTitle2() {
  if (txtTitle2 == null) {
      StringBuffer str = new StringBuffer();
      Processors processors = study.getProcessors();
      // Fetches the reference detail again here; this local shadows the field of the same name.
      ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      String scalingMetric = rd.getScalingMetric();

	  try {
	      txtTitle2 = new JLabel();
	      str.append("<html><font size=-1 color=red>");
	      str.append("Capacity basis: ");
	      str.append(rd.processorName());
	      str.append(" @ ");
	      str.append(rd.scalingFactorText());
          // A scaling metric that starts with "{IT" is left out, any other is appended after two
          // spaces; substring(0, 3) needs the metric to have at least three characters.
          if (!(scalingMetric.substring(0, 3)).equals("{IT"))
            str.append("  " + scalingMetric);
          str.append(" for a shared single-partition configuration");
	      str.append("</font></html>");
	      txtTitle2.setText(str.toString());
          txtTitle2.setBackground(PCRDefaults.backgroundColor);
      } catch (Throwable exception) {
          handleException(exception);
         }
     }
     return txtTitle2;
}
private JLabel gettxtTitle3() {
  if (txtTitle3 == null) {
      StringBuffer str = new StringBuffer();
	  try {
	      txtTitle3 = new JLabel();
	      str.append("<html><font size=-1 color=red>");
	      str.append("Workload used to establish capacity relationships: ");
          str.append(configuration.getCapacityRelationshipWorkload());
	      str.append("</font></html>");
	      txtTitle3.setText(str.toString());
          txtTitle3.setBackground(PCRDefaults.backgroundColor);
      } catch (Throwable exception) {
          handleException(exception);
         }
     }
     return txtTitle3;
  }

/**
 * Builds the study and application identifier line. With a valid study ID "S1" and application ID
 * "A1" it reads "Study ID: S1 - Application ID: A1"; if both are missing it is an empty HTML
 * label.
 */
private JLabel getStudyIDTitle() {
    if (txtStudyID == null) {
        try {
      	    StringBuffer str = new StringBuffer();

            txtStudyID = new JLabel();

	        str.append("<html><font size=-1>");

	        if (study.isStudyIDValid()) {
	           str.append("Study ID: ");
	           str.append(study.studyID());
	        }

	        // The separator is added only when both parts will appear, so a single part never gets
	        // a stray dash.
	        if (study.isStudyIDValid() && !configuration.applicationID().equals("")) {
	           str.append(" - ");
        	}

	     if (!configuration.applicationID().equals("")) {
    	    str.append("Application ID: ");
            str.append(configuration.applicationID());
         }

         str.append("</font></html>");
         txtStudyID.setText(str.toString());
         txtStudyID.setForeground(PCRDefaults.brown);

         } catch (Throwable exception) {
            handleException(exception);
         }
      }
  	  return txtStudyID;
 }

/**
 * Stacks the current, planned and comparison panels north, centre and south; the current panel is
 * built first, which sets titleFont for the planned panel.
 */
private JPanel getMiddlePanel() {
  if (middlePanel == null) {
    try {
        middlePanel = new JPanel();
        middlePanel.setLayout(new BorderLayout());
        middlePanel.setBackground(PCRDefaults.backgroundColor);
        middlePanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
        middlePanel.add(getCurrentConfigurationPanel(), BorderLayout.NORTH);
        middlePanel.add(getPlannedConfigurationPanel(), BorderLayout.CENTER);
    	middlePanel.add(getComparisonPanel(), BorderLayout.SOUTH);
    } catch (Throwable exception) {
            handleException(exception);
        }
    }
    return middlePanel;
}

/**
 * Wraps the current configuration table in a titled line border whose title comes from the
 * configuration; updateTitles later resets that title through currentConfigurationTitleBorder.
 */
private JPanel getCurrentConfigurationPanel() {
	if (currentConfigurationPanel == null) {
	  try {
	      Border blackLine = BorderFactory.createLineBorder(Color.black);

          currentConfigurationPanel = new JPanel();
          // titleFont is created here and nowhere else, so any panel using it must be built after
          // this one.
          titleFont = currentConfigurationPanel.getFont().deriveFont(Font.BOLD, 12);
          currentConfigurationPanel.setLayout(new BorderLayout());
          currentConfigurationPanel.setBackground(PCRDefaults.backgroundColor);
          currentConfigurationTitleBorder = BorderFactory.createTitledBorder(blackLine, gettxtCurrentProcessorConfiguration(), TitledBorder.LEFT, TitledBorder.ABOVE_TOP,titleFont);
          // The empty inner border adds 5 pixels of space below the table inside the titled frame.
          currentConfigurationPanel.setBorder(BorderFactory.createCompoundBorder(currentConfigurationTitleBorder, BorderFactory.createEmptyBorder(0,0,5,0)));
          getCurrentConfigurationPanel().add(getCurrentConfigurationJScrollPane(), BorderLayout.CENTER);
      } catch (Throwable exception) {
            handleException(exception);
      }
	}
	return currentConfigurationPanel;
}

/**
 * Same layout as the current panel, plus the SMT message label under the table; the border is kept
 * in a field so updateBorder can change its title later.
 */
private JPanel getPlannedConfigurationPanel() {
    if (plannedConfigurationPanel == null) {
        try {
	          Border blackLine = BorderFactory.createLineBorder(Color.black);
	          // Reads titleFont, which is set only once getCurrentConfigurationPanel has run.
	          plannedConfigurationTitleBorder = BorderFactory.createTitledBorder(blackLine, gettxtPlannedProcessorConfiguration(), TitledBorder.LEFT, TitledBorder.ABOVE_TOP,titleFont);
	          plannedConfigurationPanel = new JPanel();
	          plannedConfigurationPanel.setLayout(new BorderLayout());
	          plannedConfigurationPanel.setBackground(PCRDefaults.backgroundColor);
	          plannedConfigurationPanel.setBorder(BorderFactory.createCompoundBorder(plannedConfigurationTitleBorder, BorderFactory.createEmptyBorder(0,0,0,0)));
	          plannedConfigurationPanel.add(getPlannedConfigurationJScrollPane(), BorderLayout.CENTER);
	          plannedConfigurationPanel.add(getSMTMessage(), BorderLayout.SOUTH);
        } catch (Throwable exception) {
            handleException(exception);
         }
    }
    return plannedConfigurationPanel;
}

/**
 * A GridBagLayout with default constraints keeps the comparison scroll pane at its preferred size,
 * centred, instead of stretching it to the panel width.
 */
private JPanel getComparisonPanel() {
    if (comparisonPanel == null) {
        try {
             comparisonPanel = new JPanel();
             comparisonPanel.setLayout(new GridBagLayout());
             comparisonPanel.setBackground(PCRDefaults.backgroundColor);
             comparisonPanel.add(getComparisonJScrollPane());
         } catch (Throwable exception) {
             handleException(exception);
         }
    }
    return comparisonPanel;
}

/**
 * setTitle only changes the border text; updateTitles repaints and revalidates the planned panel
 * after calling this.
 */
private void updateBorder() {
	plannedConfigurationTitleBorder.setTitle(gettxtPlannedProcessorConfiguration());
}

/**
 * Built once with centred empty text and filled at once from the configuration; later refreshes go
 * through updateSMTMessage.
 */
private JLabel getSMTMessage() {
    if (txtSMTMessage == null) {
    	txtSMTMessage = new JLabel("", SwingConstants.CENTER);
        updateSMTMessage();
     }
     return txtSMTMessage;
}

/**
 * The configuration supplies the text already wrapped in HTML, and this replaces the label's text
 * in place.
 */
private void updateSMTMessage() {
    txtSMTMessage.setText(configuration.getSMTMessageWithHTML());
}

/**
 * Two-row grid: the close button on the left (weight 0.65) and the graph buttons on the right
 * (0.35), with the disclaimer across the full width below.
 */
private JPanel getBottomPanel() {
  if (bottomPanel == null) {
    try {
      bottomPanel = new JPanel();
      bottomPanel.setLayout(new GridBagLayout());
      bottomPanel.setBackground(PCRDefaults.backgroundColor);
      bottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx = 0.65;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0,4,1,4);
      getBottomPanel().add(getButtonPanel(), constraints);
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.weightx = 0.35;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(4,4,4,4);
      getBottomPanel().add(getGraphButtonPanel(), constraints);
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      // The shared constraints still carry weightx 0.35 from the graph panel, and gridwidth 3 lets
      // the disclaimer span both columns above it.
      constraints.gridwidth = 3;
      constraints.insets = new Insets(4,4,4,4);
      getBottomPanel().add(getDisclaimerPanel(), constraints);
    } catch (Throwable exception) {
        handleException(exception);
      }
    }
    return bottomPanel;
}


/**
 * Fixes the minimum and preferred size at 580 by 115, so larger tables scroll instead of growing
 * the frame.
 */
private JScrollPane getCurrentConfigurationJScrollPane() {
   if (currentConfigurationJScrollPane == null) {
      try {
         currentConfigurationJScrollPane = new JScrollPane();
         currentConfigurationJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         currentConfigurationJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         currentConfigurationJScrollPane.setPreferredSize(new Dimension(580, 115));
         currentConfigurationJScrollPane.setMinimumSize(new Dimension(580, 115));
         getCurrentConfigurationJScrollPane().setViewportView(getCurrentConfiguration());
        } catch (Throwable exception) {
           handleException(exception);
         }
      }
     return currentConfigurationJScrollPane;
}
    
private JScrollPane getPlannedConfigurationJScrollPane() {
   if (plannedConfigurationJScrollPane == null) {
      try {
    	  plannedConfigurationJScrollPane = new JScrollPane();
    	  plannedConfigurationJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    	  plannedConfigurationJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    	  // The planned pane is pinned at 580 by 142 on all three sizes, which leaves room for the
    	  // SMT message below it.
    	  plannedConfigurationJScrollPane.setPreferredSize(new Dimension(580, 142));
    	  plannedConfigurationJScrollPane.setMinimumSize(new Dimension(580, 142));
    	  plannedConfigurationJScrollPane.setMaximumSize(new Dimension(580, 142));

    	  getPlannedConfigurationJScrollPane().setViewportView(getPlannedConfiguration());
        } catch (Throwable exception) {
            handleException(exception);
         }
      }
     return plannedConfigurationJScrollPane;
}

private JScrollPane getComparisonJScrollPane() {
    if (comparisonJScrollPane == null) {
        try {
            comparisonJScrollPane = new JScrollPane();
            comparisonJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            comparisonJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // No size is set here; the pane follows the preferred viewport size that
            // getCompareConfiguration sets, capped at 400 pixels wide.
            comparisonJScrollPane.setViewportView(getCompareConfiguration());
        } catch (Throwable exception) {
            handleException(exception);
         }
     }
    return comparisonJScrollPane;
}

/**
 * Groups the two graph buttons in a titled box, with a 10-pixel rigid gap between them.
 */
private JPanel getGraphButtonPanel() {
    if (graphButtonPanel == null) {
        try {
            Border blackLine = BorderFactory.createLineBorder(Color.black);
            graphButtonPanel = new JPanel();
            // BoxLayout needs its target panel at construction; the recursive getter returns the
            // field just assigned.
            graphButtonPanel.setLayout(new BoxLayout(getGraphButtonPanel(), BoxLayout.X_AXIS));            
            graphButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Graphs",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP,titleFont), BorderFactory.createEmptyBorder(5,3,5,3)));
            getGraphButtonPanel().add(getpbCapacityGraph(), getpbCapacityGraph().getName());
            getGraphButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
            getGraphButtonPanel().add(getpbUtilizationGraph(), getpbUtilizationGraph().getName());
            getGraphButtonPanel().setBackground(PCRDefaults.backgroundColor);
        } catch (Throwable exception) {
        	handleException(exception);
         }
    }
    return graphButtonPanel;
}

/**
 * Icon-only toolbar button whose icon is loaded from the class path root; pressing it sends
 * "SaveHTML" to a ButtonListener, which starts HTML output of this report.
 */
private JButton getHTMLButton() {
    if (htmlButton == null) {
        try {
            htmlButton = new JButton();
            htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
            htmlButton.setText("");
            htmlButton.setBackground(PCRDefaults.backgroundColor);
            htmlButton.setMargin(new Insets(0,0,0,0));
            htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
            htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            htmlButton.setActionCommand("SaveHTML");
            htmlButton.addActionListener(new ButtonListener());
            htmlButton.setToolTipText("Output data to HTML file");
           } catch (Throwable exception) {
           handleException(exception);
         }
    }
    return htmlButton;
}

private JPanel getDisclaimerPanel() {
    if (disclaimerPanel == null) {
        try {
            disclaimerPanel = new JPanel();
            disclaimerPanel.setLayout(new GridBagLayout());
            disclaimerPanel.setBackground(PCRDefaults.backgroundColor);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0,0,0,0);
            // Shows the legal disclaimers when the study asks for them, otherwise the capacity
            // comparison notice; both come from Messages with a false argument.
            getDisclaimerPanel().add(study.displayLegalDisclaimers()?Messages.legalDisclaimersLPAR(false):Messages.capacityComparisonLPARNotice(false), constraints);
        } catch (Throwable exception) {
            handleException(exception);
        }
    }
    return disclaimerPanel;
}


private JPanel getButtonPanel() {
  if (buttonPanel == null) {
    try {
    	buttonPanel = new JPanel();
    	// Same recursive-getter pattern as the graph panel: the field is set before BoxLayout asks
    	// for it.
    	buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS)); 
      	buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
      	getButtonPanel().add(getpbClose(), getpbClose().getName());
      	getButtonPanel().setBackground(PCRDefaults.backgroundColor);
    } catch (Throwable exception) {
        handleException(exception);
       }
   }
   return buttonPanel;
}
  
/**
 * Close button: its ButtonListener removes this window as a study listener and disposes it, after
 * which the window-closed handler drops the other listeners.
 */
private JButton getpbClose() {
   if (pbClose == null) {
      try {
         pbClose = new JButton();
         pbClose.setText("Close");
         pbClose.setActionCommand("pbClose");
         pbClose.setMnemonic('r');
         pbClose.addActionListener(new ButtonListener());
      } catch (Throwable exception) {
      	  handleException(exception);
        }
     }
     return pbClose;
}

private JButton getpbCapacityGraph() {
    if (pbCapacityGraph == null) {
        try {
           pbCapacityGraph = new JButton();
           pbCapacityGraph.setText("Capacity vs MSU Rating");
           pbCapacityGraph.setActionCommand("pbCapacityGraph");
           pbCapacityGraph.setMnemonic('r');
           pbCapacityGraph.addActionListener(new ButtonListener());
  
        } catch (Throwable exception) {
      	   handleException(exception);
        }
    }
    return pbCapacityGraph;
}

/**
 * Opens the utilization graph, but ButtonListener first checks that neither maximum utilization is
 * above 1.
 */
private JButton getpbUtilizationGraph() {
  if (pbUtilizationGraph == null) {
        try {
          pbUtilizationGraph = new JButton();
          pbUtilizationGraph.setName("pbUtilizationGraph");
          pbUtilizationGraph.setText("Utilization");
          pbUtilizationGraph.setActionCommand("pbUtilizationGraph");
          pbUtilizationGraph.setMnemonic('r');
          pbUtilizationGraph.addActionListener(new ButtonListener());
           
        } catch (Throwable exception) {
        	handleException(exception);
         }
      }
      return pbUtilizationGraph;
 }

/**
 * Builds the current configuration table with a grouped "Capacity" header over columns 1 and 2 and
 * fixed column widths. The header attributes and the model are recreated on every call, but only
 * the first call's model is attached to the table, because the table is built only once.
 */
private JTable getCurrentConfiguration() {
    char[] horizontal = { 'C','C','C','C', 'C' };
    char[] vertical   = { 'C','B','B','B', 'C' };

    tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
    currentConfigurationResults = new ZAAPCapacityCurrentConfigurationTableModel(configuration,zaapCalculator);

      if (currentConfiguration == null) {
      	try {
      	   currentConfiguration = new JTable(currentConfigurationResults);
      	   // Gives the model a reference to the table that displays it.
      	   currentConfigurationResults.setJTable(currentConfiguration);
      	   TableColumnModel tcm = currentConfiguration.getColumnModel();
      	   TableColumn tc;
           currentConfiguration.setIntercellSpacing(new Dimension(0,0));
           TableColumnHeader th = new TableColumnHeader(tcm, tca);
           currentConfiguration.setTableHeader(th);
           JTableHeader header;
           String quotedTitle;
           HeaderDetail cCapacity;

           quotedTitle = "<html><b>Capacity</b></html>";

           cCapacity = new HeaderDetail(quotedTitle, PCRDefaults.lightBlueBackground );
           // Columns 1 and 2 are fetched here, before the loop, so the model must supply at least
           // three columns.
           cCapacity.add(tcm.getColumn(1));
           cCapacity.add(tcm.getColumn(2));

           header = currentConfiguration.getTableHeader();
           ((TableColumnHeader)header).addColumnHeader(cCapacity);

           int count = currentConfiguration.getColumnCount();

           // Columns 0 to 2 are fixed at 150, 65 and 65 pixels, column 3 may range from 40 to 65
           // (preferred 55), and any later column starts at 250 with no maximum.
           for (int i=0; i<count; i++) {
               tc = tcm.getColumn(i);

               if (i==0) {
                   tc.setMinWidth(150);
                   tc.setMaxWidth(150);
                   tc.setPreferredWidth(150);
                   tc.setCellRenderer(new TextCellRenderer(false));
               } else
                 if (i==1) {
                     tc.setMinWidth(65);
                     tc.setMaxWidth(65);
                     tc.setPreferredWidth(65);
                     tc.setCellRenderer(new TextCellRenderer(false));
                 } else
                   if (i==2) {
                     tc.setMinWidth(65);
                     tc.setMaxWidth(65);
                     tc.setPreferredWidth(65);
                     tc.setCellRenderer(new TextCellRenderer(false));
                 } else
                   if (i==3) {
                     tc.setMinWidth(40);
                     tc.setMaxWidth(65);
                     tc.setPreferredWidth(55);
                     tc.setCellRenderer(new TextCellRenderer(false));
                 } else {
                		tc.setMinWidth(250);
                		tc.setPreferredWidth(250);
       		            tc.setCellRenderer(new TextCellRenderer(false));
                		}
               }
      	   // With the earlier columns fixed, resizing changes only the last column's width.
      	   currentConfiguration.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
           } catch (Throwable exception) {
        	  handleException(exception);
        }
    } 
 return this.currentConfiguration;
}

/**
 * Mirrors getCurrentConfiguration over the planned model: the same "Capacity" group over columns 1
 * and 2, the same widths and the same last-column resize. Here too the model is rebuilt on each
 * call but attached only the first time.
 */
private JTable getPlannedConfiguration() {
    char[] horizontal = { 'C','C','C','C', 'C' };
    char[] vertical   = { 'C','B','B','B', 'C' };
    tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
    plannedConfigurationResults = new ZAAPCapacityPlannedConfigurationTableModel(configuration,zaapCalculator);

    if (plannedConfiguration == null) {
        try {
           plannedConfiguration = new JTable(plannedConfigurationResults);
           plannedConfigurationResults.setJTable(plannedConfiguration);
           TableColumnModel tcm = plannedConfiguration.getColumnModel();
           TableColumn tc;
           plannedConfiguration.setIntercellSpacing(new Dimension(0,0));
           TableColumnHeader th = new TableColumnHeader(tcm, tca);
           plannedConfiguration.setTableHeader(th);
           JTableHeader header;
           String quotedTitle;
           HeaderDetail cCapacity;

           quotedTitle = "<html><b>Capacity</b></html>";

           cCapacity = new HeaderDetail(quotedTitle, PCRDefaults.lightBlueBackground );
           cCapacity.add(tcm.getColumn(1));
           cCapacity.add(tcm.getColumn(2));

           header = plannedConfiguration.getTableHeader();
           ((TableColumnHeader)header).addColumnHeader(cCapacity);

           int count = plannedConfiguration.getColumnCount();

           for (int i=0; i<count; i++) {
               tc = tcm.getColumn(i);
               if (i==0) {
                   tc.setMinWidth(150);
                   tc.setMaxWidth(150);
                   tc.setPreferredWidth(150);
                   tc.setCellRenderer(new TextCellRenderer(false));
               } else
                 if (i==1) {
                     tc.setMinWidth(65);
                     tc.setMaxWidth(65);
                     tc.setPreferredWidth(65);
                     tc.setCellRenderer(new TextCellRenderer(false));
                 } else
                   if (i==2) {
                     tc.setMinWidth(65);
                     tc.setMaxWidth(65);
                     tc.setPreferredWidth(65);
                     tc.setCellRenderer(new TextCellRenderer(false));
                 } else
                   if (i==3) {
                     tc.setMinWidth(40);
                     tc.setMaxWidth(65);
                     tc.setPreferredWidth(55);
                     tc.setCellRenderer(new TextCellRenderer(false));
                 } else {
                	 tc.setMinWidth(250);
                	 tc.setPreferredWidth(250);
	   			     tc.setCellRenderer(new TextCellRenderer(false));
           			}
              }
           plannedConfiguration.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            } catch (Throwable exception) {
        	  handleException(exception);
        }
    } 
 return this.plannedConfiguration;
}

/**
 * Builds the comparison table with a "Current" group over column 1 and a "Planned" group over
 * columns 2 and 3, so the model must supply at least four columns.
 */
private JTable getCompareConfiguration() {
	char[] horizontal = { 'C','C','C','C', 'C' };
    char[] vertical   = { 'C','B','B','B', 'C' };
    tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
    compareConfigurationResults = new ZAAPCapacityComparisonTableModel(study,configuration,zaapCalculator);
 
	if (compareConfiguration == null) {
 	   try {
 	      compareConfiguration = new JTable(compareConfigurationResults);
 	      compareConfigurationResults.setJTable(compareConfiguration);
          TableColumnModel tcm = compareConfiguration.getColumnModel();
          TableColumn tc;
          compareConfiguration.setIntercellSpacing(new Dimension(0,0));
          TableColumnHeader th = new TableColumnHeader(tcm, tca);
          compareConfiguration.setTableHeader(th);
          JTableHeader header;
          String quotedTitle;
          HeaderDetail cCurrent, cPlanned;

          quotedTitle = "<html><b>Current</b></html>";

          cCurrent = new HeaderDetail(quotedTitle, PCRDefaults.lightBlueBackground );
          cCurrent.add(tcm.getColumn(1));

          quotedTitle = "<html><b>Planned</b></html>";

          cPlanned = new HeaderDetail(quotedTitle, PCRDefaults.lightBlueBackground );
          cPlanned.add(tcm.getColumn(2));
          cPlanned.add(tcm.getColumn(3));
          
          
          header = compareConfiguration.getTableHeader();
          ((TableColumnHeader)header).addColumnHeader(cCurrent);
          ((TableColumnHeader)header).addColumnHeader(cPlanned);

          Dimension dim;
          
          int count = compareConfiguration.getColumnCount();

          // Every column gets the same non-boolean text renderer; the index branches only separate
          // the cases, and the widths are set afterwards by the auto-sizer.
          for (int i=0; i<count; i++) {
               tc = tcm.getColumn(i);
               if (i==0) {
                  tc.setCellRenderer(new TextCellRenderer(false));
               } else
                 if (i==1) {
                   tc.setCellRenderer(new TextCellRenderer(false));
                 } else
                   if (i==2) {
                     tc.setCellRenderer(new TextCellRenderer(false));
                   } else
                    if (i==3) {
                      tc.setCellRenderer(new TextCellRenderer(false));
                    }  else {
                      tc.setCellRenderer(new TextCellRenderer(false));
                      }
          }
          // Sizes each column to its content, passing 15 as the second argument, before the
          // preferred size is read below.
          JTableColumnAutoSizer.autoSizeColumns(compareConfiguration, 15);
          dim = compareConfiguration.getPreferredSize();
          // Caps the visible width at 400; for example, a table that wants 520 by 60 gets a 400 by
          // 60 viewport, and the pane scrolls horizontally as needed.
          if (dim.width > 400) {
        	  dim.width = 400;
          }
          compareConfiguration.setPreferredScrollableViewportSize(dim);
 	  } catch (Throwable exception) {
 		handleException(exception);
 	  }
   } 
 return this.compareConfiguration;
}

// Single instance of the Tool Bar panel.
private JPanel getToolBarPanel() {
	// Puts the toolbar on the left, taking most of the width, and, when the study asks for it, the
	// inherited version label on the right with an 8-pixel right inset.
	if (toolBarPanel == null) {
	   try {
 	      toolBarPanel = new JPanel();
 	      toolBarPanel.setLayout(new GridBagLayout());
 	      toolBarPanel.setBackground(PCRDefaults.backgroundColor);

          GridBagConstraints constraints = new GridBagConstraints();
          constraints.fill = GridBagConstraints.HORIZONTAL;

          int gridy = 0;

          constraints.gridx = 0;
          constraints.gridy = gridy;
          constraints.weightx = 0.90;
 	      getToolBarPanel().add(getToolBar(), constraints);

 	      // The version column is added only on request; otherwise the toolbar is the panel's only
 	      // cell.
 	      if (study.displayZPCRVersion())
            {
             constraints.gridx = 1;
             constraints.gridy = gridy;
             constraints.anchor = GridBagConstraints.EAST;
             constraints.fill = GridBagConstraints.NONE;
             constraints.insets = new Insets(0,0,0,8);
             constraints.weightx = 0.10;
 	         getToolBarPanel().add(getVersion(),constraints);
            }
	      } catch (Throwable exception) {
	         handleException(exception);
	      }
	  }
	  return toolBarPanel;
}

// Single instance of the Tool Bar.
private JToolBar getToolBar() {
	if (toolBar == null) {
	   try {
		  toolBar = new JToolBar("zPCR - Tool bar");
		  // Not floatable, so the toolbar cannot be dragged out of the window.
		  toolBar.setFloatable(false);
		  toolBar.add(getHTMLButton());
		  toolBar.add(getHelpButton());
		  toolBar.setBackground(PCRDefaults.backgroundColor);
	   } catch (Throwable exception) {
		  handleException(exception);
	   }
	}
	return toolBar;
}

/**
 * No listener is added here; enableHelpComponents binds the help topic to this button.
 */
private JButton getHelpButton() {
    if (helpButton == null) {
        try {
			helpButton = new JButton();
			helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
			helpButton.setText("");
			helpButton.setBackground(PCRDefaults.backgroundColor);
			helpButton.setMargin(new Insets(0, 0, 0, 0));
			helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			helpButton.setToolTipText("Context sensitive help");
           } catch (Throwable exception) {
        	   handleException(exception);
            }
    }
    return helpButton;

}

/**
 * Red bold label, shown first in the title panel when the CPS data flags it.
 */
private JLabel getConfidential() {
    if (txtConfidential == null) {
        StringBuffer str = new StringBuffer();
        str.append("<html><b><font color=red size=+0>");

        try {
            txtConfidential = new JLabel();
         	str.append("IBM Confidential");
         	txtConfidential.setBackground(PCRDefaults.backgroundColor);
    	    str.append("</b></font></html>");
    	    txtConfidential.setText(str.toString());

        } catch (Throwable exception) {
            handleException(exception);
          }
        }
       return txtConfidential;
}

/**
 * Rebuilds every changing title after a recalculation: the two border titles, the SMT message, the
 * capacity basis line, the workload line and the identifier line. It assumes the title panel and
 * both configuration panels have already been built, since it writes to their cached labels and
 * borders directly.
 */
protected void updateTitles() {
    StringBuffer str = new StringBuffer();
    String scalingMetric;

    // Uses the reference detail captured in the constructor, unlike gettxtTitle2, which looks it
    // up again.
    scalingMetric = rd.getScalingMetric();
    // Update Processor configuration title.
    currentConfigurationTitleBorder.setTitle(gettxtCurrentProcessorConfiguration());
    // A new title can change the border's height, so the panel is revalidated as well as
    // repainted.
    currentConfigurationPanel.repaint();
    currentConfigurationPanel.revalidate();
    // Update the planned configuration title and the SMT message
    updateBorder();
    updateSMTMessage();
    plannedConfigurationPanel.repaint();
    plannedConfigurationPanel.revalidate();

    // Update capacity basis title.
    str.setLength(0);
    str.append("<html><font size=-1 color=red>");
    str.append("Capacity basis: ");
    str.append(rd.processorName());
    str.append(" @ ");
    str.append(rd.scalingFactorText());
    // Same rule as gettxtTitle2: a metric starting with "{IT" is omitted, and one shorter than
    // three characters makes substring throw here outside any try block.
    if (!(scalingMetric.substring(0, 3)).equals("{IT"))
             str.append("  " + scalingMetric);
    str.append(" for a shared single-partition configuration");
    str.append("</font></html>");
    txtTitle2.setText(str.toString());

    // Update capacity relationship workload title.
    str.setLength(0);
    str.append("<html><font size=-1 color=red>");
    str.append("Workload used to establish capacity relationships: ");
    str.append(configuration.getCapacityRelationshipWorkload());
    str.append("</font></html>");
    txtTitle3.setText(str.toString());

    // Repeats the logic of getStudyIDTitle so the identifier line follows changes to the study or
    // application ID.
    str.setLength(0);
    str.append("<html><font size=-1>");

    if (study.isStudyIDValid()) {
       str.append("Study ID: ");
       str.append(study.studyID());
    } 

    if (study.isStudyIDValid() && !configuration.applicationID().equals("")) {
       str.append(" - ");
    }

    if (!configuration.applicationID().equals("")) {
       str.append("Application ID: ");
       str.append(configuration.applicationID());
    }
    
    str.append("</font></html>");
    txtStudyID.setText(str.toString());
}

/**
 * Handles events from the processors and the calculator by property name; any other name is
 * ignored.
 */
public void propertyChange(PropertyChangeEvent evt) {
   String state = evt.getPropertyName();

   // After a recalculation the models already hold new results, so the tables only need
   // repainting; the titles are rebuilt and both windows are enabled again.
   if (state.equals("ZAAPCalculator:recalculate")) {
        currentConfiguration.revalidate();
        currentConfiguration.repaint();
        plannedConfiguration.repaint();
        compareConfiguration.repaint();
        updateTitles();
        setEnabled(true);
        iwindow.setEnabled(true);
   } else
         if (state.equals("Processors:newSIBase")) {
             // A new reference base only triggers a recalculation; the tables and titles are
             // redrawn when the calculator's recalculate event arrives in the branch above.
             zaapCalculator.recalculate();
         }
}
  
/**
 * Passes the exception to a new zPCRTrace and discards the object, so every getter that catches
 * here carries on with whatever it built before the failure.
 */
private void handleException(Throwable exception) {
  	@SuppressWarnings("unused")
	zPCRTrace handleException = new zPCRTrace(exception);
}

/**
 * Binds the help key on the root pane and the toolbar help button to the same help topic, using
 * the inherited help broker and help set.
 */
protected void enableHelpComponents() {
	broker.enableHelpKey(getRootPane(), "zAAP_Capacity_Estimator_Report", helpSet);
    broker.enableHelpOnButton(getHelpButton(), "zAAP_Capacity_Estimator_Report", helpSet);
}

/**
 * Places the frame, fixes its size and installs the Escape key and window-closed handlers. A saved
 * windowLocation takes priority; otherwise the frame goes beside the input window.
 */
private void centerWindow() {
    Dimension frameSize;
    Point loc;
    Dimension  iwSize;

    // The size returned by fitToScreenDimensions is used only to centre the frame vertically.
    frameSize = fitToScreenDimensions();

    if (windowLocation != null)
       setLocation(windowLocation);
    else {
          loc = iwindow.getLocationOnScreen();
          iwSize = iwindow.getSize();
          // Example: input window at x 100 and 600 wide, screen bounds y 0, screen height 1080 and
          // frame height 700 place this frame at (710, 190), 10 pixels right of the input window.
          setLocation(loc.x + iwSize.width + 10, gc.getBounds().y + (screenSize.height - frameSize.height) / 2);
         }

    trackLocation();
    setResizable(false);
    // Escape does what Close does: it removes this window as a study listener and disposes it,
    // which in turn fires the window-closed handler below.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
    getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
    	public void actionPerformed(ActionEvent e) {
    		study.deletePropertyChangeListener(ZAAPCapacityOutputWindow.this);
    		dispose();
    	}});

    this.addWindowListener(new WindowAdapter() {public void windowOpened( WindowEvent e ){}
    	// Close, Escape, the title bar and the input window all dispose this window. It then stops
    	// listening to the processors and the calculator, so later events do not reach it.
    	public void windowClosed( WindowEvent e ){
    		study.getProcessors().deletePropertyChangeListener(ZAAPCapacityOutputWindow.this);
    		zaapCalculator.deletePropertyChangeListener(ZAAPCapacityOutputWindow.this);
    	}});
}
	
/**
 * Order matters: the content pane must exist before pack computes the frame size, and pack must
 * run before centerWindow uses that size; setVisible comes last so the window appears already
 * placed.
 */
private void initialize() {
    try {
        // Closing disposes the frame, and the window-closed handler then removes the listeners.
        setDefaultCloseOperation(zPCRFrame.DISPOSE_ON_CLOSE);
        setTitleBar();
        setContentPane(getJFrameContentPane());
        icon = Toolkit.getDefaultToolkit().getImage(iconURL);
        setIconImage(icon);
        pack();
        centerWindow();
        setVisible(true);
    } catch (Throwable exception) {
    	   handleException(exception);
       }
}

/**
 * Refreshes only the planned border title, which contains the configuration's processor-type text;
 * it does not repaint the panel itself.
 */
protected void updateZAAPText() {
    updateBorder();
}

/**
 * Title is "zAAP Estimator Output [name]", with "untitled" when the calculator has no loaded file
 * name.
 */
protected void setTitleBar() {
    String fn = zaapCalculator.getLoadedFileName();
    StringBuilder sb = new StringBuilder("zAAP Estimator Output [");
    if (fn.equals(""))
       sb.append("untitled");
    else {
    	  // Names longer than 75 characters keep the first three characters, then "...", then the
    	  // part after the last backslash; for example a 90-character "C:\\...\\study.xml" becomes
    	  // "C:\...study.xml". A name with no backslash is appended whole after the "...".
    	  if (fn.length() > 75) {  // Shrink the filename
    		  sb.append(fn.substring(0, 3));
    		  sb.append("...");
    		  sb.append(fn.substring(fn.lastIndexOf("\\") + 1));
    	  } else sb.append(fn);
    }
    sb.append("]");
    setTitle(sb.toString());
  }
	
/**
 * Dispatches the window's buttons by action command; each button gets its own instance of this
 * listener.
 */
class ButtonListener implements ActionListener {
	int  type = 6;		// Default value.

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals("pbClose")) {
    	  study.deletePropertyChangeListener(ZAAPCapacityOutputWindow.this);
          dispose();
      } else if (e.getActionCommand().equals("pbCapacityGraph")) {
                   ActionListener li = new GraphWindowListener();
                   // Opens the graph window with code 6 and disables the input window; the
                   // GraphWindowListener enables it again when the graph reports completion.
                   new ZAAPCapacityGraphs(ZAAPCapacityOutputWindow.this, study, 6, li);
            	   iwindow.setEnabled(false);
      } else if (e.getActionCommand().equals("pbUtilizationGraph")) {
    	           // Both maximum utilizations are checked as fractions; a value such as 1.05 on
    	           // either side shows the warning and opens no graph.
    	           if (zaapCalculator.zaapMaximumUtilization() > 1 ||
    	        	   zaapCalculator.tradMaximumUtilization() > 1) {
    	        	   JOptionPane.showMessageDialog(ZAAPCapacityOutputWindow.this, "Capacity requirement exceeds avialable capacity.", "CPcalculator - zAAP Capacity", JOptionPane.WARNING_MESSAGE);
    	           }
    	           else {
    	        	     ActionListener li = new GraphWindowListener();
    	        	     // The utilization graph uses code 2 and disables the input window in the
    	        	     // same way as the capacity graph.
    	        	     new ZAAPCapacityGraphs(ZAAPCapacityOutputWindow.this, study, 2,  li);
        	             iwindow.setEnabled(false);
                 }
               } else if (e.getActionCommand().equals("pbCapacityVSMSUGraph")) {
                    	    ActionListener li = new GraphWindowListener();
                    	    new ZAAPCapacityGraphs(ZAAPCapacityOutputWindow.this, study, 6, li);
                         	iwindow.setEnabled(false);
        } else if (e.getActionCommand().equals("SaveHTML")) {
        	     // The SaveHTML command hands the study and this window to HTMLZAAPEstimator,
        	     // which produces the HTML output of the report.
        	     new HTMLZAAPEstimator(study,ZAAPCapacityOutputWindow.this);
        }
    }
}

/**
 * Callback passed to each graph window; it matches on the event ID rather than the command string,
 * and GRAPH_COMPLETE enables both windows again and returns focus here.
 */
class GraphWindowListener implements ActionListener {
	public void actionPerformed(ActionEvent event) {
		switch(event.getID()) {
		  case PCRDefaults.GRAPH_COMPLETE:
            setEnabled(true);
            iwindow.setEnabled(true);
			requestFocus();
			break;
		  default:
			break;
		}
	}
}
}
