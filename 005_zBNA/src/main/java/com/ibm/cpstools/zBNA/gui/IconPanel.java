/*
 * Builds the launcher panel of the main window: a grid of large icon buttons that each open one
 * analysis window over the loaded data, plus a right-click popup to rename the enterprise. Which
 * buttons are enabled depends on the record counts and load flag in the shared data object.
 * Enablement is recomputed at start, after each launch and when that object reports it was
 * cleared. A button click greys out every button, then a new thread creates the chosen window on
 * first use, caches it in a field, shows it and re-enables the buttons. clearData drops the cached
 * windows so the next click builds fresh ones against new data.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.aggregator.DlgGraphAggregator;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.gui.cfencryption.CFEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.hyperlink.HyperLinkWindow;
import com.ibm.cpstools.zBNA.gui.sort.SortWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetWindow;
import com.ibm.cpstools.zBNA.gui.topprogram.TopProgramWindow;
import com.ibm.cpstools.zBNA.gui.zedc.EDCWindow;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.data.CFEncryption;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Listens to its own buttons and popup item, to mouse presses on its background, and to property
 * changes of the shared data object.
 */
public class IconPanel extends JPanel implements MouseListener, ActionListener, PropertyChangeListener {
	
	final static String copyright = Copyright.IBM_COPYRIGHT;
	
	/**
	 * Gives access to the shared data and the main frame, and is passed to each window it creates.
	 */
	zOSBatchNetAnalyzer parent;
	
	private BNAData bnaData;

	private JButton 
	classicBatch, 
	topDataSets, 
	topPrograms, 
	zEDC, 
	zHL, 
	globalFilters, 
	zDSE, 
	zCFE, 
	sort, 
	graphAgg;
		
	/**
	 * Cached launch windows: each is null until its button is first clicked and is reset to null
	 * by clearData, so the getters below return null in those states.
	 */
	ClassicBatchWindow cbw;
	TopDataSetWindow topDataSetW;
	TopProgramWindow topProgramW;
	EDCWindow edcw;
	DSEncryptionWindow dsencryptw;
	CFEncryptionWindow cfencryptw;
	SortWindow sw;
	HyperLinkWindow hlw;
	DlgGraphAggregator gaw;
	GlobalFiltersWindow gfw;
	
	/**
	 * Rebuilt on every popup trigger; the previous menu is simply replaced.
	 */
	private JPopupMenu popup = null;
	
	public IconPanel(zOSBatchNetAnalyzer parent) {
		
		this.parent = parent;
		
		bnaData = parent.bnaData;
		// Registering here lets the "bnaData cleared" event reach propertyChange for the panel's
		// whole life.
		bnaData.addPropertyChangeListener(this);
		
		setBackground(IBMColor.LIGHT_GRAY);

		// Must come after bnaData is set, because init ends with enableButtons, which reads it.
		init();

	}
	
