package com.ibm.cpstools.cpsgraphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Charts made by CPSGraphFactory draw their data, and a chart saved the way the graph windows do
 * (JCEncodeComponent on the panel holding it) gives a readable image.
 */
public class JCChartRenderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two series over three points (bar) or one point (pie), with a legend through the legend managers. */
    private static ChartAttributes twoSeries(int chartType, float[][] data) {
        ChartAttributes ca = new ChartAttributes();
        ca.chartType = chartType;
        ca.toolName = "CP2000";
        ca.dataView1 = data;
        ca.xLabels = new String[] {"A", "B", "C"};
        ca.chartTitle = new String[] {"Test chart"};
        ca.legendLabels = new String[] {"first", "second"};
        ca.legendLabelsDataView2 = new String[0];
        ca.legendLabelsDataView3 = new String[0];
        ca.dashedLineLabels = new String[0];
        return ca.init();
    }

    /** The chart painted at 400x300. */
    private static BufferedImage paint(JCChart chart) {
        chart.setSize(400, 300);
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        chart.paint(g);
        g.dispose();
        return img;
    }

    private static int pixelsOf(BufferedImage img, Color c) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void barAndPieChartsDrawTheirSeries() {
        JCChart bar = CPSGraphFactory.getJCChart(twoSeries(ChartAttributes.BAR_CHART, new float[][] {{3, 5}, {4, 2}, {6, 1}}), new Dimension(400, 300));
        JCChart pie = CPSGraphFactory.getJCChart(twoSeries(ChartAttributes.PIE_CHART, new float[][] {{30, 70}}), new Dimension(400, 300));
        assertNotNull(bar);
        assertNotNull(pie);
        assertEquals(2, bar.getDataView(0).getNumSeries());
        BufferedImage barImage = paint(bar);
        BufferedImage pieImage = paint(pie);
        // Each series shows as an area of its own colour (bars; pie slices).
        for (int s = 0; s < 2; s++) {
            assertTrue(pixelsOf(barImage, PCRGraphsBase.getDefaultColor(s)) > 200);
            assertTrue(pixelsOf(pieImage, PCRGraphsBase.getDefaultColor(PCRGraphsBase.getZCP3000DefaultColor(s))) > 200);
        }
    }

    @Test
    public void savedChartIsAReadableImage() throws Exception {
        JCChart chart = CPSGraphFactory.getJCChart(twoSeries(ChartAttributes.BAR_CHART, new float[][] {{3, 5}, {4, 2}, {6, 1}}), new Dimension(400, 300));
        // The graph window puts the chart alone in a panel and saves (or copies) that panel.
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.add(chart);
        File file = tmp.newFile("graph.png");
        JCEncodeComponent.encode(JCEncodeComponent.ENCODINGS[0], panel, file);
        BufferedImage img = ImageIO.read(file);
        assertNotNull(img);
        assertEquals(panel.getWidth(), img.getWidth());
        // The saved picture holds the bars of the first series.
        assertTrue(pixelsOf(img, PCRGraphsBase.getDefaultColor(0)) > 200);
        // Copying to the clipboard takes the same picture of the panel.
        Object copied = new ImageSelection().createTransferable(panel).getTransferData(DataFlavor.imageFlavor);
        assertNotNull(copied);
    }

    @Test
    public void scatterWithIndexedLineViewIsMade() {
        ChartAttributes ca = new ChartAttributes();
        ca.chartType = ChartAttributes.SCATTER_CHART;
        ca.toolName = "CP2000";
        ca.xPlotData = new double[][] {{1, 2, 3}};
        ca.yPlotData = new double[][] {{4, 5, 6}};
        ca.dataView2 = new float[][] {{1, 1}, {2, 2}, {3, 3}};
        ca.dataView2FirstIndex = new int[] {1};
        ca.chartTitle = new String[] {"Scatter"};
        ca.legendLabels = new String[] {"points"};
        ca.legendLabelsDataView2 = new String[0];
        ca.legendLabelsDataView3 = new String[0];
        ca.dashedLineLabels = new String[0];
        ca.init();
        // The line view's first point is set on the line view (index 1).
        JCChart chart = CPSGraphFactory.getJCChart(ca, new Dimension(400, 300));
        assertEquals(1, chart.getDataView(1).getNumSeries());
    }
}
