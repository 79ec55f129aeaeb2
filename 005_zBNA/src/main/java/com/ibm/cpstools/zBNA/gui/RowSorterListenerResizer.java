/*
 * Listens to a table's row sorter and, after each sort-order change, resizes all columns to fit
 * their content with the given margin, then widens each actively sorted, visible column by a
 * further ten pixels.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableColumn;

public class RowSorterListenerResizer implements RowSorterListener {
    private final JTable table;
    private final int margin;
    private static final int ADDITIONAL_WIDTH = 10;

    public RowSorterListenerResizer(JTable table) {
        this(table,15);
    }

    public RowSorterListenerResizer(JTable table, int margin) {
        this.table = table;
        // Negative margins are clamped to zero.
        this.margin = (margin < 0 ? 0 : margin);
    }

    @Override
    public void sorterChanged(RowSorterEvent e) {
        if (e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED) {
            // Deferred with invokeLater so the resize runs after the sort has been applied to the
            // table.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JTableColumnAutoSizer.autoSizeColumns(table,margin);
                    for(RowSorter.SortKey key: table.getRowSorter().getSortKeys() )
                    {
                        // Sort keys hold model indexes. Columns that are unsorted, or hidden so
                        // that the view index is -1, are skipped.
                        if(key.getSortOrder()!= SortOrder.UNSORTED && table.convertColumnIndexToView(key.getColumn()) >= 0){
                            TableColumn col = table.getColumnModel().getColumn(table.convertColumnIndexToView(key.getColumn()));
                            // Built from the width the column has at this point, which the
                            // autosize call has just set.
                            col.setPreferredWidth(col.getWidth() + ADDITIONAL_WIDTH);
                        }
                    }
                }
            });
        }
    }
}
