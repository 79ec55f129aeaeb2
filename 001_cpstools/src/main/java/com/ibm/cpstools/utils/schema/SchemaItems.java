package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

/**
 * This class wraps the SortedMap and provides the methods specific
 * to our usage of the metadata index.
 */
class SchemaItems
{
  static String copyright()
  {
    return "\n\n(C) Copyright Acme Example 2008, 2025.\n\n";
  }

  /**
   * Sorted by key, so the full scans below visit entries in key order, not schema order.
   */
  SortedMap<String, IndexEntry> items;

  /**
   * We need to have a SortedMap to initialize this object.
   * @param items the schema metadata wrapped in a SortedMap.
   */
  SchemaItems(SortedMap<String, IndexEntry> items)
  {
    this.items = items;
  }

  /**
   * Get the default value of this field from the metadata index.
   * @param aFieldName
   * @param parent
   * @return the default value (type this field is)
   */
  String getDefaultValue(String aFieldName, String parent)
  {
    IndexEntry ind = items.get(aFieldName + "-" + parent);
    // The parent name check rejects keys that match only because names contain dashes. For
    // example, a-b under c and a under b-c both give a-b-c.
    if (ind != null && ind.parent.name.equals(parent))
    {
      EType type = ind.entry.type;
      if (type instanceof CType)
      {
        throw new CP2KLogicException("Schema.getDefaultValue requesting default of complexType: (" + aFieldName + ").");
      }
      return type.defaultVal;
    }
    throw new CP2KLogicException("Schema.getDefaultValue fieldname (" + aFieldName + ") as child of (" + parent + ") not found in schema.");
  }

  /**
   * Check to see whether this attribute is valid for this section or vector. 
   * @param aFieldName
   * @param parent
   * @return true we found metadata for this, false not a valid attribute.
   */
  boolean validAttribute(String aFieldName, String parent)
  {
    IndexEntry ind = items.get(aFieldName + "-" + parent);
    // Decided by type alone, so a child element with a simple type also passes.
    if (ind != null && ind.parent.name.equals(parent))
    {
      EType type = ind.entry.type;
      if (type instanceof CType)
      {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Check to see whether this segment is valid for this section or vector. 
   * @param aName
   * @param aParent
   * @return true we found metadata for this, false not a valid segment.
   */
  boolean validSegment(String aName, String aParent)
  {
    // A null parent looks up the root, which is indexed under its bare name.
    String name = aName+(aParent == null?"":("-"+aParent));
    IndexEntry ind = items.get(name);
    
    // Any indexed entry counts, whether element or attribute.
    if(ind != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Return a list of the names of the vector attributes of this segment. 
   * @param segment the name of the parent segment.
   * @return a list of names of the vector attributes of this segment
   */
  List<String> getVectorNames(String segment)
  {
    Iterator<IndexEntry> i = items.values().iterator();
    List<String> list = new ArrayList<String>(100);
    while(i.hasNext())
    {
      IndexEntry entry = i.next();
      // The root entry has no parent and is never listed.
      boolean hasParent = entry.parent != null;
      boolean ourParent = (hasParent?entry.parent.name.equals(segment):false); 
      boolean isSType = (entry.entry.type instanceof SType);
      boolean isVector = (isSType?entry.entry.type.name.startsWith("Vector"):false);
      if(hasParent && ourParent && isSType && isVector)
      {
        // Names come out in key order, not schema order.
        list.add(entry.entry.name);
      }
    }
    return list;
  }

  /**
   * Is the attribute part of the sum of children or not.
   * @param segment
   * @param field
   * @return true if the attribute is part of the sum of child vectors.
   */
  boolean sumAttribute(String segment, String field)
  {
    IndexEntry ent = items.get( field + "-" + segment);
    if(ent == null)
    {
      throw new CP2KLogicException("Schema.sumAttribute called with unknown segment attribute."
          +" Segment "+segment+" attribute "+field);
    }
    // For example, a type named VectorSum counts, while VectorSumX does not.
    return ent.entry.type.name.endsWith("Sum");
  }

  /**
   * Return the type of the attribute. 
   * @param segment
   * @param field
   * @return attribute type represented as int.
   * 
   *         <pre>
   *         0 - vector
   *         1 - double
   *         2 - integer
   *         3 - list
   *         4 - other (text)
   * </pre>
   */
  int attributeType(String segment, String field)
  {
    IndexEntry ent = items.get( field + "-" + segment);
    if(ent == null)
    {
      throw new CP2KLogicException("Schema.sumAttribute called with unknown segment attribute."
          +" Segment "+segment+" attribute "+field);
    }
    // Prefixes are tested in this order and the first match wins. A type named VectorDouble
    // therefore gives 0, not 1.
    if(ent.entry.type.name.startsWith("Vector") )
    {
      return SchemaConstants.vectorType;
    }
    if(ent.entry.type.name.startsWith("xsd:integer") )
    {
      return SchemaConstants.intType;
    }
    if(ent.entry.type.name.startsWith("Double") || ent.entry.type.name.startsWith("xsd:decimal"))
    {
      return SchemaConstants.doubleType;
    }
    if(ent.entry.type.name.startsWith("DList") )
    {
      return SchemaConstants.dListType;
    }
    return SchemaConstants.unknownType;
  }

  /**
   * Find the name of the parent of this element.
   * @param aSegment
   * @return the name of the parent of this element or null
   */
  String getParent(String aSegment)
  {
    Iterator<IndexEntry> i = items.values().iterator();
    while(i.hasNext())
    {
      IndexEntry ie = i.next(); 
      // When the same element name appears under several parents, the entry with the smallest key
      // is returned.
      if(ie.element && ie.entry.name.equals(aSegment))
      {
        return ie.parent == null ? null : ie.parent.name;
      }
    }
    return null;
  }
  
  /**
   * Get the metadata for this name.
   * @param index field name & parent name all together with a dash between.
   * @return the IndexEntry.
   */
  IndexEntry get(String index)
  {
    return items.get(index);
  }
}
