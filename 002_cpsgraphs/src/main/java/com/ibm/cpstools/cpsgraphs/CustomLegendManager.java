package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Replaces the chart's legend groups with one list of items that takes its text from the custom
 * label arrays in chartAttributes. It can also append extra label rows below a separator bar.
 */
public class CustomLegendManager extends LegendManager {
	  static String copyright() {
	    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	  }
	private ChartAttributes chartAttributes;
	private JCLegendItem[] legendSymbols;
	private boolean customLegendEntriesSupplied;
	private int textDimMax;
	
	/* Constructor ------------------------------------ */
	public CustomLegendManager(JCChart chart, 
			                    ChartAttributes chartAttributes) {
	    
	    super(chart, chartAttributes);
	    this.chartAttributes = chartAttributes;
	    
	  }
	
	// ---------------------------------------------------------------------------  
	/**  
	  * Get the list of legend items for the chart.
	  */
	 @Override
	 public List<List<JCLegendItem>> getLegendItems(FontMetrics fm) {
	   List<List<JCLegendItem>> itemList = super.getLegendItems(fm);
	   List<JCLegendItem> customItemList;
	   
	   // Determine if custom legend entries were supplied.
	   int customLegendEntries    = 0;
	       
	   // legendLabels must be non-null here. The two other label arrays are counted as 0 when
	   // null.
	   customLegendEntries += chartAttributes.legendLabels.length;
       
	   customLegendEntries += 
	         (chartAttributes.legendLabelsDataView2 != null) ? 
	         chartAttributes.legendLabelsDataView2.length : 0;
	        
	   customLegendEntries += 
	         (chartAttributes.legendLabelsDataView3 != null) ? 
	         chartAttributes.legendLabelsDataView3.length : 0;
	       
	   // This field is set on every call and read later by getCustomLegendItems(), so it must be
	   // set before the branch below runs.
	   customLegendEntriesSupplied = (customLegendEntries > 0);
	   
	   // Decide the type of legends being built.
	   if (chartAttributes.multiPartLegend && chartAttributes.appendLegendEntries) {
	     
	     // The multi-part legend with appended entries takes priority over every other mode.
	     customItemList = buildCustomLegendItems(itemList);
	   
	   } else if (chartAttributes.multiPartLegend) {
	     
	     // Using multi-part legend
	     getCurrentLegendSymbols(itemList);
	     customItemList = getCustomLegendItems();
	       
	   } else if ((chartAttributes.hideLegendSymbols) 
	             || customLegendEntriesSupplied) {
	       
	     // Hiding symbols takes precedence. In that case fresh text-only items are built even when
	     // custom labels exist.
	     if (customLegendEntriesSupplied && (!chartAttributes.hideLegendSymbols)) {
	       
	         customItemList = getCustomLegendItems(itemList);
	       } else {
	       customItemList = getCustomLegendItems();
	       }
	     
	   } else {
	     customItemList = getCurrentLegendItems(itemList);
	   }
	   
	   // The result always holds exactly one inner list, so every view ends up in a single legend
	   // group.
	   List<List<JCLegendItem>> uList = new ArrayList<List<JCLegendItem>>();
	   uList.add(customItemList);
	   
	   return uList;
	   
	 }



