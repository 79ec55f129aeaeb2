package com.ibm.cpstools.utils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/*
 * this class is used to read .zCP3000Properties files
 * and to convert those string arrays into string, int,  or double arrays
 */
public class RBMap {
    static String copyright(){ return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n";}
    /**
     * Bundles are cached by base name for the current locale only.
     */
    private static HashMap<String ,ResourceBundle> bundles = new HashMap<String ,ResourceBundle>();
    private static Locale locale = Locale.getDefault();
    public static void setLocale(Locale locale) {
        RBMap.locale = locale;
        // Clearing the cache makes the next getRB load each bundle for the new locale.
        bundles.clear(); //delete old bundles and remove back ref to old locale
    }
    
    public static ResourceBundle getRB(String name) {
        ResourceBundle rtn = bundles.get(name);
        if(rtn == null) {
            rtn = ResourceBundle.getBundle(name, locale);
            bundles.put(name, rtn);
        }
        return rtn;
    }
 /*
   * returns an array of string objects from the rb Resource bundle identified
   * by the base string.
   * 
   * the following sample zCP3000Properties file shows how they are stored and checked
   * 
     * baselabelNumber=3
     * baselabel1=first
     * baselabel2=second
     * baselabel3=third
     * 
   */
  public static String[] getCResArray(ResourceBundle rb, String str) {
     String[] returnValue;
     Integer number ;
     int lim ;

     try {
       // The count key must exist, or getString throws MissingResourceException. Surrounding
       // spaces are trimmed.
       number =  Integer.parseInt(rb.getString(str+"Number").trim()) ;
     }
     catch (java.lang.NumberFormatException nfe) {
        throw new CP2KLogicException("RBMap.getCResArray error on zCP3000 properties file unable to parse number") ;
       }
     lim = number.intValue() ;
     // A count of 0 gives an empty array, and a negative count throws NegativeArraySizeException.
     returnValue = new String[lim] ;
     for (int i=1; i<=lim; i++) {
        // Element keys are str followed by the index from 1 to count, as formatted by
        // CInteger.toString. Every one must be present.
        returnValue[i-1] = rb.getString(str+CInteger.toString(i,0)) ;
        }
     return(returnValue) ;
     }
  /*
   * boolean equivalent of method above
   */
  public static boolean[] getCResArrayBoolean(ResourceBundle rb, String str)
      {
      String[]  raw ;
      boolean[] returnValue ;

      raw = getCResArray(rb, str) ;
      returnValue = new boolean[raw.length] ;
      for (int i=0; i<raw.length; i++)
      {
      // Only exact lowercase "true" or "false" is accepted. "True" or a padded value throws.
      if( "true".equals(raw[i]) ) returnValue[i] = true ;
      else if( "false".equals(raw[i]) ) returnValue[i] = false ;
      else throw new CP2KLogicException("RBMap.getCResArrayBoolean invalid value for "+str) ;
      }
      return(returnValue) ;
      }
  /*
   * Integer equivalent of method above
   */
  public static int[] getCResArrayInt(ResourceBundle rb, String str)
  {
  String[]  raw ;
  int[]     returnValue ;

  raw = getCResArray(rb, str) ;
  returnValue = new int[raw.length] ;
  try {
    for (int i=0; i<raw.length; i++)
      {
      returnValue[i] = CInteger.toInteger(raw[i]) ;
      }
  
    }
  catch (ParseException pe)
    {
    // The message carries the ParseException text rather than the key name.
    throw new CP2KLogicException("RBMap.getCResArrayInt invalid value for "+pe) ;
    }
  return(returnValue) ;
  }
  /*
   * Double equivalent of method above
   */
  public static double[] getCResArrayDouble(ResourceBundle rb, String str)
    {
     String[]  raw ;
     double[]  returnValue ;
    
     raw = getCResArray(rb, str) ;
     returnValue = new double[raw.length] ;
       try {
       for (int i=0; i<raw.length; i++)
          {
          returnValue[i] = CDouble.toDouble(raw[i]) ;
          }
     }
     catch (ParseException pe)
     {
       throw new CP2KLogicException("RBMap.getCResArrayDouble invalid value for "+pe) ;
       }
     return(returnValue) ;
    }
  
  
  /**
   * Pairs keys and values by position. Extra values are ignored, and fewer values than keys throws
   * ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
   */
  public static Map<String,String> makeHashMap(ResourceBundle labels, String keyString, String dataString){
    // Returns a HashMap generated from paired Strings in labels
      Map<String,String> types = new HashMap<String,String>() ;
    String[] keys = getCResArray(labels,keyString);
      String[] vals = getCResArray(labels,dataString);
      for(int i = 0;i<keys.length;i++){
           types.put(keys[i],vals[i]) ;
     }
     return types;
  }
  
}
