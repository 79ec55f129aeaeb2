/*
 * Shows a Swing window where the user picks which column of one processor row to compare on,
 * whether to compare against that row's own value or a typed absolute value, and a percentage
 * range, then hands those settings back to the parent ProcessorTableWindow. The constructor reads
 * the current settings from that parent, parses a base value from the row strings and builds the
 * panels through lazy getters that each create their component once. Radio-button and entry-field
 * listeners keep the shared fields col, decs, base, absValue, minPct and maxPct in step and redraw
 * the labels derived from them. Only the Return button writes the settings back to the parent;
 * Cancel and the ESC key just dispose the window.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Frame bound to one parent window and one row of strings; all state lives in instance fields that
 * the inner listener classes read and write directly.
 */
public class GetSimilarConstraintsWindow extends zPCRFrame
{

	/**
	 * This method returns the licensing and copyright information for this
	 * class.
	 * 
	 * @return String
	 */
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\n"
				+ "Package: com.ibm.cpstools.zpcr\n"
				+ "(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

//	=============== zPCR Definitions ===============	
	private JPanel contentPane;
	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JButton cancelButton;
	private JButton helpButton;
	private JButton returnButton;
	private JPanel titlePanel;
	private JPanel detailsPanel;
	private JPanel upperMiddlePanel;
	private JPanel lowerMiddlePanel;
	private JPanel bottomPanel;
	
	/**
	 * Type buttons, each tied to one index into values: rbMSU to 3, and rbLow, rbLowAvg, rbAvg,
	 * rbAvgHigh, rbHigh to 4 through 8; rbGroup lets only one be selected.
	 */
	private JRadioButton rbMSU;
	private JRadioButton rbLow;
	private JRadioButton rbLowAvg;
	private JRadioButton rbAvg;
	private JRadioButton rbAvgHigh;
	private JRadioButton rbHigh;
	private ButtonGroup rbGroup = new ButtonGroup();
	/**
	 * rbRelative compares against values[col], rbAbsolute against the number in absoluteTF;
	 * rbGroup2 makes the two exclusive.
	 */
	private JRadioButton rbRelative;
	private JRadioButton rbAbsolute;
	private ButtonGroup rbGroup2 = new ButtonGroup();
	private JTextField absoluteTF;
	/**
	 * Unit label shown after absoluteTF; its initial text is replaced by setrbText with "MSU" or
	 * values[1] while the lower panel is built.
	 */
	private JLabel label = new JLabel("MIPs");
	/**
	 * These fields hold text such as "-20%"; the parsed integers are kept in minPct and maxPct.
	 */
	private JTextField minPctTF; // min range of search
	private JTextField maxPctTF; // max range of search
	/**
	 * Show the absolute bounds computed from base and the two percentages; only setMinLabel and
	 * setMaxLabel write them.
	 */
	private JLabel minLabel = new JLabel();
	private JLabel maxLabel = new JLabel();
	/**
	 * Wrapped around the bound text so minLabel and maxLabel render in blue HTML.
	 */
	private String pre = "<html><font color=blue>";
	private String post = "</font></html>";
	
	private ProcessorTableWindow ptw; // parent processor table window
	/**
	 * Strings of the row being compared: values[0] is shown as the processor, values[1] as the
	 * unit for non-MSU columns, and values[3] to values[8] hold the numbers that col can select.
	 */
	private String[] values;
	/**
	 * decimals is the caller's precision; decs is the precision in use, 0 while the MSU column 3
	 * is selected and decimals for every other column.
	 */
	private int decimals, decs;
	/**
	 * Range limits as whole percentages of base; focusLost keeps each within -50..100 and keeps
	 * minPct strictly below maxPct.
	 */
	private int minPct, maxPct;
	/**
	 * absValue is the number shown in absoluteTF; absUsed records whether the parent was comparing
	 * absolutely when this window opened.
	 */
	private float absValue;
	private boolean absUsed;
	/**
	 * Index into values of the column being compared, 3 for MSU and 4 to 8 for the LSPR columns.
	 */
	private int col;
	/**
	 * Value the percentages are applied to: values[col] in relative mode or absValue in absolute
	 * mode.
	 */
	private float base;
	
