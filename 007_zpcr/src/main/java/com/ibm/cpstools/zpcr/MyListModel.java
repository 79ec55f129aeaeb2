package com.ibm.cpstools.zpcr;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The list of compared file pairs shown by TC.
 */
class MyListModel extends AbstractListModel<JListEntry> {

	private final List<JListEntry> entries;

	MyListModel(List<JListEntry> entries) {
		this.entries = entries;
	}

	public int getSize() {
		return entries.size();
	}

	public JListEntry getElementAt(int index) {
		return entries.get(index);
	}
}
