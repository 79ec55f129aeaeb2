package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

/**
 * SOFT Model dataset representation
 */

public class SOFT extends Base
{
   /**
    * Create SOFT element
    *
    * @param   e
    * @param schema
    */

   public SOFT(
      final Node e,
      final Schema schema )
   {
      super( e, schema ) ;
   }

   /**
    * Builds a SOFT over the same node and schema as the given CFE.
    */
   public SOFT(
      final CFE c )
   {
      super( c.e, c.schema ) ;
   }
}