	// ---------------------------------------------------------------------------
	// Build a list of new legend items from the custom legend labels.
	// ---------------------------------------------------------------------------
	 private List<JCLegendItem> getCustomLegendItems() {

	   // All three label arrays are dereferenced on this path, so none of them may be null.
	   int size     = chartAttributes.legendLabels.length
	                + chartAttributes.legendLabelsDataView2.length
	                + chartAttributes.legendLabelsDataView3.length;
	   
	   int legendEntries = 0;
       
	        // Chart type 8 counts entries from the column count of the first row of dataView1.
	        // Every other type sums the row counts of the three views.
	        switch (chartAttributes.chartType) {

	        case ChartAttributes.COMBO_STACKED_BAR_CHART:
	            legendEntries += calcLegendItemsForStackedBar();
	            break;

	        default:
	            legendEntries += (chartAttributes.dataView1 != null) ?           
	                    chartAttributes.dataView1.length : 0;
	            legendEntries += (chartAttributes.dataView2 != null) ?           
	                    chartAttributes.dataView2.length : 0;
	            legendEntries += (chartAttributes.dataView3 != null) ?           
	                    chartAttributes.dataView3.length : 0;
	        
	        }

	   
	   if (chartAttributes.multiPartLegend) {
	       // For a multi-part legend, legendEntries becomes the number of labels beyond the
	       // plotted entries. For example, 7 labels and 5 entries give 2 extras and a size of 5.
	       // When there are no extras, size is left unchanged.
	       legendEntries = size - legendEntries;
	       
	       if (legendEntries > 0) {
	           size = size - legendEntries;
	       }
	       
	   } else if (customLegendEntriesSupplied) {
	         // Only the primary labels are counted here. legendEntries is set but is used only on
	         // the multi-part path.
	         legendEntries = chartAttributes.legendLabels.length;
	         size = chartAttributes.legendLabels.length;
	         
	     } else {
	         size = chartAttributes.legendLabels.length;
	    }
	    
	   List<JCLegendItem> itemList = new Vector<JCLegendItem>(size);
	   
	   for (int i = 0; i < size; i++) {
	       
	       JCLegendItem thisItem = new JCLegendItem();
	       thisItem.contents = chartAttributes.legendLabels[i];
	       
	       //Handle situations where text is expected to be wrapped but
	       //is not the units will drop below the separator line. Adjust
	       //based on assumption of avg font size and ensuring symbol width is used.
	       int l = chartAttributes.legendLabels[i].length();
	       // The text width is estimated at 7 pixels per character with a fixed height of 11. A
	       // 12-character label gives 84x11.
	       thisItem.textDim = new Dimension(l * 7, 11);
	       
	       
	       // textDimMax keeps the widest estimated text width. drawLegendItem uses it as the
	       // length of the separator bar.
	       if (thisItem.textDim.width > textDimMax) {
	           
	           textDimMax = thisItem.textDim.width;
	           
	       }
	       
	       itemList.add(thisItem);
	   }
	   
	   for (int i = 0; i < chartAttributes.legendLabelsDataView2.length; i++) {
	       
	       JCLegendItem thisItem = new JCLegendItem();
	       thisItem.contents = chartAttributes.legendLabelsDataView2[i];
	       
	       //Handle situations where text is expected to be wrapped but
	       //is not the units will drop below the separator line. Adjust
	       //based on assumption of avg font size and ensuring symbol width is used.
	       int l = chartAttributes.legendLabelsDataView2[i].length();
	       thisItem.textDim = new Dimension(l * 7, 11);
	       
	       if (thisItem.textDim.width > textDimMax) {
	           
	           textDimMax = thisItem.textDim.width;
	           
	       }
	       
	       itemList.add(thisItem);
	   }
	   
	   for (int i = 0; i < chartAttributes.legendLabelsDataView3.length; i++) {
	       
	       JCLegendItem thisItem = new JCLegendItem();
	       thisItem.contents = chartAttributes.legendLabelsDataView3[i];
	       
	       //Handle situations where text is expected to be wrapped but
	       //is not the units will drop below the separator line. Adjust
	       //based on assumption of avg font size and ensuring symbol width is used.
	       int l = chartAttributes.legendLabelsDataView3[i].length();
	       thisItem.textDim = new Dimension(l * 7, 11);
	       
	       if (thisItem.textDim.width > textDimMax) {
	           
	           textDimMax = thisItem.textDim.width;
	           
	       }
	       
	       itemList.add(thisItem);
	   }
	  
	    if (chartAttributes.multiPartLegend) {
	        // The separator and the symbol-carrying items saved by getCurrentLegendSymbols are
	        // appended after the text-only items.
	        buildCustomLabelWithSymbols(itemList, legendEntries); 
	    }
	    
	   return itemList;
	   
	 }
	 