	private void init() {
			
		JPanel iconPanel = new JPanel(new GridBagLayout());
		
		iconPanel.setBackground(IBMColor.LIGHT_GRAY);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		// gbc is shared by every cell, and its gridx stays at the default RELATIVE for the first
		// two rows, so each add goes to the next column of row gridy: four buttons in row 0 and
		// four in row 1.
		gbc.insets = new Insets(15,25,15,25);
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.CENTER;
		gbc2.gridx = 0;
		// A gridy of -1 is GridBagConstraints.RELATIVE; each wrapper panel holds only one button,
		// centred at column 0.
		gbc2.gridy = -1;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		
		// Each button sits alone in its own wrapper panel, and the wrapper takes the next cell of
		// the outer grid.
		JPanel cbp = new JPanel(new GridBagLayout());
		classicBatch = new JButton(new ImageIcon(Utils.getIcon("classic-batch.png")));
		classicBatch.setText("<html><b>Classic Batch</b></html>");
		classicBatch.setFont(classicBatch.getFont().deriveFont(16f));
		classicBatch.setVerticalTextPosition(SwingConstants.BOTTOM);
		classicBatch.setHorizontalTextPosition(SwingConstants.CENTER);
		classicBatch.setMargin(new Insets(0, 0, 0, 0));
		classicBatch.setToolTipText("<html>Classic Batch. Requires SMF30 Subtype 4 and Subtype 5 records.<br>DFSORT analysis requires SMF16 records.</html>");
		classicBatch.addActionListener(this);
		// The fixed 160 by 160 size keeps every cell the same, whatever the length of the label.
		classicBatch.setPreferredSize(new Dimension(160, 160));
		cbp.add(classicBatch, gbc2);
		iconPanel.add(cbp, gbc);
		
		JPanel tdsp = new JPanel(new GridBagLayout());
		topDataSets = new JButton(new ImageIcon(Utils.getIcon("top-data-sets.png")));
		topDataSets.setText("<html><center><b>Top Data Sets</b></center></html>");
		topDataSets.setFont(topDataSets.getFont().deriveFont(16f));
		topDataSets.setVerticalTextPosition(SwingConstants.BOTTOM);
		topDataSets.setHorizontalTextPosition(SwingConstants.CENTER);
		topDataSets.setMargin(new Insets(0, 0, 0, 0));
		topDataSets.setToolTipText("Top Data Sets. Requires SMF42 Subtype 6 records.");
		topDataSets.addActionListener(this);
		topDataSets.setPreferredSize(new Dimension(160, 160));
		tdsp.add(topDataSets, gbc2);
		iconPanel.add(tdsp, gbc);
		
		JPanel tpp = new JPanel(new GridBagLayout());
		topPrograms = new JButton(new ImageIcon(Utils.getIcon("top-programs.png")));
		topPrograms.setText("<html><center><b>Top Programs</b></center></html>");
		topPrograms.setMargin(new Insets(0, 0, 0, 0));
		topPrograms.setToolTipText("Top Programs. Requires SMF30 Subtype 4 records.");
		topPrograms.setFont(topPrograms.getFont().deriveFont(16f));
		topPrograms.setVerticalTextPosition(SwingConstants.BOTTOM);
		topPrograms.setHorizontalTextPosition(SwingConstants.CENTER);
		topPrograms.addActionListener(this);
		topPrograms.setPreferredSize(new Dimension(160, 160));
		tpp.add(topPrograms, gbc2);
		iconPanel.add(tpp, gbc);
		
		JPanel ep = new JPanel(new GridBagLayout());
		zEDC = new JButton(new ImageIcon(Utils.getIcon("bsam-qsam-zedc.png")));
		zEDC.setText("<html><center><b>BSAM/QSAM<br>zEDC</b></center></html>");
		zEDC.setFont(zEDC.getFont().deriveFont(16f));
		zEDC.setVerticalTextPosition(SwingConstants.BOTTOM);
		zEDC.setHorizontalTextPosition(SwingConstants.CENTER);
		zEDC.setMargin(new Insets(0, 0, 0, 0));
		zEDC.setToolTipText("zEDC Compression. Requires SMF14/15 and SMF42 Subtype 6 records.");
		zEDC.addActionListener(this);
		zEDC.setPreferredSize(new Dimension(160, 160));
		ep.add(zEDC, gbc2);
		iconPanel.add(ep, gbc);
		
		// Moves to the second row; gridx is still RELATIVE, so these four buttons again fill
		// columns 0 to 3.
		gbc.gridy ++;
		
		JPanel dsep = new JPanel(new GridBagLayout());
		zDSE = new JButton(new ImageIcon(Utils.getIcon("data-set-encryption.png")));
		zDSE.setText("<html><center><b>Data Set<br>Encryption</b></center></html>");
		zDSE.setFont(zDSE.getFont().deriveFont(16f));
		zDSE.setVerticalTextPosition(SwingConstants.BOTTOM);
		zDSE.setHorizontalTextPosition(SwingConstants.CENTER);
		zDSE.setMargin(new Insets(0, 0, 0, 0));
		zDSE.setToolTipText("Data Set Encryption. Requires SMF42 Subtype 6 records. SMF14/15 records needed for compression and encryption analysis.");
		zDSE.addActionListener(this);
		zDSE.setPreferredSize(new Dimension(160, 160));
		dsep.add(zDSE, gbc2);
		iconPanel.add(dsep, gbc);
		
		JPanel cfep = new JPanel(new GridBagLayout());
		zCFE = new JButton(new ImageIcon(Utils.getIcon("coupling-facility-encryption.png")));
		zCFE.setText("<html><center><b>CF Encryption</b></center></html>");
		zCFE.setFont(zCFE.getFont().deriveFont(16f));
		zCFE.setVerticalTextPosition(SwingConstants.BOTTOM);
		zCFE.setHorizontalTextPosition(SwingConstants.CENTER);
		zCFE.setMargin(new Insets(0, 0, 0, 0));
		zCFE.setToolTipText("Coupling Facility Encryption. Requires SMF74 Subtype 4 records.");
		zCFE.addActionListener(this);
		zCFE.setPreferredSize(new Dimension(160, 160));
		cfep.add(zCFE, gbc2);
		iconPanel.add(cfep, gbc);
		
		JPanel zhlp = new JPanel(new GridBagLayout());
		zHL = new JButton(new ImageIcon(Utils.getIcon("zhyperlink.png")));
		zHL.setText("<html><center><b>zHyperLink\u2122</b></center></html>");
		zHL.setFont(zHL.getFont().deriveFont(16f));
		zHL.setVerticalTextPosition(SwingConstants.BOTTOM);
		zHL.setHorizontalTextPosition(SwingConstants.CENTER);
		zHL.setMargin(new Insets(0, 0, 0, 0));
		zHL.setToolTipText("zHyperLink\u2122. Requires SMF42 Subtype 6 records.");
		zHL.addActionListener(this);
		zHL.setPreferredSize(new Dimension(160, 160));
		zhlp.add(zHL, gbc2);
		iconPanel.add(zhlp, gbc);
		
		JPanel sp = new JPanel(new GridBagLayout());
		sort = new JButton(new ImageIcon(Utils.getIcon("dfsort-ibm-z-sort.png")));
		sort.setText("<html><center><b>DFSORT<br>IBM Z Sort</b></center></html>");
		sort.setFont(sort.getFont().deriveFont(16f));
		sort.setVerticalTextPosition(SwingConstants.BOTTOM);
		sort.setHorizontalTextPosition(SwingConstants.CENTER);
		sort.setMargin(new Insets(0, 0, 0, 0));
		sort.setToolTipText("IBM Z Sort. Requires SMF16 and SMF30 Subtype 4 records");
		sort.addActionListener(this);
		sort.setPreferredSize(new Dimension(160, 160));
		sp.add(sort, gbc2);
		iconPanel.add(sp, gbc);
		
		gbc.gridy ++;
		// The third row starts at column 1, so its two buttons sit under the middle columns of the
		// four-column rows above.
		gbc.gridx = 1;
		
		JPanel ap = new JPanel(new GridBagLayout());
		graphAgg = new JButton(new ImageIcon(Utils.getIcon("graph-aggregator.png")));
		graphAgg.setText("<html><center><b>Graph<br>Aggregator</b></center></html>");
		graphAgg.setFont(graphAgg.getFont().deriveFont(16f));
		graphAgg.setVerticalTextPosition(SwingConstants.BOTTOM);
		graphAgg.setHorizontalTextPosition(SwingConstants.CENTER);
		graphAgg.setMargin(new Insets(0, 0, 0, 0));
		graphAgg.setToolTipText("Create Multiple System Graphs");
		graphAgg.addActionListener(this);
		graphAgg.setPreferredSize(new Dimension(160, 160));
		ap.add(graphAgg, gbc2);
		iconPanel.add(ap, gbc);
		
		gbc.gridx ++;
		
		JPanel gp = new JPanel(new GridBagLayout());
		globalFilters = new JButton(new ImageIcon(Utils.getIcon("global-filters.png")));
		globalFilters.setText("<html><center><b>Global Filters</b></center></html>");
		globalFilters.setFont(globalFilters.getFont().deriveFont(16f));
		globalFilters.setVerticalTextPosition(SwingConstants.BOTTOM);
		globalFilters.setHorizontalTextPosition(SwingConstants.CENTER);
		globalFilters.setMargin(new Insets(0, 0, 0, 0));
		globalFilters.setToolTipText("IBM zBNA Global Filters");
		globalFilters.addActionListener(this);
		globalFilters.setPreferredSize(new Dimension(160, 160));
		gp.add(globalFilters, gbc2);
		iconPanel.add(gp, gbc);
		
		// Sets the first state from whatever data is already loaded when the panel is built.
		enableButtons();

		add(iconPanel);
		
		// The listener is on the outer panel, not on the buttons, so the rename popup opens only
		// from the background.
		addMouseListener(this);
		
	}

