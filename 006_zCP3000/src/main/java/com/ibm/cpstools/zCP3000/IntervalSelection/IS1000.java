/*
 * Supplies the interval-selection graph and its explanatory text to the graph framework inherited
 * from GraphTextWObs. The constructor takes the CConst, whose graph parameter is an Object array
 * holding the IntervalSelection window at index 0 and its IntervalSelectionData at index 1.
 * chart() picks and builds a chart from that data and the window's partitions checkbox, keeps its
 * ChartAttributes and returns the rendered JCChart. text() then reads the window's checkboxes and
 * CEC list to fill SmartText sections, and it needs chart() to have run first, because the chart's
 * class decides which value type it reports.
 */
package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.GraphHandy;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/** 
  * Graph of the displayed graph.
  *
  */
/*****************************************************************************/
/* FUNCTION: Graph of the displayed graph.                                   */
/*                                                                           */
/*****************************************************************************/


public class IS1000
    extends GraphTextWObs {
  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  private CConst         cc;
  private IntervalSelection is;
  private IntervalSelectionData isd;
  /**
   * Null until chart() runs; getChartAttributes returns it as is.
   */
  private ChartAttributes ca;

  /**
   * Set by chart(); text() tests its class, so until chart() has run it stays null and text()
   * reports the seconds label.
   */
  IntervalSelectionChart isChart;

/*******************************************************************************
 * Constructors.
 ******************************************************************************/

/*****************************************************************************/
/* Constructor. Loads the chart assistant                                    */
/* PARMS:   Model m - Model being loaded                                     */
/*          Object o - the CConst, whose graph parms hold the                */
/*           IntervalSelection and its IntervalSelectionData                 */
/*          String   - id for the graph                                      */
/* RETURNS:                                                                  */
/* NOTES:                                                                    */
/*****************************************************************************/
 public IS1000( Model m, Object o, String id ) {
  super( m, o, id );
  cc = (CConst)o;
  // The casts assume the graph parameter is an Object array of at least two elements in this
  // order; any other shape fails here with a ClassCastException or ArrayIndexOutOfBoundsException.
  Object obj[] = (Object[])cc.getGraphParm();
  is = (IntervalSelection)obj[0];
  isd = (IntervalSelectionData)obj[1];
 }

 /** 
  * Return the chart to display.
  *
  */
/*****************************************************************************/
/* Return the chart.                                                         */
/* PARMS:                                                                    */
/* RETURNS: chart                                                            */
/* NOTES:                                                                    */
/*****************************************************************************/

 @Override
public JCChart chart() {  
  // The factory chooses the chart class from the data and the partitions checkbox, and buildGraph
  // then fills that chart from the same two inputs.
  isChart = IntervalSelectionChartFactory.getChart( isd, is.partitions.isSelected() );
  isChart.buildGraph( isd, is.partitions.isSelected() );
  
  /** 
   * Now get and initialize the chart and return it in one.
   *
   */
  ca = isChart.chartAttributes;

  // The chart details take the header text stored under "ENT" in the model's EDF, plus this
  // graph's chart ID.
  setChartDetails( ca, EDF.createEDF( cc.getModel() ).getHead().getText( "ENT" ),
                 getChartID() );
  
  return CPSGraphFactory.getJCChart( ca.init(), getGraphWindowSize()); 
  
}

/**
 * Get back the graphs <code>ChartAttributes</code> object for handing off to
 * new graphs display.
 *
 *@return ChartAttributes this graphs configuration.
 */
@Override
public ChartAttributes getChartAttributes() {
  
  return ca;
}

/**
 * Sections are written in a fixed order: S1 for the value type, S2 for the selected CECs, then one
 * of S3, S4 or S5 for processor types, and S6 only when some shift is excluded. Any
 * SmartTextException is rethrown as CP2KLogicException, which is unchecked because the method
 * declares no throws clause.
 */
public SmartText text(){
    SmartText st = null;
    try{
        String type = null;
        ResourceBundle labels = RBMap.getRB( "com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelection" );
        st = new SmartText( cc.getLocale(),"com.ibm.cpstools.zCP3000.IntervalSelection.IS1000.SMT");
        if ( error != 0 ){
          
        }
        // The value-type label comes from the same bundle the window uses. MIPS and utilization
        // charts have their own keys, and any other chart class, or no chart yet, falls to
        // "00Secs".
        if( isChart instanceof IntervalSelectionChartMIPS ){
            type = labels.getString("00Mips" );
        } else if( isChart instanceof IntervalSelectionChartUtilization ){
            type = labels.getString("00Util" );
        }else{
            type = labels.getString("00Secs" );
        }
        st.getSection( "S1" );
        st.setIn( "&TYPE." , type );
        st.write();
        // Selected values come back in list order; an empty selection passes an empty array to
        // array2CommaAndText.
        List<String> vals = is.cecList.getSelectedValuesList();

        String[] cecs = new String[vals.size()];
        cecs = vals.toArray( cecs );

        st.getSection( "S2" );
        st.setIn( "&CECS.", GraphHandy.array2CommaAndText( cecs  ) );
        st.write();

        List<String> puTypes = new ArrayList<String>( 10 );
        if( is.cPs.isSelected() ){
            puTypes.add( is.cPs.getText() );
        }
        if( is.iCFs.isSelected() ){
            puTypes.add(  is.iCFs.getText() );
        }
        if( is.iFLs.isSelected() ){
            puTypes.add( is.iFLs.getText() );
        }
        if( is.zAAPs.isSelected() ){
            puTypes.add( is.zAAPs.getText() );
        }
        if( is.zIIPs.isSelected() ){
            puTypes.add( is.zIIPs.getText() );
        }
        // Five checkboxes feed puTypes, so size 5 means every type is included and S5 is written
        // with no substitution. Exactly one uses S3, and every other count, zero included, uses
        // S4; for example, CP and zIIP checked gives size 2, so S4 receives both labels.
        if( puTypes.size()  == 5 ){
            st.getSection( "S5" ).write();
        } else if( puTypes.size() == 1 ){
            st.getSection( "S3" ).setIn( "&PUTYPES.",
                    GraphHandy.array2CommaAndText( puTypes.toArray( new String[0] ) ) ).write();
        } else{
            st.getSection( "S4" ).setIn( "&PUTYPES.", 
                                          GraphHandy.array2CommaAndText( puTypes.toArray( new String[0] ) ) ).write();            
        }
        // Shifts are collected inversely: each unchecked shift box adds its label as an exclusion.
        // The weekend box is not consulted here.
        List<String> exShift = new ArrayList<String>( 3 );
        if( !is.prime.isSelected() ){
            exShift.add( is.prime.getText() );
        }
        if( !is.evening.isSelected() ){
            exShift.add( is.evening.getText() );
        }
        if( !is.night.isSelected() ){
            exShift.add( is.night.getText() );
        }
        // With all three shifts checked nothing is excluded, and S6 is left out.
        if( exShift.size() != 0 ){
            st.getSection( "S6" ).setIn( "&SHIFTEX.",
                    GraphHandy.array2CommaAndText( exShift.toArray( new String[0] ) ) ).write();
        }
        return st;
    } catch (SmartTextException ste){
        throw new CP2KLogicException( "Dummy.SMT " + ste );
    }
    
}
}
