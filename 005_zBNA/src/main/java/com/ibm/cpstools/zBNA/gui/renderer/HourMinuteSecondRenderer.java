/*
 * Renders durations in table cells as hour, minute and second text such as "01h 02m 05s",
 * right-aligned with two trailing spaces. Each instance fixes its input unit (seconds or
 * milliseconds) and whether the gaps between parts are HTML non-breaking spaces.
 * getTableCellRendererComponent passes both to the static formatTime, whose shorter overloads
 * default to seconds and plain text. Any other unit is refused with IllegalArgumentException, both
 * in the constructors and again in formatTime.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import java.awt.Component;
import java.time.temporal.ChronoUnit;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class HourMinuteSecondRenderer extends DefaultTableCellRenderer {
	private final ChronoUnit		TIME_UNIT;
	/**
	 * These are the only accepted units, checked on construction and on each formatTime call.
	 */
	private final static Set<ChronoUnit>	VALID_UNITS = Set.of(ChronoUnit.SECONDS, ChronoUnit.MILLIS);
	private final boolean			isHtml;

	public HourMinuteSecondRenderer() {
		this.TIME_UNIT = ChronoUnit.SECONDS;
		this.isHtml    = false;
	}
	public HourMinuteSecondRenderer(ChronoUnit timeUnit) {
		if (VALID_UNITS.contains(timeUnit)) {
			this.TIME_UNIT = timeUnit;
			this.isHtml    = false;
		} else {
			throw new IllegalArgumentException("Time Unit not supported by HourMinuteSecondRenderer: " +
					timeUnit.toString());
		}
	}
	public HourMinuteSecondRenderer(boolean isHtml) {
		this.TIME_UNIT = ChronoUnit.SECONDS;
		this.isHtml    = isHtml;
	}
	public HourMinuteSecondRenderer(ChronoUnit timeUnit, boolean isHtml) {
		if (VALID_UNITS.contains(timeUnit)) {
			this.TIME_UNIT = timeUnit;
			this.isHtml    = isHtml;
		} else {
			throw new IllegalArgumentException("Time Unit not supported by HourMinuteSecondRenderer: " +
					timeUnit.toString());
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel) c).setHorizontalAlignment(SwingConstants.TRAILING);

		String valueL = formatTime(value, TIME_UNIT, isHtml);

		((JLabel) c).setText(valueL + "  ");
		return c;
	}

	public static String formatTime(Object value) {
		return formatTime(value, ChronoUnit.SECONDS, false);
	}

	public static String formatTime(Object value, ChronoUnit timeUnit) {
		return formatTime(value, timeUnit, false);
	}

	public static String formatTime(Object value, boolean isHtml) {
		return formatTime(value, ChronoUnit.SECONDS, isHtml);
	}

	public static String formatTime(Object value, ChronoUnit timeUnit, boolean isHtml) {
		double time=0.0;

		if (value == null) return "";
		if (value instanceof String) return (String) value;
		if (VALID_UNITS.contains(timeUnit)) {
			// An exact Double.MIN_VALUE is shown as n/a. Types other than Double, Integer or Long
			// keep 0.0 and show "00s".
			if (value instanceof Double) {
				if (((Double) value).doubleValue() == Double.MIN_VALUE) {
					return "n/a";
				}
				time = ((Double) value).doubleValue();
			} else 	if (value instanceof Integer) time = ((Integer) value).doubleValue();
			else 	if (value instanceof Long) time = ((Long) value).doubleValue();

			// Milliseconds become seconds before rounding, so 1500 ms gives 1.5, which rounds to 2
			// and shows as "02s".
			if (timeUnit.equals(ChronoUnit.MILLIS)) {
				time = time/1000;
			}

			// The value is rounded to whole seconds and split by its absolute value, so the sign
			// is written once at the front: -90 gives "-01m 30s".
			long rTime = Math.round(time);
			boolean isNeg = (rTime < 0);
			long aTime = Math.abs(rTime);

			// Example: 3725 s gives hh 1, mm 2 and ss 5.
			long hh = aTime / 3600;
			long mm = (aTime % 3600) / 60;
			long ss =  aTime % 60;

			StringBuilder sb = new StringBuilder();
			if (isNeg) sb.append('-');
			if (hh > 0) {
				sb.append(String.format("%02d", hh)).append('h');
				// In HTML, &nbsp; keeps the parts of one value from wrapping onto separate lines.
				sb.append(isHtml?"&nbsp;":" ");
			}
			// Minutes appear when nonzero or when hours appear, so 3605 s gives "01h 00m 05s"
			// while 59 s gives just "59s". Seconds always appear, so 0 gives "00s".
			if (mm > 0 || hh > 0) {
				sb.append(String.format("%02d", mm)).append('m');
				sb.append(isHtml?"&nbsp;":" ");
			}
			sb.append(String.format("%02d", ss)).append('s');
			return sb.toString();
		} else {
			throw new IllegalArgumentException("Time Unit not supported by HourMinuteSecondRenderer: " +
					timeUnit.toString());			
		}
	}
}
