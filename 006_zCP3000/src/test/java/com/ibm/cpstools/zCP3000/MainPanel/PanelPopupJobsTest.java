/*
 * Drives the main panel's right-click popup on the shared test study, with each Swing step run on
 * the event thread. panelPopup opens the popup, finds an item by following menu texts down the
 * submenus, then closes it. The test clicks the items it finds while a background thread answers
 * every dialog that appears. The study is first converted to QM, because Add CPC is disabled in
 * PA. A CPC is then added under a taken name and then a free one, and the enterprise is renamed
 * and the rename undone.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2QM;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.AddCEC;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main panel popup (a right click on the panel) on the test EDFs: Add CPC > CPC in QM mode
 * (name, processor through Specify Processor), Rename (the enterprise).
 */
public class PanelPopupJobsTest {

	/** The item at the end of the path in the popup menu of the main panel (a right click on it). */
	static JMenuItem panelPopup(CP2KFrame main, String... path) {
		// A one-element array lets the lambda hand back its match, whichever thread runs it.
		JMenuItem[] item = new JMenuItem[1];
		Runnable r = () -> {
			main.jp[0].createPopup(new Point(5, 5));
			// The popup that createPopup opened is the first element of the selection path, and
			// its components are the first level searched.
			MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
			Component[] level = ((JPopupMenu) shown[0]).getComponents();
			for (String name : path)
				for (Component k : level)
					if (k instanceof JMenuItem && name.equals(((JMenuItem) k).getText())) {
						item[0] = (JMenuItem) k;
						// A matched submenu becomes the level searched for the next name, so "Add
						// CPC", "CPC" finds CPC inside the Add CPC submenu.
						if (k instanceof JMenu) level = ((JMenu) k).getMenuComponents();
						break;
					}
			// Clearing the selection path closes the popup again before the item is used.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		};
		try {
			// The lambda runs directly when already on the event thread, such as the Rename click
			// made inside invokeAndWait, because invokeAndWait cannot be called from that thread.
			if (SwingUtilities.isEventDispatchThread()) r.run();
			else SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		assertNotNull(String.join(" > ", path), item[0]);
		return item[0];
	}

	private static final ResourceBundle utilLabels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels");

	@Test
	public void addACPCAndRenameTheEnterprise() throws Exception {
		final CConst cc = BoxJobsTest.loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final List<String> told = new ArrayList<>();
		// Message dialogs are recorded and answered "NEWCO", which is also the Rename input; a
		// dialog with an Ok button is Specify Processor, closed by taking its first choice.
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			if (op != null) {
				told.add(String.valueOf(op.getMessage()));
				ZCPTest.answer(d, "NEWCO");
			} else if (ZCPTest.button(d.getContentPane(), "Ok") != null) // Specify Processor: the first
				ZCPTest.button(d.getContentPane(), "Ok").doClick();
		});
		try {
			// Add CPC only in CP and QM modes
			assertFalse(panelPopup(main, "Add CPC", "CPC").isEnabled());
			ConvertPA2QM.convert(cc);
			ZCPTest.waitFor(() -> cc.getModel().isQMValid());
			JMenuItem add = panelPopup(main, "Add CPC", "CPC");
			assertTrue(add.isEnabled());
			SwingUtilities.invokeAndWait(() -> add.doClick());
			AddCEC ac = null;
			for (Frame f : Frame.getFrames()) if (f instanceof AddCEC && f.isShowing()) ac = (AddCEC) f;
			assertNotNull(ac);
			final Container form = ac.getContentPane();
			final JTable proc = ZCPTest.find(form, JTable.class);
			// a processor first, then a new name
			SwingUtilities.invokeAndWait(() -> ZCPTest.button(form, "OK").doClick());
			// Pressing OK before a processor is chosen gives the first recorded message.
			assertEquals("[" + utilLabels.getString("CCECValProc") + "]", told.toString());
			SwingUtilities.invokeAndWait(() -> proc.editCellAt(0, 0)); // Specify Processor
			ZCPTest.waitFor(() -> !proc.isEditing());
			String model = String.valueOf(proc.getValueAt(0, 0));
			assertTrue(model, model.contains("/"));
			SwingUtilities.invokeAndWait(() -> {
				// CEC1 is the name of the CPC already loaded, so it is refused; CEC2 is then
				// accepted and the form closes.
				ZCPTest.find(form, JTextField.class).setText("CEC1");
				ZCPTest.button(form, "OK").doClick();
			});
			assertEquals(utilLabels.getString("CCECNameUsed"), told.get(1));
			SwingUtilities.invokeAndWait(() -> {
				ZCPTest.find(form, JTextField.class).setText("CEC2");
				ZCPTest.button(form, "OK").doClick();
			});
			assertFalse(ac.isDisplayable());
			assertEquals(2, BoxJobsTest.count(cc, CEC.class));
			assertNotNull(BoxJobsTest.box(main, VisCec.class, "CEC2"));
			assertEquals(model, EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(1).getText("CPUMODV"));

			// Rename enterprise, then undo
			SwingUtilities.invokeAndWait(() -> panelPopup(main, "Rename").doClick());
			assertEquals("NEWCO", HEAD.createHEAD(cc.getModel()).getText("ENT"));
			// The title changes after the rename, so the test waits for it.
			ZCPTest.waitFor(() -> main.getTitle().contains("NEWCO"));
			assertTrue(main.getTitle(), main.getTitle().contains("NEWCO"));
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertEquals("TESTCO", HEAD.createHEAD(cc.getModel()).getText("ENT"));
		} finally {
			// Interrupting the thread stops the dialog answers before the frame goes.
			answers.interrupt();
			main.dispose();
		}
	}

}
