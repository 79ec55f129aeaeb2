package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * View > Coupling Facilities / DASD Control Units on the test EDFs (BCUA.EDF + SYSB.EDF: CF01 and
 * DASD1): unticking a check box hides that class of boxes, ticking it shows them again.
 */
public class ViewBoxesTest {

	/** The check box with this label in the View menu (a submenu of the Action menu). */
	static JCheckBoxMenuItem viewItem(CP2KFrame main, String key) {
		for (Component c : main.viewMenu.getMenuComponents())
			if (c instanceof JCheckBoxMenuItem && main.labels.getString(key).equals(((JCheckBoxMenuItem) c).getText()))
				return (JCheckBoxMenuItem) c;
		return null;
	}

	@Test
	public void untickAndTickHidesAndShowsBoxes() throws Exception {
		final CConst cc = BoxJobsTest.loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final JCheckBoxMenuItem cf = viewItem(main, "CFMenuI"), bcu = viewItem(main, "BCUMenuI");
		assertNotNull(cf);
		assertNotNull(bcu);
		assertTrue(cf.getState() && cf.isEnabled());
		assertNotNull(BoxJobsTest.box(main, SBCF.class, "CF01"));
		assertNotNull(BoxJobsTest.box(main, SBBCU.class, "DASD1"));

		SwingUtilities.invokeAndWait(cf::doClick);
		assertFalse(cf.getState());
		assertTrue(BoxJobsTest.gone(main, SBCF.class, "CF01"));
		assertNotNull(BoxJobsTest.box(main, SBSYS.class, "LPA"));
		assertNotNull(BoxJobsTest.box(main, SBBCU.class, "DASD1"));
		SwingUtilities.invokeAndWait(cf::doClick);
		assertNotNull(BoxJobsTest.box(main, SBCF.class, "CF01"));

		SwingUtilities.invokeAndWait(bcu::doClick);
		assertTrue(BoxJobsTest.gone(main, SBBCU.class, "DASD1"));
		assertNotNull(BoxJobsTest.box(main, SBCF.class, "CF01"));
		SwingUtilities.invokeAndWait(bcu::doClick);
		assertNotNull(BoxJobsTest.box(main, SBBCU.class, "DASD1"));
	}
}
