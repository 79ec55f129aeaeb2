package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Node;

/**
 * SAMP Model dataset representation
 */

public class SAMP extends Base
   implements
      NeedsEditing
{
   /**
    * Create SAMP element
    *
    * @param   e
    */

   public SAMP(
      final Node e,
      final Schema schema )
   {
      super( e, schema ) ;
   }

   /**
    * Passes s's own node and schema to Base.
    */
   public SAMP(
      final SAMP s )
   {
      super( s.e, s.schema ) ;
   }

   /**
    * Removes the fields SIO, SSTOR and SPAGE from this segment.
    *
    * @param   cc
    * @param   eh
    */
   @Override
   public void edit(
      final CConst cc,
      final CP2KParseErrorHandler eh,
      final List<Message> list )
   {
      this.removeField( "SIO" ) ;

      this.removeField( "SSTOR" ) ;
      this.removeField( "SPAGE" ) ;
   }

   /**
    * Returns INTERVAL duration written as seconds
    *
    * @return
    */
   public int getDurSecs()
   {
      // DUR must be at least 8 characters in HH:MM:SS form. A shorter value throws
      // StringIndexOutOfBoundsException from substring, which the catch below does not turn into
      // CP2KLogicException.
      final String dur = this.getText( "DUR" ) ;
      // Dur uses HH:MM:SS format
      final String hr = dur.substring( 0, 2 ) ;
      final String mn = dur.substring( 3, 5 ) ;
      final String sc = dur.substring( 6, 8 ) ;
      try
      {
         int hri = Integer.parseInt( hr ) ;
         int mni = Integer.parseInt( mn ) ;
         int sci = Integer.parseInt( sc ) ;

         // Example: 01:30:15 gives (1*60+30)*60+15 = 5415 seconds.
         return (hri * 60 + mni) * 60 + sci ;
      }
      catch (NumberFormatException nfe)
      {
         throw new CP2KLogicException(
            "SAMP.getDurSecs invalid DUR value in model: " + dur ) ;
      }
   }

   /**
    * @param time
    *           a time string starting with HH:MM
    * @return a string suitable for printing
    */
   public static String formatTimeForGraph(
      String time )
   {
      // Keeps HH:MM. A string shorter than 5 characters throws StringIndexOutOfBoundsException.
      return time.substring( 0, 5 ) ;
   }

   /**
    * @param value
    * @param year
    * @return the date formatted for a graph
    */
   public static String formatDateForGraph(
      String value,
      int year )
   {
      // locale is null until setLocale succeeds, and is reset to null when the short date pattern
      // cannot be adapted. The fixed-position formatting is therefore the fallback.
      if (locale == null)
         return formatDateForGraphNoLocale( value, year ) ;
      else
         return formatDateForGraphWithLocale( value, year ) ;
   }

   /**
    * @param value
    * @param year
    * @return the date formatted for a graph
    */
   public static String formatDateForGraphNoLocale(
      String value,
      int year )
   {
      // value must be in yyyy-MM-dd form. year 0 gives MM/dd, year 2 appends the four-digit year
      // (MM/dd/yyyy), and any other non-zero year appends the last two digits (MM/dd/yy).
      String rtn = value.substring( 5 ) ;
      if (year != 0) rtn += "-" + value.substring( year == 2 ? 0 : 2, 4 ) ;
      return rtn.replace( '-', '/' ) ;
   }

   /**
    * @param value
    * @param year
    * @return the date formatted for a graph
    */
   private static String formatDateForGraphWithLocale(
      String value,
      int year )
   {
      try
      {
         // year 0 uses the pattern with the year removed, year 1 uses the locale's short pattern
         // as is, and any other value uses the pattern with a four-digit year. Input is always
         // parsed as yyyy-MM-dd.
         return (year == 0 ? outSDF
            : year == 1 ? outSDFyy : outSDFyyyy).format( usSDF.parse( value ) ) ;
      }
      catch (ParseException pe)
      {
         throw new CP2KLogicException(
            "SAMP.fomratDateForGraph: Parse error on date " + value ) ;
      }
   }

   /**
    * These are static, so setLocale changes graph date output for every caller.
    */
   private static Locale locale = null ;
   private static SimpleDateFormat usSDF = new SimpleDateFormat( "yyyy-MM-dd" ) ;
   private static SimpleDateFormat usSDFT = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss" ) ;
   private static DateFormat outSDF, outSDFyy, outSDFyyyy ;

   /**
    * Sets the locale used for graph dates. The output formats are derived from
    * the short date format of the given locale; if its pattern cannot be
    * adapted, dates are formatted without a locale.
    *
    * @param locale
    */
   public static void setLocale(
      Locale locale )
   {
      // The locale is set first and cleared on failure. formatDateForGraph then uses the locale
      // formats only when both patterns were derived.
      SAMP.locale = locale ;
      try
      {
         outSDF = DateFormat.getDateInstance( DateFormat.SHORT, locale ) ;
         outSDFyy = DateFormat.getDateInstance( DateFormat.SHORT, locale ) ;
         outSDFyyyy = DateFormat.getDateInstance( DateFormat.SHORT, locale ) ;
         // The casts throw ClassCastException when the short format is not a SimpleDateFormat.
         // That case, and a pattern without a two-digit year, both fall back to the no-locale
         // path.
         final String pattern = ((SimpleDateFormat) outSDF).toPattern() ;
         ((SimpleDateFormat) outSDF).applyPattern( ditchYY( pattern ) ) ;
         ((SimpleDateFormat) outSDFyyyy).applyPattern( fourYYYY( pattern ) ) ;
      }
      catch (ClassCastException cce)
      {
         SAMP.locale = null ;
      }
      catch (ParseException pe)
      {
         SAMP.locale = null ;
      }
   }

   /**
    * expands the 2-digit year format to 4 digits if possible
    *
    * @param pat
    * @return
    * @throws ParseException
    */
   private static String fourYYYY(
      String pat )
      throws
      ParseException
   {
      // Widens only the first yy, e.g. M/d/yy becomes M/d/yyyy. The ParseException only signals
      // setLocale to fall back, so its message and offset carry nothing.
      if (pat.indexOf( "yy" ) != -1)
         return pat.replaceFirst( "yy", "yyyy" ) ;
      else
         throw new ParseException( "", 0 ) ;
   }

   /**
    * removes the 2-digit year from the pattern if possible
    *
    * @param pat
    * @return
    * @throws ParseException
    */
   private static String ditchYY(
      String pat )
      throws
      ParseException
   {
      // Removes the year together with its slash, e.g. M/d/yy becomes M/d and yy/MM/dd becomes
      // MM/dd. Patterns with other separators throw, so setLocale falls back.
      if (pat.indexOf( "yy/" ) != -1)
         return pat.replaceFirst( "yy/", "" ) ;
      else if (pat.indexOf( "/yy" ) != -1)
         return pat.replaceFirst( "/yy", "" ) ;
      else
         throw new ParseException( "", 0 ) ;
   }

   /**
    * @param value
    *           contains the date in yyyy-mm-dd format
    * @return a Date object with the value
    */
   public static Date formatDate(
      String value )
   {
      try
      {
         // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
         // instead of failing.
         return usSDF.parse( value ) ;
      }
      catch (ParseException pe)
      {
         throw new CP2KLogicException(
            "SAMP>formatDate: parse error on date " + value ) ;
      }
   }

   /**
    * @param value
    *           contains the date and time in yyyy-MM-dd HH:mm:ss format
    * @return a Date object with the value
    */
   public static Date formatDateTime(
      String value )
   {
      try
      {
         return usSDFT.parse( value ) ;
      }
      catch (ParseException pe)
      {
         throw new CP2KLogicException(
            "SAMP>formatDateTime: parse error on date " + value ) ;
      }
   }
}
