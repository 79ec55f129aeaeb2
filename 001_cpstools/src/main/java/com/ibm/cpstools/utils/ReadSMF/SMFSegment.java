package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.List;
import java.util.Map;

/**
 * Class to hold a single SMF segment. This class assumes that it is only
 * reading one logical segment type. However, a given field in such a
 * segment can contain an "array" of data items - so some segments do not
 * have to be accessed atomically.
 */
public class SMFSegment {

	protected String segmentType ;		//	Name of the segment type
	protected byte[] record ;	//	Access to the underlying raw record 
	/**
	 * Field offsets from the mapping are relative to this position in record.
	 */
	private int pointerToMe ;					//	Offset to the underlying SMF structure.
	private int myLength ;					//	Length of this segment
	/**
	 * Repeats are laid end to end, each myLength bytes long; see getIndexForOffset.
	 */
	private int numberOfSegments ;		//	The SMFHeader might specify a repeating set of the same segment type
							//	if so, this is how many we see

	// Mapping of the segments for this record
	private SMFRecordSegmentMapping recMap;
	
	/**
	 * Returns a string with the copyright information
	 * @return a string for the copyright of this class
	 */
	static String copyright() {
		return "\n\n(C) Copyright Sample Vendor 2008, 2025." +
			"\n\n";
	}

	/**
    * Constructor
	 * @param segment - name of the segment
    * @param record - SMF recordBuffer about to be picked part
    * @param pointer - offset of the segment
    */
	public SMFSegment(String segment, byte[] record, int pointer) {

		segmentType = segment ;
		this.record = record ;
		pointerToMe = pointer ;
		// The mapping is chosen from the record's own bytes, so the segment name must exist in it
		// or the length lookup below throws.
		recMap = SMFSegmentMapping.getMapping(record);
		myLength = recMap.getSegmentLength(segment);
		numberOfSegments = 1 ;
	}

	/**
    * Constructor
	 * @param segment - name of the segment
    * @param record - SMF recordBuffer about to be picked part
    * @param pointer - offset of the segment
	 * @param length - length of the segment - if known
    */
	public SMFSegment(String segment, byte[] record, int pointer, int length) {

		this(segment, record, pointer) ;
		// The delegated constructor still looks up the mapped length, so the name must be mapped
		// even when a length is supplied.
		myLength = length ;
	}

	/**
	 * Constructor
	 * @param segment - name of the segment
	 * @param record - SMF recordBuffer about to be picked part
	 * @param pointer - offset of the segment
	 * @param length - length of the segment - if known
	 * @param repeat - how many times the segment repeats - if known
	 */
	public SMFSegment(String segment, byte[] record, int pointer, int length, int repeat) {
		this(segment, record, pointer, length) ;
		// The repeat count only affects getNumberOfSegments and getIndexForOffset.
		numberOfSegments = repeat ;
	}

	/**
	 * Method that allows us to determine how many times 
	 * a segment occurs in a repeating set of same-size
	 * @return number of instances of same segment
	 */
	public int getNumberOfSegments() {
		return numberOfSegments ;
	}
	
	public String getSegmentType() {
		return segmentType;
	}

    /**
     * Method that allows one to get a sub-segment within this segment. This
     * supports the nested triplet logic, among others
     * @param subSegmentType - datastructure (name) of new segment
     * @return SMFSegment for the sub segment
     */
    public SMFSegment getSubSegment(String subSegmentType) {
        // Null for a segment type with no offsetTo entries, or an unknown sub-segment name, ends
        // in a NullPointerException.
        Map<String, Integer> offsets = recMap.getTripletOffsets(segmentType);
        int offsetInSeg = offsets.get(subSegmentType).intValue();
        // The 4-byte value in the record is relative to this segment's start; with pointerToMe 100
        // and offsetTo at 28 holding 200, the sub-segment starts at 300.
        int offset = Field.getIntValueFromBuffer(record, pointerToMe + offsetInSeg /* Base for both records*/, 4) ;
        // The sub-segment takes its mapped length and a repeat count of 1.
        return new SMFSegment(subSegmentType, record, pointerToMe + offset);
    }

	/**
	 * Method that will allow an inspector of the segment to drive processing
	 * of the fields.
	 * @return List<Field> of the fields associated with this type of segment
	 */
	public List<Field> getMyFieldsInOrder() {
		// Null when the mapping has no fields stored for this segment type.
		return recMap.getListFieldsInOrder(segmentType);
	}

