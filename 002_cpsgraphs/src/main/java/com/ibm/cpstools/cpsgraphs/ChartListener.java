/*
 * Keeps two free-text labels pinned near the bottom corners of a chart's drawing area by
 * recomputing their coordinates on repaint, but only when the chart object or its drawing-area
 * size differs from the previous paint. After each paint, unless the tool name is "zPCR" or "PCR",
 * it copies the chart header text into the attributes' section title.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartListener;

import java.awt.Point;

import javax.swing.JLabel;

/* ------------------------------ ChartListener ------------------------------ */
public class ChartListener extends PCRGraphsBase implements JCChartListener {
  static String copyright() { return "\n\n(C) Copyright Example Corp. 2008, 2023.\n\n"; }

  private ChartAttributes chartAttributes;
  /**
   * Starts null so the first paint always repositions, since equals(null) is false.
   */
  private JCChart previousGraph = null;
  
  /**
   * Process chart listener events.
   * @param chart
   */
  public ChartListener(JCChart chart, ChartAttributes chartAttributes) {
    this.chartAttributes = chartAttributes;
    chart.addChartListener(this);
  }

  public void changeChart(JCChartEvent e) {}

  public void paintChart(JCChart eChart) {
    
    Point orig = new Point(0, 0);
    
    /* If the chart or the size of its drawing area has changed,
     * reposition the free text. 
     */
    orig.x = eChart.getDrawingAreaWidth();
    orig.y = eChart.getDrawingAreaHeight();

    if (!eChart.equals(previousGraph)
        || prevOrig.x != orig.x
        || prevOrig.y != orig.y) {
        
      prevOrig.x = orig.x;
      prevOrig.y = orig.y;
      previousGraph = eChart;
      
      // Right text sits 45 px left of and 23 px above the bottom-right corner; a 600x400 area
      // gives (555, 377).
      orig.x =  eChart.getDrawingAreaWidth() - 45;
      orig.y =  eChart.getDrawingAreaHeight() - 23;
      chartAttributes.rightFreeText.setCoord(orig);
      
      orig.x =  calculateOffset(chartAttributes,chartAttributes.freeTextLowerLeft.length());
      orig.y =  eChart.getDrawingAreaHeight() - 23;
      chartAttributes.leftFreeText.setCoord(orig);
      
      chartAttributes.leftFreeText.recalc();
      chartAttributes.rightFreeText.recalc();
    }
    
    // A null tool name also takes the header update.
    if(chartAttributes.toolName==null 
       ||(!chartAttributes.toolName.equals("zPCR")
           &&!chartAttributes.toolName.equals("PCR"))) {
      updateHeader(eChart);
    }
  }
  
  
  private void updateHeader(JCChart chart) {

    JLabel title = (JLabel) chart.getHeader();
 
    if(chartAttributes.useCustomTitles) {
	  chartAttributes.sectionTitle = title.getText();
	}else {  
      
      // Without custom titles, the header text passes through HTMLWrap.ridOfHTML before being
      // stored.
      chartAttributes.sectionTitle = HTMLWrap.ridOfHTML(title.getText());
	}
  }

}
