package com.ibm.cpstools.utils;

import java.text.ParseException;

/************************************************************************************
*
* Class to handle long value to string conversions
*
************************************************************************************/

public class LNumb implements Comparable<Object> {
  static String copyright () {return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";}
  private long value;

  public String toString(){
      return toString(value);
  }

  public String toNumericString(){
      return toNumericString(value);
  }

  public long longValue(){
      return value;
  }

  public LNumb(String numb) throws ParseException{
      value = parseLNumb(numb);
  }

  public LNumb(long numb){
      value = numb;
  }

  public int compareTo(Object obj){
     if(value < ((LNumb)obj).value) return -1;
     if(value > ((LNumb)obj).value) return 1;
     return 0;
  }

  /**
   * Unit suffixes for successive powers of 1000; toString uses exp[expn-1] and parseLNumb's search
   * index plus one is the power.
   */
  static private final char[] exp = {'K', 'M', 'G', 'T'};


  /**
   * Makes it prettier so that more chars make it into one column ..
   */
  public static String toString(long value){
    int expn = 0;
    long ndval = value;
    long dval = value * 1000L;

    // Divides by 1000 while strictly above 1000 and a suffix remains, keeping the previous quotient in dval. For
    // 1500000: ndval 1, dval 1500, expn 2, giving "1.5M". Exactly 1000 is not divided.
    while (ndval > 1000 && expn < exp.length){
      dval = ndval;
      ndval = ndval/1000;
      expn++;
    }

    // A radix outside the allowed range falls back to base 10 in Long.toString.
    String ndec = Long.toString(ndval,0);
    // dval becomes the three digits after the point, 500 in the example above.
    dval = dval - (1000L * ndval);

//    Time to do the decimal part, if applicable ...
    String dec = ".";
    // Pads to three digits so a remainder of 5 reads ".005", not ".5".
    if(dval < 100L) dec += "0";
    if(dval < 10L) dec += "0";
    dec += CLong.toString(dval,0);

    while (dec.charAt(dec.length()-1) == '0') dec = dec.substring(0,dec.length()-1);

//    Guaranteed that there is a integer part ..
    while (dec.length() > 0 && ndec.length() + dec.length() > 5){
      // Keeps integer part plus decimals within 5 characters. For "999" and ".123" this leaves
      // ".1".
      dec = dec.substring(0,dec.length()-1);
    }

    // Removes a zero or point left at the end after shortening, so "12." prints as "12".
    while ((dec.length()>0) && (dec.charAt(dec.length()-1) == '0' || dec.charAt(dec.length()-1) == '.')){
      dec = dec.substring(0,dec.length()-1);
    }

    // The suffix is added only when at least one division by 1000 happened.
    return ndec + (expn == 0?dec:dec+exp[expn-1]);

  }


  public static String toNumericString(long value){
    return CLong.toString(value,0);
  }

  /**
   *  Parses a number with an optional decimal part and an optional K, M, G or T suffix.
   */
  public static long parseLNumb(String toParse) throws ParseException {

//    Process is
//    _ Break into parts ...
//    _ There are three parts: the exponent, the decimal portion and the significand ...
//    _ Add them all up and return the answer ..

    int expn = 0;
    // Multiplier for the integer part, raised by 1000 per suffix step.
    long value = 1;
    long worke = 0;
    long workd = 0;
    String workStr = toParse;

//     Decide whether the last char is a number or a full stop
    char lastCh = workStr.charAt(workStr.length()-1);
    boolean lastIsNumb = (lastCh >= '0') && (lastCh <= '9') ? true : false;
    boolean lastIsDecPt = workStr.charAt(workStr.length()-1) == '.' ? true : false;
    if(!lastIsNumb && !lastIsDecPt){
      char c = workStr.charAt(workStr.length()-1);

//      toUpperCase
      c &= 0xDF;
      // Looks up the suffix; a letter outside K, M, G, T throws NumberFormatException.
      for(expn=0; expn < exp.length && exp[expn] != c; expn++)
        ;

      if(expn == exp.length)
        throw new NumberFormatException("Invalid Exponent in " + workStr);
      workStr = workStr.substring(0,workStr.length()-1);

//       Adjust for exponent starting at 1
      expn++;
    }

    int j = 0;
    int i = workStr.indexOf('.');
    if(i != -1){
      // A trailing point alone is dropped.
      if(".".equals(workStr.substring(i)))
          workStr = workStr.substring(0,i);
      else{
//        Check for an empty decimal field ...
        if(workStr.substring(i+1).length() > 0) {
          workd = CLong.toLong(workStr.substring(i+1));
          j = workStr.substring(i+1).length();
          workStr = workStr.substring(0,i);
        }
      }
    }

//    Now processing the 3 components
    while(expn-- > 0){
      // Fraction scaled on the last pass. "1.25M": 25*100*1000 = 2500000, then divided by 10 once
      // for the second digit, giving 250000. Without a suffix the fraction adds nothing.
      if(expn == 0 )  worke = workd * 100 * value;  // Must have precision when doing this
      value = value * 1000;
    }
    while(j-- > 1)  worke = worke / 10;
    // Integer part times multiplier plus fraction; an empty integer part such as ".5K" counts as
    // 0, giving 500.
    value = (workStr.length() > 0 ? value*CLong.toLong(workStr.substring(0,workStr.length())):0) + worke;

    return value;
  }


}
