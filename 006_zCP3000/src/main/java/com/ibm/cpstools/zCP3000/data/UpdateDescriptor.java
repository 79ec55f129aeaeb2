package com.ibm.cpstools.zCP3000.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Returns the list of changed, deleted and added Model segments to client
 * following an edit/update operation
 */
public class UpdateDescriptor
{
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office." ;
   }

   /**
    * Lists are created on first use. Getters return null, not an empty list, for kinds never
    * recorded.
    */
   List<Base> changedSegments = null ;
   List<Base> deletedSegments = null ;
   List<Base> addedSegments = null ;
   List<Base> newReplacedSegments = null ;
   List<Base> oldReplacedSegments = null ;

   public void addChangedSegment(
      Base base )
   {
      if (changedSegments == null)
         changedSegments = list() ;

      //
      //   Scan to see if already there
      for (Iterator<Base> it = changedSegments.iterator() ; it.hasNext() ;)
         if (base.equals( it.next() )) return ;

      // Duplicates by equals are ignored, and the scan is linear in the list size.
      changedSegments.add( base ) ;
   }

   public void addDeletedSegment(
      Base base )
   {
      if (deletedSegments == null)
         deletedSegments = list() ;

      //
      //   Scan to see if already there
      for (Iterator<Base> it = deletedSegments.iterator() ; it.hasNext() ;)
         if (base.equals( it.next() )) return ;

      deletedSegments.add( base ) ;
   }

   public void addAddedSegment(
      Base base )
   {
      if (addedSegments == null)
         addedSegments = list() ;

      //
      //   Scan to see if already there
      for (Iterator<Base> it = addedSegments.iterator() ; it.hasNext() ;)
         if (base.equals( it.next() )) return ;

      addedSegments.add( base ) ;
   }

   public void addReplacedSegments(
      Base newSeg,
      Base oldSeg )
   {
      // Replaced segments are not deduplicated, so the two lists stay index-aligned: old entry i
      // was replaced by new entry i.
      verifyLists() ;

      newReplacedSegments.add( newSeg ) ;
      oldReplacedSegments.add( oldSeg ) ;
   }

   private void verifyLists()
   {
      // Both lists are created together, so checking one is enough.
      if (newReplacedSegments == null)
      {
         newReplacedSegments = list() ;
         oldReplacedSegments = list() ;
      }
   }

   public void addReplacedSegments(
      List<? extends Base> newSegs,
      List<? extends Base> oldSegs )
   {
      // newSegs and oldSegs must have the same length and matching order, or later pairs fall out
      // of step.
      verifyLists() ;
      newReplacedSegments.addAll( newSegs ) ;
      oldReplacedSegments.addAll( oldSegs ) ;
   }

   /**
    * When a segment has been updated, the client may be displaying the OLD
    * segment. So he needs to call this method with his old segment to find out
    * what the segment has been replaced with. It matches the old and new replace
    * lists to perform this support.
    * 
    * @param me
    *           is the segment the client wants replaced
    * @return the segment it has been replaced with or null.
    */
   public Object findMyReplacement(
      Object me )
   {
      Object rtn = null ;
      if (oldReplacedSegments == null) return rtn ;

      int index = 0 ;
      // The first equal old segment wins, and its replacement sits at the same index in the new
      // list.
      for (Iterator<Base> it = oldReplacedSegments.iterator() ; it.hasNext() ; index++)
         if (it.next().equals( me )) return newReplacedSegments.get( index ) ;

      return rtn ;
   }

   //////////////////////////////////////////////////////////////////////////////////////
   //   Factory methods 
   //////////////////////////////////////////////////////////////////////////////////////

   /**
    * Factory method: returns an empty List.
    * 
    * @return an empty List.
    */
   private ArrayList<Base> list()
   {
      return new ArrayList<Base>( 10 ) ;
   }

   public List<Base> getAddedSegments()
   {
      return addedSegments ;
   }

   public List<Base> getChangedSegments()
   {
      return changedSegments ;
   }

   public List<Base> getDeletedSegments()
   {
      return deletedSegments ;
   }

   public List<Base> getNewReplacedSegments()
   {
      return newReplacedSegments ;
   }

   public List<Base> getOldReplacedSegments()
   {
      return oldReplacedSegments ;
   }
}
