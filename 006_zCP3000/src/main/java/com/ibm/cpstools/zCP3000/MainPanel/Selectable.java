package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.Rename;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.border.Border;

/**
 * Contract for boxes shown on a frame. addFocusListener, addMouseListener, addKeyListener,
 * requestFocus, setBorder and getName match JComponent's signatures, so a JComponent subclass such
 * as SelectBox gets them without its own code. The abstract SelectBox leaves createPopup and
 * getDragObject to its concrete subclasses.
 */
public interface Selectable extends Rename {

	/**
	 * Add a focus listener to this object
	 * 
	 * @param fl the FocusListener to be added.
	 */
	public void addFocusListener(FocusListener fl);
	
	/**
	 * Add a mouse listener to this object
	 * 
	 * @param ml the MouseListener to be added.
	 */
	public void addMouseListener(MouseListener ml);
	
	/**
	 * Add a key listener to this object
	 * 
	 * @param ml the KeyListener to be added.
	 */
	public void addKeyListener(KeyListener ml);
	
	/**
	 * Paint differently when selected (copied)
	 */
	public void setSelected(Color selected);

	/**
	 * Get the selected object
	 * @return the selected object
	 */
	public Selectable getSelectedObject();
	
	/**
	 * Set the selected object
	 * @param selectedObject the new selected object
	 */
	public void setSelectedObject(Selectable selectedObject);

	/**
	 * Set the last selection of the Selectable object
	 * 
	 */
	public void setLastSelected();
	
	/**
	 * Does popup make sense for this object?
	 * @return true if it does, false otherwise
	 */
	public boolean doPopUp();
	
	/**
	 * Create a pop up on the Selectable object at a designated point
	 * @param p the point at which to show the pop up
	 */
	public void createPopup(Point p);
	
	//
	// ROUTINES RELATED TO DRAG AND DROP
	//

	/**
	 * Is the Selectable object draggable?
	 * @return true if is, false otherwise
	 */
	public boolean isDraggable();

	/**
	 * Retrieve the Selectable object to be dragged
	 * @return Base, the object to be dragged
	 */
	public Base getDragObject();

	/**
	 * Is the object dropOnable
	 * @return true if it is, false otherwise
	 */
	public boolean isDropOnable();
	
	/**
	 * Cause a object to request focus on itself
	 */
	public void requestFocus();
	
	/**
	 * Perform a double click action
	 */
	public void doDoubleClick();
	
	/**
	 * Delete this object from the screen
	 * @param ud the update descriptor which keeps track of MIPS updates
	 */
	public void deleteMe(UpdateDescriptor ud);
	
	/**
	 * Retrieve the name of this SelectBox
	 * @return the name of this object
	 */
	public String getName();
	
	/**
	 * Set a Border on a Selectable object
	 * @param  it The border to set upon this object.
	 * @see javax.swing.border.Border
	 */
	public void setBorder(Border it);

}
