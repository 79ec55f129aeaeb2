package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.ApplyEvent;
import com.ibm.cpstools.utils.ApplyEventManager;
import com.ibm.cpstools.utils.ApplyListener;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.Power.PowerBase;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps track of the edits to the Model so they can be undone.
 */
public class UndoManager
{
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office." ;
   }

   /**
    * Entries hold the inverse of each edit, newest last, and undo takes them from the end. Groups
    * are bracketed by '+' and ' ' markers.
    */
   LinkedList<UndoElement> undoList = new LinkedList<UndoElement>() ;

   /** Apply Button to be disabled when undo list is empty */
   JButton undoButton = null ;
   String buttonDefault = null ;

   String description ;
   /**
    * Depth of open startMulti calls. Listeners are notified only at depth 0, so a group fires one
    * event when its last endMulti closes it.
    */
   int count = 0 ;

   /** Listener for the Apply event */
   ApplyEventManager aem = new ApplyEventManager() ;

   public void setUndoButton(
      JButton aButton )
   {
      undoButton = aButton ;
   }

   /**
    * @return true if there are undoable undoList, otherwise false. Called by
    *         the Apply Button listener.
    */
   public boolean undoEnabled()
   {
      return undoList.size() == 0 ? false : true ;
   }

   /**
    * @return the reason why the Apply button should be active or inactive.
    *         Called by the Apply Button listener.
    */
   public String toolTipText()
   {
      // After a group, the last entry is its end marker, so the group's description is shown.
      return undoList.size() == 0 ? buttonDefault : undoList.getLast().description ;
   }

   /**
    * Notifies the ApplyListeners
    */
   void updateButton()
   {
      ApplyEvent event = new ApplyEvent( this, new Object[0] ) ;
      aem.fireEvent( event ) ;
   }

   /**
    * Adds a listener for the ApplyEvent.
    * 
    * @param listener
    *           is added to the list of ApplyListeners
    */
   public void addApplyListener(
      ApplyListener listener )
   {
      aem.add( listener ) ;
   }

   /**
    * Removes a listener for the ApplyEvent.
    * 
    * @param listener
    *           is removed from the list of ApplyListeners
    */
   public void deleteApplyListener(
      ApplyListener listener )
   {
      aem.delete( listener ) ;
   }

   /////////////////////////////////////////////////////////////////////////////////////////////////
   //  EDITING (i.e. undo/redo) 
   /////////////////////////////////////////////////////////////////////////////////////////////////
   /**
    * Use this routine to indicate that the following edits are to be considered
    * as having occurred at the same time (e.g. swapping of CFEs) Use the
    * complimentary endMulti() to end the nesting
    */
   public void startMulti()
   {
      final UndoElement u = new UndoElement() ;
      u.function = '+' ;
      undoList.addLast( u ) ;

      //
      //   Nesting can be more than one level deep
      count++ ;
   }

   /**
    * Indicates that the preceding, paired <code>startMulti</code> has reached
    * its end.
    */
   public void endMulti()
   { this.endMulti( null ) ; }

   /**
    * Indicates that the preceding, paired <code>startMulti</code> has reached
    * its end. It sets the new description
    */
   public void endMulti(
      String desc )
   {
      final UndoElement u = new UndoElement() ;
      u.function = ' ' ;
      // Without desc, the group takes the description of the latest edit recorded through
      // changeField, delete, move, copy, add or replace.
      u.description = desc != null ? desc : description ;
      undoList.addLast( u ) ;

      //
      //   Nesting can be more than one level deep
      count-- ;
      // Calls must pair with startMulti. An unmatched endMulti drives count below 0, and edits
      // then notify no listeners until it returns to 0.
      if (count == 0)
         updateButton() ;
   }

   /**
    * Special entry point that allows a Base method to simulate an Element
    * Attribute change
    */
   public void changeField(
      Node element,
      String attributeName,
      String oldValue,
      String newValue,
      String desc )
   {
      final UndoElement u = new UndoElement() ;
      u.function = 't' ;
      u.element = element ;
      u.attributeName = attributeName ;
      u.beforeValue = oldValue ;
      u.afterValue = newValue ;
      u.description = desc ;

      description = desc ;
      undoList.addLast( u ) ;
      if (count == 0)
         updateButton() ;
   }

   /**
    * Special entry point that allows a Base method to simulate an Element
    * deletion
    */
   public void delete(
      Node parent,
      int cnt,
      Node element,
      String desc )
   {
      final UndoElement u = new UndoElement() ;

      // Deletion is undone by inserting the element back at position cnt in parent.
      u.function = 'a' ; // The add what was deleted
      u.parent = parent ;
      u.count = cnt ;
      u.element = element ;
      u.description = desc ;

      description = desc ;
      undoList.addLast( u ) ;
      if (count == 0)
         updateButton() ;
   }

   /**
    * Special entry point that allows a Base method to simulate an Element move
    */
   public void move(
      Node parent,
      int cnt,
      Node element,
      String desc )
   {
      final UndoElement u = new UndoElement() ;
      // parent and cnt give the position before the move, and undo puts the element back there.
      u.function = 'm' ; // The move back what was moved
      u.parent = parent ;
      u.count = cnt ;
      u.element = element ;
      u.description = desc ;

      description = desc ;
      undoList.addLast( u ) ;

      if (count == 0)
         updateButton() ;
   }

   /**
    * Special entry point that allows a Base method that adds a subelement to
    * remove it when the add is undone.
    */
   public void copy(
      Node parent,
      int cnt,
      Node element,
      String desc )
   {
      final UndoElement u = new UndoElement() ;
      u.function = 'd' ; // The remove what was added
      u.parent = parent ;
      u.count = cnt ;
      u.element = element ;
      u.description = desc ;

      description = desc ;
      undoList.addLast( u ) ;

      if (count == 0)
         updateButton() ;
   }

   /**
    * Special entry point that allows a Base method that adds a subelement to
    * remove it when the add is undone.
    */
   public void add(
      Base parent,
      Base element,
      String desc )
   { add( parent.e, element.e, desc ) ; }

   public void add(
      Node parent,
      Node element,
      String desc )
   {
      // Undo the add by removing it
      final UndoElement u = new UndoElement() ;
      // No position is kept. Undo only removes element from whatever parent it has at that time.
      u.function = 'd' ; // The remove what was added
      u.parent = parent ;
      u.element = element ;
      u.description = desc ;

      description = desc ;
      undoList.addLast( u ) ;

      if (count == 0)
         updateButton() ;
   }

   /**
    * special entry point that allows a Base method to simulate an Element
    * replace.
    * 
    * @param parent
    * @param newSeg
    * @param oldSeg
    */
   public void replace(
      Node parent,
      Node newSeg,
      Node oldSeg,
      String desc )
   {
      // Log the replacement
      final UndoElement u = new UndoElement() ;
      // Undo puts oldSeg back into parent in place of newSeg.
      u.function = 'r' ; // replace a new element with an old one
      u.parent = parent ;
      u.element = newSeg ;
      u.oldElement = oldSeg ;
      u.description = desc ;

      description = desc ;
      undoList.addLast( u ) ;

      if (count == 0)
         updateButton() ;
   }

   /**
    * special entry point that allows a Base method to simulate an LSPR value
    * change
    * 
    * @param field
    * @param oldValue
    */
   public void changeLSPR(
      String field,
      String oldValue,
      String newValue,
      String desc )
   {
      final UndoElement u = new UndoElement() ;
      u.function = 'l' ;
      u.attributeName = field ;
      u.beforeValue = oldValue ;
      u.afterValue = newValue ;
      u.description = desc ;
      // LSPR changes do not update the description that endMulti falls back to.
      undoList.addLast( u ) ;

      if (count == 0)
         updateButton() ;
   }

   public boolean undoable()
   {
      return !undoList.isEmpty() ;
   }

   public void clear()
   {
      // Only empties the list. The nesting depth is not reset and listeners are not notified.
      undoList.clear() ;
   }

   /**
    * Undoes the most recent edit, or the most recent group of edits
    *
    * @return the node whose children were changed, or null
    */
   public Node undo()
   {
      Node e = null ;

      // Walks back from the newest entry. The list must not be empty, since previous() throws
      // NoSuchElementException; check undoable() first.
      final ListIterator<UndoElement> i = undoList.listIterator( undoList.size() ) ;
      int count = 0 ; // To be decremented whenever a + is retrieved
      // The local count shadows the field. An end marker raises it and its start marker lowers it,
      // so the loop stops once the outermost group is closed. Example: [+, t, t, ' '] undoes both
      // t entries and removes all four.
      while (true)
      {
         final UndoElement u = i.previous() ;

         ///////////////////////////////////////////////////////////////////////////
         //  Undo each edit as we come to it 
         ///////////////////////////////////////////////////////////////////////////
         switch (u.function)
         {
         ///////////////////////////////////////////////////////////////////////////
         //    Add Child 
         ///////////////////////////////////////////////////////////////////////////
         case 'a':
            final NodeList nl = u.parent.getChildNodes() ;
            // A position past the end appends, which covers a parent that has since lost children.
            if (u.count >= nl.getLength())
               u.parent.appendChild( u.element ) ;
            else
               u.parent.insertBefore( u.element, nl.item( u.count ) ) ;
            e = u.parent ;
            break ;

         ///////////////////////////////////////////////////////////////////////////
         //    Delete Child 
         ///////////////////////////////////////////////////////////////////////////
         case 'd':
            e = u.element.getParentNode() ;
            e.removeChild( u.element ) ;
            break ;

         ///////////////////////////////////////////////////////////////////////////
         //    Change LSPR
         ///////////////////////////////////////////////////////////////////////////
         case 'l':
            // 'l' and 'r' leave e as it was, so the result may be null or the parent from another
            // entry of the group.
            PowerBase.undoLSPR( u.attributeName, u.beforeValue ) ;
            break ;

         ///////////////////////////////////////////////////////////////////////////
         //    Move Child 
         ///////////////////////////////////////////////////////////////////////////
         case 'm':
            // Detached first, so the recorded position is counted among the remaining children.
            u.element.getParentNode().removeChild( u.element ) ;
               final NodeList nlm = u.parent.getChildNodes() ;
            if (u.count >= nlm.getLength())
               u.parent.appendChild( u.element ) ;
            else
               u.parent.insertBefore( u.element, nlm.item( u.count ) ) ;
            e = u.parent ;
            break ;

         ///////////////////////////////////////////////////////////////////////////
         //    Replace a segment
         ///////////////////////////////////////////////////////////////////////////
         case 'r':
            // DOM replaceChild takes the new child first, so oldElement goes back in place of
            // element.
            u.parent.replaceChild( u.oldElement, u.element ) ;
            break ;

         ///////////////////////////////////////////////////////////////////////////
         //    Attribute Change yields a field value 
         ///////////////////////////////////////////////////////////////////////////
         case 't':
            if (u.beforeValue == null)
               ((Element) u.element).removeAttribute( u.attributeName ) ;
            else
               ((Element) u.element).setAttribute( u.attributeName, u.beforeValue ) ;
            break ;

         ///////////////////////////////////////////////////////////////////////////
         //   Group markers track the nesting level
         ///////////////////////////////////////////////////////////////////////////
         case ' ':
            count++ ;
            break ;
         case '+':
            count-- ;
            break ;

         default:
            throw new CP2KLogicException(
               "UndoManager redo unsupported function: " + u.function ) ;
         }

         // Remove the entry; continue while inside a group of edits
         i.remove() ;

         // Stops after a single ungrouped entry, when the outermost group closes, or at the start
         // of the list.
         if (!(i.hasPrevious() && count != 0)) break ;
      }

      updateButton() ;
      return e ;
   }

   public boolean isConsistent()
   {
      final Iterator<UndoElement> i = undoList.iterator() ;
      // Balanced when every '+' has a matching ' '. The order of the markers is not checked.
      int count = 0 ;
      while (i.hasNext())
      {
         final UndoElement u = i.next() ;
         switch (u.function)
         {
         case '+': // Start of group
            count-- ;
            break ;
         case ' ': // End of group
            count++ ;
            break ;
         }
      }

      return count == 0 ? true : false ;
   }
}