	/**
	 * The record counts are read on the calling thread, while validLoad, cec and cc are read
	 * later, when the queued task runs on the event thread. For example, with s30=5, s42=0, s16=3
	 * and a valid load, Classic Batch, Top Programs and Sort are on, and Top Data Sets, zEDC, Data
	 * Set Encryption and zHyperLink are off.
	 */
	public void enableButtons() {
		boolean thirties = bnaData.s30 > 0;
		boolean fortyTwoSixes = bnaData.s42 > 0;
		boolean fourteenFifteens = bnaData.s14 > 0;
		boolean sixteens = bnaData.s16 > 0;
		// invokeLater lets the launch thread call this; the button changes themselves happen on
		// the event thread.
		SwingUtilities.invokeLater( () ->  {
			classicBatch.setEnabled(bnaData.validLoad && thirties);
			topDataSets.setEnabled(bnaData.validLoad && fortyTwoSixes);
			topPrograms.setEnabled(bnaData.validLoad && thirties);
			zEDC.setEnabled(bnaData.validLoad && fourteenFifteens && fortyTwoSixes);
			zDSE.setEnabled(bnaData.validLoad && fortyTwoSixes);
			// The null check on cec short-circuits, so getText runs only when a CEC segment
			// exists.
			zCFE.setEnabled(bnaData.validLoad && bnaData.cec != null &&  CFEncryption.hasDataForCFEncryption(bnaData.cec.getText("CECID"), bnaData.cc));
			zHL.setEnabled(bnaData.validLoad && fortyTwoSixes);
			sort.setEnabled(bnaData.validLoad && sixteens && thirties);
			// Graph Aggregator does not depend on the loaded data, and Global Filters needs only a
			// valid load.
			graphAgg.setEnabled(true);
			globalFilters.setEnabled(bnaData.validLoad);
		});
	}

