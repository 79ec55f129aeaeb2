/*
 * A Swing window that lists the intervals from the loaded EDF file(s) that did not match, and lets
 * the user go on or abort the load. The constructor stores the missing-interval set, the total
 * interval count and the caller's listener, then builds a table model from the set. It then calls
 * initialize, which builds the component tree through lazy getters, packs, centers and shows the
 * frame. The matching count (allIntervals minus missingIntervals.size()) decides whether Return is
 * enabled and which title and status texts appear. Return, Cancel, Escape and the window-close box
 * each report an event type to the caller through notifyOurCaller.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Each component field is created once by its getter and reused after that, so repeated getter
 * calls during layout return the same instance.
 */
public class EDFMissingIntervalsWindow extends zPCRFrame {

    static final String copyright() {
        return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n"; //$NON-NLS-1$
      }
    
	private JPanel contentPane;
	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JPanel titlePanel;
	private JPanel middlePanel;
	private JPanel lowerPanel;
	private JPanel statusPanel;
	private JLabel txtStatusMsg;
	private JScrollPane scrollPane;
	private JTable missingIntervalsTable;
	private JButton returnButton;
	private JButton cancelButton;
	private JButton helpButton;
	private Color backgroundColor;
	private Image  icon;

	/**
	 * Found through the system class loader and turned into the frame icon in initialize.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png"); //$NON-NLS-1$
	private EDFMissingIntervalsTableModel edfMI;
	private ActionListener li;
	/**
	 * Together with allIntervals this gives the matching count: with 96 intervals and 4 missing,
	 * 92 match and Return is enabled; with 96 of 96 missing, 0 match, Return is disabled and the
	 * status text points only to Cancel.
	 */
	private TreeSet<String> missingIntervals;
	private int allIntervals;	
	/**
	 * Static, so each table build replaces the value for every instance of this window.
	 */
	private static TableColumnHeaderAttributes tca;
	
	/**
	 * Five header background colours, the first four light blue and the last the default
	 * background, handed to TableColumnHeaderAttributes together with the alignment arrays.
	 */
	private static final Color []backgrounds = {
		PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground, 
		PCRDefaults.lightBlueBackground, 
		PCRDefaults.lightBlueBackground,
		PCRDefaults.backgroundColor,
	};
	
	/**
	 * The order matters: the fields and edfMI must be set before initialize, because its getters
	 * read allIntervals, missingIntervals and edfMI while building the panels and the table.
	 */
	public  EDFMissingIntervalsWindow(Study study, 
			                          TreeSet<String> missingIntervals,
			                          ActionListener li,
			                          int allIntervals) {
		super(study);
		this.li = li;
		this.allIntervals = allIntervals;
		this.missingIntervals = missingIntervals;
		this.backgroundColor  = PCRDefaults.backgroundColor;
		edfMI = new EDFMissingIntervalsTableModel(missingIntervals);
		initialize();
	} 

