package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Class to hold description of an SMF record's segments and segment sub-triplets
 * Note that the mappings entered into the Properties file don't have to have
 * field offsets calculated - these are derived from the accumulated lengths
 * of the fields.
 *
 */
class SMFRecordSegmentMapping {
	
	private List<String> segments = new ArrayList<String>(30);			//	List of the segments in a SMF record
	private HashMap<String,Map<String,Integer>> tripletOffsetsBySegment = new HashMap<String,Map<String,Integer>>(10) ;
	private HashMap<String, HashMap<String, Field>> segmentAndFields = new HashMap<String, HashMap<String, Field>>(40) ;
	private Map<String, List<Field>> segmentAndFieldsInOrder = new LinkedHashMap<String, List<Field>>() ;
	private HashMap<String,Integer> segmentAndLength = new HashMap<String, Integer>(40) ; 
	
	
    /**
     * Constructor - build the internal data structures 
	 * Offsets are accumulated from the lengths of the fields, relative to the
	 * beginning of the segment, and can be reset by ORG statements.

     * @param mapFile - properties file that contains the names of segments and fields
     * @param header - if non-null, is initialized version to use as a base. copies from this
	 */
    SMFRecordSegmentMapping(String mapFile, SMFRecordSegmentMapping header) {
    	// Starting from a header mapping, the maps are copied entry by entry, but the field maps
    	// and lists inside them are shared with the header.
    	if (header != null) {
    		segments.addAll(header.segments);
    		if (header.tripletOffsetsBySegment != null) {
                for (Map.Entry<String,Map<String,Integer>> e : header.tripletOffsetsBySegment.entrySet()) {
                    tripletOffsetsBySegment.put(e.getKey(), new HashMap<String,Integer>(e.getValue()));
                }
    		}
    		if (header.segmentAndFields != null) {
                segmentAndFields.putAll(header.segmentAndFields);
    		}
    		if (header.segmentAndFieldsInOrder != null) {
                segmentAndFieldsInOrder.putAll(header.segmentAndFieldsInOrder);
    		}
    		if (header.segmentAndLength != null) {
                segmentAndLength.putAll(header.segmentAndLength);
    		}
    	}
        // local values used while reading the mapping
        HashMap<String,Field> hashFields = new HashMap<String, Field>(50) ;
		List<Field> fields = new ArrayList<Field>(50);

    	// Mappings are loaded as resources of this package, named mapFile plus ".properties".
    	InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("com/ibm/cpstools/utils/ReadSMF/"+mapFile+".properties") ;
    	// No charset is given, so the platform default decodes the file.
    	BufferedReader indata = new BufferedReader(new InputStreamReader(is)) ;
    	String segName = "" ;
    	try {
    		String buf ;
    		HashMap<String,Integer> orgMap = new HashMap<String, Integer>(100) ;
    		int segmentSize = 0 ;
    		String lastDsect = "" ;	//	Keep track of last DSECT so triplet offsets are recorded against it

    		boolean firstTime = true ;

    		while ((buf = indata.readLine()) != null) {
    			if (buf.length() > 0 && buf.charAt(0) != 0x1A && buf.charAt(0) != '#') {	//	Skip empty lines, CTRL/Z and comments
    				StringTokenizer st = new StringTokenizer(buf) ;
    				String tok[] = new String[st.countTokens()] ;
    				int i = 0 ;
    				while(st.hasMoreTokens()) {
    					tok[i++] = st.nextToken() ;
    				}
    				
    				// An "offsetTo" line stores the running offset under the name in tok[4],
    				// grouped by the current lastDsect.
    				if (tok.length > 4 && "offsetTo".equals(tok[3])) {
    					Map<String,Integer> tripletOffsets = tripletOffsetsBySegment.get(lastDsect) ;
    					if (tripletOffsets == null) {
    						tripletOffsetsBySegment.put(lastDsect, tripletOffsets = new HashMap<String,Integer>(10)) ;
    					}
    					tripletOffsets.put(tok[4],segmentSize);/* offsetTo/<segment name>/<offset to segment> */
    				}

    				if ("DSECT".equals(tok[1])) {			//	start of a new segment - store the previous one
    					// A segment is stored only if it defined fields; storing a name twice,
    					// including one inherited from the header, is fatal.
    					if (hashFields.size() != 0) {
    						Object previous = segmentAndFields.put(segName, hashFields) ;
    						if (previous != null) {
    							throw new CP2KLogicException("SMFSegmentMapping.initializeMapping Duplicate on put to segmentAndFields for segment = "+segName) ;
    						}
    						previous = segmentAndFieldsInOrder.put(segName,fields) ;
    						if (previous != null) {
    							throw new CP2KLogicException("SMFSegmentMapping.initializeMapping Duplicate on put to segmentAndFieldsInOrder for segment = "+segName) ;
    						}
    						segmentAndLength.put(segName, segmentSize) ;
    					}
    					segments.add(tok[0]) ;
    					segmentSize = 0 ;
    					orgMap.clear() ;
    					hashFields = new HashMap<String,Field>(50) ;	//	Start a new map
    					fields = new ArrayList<Field>(50) ;
    					segName = tok[0] ;
    					// The first DSECT never becomes lastDsect, so its offsetTo entries sit
    					// under "", where getTripletOffsets() reads them.
    					if (firstTime) {
    						firstTime = false ;
    					} else {
    						lastDsect = segName ;
    					}
    				} else 
    					if ("ORG".equals(tok[0])) {	//	Set the base offset
    						// A numeric ORG sets an absolute offset; a named ORG returns to where
    						// that field started, so the following fields overlay it.
    						if (Character.isDigit(tok[1].charAt(0))) { //	not org field
    							segmentSize = Integer.parseInt(tok[1]) ;
    						} else {	//	We have a field name as a table offset.
    							if (!orgMap.containsKey(tok[1])) {
    								throw new CP2KLogicException("ORG field not found. file="+mapFile+" field="+tok[1]) ;
    							}
    							segmentSize = orgMap.get(tok[1]).intValue() ;
    						}
    					} else {
    						Field f = FieldFactory.makeField(tok[0],tok[2],segmentSize) ;

    						// orgMap holds start offsets for ORG by name and is cleared per DSECT,
    						// so only fields of the current segment can be named.
    						orgMap.put(tok[0],segmentSize) ;
    						// Offsets accumulate: fields of length 4, 2 and 8 start at 0, 4 and 6,
    						// giving a segment length of 14.
    						segmentSize += f.getLength() ;

    						fields.add(f) ;		//	Add to an ordered collection
    						hashFields.put(f.getName(),f) ;
    					}
    			}
    		}
    		//	At end of file -- store the last segment
    		segmentAndFields.put(segName, hashFields) ;
    		segmentAndFieldsInOrder.put(segName, fields) ;
    		segmentAndLength.put(segName, segmentSize) ;
    	} catch (IOException ioe) {
    		throw new CP2KLogicException("SMFSegmentMapping.initializeMapping IOException on "+ioe) ;
    	} finally {
    		try {
    			indata.close() ;
    		} catch (IOException e) {
    			// nothing more to do
    		}
    	}
    }
    