	private Image icon;
	/**
	 * Resolved through the system class loader; initialize turns it into the frame icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	/**
	 * Copies the parent's current settings before building the UI, because the getters read col,
	 * absUsed, decs, absValue and base while creating their components.
	 */
	protected GetSimilarConstraintsWindow(Study s, ProcessorTableWindow ptw,
			int min, int max, String[]vals, int dec)
	{ super(s);

		this.ptw = ptw;
		col = ptw.getColCompare();
		absUsed = ptw.getCompareValueType();
		minPct = min;
		maxPct = max;
		values = vals;
		decimals = dec;
		// The MSU column 3 is shown without decimals; each LSPR column uses the caller's
		// precision.
		decs = col == 3 ? 0 : decimals;
		// If values[col] cannot be parsed the error is printed and base keeps its default 0, so
		// both bound labels would show 0.
		try
		{ base = CFloat.toFloat(values[col]);
		}
		catch(ParseException e)
		{ System.err.println("line 120 " + e + " col = " + col); 
		}
		// A negative value from the parent means no absolute value has been typed yet, so the
		// field starts at the row's own value; e.g. -1 with base 1250.5 gives absValue 1250.5.
		absValue = ptw.getAbsTFValue() < 0 ? base : ptw.getAbsTFValue();
		// When the parent last compared absolutely, the percentages apply to the absolute value
		// instead of the row value.
		if(absUsed) base = absValue;
		// Must run last, since building the panels reads every field set above.
		initialize();
	}

	/**
	 * This method initializes this window
	 */
	private void initialize()
	{ try
		{ setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setTitle("Find Similar CPCs");
			setIconImage(icon);
			// The content pane is set before pack so pack can size the frame to it; centerWindow
			// then positions the packed bounds.
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			setVisible(true);
			toFront();
		}
		catch (Throwable e)
		{ handleException(e);
		}
	}