	   /* getCustomLegendItems - chart extension */
	   private List<JCLegendItem> getCustomLegendItems(List<List<JCLegendItem>> currentList) {
	       
	       // size caps how many primary labels the forward walk can assign.
	       int size     = chartAttributes.legendLabels.length;
	              
	       List<JCLegendItem> itemList = new Vector<JCLegendItem>(size);
	       
	       int index   = 0;
	       for (int i = 0; i < currentList.size(); i++) {
	           
	           List<JCLegendItem> viewItems = currentList.get(i);
	       
	           // In reverse order, labels are taken from the end of legendLabels, so the first
	           // matching item receives the last label.
	           if (isReversed()) {	
	               // do reverse
	               for (int j = 0; j < viewItems.size(); j++) {
	           
	                JCLegendItem thisItem = viewItems.get(j);
	                String legendText = (String) thisItem.contents;
	           
	                if (legendText == null) {
	                              // Items with null contents move to the front of the list. Items
	                              // with empty text are dropped.
	                              itemList.add(0, thisItem);
	                      
	                      } else if (legendText.length()  > 0) {
	                          
	                          if ((chartAttributes.legendLabels.length > index) 
	                                  && (chartAttributes.legendLabels[chartAttributes.legendLabels.length - 1 - index].length() > 0)) {
	                              
	                              //Handle situations where text is expected to be wrapped but
	                              //is not the units will drop below the separator line. Adjust
	                              //based on assumption of avg font size and ensuring symbol width is used.
	                              int l = chartAttributes.legendLabels[chartAttributes.legendLabels.length - 1 - index].length();
	                              thisItem.contents = chartAttributes.legendLabels[chartAttributes.legendLabels.length - 1 - index];
	                              thisItem.textDim = new Dimension(l * 7, 11);
	                              
	                              itemList.add(thisItem);
	                              index++;
	                          }
	                      }
	                  
	              } 
	              
	           } else {
	               
	               //Do forward.
	               for (int j = 0; (j < viewItems.size()) && (index < size); j++) {
	                   
	                   JCLegendItem thisItem = viewItems.get(j);
	                   String legendText = (String) thisItem.contents;
	                   
	                   if (legendText == null) {
	                       itemList.add(0, thisItem);
	               
	                   } else if (legendText.length()  > 0) {
	                     
	                       // In forward order, labels are assigned in sequence. index advances
	                       // only when a label is used.
	                       if (chartAttributes.legendLabels[index].length() > 0) {
	                           //Handle situations where text is expected to be wrapped but
	                           //is not the units will drop below the separator line. Adjust
	                           //based on assumption of avg font size and ensuring symbol width is used.
	                           int l = chartAttributes.legendLabels[index].length();
	                           thisItem.contents = chartAttributes.legendLabels[index];
	                           thisItem.textDim = new Dimension(l * 7, 11);
	                           
	                           itemList.add(thisItem);
	                           index++;
	                       }
	                   } 
	               }
	           }
	       }
	       
	       return itemList;
	       
	   }
	 // ---------------------------------------------------------------------------
	 // Return a list based on the most current legend entries produced by the chart
	 // extensions.
	 // ---------------------------------------------------------------------------
	 private List<JCLegendItem> getCurrentLegendItems(List<List<JCLegendItem>> currentList) {
	   
	   int size = chartAttributes.legendLabels.length
	                       + chartAttributes.legendLabelsDataView2.length
	                       + chartAttributes.legendLabelsDataView3.length;
	              
	       List<JCLegendItem> itemList = new Vector<JCLegendItem>(size);
	       
	       for (int i = 0; i < currentList.size(); i++) {
	           
	           List<JCLegendItem> viewItems = currentList.get(i);
	       
	           // Each view's items are walked back to front. Null-content items go to the front,
	           // while in forward order they keep their position.
	           if (isReversed()) {
	       
	               for (int j = viewItems.size() - 1; j >= 0; j--) {
	           
	                   JCLegendItem thisItem = viewItems.get(j);
	                   String legendText = (String) thisItem.contents;
	           
	                   if (legendText == null) {
	                       itemList.add(0, thisItem);
	               
	                   } else if (legendText.length()  > 0) {
	                       itemList.add(thisItem);
	                   } 
	               } 
	              
	           } else {
	               
	               for (int j = 0; j < viewItems.size(); j++) {
	           
	                   JCLegendItem thisItem = viewItems.get(j);
	                   String legendText = (String) thisItem.contents;
	           
	                   if (legendText == null) {
	                       itemList.add(thisItem);
	               
	                   } else if (legendText.length()  > 0) {
	                       itemList.add(thisItem);
	                   } 
	               } 
	   
	           }
	       
	       }
	      
	       return itemList;
	       
	   }
	  
	   
	   private void buildCustomLabelWithSymbols(List<JCLegendItem> itemList, int legendEntries) {
	    // The separator goes first, so the label rows with symbols follow it.
	    buildASeparatorItem(itemList);
	    int index = 0;
	     if (isReversed()){
	      // Reversed: walks backwards through the last legendEntries labels. For example, 7 labels
	      // and 2 entries use indexes 6 then 5.
	      for (int i = chartAttributes.legendLabels.length - 1; 
	              i >= chartAttributes.legendLabels.length - legendEntries; 
	              i--) {
	          
	          index = addLegend(itemList, index, i);
	      }
	    
	     } else{
	      for (int i = chartAttributes.legendLabels.length - legendEntries; 
	              i < chartAttributes.legendLabels.length; 
	              i++) {
	          
	        index = addLegend(itemList, index, i);
	      }
	    
	    }
      }


