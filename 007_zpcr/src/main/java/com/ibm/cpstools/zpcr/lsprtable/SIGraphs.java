/*
 * Builds and shows a Swing chart comparing the single-image capacity of the processors in the
 * selected table rows. The constructor uses setChartType to pick a path from the menu item text.
 * The choices are a one-series bar of one value per processor, multi-series bars of ITRR per SCP
 * workload category or per table short name, or an XY plot of 19 response-time points per
 * processor against transaction rate or utilization. Each path fills the shared graph object cg
 * with data, labels, titles and flags, and records the largest plotted value for y-axis
 * formatting. createChart then styles the axes before the graph is displayed and the parent window
 * is disabled.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

class SIGraphs extends PTGraphs
{
     static final String copyright()
     {
    	 return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
     }
    private TableView tv;
    /**
     * Running maximum of every plotted bar value across all rows and series. It starts at -1, so
     * the first non-negative value replaces it, and it drives yAxisDecimalPlaces.
     */
    private float maxCapacity = -1;
    private String[] xLabels;
    /**
     * Table view 1 sends single bar values through validateZVMLinuxWorkload; view 6 shortens names
     * beginning with vse in the AllTableSeq path.
     */
    private int tableView;
    private int columnIndex;
    /**
     * Set by the AllTableSeq, All and single-bar paths of setChartType and read by createChart to
     * turn on y-axis grid lines; it stays false for XY plots.
     */
    private boolean barChart;
    /**
     * True only when the menu item named a transaction-rate plot; it selects the x-axis title and
     * the bold x-axis font.
     */
    private boolean transaction;
    
    SIGraphs(JFrame win, Study study, int[] rows, JTable jt, 
             TableView tv, int index, String menuItem, boolean singleCP, 
             ActionListener av, int tableView) {
      super(study, jt, tv, index, tableView, av);
      
      this.jt = jt;
      this.tv = tv;
      this.singleCP = singleCP;
      this.tableView = tableView;
      columnIndex = index;
      cg.createStudy("zPCR");
      // The returned flag goes to buildFooters. This local shadows the barChart field, which
      // setChartType sets itself and createChart reads.
      boolean barChart = setChartType(menuItem, rows);
      
      buildFooters(tableView, barChart, true);
      
      // The bar builders end with checkMissingData; when the selection yields no measured data, no
      // chart is built and only an error dialog appears.
      if (allDataMissing)  {
           JOptionPane.showMessageDialog(
             win,
             "No measured data is available for the processors selected",
             "SI Graph",
             JOptionPane.ERROR_MESSAGE);
             
      } else {
         // createChart builds the chart from the attributes that setChartType filled in, so it has
         // to follow that call and come before displayGraph.
         createChart();
         win.setEnabled(false);
         displayGraph();
      }
    }

    /**
     * Fills a one-series bar data set with one findPrimitive value per selected row. In single-CP
     * mode the value is divided by the processor's engine count. When the reference scaling factor
     * is exactly 1.0, it is also multiplied by the reference processor's engine count. For
     * example, 20 on a 10-engine processor with a 2-engine reference gives 20 / 10 * 2 = 4.
     */
    private void buildBarData(int rows[]) {
      PTSortedTableModel sm = (PTSortedTableModel)jt.getModel();
      SIViewTableModel si = sm.getSITableModel();
      Processors processors = study.getProcessors();
      ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
      ProcessorDetail ref = processors.findProcessor(rd.processorName());
      float[][] data = new float[rows.length][1];
      float scalingFactor = rd.getScalingFactor();
      
      for (int i=0; i<rows.length; i++) {
         ProcessorDetail processor = si.findProcessorInView(rows[i]);
         data[i][0] = findPrimitive(processor);
         
         if (singleCP) {
            if (scalingFactor == 1.0f) {
               data[i][0] = (data[i][0] / processor.getNumberOfEngines()) * 
                  ref.getNumberOfEngines();
            } else {
               data[i][0] = (data[i][0] / processor.getNumberOfEngines());
            }
         }
         
         // Only table view 1 passes the value through validateZVMLinuxWorkload, together with the
         // column the graph was opened from.
         data[i][0] = (tableView == 1) ?
                           si.validateZVMLinuxWorkload(processor, data[i][0],
                                 columnIndex): data[i][0];
         maxCapacity = (data[i][0] > maxCapacity) ? data[i][0]: maxCapacity;
      }
      
      cg.setDataView1(data);
      yAxisDecimalPlaces(maxCapacity);
      checkMissingData(data);
    }

    /**
     * Builds one bar series per workload category of the SCP picked by name prefix: zos and zvm
     * pick their own details, and any other name falls back to Linux. Each cell is the processor's
     * ITRR for that category, scaled for single-CP mode as in buildBarData.
     */
    private void buildAllData(int rows[], String scpName)   {
       PTSortedTableModel sm = (PTSortedTableModel)jt.getModel();
       SIViewTableModel si = sm.getSITableModel();
       Processors processors = study.getProcessors();
	   ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
	   ProcessorDetail ref = processors.findProcessor(rd.processorName());
	   float scalingFactor = rd.getScalingFactor();
	   
	   SCPDetail scp = (scpName.startsWith("zos")) ? 
	                      LPSCP.zosSCPDetail() : (scpName.startsWith("zvm")) ?
	                          LPSCP.zvmSCPDetail() : LPSCP.linuxSCPDetail();
	   
	   String[] workloadNames = scp.getWorkloadCategories();
       float[][] data;
       
       // z/OS and Linux get a fixed color set once here; the zvm colors are built per row inside
       // the loop instead.
       if (scpName.startsWith("zos"))  {
    	   data = new float[rows.length][workloadNames.length];
    	   cg.setCustomColorsDataView1(zosCustomColors);
    	   
       } else if (scpName.startsWith("zvm"))  {
           data = new float[rows.length][workloadNames.length];
           
       } else   {
    	   data = new float[rows.length][workloadNames.length];
    	   cg.setCustomColorsDataView1(linuxCustomColors);
       }

       for (int i=0; i<rows.length; i++) {
    	  ProcessorDetail processor = si.findProcessorInView(rows[i]);
    	  float temp;
    	  
    	  // Only the exact name zvm takes this branch, which plots negative ITRR as zero and maps
    	  // each category to its zvm color. Other names plot the values as returned, negatives
    	  // included.
    	  if (scpName.equals("zvm")) {
    		  int k = 0;
    		  int[] customColors = new int[workloadNames.length];
    		  
    		  for (int j=0; j<workloadNames.length; j++) {
                         temp = processor.getSIPrimitiveITRR(workloadNames[j], 
                                                             0,
                                                             tv.powerSavingsMode(), 
                                                             tv.powerSavingsView(),
                                                             processor.isSMTModeEnabled());
         
                         if (temp < 0)  {
         		                data[i][k] = 0; // negative ITRR is plotted as zero
                         } else if (singleCP && scalingFactor == 1.0f)    {
			                data[i][k] = (temp / processor.getNumberOfEngines()) * 
                                         ref.getNumberOfEngines();
                         } else if (singleCP)  {
         		            data[i][k] = (temp / processor.getNumberOfEngines());
                         } else   {
	      	                data[i][k] = temp;
                         }
         
                        // k advances with j on every pass, so it always equals j. The color array
                        // is rebuilt and reapplied for each row with the same contents.
                        customColors[k] = zvmCustomColors[j];
                        maxCapacity = (data[i][k] > maxCapacity) ? data[i][k] : maxCapacity;
    		            k++;
    		  }
    		  
    		  cg.setCustomColorsDataView1(customColors);
    	  } else   {
    		  for (int j=0; j<workloadNames.length; j++) {
    			     temp = processor.getSIPrimitiveITRR(workloadNames[j], 
    			   		                                 0,
    			                                         tv.powerSavingsMode(), 
                                                         tv.powerSavingsView(),
                                                         processor.isSMTModeEnabled());
    			     
				      if (singleCP && scalingFactor == 1.0f)    {
    			  	      data[i][j] = (temp / processor.getNumberOfEngines()) * 
                                       ref.getNumberOfEngines();
				      } else if (singleCP)  {
    		  	         data[i][j] = (temp / processor.getNumberOfEngines());
				      } else   {
    		  	         data[i][j] = temp;
				      }
                      
                     maxCapacity = (data[i][j] > maxCapacity) ? data[i][j] : maxCapacity;
    		   }
    	  }
       }
      
       cg.setDataView1(data);
       yAxisDecimalPlaces(maxCapacity);
       checkMissingData(data);
    }
    
    /**
     * Works like buildAllData, except that the series come from the table view's short names
     * rather than the SCP categories, and z/OS colors are applied first as the default.
     */
    private void buildAllTableSeqData(int rows[], String scpName)   {
        String[] workloadNames = tv.getShortNames();
        PTSortedTableModel sm = (PTSortedTableModel)jt.getModel();
        SIViewTableModel si = sm.getSITableModel();
        Processors processors = study.getProcessors();
 	    ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
 	    ProcessorDetail ref = processors.findProcessor(rd.processorName());
 	    float scalingFactor = rd.getScalingFactor();
        float[][] data = new float[rows.length][workloadNames.length];
    	cg.setCustomColorsDataView1(zosCustomColors);

 	   
        for (int i=0; i<rows.length; i++)  {
     	  ProcessorDetail processor = si.findProcessorInView(rows[i]);
     	  float temp;
     	  
     	  if (scpName.equals("zvm")) {
     		  int k = 0;
     		  // The zvm color array has only two slots, so this path expects at most two short
     		  // names.
     		  int[] customColors = new int[2];
     		  
     		  for (int j=0; j<workloadNames.length; j++) {
    			  temp = processor.getSIPrimitiveITRR(workloadNames[j], 
                                                      0,
                                                      tv.powerSavingsMode(), 
                                                      tv.powerSavingsView(),
                                                      processor.isSMTModeEnabled());
          
                        if (temp < 0)  {
      		                data[i][k] = 0; // negative ITRR is plotted as zero
                        } else if (singleCP && scalingFactor == 1.0f)    {
			                   data[i][k] = (temp / processor.getNumberOfEngines()) * 
                                            ref.getNumberOfEngines();
                        } else if (singleCP)  {
         		               data[i][k] = (temp / processor.getNumberOfEngines());
                        } else   {
	      	                  data[i][k] = temp;
                        }
         
                       customColors[k] = zvmCustomColors[j];
                       maxCapacity = (data[i][k] > maxCapacity) ? data[i][k] : maxCapacity;
     		           k++;
     		  }
     		  
     		  cg.setCustomColorsDataView1(customColors);
     	  } else   {
     		  for (int j=0; j<workloadNames.length; j++) {
     			     temp = processor.getSIPrimitiveITRR(workloadNames[j], 
     			   		                                 0,
     			                                         tv.powerSavingsMode(), 
                                                         tv.powerSavingsView(),
                                                         processor.isSMTModeEnabled());
     			     
				      if (singleCP && scalingFactor == 1.0f)    {
     			  	      data[i][j] = (temp / processor.getNumberOfEngines()) * 
                                       ref.getNumberOfEngines();
				      } else if (singleCP)  {
     		  	         data[i][j] = (temp / processor.getNumberOfEngines());
				      } else   {
     		  	         data[i][j] = temp;
				      }
                      
                     maxCapacity = (data[i][j] > maxCapacity) ? data[i][j] : maxCapacity;
     		   }
     	  }
        }
       
        cg.setDataView1(data);
        yAxisDecimalPlaces(maxCapacity);
        checkMissingData(data);
     }
     
    /**
     * Builds one 19-point curve per selected row from calcRespTimes, whose first row holds x
     * values and whose second row holds y values. top starts at 0 and tracks the highest y over
     * all curves; it sets both the y-axis maximum and its decimal places.
     */
    private void buildXYPlotData(int[] rows, String workloadName) {
       PTSortedTableModel sm = (PTSortedTableModel)jt.getModel();
       SIViewTableModel si = sm.getSITableModel();
       ChartAttributes ca = cg.getChartAttributes();
       double xPlot[][] = new double[rows.length][19];
       double yPlot[][] = new double[rows.length][19];
       double[][] results = new double[2][19];
       double top = 0;
       
       for (int i=0; i<rows.length; i++) {
          ProcessorDetail processor = si.findProcessorInView(rows[i]);
          
          results = calcRespTimes(study, 
                                  workloadName, 
                                  0, 
                                  transaction,
                                  processor);
          
          for (int j=0; j<19; j++) {
             xPlot[i][j] = results[0][j];
             yPlot[i][j] = results[1][j];
             top = (yPlot[i][j] > top) ? yPlot[i][j] : top;
          }
       }
       
       ca.displayValues = true;
       cg.setCustomYMaxRange((float)top);
       cg.setXYPlotData(xPlot, yPlot);
       yAxisDecimalPlaces((float)top);
    }
    
    /**
     * Makes one HTML axis label per row, holding the processor model in small bold type. The
     * shared buffer is cleared on each pass so labels do not run together. Rows are resolved
     * through findReferenceProcessor, unlike the data builders.
     */
    protected void buildXLabels(int rows[]) {
       StringBuffer buffer = new StringBuffer();
       PTSortedTableModel sm = (PTSortedTableModel)jt.getModel();
       SIViewTableModel si =   sm.getSITableModel();
       xLabels = new String[rows.length];
       
       for (int i=0; i<rows.length; i++) {
          buffer.setLength(0);
          ProcessorDetail processor = si.findReferenceProcessor(rows[i]);
          buffer.append("<html><font size=-1><b>");
          buffer.append(processor.getModel());
          buffer.append("</b></font></html>");
          xLabels[i] = buffer.toString();
       }
       
       setXLabels(xLabels);
    }
    
    /**
     * Wraps the title in larger red bold HTML and appends the SI reference scaling metric in
     * parentheses, unless the metric begins with {IT. The metric needs at least three characters
     * for that prefix test.
     */
    private String buildYTitle(String title) {
       Processors processors = study.getProcessors();
       ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
       StringBuffer buffer = new StringBuffer();
       String scalingMetric = rd.getScalingMetric();
       
       buffer.append("<html><font color=red size=+1><b>");
       buffer.append(title);
       buffer.append((scalingMetric.substring(0, 3).equals("{IT")) ? "" :
          "  (" + scalingMetric + ")");
       buffer.append("</b></font></html>");
       return buffer.toString();
    }
    
    /**
     * One plain model name per row, used as the legend entries for the XY plot path.
     */
    protected void buildLegendLabels(int rows[]) {
       PTSortedTableModel sm = (PTSortedTableModel)jt.getModel();
       SIViewTableModel si = sm.getSITableModel();
       String[] legendLabels = new String[rows.length];
       
       for (int i=0; i<rows.length; i++) {
          ProcessorDetail processor = si.findReferenceProcessor(rows[i]);
          legendLabels[i] = processor.getModel();
       }
       
       setLegendLabels(legendLabels);
    }
    
    /**
     * Picks the chart path from the menu item text and returns true for bar charts and false for
     * the XY plot. Each test uses indexOf > 0, so a match at position 0 counts as absent.
     * AllTableSeq is tested before All because it contains All.
     */
    private boolean setChartType(String menuItem, int[] rows)   {
      String workloadName;
      int index;

      if ((menuItem.indexOf("Trans") <= 0) && (menuItem.indexOf("Util") <= 0)) {
         if (menuItem.indexOf("AllTableSeq") > 0)   {
            cg.setChartType(ChartAttributes.BAR_CHART);
            // The SCP name is the menu text after its first five characters, with slashes removed
            // and lowercased; for example, abcdez/VM gives zvm.
            String scp = menuItem.substring(5, menuItem.length()).replaceAll("/", "").toLowerCase();
            buildAllFlags();
            
            // In table view 6, a name beginning with vse is cut to exactly vse.
            if (tableView == 6)  {
	           if (scp.substring(0, 3).equals("vse"))  {
               	  scp = scp.substring(0, 3);
	           }
            }
            
            barChart = true;
            buildAllTableSeqData(rows, scp);
            buildAllTableSeqLegendLabels();
            buildXLabels(rows);
            buildAllTitles(true);        
            buildFreeText();
            cg.setYTitle(buildYTitle(yTitle[0]));
            cg.setFractions(tv.siITRRDecimals());
            // Multi-series bars overlap by 25 percent, while the single-series path below uses
            // 100.
            cg.setPercentOverlap(25);
            return true;
         } else if (menuItem.equals("miAllSelected")) {
            cg.setChartType(ChartAttributes.BAR_CHART);
            // This item only sets the bar chart type: no data, labels or titles are built, and the
            // barChart field is left unchanged.
            System.out.println("miAllSelected");
            return true;
         } else if (menuItem.indexOf("All") > 0) {
               cg.setChartType(ChartAttributes.BAR_CHART);
               String scp = menuItem.substring(5, menuItem.length()).replaceAll("/", "").toLowerCase();
               buildAllFlags();
               buildAllData(rows, scp);
               barChart = true;
               buildAllLegendLabels(true);
               buildXLabels(rows);
               buildAllTitles(true);        
               buildFreeText();
               cg.setYTitle(buildYTitle(yTitle[0]));
               cg.setFractions(tv.siITRRDecimals());
               cg.setPercentOverlap(25);
               return true;
         } else   {
               cg.setChartType(ChartAttributes.BAR_CHART);
               barChart = true;
               buildBarData(rows);
               buildBarFlags();
               buildXLabels(rows);
               buildTitles(true);
               buildFreeText();
               cg.setFractions(tv.siITRRDecimals());
               cg.setYTitle(buildYTitle(yTitle[0]));
               cg.setPercentOverlap(100);
               return true;
         }
      }
      
      // Trans is tested first, so an item containing both words becomes a transaction plot. The
      // workload name is the trimmed text after the keyword; for example, miTrans ABC yields ABC.
      if (menuItem.indexOf("Trans") > 0) {
         transaction = true;
         index = menuItem.indexOf("Trans");
         workloadName = menuItem.substring(index + 5, menuItem.length()).trim();
         
      } else {
         index = menuItem.indexOf("Util");
         workloadName = menuItem.substring(index + 4, menuItem.length()).trim();
      }
      
      cg.setChartType(ChartAttributes.PLOT_CHART);
      buildXYPlotFlags();
      buildXYPlotData(rows, workloadName);
      buildLegendLabels(rows);
      buildResponseTimeTitles(workloadName, transaction, true);
      buildXYPlotFreeText(true);
      
      if (transaction) {
         cg.setXTitle(buildXTitle("Transaction Rate"));
      } else {
         cg.setXTitle(buildXTitle("Processor Utilization"));
      }
      
      // The plot uses yTitle[1] as is, whereas the bar paths pass yTitle[0] through buildYTitle.
      cg.setYTitle(yTitle[1]);
      return false;
   }
    
   /**
    * Creates a 900x600 chart from the attributes set up by setChartType. Bar charts get colored
    * y-axis grid lines, transaction plots get a bold 12-point x-axis font, and every chart gets a
    * bold 12-point y-axis font.
    */
   private void createChart() {
      Dimension windowSize = new Dimension(900,600);
      ChartAttributes ca = cg.getChartAttributes();
       
      chart = CPSGraphFactory.getJCChart(ca, windowSize);
      
      if (barChart) {
         chart.getChartArea().getYAxis(0).setGridVisible(true);
         
         chart.getChartArea().getYAxis(0).getGridStyle().
                    getLineStyle().setColor(PCRDefaults.gridColor);
                
         chart.getChartArea().getYAxis(0).getGridStyle().
                    getLineStyle().setPattern(3);
         
      } else if (transaction) {

         chart.getChartArea().getXAxis(0).setFont(
                    chart.getFont().deriveFont(Font.BOLD, 12.0f));
      }
                   
      chart.getChartArea().getYAxis(0).setFont(
             chart.getFont().deriveFont(Font.BOLD, 12.0f));
   }
}
