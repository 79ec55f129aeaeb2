package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;

/**
 * Window that pops up next to its parent window, listing the interval dates
 * that can be selected and dragged.
 */
public class IntervalWindow extends JWindow
        implements WindowFocusListener, DragSourceListener, DragGestureListener, MouseListener {
    /**
     * Owned by the parent's owner rather than by the parent, so this window sits beside the parent
     * instead of inside its ownership chain.
     */
    CConst cc;
    JWindow parent;
    List<Base> list;
    JTable tb;
    String[] dates;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    boolean dontDispose = false;

    /** Create new window, display it */
    public IntervalWindow(CConst cc, JWindow parent, List<Base> list, int maxHeight) {
        super(parent.getOwner());
        this.cc = cc;
        this.parent = parent;
        this.list = list;

        HEAD head = HEAD.createHEAD(cc.getModel());
        dates = head.getProjDatesForGraph();
        // now build 2 arrays for the table 'rows'
        // one for the info (which for this is the Interval dates), the other
        // for the single column header
        Object[][] jtdata = new Object[dates.length][];
        for (int i = 0; i < dates.length; i++) {
            jtdata[i] = new Object[1];
            jtdata[i][0] = dates[i];
        }
        // The table needs a column header array, but the header is hidden before the window is
        // shown, so its text never appears.
        Object[] dummy = new Object[1];
        dummy[0] = "Hi";
        tb = new JTable(jtdata, dummy);
        tb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane jsp = new JScrollPane();
        jsp.setViewportView(tb);
        // start with first entry selected
        if (tb.getRowCount() > 0) {
            // Row indexes follow the dates array, so row 0 is the first date; with no dates
            // nothing is selected.
            tb.setRowSelectionInterval(0, 0);
        }
        getContentPane().add(jsp);

        DragSource dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(tb, DnDConstants.ACTION_COPY_OR_MOVE, this);

        tb.addMouseListener(this);

        addWindowFocusListener(this);

        // find required width for the JWindow, nominally that needed for the
        // date with the most characters
        FontMetrics fm = getFontMetrics(tb.getFont());
        // Width comes from the date with the most characters plus 30 pixels. With no dates this is
        // 30.
        int desWidth = fm.stringWidth(getLongest()) + 30;
        // now base the location just to the right of the parent window

        Point p = parent.getLocation();
        p.x += parent.getSize().width;
        setLocation(p);
        // The table has no real size until pack(), so the height checks below must come after it.
        pack();
        // cap the height at 85% of maxHeight, otherwise just use what is required
        if (tb.getSize().height > (85 * maxHeight / 100)) {
            setSize(new Dimension(desWidth, 85 * maxHeight / 100));
        } else {
            setSize(new Dimension(desWidth, tb.getSize().height + 4));
        }
        jsp.getColumnHeader().setVisible(false);
        setVisible(true);
    }

    /** Return the longest date(string) - so can set width of JWindow */
    private String getLongest() {
        String rtn = "";
        for (int i = 0; i < dates.length; i++) {
            // Measures character count, not pixel width, so in a proportional font another date
            // may be wider.
            if (dates[i].length() > rtn.length()) {
                rtn = dates[i];
            }
        }
        return rtn;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
    }

    /** on losing focus, dispose of this window and its parent unless told not to */
    @Override
    public void windowLostFocus(WindowEvent e) {
        // dontDispose is set on right-click so that focus moving to the SplitterWindow does not
        // close both windows.
        if (!dontDispose) {
            parent.dispose();
            dispose();
        }
    }

    @Override
    public void dragEnter(DragSourceDragEvent event) {
    }

    @Override
    public void dragExit(DragSourceEvent event) {
    }

    @Override
    public void dragOver(DragSourceDragEvent event) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent event) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent event) {
    }

    /**
     * Called when a drag is started from the table. Set the info (copy or
     * move, Interval selected) then set the transferable, 'something to drop'
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        // Only an exact copy action counts as a copy; any other action is treated as a move.
        cc.setDragCopy(event.getDragAction() == DnDConstants.ACTION_COPY);
        cc.setDragSplit(0);
        // The selected row index is also the index into the dates array.
        cc.setDragInterval(tb.getSelectedRow());

        Transferable tr = new CP3KTransferable(list);
        event.getDragSource().startDrag(event, null, tr, this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int sl = tb.getSelectedRow();
        // if -1 nothing highlighted
        if (sl == -1) {
            return;
        }
        if (e.getButton() == MouseEvent.BUTTON3) {
            // Must be set before the SplitterWindow opens and takes focus, or windowLostFocus
            // would dispose this window and its parent.
            dontDispose = true;
            cc.setCannotChangeDrag(true);
            cc.setDragCopy(e.isControlDown());
            cc.setDragSplit(0);
            cc.setDragInterval(tb.getSelectedRow());
            // Input here stays blocked while the SplitterWindow is open.
            setEnabled(false);
            new SplitterWindow(cc, this, parent);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