	  /**
	   * This reuses the chart's own item stored in legendSymbols, so that item's symbol is drawn
	   * next to label i. legendSymbols must have an entry for every index reached.
	   */
	  private int addLegend(List<JCLegendItem> itemList, int index, int i) {
	    
      legendSymbols[index].contents = chartAttributes.legendLabels[i];
      
      //Handle situations where text is expected to be wrapped but
      //is not the units will drop below the separator line. Adjust
      //based on assumption of avg font size and ensuring symbol width is used.
      int l = chartAttributes.legendLabels[i].length();
      legendSymbols[index].textDim = new Dimension(l * 7, 11);
      itemList.add(legendSymbols[index]);
      index ++;
      return index;
    }


    /**
     * Appends three height-3 items after the last item, as wide as its text: a blank spacer, a
     * content-less bar with drawType 5, and another blank spacer. An empty list gets no separator.
     */
    private void buildASeparatorItem(List<JCLegendItem> itemList) {
      for (int j = 0; j < itemList.size(); j++) {
        JCLegendItem thisItem = itemList.get(j);
        if (j == itemList.size() - 1) {
          JCLegendItem newItem = new JCLegendItem();
          newItem.contents = "";
          newItem.textDim = new Dimension(thisItem.textDim.width, 3);
          itemList.add(j + 1, newItem);
          newItem = new JCLegendItem();
          // Leaving contents null is what makes drawLegendItem paint this item as a bar.
          newItem.textDim = new Dimension(thisItem.textDim.width, 3);
          newItem.drawType = 5;
          itemList.add(j + 2, newItem);
          newItem = new JCLegendItem();
          newItem.contents = "";
          newItem.textDim = new Dimension(thisItem.textDim.width, 3);
          itemList.add(j + 3, newItem);
          break;
        }
      }
    }

