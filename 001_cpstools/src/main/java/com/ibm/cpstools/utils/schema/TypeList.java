package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TypeList
{
  static String copyright()
  {
    return "\n\n(C) Copyright Acme Example 2008, 2025.\n\n";
  }

  /*
   * The known types: built-in ones and those read from the schema.
   */
  List<EType> typeList = new LinkedList<EType>();

  /**
   * Constructor that loads data types already known to us.
   */
  TypeList()
  {
    /*
     * Built-in XML Schema simple types with their default values.
     */
    typeList.add(new DType("xsd:string",""));
    // Built-ins are added first, so getType finds them before any schema type with the same name.
    typeList.add(new DType("xsd:integer","0"));
    typeList.add(new DType("xsd:decimal","0"));
    typeList.add(new DType("xsd:double","0"));
    // The default is 1 because 0 is not a positive integer.
    typeList.add(new DType("xsd:positiveInteger","1"));
    typeList.add(new DType("xsd:date","1900-01-01"));
    typeList.add(new DType("xsd:time","00:00:00"));
  }

  /**
   * Add a type to the list.
   * @param type
   */
  void add(EType type)
  {
    // No duplicate check is made; a later type with an existing name is never found by getType.
    typeList.add(type);
  }

  /**
   * Find and return the type identified by this name or throw CP2KLogicException.
   * @param aName
   * @return the type identified by aName or throw CP2KLogicException
   */
  EType getType(String aName)
  {
    /*
     * This is a pretty linear process, but it only happens at startup to help
     * initialize the metadata.
     */
    Iterator<EType> i = typeList.iterator();
    EType e = null;
    while(i.hasNext())
    {
      e = i.next();
      // The first match in insertion order wins.
      if(e.name.equals(aName))
      {
        return e;
      }
    }

    /*
     * If we did not find it throw an Exception.
     */
    throw new CP2KLogicException("Schema.getType unknown type encountered: "+aName);
  }
}
