package com.ibm.cpstools.utils.schema;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class iterates the DOM node tree for a vector looking for
 * vector attributes. It is necessary to walk into the vector because
 * the nested nodes are searched as well. The constructor sets up
 * the process and the method findNext starts and stops the
 * search for the next occurrence. Removal is not supported.
 */
class VectorIterator implements Iterator<Node>
{
  static String copyright()
  {
    return "\n\n(C) Copyright Acme Example 2008, 2025.\n\n";
  }
  
  NamedNodeMap attributeNodes = null;
  /**
   * This is a stack of the current path, and nodes[nIndx] is the node whose attributes are being
   * scanned.
   */
  Node[] nodes = new Node[10];
  int nIndx = 0;
  /**
   * -1 means no attribute has been read yet; nextAttribute increments before reading.
   */
  int aIndx = -1;
  SchemaItems items;

  Node next = null;

  VectorIterator(Node aNode, SchemaItems items)
  {
    nodes[nIndx] = aNode;
    this.items = items;
    nIndx++;

    nodes[nIndx] = getFirstChildNonText(nodes[nIndx - 1]);
    // Scanning starts at the first child, so aNode's own attributes are never examined.
    if (nodes[nIndx] != null)
    {
      attributeNodes = nodes[nIndx].getAttributes();
      privFindNext();
    }
  }

  public boolean hasNext()
  {
    if (this.next != null)
    {
      return true;
    }
    return false;
  }

  public Node next()
  {
    if (next == null)
    {
      throw new NoSuchElementException("VectorIterator.next no more elements");
    }
    Node result = next;
    // next is cleared before the search, so hasNext turns false when nothing more is found.
    next = null;
    findNext();
    return result;
  }

  public void remove()
  {
    throw new UnsupportedOperationException("Schema.VectorIterator.remove is not supported");
  }

  /**
   * This method attempts to find the next attribute by looking at child nodes (if possible)
   * and next sibling of each DOM node.
   */
  void findNext()
  {
    privFindNext();
  }

  private void privFindNext()
  {
    /*
     * Locate the next Attribute if possible.
     */
    nextAttribute();

    // This walks depth-first in pre-order: go to the first child, and when there is none, pop and
    // take the next sibling. nIndx below 0 means the whole subtree is done.
    while (nIndx >= 0 && next == null)
    {
      nIndx++;
      if (nIndx == nodes.length)
      {
        nodes = Arrays.copyOf(nodes, nodes.length * 2);
      }
      /*
       * Dig down to the next child and pick up if has attributes. Skip over text.
       */
      nodes[nIndx] = getFirstChildNonText(nodes[nIndx - 1]);
      while (nIndx >= 0 && nodes[nIndx] == null)
      {
        /**
         * Move back up the stack.
         */
        nIndx--;
        if (nIndx > 0)
        {
          nodes[nIndx] = getNextSiblingNonText(nodes[nIndx]);
        }
        else
        {
          nIndx = -1;
        }
      }
      if (nIndx < 0)
      {
        return;
      }
      attributeNodes = nodes[nIndx].getAttributes();
      nextAttribute();
    }
  }

  /**
   * This method will find the next sibling to this node that is not plain text.
   *
   * @param node
   * @return the sibling Node or null
   */
  private Node getNextSiblingNonText(Node node)
  {
    Node result = node.getNextSibling();
    // Only text nodes are skipped; comments and other node types are returned.
    while (result != null && result.getNodeType() == Node.TEXT_NODE)
    {
      result = result.getNextSibling();
    }
    return result;
  }

  /**
   * This method will find the first child to this node that is not plain text.
   *
   * @param node
   * @return the first child Node or null
   */
  private Node getFirstChildNonText(Node node)
  {
    Node result = node.getFirstChild();
    while (result != null && result.getNodeType() == Node.TEXT_NODE)
    {
      result = result.getNextSibling();
    }
    return result;
  }

  /**
   * This method processes all of the attributes of this node and sets next to the first
   * one found that is a vector. If no such vector is found, then next is set to null as
   * well.
   */
  void nextAttribute()
  {
    int attributeCount = attributeNodes == null ? 0 : attributeNodes.getLength();
    aIndx++;
    while (aIndx < attributeCount)
    {
      next = attributeNodes.item(aIndx);
      // The key uses the owning element's name as the parent part.
      String type = getAttributeType(next.getNodeName(), nodes[nIndx].getNodeName());
      if (type != null && type.startsWith("Vector"))
      {
        return;
      }
      aIndx++;
    }
    // A null attributeNodes marks the current node's attributes as exhausted.
    aIndx = -1;
    attributeNodes = null;
    // next still holds the last attribute tested, so it must be cleared to signal that none was
    // found.
    next = null;
  }

  String getAttributeType(String aFieldName, String parent)
  {
    IndexEntry ind = items.get(aFieldName + "-" + parent);
    if (ind != null && ind.parent.name.equals(parent))
    {
      return ind.entry.type.name;
    }
    return null;
  }
}
