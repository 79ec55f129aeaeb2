package com.ibm.cpstools.utils;

import java.awt.Color;

/**
 * A column group of a GroupableTableHeader: the same as HeaderDetail (groups nest with
 * add(HeaderDetail)), under the name its older callers use.
 */
public class ObsColumnGroup extends HeaderDetail {
	public ObsColumnGroup(String columnTitle, Color background) {
		super(columnTitle, background);
	}
}
