package com.ibm.cpstools.zCP3000.MainPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Border helper for the boxes of the topology (CPC boxes and the select boxes in them).
 */
public class ViewUtils {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/**
	 * Gives the component a titled line border in the colour that shows its selection state,
	 * titled with the component's name.
	 * @param c the box
	 * @param color colour of the line and the title
	 * @param cpc true for a CPC box (thicker line), false for a select box
	 * @param first true on the first call for this box, when it has no border of its own yet
	 * @return the width the box needs to show its whole title
	 */
	public static int setBorder(JComponent c, Color color, boolean cpc, boolean first) {
		TitledBorder t = BorderFactory.createTitledBorder(new LineBorder(color, cpc ? 3 : 2), c.getName());
		t.setTitleColor(color);
		c.setBorder(t);
		if (first)
			c.revalidate();
		Insets in = t.getBorderInsets(c);
		Font f = t.getTitleFont() != null ? t.getTitleFont() : c.getFont();
		int title = (c.getName() == null || f == null) ? 0 : c.getFontMetrics(f).stringWidth(c.getName());
		return title + in.left + in.right + 10;
	}
}