    /**
     * Method to get the HashMap&lt;name,field&gt; map for a segment name
     * @param segment - name of segment desired
     * @return maps field name to field object
     */
    HashMap<String,Field> getHashMapFields(String segment) {
    	return segmentAndFields.get(segment) ;
    }
    
    /**
     * Method to return a List&LT;Field&GT; - in order from beginning to end
     * @param segment - name of segment desired
     * @return a List&LT;Field&GT; for that segment.
     */
    List<Field> getListFieldsInOrder(String segment) {
    	return segmentAndFieldsInOrder.get(segment) ;
    }
    

    /**
     * Method to return a List&LT;String&GT; of segment names used in this map.
     * @return List&LT;String&GT; 
     */
    List<String> getSegmentNames() {
    	// Order follows declaration, with header segments first.
    	return new ArrayList<String>(segmentAndFieldsInOrder.keySet()) ;
    }

	/**
	 * get the defined length of the named segment
	 * @param segment - name of segment desired
	 * @return defined total length of the segment
	 */
    int getSegmentLength(String segment) {
    	// An unknown segment name unboxes null and throws NullPointerException.
    	return segmentAndLength.get(segment).intValue() ;
    }
    
    /**
     * Method to return the triplet offsets recorded before any named segment.
     */
    Map<String,Integer> getTripletOffsets() {
    	// Offsets declared before the second DSECT are keyed by the empty name.
    	return tripletOffsetsBySegment.get("") ;
    }
    
    /**
     * Method to return a map for the named segment's triplet offsets
     * @param segment - name of segment desired
     * @return map of triplet name to offset
     */
    Map<String,Integer> getTripletOffsets(String segment) {
    	return tripletOffsetsBySegment.get(segment) ;
    }
    
    /**
     * Method to get the names of all segments defined in this mapping,
     * in the order they were declared.
     * 
     * @return list of segment names
     */
    public List<String> getSegments() {
        return segments;
    }

    public boolean isMappedRecord() {
    	// True only when fields were stored for more than one segment.
    	if (segmentAndFields.keySet().size() > 1) {
    		return true;
    	}
    	return false;
    }


}
