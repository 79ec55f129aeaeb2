package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class provides the services needed to build the Schema metadata index
 * We want to be able to build this metadata once and have it given to the
 * methods that need to process the XML. Those implementation code methods require
 * access to the metadata with fast successive access which is why as part of the
 * initialization, we "index" the schema metadata to return a SortedMap.
 */
public class SchemaInitialize
{
    static String copyright()
    {
      return "\n\n(C) Copyright Acme Example 2008, 2025.\n\n";
    }
    
    /*
     * This is the starting point for SElement objects. We walk the
     * metadata using this element as an anchor.
     */
    static SElement baseElement = null;

    /**
     * Parse a schema file and return its base element.
     */
    static SElement read(File fileName, TypeList tl)
    {
        // Any parser failure is rethrown as CP2KLogicException with the parser's message appended,
        // so callers deal with one exception type.
        Document doc = null;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setIgnoringElementContentWhitespace(true);
            // Do not resolve external entities or DTDs.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(fileName);
        }
        catch (ParserConfigurationException pce)
        {
            throw new CP2KLogicException("Schema.read Problem parsing the file."+ pce.getMessage());
        }
        catch (SAXException se)
        {
            throw new CP2KLogicException("Schema.read Problem parsing the file."+ se.getMessage());
        }
        catch (IOException ioe)
        {
            throw new CP2KLogicException("Schema.read Problem parsing the file."+ ioe.getMessage());
        }

        /*
         * Reset the base element before processing this document.
         */
        baseElement = null;
        // Only direct children of the schema root are visited here; each global declaration is
        // handled once.
        for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node
                .getNextSibling())
        {
            // Whitespace text and comments between declarations are skipped, so processElementNode
            // only ever sees elements.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                processElementNode(node, tl);
            }
        }
        // Null when the schema has no global xsd:element.
        return baseElement;
    }

    /**
     * Names are matched literally with the xsd prefix. A schema that uses another prefix fails on
     * its first declaration with the unrecognized-name error.
     */
    private static void processElementNode(Node node, TypeList tl)
    {
        if ("xsd:simpleType".equals(node.getNodeName())) {
            String sName = SchemaUtil1.getAttr(node, "name", "Schema simpleType without a name attribute.");
            tl.add(new SType(sName, node, tl));
        } else if ("xsd:complexType".equals(node.getNodeName())) {
            String cName = SchemaUtil1.getAttr(node, "name", "Schema complexType without a name attribute.");          
            tl.add(new CType(cName, node, tl));
        } else if ("xsd:element".equals(node.getNodeName())) {
            // Only one global element is allowed because it becomes the single root of the index.
            if (baseElement != null) {
                throw new CP2KLogicException("Schema.Schema multiple base elements.");
            }
            baseElement = new SElement(node, tl);
        } else if ("xsd:attributeGroup".equals(node.getNodeName())) {
            String aName = SchemaUtil1.getAttr(node, "name", "Schema.Schema attributeGroup without 'name' attribute");
            // Attribute groups go through CType.addCType rather than into tl.
            CType.addCType(new CType(aName, node, tl));
        } else if ("xsd:include".equals(node.getNodeName())) {
            String fName = SchemaUtil1.getAttr(node, "schemaLocation",
                    "Schema.Schema include without schemaLocation attribute.");
            // A relative schemaLocation is resolved against the working directory, not the
            // including file's directory. The included file shares tl, so its types are added to
            // the same list.
            SElement outer = baseElement;
            SElement included = read(new File(fName), tl);
            if (outer != null && included != null) {
                throw new CP2KLogicException("Schema.Schema multiple base elements.");
            }
            baseElement = (outer != null) ? outer : included;
        } else {
            throw new CP2KLogicException("Schema.Schema unrecognized Node Name " + node.getNodeName());
        }
    };

    /**
     * Create an index of all the metadata. This will allow us to 
     * perform efficient random lookups. The index is a SortedMap
     * and has no setters available to allow post processing updating.
     * @param baseElement metadata entry point
     * @return a SortedMap of index entries.
     */
    static SortedMap<String, IndexEntry> organize(SElement baseElement)
    {
      // Keys are child name, a dash, then parent name. For example, element Seg under Root gives
      // Seg-Root, while the root alone is keyed by its bare name. The TreeMap copy sorts keys, and
      // the result throws on any put.
      HashMap<String, IndexEntry> tItems = new HashMap<String, IndexEntry>();

      /**
       * Index the base element
       */
      tItems.put(baseElement.name, new IndexEntry(baseElement, null, true));

      /**
       * Walk the elements and index all the elements and attributes.
       */
      index(tItems, baseElement);

      /**
       * Return an unmodifiable TreeMap.
       */
      return Collections.unmodifiableSortedMap(new TreeMap<String,IndexEntry>(tItems));
    }

    /**
     * Recursive index builder. This allows us to walk through the metadata and build 
     * our index. 
     * @param map where the indexes get saved.
     * @param parent the current position. 
     */
    private static void index(Map<String, IndexEntry> map, SElement parent)
    {
      /*
       * We have only 2 types of metadata to worry about: complexTypes and simpleTypes.
       */
      if (parent.type instanceof CType)
      {
        // The instanceof test above guarantees this cast; simple-typed elements have no children
        // to index.
        CType ct = (CType) parent.type;
        for (SElement child : ct.elements)
        {
          // A later put with the same key replaces the earlier entry. Attributes are put after
          // elements, so an attribute replaces an element of the same name under the same parent.
          map.put(child.name + "-" + parent.name, new IndexEntry(child, parent, true));
          // Only elements are descended into. A type reached through several parents is indexed
          // once per parent.
          index(map, child);
        }
        for (SElement child : ct.attributes)
        {
          map.put(child.name + "-" + parent.name, new IndexEntry(child, parent, false));
        }
      }
    }
}
