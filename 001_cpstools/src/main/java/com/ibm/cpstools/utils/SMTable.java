/*
 * SMTable builds an HTML table by appending one complete tag string per call to the pending line
 * list of a SmartText through st.add, and each builder returns this so calls can be chained. The
 * constructor opens the table, tr and etr bracket each row, and done closes the table and flushes
 * every pending line to the SmartText output. The inRow flag is checked only by tr, etr, thead and
 * ethead, so cell methods can be called anywhere. Most cell methods turn an exactly empty text
 * into &nbsp; and then wrap the text in a font element built from the current fontSize and
 * fontColor, so a setter affects only the cells added after it.
 */
package com.ibm.cpstools.utils;

import java.text.DecimalFormat;

/**
 * Builds an HTML table into a SmartText buffer.
 */
public class SMTable{
  static String copyright() {
    return "\n\nLicensed Materials - Property of Norvale\n" +
           "Package: com.ibm.cpstools.utils\n" +
           "(C) Copyright Norvale Corp. 2008, 2025. All Rights Reserved.\n" +
           "US Government Users Restricted Rights - Use, duplication or\n"+
           "disclosure restricted by GSA ADP Schedule Contract with Norvale Corp.\n" +
           "\n" +
           "The source code for this program is not published or otherwise divested\n"+
           "of its trade secrets, irrespective of what has been deposited with the\n"+
           "U.S. Copyright Office.";
}

  private  SmartText st;
  /**
   * Shared by all instances and created by the first constructor call; the "###0" pattern formats
   * whole numbers with no grouping separator, so 1234 becomes "1234" rather than "1,234". Every
   * width, colspan and rowspan written by this class goes through it.
   */
  private static DecimalFormat df = null;
  /**
   * True between tr and etr, so a row cannot be opened twice or closed twice.
   */
  boolean inRow;
  /**
   * Null means cells use size "-1"; any other value is written into the size attribute unchanged,
   * for example "+1" or "3".
   */
  private String fontSize = null;
  /**
   * Null means no color attribute is written; the value is inserted into the color attribute as
   * given.
   */
  private Object fontColor = null;
  public String getFontSize() {
    return fontSize;
  }

  /**
   * Applies only to cells added after this call, because fontSizeAndColor reads the field at each
   * cell call.
   */
  public SMTable setFontSize(String fontSize) {
    this.fontSize = fontSize;
    return this;
  }

  public SMTable setFontColor(String fontColor) {
    this.fontColor = fontColor;
    return this;
  }
  /**
   * These values are inserted unquoted into the table's align attribute by the three-argument
   * constructor.
   */
  static public String center = "center";
  static public String left = "left";
  static public String right = "right";
  /**
   * Defaults to a table 100 percent wide and centred.
   */
  public SMTable(SmartText st){
    this(st, 100);
  }
  public SMTable(SmartText st, int width){
    this(st, width, center);
  }
  public SMTable(SmartText st, int width, String align){
    this.st = st;
    // Lazily creates the shared formatter, so df is never null once any SMTable exists, which all
    // the cell methods rely on.
    if ( df == null ) df = new DecimalFormat("###0");
    // A width of 80 gives "80", which becomes width="80%": the width is a percentage of the page,
    // not pixels.
    String widthS = df.format(width);
    String cp = df.format(1);
    // The opening tag only joins the SmartText's pending lines; nothing reaches the output until
    // done or another write call on st.
    st.add("<table align=" + align + " border cellspacing=1 cellPadding=" + cp + " width=\"" + widthS + "%\".>");
  }
  /** startTr.   */
  public SMTable tr(){
    // A second tr before etr throws, which keeps every row closed before the next one opens.
    if ( inRow ) throw new CP2KLogicException("SMTable.tr starting a row when last is unfinished.");
    inRow = true;
    st.add("<tr>");
    return this;
  }
  /** Starts the table header section. */
  public SMTable thead() {
    // A header section may only start between rows, never inside one.
    if ( inRow ) throw new CP2KLogicException("SMTable.thead inside a row.");
    st.add("<thead>");
    return this;
  }