	/**
	 * Turns off all ten buttons, Graph Aggregator included; enableButtons later turns them back on
	 * from the data.
	 */
	private void disableButtons() {
		// Runs on the event thread, from the click handler, so no second click gets through first.
		classicBatch.setEnabled(false);
		topDataSets.setEnabled(false);
		topPrograms.setEnabled(false);
		zEDC.setEnabled(false);
		zDSE.setEnabled(false);
		zCFE.setEnabled(false);
		zHL.setEnabled(false);
		sort.setEnabled(false);
		graphAgg.setEnabled(false);
		globalFilters.setEnabled(false);
	}


	private void startClassicBatch() {
		// The window is built only on the first click; later clicks reuse the same instance and
		// bring it to front, on the screen configuration of this panel.
		if(cbw == null) {cbw = new ClassicBatchWindow(parent, getGraphicsConfiguration());}
		cbw.setVisible(true);
		cbw.toFront();
	}

	private void startTopDataSets() {
		if(topDataSetW == null) {topDataSetW = new TopDataSetWindow(parent, getGraphicsConfiguration());}
		topDataSetW.setVisible(true);
		topDataSetW.toFront();
	}

	private void startTopPrograms() {
		if(topProgramW == null) {topProgramW = new TopProgramWindow(parent, getGraphicsConfiguration());}
		topProgramW.setVisible(true);
		topProgramW.toFront();
	}

