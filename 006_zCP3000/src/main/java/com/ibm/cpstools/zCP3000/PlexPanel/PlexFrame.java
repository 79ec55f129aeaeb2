/*
 * Shows one sysplex in its own window: a VisPlex holding an SBSYS box per SYS and an SBCF box per
 * CF, inside a scrolled CP2KPanel whose components are registered with a focus manager. The frame
 * listens for screen updates from the model. On each update it either rebuilds the boxes from a
 * fresh EDF or closes itself, which it does when the mode has changed or the sysplex has no member
 * left. The Analysis action puts the sysplex into the shared CConst and opens the graph selection
 * window for the PLEX graphs.
 */
package com.ibm.cpstools.zCP3000.PlexPanel;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFocusManager;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KLayout;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KPanel;
import com.ibm.cpstools.zCP3000.MainPanel.SBCF;
import com.ibm.cpstools.zCP3000.MainPanel.SBSYS;
import com.ibm.cpstools.zCP3000.MainPanel.SelectBox;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

/**
 * The frame of one sysplex: the SYS and CF boxes of its members, and an Analysis button that opens
 * the sysplex graphs.
 */
public class PlexFrame extends CP3000Frame implements PropertyChangeListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	CConst cc;
	String hptsid;
	GraphicsConfiguration gc;
	private ResourceBundle labels;
	private Model model;
	private int modelState;
	private Action action;
	/**
	 * Kept as an array of one because the focus manager takes a panel array.
	 */
	CP2KPanel[] jp = new CP2KPanel[1];
	CP2KFrameFocusManager ctlr;

	public PlexFrame(CConst cc, String hptsid, GraphicsConfiguration gc) {
		super();
		this.cc = cc;
		this.hptsid = hptsid;
		this.gc = gc;
		this.model = cc.getModel();
		this.modelState = model.getMode();
		this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.PlexPanel.PlexPanel");
		initialize();
	}

	private void initialize() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jp[0] = new CP2KPanel(new CP2KLayout(), cc, this);
		jp[0].setPanel(CP2KPanel.PL_Panel);
		jp[0].setBackground(model.isQMValid() ? cc.getQMColor() : cc.getPAColor());
		// Must exist before buildBoxes, which registers the VisPlex and each box with it.
		ctlr = new CP2KFrameFocusManager(cc, jp, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		buildBoxes();
		getContentPane().add(new JScrollPane(jp[0]), BorderLayout.CENTER);
		setJMenuBar(setupMenus());
		setIconImage(cc.getzCP3000Icon());
		setTitle(hptsid + ": " + labels.getString("plexFrameTitle"));
		cc.getHm().enableHelpOnFrame(getRootPane(), "Main_Panel");
		// Closing the window fires windowClosed, and so does the dispose in propertyChange, so
		// both ways out take the frame off the model's listeners.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				model.deleteScreenUpdateListener(PlexFrame.this);
			}
		});
		model.addScreenUpdateListener(this);
		setPreferredSize(new Dimension(700, 450));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * One box per SYS and per CF of the sysplex.
	 */
	private void buildBoxes() {
		// A fresh EDF is made on each call, so a rebuild sees the current members; SYS boxes are
		// added before CF boxes.
		EDF edf = EDF.createEDF(model);
		VisPlex vp = new VisPlex(cc, hptsid);
		vp.initialize();
		ctlr.newComponent(vp);
		for (SYS sys : edf.getSYSsForSysplex(hptsid)) {
			SelectBox sb = new SBSYS(cc, sys);
			ctlr.newComponent(sb);
			vp.add(sb);
		}
		for (CF cf : edf.getCFsForSysplex(hptsid)) {
			SelectBox sb = new SBCF(cc, cf);
			ctlr.newComponent(sb);
			vp.add(sb);
		}
		jp[0].add(vp, "null");
	}

	private JMenuBar setupMenus() {
		JMenuBar menuBar = new JMenuBar();
		AbstractButton analysis;
		// Outside Mac the action is a non-focusable button pushed to the right edge by the glue;
		// on Mac it is an item of an Analysis menu.
		if (!Arch.isMac()) {
			analysis = new JButton(getAnalysisAction());
			analysis.setFocusable(false);
			menuBar.add(Box.createHorizontalGlue());
			menuBar.add(analysis);
		} else {
			analysis = new JMenuItem(getAnalysisAction());
			JMenu actionM = new JMenu(labels.getString("AnalysisMenu"));
			actionM.add(analysis);
			menuBar.add(actionM);
		}
		// The check is made once, when the menu bar is built.
		analysis.setEnabled(GraphSelW.anyGraphs("com.ibm.cpstools.zCP3000.PlexPanel.PLEX", cc));
		return menuBar;
	}

	/**
	 * The frame belongs to one model state; any other change of the model rebuilds the boxes, and a
	 * change of mode or the loss of the sysplex closes it.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// Replacing the field makes windowClosed remove the listener from the model that last
		// notified.
		model = (Model) pce.getSource();
		EDF edf = EDF.createEDF(model);
		// Example: a change of mode closes the frame, and so does a sysplex with neither a CF nor
		// a SYS; a sysplex with one CF and no SYS is still rebuilt.
		if (model.getMode() != modelState || (edf.getCFsForSysplex(hptsid).isEmpty() && edf.getSYSsForSysplex(hptsid).isEmpty())) {
			dispose();
			return;
		}
		// The panel is already showing, so revalidate and repaint are needed after the rebuild.
		jp[0].removeAll();
		buildBoxes();
		jp[0].revalidate();
		jp[0].repaint();
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public Action getAnalysisAction() {
		// Created once, so the button or menu item and later callers share one Action.
		if (action == null) {
			action = new AbstractAction(labels.getString("Analysis")) {
				public void actionPerformed(ActionEvent evt) {
					List<String> hptsids = new ArrayList<>(1);
					hptsids.add(hptsid);
					// For a sysplex PLEXA the prefix is "(SYSPLEX=PLEXA) ". All values, this frame
					// included, are set on the shared CConst before the selection window is
					// created.
					cc.setGraphIndexPrefix("(SYSPLEX=" + hptsid + ") ");
					cc.setGraphParm(new Object[] { hptsid, hptsids });
					cc.setCP3kFrame(PlexFrame.this);
					cc.setGraphSelWindow(new GraphSelW(new String[] { "com.ibm.cpstools.zCP3000.PlexPanel.PLEX" }, cc, gc));
				}
			};
		}
		return action;
	}

	/*
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		// Returns 3 when the current model's QM data is valid, else 7; it reads cc's model, not
		// the field.
		return cc.getModel().isQMValid() ? 3 : 7;
	}
}
