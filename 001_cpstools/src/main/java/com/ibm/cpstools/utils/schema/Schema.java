package com.ibm.cpstools.utils.schema;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Class to represent a schema and the various records within the schema.
 * 
 */
public class Schema {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}

	/** the type list of the types.  This is accessed only in parsing the XSD file */
	TypeList typelist = new TypeList();
    /**
     * For building the schema,  this is the base element that everything comes
     * from.
     */
	SElement baseElement;
	/** components of the schema */
	SchemaItems items;
    /*
     * utility counter field.
     */
	private int cnt;
	/**
	 * Name of the file the schema was loaded from.
	 */
	private String fileName;
	
	/**
	 * Constructor that uses a file name to create the Schema.
	 * @param fileName name of the schema file to be read.
	 * @throw CP2KLogicException
	 */
	public Schema(final String fileName) {
		this.fileName = fileName;
		// The schema must be read before it is organised, because organize works from the base
		// element that read returns.
		baseElement = SchemaInitialize.read(new File(fileName), typelist);
		// All query methods below delegate to items, which exists only after this constructor.
		items       = new SchemaItems(SchemaInitialize.organize(baseElement));
	}
	
	/**
	 * The constructor that does no work except mark what the file
	 *   name is.
	 * @param cnt
	 * @param fileName
	 */
	public Schema(final int cnt, final String fileName) {
		// This constructor leaves baseElement and items null. Only getFileName and the counter
		// methods can be used on such an object, since the other methods call into items.
		this.cnt = cnt;
		this.fileName = fileName;
	}
	
	/**
	 * Set the utility counter.
	 * @param aCnt
	 */
	public void setDefaultCount(final String aCnt) { cnt = Integer.parseInt(aCnt); }
	
	/**
	 * retrieve the utility counter
	 * @return cnt value see description above.
	 */
	public int getDefaultCount() { return cnt; }

	/**
	 * This returns the default value for the field under the given parent element, as held in
	 * items.
	 */
	public String getDefaultValue(final String aFieldName, final String parent) {
		return items.getDefaultValue(aFieldName, parent);
	}
	
	/**
	 * Used to determine if the attribute is valid for parent.
	 * @param aFieldName name of the attribute to be tested.
	 * @param parent name of the parent element
	 * @return boolean true if it is valid for the element.
	 */
	public boolean validAttribute(final String aFieldName, final String parent) {
		return items.validAttribute(aFieldName, parent);
	}
	
	/**
	 * Determines if a segment is valid for the given parent.
	 * @param aName name of the segment to test.
	 * @param aParent parent to check validity against
	 * @return boolean true if the segment is valid for the parent.
	 */
	public boolean validSegment(final String aName, final String aParent) {
		return items.validSegment(aName, aParent);
	}
	
	/**
	 * This builds a node for aName under aParent in aDoc, using the schema items for its
	 * definition.
	 */
	public Node createNewNode(final String aName, final String aParent, final Document aDoc) {
		return SchemaUtil2.createNewNode(aName, aParent, aDoc, items);
	}
	
	/**
	 * Insert an attribute or element into the DOM tree that is
	 *  being built up. The DOM is extended and correctly ordered.
	 * @param child Node to be inserted
	 * @param parent parent DOM tree node
	 */
	public void insertNode(Node child, Node parent) {
		SchemaUtil2.insertNode(child, parent, items);
	}

	/**
	 * Returns an iterator for the multiples names of a vector.
	 * @param aNode Node to base the iterator on.
	 * @return Iterator limited to the correct elements.
	 */
	public Iterator<Node> getVectorIterator(Node aNode) {
		// A new iterator is created on every call, limited to the vector entries of aNode.
		return new VectorIterator(aNode, items);
	}
	
	/**
	 * The names of the entries in the vector defined in the structure.
	 * @param segment name of the segement to be searched for
	 * @return List of the a&lt;aSegmentName&gt; value for each entry in that vector.
	 */
	public List<String> getVectorNames(final String segment) {
		return items.getVectorNames(segment);
	}

	/**
	 * return an iterator for the attributes for the element
	 * @param segment parent element name
	 * @return Iterator for the attributes
	 */
	public Iterator<String> getAttributes(final String segment) {
		// A new iterator is created on every call. It returns attribute names without the parent
		// suffix and skips complex-typed entries.
		return new AttributeIterator(items, segment);
	}
	
	/**
	 * Used to validate that it is ok to sum a field from a DOM tree in response
	 *   to a ply command. This will verify that the field name that is the
	 *   sum value from a ply is a valid attribute and a numeric type.
	 * @param segment parent name of the value to be tested
	 * @param field attribute name to be tested
	 * @return boolean
	 */
	public boolean sumAttribute(final String segment, final String field) {
		return items.sumAttribute(segment, field);
	}
	
	/**
	 * Used to determine if the attribute for the element is an
	 *   attribute, a unique element, or a vector of elements.
	 *   SchemaConstants.dListType, SchemaConstants.doubleType, SchemaConstants.intTyp,
	 *   or SchemaConstants.vectorType     
	 * @param segment name of the element to be tested.
	 * @param field name of the attribute or element
	 * @return SchemaConstants.vectorType, SchemaConstants.doubleType,
	 *    SchemeConstants.intType, or dListType depending on the field type.
	 */
	public int attributeType(final String segment, final String field) {
		return items.attributeType(segment, field);
	}
	
	/**
	 * get the name of the parent element
	 * @param aSegment name of the element to get the parent for
	 * @return name of the parent element that aSegment belongs to
	 */
	public String getParent(final String aSegment) {
		return items.getParent(aSegment);
	}

	/**
	 * Retrieve the schema file name that the object was built from.
	 *
	 * @return String
	 */
	public String getFileName() {
		return fileName;
	}
}
