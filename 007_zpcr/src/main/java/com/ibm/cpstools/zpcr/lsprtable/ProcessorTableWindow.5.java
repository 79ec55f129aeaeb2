package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;

/**
 * Frame that shows the LSPR processor capacity table, with title labels above it and a status bar.
 * Views 0 and 1 read the single-image model; views 2 to 4 read the multi-image model. Several
 * public getters below parse text back out of the title labels, so they depend on the exact HTML
 * those labels are built with.
 */
public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener {

	private JPanel statusBarPane;
	private JPanel toolBarPanel;
	private JToolBar toolBar;

	private JMenu ivjWorkloadMenu;

	private JLabel statusMsg;

	private JPanel titlePanel;
	private JLabel txtTitle1;
	private JLabel txtTitle2;
	private JLabel txtTitle3;
	private JLabel txtTitle4;
	private JLabel txtTitle5;
	private JLabel txtPowerSavingTitle1;
	private JLabel txtPowerSavingTitle2;
	private JLabel txtPowerSavingTitle3;
	private JLabel txtPowerSavingTitle4;
	private JLabel txtConfidential;
	private JLabel txtTitle7;
	private JLabel txtTitle8;

	private JRadioButton rbFavorites;
	private JRadioButton rbSimilar;

	private Color backgroundColor;

	
	// table data models
	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;

	// reference data
	private ReferenceProcessorDetail rd;

	/**
	 * Shown text for the selection count. It keeps its last value when getProcessorsSelected gets
	 * a negative count.
	 */
	private String processorsSelected = "1";

	private TableViews tableViews;

	/**
	 * 0 and 1 pick the single-image model, and 2 to 4 pick the multi-image model.
	 */
	protected int view;

	private int tableView;

	private int colCompare = 6;

	private float compareValue;

	/**
	 * Lower and upper percentage offsets from compareValue that bound the similar-CPC range.
	 */
	private int minPct = -1;

	private int maxPct = 10;

	private int decimals;
	
	private static String globalRefProcessorMessage =
		"<html><font size=-1 color=blue><b>Normal Reference-CPU is active;</b> double click any processor row to set it as a Provisional Reference-CPU<br>";
	private static String flagMessage =
		"<html><font size=-1 color=black>Select multiple processors with <b>Ctrl+LeftClick</b> or <b>Shft+LeftClick</b>;  For flag explanation, position mouse on indicator<br>";

	
	/**
	 * Creates and returns the status bar pane
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				statusBarPane.add(getStatusMsg(), "North");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}



	/**
	 * Creates and returns the status message label
	 */
	private JLabel getStatusMsg() {
		if (statusMsg == null) {
			try {
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg.setBackground(Color.white);
				statusMsg.setVerticalAlignment(JLabel.TOP);
				// Joins the reference-CPU notice and the selection hint into a single label.
				statusMsg.setText(globalRefProcessorMessage + flagMessage);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusMsg;
	}
	

	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			CPSData cpsData = study.getCPSData();
			try {
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 0;

				// The confidential banner takes row 0 only when the data is flagged. Every later
				// row shifts down one when it is shown.
				if (cpsData.isIBMConfidential()) {
					constraints.insets = new Insets(0, 4, 5, 4);
					// titlePanel is assigned before this call, so getTitlePanel() returns the
					// panel under construction instead of recursing. The same holds in
					// getToolBarPanel.
					getTitlePanel().add(getConfidential(), constraints);
					constraints.gridy = constraints.gridy + 1;
				}

				// Each label gets its own gridy row, and the insets set here apply to every
				// following row until they are changed again.
				constraints.insets = new Insets(0, 4, 10, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				constraints.gridy = constraints.gridy + 1;

				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle2(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtTitle3(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtTitle4(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtTitle7(), constraints);

				constraints.insets = new Insets(0, 4, 0, 4);
				constraints.gridy = constraints.gridy + 1;
				getTitlePanel().add(gettxtPowerSavingTitle1(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtPowerSavingTitle2(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtPowerSavingTitle3(), constraints);
				constraints.gridy = constraints.gridy + 1;

				getTitlePanel().add(gettxtPowerSavingTitle4(), constraints);
				constraints.gridy = constraints.gridy + 1;

				constraints.insets = new Insets(0, 4, 4, 4);
				getTitlePanel().add(gettxtTitle5(), constraints);
				constraints.gridy = constraints.gridy + 1;
				
				getTitlePanel().add(gettxtTitle8(), constraints);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	
	/**
	 * Creates and returns the tool bar panel
	 */
	private JPanel getToolBarPanel() {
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
				// The tool bar takes 90% of the spare width. The optional version label gets the
				// other 10% and stays at the right edge.
				getToolBarPanel().add(getToolBar(), constraints);

				if (study.displayZPCRVersion()) {
					// Display zPCR Version on Right side of panel
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = 0.10;
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel; 
	}


	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getHTMLButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}

	/**
	 * Convenience method to calculate and return processors in table
	 */
	private String getProcessorsInTable() {
		StringBuffer sb = new StringBuffer();

		sb.append("Processor models in table = ");

		int processors = 0;

		// For a view outside 0 to 4 the count is left out, which gives "Processor models in table
		// = ; ".
		switch (view) {
			case 0 :
			case 1 :
				processors = siViewDataModel.getProcessorsLoaded();
				sb.append(CInteger.toString(processors, 0));
				break;

			case 2 :
			case 3 :
			case 4 :
				processors = miViewDataModel.getProcessorsLoaded();
				sb.append(CInteger.toString(processors, 0));
				break;
			default :
				break;
		}
		sb.append("; ");
		return sb.toString();
	}

	/**
	 * Convenience method to calculate and return processors in view
	 */
	private String getProcessorsInView() {
		StringBuffer sb = new StringBuffer();

		sb.append("In this view = ");
		sb.append(getProcessorsInViewNumber());

		sb.append("; ");
		return sb.toString();
	}

	private String getProcessorsInViewNumber() {
		String result = "";
		switch (view) {
			case 0 :
			case 1 :
				result = CInteger.toString(siViewDataModel.getProcessorsInTableView(),0);
				break;

			case 2 :
			case 3 :
			case 4 :
				result = CInteger.toString(miViewDataModel.getProcessorsInTableView(),0);
				break;
			default :
				break;
		}
		return result;
	}
	

	/**
	 * Convenience method to calculate and return processors selected
	 * @param rows selected processors
	 */
	private String getProcessorsSelected(int rows) {

		StringBuffer sb = new StringBuffer();
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(1);

		// if favorite view enabled then return all rows as selected
		if (rbFavorites != null && rbFavorites.isSelected()) {
			switch (view) {
				case 0 :
				case 1 :
					rows = siViewDataModel.getProcessorsInTableView();
					break;

				case 2 :
				case 3 :
				case 4 :
					rows = miViewDataModel.getProcessorsInTableView();
					break;
				default :
					break;
			}
		}

		// if >= 0 selected then set label
		if (rows >= 0) {
			try {
				processorsSelected = nf.format(rows);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		sb.append("Currently selected = ");
		sb.append(processorsSelected);

		return sb.toString();
	}

	private JLabel gettxtTitle1() {
		if (txtTitle1 == null) {
			txtTitle1 = new JLabel();
			txtTitle1.setBackground(backgroundColor);
			txtTitle1.setText(tableViews.getLSPRVersionNameForLSPRView());
		}
		return txtTitle1;
	}

	private JLabel gettxtTitle3() {
		if (txtTitle3 == null) {
			try {
				txtTitle3 = new JLabel();
				txtTitle3.setBackground(backgroundColor);
				settxtTitle3();
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			} 
		}
		return txtTitle3;
	}

	private void settxtTitle3() {

		StringBuffer sb = new StringBuffer();
		sb.append("<html><b><font color=black size=+0>");

		if (rbFavorites != null && rbFavorites.isSelected()) {
			sb.append("<u>Favorite CPs</u>");
		} else if (rbSimilar != null && rbSimilar.isSelected()) {
			sb.append("<u>IBM Z General Purpose CPs (Similar CPCs)</u>");
		} else {
			switch (view) {
				case 0 :
					sb.append("<u>IBM Z General Purpose CPs</u>");
					break;
				case 1 :
					sb.append("<u>IBM Z IFL CPs</u>");
					break;
				case 2 :
					sb.append("<u>IBM Z General Purpose CPs</u>");
					break;

				case 3 :
					sb.append("<u>IBM Z IFL CPs</u>");
					break;
				case 4 :
					sb.append("<u>IBM LinuxONE CPs</u>");
					break;
				default :
					break;
			}
		}

		sb.append("</html>");

		txtTitle3.setText(sb.toString());
	}

	private void settxtTitle3(boolean smt) {
		if (smt) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=black size=+0>");

			if (rbFavorites != null && rbFavorites.isSelected()) {
				sb.append("<u>Favorite CPs</u>");
			} else {
			  // In this variant the similar-CPC option is not checked. Outside Favorites, only
			  // view 4 gets the LinuxONE name, and every other view is labelled IFL.
			  if (view == 4) {
				sb.append("<u>IBM LinuxONE CPs</u>");
			  } else {
				sb.append("<u>IBM Z IFL CPs</u>");
			  }
			}
			sb.append("<font color=red>");
			sb.append(" <u>(" + study.getSMTBenefit() + "% SMT Benefit Applied when applicable)</u>");

			sb.append("</html>");

			txtTitle3.setText(sb.toString());
		} else {
			settxtTitle3();
		}
	}

	private JLabel gettxtTitle4() {
		if (txtTitle4 == null) {

			txtTitle4 = new JLabel();
			txtTitle4.setBackground(backgroundColor);
			settxtTitle4();

		}
		return txtTitle4;
	}

	private void settxtTitle4() {
		StringBuffer sb = new StringBuffer();

		String pre = "<html><font color=black size=-1>";

		int decs = decimals;

		// The similar-CPC range title takes priority over every view-based title below.
		if (rbSimilar != null && rbSimilar.isSelected()) {
			// The range bounds are percentage offsets from compareValue. With minPct -1, maxPct 10
			// and compareValue 1000, the range shown is 990 to 1100.
			float min = (1 + (float) minPct / 100) * compareValue; 

			float max = (1 + (float) maxPct / 100) * compareValue; 

			String units = "";
			// Column 3 is shown in MSUs as whole numbers. Columns 4 to 8 map to workload short
			// names 0 to 4, so the default colCompare of 6 names the third workload.
			if (colCompare == 3) {
				units = " MSUs";
				decs = 0;
			} else if (
				colCompare > 3
					&& colCompare < 9) {
				units =
					" "
						+ rd.getScalingMetric()
						+ " for \""
						+ LPSCP.workloadShortNames(LPSCP.Z_OS_DEFAULT_SCP)[colCompare - 4]
						+ "\"";
			}

			
			sb.append("<html><font color=red size=-1><b>");
			sb.append(getProcessorsInViewNumber());
			sb.append(" CPCs in the range of ");
			sb.append(CFloat.toString(min, decs));
			sb.append(" to ");
			sb.append(CFloat.toString(max, decs));
			sb.append(units);
			sb.append(" are displayed</b>");
		} else if (view == 0 && tableView == 0) {
			sb.append(pre + Messages.siGPTableTitle());
		} else if (view == 1 || (view == 0 && tableView == 1) ) {
			sb.append(pre + Messages.siIFLTableTitle());
		} else if (view == 3 || view == 4) {
			sb.append(pre + Messages.miIFLTableTitle());
		} else {
			sb.append(pre + Messages.miGPTableTitle());
		}
		sb.append("</font></html>");

		txtTitle4.setText(sb.toString());
	}

	public String engineType() {

		String temp = txtTitle3.getText();
		// Returns the text between the first "<u>" and the first "</u>" (3 is the length of
		// "<u>"). With the SMT title, the SMT note is a second underlined span, so only the engine
		// name is returned.
		int indexStart = temp.indexOf("<u>") + 3;
		int indexEnd = temp.indexOf("</u>");
		String result = temp.substring(indexStart, indexEnd);

		return result;

	}

	public String scpType() {
		String temp = txtTitle4.getText();

		// 8 is the length of "size=-1>". The result runs to the end of the text, so it keeps the
		// closing "</font></html>" and, in the similar-CPC range title, the leading "<b>".
		int indexStart = temp.indexOf("size=-1>") + 8;
		String result = temp.substring(indexStart, temp.length());
		return result;
	}

	private JLabel gettxtTitle2() {
		if (txtTitle2 == null) {
			StringBuffer sb = new StringBuffer();
			try {
				txtTitle2 = new JLabel();
				sb.append("<html><font color=black size=+0>");
				sb.append("<b>");
				sb.append(view == 0 || view == 1 ?
						 "LSPR Single-Image Capacity Ratios" : "LSPR Multi-Image Capacity Ratios");
				sb.append("</b>");

				txtTitle2.setBackground(backgroundColor);
				txtTitle2.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle2;
	}

	public String reportTitle() {
		String temp = txtTitle2.getText();
		// 3 is the length of "<b>". This works only because gettxtTitle2 wraps the report title in
		// the first bold span.
		int indexStart = temp.indexOf("<b>") + 3;
		int indexEnd = temp.indexOf("</b>");
		String result = temp.substring(indexStart, indexEnd);
		return result;
	}

	private JLabel gettxtTitle5() {
		if (txtTitle5 == null) {
			StringBuffer sb = new StringBuffer();
			String scalingMetric = rd.getScalingMetric();
			sb.append("<html><font color=red size=-1>");

			try {
				txtTitle5 = new JLabel();
				sb.append("Capacity basis: ");
				sb.append(rd.processorName());
				sb.append(" @ ");
				sb.append(rd.scalingFactorText());
	
				// Metrics that start with "{IT" are not appended after the scaling factor. The
				// metric must be at least three characters long, or substring throws.
				if (!scalingMetric.substring(0, 3).equals("{IT")) // if not ITR based method
					sb.append("  " + scalingMetric);

				// Views 2 to 4 describe a multi-partition configuration and all others a
				// single-partition one. This matches the image-type split used in gettxtTitle2.
				sb.append(
					view == 2
						|| view == 3 || view == 4 
						? " for a typical multi-partition configuration"
						: " for a single-partition configuration");

				txtTitle5.setBackground(backgroundColor);
				txtTitle5.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle5;
	}

	private JLabel gettxtPowerSavingTitle1() {
		if (txtPowerSavingTitle1 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle1 = new JLabel();
				txtPowerSavingTitle1.setText(tv.powerSavingsView()? Messages.powerSavings(0) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle1;
	}

	private JLabel gettxtPowerSavingTitle2() {
		if (txtPowerSavingTitle2 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle2 = new JLabel();
				txtPowerSavingTitle2.setText(tv.powerSavingsView()? Messages.powerSavings(1) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle2;
	}

	private JLabel gettxtPowerSavingTitle3() {
		if (txtPowerSavingTitle3 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle3 = new JLabel();
				txtPowerSavingTitle3.setText(tv.powerSavingsView()? Messages.powerSavings(2) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle3;
	}

	private JLabel gettxtPowerSavingTitle4() {
		if (txtPowerSavingTitle4 == null) {
			TableView tv = tableViews.getTableView(tableView);
			try {
				txtPowerSavingTitle4 = new JLabel();
				txtPowerSavingTitle4.setText(tv.powerSavingsView()? Messages.powerSavings(3) : "");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtPowerSavingTitle4;
	}

	public String referenceInfo() {

		String temp = txtTitle5.getText();

		// txtTitle5 opens with a "size=-1>" font tag and is never closed, so everything after that
		// tag is the reference text.
		int indexStart = temp.indexOf("size=-1>") + 8;
		String result = temp.substring(indexStart, temp.length());
		return result;

	}

	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new JLabel();
				sb.append("IBM Confidential");
				txtConfidential.setBackground(backgroundColor);

				sb.append("</b></font></html>");

				txtConfidential.setText(sb.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}

	private JLabel gettxtTitle7() {
		if (txtTitle7 == null) {
			try {
				txtTitle7 = new JLabel();
				txtTitle7.setBackground(backgroundColor);
				txtTitle7.setText("");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtTitle7;
	}
	
	private JLabel gettxtTitle8() {
		if (txtTitle8 == null) {
			StringBuffer sb = new StringBuffer();
			try {
				txtTitle8 = new JLabel();
				sb.append("<html><font size=-1 color=red>");
				sb.append(Messages.lsprHiperDispatchWarning[0]);
				sb.append("</font></html>");
				txtTitle8.setBackground(backgroundColor);
				txtTitle8.setText(sb.toString());
			} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
		return txtTitle8;
	}

	/**
	 * Return Prompt to note single CP engine selected
	 */
	public String singleCP() { 
		String temp = (txtTitle7 != null? txtTitle7.getText() : "  ");

		// Adding 1 skips the ">" so the result starts at "Capacity". The end index of "</b>" plus
		// 4 keeps the closing tag. When the label was never created, the two-space placeholder is
		// returned unchanged.
		int indexStart = temp.indexOf(">Capacity") + 1;
		int indexEnd = temp.indexOf("</b>") + 4;
		String result = (!temp.equals("  ") ? temp.substring(indexStart, indexEnd) : "  ");
		return result;
	}

	/**
	 * Return the HiperDispatch warning text
	 */
	public String hiperDispatch() {
		String temp = (txtTitle8 != null? txtTitle8.getText() : "  ");

		// 4 is the length of "red>". The text between that tag and "</font>" is the HiperDispatch
		// warning built in gettxtTitle8.
		int indexStart = temp.indexOf("red>") + 4;
		int indexEnd = temp.indexOf("</font>");
		String result = (!temp.equals("  ") ? temp.substring(indexStart, indexEnd) : "  ");
		return result;
	}
	
	/**
	 * Return the capacity text of the first power savings title
	 */
	public String powerSavingZ196() { 
		String temp = (txtPowerSavingTitle1 != null? txtPowerSavingTitle1.getText() : "  ");

		// Returns the text from "Capacity" through the first "</b>". This relies on the layout of
		// the Messages.powerSavings text.
		int indexStart = temp.indexOf("Capacity");
		int indexEnd = temp.indexOf("</b>") + 4;
		String result = (!temp.equals("  ") ? temp.substring(indexStart, indexEnd) : "  ");
		return result;
	}

	/**
	 * Return the capacity text of the second power savings title
	 */
	public String powerSavingZec12() { 
		String temp = (txtPowerSavingTitle2 != null? txtPowerSavingTitle2.getText() : "  ");

		int indexStart = temp.indexOf("Capacity");
		int indexEnd = temp.indexOf("</b>") + 4;
		String result = (!temp.equals("  ") ? temp.substring(indexStart, indexEnd) : "  ");
		return result;
	}
	
	/**
	 * Return the capacity text of the third power savings title
	 */
	public String powerSavingZ13() { 
		String temp = (txtPowerSavingTitle3 != null? txtPowerSavingTitle3.getText() : "  ");

		int indexStart = temp.indexOf("Capacity");
		int indexEnd = temp.indexOf("</b>") + 4;
		String result = (!temp.equals("  ") ? temp.substring(indexStart, indexEnd) : "  ");
		return result;
	}	
	
	/**
	 * Creates and returns the workload menu
	 */
	private JMenu getWorkloadMenu() {
		if (ivjWorkloadMenu == null) {
			try {
				ivjWorkloadMenu = new JMenu();
				ivjWorkloadMenu.setText("Workload");
				ivjWorkloadMenu.add(getDescribeMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWorkloadMenu;
	}

	/**
	 * Exception handler
	 */
	private void handleException(Throwable exception) {
		// Failures while building components are only traced. The getter still returns its field,
		// which may be null or only partly set up.
		new zPCRTrace(exception);
	}

	/**
	 * Displays generic error message
	 */
	private void displayError(String message) {
		JOptionPane.showMessageDialog(this, message, "Processor Table", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Enables help menuItems and buttons for "this" frame and connect them with the appropriate tags in the helpfiles.
	 */
	@Override
	protected void enableHelpComponents() {

		// Help for the workload description item is always wired up. The frame, button and context
		// help are wired up only when study help is enabled.
		wkldBroker.enableHelpOnButton(getDescribeMenuItem(), "LSPR_Workload_Categories", wkldHelpSet);

		if (study.isHelpEnabled()) {
			broker.enableHelpKey(getRootPane(), "LSPR_Processor_Capacity_Ratios", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "LSPR_Processor_Capacity_Ratios", helpSet);
			broker.enableHelpOnButton(getContextHelp(), "LSPR_Processor_Capacity_Ratios", helpSet);
		}
	}
}
