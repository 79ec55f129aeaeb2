/*
 * A Swing table header that keeps a list of column groups, turns column reordering off and
 * installs its own UI delegate. Looking up a column's groups, changing a group's header text and
 * setting margins are all handed to the stored groups.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.zBNA.copyright.Copyright;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EDCGroupableTableHeader extends JTableHeader {

	static String copyright() {return Copyright.IBM_COPYRIGHT;}
	
	/**
	 * Stays null until the first addColumnGroup call, so the methods below check for null before
	 * using it.
	 */
	protected Vector<EDCColumnGroup> columnGroups = null;

    public EDCGroupableTableHeader(TableColumnModel model) {
        super(model);
        setUI(new EDCGroupableTableHeaderUI());
        // This calls the override below, which writes the inherited field directly instead of
        // going through the superclass setter.
        setReorderingAllowed(false);
    }
    
    @Override
	public void setReorderingAllowed(boolean allowed) {
    		reorderingAllowed = allowed;
    }

	public void addColumnGroup(EDCColumnGroup columnGroup) {
        if (columnGroups == null) {
            columnGroups = new Vector<EDCColumnGroup>();
        }
        columnGroups.addElement(columnGroup);
    }

    /**
     * Asks each top-level group in insertion order for its path to col. The first non-null answer
     * wins, and null means either no group holds col or no groups have been added.
     */
    public Enumeration<?> getColumnGroups(TableColumn col) {
        if (columnGroups == null) return null;
		Enumeration<EDCColumnGroup> e = columnGroups.elements();
        while (e.hasMoreElements()) {
            EDCColumnGroup cGroup = e.nextElement();
            Vector<?> v_ret = cGroup.getColumnGroups(col, new Vector<>());
            
            if (v_ret != null) {
                return v_ret.elements();
            }
        }
        
        return null;
    }
    
    public void setColumnGroupHeader( int index, String headerValue )
    {
    		try
    		{
    			// An index outside the list is only reported on stderr, and no header text
    			// changes.
    			columnGroups.get( index ).setHeaderValue( headerValue );
    		}
    		catch (IndexOutOfBoundsException e)
    		{
    			System.err.println( "Invalid index for EDCGroupableTableHeader. Nothing is changing. index: " + index );
    		}
    }
    
    /**
     * Copies the column model's current margin into every group.
     */
    public void setColumnMargin() {
        if (columnGroups == null) return;
        
        int columnMargin = getColumnModel().getColumnMargin();
        
        Enumeration<EDCColumnGroup> e = columnGroups.elements();
        while (e.hasMoreElements()) {
            EDCColumnGroup cGroup = e.nextElement();
            cGroup.setColumnMargin(columnMargin);
        }
    }

    @Override
	public void updateUI() {
        TableCellRenderer renderer = getDefaultRenderer();
        if (renderer instanceof Component) {
            SwingUtilities.updateComponentTreeUI((Component)renderer);
        }
    }
}
