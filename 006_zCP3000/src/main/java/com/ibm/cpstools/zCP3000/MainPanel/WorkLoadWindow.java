/*
 * Shows a system's workload entries in a small undecorated table window, sized to its contents and
 * placed at a given screen point. Selected rows can be dragged out as a copy or move, or
 * right-clicked to open an IntervalWindow. Both paths put the selected entries into the shared
 * CConst drag state, with split and interval reset to 0, before handing off. The window disposes
 * itself when it loses focus, except after a right-click, which sets dontDispose first.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public class WorkLoadWindow extends javax.swing.JWindow implements WindowFocusListener, DragSourceListener, DragGestureListener, MouseListener 
{	
	SYSG sys;
	List<WORKG> works;
	CConst cc;
	JTable tb;
	int maxHeight;
	
	final static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	/**
	 * Set only by the right-click path, so that the focus moving to the IntervalWindow does not
	 * close this window.
	 */
	boolean dontDispose=false;
	
	public WorkLoadWindow(CConst cc, CP2KFrame owner, Point pOnScreen,int maxHeight, SYSG sys)
	{
		super(owner);
		this.cc=cc;
		this.maxHeight=maxHeight;
		// Table rows follow this list's order, and the handlers below use selected row indices
		// directly as indices into works.
		works=sys.getSubSegmentListWork(sys.getWorkClass());
		tb=new JTable(new MyTableModel(cc,works,sys));
		tb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane jsp=new JScrollPane();
		jsp.setViewportView(tb);
		
		// With an empty list no row is selected, and both the drag and the right-click handlers
		// then return at once.
		if (tb.getRowCount()>0)
			tb.setRowSelectionInterval(0, 0);
		getContentPane().add(jsp);
		
        DragSource dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(tb, DnDConstants.ACTION_COPY_OR_MOVE, this);
        
        tb.addMouseListener(this);
		this.addWindowFocusListener(this);
		setLocation(pOnScreen);
		FontMetrics fm=this.getFontMetrics(tb.getFont());
		// The extra 30 pixels leave room beyond the longest description. With no entries,
		// getLongest returns "" and the width is just 30.
		int desWidth=fm.stringWidth(getLongest())+30;
		// pack lays out the table, so tb.getHeight below returns a real height.
		pack();
		
		jsp.getColumnHeader().setVisible(false);
		int listHeight=tb.getHeight();
		// Multiplying before dividing keeps the integer cap accurate: maxHeight 600 gives a cap of
		// 510. A 700-pixel list is cut to 510 and scrolls, while a 200-pixel list gets 204.
		if (listHeight > 85*maxHeight/100 ) //do not allow height to exceed 85% of maxHeight
			setSize(new Dimension(desWidth,85*maxHeight/100));
		else
			setSize(new Dimension(desWidth,listHeight+4));
		setVisible(true);
	}
	
	/**
	 * Picks the description with the most characters, not the widest in pixels. On a tie the
	 * earlier entry is kept.
	 */
	private String getLongest()
	{
		String rtn="";
		for (WORKG w:works)
		{
			String name=w.getText("WDESC");
			if (name.length()> rtn.length() )
				rtn=name;
		}
		return rtn;
	}

	public void windowGainedFocus(WindowEvent e) 
	{
	}

	/**
	 * Closes the popup when the user clicks elsewhere, unless a right-click has just opened the
	 * interval dialog.
	 */
	public void windowLostFocus(WindowEvent e) 
	{
		if (!dontDispose)
			dispose();
	}
	
	//===============================================================Drag/Drop and Mouse
	public void dragEnter(DragSourceDragEvent event) {}
	public void dragExit(DragSourceEvent event) {}
	public void dragOver(DragSourceDragEvent event) {}
	public void dropActionChanged(DragSourceDragEvent event) {}
	public void dragDropEnd(DragSourceDropEvent event) {}

	/**
	 * Records the drag in cc before the drag starts: copy is true only for ACTION_COPY, split and
	 * interval are reset to 0, and the selected entries are stored. The same list goes into the
	 * Transferable, and a null cursor makes AWT use its default drag cursor.
	 */
	public void dragGestureRecognized(DragGestureEvent event) 
	{
 		int[] sl=tb.getSelectedRows();
 		if (sl.length==0)
			return;
 		cc.setDragCopy(event.getDragAction() == DnDConstants.ACTION_COPY);
 		cc.setDragSplit(0);
 		cc.setDragInterval(0);
		List<Base> list=new ArrayList<Base>(4);
		for (int i=0;i<sl.length;i++)
		{
			list.add(works.get(sl[i]));
		}
		cc.setDrag(list);
		Transferable tr=new CP3KTransferable(list);
		event.getDragSource().startDrag(event, null, tr, this);
	}
	
	/**
	 * Only the right button acts. The window is disabled while the IntervalWindow, which gets this
	 * window as owner and the same list that was stored in cc, is open.
	 */
	public void mouseClicked(MouseEvent e)//Right-Click
	{
 		int[] sl=tb.getSelectedRows();
 		if (sl.length==0)
			return;
 		if (e.getButton()==MouseEvent.BUTTON3)
		{
 			dontDispose=true;
 	 		cc.setDragSplit(0);
 	 		cc.setDragInterval(0);
			List<Base> list=new ArrayList<Base>(4);
			for (int i=0;i<sl.length;i++)
			{
				list.add(works.get(sl[i]));
			}
			cc.setDrag(list);
			this.setEnabled(false);
			new IntervalWindow(cc,this,list,maxHeight);
			return;
		}

	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
