package com.ibm.cpstools.zBNA.MainPanel;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The row sorter of the analysis tables. Columns sort by the class their table model reports:
 * numbers by value, text by the locale's collation. The tables set their own comparators where
 * they want another order.
 */
public class MyTableRowSorter<M extends TableModel> extends TableRowSorter<M> {

	public MyTableRowSorter(M model) {
		super(model);
	}
}
