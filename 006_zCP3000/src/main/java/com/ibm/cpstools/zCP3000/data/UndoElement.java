package com.ibm.cpstools.zCP3000.data;

import org.w3c.dom.Node;

/**
 * One of these elements is created for every manipulation of the data model.
 * 
 *
 */
class UndoElement
{
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office." ;
   }

   /**
    * Function of the operation
    * <p>
    * • 'a' Add element as child of parent at position count</br>
    * • 'd' Delete element from its current parent</br>
    * • 'l' Change the value of an LSPR</br>
    * • 'm' Move element from its current parent to parent at position
    * count</br>
    * • 'r' replace an element with an old element</br>
    * • 't' Change an attribute of an element</br>
    * • '+' Start an undo sequence</br>
    * • ' ' End an undo sequence
    */
   char function ;

   /** parent of the element */
   Node parent ;

   /**
    * The element to be added, deleted, moved. or it is the new segment when
    * element is replaced.
    */
   Node element ;

   /** When element is replaced, this is the (former) old element */
   Node oldElement ;

   /** if applicable, the name of the attribute to be changed */
   String attributeName ;
   /**
    * For 't' and 'l', undo restores beforeValue. With 't', a null beforeValue means the attribute
    * did not exist, and undo removes it.
    */
   String beforeValue ;
   String afterValue ;

   /**
    * For Add or Move: position in parent at which the element is inserted
    */
   int count ;
   Object obj ;
   /**
    * Shown as the tooltip while this entry is last. On an end marker it names the whole group.
    */
   String description ;
}
