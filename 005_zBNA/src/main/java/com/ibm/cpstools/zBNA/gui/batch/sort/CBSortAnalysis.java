/*
 * Opens a window titled Sort Analysis for one job, laid out as a three-row grid: a title panel
 * naming the job, a table area and an OK button row. An Analysis action, offered as a menu-bar
 * button or, on Mac, as a menu item, points the shared CConst at this frame and opens a graph
 * selection window for the CBSA graph set. The frame adds itself to BNAData's open windows in
 * initialize and removes itself before disposing on each of its three close paths: window close,
 * OK and Escape.
 */
package com.ibm.cpstools.zBNA.gui.batch.sort;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

@SuppressWarnings("serial")
public class CBSortAnalysis extends CP3000Frame {

	final BNAWindow parent;
	private final BNAData bnaData;
	private final String jobName;

	private JPanel buttonPane;
	private JPanel titlePanel;
	private CBSortTable tablePanel;

	private AbstractAction analysisAction;

	private NButton analysisButton;

	public CBSortAnalysis(BNAWindow parent, String jobName) {
		super();
		this.parent = parent;
		this.bnaData = parent.bnaData;
		this.jobName = jobName;
		setTitle("Sort Analysis");
		setIconImage(this.bnaData.cc.getzCP3000Icon());

		// Layout, sizing and listeners are set up before the window is shown.
		initialize();
		setVisible(true);
		toFront(); // bring window to front
	}

	private void initialize() {
		setLayout(new GridBagLayout());

		setupPanels();
		addBottomButtons();

		pack();
		Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
		// Height is capped at 90% of the screen holding the parent, and centring uses that reduced
		// rectangle. Example: a 1920x1080 screen at 0,0 with a packed 800x600 frame gives a cap of
		// 972 and a location of 560,186.
		maxScr.height = maxScr.height * 90 / 100; // take off 10%
		if (getSize().height > maxScr.height)
			setSize(new Dimension(getSize().width, maxScr.height));
		setLocation(maxScr.x + (maxScr.width - getSize().width) / 2, maxScr.y + (maxScr.height - getSize().height) / 2);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(CBSortAnalysis.this);
				dispose();
			}
		});

		addCancelByEscapeKey();
		bnaData.addOpenWindow(this);
	}

	private void setupPanels() {
		// One constraints object is reused for all rows; only gridy and weighty change, so the
		// middle row alone takes extra vertical space.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;

		buildTitlePanel();
		add(titlePanel, gbc);

		buildTablePanel();
		gbc.gridy++;
		gbc.weighty = 1;
		add(tablePanel, gbc);

		buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		gbc.gridy++;
		gbc.weighty = 0;
		add(buttonPane, gbc);

		JMenu mFile = new JMenu("File");
		mFile.setMnemonic('F');

		JMenuItem miCSV = new JMenuItem("Create CSV file");
		// The CSV item is created disabled and has no listener attached.
		miCSV.setEnabled(false);
		miCSV.setMnemonic('C');
		mFile.add(miCSV);

		// Add the File menu (at top-left of window)
		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);
		menu.add(mFile);

		// Sets the graph prefix from the CPC ID and LPAR and passes this frame as both graph
		// parameter and CP3k frame before GraphSelW is built, so the selection window reads them.
		analysisAction = new AbstractAction("Analysis", null) {
			public void actionPerformed(ActionEvent evt) {
				String cecID = bnaData.cec.getText("CECID");
				String lparName = bnaData.ourLpar;
				bnaData.cc.setGraphIndexPrefix("zBNA (CPC=" + cecID + ")(LPAR=" + lparName + ") ");
				bnaData.cc.setGraphParm(CBSortAnalysis.this);
				parent.bnaData.cc.setCP3kFrame(CBSortAnalysis.this);
				GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.batch.CBSA", bnaData.cc, getGraphicsConfiguration());
				bnaData.cc.setGraphSelWindow(gsw);
			}
		};
		// On non-Mac systems the horizontal glue pushes the button to the right end of the menu
		// bar; on Mac an Analysis menu with a menu-shortcut+G accelerator takes its place. Both
		// start disabled.
		if (!Arch.isMac()) { // Nonmac, so add button
			analysisButton = new NButton(analysisAction);
			analysisButton.setMnemonic('A');
			analysisButton.setToolTipText("Analysis");
			analysisButton.setEnabled(false);

			menu.add(Box.createHorizontalGlue());
			menu.add(analysisButton);
		} else {
			JMenu analysis = new JMenu("Analysis");
			menu.add(analysis);

			JMenuItem analysisM = new JMenuItem(analysisAction);
			analysisM.setEnabled(false);
			analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
			analysis.add(analysisM);
		}
	}

	private void buildTitlePanel() {
		titlePanel = new JPanel();
		titlePanel.setBackground(IBMColor.Gray20);
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Sort Details:"));
		titlePanel.add(new JLabel("Job:  " + jobName));
	}

	private void buildTablePanel() {
	}

	private void addBottomButtons() {
		JButton okButton = new JButton("OK");
		buttonPane.add(Box.createGlue());
		buttonPane.add(okButton);
		buttonPane.add(Box.createGlue());

		// Makes Enter press OK whenever the window has focus.
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bnaData.removeOpenWindow(CBSortAnalysis.this);
				dispose();
			}
		});
	}

	private void addCancelByEscapeKey() {

		String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
		int noModifiers = 0;
		// The false argument binds the key press rather than the release; the
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes Escape work from any focused child.
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(escapeKey, CANCEL_ACTION_KEY);
		AbstractAction cancelAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				bnaData.removeOpenWindow(CBSortAnalysis.this);
				dispose();
			}
		};
		getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
	}

	@Override
	public Action getAnalysisAction() {
		return null;
	}

	@Override
	public int getFavNodeNum() {
		return 0;
	}

}
