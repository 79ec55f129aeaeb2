/*
 * Tests the before-and-after settings controller, building and clicking it on the event thread
 * through invokeAndWait and then checking the session's stored shifts. A second test checks how
 * shift boundaries map sampling intervals to shifts.
 */
package com.ibm.cpstools.zCP3000.B4A;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Shifts;

import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Action > Before and After Settings: Apply keeps the chosen shifts in the session's settings,
 * Close drops the choice.
 */
public class B4ASettingsTest {

	@Test
	public void applyKeepsTheShiftsAndCloseDropsThem() throws Exception {
		final CConst cc = ZCPTest.newCC();
		final B4ASettingsController[] sc = new B4ASettingsController[1];
		SwingUtilities.invokeAndWait(() -> {
			sc[0] = new B4ASettingsController(cc, null);
			sc[0].show();
		});
		try {
			// the choices are "All intervals" then the shifts: Prime before, Weekend after
			SwingUtilities.invokeAndWait(() -> {
				sc[0].beforeShift.setSelectedItem("Prime shift");
				sc[0].afterShift.setSelectedItem("Weekend");
				ZCPTest.button(sc[0].frame.getContentPane(), "Apply").doClick();
			});
			// The stored values are the shift indices: Prime gives 0 and Weekend gives 3.
			assertEquals(0, cc.getB4AData().getShift(true));
			assertEquals(3, cc.getB4AData().getShift(false));

			SwingUtilities.invokeAndWait(() -> {
				sc[0].show();
				sc[0].beforeShift.setSelectedItem("Night shift");
				ZCPTest.button(sc[0].frame.getContentPane(), "Close").doClick();
				// After Close the stored shift is unchanged and shiftsUpdated puts the combo boxes
				// back to the stored choices, so the unapplied Night selection is gone.
				sc[0].shiftsUpdated();
			});
			assertEquals(0, cc.getB4AData().getShift(true));
			assertEquals("Prime shift", sc[0].beforeShift.getSelectedItem());
			assertEquals("Weekend", sc[0].afterShift.getSelectedItem());
		} finally {
			// Disposing in finally keeps a failed assertion from leaving the frame open.
			sc[0].frame.dispose();
		}
	}

	@Test
	public void aShiftPastMidnightTakesItsStartAndNotItsEnd() {
		Shifts shifts = new Shifts();
		// Pairs of hour and minute rows give each shift's start and end: 06-14, 14-22, and 22-06
		// across midnight.
		shifts.setShifts(new int[][] { { 6, 0 }, { 14, 0 }, { 14, 0 }, { 22, 0 }, { 22, 0 }, { 6, 0 } });
		// intervals at 06:00 and 22:00 each fall in exactly one shift
		boolean[][] in = shifts.getShiftIntervals(new int[] { 6 * 3600, 22 * 3600 }, new Date[0]);
		// in[shift][interval]: 06:00 belongs to the shift starting then, not to the one ending
		// then, and 22:00 falls only in the third shift.
		assertArrayEquals(new boolean[] { true, false }, in[0]);
		assertArrayEquals(new boolean[] { false, false }, in[1]);
		assertArrayEquals(new boolean[] { false, true }, in[2]);
	}
}
