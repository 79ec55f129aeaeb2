package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides methods intended to be used by the CP2K editor when
 * it uses data from the index to update the DOM node tree.
 */
public final class SchemaUtil2
{
  static String copyright()
  {
    return "\n\n(C) Copyright Acme Example 2008, 2025.\n\n";
  }
  
  /**
   * Used by getElementChild method to keep track of progress through the
   * NodeList.
   */
  private static int position;

  /**
   * Create a new node complete with stubbed in segments, leaf nodes valued with
   * the default values. Adding children is done in the order of the
   * xsd metadata.
   * 
   * @param aName
   * @param aParent
   * @param aDoc
   * @return the new Node, perhaps with a full blown DOM Node tree. yikes!!
   */
  public static Node createNewNode(String aName, String aParent, Document aDoc, SchemaItems items)
  {
    // The key format must match SchemaInitialize.organize; a null parent looks up the root.
    String name = aName+(aParent == null?"":("-"+aParent));
    IndexEntry ind = items.get(name);

    if(ind == null)
    {
      throw new CP2KLogicException("Schema.createNewNode node ("+aName+")"
          +" as child of ("+aParent+") not found in schema.");
    }
    Node newNode = aDoc.createElement(aName);
    if (ind.entry.type instanceof CType)
    {
      for (Iterator<SElement> i = ((CType) ind.entry.type).elements.iterator(); i.hasNext();)
      {
        SElement element = i.next();
        // Each required child is created minOccurs times in metadata order. Children with
        // minOccurs 0 are left out, and minOccurs 2 adds two stubs.
        for(int j = 0; j < element.minOccurs; j++)
        {
          // Recursion builds the whole required subtree, with this node's name as the parent part
          // of each key.
          newNode.appendChild(createNewNode(element.name, aName, aDoc, items));
        }
      }
      return newNode;
    }
    else
    {
      // A simple-typed leaf gets exactly one text node holding its type's default.
      newNode.appendChild(aDoc.createTextNode(ind.entry.type.defaultVal));
    }
    return newNode;
  }

  /**
   * Insert a node into a parent Node. This
   * is done because we need to have the order of insertion follow
   * the order of the metadata. Otherwise, bad things will happen, the
   * report generator walks the nodes according to the metadata order.
   * Ugly, but we might as well get the natural order.
   * @param child
   * @param parent
   * @param items
   */
  public static void insertNode(Node child, Node parent, SchemaItems items)
  {
    String name = child.getNodeName()+(parent == null?"":("-"+parent.getNodeName()));
    IndexEntry ind = items.get(name);
    
    if(ind == null)
    {
      throw new CP2KLogicException("Schema.insertNode fieldname ("+child.getNodeName()+")"
          +" as child of ("+parent.getNodeName()+") not found in schema.");
    }
    
    // ind.parent is the metadata parent found through the child-parent key.
    if(!(ind.parent.type instanceof CType))
    {
      throw new CP2KLogicException("Schema.insertNode attempting to insert a child under a non-complex node: parent="
          +parent.getNodeName()+" child="+child.getNodeName());
    }
    /*
     * Get the ordered list of children from the metadata: the ind.parent.type instanceof CType
     * check makes sure the cast is OK.
     * 
     * Get the children as a NodeList and then walk it identifying next sibling.
     */
    Iterator< SElement> i  = ((CType)ind.parent.type).elements.iterator();
    NodeList cNodeList   = parent.getChildNodes();
    // position is shared static state and getElementChild continues from it, so it must be reset
    // before each scan.
    position = 0;
    Node childNode = getElementChild(parent, cNodeList);
    
    SElement work;
    while(i.hasNext())
    {
      work = i.next();
      /**
       * If we exhaust the NodeList then we need to append it to this end of the
       * existing children. If we find a child WITHOUT this name, it must proceed
       * this relative to our segment, therefore it will be inserted before the
       * sibling identified.
       */
      while (childNode != null && childNode.getNodeName().equals(work.name))
      {
        // Existing children named like the current metadata element are skipped, so a new child
        // lands after its same-named siblings. For example, with order A,B,C and children A,A,C,
        // inserting B skips both A nodes and goes before C.
        childNode = getElementChild(parent, cNodeList);
      }

      /* If we have this segment, put it on the list. */
      if (work.name.equals(child.getNodeName()))
      {
        /**
         * If there is no following element child, append at the end.
         */
        if (childNode == null)
        {
          parent.appendChild(child);
        }
        else
        {
          parent.insertBefore(child, childNode);
        }
        // Returning right after the insert means the live NodeList is never read after it changes.
        return;
      }
    }
    // Reached when the child's name is not among the parent type's elements, for example when it
    // is an attribute.
    throw new CP2KLogicException("Schema.insertNode invalid insertion attempting to insert type "+
        child.getNodeName()+" under type "+parent.getNodeName());
  }

  /**
   * The node list comes with comments and text that we do not want to know anything about.
   * Get the element type nodes only, advancing our position variable as we go.
   * @return the next element child Node or null
   */
  private static Node getElementChild(Node parent, NodeList cNodeList)
  {
    // item returns null past the end, which ends the loop; position always points just past the
    // node returned.
    Node result = cNodeList.item(position++); 
    while(result != null && result.getNodeType() != Node.ELEMENT_NODE)
    {
      result = cNodeList.item(position++); 
    }
    return result;
  }
}