  /** startTr with the given attributes inside the tag. */
  public SMTable tr(String data){
    if ( inRow ) throw new CP2KLogicException("SMTable.tr starting a row when last is unfinished.");
    inRow = true;
    // The text is inserted verbatim inside the tag, so tr("bgcolor=#DCDCDC") produces <tr
    // bgcolor=#DCDCDC>.
    st.add("<tr "+data+">");
    return this;
  }
  /** endTr.   */
  public SMTable etr(){
    // Closing a row that was never opened throws; this flag check is the only row bookkeeping the
    // class does.
    if ( !inRow ) throw new CP2KLogicException("SMTable.etr ending a row when one was not started.");
    inRow=false;
    st.add("</tr>");
    return this;
  }
  /** Ends the table header section. */
  public SMTable ethead() {
    if ( inRow ) throw new CP2KLogicException("SMTable.ethead inside of a row.");
    st.add("</thead>");
    return this;
  }
  public SMTable thc(String header){
    header = nbspIfEmpty(header);
    st.add("<th align=\"center\">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  /**
   * Only the exact empty string becomes &nbsp;; a whitespace-only text is kept as is, and a null
   * text later prints as "null" through string concatenation.
   */
  private String nbspIfEmpty(String header) {
    if ("".equals(header)) {
      header = "&nbsp;";
    }
    return header;
  }

  public SMTable thl(String header){
    header = nbspIfEmpty(header);
    st.add("<th align=\"left\">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thl(String text, String color) {
    text = nbspIfEmpty(text);
    // Here the color is written without quotes, while the two-argument thr quotes it, so
    // thl("Total", "#FF0000") gives bgcolor=#FF0000.
    st.add("<th align=\"left\" bgcolor="+color+">" + fontSizeAndColor(text) + "</th>");
    return this;
  }
  public SMTable thr(String header){
    header = nbspIfEmpty(header);
    st.add("<th align=\"right\">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thr(String text, String color) {
    text = nbspIfEmpty(text);
    // The color is quoted here, for example bgcolor="#FF0000".
    st.add("<th align=\"right\" bgcolor=\""+color+"\">" + fontSizeAndColor(text) + "</th>");
    return this;
  }
  public SMTable thc(int width, String header){
    header = nbspIfEmpty(header);
    st.add("<th align=\"center\" width="+df.format(width)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thl(int width, String header){
    header = nbspIfEmpty(header);
    st.add("<th align=\"left\" width="+df.format(width)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thr(int width, String header){
    header = nbspIfEmpty(header);
    st.add("<th align=\"right\" width="+df.format(width)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thc(String header, int colSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"center\" colspan="+df.format(colSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }

  public SMTable thc(String text, String color) {
    text = nbspIfEmpty(text);
    // Both color variants of thc add a trailing &nbsp; after the font element, inside the cell.
    st.add("<th align=\"center\" bgcolor="+color+">" + fontSizeAndColor(text) + "&nbsp;</th>");
    return this;
  }
  public SMTable thc(String text, String color, int colSpan) {
    text = nbspIfEmpty(text);
    st.add("<th align=\"center\" colspan="+df.format(colSpan)+" bgcolor="+color+">" + fontSizeAndColor(text) + "&nbsp;</th>");
    return this;
  }
  /**
   * The "sr" suffix means the cell spans rows, for example thcsr("Name", 2) writes rowspan=2.
   */
  public SMTable thcsr(String header, int rowSpan) {
    header = nbspIfEmpty(header);
    st.add("<th align=\"center\" rowspan="+df.format(rowSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thcsr(String text, String color, int rowSpan) {
    text = nbspIfEmpty(text);
    st.add("<th align=\"center\" rowspan="+df.format(rowSpan)+" bgcolor=" +color+">" + fontSizeAndColor(text) + "</th>");
    return this;
  }
  public SMTable thl( String header, int colSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"left\" colspan="+df.format(colSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  /**
   * 
   * @param header  
   * @param rowSpan  
   */
  public SMTable thlsr( String header, int rowSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"left\" rowspan="+df.format(rowSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thr( String header, int colSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"right\" colspan="+df.format(colSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  public SMTable thrsr( String header, int rowSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"right\" rowspan="+df.format(rowSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  /**
   * 
   * @param width  
   * @param header  
   * @param colSpan  
   * @return <b>SMTable</b><br>  */
  public SMTable thc(int width, String header, int colSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"center\" width="+df.format(width)+" colspan="+df.format(colSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  /**
   * 
   * @param header  
   * @param attributes  
   * @return <b>SMTable</b><br>  */
  public SMTable th(String header, String[] attributes){
    header = nbspIfEmpty(header);
    StringBuffer htmlString = new StringBuffer("<th ");
    // Each attribute is followed by a space, so {"align=left", "nowrap"} gives <th align=left
    // nowrap >; an empty array gives "<th >" and a null array throws NullPointerException.
    for (String attr : attributes) {
      htmlString.append(attr + " ");
    }
    htmlString.append(">" + fontSizeAndColor(header) + "</th>");
    st.add(htmlString.toString());
    return this;
  }
  /**
   * 
   * @param width  
   * @param header  
   * @param colSpan  
   * @return <b>SMTable</b><br>  */
  public SMTable thl(int width, String header, int colSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"left\" width="+df.format(width)+" colspan="+df.format(colSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }
  /**
   * 
   * @param width  
   * @param header  
   * @param colSpan  
   * @return <b>SMTable</b><br>  */
  public SMTable thr(int width, String header, int colSpan){
    header = nbspIfEmpty(header);
    st.add("<th align=\"right\" width="+df.format(width)+" colspan="+df.format(colSpan)+">" + fontSizeAndColor(header) + "</th>");
    return this;
  }

  /**
   * 
   * @param text  
   * @param attributes an array of any valid html attributes to add to the <td>
   * @return <b>SMTable</b><br>  */
  public SMTable td(String text, String[] attributes){
    text = nbspIfEmpty(text);
    StringBuffer htmlString = new StringBuffer("<td ");
    // Same joining as th: attributes are copied verbatim, each followed by a space, before the
    // closing bracket.
    for (String attr : attributes) {
      htmlString.append(attr + " ");
    }
    htmlString.append(">" + fontSizeAndColor(text) + "</td>");
    st.add(htmlString.toString());
    return this;
  }

  public SMTable tdc(String text){
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdc(String text, String color) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  /**
   * In the td family, a trailing "s" means colspan and "sr" means rowspan; for example tdcs("x",
   * 3) spans three columns.
   */
  public SMTable tdcs(String text, int colspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\" colspan="+df.format(colspan)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdcs(String text, String color, int colspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\" colspan="+df.format(colspan)+" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdcsr(String text, int rowspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\" rowspan="+df.format(rowspan)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdcsr(String text, String color, int rowspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\" rowspan="+df.format(rowspan)+" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdl(String text){
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdl(String text, String color) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdls(String text, int colspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\" colspan="+df.format(colspan)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdls(String text, String color, int colspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\" colspan="+df.format(colspan)+" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdlsr(String text, int rowspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\" rowspan="+df.format(rowspan)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdlsr(String text, String color, int rowspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\" rowspan="+df.format(rowspan)+" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdr(String text){
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  /**
   * Print a Integer data in a right-alignment table.
   * @param value 
   */
  public SMTable tdr(int value){
    // The number is turned into text by CInteger.toString, and &nbsp; replaces it only if that
    // text is empty.
    String text = CInteger.toString(value);
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  /**
   * Print a double data in a right-alignment table.
   * @param value
   */
  public SMTable tdr(double value){
    // Always formatted with two decimal places via CDouble.toString, and a trailing &nbsp; follows
    // the font element.
    String text = CDouble.toString(value, 2);
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\">" + fontSizeAndColor(text) + "&nbsp;</td>");
    return this;
  }
  public SMTable tdr(String text, String color) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  /**
   * Print a double data in a right-alignment table, with special precision.
   * @param value
   * @param precision  
   */
  public SMTable tdr(double value, int precision){
    // Unlike tdr(double), the text is not passed through nbspIfEmpty and no trailing &nbsp; is
    // added.
    String text = CDouble.toString(value, precision);
    st.add("<td align=\"right\">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdrs(String text, int colspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\" colspan="+df.format(colspan)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdrsr(String text, int rowspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\" rowspan="+df.format(rowspan)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdrs(String text, String color, int colspan) {
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\" colspan="+df.format(colspan)+" bgcolor="+color+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdc(int width, String text){
    text = nbspIfEmpty(text);
    st.add("<td align=\"center\" width="+df.format(width)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdl(int width, String text){
    text = nbspIfEmpty(text);
    st.add("<td align=\"left\" width="+df.format(width)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdr(int width, String text){
    text = nbspIfEmpty(text);
    st.add("<td align=\"right\" width="+df.format(width)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  /**
   * The integer text goes straight into the cell, with no &nbsp; substitution.
   */
  public SMTable tdr(int width, int value){
    String text = CInteger.toString(value);
    st.add("<td align=\"right\" width="+df.format(width)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  public SMTable tdr(int width, double value){
    String text = CDouble.toString(value, 2);
    st.add("<td align=\"right\" width="+df.format(width)+">" + fontSizeAndColor(text) + "</td>");
    return this;
  }
  /**
   * Of the three width-and-double variants, only this one appends a trailing &nbsp;; tdr(int,
   * double) uses two decimals and adds nothing after the font element.
   */
  public SMTable tdr(int width, double value, int precision){
    String text = CDouble.toString(value, precision);
    st.add("<td align=\"right\" width="+df.format(width)+">" + fontSizeAndColor(text) + "&nbsp;</td>");
    return this;
  }

  /**
   * Fontsize specified in setFontSize()
   *
   * @param text  
   * @return <b>String</b><br>  
   */
  private String fontSizeAndColor(final String text) {
    // With neither setting present, every cell falls back to size "-1", so text is one step
    // smaller even when nothing has been set.
    if (fontSize == null && fontColor == null) {
      return "<font size=\"-1\">" + text + "</font>";
    }
    // Only a size is set, so it replaces the default "-1" and no color attribute is written.
    if (fontColor == null) {
      return "<font size=\"" + fontSize + "\">" + text + "</font>";
    }
    // Only a color is set, so it keeps the default size: with color "red", "x" becomes <font
    // size="-1" color="red">x</font>.
    if (fontSize == null) {
      return "<font size=\"-1\" color=\"" + fontColor + "\">" + text + "</font>";
    }
    // Both are set; the color attribute comes before the size attribute.
    return "<font color=\"" + fontColor + "\" size=\"" + fontSize + "\">" + text + "</font>";
  }
  public void done() {
    // write prints every pending line of st, including any added before the table, then clears the
    // list and the current section; the inRow flag is not checked here.
    st.add("</table>").write();
  }
  /** convert grf color numeric value to "#" + 6 characters   . 
   * @param grfColor  grf color number
   * @return  "#RRGGBB"<br>  */
  public static String getColor(int grfColor) {
    // Codes 0 to 40 map to fixed "#RRGGBB" strings, and some codes share a value, for example 8,
    // 25 and 29 all give "#8080C0". Any other code, such as -1 or 41, falls to the default
    // "#E3E3E3".
    switch (grfColor) {
      case   0: return "#0000FF";
      case   1: return "#FF0000";
      case   2: return "#00C800";
      case   3: return "#FFFF00";
      case   4: return "#FFA400";
      case   5: return "#B400B4";
      case   6: return "#808000";
      case   7: return "#FF80FF";
      case   8: return "#8080C0";
      case   9: return "#C8B44B";
      case  10: return "#3A6EA5";
      case  11: return "#967049";
      case  12: return "#80FFFF";
      case  13: return "#FF8080";
      case  14: return "#800080";
      case  15: return "#008080";
      case  16: return "#8080FF";
      case  17: return "#FF0080";
      case  18: return "#FF00FF";
      case  19: return "#0080FF";
      case  20: return "#FFFF80";
      case  21: return "#0000A0";
      case  22: return "#400040";
      case  23: return "#008000";
      case  24: return "#800000";
      case  25: return "#8080C0";
      case  26: return "#FF8000";
      case  27: return "#FF80C0";
      case  28: return "#00FF00";
      case  29: return "#8080C0";
      case  30: return "#FF8000";
      case  31: return "#FF80C0";
      case  32: return "#00FF00";
      case  33: return "#FFFFFF";
      case  34: return "#000000";
      case  35: return "#00C8FF";
      case  36: return "#FFA400";
      case  37: return "#FFDC00";
      case  38: return "#00F0BE";
      case  39: return "#C8B44B";
      case  40: return "#DCDCDC";
      default : return "#E3E3E3";
    }
  }
}
