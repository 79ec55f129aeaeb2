package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

/**
 * Model dataset representation
 */
public abstract class SYSG
   extends
      Base
{
   /**
    * Create SYSG element
    *
    * @param node
    * @param schema
    */

   public SYSG(
      final Node node,
      final Schema schema )
   {
      super( node, schema ) ;
   }

   public SYSG(
      final SYSG s )
   {
      super( s.e, s.schema ) ;
   }

   public SYSG()
   {}

   /**
    * @return the CEC containing this SYSG
    */
   public CECG getCEC()
   {
      // A new CEC wrapper is built around the parent node on each call. The SYSG node must
      // therefore be a direct child of its CEC element.
      return new CEC( e.getParentNode(), schema ) ;
   }

   /**
    * @return the name of the LPAR of this SYSG
    */
   public abstract String getLPARName() ;
}