	/**
	 * The field is assigned before the nested getToolBarPanel() calls, so they return this same
	 * panel instead of recursing; if building throws, the error goes to handleException and the
	 * panel may stay partly filled.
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
				// The toolbar gets 90% of any spare width; the version label, added only when the
				// study asks for it, gets the rest and stays at its natural size, pinned to the
				// right.
				constraints.weightx = .90; 
				getToolBarPanel().add(getToolBar(), constraints);
				
				if (study.displayZPCRVersion() == true) {
					constraints.gridx = 1; 
					constraints.gridy = gridy; 
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill   = GridBagConstraints.NONE;
					constraints.insets = new Insets(0,0,0,8); 
					constraints.weightx = .10; 
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return toolBarPanel;
	} 

	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar"); //$NON-NLS-1$
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return toolBar;
	} 

	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png"))); //$NON-NLS-1$
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("pbReturn");
				returnButton.addActionListener(new ButtonListener());
				// Enabled only when at least one interval matches, since Return goes on with the
				// remaining intervals.
				returnButton.setEnabled(allIntervals - missingIntervals.size() > 0);
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return returnButton;
	} 

	/**
	 * No action listener is attached here; enableHelpComponents binds this button to the help
	 * topic.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png"))); //$NON-NLS-1$
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return helpButton;
	} 

	private JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png"))); //$NON-NLS-1$
				cancelButton.setText("");
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		} 
		return cancelButton;
	}

	/**
	 * Layout: toolbar along the top, title and table in the centre, status line at the bottom.
	 */
	private JPanel getJFrameContentPane() {
		if (contentPane == null) {
			try {
				contentPane = new JPanel();
				contentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), "North"); 
				getJFrameContentPane().add(getMiddlePanel(), "Center"); 
				getJFrameContentPane().add(getLowerPanel(), "South"); 				
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return contentPane;
	} 

	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setBackground(PCRDefaults.backgroundColor);
				middlePanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				
				constraints.gridx = 0; constraints.gridy = gridy; 
				constraints.insets = new Insets(4,4,4,4); 
				getMiddlePanel().add(getTitlePanel(), constraints);
				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy; 
				// Only the scroll pane takes extra space in both directions; the title row above
				// keeps its natural size.
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4, 30, 4, 30);
				getMiddlePanel().add(getScrollPane(), constraints);
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return middlePanel;
	} 
	
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setBackground(backgroundColor);
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				int numberOfMatchingIntervals = allIntervals - missingIntervals.size();
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill   = GridBagConstraints.NONE;

				constraints.gridx = 0; constraints.gridy = gridy; 
				constraints.insets = new Insets(4,4,0,4); 
				getTitlePanel().add(new JLabel("<html><font size=+1>" +
				                               "EDF Missing Intervals" +
				                                     "</font></html>"),
				                                     constraints);
				gridy++;
				
				constraints.anchor = GridBagConstraints.WEST;

				constraints.gridx = 0; constraints.gridy = gridy; 
				constraints.insets = new Insets(4,4,0,4); 
				String matchingIntervalsMessage =
						"There are %xx matching intervals in the file(s)"; //$NON-NLS-1$
				// replaceAll treats "%xx" as a regular expression, but the text has no special
				// characters, and the replacement is plain digits; with 92 matches the label reads
				// "There are 92 matching intervals in the file(s)".
				matchingIntervalsMessage =
						matchingIntervalsMessage.replaceAll("%xx", 
						                                    Integer.toString(numberOfMatchingIntervals));
				getTitlePanel().add(new JLabel(matchingIntervalsMessage), constraints); 
				gridy++;

				constraints.gridx = 0; constraints.gridy = gridy; 
				constraints.insets = new Insets(0,4,0,4); 
				String missingIntervalsMessage =
						"There are %xx non matching intervals in the file(s)"; //$NON-NLS-1$
				missingIntervalsMessage =
							missingIntervalsMessage.replaceAll("%xx", 
									                           Integer.toString(missingIntervals.size()));
				getTitlePanel().add(new JLabel(missingIntervalsMessage), constraints); 
				
			} catch (Throwable exception) {
				handleException(exception);
			}

		} 
			return titlePanel;
	} 
		
	private JPanel getLowerPanel() {
		if (lowerPanel == null) {
			try {
				lowerPanel = new JPanel();				
				lowerPanel.setBackground(backgroundColor);
				lowerPanel.setLayout(new BorderLayout());
				getLowerPanel().add(getStatusPanel(), "South"); 
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return lowerPanel;
	} 

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				// Preferred heights above 350 pixels are cut to 350 with the width kept, and the
				// vertical scroll bar shows the rest; smaller heights are left as they are.
				int maxHeight = 350;
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The table must be in the viewport before the preferred size is read, or the
				// height check would not account for it.
				scrollPane.setViewportView(buildMissingIntervalTable());
				Dimension preferredSize = scrollPane.getPreferredSize();
				if (preferredSize.height > maxHeight) {
					scrollPane.setPreferredSize(new Dimension(preferredSize.width, maxHeight));
				}
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return scrollPane;
	} 
	
	private JTable buildMissingIntervalTable() {

		char[] horizontal = { 'C',   /* First level centered      */
				              'C',   /* Second level centered     */
				              'C' }; /* Third level centered      */

		char[] vertical   = { 'B',   /* First level at the bottom  */
				              'B',   /* Second level at the bottom */
			                  'B' }; /* Third level at the bottom  */

		// Rebuilt on every call, which also replaces the shared static value.
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);

		missingIntervalsTable = new JTable(edfMI);
		missingIntervalsTable.setShowGrid(false);
		missingIntervalsTable.setIntercellSpacing(new Dimension(0, 0));
		TableColumnModel tcm = missingIntervalsTable.getColumnModel();
		// The default header is replaced by a TableColumnHeader built from this column model and
		// the attribute object, so the header follows the colour and alignment arrays.
		TableColumnHeader tch = new TableColumnHeader(tcm, tca);
		missingIntervalsTable.setTableHeader(tch);

		// Columns 0 to 2 each get a minimum and preferred width of 50 and a
		// TextCellRenderer(false); any column past index 2 keeps the JTable defaults.
		int count = missingIntervalsTable.getColumnCount();
		for (int i = 0; i < count; i++) {
			TableColumn tc = tcm.getColumn(i);
			if (i == 0) {
				tc.setMinWidth(50);
				tc.setPreferredWidth(50);
				tc.setCellRenderer(new TextCellRenderer(false));
			} else if (i == 1) {
				tc.setMinWidth(50);
				tc.setPreferredWidth(50);
				tc.setCellRenderer(new TextCellRenderer(false));
			} else if (i == 2) {
				tc.setMinWidth(50);
				tc.setPreferredWidth(50);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
		}

		missingIntervalsTable.setRowSelectionAllowed(true);

		return missingIntervalsTable;
	}
	
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			try {
				statusPanel = new JPanel();
				statusPanel.setBackground(Color.white);
				statusPanel.setLayout(new BorderLayout());
				getStatusPanel().add(getStatusMsg(), "Center"); 
			} catch (Throwable exception) {
				handleException(exception);
			}
		} 
		return statusPanel;
	} 

	private JLabel getStatusMsg() {
		if (txtStatusMsg == null) {
			try {
				txtStatusMsg = new JLabel();
				txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg.setForeground(Color.blue);
				// The text follows the same matching-count test as the Return button, so the
				// message never offers Return when Return is disabled.
				txtStatusMsg.setText((allIntervals - missingIntervals.size()) > 0
						?
					"<html>&#8194;Pressing \"Return\" will delete these non matching intervals.<br>" +
					 "&#8194;Pressing \"Cancel\" will abort the load.</html>"
						:
					"<html>&#8194;There are no matching intervals. Pressing \"Cancel\" will abort the load.</html>");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		} 
		return txtStatusMsg;
	} 

	/**
	 * Exceptions are passed to zPCRTrace and not rethrown, so a failing getter returns whatever it
	 * has built and construction goes on.
	 */
	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
	}

	/**
	 * The same help topic ID is bound both to the root pane's help key and to the toolbar help
	 * button, using the inherited broker and helpSet.
	 */
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(),
				"EDF_Interval_Selection",  //$NON-NLS-1$
				helpSet); 
		broker.enableHelpOnButton(getHelpButton(), 
				"EDF_Interval_Selection", //$NON-NLS-1$
				helpSet);
	}

	// When this window fires off an event, we send it back to
	// the dialog that created us using our parent's listener
	
	public void notifyOurCaller(int type) {
		// The event type is carried both as the event ID and at the end of the command string; the
		// source is this window.
		li.actionPerformed(new ActionEvent(this, type, "ProcessorFamilySelection:" + type)); //$NON-NLS-1$
	}

	// Position the frame on the screen
	private void centerWindow() {
		// Centering uses the current bounds, so it has to run after pack in initialize, or the
		// frame would be centered at its unpacked size.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(WindowEvent e) {
			}

			// Reports a cancel; the frame is then disposed by the DISPOSE_ON_CLOSE default close
			// operation set in initialize.
			public void windowClosing(WindowEvent e) { // Notify our caller that we are going away
				notifyOurCaller(PCRDefaults.EDF_MISSING_INTERVAL_CANCELED);
				return;
			}
		});
		
		// Registered with WHEN_IN_FOCUSED_WINDOW, so Escape cancels no matter which component has
		// focus.
		javax.swing.KeyStroke escapeKey = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "cancel-dialog"); //$NON-NLS-1$

		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() { //$NON-NLS-1$

					@Override
					public void actionPerformed(ActionEvent event) {
						// Escape reports a cancel and disposes directly, the same as the Cancel
						// button.
						notifyOurCaller(PCRDefaults.EDF_MISSING_INTERVAL_CANCELED);
						dispose();
					}
				});
	}
	
	private void initialize() {
		try {
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			this.setTitle("EDF Missing Intervals"); //$NON-NLS-1$
			// Building the content pane starts the whole chain of lazy getters: toolbar, title,
			// table and status panel.
			setContentPane(getJFrameContentPane());
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);			
			// pack sets the final size before centering, and the frame is shown and brought to the
			// front only after it is placed.
			pack();
			centerWindow();
			setVisible(true);
		    toFront();

		} catch (Throwable exception) {
			handleException(exception);
		}
	} 

	/**
	 * Maps the action command to the event sent to the caller: pbReturn sends
	 * EDF_DELETE_MISSING_INTERVALS and pbCancel sends EDF_MISSING_INTERVAL_CANCELED, each followed
	 * by dispose; any other command is ignored.
	 */
	class ButtonListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getActionCommand().equals("pbReturn")) { //$NON-NLS-1$
				notifyOurCaller(PCRDefaults.EDF_DELETE_MISSING_INTERVALS);
				dispose();
			} else if (e.getActionCommand().equals("pbCancel")) { //$NON-NLS-1$
				notifyOurCaller(PCRDefaults.EDF_MISSING_INTERVAL_CANCELED);
				dispose();
			}
		}
	}
}