	private void startZEDC() {
		if(edcw == null) {edcw = new EDCWindow(parent, getGraphicsConfiguration());}
		edcw.setVisible(true);
		edcw.toFront();
	}

	private void startZDSE() {
		if(dsencryptw == null) {dsencryptw = new DSEncryptionWindow(parent, getGraphicsConfiguration());}
		dsencryptw.setVisible(true);
		dsencryptw.toFront();
	}

	private void startZCFE() {
		if(cfencryptw == null) {cfencryptw = new CFEncryptionWindow(parent, getGraphicsConfiguration());}
		cfencryptw.setVisible(true);
		cfencryptw.toFront();
	}

	private void startZHyperLink() {
		if(hlw == null) {hlw = new HyperLinkWindow(parent, getGraphicsConfiguration());}
		hlw.setVisible(true);
		hlw.toFront();
	}

	private void startSort() {
		if(sw == null) {sw = new SortWindow(parent, getGraphicsConfiguration());}
		sw.setVisible(true);
		sw.toFront();
	}

	private void startGraphAggregator() {
		if(gaw == null) {
			// The wait cursor shows only while the window is first constructed; reopening skips
			// it.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			gaw = new DlgGraphAggregator(parent);
			setCursor(Cursor.getDefaultCursor());
		}
		gaw.setVisible(true);
		gaw.toFront();
	}

	private void startGlobalFilters() {
		if(gfw == null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			gfw = new GlobalFiltersWindow(parent, this);
			setCursor(Cursor.getDefaultCursor());
		}
		// Packing on every open resizes the window to its current content before it is shown.
		gfw.pack();
		gfw.setVisible(true);
		gfw.toFront();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The popup's rename item is the only menu item wired to this listener. It is handled
		// right away, without disabling the buttons or starting a thread.
		if(e.getSource() instanceof JMenuItem) {
			renameEnterprise();
			return;
		}

		// Window creation runs on a new thread, so the click handler returns at once (the windows
		// load their records there, and a parse message waits for the event thread). Buttons are
		// greyed out here first, so a second click cannot start a second window, and are
		// re-evaluated on the event thread afterwards.
		Runnable r = new Runnable() {
			public void run() {

				// The event source is compared against each button field in turn to choose the
				// launcher.
				if(e.getSource().equals(classicBatch)) {

					startClassicBatch();

				} else if (e.getSource().equals(topDataSets)) {

					startTopDataSets();

				} else if (e.getSource().equals(topPrograms)) {

					startTopPrograms();

				} else if (e.getSource().equals(zEDC)) {

					startZEDC();

				} else if (e.getSource().equals(zDSE)) {

					startZDSE();

				} else if (e.getSource().equals(zCFE)) {

					startZCFE();

				} else if (e.getSource().equals(zHL)) {

					startZHyperLink();

				} else if (e.getSource().equals(sort)) {

					startSort();

				} else if (e.getSource().equals(graphAgg)) {

					startGraphAggregator();

				} else if (e.getSource().equals(globalFilters)) {

					startGlobalFilters();

				} else {
					System.err.println("Looks like the developer forgot to implement the action you requested!");
				}

				// Runs after any launch, and also after an unmatched source, so the buttons never
				// stay grey.
				enableButtons();
				System.gc();
			}
		};
		disableButtons();
		// A new unnamed thread is started for every button click.
		Thread t = new Thread(r);
		t.start();

	}

	/**
	 * enableButtons only queues its update, while the cache fields are cleared at once. The old
	 * window objects are only released here, and the next click constructs a new window.
	 */
	public void clearData() {
		enableButtons();
		cbw = null;
		topDataSetW = null;
		topProgramW = null;
		edcw = null;
		dsencryptw = null;
		cfencryptw = null;
		hlw = null;
		gfw = null;
		gaw = null;
		sw = null;
	}

