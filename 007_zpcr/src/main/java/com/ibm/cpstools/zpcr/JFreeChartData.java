package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zpcr.lsprtable.TableView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.annotations.CategoryTextAnnotation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.chart.ui.HorizontalAlignment;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.chart.ui.VerticalAlignment;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class JFreeChartData {
	private TableView tv;

	// Build the dataset for the stacked bar chart
	public CategoryDataset createStackedBarDataset(float[][] data, String[] xLables, String[] legendLabels) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				// Each row becomes a category and each column a series named by legendLabels[j],
				// so legendLabels must be at least as long as the longest row. Two xLabels that
				// strip to the same text share one category, and the later value overwrites the
				// earlier one.
				dataset.addValue(data[i][j], legendLabels[j], xLables[i].replaceAll("<[^>]*>", ""));
			}
		}
		return dataset;
	}

    /**
     * titles must hold at least three entries. yAxisVal sets the fixed top of the y axis.
     */
    public JFreeChart createStackedBarChart(CategoryDataset dataset, String[] titles, String[] footers, float yAxisVal) {
        Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 18);
        // Header titles
        TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", "").replace("&nbsp;"," "), boldFont);

        // Center
        chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle1.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle2.setHorizontalAlignment(HorizontalAlignment.CENTER);

        chartTitle0.setPaint(IBMColor.BLACK);
        chartTitle1.setPaint(IBMColor.BLACK);
        chartTitle2.setPaint(IBMColor.BLACK);
        
        chartTitle0.setBackgroundPaint(IBMColor.WHITE);
        chartTitle1.setBackgroundPaint(IBMColor.WHITE);
        chartTitle2.setBackgroundPaint(IBMColor.WHITE);
        
        // top, left, bottom, right
        chartTitle1.setPadding(0, -10, 0, 0);
        chartTitle2.setPadding(0, 40, 0, 0);

        BlockContainer headerContainer = new BlockContainer( new ColumnArrangement() );
        headerContainer.add(chartTitle0);
        headerContainer.add(chartTitle1);
        headerContainer.add(chartTitle2);

        CompositeTitle headerBox = new CompositeTitle(headerContainer);
        headerBox.setBackgroundPaint(IBMColor.WHITE);
        headerBox.setFrame(new BlockBorder(IBMColor.BLACK)); // Border around the title box
        headerBox.setPadding(8, 15, 8, 15); // top, left, bottom, right
        headerBox.setPosition(RectangleEdge.TOP);

        // The legend flag creates a default legend at the bottom. It is removed by the
        // BOTTOM-subtitle loop below and replaced with a styled one after the footers.
        JFreeChart chart = ChartFactory.createStackedBarChart("", "", "Real CP Count", dataset, PlotOrientation.VERTICAL, true, true, false);
        chart.addSubtitle(headerBox);  // Add the header box
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(IBMColor.WHITE);
        plot.setInsets(new RectangleInsets(50, 100, 10, 100)); // Adjust the bottom spacing
        plot.setOutlineVisible(false); // Removes the border around the chart area
        plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
        plot.setInsets(RectangleInsets.ZERO_INSETS);

        StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();        
        renderer.setShadowVisible(false); // Removes the drop shadow
        renderer.setItemMargin(0.0);
        
        // Enable labels inside each segment         
        renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setDefaultItemLabelsVisible(true);
        renderer.setDefaultPositiveItemLabelPosition(
            new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER)
        );
       renderer.setDefaultItemLabelPaint(IBMColor.BLACK);

        // Add thin black outlines to bars
        renderer.setDrawBarOutline(true);
        renderer.setDefaultOutlinePaint(IBMColor.BLACK);
        renderer.setDefaultOutlineStroke(new BasicStroke(0.5f));
        
        
        // Loop through each column (processor type)
        for (int col = 0; col < dataset.getColumnCount(); col++) {
            double total = 0.0;
            for (int row = 0; row < dataset.getRowCount(); row++) {
                Number val = dataset.getValue(row, col);
                if (val != null) total += val.doubleValue();
            }

            String category = (String) dataset.getColumnKey(col);
            // The label is lifted 0.3% of the total above the top of the stack. A total of 200
            // places it at 200.6. The int cast truncates, so a total of 12.9 shows as 12.
            double yOffset = total * 0.003; // adjust as needed
            CategoryTextAnnotation totalLabel = new CategoryTextAnnotation(
            	    "Total RCPs=" + (int) total,
            	    category,
            	    total + yOffset
            	);
            totalLabel.setFont(new Font("IBM Plex Sans", Font.BOLD, 14));
            totalLabel.setPaint(IBMColor.BLACK);
            totalLabel.setTextAnchor(TextAnchor.BOTTOM_CENTER);
            plot.addAnnotation(totalLabel);
        };
        
        CategoryAxis domainAxis = plot.getDomainAxis();
        // *** X-AXIS LABEL FORMATTING ***
        domainAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.BOLD, 15));
        domainAxis.setTickLabelPaint(IBMColor.BLACK);
        domainAxis.setTickMarkPaint(IBMColor.BLACK);
        domainAxis.setAxisLinePaint(IBMColor.BLACK);
        domainAxis.setTickMarksVisible(true);
        domainAxis.setTickMarkStroke(new BasicStroke(1.5f));
        domainAxis.setTickMarkOutsideLength(3f);
        domainAxis.setTickMarkInsideLength(0f);

        // *** Y-AXIS FORMATTING ***
        ValueAxis rangeAxis = plot.getRangeAxis();
        // The range is fixed from 0 to yAxisVal rather than fitted to the data, so charts built
        // with the same yAxisVal share one scale.
        rangeAxis.setAutoRange(false);
        rangeAxis.setRange(0.0,yAxisVal);
        rangeAxis.setLowerMargin(0.0);
        rangeAxis.setUpperMargin(0.05);
        rangeAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 12));
        rangeAxis.setTickLabelPaint(IBMColor.BLACK);
        rangeAxis.setTickMarkPaint(IBMColor.BLACK);
        rangeAxis.setAxisLinePaint(IBMColor.BLACK);
        rangeAxis.setTickMarkStroke(new BasicStroke(1.0f));
        rangeAxis.setTickMarkOutsideLength(5f);
        Font axisLabelFont = new Font("Verdana", Font.BOLD, 16);
        rangeAxis.setLabelFont(axisLabelFont);
        
        // Only the first three series get fixed colours; any further series keep the renderer's
        // defaults.
        plot.getRenderer().setSeriesPaint(0, IBMColor.Yellow20);
        plot.getRenderer().setSeriesPaint(1, IBMColor.Cyan40);
        plot.getRenderer().setSeriesPaint(2, IBMColor.Red40);
        
        // Footer texts
        String[] footerArr = Arrays.stream(footers[0]
        	    .replaceAll("(?i)<br\\s*/?>", "\n")   // replace all <br> variants with newline
        	    .replaceAll("(?i)<p>", "\n")          // replace <p> with newline too
        	    .replaceAll("<[^>]+>", "")            // strip any remaining HTML tags
        	    .split("\n"))
        	    .map(String::trim)                    // remove leading/trailing whitespace
        	    .filter(s -> !s.isEmpty())            // skip empty lines
        	    .toArray(String[]::new);
        
        // Set up footer style
        TextTitle footer0 = new TextTitle(footerArr[0], new Font("IBM Plex Sans", Font.PLAIN, 16));
        // footerArr comes from footers[0] after turning <br> and <p> into line breaks and dropping
        // blank lines. It must hold at least seven lines; any beyond the seventh are ignored.
        TextTitle footer1 = new TextTitle(footerArr[1], new Font("IBM Plex Sans", Font.PLAIN, 16));
        TextTitle footer2 = new TextTitle(footerArr[2], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer3 = new TextTitle(footerArr[3], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer4 = new TextTitle(footerArr[4], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer5 = new TextTitle(footerArr[5], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer6 = new TextTitle(footerArr[6], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle space1 = new TextTitle(" ", new Font("IBM Plex Sans", Font.PLAIN, 12));

        TextTitle[] footersArr = {footer0, footer1, footer2, footer3, footer4, footer5, footer6, space1};
        for (TextTitle footer : footersArr) {
            footer.setHorizontalAlignment(HorizontalAlignment.CENTER);
            footer.setPosition(RectangleEdge.BOTTOM);
        }

        footer0.setPaint(IBMColor.Blue70);
        footer1.setPaint(IBMColor.Blue70);
        
        // === Add single-line footer ===
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            
            // The run of spaces pushes the date to the right of the version text in one
            // left-aligned title. The gap is a fixed character count, so it does not follow the
            // chart width. The date uses the local default time zone.
            String spacer = "                                                                                                                                                                                                                                                                              "; // adjust width as needed
           
            String combined = "IBM zPCR " + Study.getZPCRVersion() + spacer + today;

            TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
            footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
            footer.setPosition(RectangleEdge.BOTTOM);
            footer.setMargin(new RectangleInsets(3, 10, 0, 10)); // top padding
            
       chart.getPlot().setInsets(new RectangleInsets(20, 100, 20, 100)); // Adjust the bottom spacing
            
            // The loop goes from the end so that removing an entry does not shift the ones still
            // to be visited. At this point only the factory's default legend sits at BOTTOM. The
            // header box is at TOP, and the footers are added after this loop, so they are kept.
            for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
                Title t = chart.getSubtitle(i);
                if (t.getPosition() == RectangleEdge.BOTTOM) {
                    chart.removeSubtitle(t);
                }
            }
            
            // Subtitles on the same edge are laid out in the order they are added, each taking
            // space from the chart edge inward. This version and date line is therefore the
            // lowest, footer0 (added last among the footers) sits nearest the plot, and anything
            // added afterwards goes between footer0 and the plot.
            chart.addSubtitle(footer);
            
            chart.addSubtitle(footer6);
            chart.addSubtitle(footer5);
            chart.addSubtitle(footer4);
            chart.addSubtitle(footer3);
            chart.addSubtitle(footer2);
            chart.addSubtitle(space1);
            chart.addSubtitle(footer1);
            chart.addSubtitle(footer0);
            
            // Legend added after the footers
            LegendTitle legend = new LegendTitle(plot.getRenderer());
            legend.setItemFont(new Font("IBM Plex Sans", Font.BOLD, 12));
            legend.setBackgroundPaint(IBMColor.WHITE);
            legend.setFrame(new BlockBorder(IBMColor.BLACK));
            legend.setMargin(new RectangleInsets(-10, 0, 2, 0));   // top, left, bottom, right
            legend.setPadding(new RectangleInsets(5, 10, 5, 10));  // tighter vertical padding
            legend.setPosition(RectangleEdge.BOTTOM);
            legend.setHorizontalAlignment(HorizontalAlignment.CENTER); // Aligns legend to center
            
            chart.addSubtitle(legend);
             
        return chart;      
	}
	
	/**
	 * This builds a context menu with a single reset action for the given panel. The panel is
	 * captured by the listener.
	 */
	public JPopupMenu createRightClickMenu(ChartPanel chartPanel) {
        JPopupMenu menu = new JPopupMenu();

        JMenuItem resetItem = new JMenuItem("Reset Graph");
        // The menu is hidden explicitly after the reset so it does not stay open over the chart.
        resetItem.addActionListener(e -> {
            resetGraph(chartPanel);
            menu.setVisible(false);
        });
        menu.add(resetItem);
        return menu;
    }
	
   private void resetGraph(ChartPanel chartPanel) {        
        // restoreAutoBounds zooms the axes with factor 0, which switches them back to auto-range.
        // Axes given fixed ranges in this class come back sized to the data, not to the configured
        // bounds.
        chartPanel.restoreAutoBounds();
    }
	
   
   /**
    * This builds one series per cell equal to 1, keyed by legend, row and column, so the chart can
    * colour and label each segment on its own.
    */
   public CategoryDataset createHorizontalStackedBarDataset(float[][] data, String[] xLabels, String[] legendLabels) {
	    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    List<String> legendOrder = Arrays.asList("VH", "VM", "VL Nvr Pk", "VL", "Ded", "No HD");
	    
	    // xLabels are walked from last to first, so the dataset's first column is the last LPAR.
	    // An LPAR with no cell equal to 1 gets no column at all, and two labels that clean to the
	    // same text share one column.
	    for (int i = xLabels.length-1; i >=0; i--)
	    {
	    	String lpar = xLabels[i].replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&amp;", "&").replace("&#160;", " ").replace("&#61;", "=").trim();

	    	// The outer loop over legendOrder fixes the stacking order inside each bar. That
	    	// LPAR's series are added in this order, and every other series is empty in its
	    	// column. Legend labels not in this list, or not spelled exactly like it, are never
	    	// added.
	    	for (String legend: legendOrder)
	    	for (int j = 0; j < data[i].length; j++) {
	    		// Only cells exactly equal to 1 become a segment, and each segment has length 1,
	    		// so bar length is the count of such cells.
	    		if (data[i][j] == 1) {
	    		    // Column j maps to a legend by position modulo legendLabels.length, so a data
	    		    // row may repeat the legend group several times. With 6 labels, column 8 maps
	    		    // to label 2.
	    		    int legendIndex = j % legendLabels.length;
	    		    String currentLegend = legendLabels[legendIndex];

	    		    if (currentLegend.equals(legend)) {
	    		        // Row and column indices make every cell its own series, so one LPAR can
	    		        // hold several segments of the same legend without overwriting. The part
	    		        // before "_" must stay equal to the prefixes the chart builder tests for
	    		        // colour and labels.
	    		        String seriesKey = legend + "_" + i + "_" + j;
	    		        dataset.addValue(1, seriesKey, lpar);
	    		    }
	    		}
	    	}
	    }
	    
	    return dataset;
	}
   
   /**
    * Each VM, No HD and VL Nvr Pk segment is labelled with a percentage string taken from vmS or
    * vlS by walking LPARs in xLabels order. vmI, vmL, vlI and vlL are not read here.
    */
   public JFreeChart createHorizontalStackedBarChart(
           CategoryDataset dataset, String[] titles, String[] xLabels,
           List<Integer> vmI, List<Integer> vmL, List<String> vmS,
           List<Integer> vlI, List<Integer> vlL, List<String> vlS) {
	   
	   		Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 17);
	   		String t0 = titles[0]
	   		        .replace("<br>", "\n")
	   		        .replace("&nbsp;", " ")
	   		        .replaceAll("<[^>]*>", "") // Strip HTML tags
	   		        .trim();

	   		TextTitle chartTitle0 = new TextTitle(t0, boldFont);

	    	chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
	    	chartTitle0.setPaint(IBMColor.BLACK);
	    	chartTitle0.setBackgroundPaint(IBMColor.WHITE);

	    	// Create title container using ColumnArrangement
	    	BlockContainer headerContainer = new BlockContainer(new ColumnArrangement());
	    	headerContainer.add(chartTitle0);

	        CompositeTitle headerBox = new CompositeTitle(headerContainer);
	        headerBox.setBackgroundPaint(IBMColor.WHITE);
	        headerBox.setFrame(new BlockBorder(IBMColor.BLACK)); // Border around the title box  
	        headerBox.setPadding(8, 15, 8, 10); // top, left, bottom, right    
	        headerBox.setPosition(RectangleEdge.TOP);

	        
		JFreeChart chart = ChartFactory.createStackedBarChart(
                "", "", "", dataset,
                PlotOrientation.HORIZONTAL, true, true, false);
           
   	 		chart.addSubtitle(headerBox);  // Add the header box  

           
           CategoryPlot plot = (CategoryPlot) chart.getPlot();
           
           plot.setBackgroundPaint(IBMColor.WHITE);
           plot.setRangeGridlinePaint(IBMColor.WHITE);
           
           plot.setInsets(new RectangleInsets(50, 100, 10, 100)); // Adjust the bottom spacing
           
   		 	plot.setOutlineVisible(false); // Removes the border around the chart area
   		 	plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
   		 	plot.setInsets(RectangleInsets.ZERO_INSETS);
          
           // Stylize bars (flat painter, no shadow)
           StackedBarRenderer renderer = (StackedBarRenderer) plot.getRenderer();
           renderer.setBarPainter(new StandardBarPainter());
           renderer.setShadowVisible(false); // Removes the drop shadow
           renderer.setItemMargin(0.0);
                      
           // The fallback position is used for labels that do not fit inside their bar.
           renderer.setPositiveItemLabelPositionFallback(
        		    new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER)
        		);

        		renderer.setDefaultItemLabelPaint(IBMColor.BLACK);
        		renderer.setDrawBarOutline(true);
        		renderer.setDefaultOutlinePaint(IBMColor.BLACK);
        		renderer.setDefaultOutlineStroke(new BasicStroke(0.5f));

				// Color each series by its legend prefix
				for (int i = 0; i < dataset.getRowCount(); i++) {
				    // Series keys come from createHorizontalStackedBarDataset as
				    // legend_row_column. The prefix, including "_", picks the colour, so "VL Nvr
				    // Pk_" keys never match "VL_".
				    String k = dataset.getRowKey(i).toString();
				    if (k.startsWith("VH_")) {
				        renderer.setSeriesPaint(i, IBMColor.Green40);
				    } else if (k.startsWith("VM_")) {
				        renderer.setSeriesPaint(i, IBMColor.Orange30);
				    } else if (k.startsWith("VL Nvr Pk_")) {
				        renderer.setSeriesPaint(i, IBMColor.Purple50);
				    } else if (k.startsWith("VL_")) {
				        renderer.setSeriesPaint(i, IBMColor.Blue50);
				    } else if (k.startsWith("Ded_")) {
				        renderer.setSeriesPaint(i, IBMColor.Red50);
				    } else if (k.startsWith("No HD_")) {
				        renderer.setSeriesPaint(i, IBMColor.Gray20);
				    }
				}
				
				// If any No HD segment exists, the VM labels below read vmS from its end backwards
				// instead of from its start.
				boolean hasNoHd = false;
				for (int row = 0; row < dataset.getRowCount(); row++) {
				    String key = dataset.getRowKey(row).toString();
				    if (key.startsWith("No HD_")) {
				        hasNoHd = true;
				        break;
				    }
				}
				
				// Stores precomputed LPAR -> VM % (e.g., "45.1%")
				Map<String, String> lparToPct = new HashMap<>(); 

				// Pre-process dataset to map LPAR -> VM utilization % (from vmS)
				int vmIdx = hasNoHd ? vmS.size() - 1 : 0;
				
				
				// Columns are walked from last to first. The dataset builder added LPARs from the
				// last xLabel to the first, so this visits them in xLabels order, provided every
				// LPAR produced at least one segment and no two labels cleaned to the same text.
				for (int col = dataset.getColumnCount() - 1; col >= 0; col--) {
				    String lparName = dataset.getColumnKey(col).toString()
				        .replaceAll("<[^>]*>", "")
				        .replace("&nbsp;", " ")
				        .replace("\u00A0", " ")
				        .trim();

				    // Count the "VM_" segments of this LPAR
				    int vmCount = 0;
				    for (int row = 0; row < dataset.getRowCount(); row++) {
				        String key = dataset.getRowKey(row).toString();
				        Number v = dataset.getValue(row, col);
				        if (v != null && v.doubleValue() == 1 && key.startsWith("VM_")) {
				            vmCount++;
				        }
				    }
				    
				    // One vmS entry per VM segment is assumed, and an LPAR is labelled with the
				    // entry at the cursor before the cursor skips past all its segments. With vmS
				    // = [a, b, c], LPAR A has 2 VM segments and LPAR B has 1. Without No HD, A
				    // gets a, the cursor moves to 2, and B gets c. With No HD the cursor starts at
				    // 2, so A gets c, the cursor moves to 0, and B gets a. Once the cursor leaves
				    // vmS, no further LPAR gets a label.
				    if (vmCount > 0 && vmIdx >= 0 && vmIdx < vmS.size()) {
				        lparToPct.put(lparName, vmS.get(vmIdx));
				        
				        // With No HD present, walk vmS backwards
				        if (hasNoHd) {
				            vmIdx -= vmCount;
				        } else {
				            vmIdx += vmCount;
				        }
				    }
				}
				
				
				// Label generator for VM rows
				CategoryItemLabelGenerator gen = new CategoryItemLabelGenerator() {
				    @Override
				    public String generateLabel(CategoryDataset dataset, int row, int column) {
				        String seriesKey = dataset.getRowKey(row).toString();
				        // Returning null draws no label, so only VM segments carry a percentage.
				        if (!seriesKey.startsWith("VM_")) return null;

				        // This cleanup must match the one used when building lparToPct, or the
				        // lookup misses and the segment stays unlabelled. Every VM segment of one
				        // LPAR shows the same percentage.
				        String lparName = dataset.getColumnKey(column).toString()
				            .replaceAll("<[^>]*>", "")
				            .replace("&nbsp;", " ")
				            .replace("\u00A0", " ")
				            .trim();

				        return lparToPct.get(lparName);
				    }

				    @Override public String generateRowLabel(CategoryDataset dataset, int row) { return null; }
				    @Override public String generateColumnLabel(CategoryDataset dataset, int column) { return null; }
				};
				
				// Map LPAR -> No HD % (from vmS)
				Map<String, String> lparToNoHdPct = new HashMap<>();
				// No HD labels always read vmS forward from index 0, one entry per No HD segment.
				// For example, an LPAR with two No HD segments takes vmS[0] and the next such LPAR
				// takes vmS[2].
				int noHdIdx = 0;

				for (int col = dataset.getColumnCount() - 1; col >= 0; col--) {
				    String lparName = dataset.getColumnKey(col).toString()
				        .replaceAll("<[^>]*>", "")
				        .replace("&nbsp;", " ")
				        .replace("\u00A0", " ")
				        .trim();

				    int noHdCount = 0;
				    for (int row = 0; row < dataset.getRowCount(); row++) {
				        String key = dataset.getRowKey(row).toString();
				        Number v = dataset.getValue(row, col);
				        if (v != null && v.doubleValue() == 1 && key.startsWith("No HD_")) {
				            noHdCount++;
				        }
				    }

				    if (noHdCount > 0 && noHdIdx < vmS.size()) {
				        lparToNoHdPct.put(lparName, vmS.get(noHdIdx));
				        noHdIdx += noHdCount;
				    }
				}

				// Define a generator that pulls from lparToNoHdPct
				CategoryItemLabelGenerator noHdGen = new CategoryItemLabelGenerator() {
				    @Override
				    public String generateLabel(CategoryDataset dataset, int row, int column) {
				        String seriesKey = dataset.getRowKey(row).toString();
				        if (!seriesKey.startsWith("No HD_")) return null;

				        String lparName = dataset.getColumnKey(column).toString()
				            .replaceAll("<[^>]*>", "")
				            .replace("&nbsp;", " ")
				            .replace("\u00A0", " ")
				            .trim();

				        return lparToNoHdPct.get(lparName);
				    }

				    @Override public String generateRowLabel(CategoryDataset dataset, int row) { return null; }
				    @Override public String generateColumnLabel(CategoryDataset dataset, int column) { return null; }
				};
				                
				// Map LPAR -> VL Nvr Pk utilization % (from vlS)
				Map<String, String> lparToVlPct = new HashMap<>();
				int vlIdx = 0;

				for (int col = dataset.getColumnCount() - 1; col >= 0; col--) {
				    String lparName = dataset.getColumnKey(col).toString()
				        .replaceAll("<[^>]*>", "")
				        .replace("&nbsp;", " ")
				        .replace("\u00A0", " ")
				        .trim();

				    int vlCount = 0;
				    for (int row = 0; row < dataset.getRowCount(); row++) {
				        String key = dataset.getRowKey(row).toString();
				        Number v = dataset.getValue(row, col);
				        // The "VL Nvr " prefix matches only "VL Nvr Pk_" keys; plain "VL_"
				        // segments get no label.
				        if (v != null && v.doubleValue() == 1 && key.startsWith("VL Nvr ")) {
				            vlCount++;
				        }
				    }

				    if (vlCount > 0 && vlIdx < vlS.size()) {
				        lparToVlPct.put(lparName, vlS.get(vlIdx));
				        vlIdx += vlCount;
				    }
				}

				// Define generator for VL Nvr rows
				CategoryItemLabelGenerator vlGen = new CategoryItemLabelGenerator() {
				    @Override
				    public String generateLabel(CategoryDataset dataset, int row, int column) {
				        String seriesKey = dataset.getRowKey(row).toString();
				        if (!seriesKey.startsWith("VL Nvr ")) return null;

				        String lparName = dataset.getColumnKey(column).toString()
				            .replaceAll("<[^>]*>", "")
				            .replace("&nbsp;", " ")
				            .replace("\u00A0", " ")
				            .trim();

				        return lparToVlPct.get(lparName);
				    }

				    @Override public String generateRowLabel(CategoryDataset dataset, int row) { return null; }
				    @Override public String generateColumnLabel(CategoryDataset dataset, int column) { return null; }
				};
				
				// Apply generator to the VM series
				for (int i = 0; i < dataset.getRowCount(); i++) {
				    String key = dataset.getRowKey(i).toString();
				    if (key.startsWith("VM_")) {
				        renderer.setSeriesItemLabelGenerator(i, gen);
				        renderer.setSeriesItemLabelsVisible(i, true);
				        Font pctFont = new Font("IBM Plex Sans", Font.PLAIN, 12);
				        // This sets the default font for every series, not just this one; the same
				        // value is set again in the VL loop below.
				        renderer.setDefaultItemLabelFont(pctFont);
				        renderer.setSeriesItemLabelPaint(i, IBMColor.BLACK);
				    }
				}
				if (hasNoHd) {
				    for (int i = 0; i < dataset.getRowCount(); i++) {
				        String key = dataset.getRowKey(i).toString();
				        if (key.startsWith("No HD_")) {
				            renderer.setSeriesItemLabelGenerator(i, noHdGen);
				            renderer.setSeriesItemLabelsVisible(i, true);
				            renderer.setSeriesItemLabelPaint(i, IBMColor.BLACK);
				        }
				    }
				}

				// Apply generator to only VL Nvr series
				for (int i = 0; i < dataset.getRowCount(); i++) {
				    String key = dataset.getRowKey(i).toString();

				    if (key.startsWith("VL Nvr ")) {
				        renderer.setSeriesItemLabelGenerator(i, vlGen);
				        renderer.setSeriesItemLabelsVisible(i, true);
				        Font pctFont = new Font("IBM Plex Sans", Font.PLAIN, 12);
				        renderer.setDefaultItemLabelFont(pctFont);
				        renderer.setSeriesItemLabelPaint(i, IBMColor.BLACK);
				    }
				}
        		
   		 	CategoryAxis domainAxis = plot.getDomainAxis();
   		 	// This allows category labels up to 10 times the category width, so long LPAR names
   		 	// are not cut short.
   		 	domainAxis.setMaximumCategoryLabelWidthRatio(10f);
            
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
   		 	domainAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 12));
   		 	domainAxis.setTickLabelsVisible(true);
         
         // 1. Get the Range Axis (y-axis)
         NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
         // Set the range axis to be invisible
         rangeAxis.setVisible(false);
         // Remove tick marks and axis line for a cleaner look
         rangeAxis.setTickMarksVisible(false);
         rangeAxis.setAxisLineVisible(false);     

   		 	chart.getPlot().setInsets(new RectangleInsets(20, 100, 20, 100)); // Adjust the bottom spacing
         
         String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
         
         String spacer = "                                                                                                                                                                                                                                                                              "; // adjust width as needed
        
         String combined = "IBM zPCR " + Study.getZPCRVersion() + spacer + today;

         TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
         footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
         footer.setPosition(RectangleEdge.BOTTOM);
         footer.setMargin(new RectangleInsets(3, 10, 0, 10)); // top padding
         
         for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
             Title t = chart.getSubtitle(i);
             if (t.getPosition() == RectangleEdge.BOTTOM) {
                 chart.removeSubtitle(t);
             }
         }
         
         chart.addSubtitle(footer);
         
         // The legend is built by hand because every series key is unique per segment. A legend
         // taken from the renderer would list one entry per segment instead of one per category.
         LegendItemCollection items = new LegendItemCollection();
         items.add(new LegendItem("VH", null, null, null, new Rectangle(10,10), IBMColor.Green40));
         items.add(new LegendItem("VM", null, null, null, new Rectangle(10,10), IBMColor.Orange30));
         items.add(new LegendItem("VL Nvr Pk", null, null, null, new Rectangle(10,10), IBMColor.Purple50));

         // Add invisible spacer item for alignment
         LegendItem spacer1 = new LegendItem("");
         spacer1.setShapeVisible(false);
         // The empty item has a transparent label and no shape, so it takes up a slot in the
         // legend without drawing anything.
         spacer1.setLabelPaint(new Color(0, 0, 0, 0));
         items.add(spacer1);
         
         items.add(new LegendItem("VL", null, null, null, new Rectangle(10,10), IBMColor.Blue50));
         items.add(new LegendItem("Ded", null, null, null, new Rectangle(10,10), IBMColor.Red50));
         items.add(new LegendItem("No HD", null, null, null, new Rectangle(10,10), IBMColor.Gray20));

         LegendTitle legend = new LegendTitle(() -> items);
         legend.setItemFont(new Font("IBM Plex Sans", Font.PLAIN, 10));
         legend.setBackgroundPaint(IBMColor.WHITE);
         legend.setFrame(new BlockBorder(IBMColor.BLACK));
         legend.setPadding(new RectangleInsets(6, 12, 6, 12));
         legend.setPosition(RectangleEdge.BOTTOM);
         legend.setHorizontalAlignment(HorizontalAlignment.CENTER);
         
         chart.addLegend(legend);
         
           return chart;   
       
   }
	
   
   // Build the dataset for the bar chart
   public CategoryDataset createBarDataset(float[][] data, String[] xLabels, String[] legendLabels) {
       DefaultCategoryDataset dataset = new DefaultCategoryDataset();

       // Detect ALLZOS mode by inspecting the legendLabels we received
       boolean isAllZosMode = false;
       // ALLZOS mode is chosen only when there are exactly five legend labels and the first, after
       // tag stripping and trimming, is "Low" ignoring case. Anything else falls back to the
       // single-series mode.
       if (legendLabels != null && legendLabels.length == 5) {
           String first = legendLabels[0].replaceAll("<[^>]*>", "").trim();
           if ("Low".equalsIgnoreCase(first)) {
               isAllZosMode = true;
           }
       }

       if (isAllZosMode) {
           // ===== ALLZOS MULTI-SERIES MODE =====
           // For each processor model (row key), add 5 values:
           // Low, Low-Avg, Average, Avg-High, High
           String[] names = {"Low", "Low-Avg", "Average", "Avg-High", "High"};

           for (int row = 0; row < data.length; row++) {
               String proc = xLabels[row].replaceAll("<[^>]*>", "").trim();
               for (int col = 0; col < 5; col++) {
                   // Rows shorter than five values are padded with 0, so every processor has all
                   // five series. Values past the fifth are ignored.
                   float val = (col < data[row].length) ? data[row][col] : 0f;
                   dataset.addValue(val, names[col], proc);
               }
           }

       } else {
           // ===== NORMAL MODE (single capacity series) =====
           // data[i][0] = capacity for processor i
           //
           // The first legend label is used as the single series name.
           String series = "Capacity";
           // A missing, empty or tag-only first legend label falls back to "Capacity" as the
           // series name.
           if (legendLabels != null && legendLabels.length > 0) {
               series = legendLabels[0].replaceAll("<[^>]*>", "").trim();
               if (series.isEmpty()) series = "Capacity";
           }

           for (int row = 0; row < data.length; row++) {
               String proc = xLabels[row].replaceAll("<[^>]*>", "").trim();
               // Only the first value of each row is used, and an empty row plots 0.
               float val = (data[row].length > 0) ? data[row][0] : 0f;
               dataset.addValue(val, series, proc);
           }
       }

       return dataset;
   }
   
   // Build the bar chart
   public JFreeChart createBarChart(CategoryDataset dataset, String[] titles, String[] footers, String yAxisLabel) {
       Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 18);
       // Header titles
       TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
       TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
       TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", ""), boldFont);

       // Center
       chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
       chartTitle1.setHorizontalAlignment(HorizontalAlignment.CENTER);
       chartTitle2.setHorizontalAlignment(HorizontalAlignment.CENTER);

       chartTitle0.setPaint(IBMColor.BLACK);
       chartTitle1.setPaint(IBMColor.Blue70);
       chartTitle2.setPaint(IBMColor.BLACK);
       
       chartTitle0.setBackgroundPaint(IBMColor.WHITE);
       chartTitle1.setBackgroundPaint(IBMColor.WHITE);
       chartTitle2.setBackgroundPaint(IBMColor.WHITE);
       
       
       // top, left, bottom, right
       if (chartTitle1.getText().equals("General Purpose CPs")) {
           // The title text is compared after tag stripping, exactly and case-sensitively.
           chartTitle1.setPadding(0, 50, 0, 0); // Specific padding for General Purpose CPs
       } else {
           // Apply the general padding for other values of chartTitle1
           chartTitle1.setPadding(0, 100, 0, 0);
       }
       chartTitle2.setPadding(0, 15, 0, 0);
       
       // Underline the second title line
       chartTitle1.setFont(
               chartTitle1.getFont().deriveFont(
                       Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)
               )
       );
       
       BlockContainer headerContainer = new BlockContainer(new ColumnArrangement(
               HorizontalAlignment.CENTER,
               VerticalAlignment.CENTER,
               0, // horizontal gap
               0  // vertical gap
       ));
       headerContainer.add(chartTitle0);
       headerContainer.add(chartTitle1);
       headerContainer.add(chartTitle2);

       CompositeTitle headerBox = new CompositeTitle(headerContainer);
       headerBox.setBackgroundPaint(IBMColor.WHITE);
       headerBox.setFrame(new BlockBorder(IBMColor.BLACK)); // Border around the title box
       headerBox.setPadding(7 , 13, 2, 13); // top, left, bottom, right
       headerBox.setPosition(RectangleEdge.TOP);

       headerBox.setMargin(0, 0, 15, 0); // top, left, bottom, right
       JFreeChart chart = ChartFactory.createBarChart("", "", yAxisLabel, dataset, PlotOrientation.VERTICAL, false, true, false);
       chart.addSubtitle(headerBox);  // Add the header box
       CategoryPlot plot = chart.getCategoryPlot();
       plot.setBackgroundPaint(IBMColor.WHITE);
       plot.setRangeGridlinePaint(IBMColor.WHITE);
       plot.setInsets(new RectangleInsets(80, 100, 10, 100)); // Adjust the bottom spacing
       plot.setOutlineVisible(false); // Removes the border around the chart area
       plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
       plot.setInsets(RectangleInsets.ZERO_INSETS);
       
       // Configure Y-Axis ("Capacity (MIPS)")
       ValueAxis yAxis = plot.getRangeAxis();
       yAxis.setLabel("Capacity (MIPS)"); // Override the axis label
      
       yAxis.setLabelFont(new Font("IBM Plex Sans", Font.BOLD, 18));   // Larger, Bold font
       yAxis.setLabelPaint(IBMColor.RED);                  // Font color

       // *** X-AXIS LABEL FORMATTING ***
       CategoryAxis domainAxis = plot.getDomainAxis();
      
       domainAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.BOLD, 12)); // Bold font
       domainAxis.setTickLabelInsets(new RectangleInsets(0, 0, 15, 0)); // top, left, bottom, right
       domainAxis.setTickLabelPaint(IBMColor.BLACK); // Black color

      domainAxis.setTickMarkPaint(IBMColor.BLACK);
       domainAxis.setAxisLinePaint(IBMColor.BLACK);
       domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
       domainAxis.setTickMarksVisible(true);
       domainAxis.setTickMarkStroke(new BasicStroke(1.5f));
       domainAxis.setTickMarkOutsideLength(3f);
       domainAxis.setTickMarkInsideLength(0f);

       // *** Y-AXIS FORMATTING ***
       ValueAxis rangeAxis = plot.getRangeAxis();
       // With auto-range turned off here, the axis keeps the range computed from the dataset when
       // the plot was built.
       rangeAxis.setAutoRange(false);
       rangeAxis.setLowerMargin(0.0);
       rangeAxis.setUpperMargin(0.05);
       rangeAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 12));
       rangeAxis.setTickLabelPaint(IBMColor.BLACK);
       rangeAxis.setTickMarkPaint(IBMColor.BLACK);
       rangeAxis.setAxisLinePaint(IBMColor.BLACK);
       rangeAxis.setTickMarkStroke(new BasicStroke(1.0f));
       rangeAxis.setTickMarkOutsideLength(5f);

       BarRenderer renderer = (BarRenderer) plot.getRenderer();

       // === Add thin black outlines to bars ===
       renderer.setDrawBarOutline(true);
       renderer.setDefaultOutlinePaint(IBMColor.BLACK);
       renderer.setDefaultOutlineStroke(new BasicStroke(0.5f)); // Thin border
       renderer.setShadowVisible(false); // Removes the drop shadow
       renderer.setItemMargin(0.0);

       // === Add footer ===
       // Split footers[0] and footers[1] into lines at <br>
       String cleaned = footers[0].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
       // Splitting on "\n" keeps empty lines in the middle and drops only trailing ones.
       // footers[0] must yield at least two lines and footers[1] at least seven.
       String[] footerArr = cleaned.split("\n");
       String cleaned1 = footers[1].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
       String[] footerArr1 = cleaned1.split("\\n");
       
       // Set up footer style
       TextTitle footer0 = new TextTitle(footerArr[0], new Font("IBM Plex Sans", Font.PLAIN, 18));
       TextTitle footer1 = new TextTitle(footerArr[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer2 = new TextTitle(footerArr1[0], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer3 = new TextTitle(footerArr1[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer4 = new TextTitle(footerArr1[2], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer5 = new TextTitle(footerArr1[3], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer6 = new TextTitle(footerArr1[4], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer7 = new TextTitle(footerArr1[5], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle footer8 = new TextTitle(footerArr1[6], new Font("IBM Plex Sans", Font.PLAIN, 12));
       TextTitle space1 = new TextTitle(" ", new Font("IBM Plex Sans", Font.PLAIN, 12));

       footer0.setPaint(IBMColor.Blue70);
       
       footer2.setPaint(IBMColor.RED);
       footer3.setPaint(IBMColor.RED);

       TextTitle[] footersArr = {footer0, footer1, footer2, footer3, footer4, footer5, footer6, footer7, footer8, space1};
       for (TextTitle footer : footersArr) {
           footer.setHorizontalAlignment(HorizontalAlignment.CENTER);
           footer.setPosition(RectangleEdge.BOTTOM);
       }

       // === Add single-line footer ===
           String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
           
           String spacer = "                                                                                                                                                                                                                                                                              "; // adjust width as needed
          
           String combined = "IBM zPCR " + Study.getZPCRVersion() + spacer + today;

           TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
           footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
           footer.setPosition(RectangleEdge.BOTTOM);
           footer.setMargin(new RectangleInsets(3, 10, 0, 10)); // top padding
           
           for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
               Title t = chart.getSubtitle(i);
               if (t.getPosition() == RectangleEdge.BOTTOM) {
                   chart.removeSubtitle(t);
               }
           }
           
           chart.addSubtitle(footer);
           chart.addSubtitle(space1);
           chart.addSubtitle(footer8);
           chart.addSubtitle(footer7);
           chart.addSubtitle(footer6);
           chart.addSubtitle(space1);
           
           chart.addSubtitle(footer5);
           chart.addSubtitle(footer4);
           chart.addSubtitle(footer3);
           chart.addSubtitle(footer2);
           chart.addSubtitle(footer1);
           chart.addSubtitle(footer0);
          
      	   return chart;     	   
   }
   
	// Build the combo bar dataset
	public CategoryDataset createComboBarDataset(float[][] data, String[] xLables, String[] legendLabels) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				// This uses the same mapping as the stacked bar dataset: row gives the category,
				// column gives the series name. Categories that strip to the same text overwrite
				// each other.
				dataset.addValue(data[i][j], legendLabels[j], xLables[i].replaceAll("<[^>]*>", ""));
			}
		}
		return dataset;
	}
	
	// Build the combo bar chart 
    public JFreeChart createComboBarChart(CategoryDataset dataset, String[] titles, String[] footers) {
        Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 16);
        // Header titles
        TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", ""), boldFont);

        // Center
        chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle1.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle2.setHorizontalAlignment(HorizontalAlignment.CENTER);

        chartTitle0.setPaint(IBMColor.BLACK);
        chartTitle1.setPaint(IBMColor.BLACK);
        chartTitle2.setPaint(IBMColor.RED);
        
        chartTitle0.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        chartTitle1.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        chartTitle2.setFont(new Font("IBM Plex Sans", Font.BOLD, 14));
        
        chartTitle0.setBackgroundPaint(IBMColor.WHITE);
        chartTitle1.setBackgroundPaint(IBMColor.WHITE);
        chartTitle2.setBackgroundPaint(IBMColor.WHITE);      
       
         // top, left, bottom, right
         chartTitle1.setPadding(0, 120, 0, 0);
         chartTitle2.setPadding(0, 40, 0, 0);

         BlockContainer headerContainer = new BlockContainer(new ColumnArrangement(
                 HorizontalAlignment.CENTER,
                 VerticalAlignment.CENTER,
                 5, // horizontal gap
                 5  // vertical gap
         ));
         headerContainer.add(chartTitle0);
         headerContainer.add(chartTitle1);
         headerContainer.add(chartTitle2);

         CompositeTitle headerBox = new CompositeTitle(headerContainer);
         headerBox.setBackgroundPaint(IBMColor.WHITE);
         headerBox.setFrame(new BlockBorder(IBMColor.BLACK)); // Border around the title box
         headerBox.setPadding(8, 15, 8, 15); // top, left, bottom, right
         headerBox.setPosition(RectangleEdge.TOP);

         // Passing "" rather than null still creates a main TextTitle, so chart.getTitle() further
         // down returns an object whose font can be set.
         JFreeChart chart = ChartFactory.createBarChart("", "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
         chart.addSubtitle(headerBox);  // Add the header box

         CategoryPlot plot = chart.getCategoryPlot();
         plot.setBackgroundPaint(IBMColor.WHITE);
         plot.setRangeGridlinePaint(IBMColor.WHITE);
         plot.setOutlineVisible(false); // Removes the border around the chart area
         plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
         plot.setInsets(RectangleInsets.ZERO_INSETS);

         // Configure Y-Axis ("Capacity (MIPS)")
         ValueAxis yAxis = plot.getRangeAxis();
         
         yAxis.setLabel("Capacity (MIPS)");
         yAxis.setLabelFont(new Font("IBM Plex Sans", Font.BOLD, 18)); // Larger, Bold font
         yAxis.setLabelPaint(IBMColor.RED); // Font color

         // *** X-AXIS LABEL FORMATTING ***
         CategoryAxis domainAxis = plot.getDomainAxis();
         domainAxis.setLowerMargin(0.0);  // Total left space
         domainAxis.setUpperMargin(0.0);  // Total right space
         domainAxis.setCategoryMargin(0.2); // Space between categories
         domainAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.BOLD, 10)); // Bold font for x-axis categories
         domainAxis.setTickLabelPaint(IBMColor.BLACK); // Ensure it's black
         domainAxis.setTickMarkPaint(IBMColor.BLACK);
         domainAxis.setAxisLinePaint(IBMColor.BLACK);
         domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
         domainAxis.setTickMarksVisible(true);
         domainAxis.setTickMarkStroke(new BasicStroke(1.5f));
         domainAxis.setTickMarkOutsideLength(3f);
         domainAxis.setTickMarkInsideLength(0f);

         // *** Y-AXIS FORMATTING ***
         ValueAxis rangeAxis = plot.getRangeAxis();
         rangeAxis.setAutoRange(false);
         rangeAxis.setLowerMargin(0.0);
         rangeAxis.setUpperMargin(0.05);
         rangeAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 13));
         rangeAxis.setTickLabelPaint(IBMColor.BLACK);
         rangeAxis.setTickMarkPaint(IBMColor.BLACK);
         rangeAxis.setAxisLinePaint(IBMColor.BLACK);
         rangeAxis.setTickMarkStroke(new BasicStroke(1.0f));
         rangeAxis.setTickMarkOutsideLength(5f);
         
         // Title font
         chart.getTitle().setFont(new Font("IBM Plex Sans", Font.BOLD, 16));

         BarRenderer renderer = (BarRenderer) plot.getRenderer();

         // === Add thin black outlines to bars ===
         renderer.setDrawBarOutline(true);
         renderer.setDefaultOutlinePaint(IBMColor.BLACK);
         renderer.setDefaultOutlineStroke(new BasicStroke(0.5f)); // Thin border
         renderer.setShadowVisible(false); // Removes the drop shadow
         renderer.setItemMargin(0.0);

         // === Add footer ===
         // Split footers[0] and footers[1] into lines at <br>
         String cleaned = footers[0].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
         String[] footerArr = cleaned.split("\n");
         String cleaned1 = footers[1].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
         // footers[0] must yield at least two lines and footers[1] at least eight, because footer9
         // reads footerArr1[7].
         String[] footerArr1 = cleaned1.split("\\n");
         
         // Set up footer style
         TextTitle footer0 = new TextTitle(footerArr[0], new Font("IBM Plex Sans", Font.PLAIN, 16));
         TextTitle footer1 = new TextTitle(footerArr[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer2 = new TextTitle(footerArr1[0], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer3 = new TextTitle(footerArr1[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer4 = new TextTitle(footerArr1[2], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer5 = new TextTitle(footerArr1[3], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer6 = new TextTitle(footerArr1[4], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer7 = new TextTitle(footerArr1[5], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer8 = new TextTitle(footerArr1[6], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer9 = new TextTitle(footerArr1[7], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle space1 = new TextTitle(" ",  new Font("IBM Plex Sans", Font.PLAIN, 12));
                
         footer0.setPaint(IBMColor.Blue70);
         footer1.setPaint(IBMColor.Blue70);  
         footer2.setPaint(IBMColor.RED);
         footer3.setPaint(IBMColor.RED);

         TextTitle[] footersArr = {footer0, footer1, footer2, footer3, footer4, footer5, footer6, footer7, footer8, footer9, space1};
         for (TextTitle footer : footersArr) {
             footer.setHorizontalAlignment(HorizontalAlignment.CENTER);
             footer.setPosition(RectangleEdge.BOTTOM);
         }       

         // === Add single-line footer ===
         String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
         String spacer = "                                                                                                                                                                                                                                                                              "; // adjust width as needed
        
         String combined = "IBM zPCR " + Study.getZPCRVersion() + spacer + today;
         TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
         footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
         footer.setPosition(RectangleEdge.BOTTOM);
         footer.setMargin(new RectangleInsets(3, 10, 0, 10)); // top padding
         
         for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
             Title t = chart.getSubtitle(i);
             if (t.getPosition() == RectangleEdge.BOTTOM) {
                 chart.removeSubtitle(t);
             }
         }
         
         chart.addSubtitle(footer);
         
         chart.addSubtitle(footer9);
         chart.addSubtitle(footer8);
         chart.addSubtitle(footer7);
         chart.addSubtitle(footer6);
         chart.addSubtitle(footer5);
         chart.addSubtitle(footer4);
         chart.addSubtitle(space1);
         
         chart.addSubtitle(footer3);
         chart.addSubtitle(footer2);
         chart.addSubtitle(footer1);
         chart.addSubtitle(footer0);
         
         // Legend added after the footers
         LegendTitle legend = new LegendTitle(plot.getRenderer());
         legend.setItemFont(new Font("IBM Plex Sans", Font.BOLD, 12));
         legend.setBackgroundPaint(IBMColor.WHITE);
         legend.setFrame(new BlockBorder(IBMColor.BLACK));
         
         legend.setMargin(new RectangleInsets(2, 0, 2, 0));   // top, left, bottom, right
         legend.setPadding(new RectangleInsets(5, 10, 5, 10));  // tighter vertical padding
         
         legend.setPosition(RectangleEdge.BOTTOM);
         legend.setHorizontalAlignment(HorizontalAlignment.CENTER); // Aligns legend to center

         chart.addSubtitle(legend);

         return chart;
    }
    
    
    /**
     * This builds pie sections from the first row of data only, with one section per value.
     */
    public PieDataset<String> createPieDataset(float[][] data, String[] legendLabels) {
        DefaultPieDataset<String> dataset = new DefaultPieDataset<>();

        // A null or empty data array, a null first row, or null labels all yield an empty dataset
        // instead of failing.
        if (data == null || data.length == 0 || data[0] == null || legendLabels == null) {
            return dataset;
        }
        // Only the first row of data becomes pie sections; any further rows are ignored.
        float[] values = data[0];

        for (int i = 0; i < values.length; i++) {
            float value = values[i];
            // A missing, null or empty label becomes "Item n", with n counted from 1. A label of
            // only spaces is kept and trims to an empty key. Duplicate labels share one key, so
            // the later value replaces the earlier one.
            String label = (i < legendLabels.length && legendLabels[i] != null && !legendLabels[i].isEmpty())
                ? legendLabels[i].trim()
                : "Item " + (i + 1);
            dataset.setValue(label, value);
        }
        return dataset;
    }

    
    /**
     * The pie has its legend on the right and the footer lines below. titles must hold at least
     * three entries.
     */
    public JFreeChart createPieChart(PieDataset<String> dataset, String[] titles, String[] footers) {
        Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 16);
        // Header titles
        TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", ""), boldFont);

        // Center
        chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle1.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle2.setHorizontalAlignment(HorizontalAlignment.CENTER);

        chartTitle0.setPaint(IBMColor.BLACK);
        chartTitle1.setPaint(IBMColor.BLACK);
        chartTitle2.setPaint(IBMColor.RED);
        
        chartTitle0.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        chartTitle1.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        chartTitle2.setFont(new Font("IBM Plex Sans", Font.BOLD, 14));
        
        chartTitle0.setBackgroundPaint(IBMColor.WHITE);
        chartTitle1.setBackgroundPaint(IBMColor.WHITE);
        chartTitle2.setBackgroundPaint(IBMColor.WHITE);      
       
         // top, left, bottom, right
         chartTitle1.setPadding(0, 180, 0, 0);
         chartTitle2.setPadding(0, 100, 0, 0);

         BlockContainer headerContainer = new BlockContainer(new ColumnArrangement(
                 HorizontalAlignment.CENTER,
                 VerticalAlignment.CENTER,
                 5, // horizontal gap
                 5  // vertical gap
         ));
         headerContainer.add(chartTitle0);
         headerContainer.add(chartTitle1);
         headerContainer.add(chartTitle2);

         CompositeTitle headerBox = new CompositeTitle(headerContainer);
         headerBox.setBackgroundPaint(IBMColor.WHITE);
         headerBox.setFrame(new BlockBorder(IBMColor.BLACK)); // Border around the title box
         headerBox.setPadding(8, 15, 8, 15); // top, left, bottom, right
         headerBox.setPosition(RectangleEdge.TOP);
                   
         // The empty title string still creates a main TextTitle, which takes space at the top, so
         // it is removed next.
         JFreeChart chart = ChartFactory.createPieChart("", dataset, true, true, false);

         // Remove the main chart title to avoid an empty gap
         chart.setTitle((TextTitle) null);
         
         chart.addSubtitle(headerBox);  // Add the header box

         @SuppressWarnings("unchecked")
         PiePlot<String> plot = (PiePlot<String>) chart.getPlot();
         
         plot.setBackgroundPaint(IBMColor.WHITE);
          plot.setOutlineVisible(false); // Removes the border around the chart area
          plot.setLabelLinksVisible(false); // Hide lines between pie and labels
          plot.setInteriorGap(0.04); // Adjust this value to ensure the pie remains circular
          
          // Section labels are switched off; section names appear only in the legend on the right.
          plot.setLabelGenerator(null);
          plot.setInsets(new RectangleInsets(20, 220, 20, 20));
          
          // A palette of colors to assign to the sections
          Color[] myColors = {IBMColor.Blue70, IBMColor.Red60, IBMColor.Green40, IBMColor.YELLOW, IBMColor.Orange40, IBMColor.Magenta70, IBMColor.Yellow70, IBMColor.Magenta40, IBMColor.CoolGray60, IBMColor.Yellow50, IBMColor.Cyan70};

          for (int i = 0; i < dataset.getItemCount(); i++) {
              String key = dataset.getKey(i);
              // The palette has 11 colours and repeats by index, so the twelfth section reuses the
              // first colour.
              plot.setSectionPaint(key, myColors[i % myColors.length]); // rotate through list
          }
          
         String cleaned = footers[0].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
         String[] footerArr = cleaned.split("\n");
         String cleaned1 = footers[1].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
         // This uses the same split rule as the bar charts: footers[0] needs at least two lines
         // and footers[1] at least eight.
         String[] footerArr1 = cleaned1.split("\\n");
         
         // Set up footer style
         TextTitle footer0 = new TextTitle(footerArr[0], new Font("IBM Plex Sans", Font.PLAIN, 18));
         TextTitle footer1 = new TextTitle(footerArr[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer2 = new TextTitle(footerArr1[0], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer3 = new TextTitle(footerArr1[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer4 = new TextTitle(footerArr1[2], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer5 = new TextTitle(footerArr1[3], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer6 = new TextTitle(footerArr1[4], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer7 = new TextTitle(footerArr1[5], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer8 = new TextTitle(footerArr1[6], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer9 = new TextTitle(footerArr1[7], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle space1 = new TextTitle(" ",  new Font("IBM Plex Sans", Font.PLAIN, 12));
                
         footer0.setPaint(IBMColor.Blue70);
         footer1.setPaint(IBMColor.Blue70);  
         footer2.setPaint(IBMColor.RED);
         footer3.setPaint(IBMColor.RED);

         TextTitle[] footersArr = {footer0, footer1, footer2, footer3, footer4, footer5, footer6, footer7, footer8, footer9, space1};
         for (TextTitle footer : footersArr) {
             footer.setHorizontalAlignment(HorizontalAlignment.CENTER);
             footer.setPosition(RectangleEdge.BOTTOM);
         }       

         // === Add single-line footer ===
         String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
         String spacer = "                                                                                                                                                                                                                                                                              "; // adjust width as needed
        
         String combined = "IBM zPCR " + Study.getZPCRVersion() + spacer + today;
         TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
         footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
         footer.setPosition(RectangleEdge.BOTTOM);
         footer.setMargin(new RectangleInsets(3, 10, 0, 10)); // top padding
         
         for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
             Title t = chart.getSubtitle(i);
             if (t.getPosition() == RectangleEdge.BOTTOM) {
                 chart.removeSubtitle(t);
             }
         }
         
         chart.addSubtitle(footer);
         
         chart.addSubtitle(footer9);
         chart.addSubtitle(footer8);
         chart.addSubtitle(footer7);
         chart.addSubtitle(footer6);
         chart.addSubtitle(footer5);
         chart.addSubtitle(footer4);
         chart.addSubtitle(space1);
         
         chart.addSubtitle(footer3);
         chart.addSubtitle(footer2);
         chart.addSubtitle(footer1);
         chart.addSubtitle(footer0);
         
         // The legend shape must be set on the plot before the LegendTitle is built from it, since
         // the legend takes its items from the plot.
         plot.setLegendItemShape(new Rectangle(10, 10));
         LegendTitle legend = new LegendTitle(plot);
         legend.setItemFont(new Font("IBM Plex Sans", Font.BOLD, 12));
         legend.setBackgroundPaint(IBMColor.WHITE);
         legend.setFrame(new BlockBorder(IBMColor.BLACK));
         
         legend.setMargin(new RectangleInsets(10, 0, 2, 100));   // top, left, bottom, right
         legend.setPadding(new RectangleInsets(5, 10, 5, 10));  // tighter vertical padding
         
         legend.setPosition(RectangleEdge.RIGHT);
         legend.setHorizontalAlignment(HorizontalAlignment.CENTER); // Aligns legend to center

         chart.addSubtitle(legend);
        
         return chart;
    }

    // Build the XY dataset for plotting the graph
	public XYDataset createXYDataset(double[][] xPlotData, double[][] yPlotData, String[] legendLabels) {
		XYSeriesCollection dataset = new XYSeriesCollection();

		// A null or empty yPlotData returns an empty collection; xPlotData alone never creates a
		// series.
		if (yPlotData == null || yPlotData.length == 0) {
			return dataset;
		}

		for (int row = 0; row < yPlotData.length; row++) {
			// A missing or null legend label becomes "Series n", with n counted from 1.
			String seriesName = (legendLabels != null && row < legendLabels.length && legendLabels[row] != null)
					? legendLabels[row].replaceAll("<[^>]*>", "").trim()
					: "Series " + (row + 1);

			XYSeries series = new XYSeries(seriesName);
			int pointsCount = yPlotData[row].length;

			for (int col = 0; col < pointsCount; col++) {
				// When xPlotData is missing, or has no value at this position, the point index is
				// used as x. A series without x data is therefore plotted at 0, 1, 2 and so on.
				double x = (xPlotData != null && xPlotData.length > row && xPlotData[row].length > col)
						? xPlotData[row][col]
						: col;

				// NaN or infinite y values are skipped. The point is dropped but the index still
				// advances, so fallback x values keep their positions.
				double y = yPlotData[row][col];

				// Skip NaN or infinite values
				if (Double.isNaN(y) || Double.isInfinite(y))
					continue;

				series.add(x, y);
			}

			dataset.addSeries(series);
		}

		return dataset;
	}

    // Build the XY plot chart
    public JFreeChart createPlotChart(XYDataset dataset, String[] titles, String xtitle, String[] footers, String[] FreeTextLowerLeft) {
        Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 18);
        // Header titles
        TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", ""), boldFont);
        TextTitle chartTitle3 = new TextTitle(titles[3].replaceAll("<[^>]*>", ""), boldFont);

        // Center
        chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle1.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle2.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chartTitle3.setHorizontalAlignment(HorizontalAlignment.CENTER);

        chartTitle0.setPaint(IBMColor.BLACK);
        chartTitle1.setPaint(IBMColor.Blue70);
        chartTitle2.setPaint(IBMColor.BLACK);
        chartTitle3.setPaint(IBMColor.BLACK);
        
        chartTitle0.setFont(new Font("IBM Plex Sans", Font.BOLD, 18)); 
        chartTitle1.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        chartTitle2.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        chartTitle3.setFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        
        chartTitle0.setBackgroundPaint(IBMColor.WHITE);
        chartTitle1.setBackgroundPaint(IBMColor.WHITE);
        chartTitle2.setBackgroundPaint(IBMColor.WHITE);
        chartTitle3.setBackgroundPaint(IBMColor.WHITE);
       
        chartTitle0.setPadding(0, 60, 0, 0);
        
        // The title text is compared after tag stripping, exactly and case-sensitively; any other
        // text gets the wider left padding.
        if (chartTitle1.getText().equals("General Purpose CPs")) {
            chartTitle1.setPadding(0, 100, 0, 0); // Specific padding for General Purpose CPs
        } else {
           // Apply the general padding for other values of chartTitle1
            chartTitle1.setPadding(0, 150, 0, 0);
        }
        
        chartTitle3.setPadding(0, 80, 0, 0);        

        // Underline the second title line
        chartTitle1.setFont(
            chartTitle1.getFont().deriveFont(
                Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)
            )
        );
        
        BlockContainer headerContainer = new BlockContainer(new ColumnArrangement(
                HorizontalAlignment.CENTER,
                VerticalAlignment.CENTER,
                0, // horizontal gap
                2  // vertical gap
        ));
        headerContainer.add(chartTitle0);
        headerContainer.add(chartTitle1);
        headerContainer.add(chartTitle2);
        headerContainer.add(chartTitle3);

        CompositeTitle headerBox = new CompositeTitle(headerContainer);
        headerBox.setBackgroundPaint(IBMColor.WHITE);
        headerBox.setFrame(new BlockBorder(IBMColor.BLACK)); // Border around the title box
        headerBox.setPadding(8, 15, 8, 15); // top, left, bottom, right
        headerBox.setPosition(RectangleEdge.TOP);

        JFreeChart chart = ChartFactory.createXYLineChart("", "", "", dataset, 
        		PlotOrientation.VERTICAL, false, true, false);
        
        chart.addSubtitle(headerBox);   // Add the header box
        
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(IBMColor.Gray30);
        
        // Range grid lines: solid, 1 pixel
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(IBMColor.Gray10);
        plot.setRangeGridlineStroke(new BasicStroke(1.0f));

        // Domain grid lines: solid, 1 pixel
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaint(IBMColor.Gray10);
        plot.setDomainGridlineStroke(new BasicStroke(1.0f));
        
        plot.setOutlineVisible(false); // Removes the border around the chart area
        plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
        plot.setInsets(new RectangleInsets(10, 15, 10, 15)); // Adjust the bottom spacing
        
        // === Grid Formatting ===	
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinesVisible(true);

        // *** X-AXIS FORMATTING ***
        NumberAxis xAxis = new NumberAxis(xtitle.replaceAll("<[^>]*>", ""));
        xAxis.setLowerMargin(0.0);
        xAxis.setUpperMargin(0.0);
        xAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 12));
        xAxis.setTickLabelPaint(IBMColor.BLACK);
        xAxis.setTickMarkPaint(IBMColor.BLACK);
        xAxis.setAxisLinePaint(IBMColor.BLACK);

        xAxis.setLabelFont(new Font("IBM Plex Sans", Font.BOLD, 18));
        xAxis.setLabelInsets(new RectangleInsets(5, 0, 0, 0)); // top padding to add space
        
        // get rid of the extra space to the left of the y-axis
        xAxis.setAutoRangeIncludesZero(false);
        
        plot.setDomainAxis(xAxis);
        
        // Determine max X value
        double maxX = 0.0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            int itemCount = dataset.getItemCount(s);
            for (int i = 0; i < itemCount; i++) {
                double x = dataset.getXValue(s, i);            
                if (x > maxX) maxX = x;
                }
        }
        
        // This rounds up to the next multiple of 10: 83.2 gives 90 and 80 stays 80. maxX starts at
        // 0, so with no points or only x ≤ 0 the result is 0 and the axis below keeps its auto range.
        double roundedMaxX = Math.ceil(maxX / 10.0) * 10.0; // round up to nearest 10   
        
        // *** Y-AXIS FORMATTING ***
        NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
        
        yAxis.setAxisLineStroke(new BasicStroke(2.0f));
        yAxis.setAxisLinePaint(IBMColor.BLACK);
        yAxis.setUpperMargin(0.1);
        yAxis.setLabel("CPU Response Time (ms)");
        yAxis.setLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 16));
        // Three decimals keep millisecond values below 1 readable on the y axis, for example
        // 0.125.
        yAxis.setNumberFormatOverride(new DecimalFormat("0.000"));
        // This fixes the x range from 0 to the rounded maximum. Points with negative x fall
        // outside the visible area.
        if (roundedMaxX > 0.0) {
            xAxis.setRange(0.0, roundedMaxX);
        }
        
        // Renderer for line widths and colors
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
        renderer.setDefaultShapesVisible(false);
        renderer.setDefaultShapesFilled(false);
        renderer.setDefaultStroke(new BasicStroke(3.5f)); // Default stroke for all series
        
        Color[] colors = {IBMColor.Blue60, IBMColor.Red60, 
            IBMColor.Green50, IBMColor.Yellow20, 
            IBMColor.Orange40, IBMColor.Magenta60};
        int seriesCount = dataset.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            renderer.setSeriesPaint(i, colors[i % colors.length]);
            renderer.setSeriesStroke(i, new BasicStroke(2.5f));
        }

        // This gives tooltips such as "Series 1: (12.50, 0.125)": the series key, then x to two
        // decimals and y to three.
        renderer.setDefaultToolTipGenerator(
        	    new StandardXYToolTipGenerator(
        	        "{0}: ({1}, {2})",   // format
        	        new DecimalFormat("0.00"),   // X value format
        	        new DecimalFormat("0.000")  // Y value format (ms)
        	    )
        	);
                
        plot.setRenderer(renderer);
                
        String cleaned = footers[0].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
         String[] footerArr = cleaned.split("\n");
         String cleaned1 = footers[1].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
         // footers[0] needs at least two lines and footers[1] at least seven, since footer8 reads
         // footerArr1[6].
         String[] footerArr1 = cleaned1.split("\\n");
         
         // Set up footer style
         TextTitle footer0 = new TextTitle(footerArr[0], new Font("IBM Plex Sans", Font.PLAIN, 16));
         TextTitle footer1 = new TextTitle(footerArr[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer2 = new TextTitle(footerArr1[0], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer3 = new TextTitle(footerArr1[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer4 = new TextTitle(footerArr1[2], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer5 = new TextTitle(footerArr1[3], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer6 = new TextTitle(footerArr1[4], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer7 = new TextTitle(footerArr1[5], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle footer8 = new TextTitle(footerArr1[6], new Font("IBM Plex Sans", Font.PLAIN, 12));
         TextTitle space1 = new TextTitle(" ",  new Font("IBM Plex Sans", Font.PLAIN, 12));
                
         footer0.setPaint(IBMColor.Blue70);
         footer2.setPaint(IBMColor.RED);
         footer3.setPaint(IBMColor.RED);

         TextTitle[] footersArr = {footer0, footer1, footer2, footer3, footer4, footer5, footer6, footer7, footer8, space1};
         for (TextTitle footer : footersArr) {
             footer.setHorizontalAlignment(HorizontalAlignment.CENTER);
             footer.setPosition(RectangleEdge.BOTTOM);
         }       

         // === Add single-line footer ===
         String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String leftText = "";
            // A null or empty array, or a null first entry, leaves the lower-left text empty, so
            // only the date shows at the right.
            if (FreeTextLowerLeft != null && FreeTextLowerLeft.length > 0 && FreeTextLowerLeft[0] != null) {
                leftText = FreeTextLowerLeft[0].trim();
            }
            String spacer = "                                                                                                                                                                                                                                               "; // adjust width as needed
            String combined = leftText  + spacer + today;
         TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
         footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
         footer.setPosition(RectangleEdge.BOTTOM);
         footer.setMargin(new RectangleInsets(3, 10, 0, 10)); // top padding
         
         for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
             Title t = chart.getSubtitle(i);
             if (t.getPosition() == RectangleEdge.BOTTOM) {
                 chart.removeSubtitle(t);
             }
         }
         
         chart.addSubtitle(footer);
         
         chart.addSubtitle(space1);
         
         chart.addSubtitle(footer8);
         chart.addSubtitle(footer7);
         chart.addSubtitle(footer6);
         chart.addSubtitle(space1);
         
         chart.addSubtitle(footer5);
         chart.addSubtitle(footer4);
         chart.addSubtitle(footer3);
         chart.addSubtitle(footer2);
         chart.addSubtitle(footer1);
         chart.addSubtitle(footer0);
         
         // Legend added after the footers
         LegendTitle legend = new LegendTitle(plot.getRenderer());
         legend.setItemFont(new Font("IBM Plex Sans", Font.BOLD, 12));
         legend.setBackgroundPaint(IBMColor.WHITE);
         legend.setFrame(new BlockBorder(IBMColor.BLACK));
         
         legend.setMargin(new RectangleInsets(2, 0, 2, 0));   // top, left, bottom, right
         legend.setPadding(new RectangleInsets(5, 10, 5, 10));  // tighter vertical padding
         
         legend.setPosition(RectangleEdge.BOTTOM);
         legend.setHorizontalAlignment(HorizontalAlignment.CENTER); // Aligns legend to center

         chart.addSubtitle(legend);
         
         return chart;
    }
    
	public XYDataset createLineDataset(float[][] allData, String[] lineLegendLabels) {
		XYSeriesCollection dataset = new XYSeriesCollection();
		// Fewer than two rows, or rows with fewer than four values, give an empty dataset. Values
		// 0 to 3 of each row are always read.
		if (allData == null || allData.length < 2 || allData[0].length < 4 || allData[1].length < 4) {
			return dataset;
		}
		float[] current = allData[0];
		float[] shifted = allData[1];
		// GP CP Busy is series 0
		XYSeries gpBusy = new XYSeries("GP CP Busy", false);
		// The series must stay in the order 0 GP CP Busy, 1 zIIP Busy, 2 zIIP SDP, 3 GP CP SDP,
		// because createLineChart styles them by these indices. Auto-sort is off, so points keep
		// insertion order.
		gpBusy.add(0.0, current[0]);
		gpBusy.add(1.0, shifted[0]);
		dataset.addSeries(gpBusy);
		
		// zIIP Busy is series 1
		XYSeries ziipBusy = new XYSeries("zIIP Busy", false);
		ziipBusy.add(0.0, current[1]);
		ziipBusy.add(1.0, shifted[1]);
		dataset.addSeries(ziipBusy);
		
		// Baselines series 2,3
		
		XYSeries ziipSdp = new XYSeries("zIIP SDP", false);		
		// The SDP baselines run from -0.5 to 1.5, past the busy points at x = 0 and 1, so they
		// read as horizontal reference lines across the plot. Only the current row's values are
		// used.
		ziipSdp.add(-0.5, current[2]);
		ziipSdp.add(1.5, current[2]);
		dataset.addSeries(ziipSdp);
		
		XYSeries gpSdp = new XYSeries("GP CP SDP", false);
		gpSdp.add(-0.5, current[3]);
		gpSdp.add(1.5, current[3]);
		dataset.addSeries(gpSdp);
		
		
				return dataset;
	}
	
	/**
	 * This expects the four series from createLineDataset in their fixed order; titles must hold
	 * at least four entries.
	 */
	public JFreeChart createLineChart(XYDataset dataset, String[] titles, String[] footers, String[] xTitle) 
	{
		    Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 14);

		    // Header Titles
		    TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
		    TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
		    TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", ""), boldFont);
		    TextTitle chartTitle3 = new TextTitle(titles[3].replaceAll("<[^>]*>", ""), boldFont);

		    chartTitle0.setPaint(IBMColor.BLACK);
		    
		    chartTitle1.setPaint(IBMColor.BLACK);
		    
		    chartTitle2.setPaint(IBMColor.Blue70);
		    chartTitle3.setPaint(IBMColor.RED);
		    
		    
		    chartTitle1.setPadding(0, 20, 0, 0);
		    chartTitle3.setPadding(0, 15, 0, 0);

		    BlockContainer headerContainer = new BlockContainer(new ColumnArrangement(
		            HorizontalAlignment.CENTER,
		            VerticalAlignment.CENTER,
		            0,
		            2
		    ));
		    headerContainer.add(chartTitle0);
		    headerContainer.add(chartTitle1);
		    headerContainer.add(chartTitle2);
		    headerContainer.add(chartTitle3);

		    CompositeTitle headerBox = new CompositeTitle(headerContainer);
		    headerBox.setBackgroundPaint(IBMColor.WHITE);
		    headerBox.setFrame(new BlockBorder(IBMColor.BLACK));
		    // No position is set, so the header box stays at the default TOP edge and is not
		    // removed by the BOTTOM-subtitle loop below.
		    headerBox.setPadding(6, 15, 6, 15);

		    JFreeChart chart = ChartFactory.createXYLineChart("", "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
		    chart.addSubtitle(headerBox);

		    XYPlot plot = chart.getXYPlot();
		    plot.setBackgroundPaint(IBMColor.WHITE);
		    plot.setOutlineVisible(false);

		    // Make the y=0 baseline visible
		    plot.setRangeZeroBaselineVisible(true);
		    plot.setRangeZeroBaselinePaint(IBMColor.BLACK);
		    plot.setRangeZeroBaselineStroke(new BasicStroke(1.0f));
		    
		    
		    // Formatting x-axis

		    NumberAxis xAxis = new NumberAxis();
		    // The x values are only 0 and 1, standing for the current and shifted positions, so
		    // their numbers and ticks are hidden and only the label is shown.
		    xAxis.setTickLabelsVisible(false);         // Hides the tick numbers (0 and 1)
		    xAxis.setTickMarksVisible(false);          // Hides the little tick lines
		    xAxis.setAxisLineVisible(false);           // Hides the main axis line
		    
		    // X-axis label
		    String xAxisTitle = (xTitle != null && xTitle.length > 0 && xTitle[0] != null) 
		            ? xTitle[0].replaceAll("<[^>]*>", "").trim() 
		            : "Shifting zIIP Utilization to GP CPs assumes Honor Priority=yes"; // Default fallback

		    xAxis.setLabel(xAxisTitle);

		    xAxis.setLabelFont(new Font("IBM Plex Sans", Font.BOLD, 14)); 
		    
		    xAxis.setLabelPaint(IBMColor.Green70);

		    // Remove excessive padding below x-axis label
		    xAxis.setLabelInsets(new RectangleInsets(-10, 0, 5, 0));  // (top, left, bottom, right)


		    plot.setDomainAxis(xAxis);

		    // Y-axis starting at -5
		    NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
		    yAxis.setLabel("Utilization");
		    yAxis.setLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 17));
		    yAxis.setNumberFormatOverride(new DecimalFormat("0"));
		    // The upper bound is read from the auto range already computed from the dataset when
		    // the chart was built. Setting the range turns auto-range off, so later data changes
		    // do not rescale the axis. Starting at -5 leaves room below the y=0 baseline for
		    // markers drawn at 0.
		    yAxis.setRange(-5, yAxis.getRange().getUpperBound());

		    ValueAxis rangeAxis = plot.getRangeAxis();
		    rangeAxis.setTickLabelFont(new Font("IBM Plex Sans", Font.PLAIN, 12));
            rangeAxis.setTickLabelPaint(IBMColor.BLACK);
            rangeAxis.setTickMarkPaint(IBMColor.BLACK);
            rangeAxis.setAxisLinePaint(IBMColor.BLACK);
            rangeAxis.setTickMarkStroke(new BasicStroke(1.0f));
            rangeAxis.setTickMarkOutsideLength(5f);

		    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);

		    BasicStroke solid = new BasicStroke(2.5f);
		    BasicStroke dashed = new BasicStroke(
		            2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
		            1.0f, new float[]{6, 6}, 0.0f);

		    Shape squareFilled =
		            new Rectangle2D.Double(-5, -5, 10, 10);
		    
		    Shape diamondLight  =
		            new Rectangle2D.Double(-5, -5, 10, 10);
		    
		    Shape triangleUp    = createUpTriangle(8);  // about 8 px


		    Color greenMain, redMain;
		    
		    	greenMain = IBMColor.Green40;   
		        redMain   = IBMColor.Red40;	    

		    // Series 0: GP CP solid
		    renderer.setSeriesPaint (0, greenMain);
		    renderer.setSeriesStroke(0, solid);
		    renderer.setSeriesShape (0, squareFilled);
		    renderer.setSeriesShapesFilled(0, true);

		    // Series 1: zIIP solid
		    renderer.setSeriesPaint (1, redMain);
		    renderer.setSeriesStroke(1, solid);
		    renderer.setSeriesShape (1, triangleUp);
		    renderer.setSeriesShapesFilled(1, true);

		    // Series 2: zIIP SDP dashed
		    renderer.setSeriesPaint (2, redMain);
		    renderer.setSeriesStroke(2, dashed);
		    // Series 2 and 3 are drawn as dashed lines with no markers.
		    renderer.setSeriesShape (2, null);
		    renderer.setSeriesShapesVisible(2, false);

		    // Series 3: GP CP SDP dashed
		    renderer.setSeriesPaint (3, greenMain);
		    renderer.setSeriesStroke(3, dashed);
		    renderer.setSeriesShape (3, null);
		    renderer.setSeriesShapesVisible(3, false);
		    
		    
		    plot.setRenderer(renderer);

		    // Footer
		    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		    String spacer = "                                                                                                                                                                                                                                                                              ";
		    String combined = "IBM zPCR " + Study.getZPCRVersion() + spacer + today;

		    TextTitle footer = new TextTitle(combined, new Font("IBM Plex Sans", Font.PLAIN, 12));
		    footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
		    footer.setPosition(RectangleEdge.BOTTOM);
		    footer.setMargin(new RectangleInsets(3, 10, 0, 10));

		    for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
		        Title t = chart.getSubtitle(i);
		        if (t.getPosition() == RectangleEdge.BOTTOM) {
		            chart.removeSubtitle(t);
		        }
		    }

		    chart.addSubtitle(footer);
		    
	    // Footer lines
	    if (footers != null && footers.length >= 2) {
	        // Main footer title (blue)
	        String titleText = footers[0].replaceAll("<[^>]*>", "").trim();
	        // Footer lines are added only when at least two footer strings are given; otherwise
	        // the chart shows just the version and date line and the legend.
	        TextTitle mainFooter = new TextTitle(titleText, new Font("IBM Plex Sans", Font.PLAIN, 18));
	        mainFooter.setPaint(IBMColor.BLUE);
	        mainFooter.setHorizontalAlignment(HorizontalAlignment.CENTER);

	        // Detail lines
	        String details = footers[1]
	                .replaceAll("(?i)<br\\s*/?>", "\n")
	                .replaceAll("<[^>]*>", "")
	                .trim();

	        List<TextTitle> footerLines = new ArrayList<>();
	        footerLines.add(mainFooter); // Start from top
	        AtomicInteger lineIndex = new AtomicInteger(0);
	        // At most six non-empty detail lines are kept. Any line containing "Capacity basis" is
	        // drawn in red, and an 8-point blank title follows the first detail line to open a
	        // gap.
	        details.lines()
	                .map(String::trim)
	                .filter(s -> !s.isEmpty())
	                .limit(6)
	                .forEach(line -> {
	                    int idx = lineIndex.getAndIncrement();
	                    TextTitle tt = new TextTitle(line, new Font("IBM Plex Sans", Font.PLAIN, 12));
	                    tt.setPaint(line.contains("Capacity basis") ? IBMColor.RED : IBMColor.BLACK);
	                    tt.setHorizontalAlignment(HorizontalAlignment.CENTER);
	                    footerLines.add(tt);
	                    // Extra space after the first detail line
	                    if (idx == 0) {
	                        TextTitle extraSpace = new TextTitle(" ", new Font("IBM Plex Sans", Font.PLAIN, 8));
	                        footerLines.add(extraSpace);
	                    }
	                });
	        
	        // This small blank title is added right after the version and date line, so it sits
	        // between that line and the detail lines.
	        TextTitle spacer1 = new TextTitle(" ", new Font("IBM Plex Sans", Font.PLAIN, 6));
	        spacer1.setPosition(RectangleEdge.BOTTOM);
	        chart.addSubtitle(spacer1);
	        
	        // footerLines is ordered top to bottom. Bottom subtitles stack from the edge inward,
	        // so adding them in reverse puts mainFooter nearest the plot and the last detail line
	        // lowest, just above spacer1.
	        for (int k = footerLines.size() - 1; k >= 0; k--) {
	            TextTitle f = footerLines.get(k);
	            f.setPosition(RectangleEdge.BOTTOM);
	            chart.addSubtitle(f);
	        }
	    }
	    // Legend at the bottom, below the footers
   	        LegendTitle legend = new LegendTitle(renderer);
   	        legend.setPosition(RectangleEdge.BOTTOM);
   	        legend.setHorizontalAlignment(HorizontalAlignment.CENTER);
   	        legend.setFrame(new BlockBorder(IBMColor.BLACK));
   	        legend.setBackgroundPaint(IBMColor.WHITE);
   	        legend.setPadding(new RectangleInsets(0, 10, 5, 10));
   	        chart.addSubtitle(legend);
   
	    return chart;
	}
	
	
	// Helper to create a simple upward triangle shape
	private Shape createUpTriangle(double size) {
	    // filled upward triangle centered at the origin
	    Polygon p = new Polygon();
	    // Casts apply before the halving, and integer division truncates toward zero. Size 8 gives
	    // (0,-8), (-4,4), (4,4); size 7 gives (0,-7), (-3,3), (3,3). The shape spans y from -size
	    // to size/2, so it is not vertically centred.
	    p.addPoint(0, (int) -size);
	    p.addPoint((int) -size / 2, (int) size / 2);
	    p.addPoint((int) size / 2, (int) size / 2);
            return p;
	}
	
	/**
	 * This draws a stacked GP/zIIP capacity bar and an MSU bar side by side for two systems, with
	 * MSU on a separate right-hand axis.
	 */
	public JFreeChart createZaapCapacityBarChart(
	    float[][] data1, float[][] data2,
	    float[][] data3, String[] xLabels,
	    String[] titles, String[] footers) {

	    // Prep data: current and new hardware labels
	    String cur = xLabels[0].replaceAll("<[^>]*>", "").trim();
	    // Only xLabels[0] and xLabels[1] are read, and data1, data2 and data3 must each have at
	    // least two rows, because the loops below always run for indices 0 and 1.
	    String neu = xLabels[1].replaceAll("<[^>]*>", "").trim();
	    String[] categories = { cur, neu };

	    Font boldFont = new Font("IBM Plex Sans", Font.BOLD, 14);

	    TextTitle chartTitle0 = new TextTitle(titles[0].replaceAll("<[^>]*>", ""), boldFont);
	    TextTitle chartTitle1 = new TextTitle(titles[1].replaceAll("<[^>]*>", ""), boldFont);
	    TextTitle chartTitle2 = new TextTitle(titles[2].replaceAll("<[^>]*>", ""), boldFont);

	    chartTitle0.setHorizontalAlignment(HorizontalAlignment.CENTER);
	    chartTitle1.setHorizontalAlignment(HorizontalAlignment.CENTER);
	    chartTitle2.setHorizontalAlignment(HorizontalAlignment.CENTER);

	    chartTitle0.setPaint(IBMColor.BLACK);
	    chartTitle1.setPaint(IBMColor.BLACK);
	    chartTitle2.setPaint(IBMColor.Blue70);

	    chartTitle0.setFont(new Font("IBM Plex Sans", Font.BOLD, 14));
	    chartTitle1.setFont(new Font("IBM Plex Sans", Font.BOLD, 14));
	    chartTitle2.setFont(new Font("IBM Plex Sans", Font.BOLD, 14));

	    chartTitle0.setBackgroundPaint(IBMColor.WHITE);
	    chartTitle1.setBackgroundPaint(IBMColor.WHITE);
	    chartTitle2.setBackgroundPaint(IBMColor.WHITE);

	    chartTitle0.setPadding(0, 40, 0, 0);
	    chartTitle1.setPadding(0, 42, 0, 0);

	    BlockContainer headerContainer = new BlockContainer(new ColumnArrangement(
	            HorizontalAlignment.CENTER,
	            VerticalAlignment.CENTER,
	            0,
	            0));
	    headerContainer.add(chartTitle0);
	    headerContainer.add(chartTitle1);
	    headerContainer.add(chartTitle2);

	    CompositeTitle headerBox = new CompositeTitle(headerContainer);
	    headerBox.setBackgroundPaint(IBMColor.WHITE);
	    headerBox.setFrame(new BlockBorder(IBMColor.BLACK));
	    headerBox.setPosition(RectangleEdge.TOP);
	    
   // ===== Capacity dataset =====
        DefaultCategoryDataset capDS = new DefaultCategoryDataset();
        for (int i = 0; i < 2; i++) {
            double gp     = data3[i][0];
            double total  = data1[i][0];
            // zIIP is the part of the total not on GP CPs, clamped at 0. Total 1500 with GP 1000
            // gives 500; GP 1200 with total 1000 gives 0 rather than a negative segment.
            double ziip   = Math.max(0.0, total - gp);

            capDS.addValue(gp, "GP CPs", categories[i]);
            capDS.addValue(ziip, "zIIP", categories[i]);
        }

        // ===== MSU dataset =====
        DefaultCategoryDataset msuDS = new DefaultCategoryDataset();
        double maxMSU = 0.0;
        for (int i = 0; i < 2; i++) {
            // MSU comes from the second column of data2, while capacity uses the first column of
            // data1 and data3.
            double msu = data2[i][1];
            msuDS.addValue(msu, "MSU Rating", categories[i]);
            maxMSU = Math.max(maxMSU, msu);
        }
        
	    // ===== Chart + plot =====
	    JFreeChart chart = ChartFactory.createStackedBarChart(
	            "", "", "Capacity (MIPS)",
	            capDS, PlotOrientation.VERTICAL,
	            true, true, false
	    );
	    chart.addSubtitle(headerBox);
	    CategoryPlot plot = chart.getCategoryPlot();
	    plot.getRangeAxis().setLabelPaint(IBMColor.RED);
	    Font yAxisLabelFont =
	            new Font("IBM Plex Sans", Font.PLAIN, 16);
	    plot.getRangeAxis().setLabelFont(yAxisLabelFont);
	    
	    // Capacity renderer (dataset 0), shifted left
	    StackedBarRenderer capR = new ShiftedStackedBarRenderer(-0.85);
	    // The capacity stack is pulled left by 0.85 of a bar width and the MSU bar (below) is
	    // pushed right by 0.99. This places the two bars side by side within one category instead
	    // of on top of each other.
	    capR.setSeriesPaint(0, IBMColor.Cyan70);    // GP CPs
	    capR.setSeriesPaint(1, IBMColor.Orange40);  // zIIP

	    capR.setBarPainter(new StandardBarPainter());
	    plot.setRenderer(0, capR);
	    // The bar width is capped at 16% of the data area width. For example, on a 800 px area no
	    // bar exceeds 128 px, which keeps both shifted bars inside their category.
	    capR.setMaximumBarWidth(0.16);

	    // The "0" format rounds values to whole numbers in the bar labels.
	    NumberFormat intFormat = new DecimalFormat("0");
	    Font valueFont = new Font("IBM Plex Sans", Font.BOLD, 14);
	    capR.setDefaultItemLabelGenerator(
	        new StandardCategoryItemLabelGenerator("{2}", intFormat)
	    );
	    capR.setDefaultItemLabelsVisible(true);
	    capR.setDefaultItemLabelPaint(IBMColor.BLACK);
	    capR.setDefaultItemLabelFont(valueFont);
	    capR.setDefaultPositiveItemLabelPosition(
	        new ItemLabelPosition(ItemLabelAnchor.INSIDE12, TextAnchor.TOP_CENTER)
	    );
	    capR.setShadowVisible(false);
	    capR.setDrawBarOutline(true);
	    capR.setDefaultOutlinePaint(IBMColor.BLACK);
	    capR.setDefaultOutlineStroke(new BasicStroke(0.6f));

	    // MSU renderer (dataset 1), shifted right
	    ShiftedBarRenderer msuR = new ShiftedBarRenderer(0.99);
	    msuR.setSeriesPaint(0, IBMColor.Green40);
	    msuR.setBarPainter(new StandardBarPainter());
	    // This MSU dataset becomes dataset 1, with its own renderer and the right-hand axis. The
	    // FORWARD rendering order set below draws it after the capacity stacks, so it lies on top
	    // where the shifted bars meet.
	    plot.setDataset(1, msuDS);
	    plot.setRenderer(1, msuR);
	    plot.mapDatasetToRangeAxis(1, 1);
	    plot.setOutlineVisible(false);

	    // Value labels for MSU too
	    msuR.setMaximumBarWidth(0.16);
	    msuR.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", intFormat));
	    msuR.setDefaultItemLabelsVisible(true);
	    msuR.setDefaultItemLabelPaint(IBMColor.BLACK);
	    msuR.setDefaultItemLabelFont(valueFont);
	    msuR.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.INSIDE12, TextAnchor.TOP_CENTER));
	    msuR.setShadowVisible(false);
	    msuR.setDrawBarOutline(true);
	    msuR.setDefaultOutlinePaint(IBMColor.BLACK);
	    msuR.setDefaultOutlineStroke(new BasicStroke(0.6f));

	    // MSU axis on the right
	    NumberAxis right = new NumberAxis("MSU Rating");
	    // The right axis gets 20% headroom over the larger MSU value, so 250 gives 0 to 300. If
	    // both values are 0, the axis keeps its auto range.
	    if (maxMSU > 0.0) {
	        right.setRange(0, maxMSU * 1.20);
	    }
	    right.setLabelPaint(IBMColor.GREEN);
	    right.setTickLabelPaint(IBMColor.GREEN);
	    plot.setRangeAxis(1, right);
	    right.setLabelAngle(Math.PI); // readable vertical label

	    // Font styling for left (Capacity) and right (MSU) axes
	    Font yAxisBoldFont = new Font("IBM Plex Sans", Font.BOLD, 18);
	    Font yTickBoldFont = new Font("IBM Plex Sans", Font.BOLD, 14);

	    plot.getRangeAxis().setLabelFont(yAxisBoldFont);
	    plot.getRangeAxis().setTickLabelFont(yTickBoldFont);
	    plot.getRangeAxis().setLabelPaint(IBMColor.RED);
	    plot.getRangeAxis().setTickLabelPaint(IBMColor.BLACK);

	    right.setLabelFont(yAxisBoldFont);
	    right.setTickLabelFont(yTickBoldFont);
	    right.setLabelPaint(IBMColor.GREEN);
	    right.setTickLabelPaint(IBMColor.GREEN);


	    // Category axis breathing room
	    CategoryAxis axis = plot.getDomainAxis();
	    axis.setCategoryMargin(0.20);
	    axis.setLowerMargin(0.09);
	    axis.setUpperMargin(0.09);
	    
	    plot.setBackgroundPaint(IBMColor.WHITE);
        plot.setRangeGridlinePaint(IBMColor.GRAY);
        
        // Draw datasets in forward order
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        
        Font xLabelBoldFont = new Font("IBM Plex Sans", Font.BOLD, 14);
        axis.setTickLabelFont(xLabelBoldFont);
        axis.setLabelFont(xLabelBoldFont);

        // ===== Tooltips =====
        NumberFormat intFmt = NumberFormat.getIntegerInstance();
        // This gives tooltips such as "<category> - GP CPs: 1,200", with integer grouping
        // following the default locale.
        capR.setDefaultToolTipGenerator(new StandardCategoryToolTipGenerator("{1} - {0}: {2}", intFmt));
        msuR.setDefaultToolTipGenerator(new StandardCategoryToolTipGenerator("{1} - {0}: {2}", intFmt));

        // ===== Footers =====
        String cleaned = footers[0].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
        String[] footerArr = cleaned.split("\n");
        String cleaned1 = footers[1].replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", "").trim();
        // Only the first line of footers[0] is used, and footers[1] needs at least seven lines.
        String[] footerArr1 = cleaned1.split("\\n");

        TextTitle footer0 = new TextTitle(footerArr[0], new Font("IBM Plex Sans", Font.PLAIN, 16));
        TextTitle footer1 = new TextTitle(footerArr1[0], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer2 = new TextTitle(footerArr1[1], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer3 = new TextTitle(footerArr1[2], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer4 = new TextTitle(footerArr1[3], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer5 = new TextTitle(footerArr1[4], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer6 = new TextTitle(footerArr1[5], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle footer7 = new TextTitle(footerArr1[6], new Font("IBM Plex Sans", Font.PLAIN, 12));
        TextTitle space1  = new TextTitle(" ",           new Font("IBM Plex Sans", Font.PLAIN, 12));

        footer0.setPaint(IBMColor.Blue70);
        footer1.setPaint(IBMColor.RED);

        for (TextTitle footer : new TextTitle[]{footer0, footer1, footer2, footer3, footer4, footer5, footer6, footer7, space1}) {
            footer.setHorizontalAlignment(HorizontalAlignment.CENTER);
            footer.setPosition(RectangleEdge.BOTTOM);
        }

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String spacer = "                                                                                                                                                                                                                                                                              ";
        TextTitle footer = new TextTitle("IBM zPCR " + Study.getZPCRVersion() + spacer + today, new Font("IBM Plex Sans", Font.PLAIN, 12));
        footer.setHorizontalAlignment(HorizontalAlignment.LEFT);
        footer.setPosition(RectangleEdge.BOTTOM);
        footer.setMargin(new RectangleInsets(3, 10, 0, 10));

        for (int i = chart.getSubtitleCount() - 1; i >= 0; i--) {
            Title t = chart.getSubtitle(i);
            if (t.getPosition() == RectangleEdge.BOTTOM) chart.removeSubtitle(t);
        }
        chart.addSubtitle(footer);
        chart.addSubtitle(footer7);
        chart.addSubtitle(footer6);
        chart.addSubtitle(footer5);
        chart.addSubtitle(footer4);
        chart.addSubtitle(footer3);
        chart.addSubtitle(footer2);
        chart.addSubtitle(space1);
        chart.addSubtitle(footer1);
        chart.addSubtitle(footer0);

	     // Share renderer legend items for chart legend
        LegendItemCollection items = new LegendItemCollection();
        // getLegendItems reads the renderer's plot and dataset, so these calls must come after
        // setRenderer and setDataset for both renderers. Before that they return no items.
        items.addAll(capR.getLegendItems());
        items.addAll(msuR.getLegendItems());

        // The supplier hands back the same collection built above, so the legend reflects the
        // series as they were at this point.
        LegendTitle legend = new LegendTitle(() -> items);
        legend.setBackgroundPaint(IBMColor.WHITE);
        legend.setFrame(new BlockBorder(IBMColor.BLACK));
        legend.setMargin(new RectangleInsets(2, 0, 2, 0));
        legend.setPadding(new RectangleInsets(5, 10, 5, 10));
        legend.setPosition(RectangleEdge.BOTTOM);
        legend.setHorizontalAlignment(HorizontalAlignment.CENTER);
        chart.addSubtitle(legend);

        return chart;
    }
	    
	    // Bar renderer that shifts each bar sideways by a fraction of its width
	    class ShiftedBarRenderer extends BarRenderer {
	        
	        /**
	         * The offset is in units of the bar's own width, not pixels or axis units, so it
	         * scales as the chart is resized.
	         */
	        private final double shiftRatio;
	        
	        public ShiftedBarRenderer(double shiftRatio) {
	            this.shiftRatio = shiftRatio;
	        }

	        /**
	         * The bar's left edge is moved by shiftRatio times the bar width. With a width of 40
	         * px, -0.85 moves the bar 34 px left and 0.99 moves it 39.6 px right. Negative values
	         * move left in a vertical plot.
	         */
	        @Override
	        protected double calculateBarW0(CategoryPlot plot, PlotOrientation orientation,
	                                        Rectangle2D dataArea, CategoryAxis domainAxis,
	                                        CategoryItemRendererState state, int row, int column) {
	            double baseW0 = super.calculateBarW0(plot, orientation, dataArea, domainAxis, state, row, column);
	            double barWidth = state.getBarWidth();
	            double shift = barWidth * shiftRatio;
	            return baseW0 + shift;
	        }
	    }

	    // Stacked bar renderer that shifts each bar sideways by a fraction of its width
	    class ShiftedStackedBarRenderer extends StackedBarRenderer {
	        private final double shiftRatio;

	        public ShiftedStackedBarRenderer(double shiftRatio) {
	            this.shiftRatio = shiftRatio;
	        }

	        /**
	         * This uses the same shift rule as ShiftedBarRenderer. Every stacked segment of a
	         * column moves together, because each one gets the same width and ratio.
	         */
	        @Override
	        protected double calculateBarW0(CategoryPlot plot, PlotOrientation orientation,
	                                        Rectangle2D dataArea, CategoryAxis domainAxis,
	                                        CategoryItemRendererState state, int row, int column) {
	            double baseW0 = super.calculateBarW0(plot, orientation, dataArea, domainAxis, state, row, column);
	            double barWidth = state.getBarWidth();
	            double shift = barWidth * shiftRatio;
	            return baseW0 + shift;
	        }
	    }
}