	/**
	 * This method initializes contentPane
	 * 
	 * @return JPanel
	 */
	protected JPanel getJFrameContentPane()
	{ if (contentPane == null)
		{ try
			{ contentPane = new JPanel();
				contentPane.setLayout(new BorderLayout());
				// Toolbar goes north, the heading in the center and all settings controls south.
				contentPane.add(getToolBarPanel(), BorderLayout.NORTH);
				contentPane.add(getTitlePanel(), BorderLayout.CENTER);
				contentPane.add(getDetailsPanel(), BorderLayout.SOUTH);
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return contentPane;
	}

	/**
	 * This method initializes toolBarPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getToolBarPanel()
	{ if (toolBarPanel == null)
		{ try
			{ toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.gridx = 0;
				c.gridy = 0;
				c.weightx = 0.6;
				toolBarPanel.add(getToolBar(), c);
				
				// The version label is added to the right of the toolbar only when the study asks
				// for it.
				if(study.displayZPCRVersion())
				{ c.gridx = 1;
					c.gridy = 0;
					c.anchor = GridBagConstraints.EAST;
					c.fill = GridBagConstraints.NONE;
					c.insets = new Insets(0,0,0,8);
					c.weightx = 0.4;
					toolBarPanel.add(getVersion(), c);
				}
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return toolBarPanel;
	}

	/**
	 * This method initializes toolBar
	 * 
	 * @return JToolBar
	 */
	private JToolBar getToolBar()
	{ if (toolBar == null)
		{ try
			{ toolBar = new JToolBar();
				toolBar.setFloatable(false);
				// Buttons appear left to right as Return, Cancel, Help.
				toolBar.add(getReturnButton());
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(PCRDefaults.backgroundColor);
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return toolBar;
	}

	/**
	 * This method initializes returnButton
	 * 
	 * @return JButton
	 */
	private JButton getReturnButton()
	{ if (returnButton == null)
		{ try
			{ returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource(
						"/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(PCRDefaults.backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				// ButtonListener dispatches on this command string, so it must match the string
				// tested in actionPerformed.
				returnButton.setActionCommand("pbReturn");
				returnButton.addActionListener(new ButtonListener());
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return returnButton;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return JButton
	 */
	private JButton getCancelButton()
	{ if (cancelButton == null)
		{ try
			{ cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource(
						"/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(PCRDefaults.backgroundColor);
				cancelButton.setMargin(new Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				// Must match the "pbCancel" test in ButtonListener.
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return cancelButton;
	}

	/**
	 * This method initializes helpButton
	 * 
	 * @return JButton
	 */
	private JButton getHelpButton()
	{ if (helpButton == null)
		{ try
			{ helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource(
						"/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(PCRDefaults.backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return helpButton;
	}

	/**
	 * This method initializes titlePanel
	 * 
	 * @return JPanel
	 */
	private JPanel getTitlePanel()
	{ if (titlePanel == null)
		{ try
			{ titlePanel = new JPanel();
				titlePanel.setBackground(PCRDefaults.backgroundColor);
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4,4,0,4);
				titlePanel.add(new JLabel("<html><b><u><font size=+0>Similar CPC Search Settings</font></u></html>"), c);
			}
			catch (Throwable e)
			{ handleException(e);
			}
		}
		return titlePanel;
	}

	/**
	 * This method initializes detailsPanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getDetailsPanel() {
		if (detailsPanel == null) {
			try {
				detailsPanel = new JPanel();
				detailsPanel.setLayout(new BorderLayout());
				// The upper panel must be built before the lower one: setrbText, called while the
				// lower panel is built, reads rbMSU.isSelected() and would fail on a null rbMSU.
				detailsPanel.add(getUpperMiddlePanel(), BorderLayout.NORTH);
				detailsPanel.add(getLowerMiddlePanel(), BorderLayout.CENTER);
				detailsPanel.add(getBottomPanel(), BorderLayout.SOUTH);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return detailsPanel;
	}

	/**
	 * This method initializes upperMiddlePanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getUpperMiddlePanel() {
		if (upperMiddlePanel == null) {
			try {
				upperMiddlePanel = new JPanel();
				upperMiddlePanel.setLayout(new GridBagLayout());
				upperMiddlePanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.anchor = GridBagConstraints.EAST;
				c.insets = new Insets(20,25,0,10);
				// Grid column 0 holds the heading, column 1 stacks the six type buttons one per
				// row.
				upperMiddlePanel.add(new JLabel("<html><b>Type:</b></html>"), c);
				c.gridx++;
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(20,5,0,75);
				upperMiddlePanel.add(getrbMSU(), c);
				c.gridy++;
				c.insets = new Insets(0,5,0,75);
				upperMiddlePanel.add(getrbLow(), c);
				c.gridy++;
				upperMiddlePanel.add(getrbLowAvg(), c);
				c.gridy++;
				upperMiddlePanel.add(getrbAvg(), c);
				c.gridy++;
				upperMiddlePanel.add(getrbAvgHigh(), c);
				c.gridy++;
				upperMiddlePanel.add(getrbHigh(), c);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return upperMiddlePanel;
	}

	/**
	 * This method initializes lowerMiddlePanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getLowerMiddlePanel() {
		if (lowerMiddlePanel == null) {
			try {
				lowerMiddlePanel = new JPanel();
				lowerMiddlePanel.setLayout(new GridBagLayout());
				lowerMiddlePanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.gridwidth = 4;
				c.insets = new Insets(20,5,0,5);
				c.anchor = GridBagConstraints.CENTER;
				// Spans four grid columns so the heading sits over the radio buttons, the absolute
				// field and its unit label.
				lowerMiddlePanel.add(new JLabel("<html><b><u>Find CPCs with values relative to</u></b></html>"), c);
				c.gridy++;
				c.insets = new Insets(2,-10,2,5);
				c.anchor = GridBagConstraints.WEST;
				lowerMiddlePanel.add(new JLabel("<html><b>Processor and rating:</b></html>"), c);
				c.gridy++;
				c.insets = new Insets(0,5,0,2);
				lowerMiddlePanel.add(getrbRelative(), c);
				c.gridy++;
				c.gridwidth = 2;
				// rbAbsolute spans two columns, followed by absoluteTF and the unit label in the
				// next two.
				lowerMiddlePanel.add(getrbAbsolute(), c);
				c.gridx += 2;
				c.gridwidth = 1;
				lowerMiddlePanel.add(getAbsoluteTF(), c);
				c.gridx++;
				lowerMiddlePanel.add(label, c);
				// Runs after rbRelative has been created, since it sets that button's text.
				setrbText();
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return lowerMiddlePanel;
	}

	/**
	 * This method initializes bottomPanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.gridwidth = 3;
				c.anchor = GridBagConstraints.CENTER;
				c.insets = new Insets(20,5,0,5);
				// Row 1 holds min field, "to" and max field; row 2 puts the computed bounds under
				// the two fields in columns 0 and 2.
				bottomPanel.add(new JLabel("<html><b>Within range of:</b></html>"), c);
				c.gridy++;
				c.gridwidth = 1;
				c.insets = new Insets(5,5,0,5);
				bottomPanel.add(getMinPct(), c);
				c.gridx++;
				bottomPanel.add(new JLabel("to"), c);
				c.gridx++;
				bottomPanel.add(getMaxPct(), c);
				c.gridx = 0;
				c.gridy++;
				c.insets = new Insets(0,5,15,5);
				bottomPanel.add(minLabel, c);
				c.gridx += 2;
				bottomPanel.add(maxLabel, c);
				
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return bottomPanel;
	}

	/**
	 * This method initializes rbMSU	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbMSU() {
		if (rbMSU == null) {
			try {
				rbMSU = new JRadioButton("MSU Rating");
				rbMSU.setActionCommand("rbMSU");
				rbMSU.addActionListener(new RadioButtonListener());
				rbMSU.setBackground(PCRDefaults.backgroundColor);
				// Preselects the button matching the parent's column, so col 3 selects MSU.
				rbMSU.setSelected(col == 3);
				rbGroup.add(rbMSU);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbMSU;
	}

	/**
	 * This method initializes rbLow	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbLow() {
		if (rbLow == null) {
			try {
				rbLow = new JRadioButton("LSPR Low Capacity");
				rbLow.setActionCommand("rbLow");
				rbLow.addActionListener(new RadioButtonListener());
				rbLow.setBackground(PCRDefaults.backgroundColor);
				// Hidden when the study disables workload column 0; the LSPR buttons pair study
				// workload columns 0 to 4 with values indexes 4 to 8.
				rbLow.setVisible(study.getWorkloadColEnabled(0));
				rbLow.setSelected(col == 4);
				rbGroup.add(rbLow);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbLow;
	}

	/**
	 * This method initializes rbLowAvg	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbLowAvg() {
		if (rbLowAvg == null) {
			try {
				rbLowAvg = new JRadioButton("LSPR Low-Avg Capacity");
				rbLowAvg.setActionCommand("rbLowAvg");
				rbLowAvg.addActionListener(new RadioButtonListener());
				rbLowAvg.setBackground(PCRDefaults.backgroundColor);
				rbLowAvg.setVisible(study.getWorkloadColEnabled(1));
				rbLowAvg.setSelected(col == 5);
				rbGroup.add(rbLowAvg);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbLowAvg;
	}

	/**
	 * This method initializes rbAvg	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbAvg() {
		if (rbAvg == null) {
			try {
				rbAvg = new JRadioButton("LSPR Average Capacity");
				rbAvg.setActionCommand("rbAvg");
				rbAvg.addActionListener(new RadioButtonListener());
				rbAvg.setBackground(PCRDefaults.backgroundColor);
				rbAvg.setVisible(study.getWorkloadColEnabled(2));
				rbAvg.setSelected(col == 6);
				rbGroup.add(rbAvg);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbAvg;
	}

	/**
	 * This method initializes rbAvgHigh	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbAvgHigh() {
		if (rbAvgHigh == null) {
			try {
				rbAvgHigh = new JRadioButton("LSPR Avg-High Capacity");
				rbAvgHigh.setActionCommand("rbAvgHigh");
				rbAvgHigh.addActionListener(new RadioButtonListener());
				rbAvgHigh.setBackground(PCRDefaults.backgroundColor);
				rbAvgHigh.setVisible(study.getWorkloadColEnabled(3));
				rbAvgHigh.setSelected(col == 7);
				rbGroup.add(rbAvgHigh);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbAvgHigh;
	}

	/**
	 * This method initializes rbHigh	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbHigh() {
		if (rbHigh == null) {
			try {
				rbHigh = new JRadioButton("LSPR High Capacity");
				rbHigh.setActionCommand("rbHigh");
				rbHigh.addActionListener(new RadioButtonListener());
				rbHigh.setBackground(PCRDefaults.backgroundColor);
				rbHigh.setVisible(study.getWorkloadColEnabled(4));
				rbHigh.setSelected(col == 8);
				rbGroup.add(rbHigh);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbHigh;
	}

	/**
	 * This method initializes rbRelative	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbRelative() {
		if (rbRelative == null) {
			try {
				// Starts with no label; setrbText fills it with the row description.
				rbRelative = new JRadioButton("");
				rbRelative.setActionCommand("rbRelative");
				rbRelative.addActionListener(new RadioButtonListener());
				rbRelative.setBackground(PCRDefaults.backgroundColor);
				// Exactly one of rbRelative and rbAbsolute starts selected, following absUsed.
				rbRelative.setSelected(!absUsed);
				rbGroup2.add(rbRelative);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbRelative;
	}

	/**
	 * This method initializes rbAbsolute	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton getrbAbsolute() {
		if (rbAbsolute == null) {
			try {
				rbAbsolute = new JRadioButton("Absolute");
				rbAbsolute.setActionCommand("rbAbsolute");
				rbAbsolute.addActionListener(new RadioButtonListener());
				rbAbsolute.setBackground(PCRDefaults.backgroundColor);
				rbAbsolute.setSelected(absUsed);
				rbGroup2.add(rbAbsolute);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rbAbsolute;
	}

	/**
	 * This method initializes absoluteTF	
	 * 	
	 * @return JTextField	
	 */
	private JTextField getAbsoluteTF() {
		if (absoluteTF == null) {
			try {
				absoluteTF = new JTextField();
				absoluteTF.setName("Min Percent");
				absoluteTF.setMinimumSize(new Dimension(80,20));
				absoluteTF.setPreferredSize(new Dimension(80,20));
				absoluteTF.setHorizontalAlignment(SwingConstants.CENTER);
				// Shows absValue with the precision of the current column.
				absoluteTF.setText(CFloat.toString(absValue, decs));
				absoluteTF.setActionCommand("absoluteTF");
				// Losing focus validates the entry; Enter clears focus and so triggers the same
				// validation.
				absoluteTF.addFocusListener(new EntryFieldListener());
				absoluteTF.addActionListener(new EntryKeyListener());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return absoluteTF;
	}
	
	/**
	 * Builds the relative option's label from the row; e.g. values[0] "P1", values[col] "1500.00"
	 * and values[1] "U" give "P1 @ 1500.00 U", or "P1 @ 1500.00 MSU" when rbMSU is selected.
	 */
	private void setrbText()
	{
		if(rbMSU.isSelected()) label.setText("MSU"); else
		label.setText(values[1]);
		
		rbRelative.setText(values[0] + " @ " + values[col] + " " + label.getText());
	}

	/**
	 * This method initializes minPctTF	
	 * 	
	 * @return JTextField	
	 */
	private JTextField getMinPct() {
		if (minPctTF == null) {
			try {
				minPctTF = new JTextField();
				minPctTF.setName("Min Percent");
				minPctTF.setMinimumSize(new Dimension(60,20));
				minPctTF.setPreferredSize(new Dimension(60,20));
				minPctTF.setHorizontalAlignment(SwingConstants.CENTER);
				// Shown with a trailing % sign; focusLost strips it again before parsing.
				minPctTF.setText(Integer.toString(minPct) + "%");
				minPctTF.setActionCommand("minPct");
				minPctTF.addFocusListener(new EntryFieldListener());
				minPctTF.addActionListener(new EntryKeyListener());
				// Depends on base and decs being set by the constructor.
				setMinLabel();
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return minPctTF;
	}
	
	/**
	 * Applies the percentage to base: with base 1000 and minPct -20, m = (1 - 0.2) * 1000 = 800.
	 */
	private void setMinLabel()
	{ float m = (1f + minPct/100f)*base;
		minLabel.setText(pre+CFloat.toString(m,decs)+post);
	}

	/**
	 * This method initializes maxPctTF	
	 * 	
	 * @return JTextField	
	 */
	private JTextField getMaxPct() {
		if (maxPctTF == null) {
			try {
				maxPctTF = new JTextField();
				maxPctTF.setName("Max Percent");
				maxPctTF.setMinimumSize(new Dimension(60,20));
				maxPctTF.setPreferredSize(new Dimension(60,20));
				maxPctTF.setHorizontalAlignment(SwingConstants.CENTER);
				maxPctTF.setText(Integer.toString(maxPct) + "%");
				maxPctTF.setActionCommand("maxPct");
				maxPctTF.addFocusListener(new EntryFieldListener());
				maxPctTF.addActionListener(new EntryKeyListener());
				setMaxLabel();
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return maxPctTF;
	}
	
	/**
	 * Same formula for the upper bound: base 1000 and maxPct 30 give 1300.
	 */
	private void setMaxLabel()
	{ float m = (1f + maxPct/100f)*base;
		maxLabel.setText(pre+CFloat.toString(m,decs)+post);
	}
	
	/**
	 * This method fits the window to the screen, centers it and binds the
	 * ESC key to close it.
	 */
	protected void centerWindow()
	{
		fitToScreenDimensions();
		// gc and the placement helpers come from zPCRFrame; centering uses the bounds after
		// fitToScreenDimensions.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		// trap ESC key stroke by setting up an input map
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					 .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// ESC disposes the window without going through ButtonListener, so, as with Cancel,
		// nothing is written back to the parent.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction()
		{ public void actionPerformed(ActionEvent e)
			{ dispose();
			}
		});
	}
	/**
	 * Handles the toolbar buttons by action command; any other command does nothing.
	 */
	class ButtonListener implements ActionListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Return copies every setting to the parent, including base as the compare value and
			// whether rbAbsolute is selected, and clears the parent's cancelled flag before
			// closing.
			if (e.getActionCommand().equals("pbReturn"))
			{	ptw.setMinPct(minPct);
				ptw.setMaxPct(maxPct);
				ptw.setColCompare(col);
				ptw.setCompareValue(base);
				ptw.setCompareValueType(rbAbsolute.isSelected());
				ptw.setGSCWCancelled(false);
				dispose();
			} else if (e.getActionCommand().equals("pbCancel"))
			{ dispose();
			}
		}
	}
	/**
	 * Do anything necessary to clean up the exception and then print some
	 * information about it.
	 * 
	 * @param Throwable
	 *        exception
	 */
	protected void handleException(Throwable exception)
	{ new zPCRTrace(exception);
	}
	
	/**
	 * Shared by all eight radio buttons; each click updates col, decs or base, then recomputes the
	 * dependent labels.
	 */
	class RadioButtonListener implements ActionListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Type buttons switch col and precision; only the MSU column uses no decimals.
			if (e.getActionCommand().equals("rbMSU"))
			{ decs = 0; col = 3;
			} else if(e.getActionCommand().equals("rbLow") )
			{ decs = decimals; col = 4;
			} else if(e.getActionCommand().equals("rbLowAvg") )
			{ decs = decimals; col = 5;
			} else if(e.getActionCommand().equals("rbAvg") )
			{ decs = decimals; col = 6;
			} else if(e.getActionCommand().equals("rbAvgHigh") )
			{ decs = decimals; col = 7;
			} else if(e.getActionCommand().equals("rbHigh") )
			{ decs = decimals;	col = 8;
			} else if(e.getActionCommand().equals("rbAbsolute"))
			{ try
				{ base = CFloat.toFloat(absoluteTF.getText());
				}
				catch(ParseException ex)
				{ System.err.println(ex);
				}
			}
			// Relative mode re-reads base from the newly selected column; in absolute mode a type
			// change leaves base at the absolute value and only the precision and label text
			// change.
			if(rbRelative.isSelected())
			{ try 
				{ base = CFloat.toFloat(values[col]);
				}
				catch(ParseException ex)
				{ System.err.println(ex);
				}
			}
			// While the parent holds no typed absolute value, absoluteTF follows base, so it shows
			// the current column's value in the current precision.
			if(ptw.getAbsTFValue() < 0)
			{ // if and only if user has not entered a value, update abs value
				absValue = base;
				absoluteTF.setText(CFloat.toString(absValue, decs));
			}
			// Labels are redrawn only after col, decs and base have settled so they reflect the
			// new column and mode.
			setrbText();
			setMinLabel();
			setMaxLabel();
		}
	}
	
	/*
	 * Definition of the class EntryFieldListener
	 */
	class EntryFieldListener extends FocusAdapter
	{
		/**
		 * Selecting all text on entry lets typing replace the old value.
		 */
		public void focusGained(FocusEvent e)
		{
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
		}
		public void focusLost(FocusEvent e)
		{
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
			if (source == minPctTF || source == maxPctTF)
			{ String text;
      	// Everything from the first % on is dropped, so "25%" and "25" both parse as 25.
      	if(source.getText().contains("%"))
      		text = source.getText().substring(0,source.getText().indexOf("%"));
      	else
      		text = source.getText();
      	// Both percentage fields accept integers from -50 through 100 inclusive.
      	int l = -50;
      	int h = 100;
      	String integerError = "Value must be an integer between "
      	+ l + " and " + h + ".";
      	String numberError = "The left entry must be less than the right entry.";
        // After selectAll an empty field has no selected text, so validation is skipped and the
        // stored percentage stays unchanged.
        if(source.getSelectedText() != null)
        {
        	try
        	{
        		// Text such as "1.5" or "abc" throws NumberFormatException and is reported with
        		// integerError.
        		int v = Integer.parseInt(text);
            	if(v >= l && v <= h)
            	{ // test values
            		// The minimum must stay strictly below the current maxPct; e.g. with maxPct
            		// 30, entering 30 is rejected and the field is reset to the old minPct.
            		if(source == minPctTF)
            		{ if(v >= maxPct)
                	{
                		displayError(source, numberError);
            			} else
            			{ minPct = v;
            				// Rewriting the text normalises input like "10" to "10%".
            				source.setText(Integer.toString(v) + "%");
            				setMinLabel();
            			}
            		} else if(source == maxPctTF)
            		{ if(v <= minPct)
                	{
          					// Equal values fail here too, so the rule minPct < maxPct holds after
          					// every accepted entry.
          					displayError(source, numberError);
            			} else
            			{ maxPct = v;
            				source.setText(Integer.toString(v) + "%");
            				setMaxLabel();
            			}
            		}
            	} else
            	{
              	displayError(source, integerError);
            	}
        	}
            	catch(NumberFormatException nfe)
            	{
            		displayError(source, integerError);
            	} 
        	}
				
			} else
			if(source == absoluteTF)
			{
				String s = source.getText();
        String eEntry = "Value must be greater than 0.";
        String integerError = "Value must be a number with no special characters.";
        float v = -1f;
        if(source.getSelectedText() != null)
        {
        	try
        	{
        		// CFloat parsing failures are reported with integerError and the field is restored
        		// from absValue.
        		v = CFloat.toFloat(s);
        		// Zero and negative input are rejected.
        		if(v <= 0)
        		{
        			displayError(source, eEntry);
        		} else
        		{	absValue = v;
        			// put this value back in ptw for next possible occurrence
        			ptw.setAbsTFValue(absValue);
        			source.setText(CFloat.toString(absValue, decs));
        			// doClick selects rbAbsolute and fires RadioButtonListener with "rbAbsolute",
        			// which parses the just-formatted absoluteTF text into base.
        			if(!rbAbsolute.isSelected())
        				rbAbsolute.doClick();
        			// base is then set directly, so the labels use absValue even when rbAbsolute
        			// was already selected and no click happened.
        			base = absValue;
					setMinLabel(); // user has entered a value, 
					setMaxLabel(); // so update min max labels
						}
        		}
            	catch(ParseException ex)
            	{displayError(source, integerError);
            	}
			} // if entry field is not null
      }
		} // focusLost
		
		/**
		 * Shows a modal warning, then restores the field from the last accepted value, so a
		 * rejected entry never changes minPct, maxPct or absValue.
		 */
		public void displayError(JTextField source, String message)
		{
			JOptionPane.showMessageDialog(null, message, "Invalid input",
				JOptionPane.WARNING_MESSAGE);
      if(source == minPctTF)
      	source.setText(Integer.toString(minPct) + "%"); 
      else if(source == maxPctTF)
      	source.setText(Integer.toString(maxPct) + "%");
			else if(source == absoluteTF)
				source.setText(CFloat.toString(absValue, decs));
			else
      	System.out.println("Huh? What caused this?");
		}
	} // class EntryFieldListener
	
	/**
	 * Attached to all three entry fields as their Enter handler.
	 */
	class EntryKeyListener implements ActionListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Clearing the focus owner makes the field lose focus, so EntryFieldListener.focusLost
			// validates it exactly as when the user tabs away.
			KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.clearGlobalFocusOwner();
		}
	} // class EntryKeyListener
	
	protected void enableHelpComponents()
	{
	}
}