	   private void getCurrentLegendSymbols (List<List<JCLegendItem>> currentList) {
	       
	       int size = chartAttributes.legendLabels.length
	                                + chartAttributes.legendLabelsDataView2.length
	                                + chartAttributes.legendLabelsDataView3.length;
	       
	       int plotDataSize = chartAttributes.dataView1.length;
	       // Symbols are needed for labels beyond the plotted rows. With fewer labels than rows,
	       // every label needs one. For example, 8 labels and 6 rows need 2 symbols, while 4
	       // labels and 6 rows need 4.
	       int symbolsNeeded = size - plotDataSize;
	       
	       int index = 0;
	       
	       plotDataSize += (chartAttributes.dataView2 != null) ? chartAttributes.dataView2.length : 0;
	       plotDataSize += (chartAttributes.dataView3 != null) ? chartAttributes.dataView3.length : 0;
	       
	       if (size < plotDataSize) {
	           symbolsNeeded = size;
	           
	       } else {
	           symbolsNeeded = size - plotDataSize;
	       }
	       
	       legendSymbols = new JCLegendItem[symbolsNeeded];
	       
	       for (int i = 0; i < currentList.size(); i++) {
	           
	           List<?> viewItems = currentList.get(i);
	   
	                   for (int j = 0; j < viewItems.size(); j++) {
	           
	                       JCLegendItem thisItem = (JCLegendItem) viewItems.get(j);
	                       String legendText = (String) thisItem.contents;
	           
	                       if (legendText == null) {
	                              //Nothing to do.
	                   
	                           } else if (legendText.length()  > 0) {
	                              
	                                 // Collects the first symbolsNeeded non-empty items in order
	                                 // across all views. The remaining items are ignored.
	                                 if (index < symbolsNeeded){
	                                 
	                                     legendSymbols[index] = thisItem;
	                                     index++;
	                                 }
	                           } 
	                   }
	           } 
	          
	      
	   }
	   