	/**
	 * Method to return the logical length of the segment.
	 * @return logical length of the segment.
	 */
	public int getSegmentLength() {
		return myLength;
	}

    /** Method to show the contents of this segment.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer(2000) ;
    	// Each field's own toString is used; the record bytes are not passed in.
    	for (Field f : recMap.getListFieldsInOrder(segmentType)) {
            sb.append(f.toString()).append("\n");
    	}
    	return sb.toString();
    }

    /** Method to return the offset to a field in the segment
     * @param name - name of the field in the segment
	 * @return offset into the segment of field starting with offset = 0
     */
	public int getFieldOffset(String name) {
		// Every accessor below looks the field up by name on each call and throws for names not in
		// this segment's mapping.
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getFieldOffset of unknown field " + name);
		}
		return f.getOffset();
	}

	/**
	 * Method to return the length of a field
	 * @param name - name of the field in the segment
	 * @return length of the field
	 */
	public int getFieldLength(String name) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getFieldOffset of unknown field " + name);
		}
		return f.getLength();
	}

	/**
	 * Method to obtain an integer field from the segment
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 * @return value of the array descendant in the field
	 */
	public int getIntValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getIntValue of unknown field " + name);
		}
		// Numeric accessors throw for an absent field, while the string accessors return "Not
		// Present" instead.
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("getIntValue of unset field " + name);
		}
		return f.getIntValue(record, pointerToMe, myLength, index);
	}

	/**
	 * Method to obtain an integer field from the segment
	 * @param name - name of the field in the segment
	 * @return value of the first (or only) array descendant in the field
	 */
	public int getIntValue(String name) {
		// Index 0 is the first instance, so the one-argument forms always read the first.
		return getIntValue(name, 0);
	}

	/**
	 * Method to obtain a long field from the segment
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field - numbered from zero
	 * @return value of the array descendant in the field
	 */
	public long getLongValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getLongValue of unknown field " + name);
		}
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("getLongValue of unset field " + name);
		}
		return f.getLongValue(record, pointerToMe, myLength, index);
	}

	/**
	 * Method to obtain an long field from the segment
	 * @param name - name of the field in the segment
	 * @return value of the first (or only) array descendant in the field
	 */
	public long getLongValue(String name) {
		return getLongValue(name, 0);
	}

	/**
	 * Method to check whether the packed field in question contains a valid set
	 * of packed digits for processing
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 * @return true if field contains a valid set of digits
	 */
	public boolean isValidPackedValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("isValidPackedValue of unknown field " + name);
		}
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("isValidPackedValue of unset field " + name);
		}
		// Lets callers test the digits before getPackedValue; an absent field still throws rather
		// than returning false.
		return f.isValidPackedValue(record, pointerToMe, myLength, index);
	}


	/**
	 * Method to check whether the packed field in question contains a valid set
	 * of packed digits for processing
	 * @param name - name of the field in the segment
	 * @return true if field contains a valid set of digits
	 */
	public boolean isValidPackedValue(String name) {
		return isValidPackedValue(name, 0);
	}

	/**
	 * Method to access a packed value as an integer
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 * @return - value of packed field
	 */
	public int getPackedValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getPackedValue of unknown field " + name);
		}
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("getPackedValue of unset field " + name);
		}
		return f.getPackedValue(record, pointerToMe, myLength, index);
	}

	/**
	 * Method to access a packed value as an integer
	 * @param name - name of the field in the segment
	 * @return - value of the first (or only) array descendant in the field
	 */
	public int getPackedValue(String name) {
		return getPackedValue(name, 0);
	}

	/** Method to access a field in the segment as a string
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 *
	 * @return - String containing a converted or straight EBCDIC conversion
	 * to the field.
	 */
	public String getStringValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getStringValue of unknown field " + name);
		}
		// "Not Present" comes back as text, so a field holding those exact characters looks the
		// same; hasField tells them apart.
		if (!f.isPresent(record, myLength)) {	//	Absent fields are reported as "Not Present"
			return "Not Present";
		}

		return f.toString(record, pointerToMe, myLength, index);
	}

	/**
	 * Method to set (overwrite) a field's value in the segment with a string
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 * @param value - value of the string(no translation is done)
	 */
	public void setStringValue(String name, int index, String value) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("setStringValue of unknown field " + name);
		}
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("setStringValue is not present!!! " + name + " index=" + index);
		}
		// The string is written with no translation; a false result from putString becomes an
		// exception rather than being ignored.
		boolean result = f.putString(record, pointerToMe, myLength, index, value);
		if (!result) {
			throw new CP2KLogicException("setStringValue is not able to set. Name=" + name);
		}
	}

	/** Method to access a field in the segment as a string
	 * @param name - name of the field in the segment
	 *
	 * @return - String containing the converted string or straight EBCDIC conversion
	 * to the field.
	 */
	public String getStringValue(String name) {
		return getStringValue(name, 0);
	}

	/** Method to access a field's value in the segment as a string converted to it's hex
	 * equivalent.
	 * @param name - name of the field in the segment
	 * @param index - if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 * @return - the field in HEX as a result
	 */
	public String getStringHexValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getStringHexValue of unknown field " + name);
		}
		if (!f.isPresent(record, myLength)) {	//	Absent fields are reported as "Not Present"
			return "Not Present";
		}

		// The same "Not Present" rule as getStringValue applies to the hex form.
		return f.getStringValueHex(record, pointerToMe, myLength, index);
	}

	/** Method to access a field's value in the segment as a string converted to it's hex
	 * equivalent.
	 * @param name - name of the field in the segment
	 * @return - the field in HEX as a result
	 */
	public String getStringHexValue(String name) {
		return getStringHexValue(name, 0);
	}

	/**
	 * Method to get a field's value as a double number
	 * @param name name of the field whose value we want.
	 * @param index if field also contains an array of ADJACENT instances of the
	 * field, use this index - integer relative to zero - to access nth instance of
	 * the field
	 * @return double representation of the field
	 */
	public double getDoubleValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getDoubleValue of unknown field " + name);
		}
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("getIntValue of unset field " + name);
		}
		return f.getDoubleValue(record, pointerToMe, myLength, index);
	}

	/**
	 * Method to get a field's value as a double number for the first segment
	 * @param name name of the field whose value we want.
	 * @return double representation of the field
	 */
	public double getDoubleValue(String name) {
		return getDoubleValue(name, 0);
	}

	/** Method to find which occurrence of a repeated segment starts at the given offset
	 * @param offset - offset in the record of the occurrence
	 * @return the index of the occurrence
	 */
	public int getIndexForOffset(int offset) {
		// Occurrences are assumed contiguous: with pointerToMe 100, myLength 40 and 3 repeats,
		// only offsets 100, 140 and 180 match; any other throws.
		for (int i = 0; i < numberOfSegments; i++) {
			if ((pointerToMe + (i * myLength)) == offset) {
				return i;
			}
		}
		throw new CP2KLogicException("SMFSegment.getIndexForOffset invalid SMF record.");
	}

	/**
	 * Method to return a field's TOD (time of day) value
	 * @param name name of the field
	 * @param index index of the field to access
	 * @return TOD value of the field
	 */
	public long getTODValue(String name, int index) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("getTODValue of unknown field " + name);
		}
		// Presence is checked before conversion, so an absent TOD field throws here.
		if (!f.isPresent(record, myLength)) {	//	Check that present, throw if absent
			throw new CP2KLogicException("getTODValue of unset field " + name);
		}
		return f.getTODValue(record, pointerToMe, myLength, index);
	}

	/**
	 * Method to return a field's TOD (time of day) value
	 * @param name name of the field
	 * @return TOD value of the field
	 */
	public long getTODValue(String name) {
		return getTODValue(name, 0);
	}

	/**
	 * Method to check whether a possible variable length field is present
	 * or not.
	 * @param name - name of field whose presence we want to test.
	 * @return boolean - present or not
	 */
	public boolean hasField(String name) {
		Field f = recMap.getHashMapFields(segmentType).get(name);
		if (f == null) {
			throw new CP2KLogicException("hasField of unknown field " + name);
		}
		// Unlike the accessors, absence gives false here, but an unmapped name still throws.
		if (!f.isPresent(record, myLength)) {
			return false;
		}
		return true;
	}
	
	public boolean isMappedRecord() {
		// True when the record's mapping stores fields for more than one segment.
		return recMap.isMappedRecord();
	}
}
