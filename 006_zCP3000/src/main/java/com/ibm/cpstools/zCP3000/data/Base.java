package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wrapper around one DOM element of an EDF document, paired with the Schema that supplies
 * defaults, valid attributes and child placement; fields are XML attributes, segments are child
 * elements.
 */
public abstract class Base implements Cloneable
 {

static final String copyright()
{
  return "\n\nLicensed Materials - Property of Example Corp" + 
       "\nPackage: com.ibm.cpstools.utils" + 
       "\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved." + 
       "\nUS Government Users Restricted Rights - Use, duplication or" + 
       "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." +
       "\n" + 
       "\nThe source code for this program is not published or otherwise divested" + 
       "\nof its trade secrets, irrespective of what has been deposited with the" + 
       "\nU.S. Copyright Office.";
}

    public Node e;
           protected Schema schema = null;
	public static final String defWork = "WORK";
  public static final String t30Work = "WK30";
    
    /**
     *  Find the name of the child class associated with this EDF
     * @return an Element Name as String
     */
    public String getWork() {

          Node head = getHEADNode(this);
          String value = CPXML.getText(head, "WORK30", schema);
          // Only the exact text "0" selects WORK; any other WORK30 value selects WK30.
          return value.equals("0") ? defWork : t30Work;
        }
    
    /**
     * find the Class associated with this EDF
     * @return WORK.class or WK30.class, depending on the WORK30 field of HEAD
     */
    public Class <? extends WORKG> getWorkClass() {

           Node head = getHEADNode(this);
           String value = CPXML.getText(head, "WORK30", schema);
           // Must stay in step with getWork: "0" maps to WORK.class, anything else to WK30.class.
           return value.equals("0") ? WORK.class : WK30.class;
         }
    
    
    String workSegment = null;
   
    private static ResourceBundle labels = null;
    /**
     * Loaded on the first call and then reused by every instance.
     */
    protected static ResourceBundle getLabels()
     {
      if (labels == null) {
         labels = RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base");
       }
      return labels;
     }
/**
 * Create the root class with a schema
 * @param e - the element
 * @param schema - the schema associated w/this element
 */
    Base(Node e, Schema schema)
     {
      this.e = e;
      this.schema = schema;
     }
    
    /**
     * Leaves e and schema null, so field and segment methods cannot be used until both are
     * assigned.
     */
    Base() { }

    /**
     * does a field think it exists?  If field has not been changed, or it was not read in, then this call returns false
     * @param field the name of the field
     * @return true if the attribute is present, false otherwise
     */
    public boolean hasField(String field)  {
      // Schema defaults do not count; only an attribute written on the element returns true.
      return ((Element)e).hasAttribute(field);
    }
    
    public void removeField(String field) {
      ((Element)e).removeAttribute(field);
      }
    
    public void removeField(CConst cc, String field, String desc) {
      // Nothing happens, and no undo entry is made, when the attribute is absent.
      if (((Element)e).hasAttribute(field)) {
    	  // The undo entry is taken before removal so getText still returns the old value.
    	  if (cc != null) cc.getModel().undo.changeField(e, field, getText(field), null, desc);
    	  ((Element)e).removeAttribute(field);
      }
      
    }
    
    /**
     * Falls back to the schema default for this element type when the attribute is absent; the
     * typed getters below treat a null result as a missing field.
     */
    public String  getText (String field) {
        
    	if (((Element)e).hasAttribute(field))
    		return ((Element) e).getAttribute(field);
    	
    	return getSchema().getDefaultValue(field, ((Element) e).getNodeName());
   	 }
    
    public void setText(CConst cc, String field, String value, String desc) {
      // An attribute already on the element is overwritten without consulting the schema.
      if (((Element)e).hasAttribute(field)) {
    	  if (cc != null) cc.getModel().undo.changeField(e, field, getText(field), value, desc);
          ((Element) e).setAttribute(field, value);
      } else {
          // A new attribute must be declared for this element name in the schema, otherwise
          // CP2KLogicException is thrown and nothing is written.
          if (getSchema().validAttribute(field, ((Element) e).getNodeName())) {
        	  // With a null cc the change is made without an undo entry.
        	  if (cc != null) cc.getModel().undo.changeField(e, field, null, value, desc);
          ((Element) e).setAttribute(field, value);
          } else {
          throw new CP2KLogicException(
          "Base.setText attempt to add unknown attribute: " + field + " to Element: " + ((Element) e).getNodeName());}}}
    
    public void setText(String field, String value) {
      setText(null, field, value, null);
      }
    
    
    public String [] getStringArray(String field) {
    	String input = getText(field);
    	if (input == null)
    		throw new CP2KLogicException("Base.getStringArray field:("+field+") not found in record");
    	// Splits on whitespace, so an empty value yields a zero-length array.
    	StringTokenizer st = new StringTokenizer(input);
    	String rtn[] = new String[st.countTokens()];
          int i = 0;
      while (st.hasMoreTokens()) { rtn[i++] = st.nextToken(); }
      return rtn;
      }

    public void setStringArray(CConst cc, String field, String [] value, String desc) {
    	// Joins with single spaces and no trailing space: {"A","B"} is stored as "A B", and an
    	// empty array as "".
    	StringBuffer sb = new StringBuffer(1000);
    	for (int i = 0; i < value.length-1; i++) {
    		sb.append(value[i]).append(" ");
          }
    	if (value.length > 0) sb.append(value[value.length-1]);
    	setText(cc, field, sb.toString(), desc);
      }
    
    public void setStringArray(String field, String [] value) {
      setStringArray(null, field, value, null);
      }
    
    public int getInt (String field) {
     String input = getText(field);
     if (input == null)
       throw new CP2KLogicException("Base.getInt field:("+field+") not found in record");
     try        {
       return Integer.parseInt(input);
      }
     catch (NumberFormatException nfe)      {
             throw new CP2KLogicException("Base.getInt non-integer in field:("+field+") value:("+input+")");
     }
    }

    
          public void setInt (CConst cc, String field, int value, String desc) {
            setText(cc, field, Integer.toString(value), desc);
     }  
          
          public void setInt(String field, int value) {
              setInt(null, field, value, null);
              }

          public int[] getIntArray(String field) {
      String input = getText(field);
        if (input == null)
            throw new CP2KLogicException("Base.getIntArray field:("+field+") not found in record");
        StringTokenizer st = new StringTokenizer(input);
        int rtn[] = new int[st.countTokens()];
          int i = 0;
        // Tokens are whitespace-separated: "3 5 7" gives {3,5,7}; one bad token fails the whole
        // field.
        try { while (st.hasMoreTokens()) { rtn[i++] = Integer.parseInt(st.nextToken());  } }
        catch (NumberFormatException nfe) {
                throw new CP2KLogicException("Base.getIntArray non-integer in field:("+field+") value:("+input+")");
                }
        return rtn;
      }
    
         public void setIntArray(CConst cc, String field, int [] value, String desc) {
            StringBuffer sb = new StringBuffer(1000);
            for (int i = 0; i < value.length-1; i++) {
                    sb.append(Integer.toString(value[i])).append(" ");
             }
            if (value.length > 0) sb.append(Integer.toString(value[value.length-1]));
            setText(cc, field, sb.toString(), desc);
          }
    
    public void setIntArray(String field, int [] value) {
      setIntArray(null, field, value, null);
      }
    
    
    public double getDouble(String field) {
      String input = getText(field);
      if (input == null)
        throw new CP2KLogicException("Base.getDouble field:("+field+") not found in record");
      try {
        return Double.parseDouble(input);
        }
      catch (NumberFormatException nfe) {
      throw new CP2KLogicException("Base.getDouble non-double in field:("+field+") value:("+input+")");}
      }
    
    
    public void setDouble(CConst cc, String field, double value, String desc) {

      setText(cc, field, Double.toString(value), desc);
      }
    
    public void setDouble(String field, double value) {

    	// This two-argument form refuses NaN and Infinity before anything is written.
    	if (Double.isInfinite(value) || Double.isNaN(value))
    		  throw new CP2KLogicException("Base.setDouble: Attempt to set a value in " + field + " to " + (Double.isNaN(value) ? "NaN." : "Infinity."));
    	  
        setDouble(null, field, value, null);
        }

    
    
    public double [] getDoubleArray(String field) {
        String input = getText(field);
          if (input == null)
              throw new CP2KLogicException("Base.getDoubleArray field:("+field+") not found in record");
          StringTokenizer st = new StringTokenizer(input);
          double rtn[] = new double[st.countTokens()];
            int i = 0;
          try { while (st.hasMoreTokens()) { rtn[i++] = Double.parseDouble(st.nextToken()); } }
          catch (NumberFormatException nfe) {
          throw new CP2KLogicException("Base.getDoubleArray non-double in field:("+field+") value:("+input+")"); }
          return rtn;
    }
    
    public void setDoubleArray(CConst cc, String field, double [] value, String desc) {
          StringBuffer sb = new StringBuffer(1000);
          for (int i = 0; i < value.length-1; i++) {
                  sb.append(Double.toString(value[i])).append(" ");
           }
          if (value.length > 0) sb.append(Double.toString(value[value.length-1]));
          setText(cc, field, sb.toString(), desc);
        }
    
    public void setDoubleArray(String field, double [] value) {
      setDoubleArray(null, field, value, null);
      }
    
    
    public boolean getBool(String field) {
      String input = getText(field);
      if (input == null)
        throw new CP2KLogicException("Base.getIntArray field:("+field+") not found in record");
      // Only "0" and "1" are accepted; "true" or "false" throws.
      if ("0".equals(input)) return false;
      if ("1".equals(input)) return true;
        throw new CP2KLogicException("Base.getBool non-boolean in field:("+field+") value:("+input+")");
      }
    
    
    public void setBool(CConst cc, String field, boolean value, String desc) {
      setText(cc, field, value ? "1" : "0", desc);
      }

    public void setBool(String field, boolean value) {
        setBool(null, field, value, null);
        }


    public boolean [] getBooleanArray(String field) {
      String input = getText(field);
      if (input == null)
          throw new CP2KLogicException("Base.getIntArray field:("+field+") not found in record");
      StringTokenizer st = new StringTokenizer(input);
      boolean rtn[] = new boolean[st.countTokens()];
      int i = 0;
      String token;
      while (st.hasMoreTokens()) {
        // Each token must be exactly "0" or "1"; "1 0 1" gives {true,false,true}.
        if ("0".equals(token = st.nextToken())) rtn[i++] = false;
        else if ("1".equals(token)) rtn[i++] = true;
          else
            throw new CP2KLogicException("Base.getBooleanArray non-boolean in field:("+field+") value:("+input+")"); }
        return rtn;
      }
    
    
    public void setBooleanArray(CConst cc, String field, boolean [] value, String desc) {
    StringBuffer sb = new StringBuffer(1000);
    int i;
    for (i = 0; i < value.length-1; i++)
      sb.append(value[i] ? "1 " : "0 ");
    // After the loop i equals value.length-1, so this writes the last element without a trailing
    // space.
    if (value.length > 0) sb.append(value[i] ? "1" : "0");
    setText(cc, field, sb.toString(), desc);
    }

    public void setBooleanArray(String field, boolean [] value) {
      setBooleanArray(null, field, value, null);
      }
    
    
    
    public CPV getVector(String field) { return CPV.newCPV(this, field); }
    
    
    public boolean [] getVectorBoolean(String field) {
      // Uses CPV to find the array of booleans.
      // If all intervals hold the same value, the array is all true or all false;
      // otherwise each interval is checked for 1.
      CPV cpv = CPV.newCPV(this, field);
      boolean rtn[] = new boolean[cpv.count];
      // A varying vector is tested element by element, so any value other than 1 becomes false.
      if (cpv.max() !=  cpv.min()) {
         for  (int i = 0; i < rtn.length;  i++) { rtn[i] = cpv.i(i) == 1 ? true : false; }
         return rtn; }
      // A constant vector is all true only when that constant is 1.
      if ( cpv.min() == 1)
        for (int i = 0; i < rtn.length;i++)  rtn[i] = true;
      return rtn;  // else array of false
      }
        
    
    
    public void setVector(CConst cc, String field, CPV value, String desc) {
    	// Every element is checked first, so one NaN or Infinity leaves the field untouched.
    	for (int i = 0; i < value.length(); i++) 
        	if (Double.isInfinite(value.i(i)) || Double.isNaN(value.i(i)))
          		  throw new CP2KLogicException("Base.setVector: Attempt to set a value in " + field + " to " + (Double.isNaN(value.i(i)) ? "NaN." : "Infinity."));
    	setText(cc, field, value.toString(), desc);
    }
     
    
    public void setVector(String field, CPV value) {
      setVector(null, field, value, null);
       }

    public void setVector(String field, double [] value) {
      setVector(null, field, CPV.newCPV(this, value), null);
       }
 
    
   // dates are stored as yyyy-MM-dd
   private static SimpleDateFormat dateFormat = null;
   public Date getDate(String field) {
   // One formatter shared by all instances; an unparseable value makes getDate return null.
   if (dateFormat == null) dateFormat=new SimpleDateFormat("yyyy-MM-dd");
   String input = getText(field);
   if (input == null) return null;
   try {return dateFormat.parse(input);} catch (ParseException pe) {return null;}
   }

   public void setDate(CConst cc, String field, Date value, String desc) {
     if (dateFormat == null) dateFormat = new SimpleDateFormat("yyyy-MM-dd");
     setText(cc, field, dateFormat.format(value), desc);
   }

   public void setDate(String field, Date value) {
       setDate(null, field, value, null);
   }
    
    public Base createSegment(String name) {
      // The schema builds the node for this element type and decides where it goes among the
      // existing children.
      Node n = schema.createNewNode(name, e.getNodeName(), e.getOwnerDocument());
      schema.insertNode(n,e);

      return makeObject(n, schema);
      }

    public Base createOrphanSegment(String name) {
        // The new node belongs to this document but has no parent; attach it with
        // appendOrphanSegmentHere or insertSegment.
        Node n = schema.createNewNode(name, e.getNodeName(), e.getOwnerDocument());
        return makeObject(n, schema);
        }

  public void appendOrphanSegmentHere(Base base) {
    schema.insertNode(base.e, e);
  }
  
  public int count(String segment) {
      // Counts matching elements at any depth below this one, not just direct children.
      return ((Element)e).getElementsByTagName(segment).getLength();
  }
     
    /**
     * return a list of segments based on the type of the list
     * @param c
     * @return List of segments.  If there are none of this type in CF, an empty list is returned
     */
  public <T> List<T> getSubSegmentList(Class<T> c) {
    // The tag looked for is the simple class name of c, matched at any depth; c must have a public
    // (Node, Schema) constructor or CP2KLogicException is thrown.
    NodeList nl = ((Element)e).getElementsByTagName(getClassName(c));
     ArrayList<T> al = new ArrayList<T>(nl.getLength());
     int nodeCount = nl.getLength();
      try{
          for (int j = 0; j < nodeCount; j++) {
              Constructor<T> construct = c.getConstructor(new Class[]{Node.class, Schema.class});
              T item = construct.newInstance(new Object[]{nl.item(j), schema});
              al.add(item);
          }
      }
      catch (NoSuchMethodException nsme) {throw new CP2KLogicException(nsme);}
      catch (IllegalAccessException iae) {throw new CP2KLogicException(iae);}
      catch (InstantiationException cnfe) {throw new CP2KLogicException(cnfe);}
      catch (InvocationTargetException ite) {throw new CP2KLogicException(ite.getTargetException());}
      return al;
    }   
private <T> String getClassName(Class<T> c) {
  String segmentName = c.getCanonicalName();
    int i = segmentName.lastIndexOf(".");
    // Keeps the text after the last dot: "a.b.CEC" gives "CEC".
    segmentName = i == -1 ? segmentName : segmentName.substring(i+1);
  return segmentName;
  }
  
    
    /**
    * return a list of segments based on the type of the list
    * @param c
    * @return
    */
  public <T extends WORKG> List<WORKG> getSubSegmentListWork(Class<T> c) {
      // Same lookup as getSubSegmentList, but the result is typed as WORKG so WORK and WK30 lists
      // share one type.
      NodeList nl = ((Element)e).getElementsByTagName(getClassName(c));
      ArrayList<WORKG> al = new ArrayList<WORKG>(nl.getLength());
      int nodeCount = nl.getLength();

      try{
          for (int j = 0; j < nodeCount; j++) {
              Constructor<T> construct = c.getConstructor(new Class[]{Node.class, Schema.class});
              T item = construct.newInstance(new Object[]{nl.item(j), schema});
              al.add(item);
          }
      }
      catch (NoSuchMethodException nsme) {throw new CP2KLogicException(nsme);}
      catch (IllegalAccessException iae) {throw new CP2KLogicException(iae);}
      catch (InstantiationException cnfe) {throw new CP2KLogicException(cnfe);}
      catch (InvocationTargetException ite) {throw new CP2KLogicException(ite.getTargetException());}
      return al;
    }
  
    /**
     * Get all the segments of a particular name as defined by schema
     * @param field - name of segment
     * @return List of those objects found
     */
    public NodeList getElementsByTagName(String field) {
      return ((Element)e).getElementsByTagName(field);}
    
    /**
     * return the number of samples in this EDF
     * @return number of samples
     */
    public int getNoSamples() {
      return schema.getDefaultCount(); }
 
    
    /**
 * This routine still only looks in BCUs
 * @param cc - the Const
 * @return sum of disk space for all BCUs (obviously NOT in seconds the calling routine must determine that)
 */
     public double getDasdGB(CConst cc) {
      double rtn = 0.0D;
      // Every BCU below this element is included.
      NodeList nl = getElementsByTagName("BCU");
      DecimalFormat df = new DecimalFormat ("#0");
      for (int i = 0, nodeCount = nl.getLength(); i < nodeCount; i++){
        // Attributes are numbered from 1 as BCUDASD1/BCUDASDN1, BCUDASD2/BCUDASDN2, ...; the scan
        // stops at the first missing BCUDASD index.
        for (int j = 1; ((Element)nl.item(i)).hasAttribute("BCUDASD" + df.format(j)); j++){
          String type = ((Element)nl.item(i)).getAttribute("BCUDASD" + df.format(j));
          String no = ((Element)nl.item(i)).getAttribute("BCUDASDN" + df.format(j));
          if (Metrics.valid_Dasd(type))
            rtn += Integer.parseInt(no) * Metrics.dasd_GB(type);
          else
              cc.getMl().add(Message.ERROR, getLabels().getString("UNKNBCU") + " " + type);
        }
      }
      
      return rtn;
    }
    
    /**
     * return the position number of this segment in it's parent
     * @return position number
     */
    public int position() {
     return CPXML.position(e);
    }
    
    Schema getSchema() {
      return schema;
    }

    public Base makeCopy(boolean deep) {
        Base rtn;
        try {
            // Field values, schema included, are shared with the original; only the node is
            // replaced by a clone, and the clone has no parent.
            rtn = (Base) super.clone();
            rtn.e = e.cloneNode(deep);
            return rtn;
          } catch (CloneNotSupportedException cne) {
          throw new CP2KLogicException("Base.makeCopy(Model)" + System.getProperty("line.separator") + cne);
          }

      }

    public static <T extends Base> List <T> makeListCopy(List<T> list) {
        List<T> rtn = new ArrayList<T>(list.size());
        for (T e : list) {
          // Each element is deep-copied, so the new list holds detached nodes.
          rtn.add (makeCopyG(e, true));
        }

        return rtn;
      }

  /**
   * this should probably only be used in construction by the constructors.
   * extremely difficult to determine how old the parent object is.
 * @return the segment built from the parent node
 */
  public Base getParent() {
   String myClass = this.getClass().toString();
   myClass = myClass.substring(myClass.lastIndexOf('.')+1);
   Node node = e.getParentNode();
   // Throws when the parent's node name has no wrapper in makeObject, e.g. the Document above the
   // root element.
   return makeObject(node, schema);
   }
  
  /**
   * get the child elements from the segment by converting the child nodes to the Class
   * @return  - the list of those segments.  Skips any non-Element nodes. So "formatted" input is handled
   */
  public List<Object> getChildList() {
      NodeList nl = e.getChildNodes();
      List<Object> list = new ArrayList<Object>(nl.getLength());
      int nodeCount = nl.getLength();
    for (int i = 0; i < nodeCount; i++)
      if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
        list.add(makeObject(nl.item(i), schema));
    return list;
    }
  
  protected Node getHEADNode(Base base) {
      // HEAD is always taken from the document root, wherever base sits in the tree.
      return getHeadNode(base.e.getOwnerDocument().getDocumentElement());
  }
  
  /*
   * Semi-static routine to grab HEAD Node
   * @param root - the root node
   * @return the head node
   */
 static Node getHeadNode(Node root) {
     // Only direct children of root are searched; no HEAD there raises CP2KLogicException.
     NodeList nl = root.getChildNodes();
     int sz = nl.getLength();
     for (int i = 0; i < sz; i++)
       if ("HEAD".equals(nl.item(i).getNodeName()))
         return nl.item(i);
     throw new CP2KLogicException("HEADFactory.HEAD cannot find HEAD Node.");
   }

 public void replaceSegments(CConst cc,
                             String segmentName,
                             List<? extends Base> newSegments,
                             String undoDescription,
                             UpdateDescriptor ud) {
   boolean doneAnything = false;
   UpdateDescriptor mud = ud == null ? new UpdateDescriptor() : ud;
   Node par = e;
   NodeList nl = ((Element)par).getElementsByTagName(segmentName);
   ArrayList<Node> al = new ArrayList<Node>(50);
   // getElementsByTagName also returns deeper descendants, so only direct children are kept, and
   // they are gathered first because the live NodeList changes once nodes are removed.
   for (int i = 0, nodeCount = nl.getLength(); i < nodeCount; i++)
     if (nl.item(i).getParentNode().equals(par)) al.add(nl.item(i));
   if (al.size() > 0) {
     // Without a caller descriptor this call groups its own undo entries; with one, grouping and
     // the MIPS update are left to the caller.
     if (ud == null) cc.getModel().undo.startMulti();

     doneAnything = true;
     Iterator<Node> it = al.iterator();
     while (it.hasNext()) {
       Node node = it.next();
       // CPXML.position is evaluated before removeChild, so the undo entry records where the node
       // stood.
       cc.getModel().undo.delete(par, CPXML.position(node), par.removeChild(node), undoDescription);
       }
     }
   if (newSegments != null && newSegments.size() > 0) {
     if (false == doneAnything && ud == null) cc.getModel().undo.startMulti();
     doneAnything = true;
     Iterator<? extends Base> ib = newSegments.iterator();
     while (ib.hasNext()) {
       Base w = ib.next();
       // Incoming segments are placed by the schema, not appended in list order.
       schema.insertNode(w.e, par);
       cc.getModel().undo.add(par, w.e, undoDescription);
       }
     }
   // When nothing was removed or added there is no undo group and no MIPS update.
   if (doneAnything) {
     mud.addChangedSegment(this);
     if (ud == null) {
       cc.getModel().undo.endMulti();
       cc.getModel().doUpdateMIPS(mud);}}}

		 	public void insertSegment(CConst cc, Base segment, String undoDescription, UpdateDescriptor ud) {
         // With a null ud nothing is recorded for a MIPS update and none is run here.
         if (ud != null) {ud.addAddedSegment(segment); ud.addChangedSegment(this);}
         schema.insertNode(segment.e, e);
         cc.getModel().undo.add(e, segment.e, undoDescription);
		 		 }

    /**
     * insert a segment under this one without undo
     * @param segment the segment to insert
     */
    public void insertSegment(Base segment) {
          schema.insertNode(segment.e, e);
                }
    
 /**
  * 
  * a Model.replaceSegment
  * @param cc - the const
  * @param newSeg - the replacing Segment
  * @param undoDescription - a String describing the undo action
  * @param ud - a ModelUpdateDescriptor that will be input for later call to MIPS update. Note:
  *                                        not supplying a ud effectively does a call to doUpdateMIPS
 */
public void replaceSegment(CConst cc, Base newSeg,  String undoDescription, UpdateDescriptor ud) {
    Node par = e.getParentNode();
    // A detached segment cannot be replaced.
    if (par == null)
      throw new CP2KLogicException("Model.replaceSegment: old Segment has no Parent");

    UpdateDescriptor mud = ud == null ? new UpdateDescriptor() : ud;
    // Recorded before the DOM change, while both segments are still in their original state.
    mud.addReplacedSegments(newSeg, this);  /// notify model of Q of what has been replaced by what...

    // newSeg.e must belong to the same document, as DOM replaceChild requires.
    par.replaceChild(newSeg.e, e);
    cc.getModel().undo.replace(par, newSeg.e, e, undoDescription);
    // Only when the caller gave no descriptor is the MIPS update run here.
    if (ud == null) cc.getModel().doUpdateMIPS(mud);
	}


public static Base makeObject(Node node, Schema schema) {
  String type = node.getNodeName();
  if ("EDF".equals(type)) return new EDF(node, schema);
  if ("HEAD".equals(type)) return new HEAD(node, schema);
  if ("SAMP".equals(type)) return new SAMP(node, schema);
  if ("SOFT".equals(type)) return new SOFT(node, schema);
  if ("CEC".equals(type)) return new CEC(node, schema);
  if ("ALTCPU".equals(type)) return new ALTCPU(node, schema);
  if ("SYS".equals(type)) return new SYS(node, schema);
  if ("VRPR".equals(type)) return new VRPR(node, schema);
  if ("VMTP".equals(type)) return new VMTP(node, schema);
  if ("WORK".equals(type)) return new WORK(node, schema);
  if ("WK30".equals(type)) return new WK30(node, schema);
  // WRKR elements are wrapped as WK30.
  if ("WRKR".equals(type)) return new WK30(node, schema);
  if ("WDSN".equals(type)) return new WDSN(node, schema);
  if ("CF".equals(type)) return new CF(node, schema);
  if ("CFS".equals(type)) return new CFS(node, schema);
  if ("CFL".equals(type)) return new CFL(node, schema);
  if ("CFE".equals(type)) return new CFE(node, schema);
  if ("DCM".equals(type)) return new DCM(node, schema);
  if ("BCU".equals(type)) return new BCU(node, schema);
  if ("BCUT".equals(type)) return new BCUT(node, schema);
  if ("BCUO".equals(type)) return new BCUO(node, schema);
  if ("PATH".equals(type)) return new PATH(node, schema);
  if ("ACT".equals(type)) return new ACT(node, schema);
  if ("PTHT".equals(type)) return new PTHT(node, schema);
  if ("PTHO".equals(type)) return new PTHO(node, schema);
  if ("POWR".equals(type)) return new POWR(node, schema);
  throw new CP2KLogicException("Base.getParent unable to create " + type + " Segment");
  }
  
  public static Base makeNodeObject(CConst cc, String type, String par) {
      return makeObject(makeNode(cc, type, par), cc.getModel().getSchema());
  }
  public static Node makeNode(CConst cc, String type, String par) {
    return cc.getModel().getSchema().createNewNode(type, par, cc.getModel().getRootElement().getOwnerDocument());
    }

  /**
   * get the EDF selected interval using HEAD
   * @return selected interval length
   */

public int getInterval()  {
  // Uses the first HEAD in the document, at any depth.
  HEAD head = new HEAD(e.getOwnerDocument().getDocumentElement().getElementsByTagName("HEAD").item(0), schema);
  return head.getInt("SELINTVL");
}

    /**
     * find the currently defined/selected duration of the EDF selected interval length
     * @return the interval length in seconds
     */
  public double getDuration() {
    HEAD head = new HEAD(e.getOwnerDocument().getDocumentElement().getElementsByTagName("HEAD").item(0), schema);
    // The duration vector is indexed by the selected interval number SELINTVL.
    return head.getDurAsVector().i(head.getInt("SELINTVL"));
  }
  
  public CPV getDurationVector() {
	    HEAD head = new HEAD(e.getOwnerDocument().getDocumentElement().getElementsByTagName("HEAD").item(0), schema);
	    return head.getDurAsVector();
	  }

  /**
   * find the currently defined/selected duration of the interval length
   * @return the interval length in seconds
   */
public double getDuration(int interval)  {
  HEAD head = new HEAD(e.getOwnerDocument().getDocumentElement().getElementsByTagName("HEAD").item(0), schema);
  return head.getDurAsVector().i(interval);
}

	public void deleteSeg(CConst cc, String undoMessage, UpdateDescriptor ud)  {
	  UpdateDescriptor mud = ud == null ? new UpdateDescriptor() : ud;
	  mud.addDeletedSegment(this);
	  if (! (this instanceof CEC) ) { // CEC is a special case. A CEC with a sysplex inside cannot be deleted. It should be replaced.
		  mud.addChangedSegment(this.getParent());
	  }
	  else {
		  List<Object> children = ((CEC)this).getChildList();
		  Iterator<Object> iChild = children.iterator(); 
		  boolean hasSysplex = false;
		  SysplexConfig plexCache = cc.getPlexCache(); 
		  List<String> activeSysplexes = plexCache.getActiveHptsids();
		  // Only direct children are checked, and the scan stops at the first HPTSID that names an
		  // active sysplex.
		  while (!hasSysplex && iChild.hasNext()) {
			  Base nextChild = (Base)iChild.next();
			  if (nextChild.hasField("HPTSID")) {
				  String nextPlex = nextChild.getText("HPTSID");
				  hasSysplex |= activeSysplexes.contains(nextPlex); 
			  }
		  }
		  if (hasSysplex) {
			  boolean showWarning = true; // replace sysplexes one warning at a time.
			  // Every CEC under the same parent is processed, not only the one being deleted.
			  List<CEC> cecList = getParent().getSubSegmentList(CEC.class);   
			  for (CEC cec : cecList) {
				  for (CF cf : cec.getSubSegmentList(CF.class)) {
		  			  // CFs that carry ORIGIN are left in place.
		  			  if (!cf.hasField("ORIGIN")) { // don't delete any shell CFs
						  String cfname = cf.getText("CFNAME");
						  CF newCF = plexCache.deleteSysplexInfo(cf, showWarning);
						  // Only the first replaced CF may show a warning.
						  showWarning = false;
						  // The CF must hold at least one WORK or WK30 child; its deep copy goes
						  // into the new CF.
						  WORKG newCfWork = makeCopyG((WORKG)cf.getSubSegmentList(cf.getWorkClass()).get(0), true); // get the WORK or WK30 from the old CF
						  newCF.insertSegment(cc, newCfWork, cfname + " insert WORK child into shell CF", ud);
						  cec.insertSegment(cc, newCF, cfname + " replace segment with shell." , mud);
						  // Passing mud queues the CF deletions so the MIPS update runs once at
						  // the end.
						  cf.deleteSeg(cc, cfname + " delete CF and children." , mud);
		  			  }
				  }
			  }
			  // Since we deleted the sysplex data, disable the timer that is active on this sysplex. 
			  plexCache.disableForUpdates(cc);
		  }
	  }
	  Node par = e.getParentNode();
	  // position() is evaluated before removeChild, so the undo entry keeps the original index.
	  cc.getModel().undo.delete(par, position(), par.removeChild(e), undoMessage);
	  if (ud == null) cc.getModel().doUpdateMIPS(mud);
	}
	/**
	 * WARNING.  This does NOT do "undo"... this is a low level utility routine.
	 * delete this segment.
	 */
	public void deleteSeg()  {
		
		// No undo entry and no MIPS update.
		e.getParentNode().removeChild(e);
	}

/**
 * Returns true if this EDF parent is CPS
 * @return boolean
 */
public boolean inPAMode() {

	  // Matches the schema file name exactly; the three methods below do the same for other files.
	  if ("cps.xsd".equals(schema.getFileName())) {
		  return true;
	  }
	  return false;
  }

/**
 * Returns true if this EDF parent is CP
 * @return boolean
 */
public boolean inCPMode() {

	  if ("cp.xsd".equals(schema.getFileName())) {
		  return true;
	  }
	  return false;
}

/**
 * Returns true if this EDF parent is QM
 * @return boolean
 */
public boolean inQMMode() {

    if ("qm.xsd".equals(schema.getFileName())) {
        return true;
    }
    return false;
}

/**
 * Returns true if this EDF parent is B4A
 * @return boolean
 */
public boolean inB4AMode() {

    if ("b4a.xsd".equals(schema.getFileName())) {
        return true;
    }
    return false;
}

/**
 * is this in the model(children) or orphan.  Scan the parents (default schema) looking for EDF to terminate
 * @return true is it's in the model, false otherwise
 */
public boolean inModel() {
	// Starts at the parent, so an EDF element itself is not reported as in the model; a detached
	// segment gives false.
	Node n = e.getParentNode();
	while (n != null) {
		if (n.getNodeName().equals("EDF")) return true;
		n = n.getParentNode();
	}
	return false;
}

/**
 * is this source object the same as the e of this Base?
 * @param obj the segment to be compared
 * @return - true if they point to the same node false otherwise
 * @see java.lang.Object#equals(java.lang.Object)
 */
@Override
public boolean equals(Object obj) {
  if (!(obj instanceof Base)) return false;
  // Two wrappers are equal only when they hold the same node object, even if their classes differ.
  if (e == ((Base)obj).e) return true;
  return false;
}

/**
 * get the names of all attributes that are present in the xml code.  This is used to determine whether these fields would be included in a partition.
 * @return the names of all attributes present on the element
 * @see #hasField(String)
 */
public List<String> getPresentAttributes() {
  List<String> rtn = new ArrayList<String>(50);
  // Schema defaults are not listed; only attributes actually written on the element.
  NamedNodeMap nm = e.getAttributes();
  int nms = nm.getLength();
  for (int j = 0; j < nms; j++)
    rtn.add(nm.item(j).getNodeName());
  return rtn;
}

public static <T extends Base> T makeCopyG(T obj, boolean deep) {
    T rtn;
    try {
        // clone keeps the runtime class of obj, so the cast holds; the node is then cloned to
        // detach the copy.
        rtn = (T) obj.clone();
        rtn.e = obj.e.cloneNode(deep);
        return rtn;
      } catch (CloneNotSupportedException cne) {
      throw new CP2KLogicException("Base.makeCopy(Model)" + System.getProperty("line.separator") + cne);
      }

  }

}
