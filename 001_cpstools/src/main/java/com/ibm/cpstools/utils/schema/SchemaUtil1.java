package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SchemaUtil1
{
  static String copyright()
  {
    return "\n\n(C) Copyright Acme Example 2008, 2025.\n\n";
  }

  /**
   * Method to extract an attribute on a node.
   * @param node
   * @param aName
   * @param error
   * @return the value of the attribute or null
   */
  public static String getAttr(Node node, String aName, String error)
  {
    int attributeCount;// saves from
    // using method call overhead
    NamedNodeMap startAttr = node.getAttributes();
    if(startAttr != null)
    {
      attributeCount = startAttr.getLength();
      for ( int i = 0; i < attributeCount; i++ )
      {
        Node attr = startAttr.item( i );
        // The full node name is compared, including any prefix, so xsd:name does not match name.
        if(attr.getNodeName().equals(aName))
        {
          return attr.getNodeValue();
        }
      }
    }
    // A null error makes the attribute optional: the caller gets null instead of an exception.
    if(error != null)
    {
      throw new CP2KLogicException(error);
    }
    return null;
  }
}