	   // ---------------------------------------------------------------------------
	   // buildCustomLegendItems
	   // ---------------------------------------------------------------------------
	   private List<JCLegendItem> buildCustomLegendItems(List<List<JCLegendItem>> currentList) {
	    
	    int size         = chartAttributes.legendLabels.length
	                     + chartAttributes.legendLabelsDataView2.length
	                     + chartAttributes.legendLabelsDataView3.length;

	    // Here the series count is the column count of each view's first row, so dataView1 needs
	    // at least one row.
	    int plotDataSize = chartAttributes.dataView1[0].length;
	    List<JCLegendItem> itemList = new Vector<JCLegendItem> ();
	    
	    plotDataSize += (chartAttributes.dataView2 != null) ? chartAttributes.dataView2[0].length : 0;
	    plotDataSize += (chartAttributes.dataView3 != null) ? chartAttributes.dataView3[0].length : 0;
	    
	    //compare to total size.
	    int itemsToAdd   = size - plotDataSize;
	    // Resets the width before rebuilding, so the separator matches only the labels in this
	    // list.
	    textDimMax       = 0;
	    List<JCLegendItem> thisViewList;
	    int                currentListEntry = 0;
	    thisViewList = (currentList.size() > 0) ? currentList.get(0) : null;
	    
	      // Add the primary plot items.
	    for (int i = chartAttributes.dataView1[0].length - 1; i >= 0; i--) {
	       
	        // The chart's own items from the first view are reused in order, while labels are
	        // assigned from last to first. The first view must hold one item per label used.
	        JCLegendItem thisItem = thisViewList.get(currentListEntry++);
	               
	        thisItem.contents = chartAttributes.legendLabels[i];
	               
	        //Handle situations where text is expected to be wrapped but
	        //is not the units will drop below the separator line. Adjust
	        //based on assumption of avg font size and ensuring symbol width is used.
	        int l = chartAttributes.legendLabels[i].length();
	        thisItem.textDim = new Dimension(l * 7, 11);
	        
	        if (thisItem.textDim.width > textDimMax) {
	          textDimMax = thisItem.textDim.width;
	        }
	               
	        itemList.add(thisItem);
	    }
	    
	    // Add the secondary plot items.
	    if (chartAttributes.dataView2 != null) {
	        
	        for (int i = chartAttributes.legendLabelsDataView2.length - 1; i >= 0; i--) {
	           
	            JCLegendItem thisItem = thisViewList.get(currentListEntry++);
	 
	              thisItem.contents = chartAttributes.legendLabelsDataView2[i];
	               
	            //Handle situations where text is expected to be wrapped but
	            //is not the units will drop below the separator line. Adjust
	            //based on assumption of avg font size and ensuring symbol width is used.
	            int l = chartAttributes.legendLabelsDataView2[i].length();
	            thisItem.textDim = new Dimension(l * 7, 11);
	            
	            if (thisItem.textDim.width > textDimMax) {
	            	textDimMax = thisItem.textDim.width;
	            }
	               
	            itemList.add(thisItem);
	        }
	    }
	    // Add the tertiary plot items.
	    if (chartAttributes.dataView3 != null) {
	        
	        for (int i = chartAttributes.legendLabelsDataView3.length - 1; i >= 0; i--) {
	           
	            JCLegendItem thisItem = thisViewList.get(currentListEntry++);
	 
	              thisItem.contents = chartAttributes.legendLabelsDataView3[i];
	               
	            //Handle situations where text is expected to be wrapped but
	            //is not the units will drop below the separator line. Adjust
	            //based on assumption of avg font size and ensuring symbol width is used.
	            int l = chartAttributes.legendLabelsDataView3[i].length();
	            thisItem.textDim = new Dimension(l * 7, 11);
	            
	            if (thisItem.textDim.width > textDimMax) {
	            	textDimMax = thisItem.textDim.width;
	            }
	               
	            itemList.add(thisItem);
	        }
	    }
	    
	    // Add the separator Item.
	    buildASeparatorItem(itemList);

	          // Adding on the "extended" legend entries.
	    for (int i = chartAttributes.legendLabels.length - itemsToAdd; 
	           i < chartAttributes.legendLabels.length; 
	           i++) 
	    {
	     
	        // Extended entries are new items without a chart symbol. They take the last itemsToAdd
	        // labels in forward order.
	        JCLegendItem thisItem = new JCLegendItem();
	        thisItem.contents = chartAttributes.legendLabels[i];
	  
	        //Handle situations where text is expected to be wrapped but
	        //is not the units will drop below the separator line. Adjust
	        //based on assumption of avg font size and ensuring symbol width is used.
	        int l = chartAttributes.legendLabels[i].length();
	        thisItem.textDim = new Dimension(l * 7, 11); 
	               
	        if (thisItem.textDim.width > textDimMax) {
	              textDimMax = thisItem.textDim.width;
	        }
	               
	          itemList.add(thisItem);
	      }
	       
	      return itemList;
	   }


	   private int calcLegendItemsForStackedBar () {
	       
	       // A null dataView1 counts as zero entries.
	       int legendEntries      = (chartAttributes.dataView1 != null) ? chartAttributes.dataView1[0].length : 0;
	       
	       return(legendEntries);
	   }

	   
	 /**
	  * Items that have contents produce no output from this method. Only content-less items with a
	  * size are painted.
	  */
	 public void drawLegendItem(Graphics gc, Font useFont, JCLegendItem thisItem) {
	             
	         if (thisItem.contents == null && thisItem.textDim != null) {
	           // Items without contents (the separator) are drawn as a filled
	           // bar as wide as the widest legend text
	           gc.fillRect(
	               thisItem.pos.x + thisItem.textPos.x,
	               thisItem.pos.y + thisItem.textPos.y,
	               textDimMax,
	               thisItem.textDim.height);
	         }
	     }
	 
}
