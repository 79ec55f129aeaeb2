package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a StringVector representation from a Field containing string values.
 * 
 * The string field holds the unique values, the index field holds for every
 * interval a 1-based index into these values.
 */

public class StrV
{
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office." ;
   }

   /** The parent object that contains the two fields */
   private Base base ;
   /** This field contains the string values */
   String stringField ;
   /** This field contains indices into the string field */
   String indexField ;
   /** Unique values only */
   List<String> al = null ;
   /** Index into the unique values for every interval */
   int[] indices ;

   /**
    * Creates a condensed StrV (unique set of values only) from a Segment that
    * contains two fields: one of string values, another containing indices
    * into the string values. Unused values are removed and the fields are
    * updated if needed.
    * 
    * @param aBase
    *           object to find data in (e.g. a Segment)
    * @param aStringField
    *           name of the field containing string values
    * @param aIndexField
    *           name of the field containing indices into the string value
    */
   public StrV(
      Base aBase,
      String aStringField,
      String aIndexField )
   {
      this.base = aBase ;
      this.stringField = aStringField ;
      this.indexField = aIndexField ;

      // Without the string field, al stays null, so length() is 0 and i() returns null.
      if (!base.hasField( stringField ))
         return ;

      String[] items = base.getStringArray( stringField ) ;

      al = new ArrayList<String>( base.getNoSamples() ) ;
      for (int i = 0 ; i < items.length ; i++)
         al.add( items[i] ) ;

      CPV ind = base.getVector( indexField ) ;
      indices = new int[ind.length()] ;

      // The index field is 1-based. In memory, indices are 0-based positions in al.
      for (int i = 0 ; i < indices.length ; i++)
         indices[i] = (int) ind.i( i ) - 1 ;

      // Writes the fields back only when unused values were removed.
      if (normalize())
         updateStrV( aBase ) ;
   }

   /**
    * set the instance variables to values passed.
    * 
    * @param aBase
    * @param aStringField
    * @param aStringFieldValue
    * @param aIndexField
    * @param aIndexFieldValue
    */
   public StrV(
      Base aBase,
      String aStringField,
      String aStringFieldValue,
      String aIndexField,
      int[] aIndexFieldValue )
   {
      this.base = aBase ;
      this.stringField = aStringField ;
      this.indexField = aIndexField ;

      // Arrays.asList gives a fixed-size list. updateValue adding a new value, or normalize
      // removing one, throws UnsupportedOperationException. Values are space-separated, so none
      // can contain a space.
      al = Arrays.asList( aStringFieldValue.split( " " ) ) ;
      this.indices = aIndexFieldValue ;
   }

   public StrV(
      Base aBase,
      String[] sp )
   {
      base = aBase ;

      al = new ArrayList<String>() ;
      indices = new int[base.getNoSamples()] ;

      // sp needs at least getNoSamples() entries. Indices are 0-based in first-occurrence order,
      // e.g. {x, y, x} gives al {x, y} and indices {0, 1, 0}. The field names stay null until
      // updateFieldNames is called.
      for (int i = 0 ; i < indices.length ; i++)
      {
         indices[i] = al.indexOf( sp[i] ) ;
         if (indices[i] == -1)
         {
            indices[i] = al.size() ;
            al.add( sp[i] ) ;
         }
      }
   }

   /**
    * Stores a String array in a segment as a field of unique values and a field
    * of 1-based indices into these values
    * 
    * @param aBase
    *           segment to store the fields in
    * @param unNormalized
    *           String array
    */
   public static void createInSegment(
      Base aBase,
      String[] unNormalized,
      String aStringField,
      String aIndexField )
   {
      List<String> al = new ArrayList<String>( unNormalized.length ) ;
      double[] indices = new double[unNormalized.length] ;

      // 0 marks an interval not yet assigned, so ids start at 1. Example: {a, b, a, c} stores
      // values {a, b, c} and indices {1, 2, 1, 3}. Entries must be non-null.
      int alI = 1 ;
      for (int i = 0 ; i < indices.length ; i++)
         if (indices[i] == 0)
         {
            al.add( unNormalized[i] ) ;
            indices[i] = alI ;

            for (int j = i + 1 ; j < indices.length ; j++)
               if (unNormalized[i].equals( unNormalized[j] ))
                  indices[j] = alI ;
            alI++ ;
         }

      aBase.setStringArray( aStringField, al.toArray( new String[0] ) ) ;
      aBase.setVector( aIndexField, indices ) ;
   }

   /**
    * Returns the String value for an interval
    * 
    * @param index
    *           the interval
    * @return the String value at the interval, or null if there are no values
    */
   public String i(
      int index )
   {
      return al == null ? null : al.get( indices[index] ) ;
   }

   /**
    * @return the number of strings in this string array.
    */
   public int length()
   {
      return al == null ? 0 : indices.length ;
   }

   /**
    * @return the unique set of indexed values
    */
   public List<String> getUniqueItems()
   {
      return al ;
   }

   /**
    * @param interval
    * @return the index into the unique set for interval
    */
   public int getIndex(
      int interval )
   {
      return indices == null ? 0 : indices[interval] ;
   }

   /** @return the indices into the unique set */
   public int[] getIndices()
   {
      return indices ;
   }

   /**
    * Updates a StrV instance's unique set of values and indices into the set
    * 
    * @param index
    *           the interval to change
    * @param value
    *           the new value to assign
    */
   public StrV updateValue(
      int index,
      String value )
   {
      if (al == null)
      {
         // Slot 0 holds null, so every other interval, left at index 0, reads as null. The new
         // value gets index 1.
         al = new ArrayList<String>( base.getNoSamples() ) ;
         al.add( null ) ;
         al.add( value ) ;

         indices = new int[base.getNoSamples()] ;
         indices[index] = 1 ;
         return this ;
      }

      int ind = 0 ;
      for (Iterator<String> i = al.iterator() ; i.hasNext() ;)
      {
         String next = i.next() ;

         // null matches only null, so a null value shares the slot of an existing null entry.
         if (value == null && next == null || next != null && next.equals( value ))
         {
            indices[index] = ind ;
            return this ;
         }

         ind++ ;
      }

      // Not found: ind now equals the old size, which is the position of the appended value.
      al.add( value ) ;
      indices[index] = ind ;
      return this ;
   }

   /**
    * Creates a normalized set of indices
    * 
    * Removes unique values that no index refers to. If the set of index values
    * is {0, 1, 5, 2} and the unique set is { a, b, c, d, e, f} then the set of
    * index values becomes {0, 1, 3, 2} and the new unique set would be {a, b,
    * c, f}.
    * 
    * @return boolean true if the structure was altered, false if nothing was
    *         changed.
    */
   boolean normalize()
   {
      boolean changed = false ;

      for (int j = 0 ; j < al.size() ; j++)
      {
         int i = 0 ;
         while (i < this.indices.length && this.indices[i] != j)
            i++ ;

         if (i == this.indices.length)
         {
            changed = true ;

            // j-- re-checks the position that the next value has shifted into. Each value scans
            // all indices, so the cost is values times intervals.
            al.remove( j ) ;
            for (i = 0 ; i < this.indices.length ; i++)
               if (this.indices[i] > j) this.indices[i]-- ;
            j-- ;
         }
      }

      return changed ;
   }

   /**
    * Updates the two fields of base to reflect the current StrV values from
    * this StringVector. Automatically normalizes the strV indices and populates
    * them.
    * 
    * @param cc
    * @param base
    * @param desc
    *           for undo manager, set to null if not wanted
    */
   public void updateStrV(
      CConst cc,
      Base base,
      String desc )
   {
      // Normalize first so unused values are not written to the string field.
      normalize() ;

      final StringBuffer wk = new StringBuffer() ;
      for (Iterator<String> i = al.iterator() ; i.hasNext() ;)
         wk.append( i.next() ).append( ' ' ) ;
      // Drops the trailing space. This needs at least one value in al.
      wk.deleteCharAt( wk.length() - 1 ) ;

      // When cc is given, both field writes form one undo group.
      if (cc != null) cc.getModel().undo.startMulti() ;
      base.setText( cc, stringField, wk.toString(), desc ) ;

      int[] ind = new int[indices.length] ;
      boolean singleValue = true ;

      for (int j = 0 ; j < indices.length ; j++)
      {
         ind[j] = indices[j] + 1 ;
         // When every interval shares one index, the field holds that single number instead of a
         // vector, e.g. 0-based {1, 1, 1} is stored as 2.
         if (ind[0] != ind[j]) singleValue = false ;
      }

      base.setText(
         cc,
         indexField,
         singleValue ? Integer.toString( ind[0] ) : CPV.newCPV( base, ind ).toString(),
         desc ) ;
      if (cc != null) cc.getModel().undo.endMulti( desc ) ;
   }

   /**
    * Updates the two fields of base without recording undo information
    */
   public void updateStrV(
      Base base )
   {
      updateStrV( null, base, null ) ;
   }

   public void updateFieldNames(
      String stringField,
      String indexField )
   {
      this.stringField = stringField ;
      this.indexField = indexField ;
   }

   /**
    * @param stringValue
    *           a value in the set of strings
    * @return the first interval that has the provided stringValue, or -1 if
    *         there is none
    */
   public int getFirstIndexFor(
      String stringValue )
   {
      int in = 0 ;
      for (String s : al)
      {
         // If stringValue is absent, in ends at al.size(), which no index holds, so -1 results. A
         // null stringValue throws NullPointerException.
         if (stringValue.equals( s )) break ;
         in++ ;
      }
      for (int i = 0 ; i < indices.length ; i++)
         if (in == indices[i]) return i ;

      return -1 ;
   }
}
