/*
 * Lays out legend items given as a list of groups, each group being a list of items. Items run
 * along the minor axis (downward when vertical, across otherwise). After every `rows` items with
 * non-empty contents, a new line starts along the major axis, offset by the largest item extent
 * plus groupGap, and each group starts on a fresh line. Each item's position, size, symbol and
 * text offsets and pick rectangle are set, and the overall legend size is returned.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

public class BetterLegend extends JCLegend {
	static String copyright() {
		return "\n\n" + "(C) Copyright Contoso Group " + "2008, 2023." + "\n\n";
	}
	public BetterLegend (int rows, int columns) {
		super();
		this.rows = rows;
		this.columns = columns;
	}
	/**
	 * The gaps are marginGap (the starting offset on both axes), itemGap (between items),
	 * insideItemGap (between symbol and text) and groupGap (between lines and groups).
	 */
	int marginGap       = 2;
	int itemGap         = 2;
	int insideItemGap   = 2;
	int groupGap        = 5;
	int rows;
	int columns;

	public Dimension layoutLegend(List itemList, boolean vertical, Font useFont) {
		Dimension dim = new Dimension(0, 0);
		int major   = marginGap;
		int minor   = 0;
		int majorinc = 0;
		for (int i = 0; i < itemList.size(); i++) {
			List viewItems = (List) itemList.get(i);
			// Starting at `rows` forces a new line at the first item of every group.
			int rRow = rows; 
			for (int j = 0; j < viewItems.size(); j++) {
				JCLegendItem thisItem = (JCLegendItem) viewItems.get(j);
				// Start a new column (or row) after every "rows" non-empty items
				if (rRow == rows) {
					major += majorinc;
					if (vertical) {
						// Example: with rows = 2, a vertical layout and items of size 52x14, the
						// first two items sit at (2,2) and (2,18). The third item moves major to 2
						// + 52 + 5 = 59 and is placed at (59,2).
						dim.width = Math.max(dim.width, major);
					} else {
						dim.height = Math.max(dim.height, major);
					}
					minor = marginGap;
					majorinc = 0;
					rRow = 0;
				}
				

				int symWidth = 0;
				int symHeight = 0;
				int textWidth = 0;
				int textHeight = 0;
				
				if (thisItem.symbolDim != null) {
					symWidth = thisItem.symbolDim.width;
					symHeight = thisItem.symbolDim.height;
				}

				
				if (thisItem.textDim != null) {
					textWidth = thisItem.textDim.width;
					textHeight = thisItem.textDim.height;
				}

				// A 10x10 symbol with 40x14 text gives an item size of 52x14.
				thisItem.dim = new Dimension(symWidth + insideItemGap + textWidth, Math.max(symHeight, textHeight));
				if (vertical) {
					thisItem.pos = new Point(major, minor);
				} else {
					thisItem.pos = new Point(minor, major);
				}
				
				thisItem.symbolPos = new Point(0, 0);
				// The symbol is centered on the text height, so (14 - 10) / 2 places it at y = 2.
				if (textHeight > 0) {
					thisItem.symbolPos.y = (textHeight - symHeight) / 2;
				}

				thisItem.textPos = new Point(symWidth + insideItemGap, 0);
				// Items with empty contents still take up space but do not count toward `rows`.
				if (!"".equals(thisItem.contents)) {
					rRow++;
				}
				// The pick rectangle is extended by itemGap except for the last item of a group,
				// and by groupGap except in the last group.
				thisItem.pickRectangle = new Rectangle(thisItem.pos.x, thisItem.pos.y, thisItem.dim.width, thisItem.dim.height);
				if (j != (viewItems.size() - 1)) {
					if (vertical) {
						thisItem.pickRectangle.height += itemGap;
					} else {
						thisItem.pickRectangle.width += itemGap;
					}
				}
				if (i != (itemList.size() - 1)) {
					if (vertical) {
						thisItem.pickRectangle.width += groupGap;
					} else {
						thisItem.pickRectangle.height += groupGap;
					}
				}
				minor += (vertical ? thisItem.dim.height : thisItem.dim.width) + itemGap;
				if (vertical) {
					dim.height = Math.max(dim.height, minor);
				} else {
					dim.width = Math.max(dim.width, minor);
				}
				majorinc =Math.max(majorinc, (vertical ? thisItem.dim.width : thisItem.dim.height) + groupGap);
			}
		}
		
		
		
		
		// Closes the final line, which the loop only closes when a new line starts.
		major += majorinc;
		if (vertical) {
			dim.width = Math.max(dim.width, major);
		} else {
			dim.height = Math.max(dim.height, major);
		}

		return dim;
	}
}