	/**
	 * Walks the windows that bnaData reports as active, not the cached fields, and tells each one
	 * to rebuild its model after a global change.
	 */
	void updateModels() {
		for(BNAWindow window : bnaData.getActiveBNAWindows().values()) {
			window.updateModelGlobalChange();
		}
	}

	/**
	 * Each getter returns the cached window, or null if it was never opened or was cleared since.
	 */
	public BNAWindow getClassicWindow() {
		return cbw;
	}

	public BNAWindow getCFEncryptionWindow() {
		return cfencryptw;
	}

	public BNAWindow getDSEncryptionWindow() {
		return dsencryptw;
	}

	public BNAWindow getTopDataSetsWindow() {
		return topDataSetW;
	}

	public BNAWindow getEDCWindow() {
		return edcw;
	}

	public BNAWindow getHLWindow() {
		return hlw;
	}

	public BNAWindow getTopProgramsWindow() {
		return topProgramW;
	}

	public BNAWindow getSortWindow() {
		return sw;
	}

	/*
	 * Mouse event support.
	 * Used to support popup menu.
	 */

	@Override
	public void mousePressed(MouseEvent evt) {
		// Pressed, released and clicked all go through popupGuy, because isPopupTrigger can be
		// true on any of them depending on the platform.
		popupGuy(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		popupGuy(evt);
	}

	private void popupGuy(MouseEvent evt) {
		if(evt.isPopupTrigger()) {
			createPopup(evt.getPoint());
		} else {
			// A plain press or click on the background gives this panel keyboard focus.
			requestFocus();
		}
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		popupGuy(evt);
	}

	@Override
	public void mouseEntered(MouseEvent evt) {}

	@Override
	public void mouseExited(MouseEvent evt) {}

	protected void createPopup(Point aPoint) {

		// No popup appears without a valid load, since renaming edits the loaded model.
		if (!bnaData.validLoad) return;

		//Add Menu Items to the pop up menu, and set their mnemonics and action listeners.

		// Stuff for the rename enterprise menu
		JMenuItem mi1 = new JMenuItem("Rename Enterprise");
		// The item reports back to actionPerformed, which sends any JMenuItem to renameEnterprise.
		mi1.setMnemonic('R');
		mi1.addActionListener(this);

		popup = new JPopupMenu( );
		popup.add(mi1);

		popup.show(this, aPoint.x, aPoint.y);
	}

	private void renameEnterprise() {
		
		// Labels and the undo text come from the main panel's resource bundle of the zCP3000
		// package.
		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
		
		final String undoMsg = labels.getString("renameEnt");

		// The HEAD segment is created from the current model, and its ENT text is the current
		// name, shown as the default in the input dialog.
		final HEAD head = HEAD.createHEAD(bnaData.cc.getModel());

		final String name = head.getText("ENT");

		final String s = (String) JOptionPane.showInputDialog(
				this,
				labels.getString("renEntMsg"),
				labels.getString("renEntTitle"),
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
				name);

		// Cancel returns null, and an empty or unchanged name is ignored; for example, if ENT is
		// "PROD" and the user enters "PROD" again, nothing is updated.
		if ((s != null) && (s.length() > 0) && !name.equals(s)) {
			// Sets the new name with an undo label, sends an update for the changed segment
			// through the model, then passes the name to the graph options and the frame title.
			head.setText(bnaData.cc, "ENT", s, undoMsg);
			final UpdateDescriptor ud = new UpdateDescriptor();
			ud.addChangedSegment(head);
			bnaData.cc.getModel().doUpdate(ud);
			GraphOptionsDataGetter.setEnterpriseAnyOpen(s);
			parent.mainFrame.setTitle("IBM Z Batch Network Analyzer - " + s);
		}

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// This is the only property this panel reacts to; any other change event is ignored.
		if(evt.getPropertyName().equals("bnaData cleared")) {
			// The clearing and the title change are queued to the event thread, whichever thread
			// fired the event.
			SwingUtilities.invokeLater( () -> {
				clearData();
				// The title comes from bnaData after the clear, which replaces any title set by a
				// rename.
				parent.mainFrame.setTitle(bnaData.getTitle());
			});
		}
	}

}
