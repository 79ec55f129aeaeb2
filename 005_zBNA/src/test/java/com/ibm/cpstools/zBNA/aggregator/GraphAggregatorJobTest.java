package com.ibm.cpstools.zBNA.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.ZBNATest;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.batch.BATCH1008;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.gui.hyperlink.HyperLinkWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetWindow;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.time.Hour;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

/**
 * A report window saves its graph into the document and its graph CSV, and resets
 * its zoom; the Graph Aggregator (IconPanel button) charts the CSVs of two systems of one CEC.
 */
public class GraphAggregatorJobTest extends ZBNATest {

	@Test
	public void testReportWindowAndAggregator() throws Exception {
		zOSBatchNetAnalyzer z = zBNA;
		BNAData d = z.bnaData;
		ClassicBatchWindow cbw = onEDT(() -> new ClassicBatchWindow(z, z.mainFrame.getGraphicsConfiguration()));
		waitFor(() -> ((ClassicBatchModel) cbw.getModel()).getRecs().size() == 2, 60);
		// Analysis > "Total Job Initiator Time in MIPS" > Show
		onEDT(() -> {
			cbw.setVisible(true);
			return null;
		});
		BATCH1008 w = (BATCH1008) report(cbw, "BATCH1008");
		GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(d.cc.getCurrentGraphType(), d.cc.getApp());
		CP2KProperty prop = CP2KProperty.getPropertyObject(d.cc.getApp());
		String author = prop.getProperty("Author1");
		File html = new File(dir, "report.htm");
		try {
			// Reset Graph undoes a zoom
			ChartPanel cp = onEDT(() -> (ChartPanel) all(w, new ArrayList<>()).stream()
					.filter(c -> c instanceof ChartPanel).findFirst().get());
			ValueAxis y = cp.getChart().getXYPlot().getRangeAxis();
			onEDT(() -> {
				y.setRange(0, 1);
				return null;
			});
			assertFalse(y.isAutoRange());
			onEDT(() -> {
				for (Component c : cp.getPopupMenu().getComponents())
					if (c instanceof JMenuItem && "Reset Graph".equals(((JMenuItem) c).getText()))
						((JMenuItem) c).doClick();
				return null;
			});
			assertTrue(y.isAutoRange());

			// the graph and its text into a new document, as named in the save options
			prop.setProperty("Author1", "Tester");
			god.setHtmlFileName(html.getPath());
			god.setAppend(false);
			god.setValid(true);
			clickMenu(w.getJMenuBar(), "Save...");
			waitFor(() -> w.isShowing() && new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8)
					.contains("Table of Contents"), 60);
			String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
			assertTrue(doc, doc.contains("<img src=\"data:image/png;base64,"));
			assertTrue(doc, doc.contains("the initiator time of the jobs, converted to MIPS."));
			assertTrue(doc, doc.contains("<div>CEC1.LPA.zBNA.BATCH1008 Total Job Initiator Time in MIPS</div>"));

			// the graph CSV of SYSZ, and a copy as if saved on SYSY of the same CEC
			File sysz = new File(dir, "BATCH1008_SYSZ.CSV");
			choose.set(sysz);
			clickMenu(w.getJMenuBar(), "Save CSV...");
			waitFor(() -> sysz.length() > 0, 30);
			Thread.sleep(500);
			String csv = new String(Files.readAllBytes(sysz.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(csv, csv.startsWith("\"Total Job Initiator Time in MIPS for SYSID: SYSZ\""));
			assertTrue(csv, csv.contains("\"Serial#: 0001234\""));
			XYDataset one = cp.getChart().getXYPlot().getDataset();

			// IconPanel "Graph Aggregator" > "Load Graph CSVs" on both files
			JFreeChart ac = aggregate(sysz, "AGGBATCH1008");
			XYDataset all = ac.getXYPlot().getDataset();
			// one stacked series per system, each with the hourly MIPS of its CSV
			assertEquals(2, all.getSeriesCount());
			assertEquals(new HashSet<>(Arrays.asList("SYSZ", "SYSY")),
					new HashSet<>(Arrays.asList(all.getSeriesKey(0), all.getSeriesKey(1))));
			assertEquals(one.getItemCount(0), all.getItemCount(0));
			for (int i = 0; i < one.getItemCount(0); i++) {
				assertEquals(one.getYValue(0, i), all.getYValue(0, i), 0.01);
				assertEquals(one.getYValue(0, i), all.getYValue(1, i), 0.01);
			}
			// the CPC serial of the CSVs in the title
			assertTrue(ac.getTitle().getText(), ac.getTitle().getText().contains("0001234"));
		} finally {
			god.setHtmlFileName(null);
			god.setAppend(true);
			god.setValid(false);
			prop.setProperty("Author1", author);
			onEDT(() -> {
				w.dispose();
				cbw.dispose();
				return null;
			});
		}
	}

	/**
	 * On Top Data Sets and zHyperLink, the aggregate of the I/O rate CSVs of two systems
	 * draws their sum.
	 */
	@Test
	public void testIORateAggregates() throws Exception {
		assertAggregateDoubles(() -> new TopDataSetWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()), "TOPDS1001");
		assertAggregateDoubles(() -> new HyperLinkWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()), "ZHL1001");
	}

	/**
	 * Samples off the hour: a sample at 08:30 and one at 09:10 are charted in the bars of
	 * 08:00 and 09:00.
	 */
	@Test
	public void testAggregateOffTheHour() throws Exception {
		File sysz = new File(dir, "HOUR_SYSZ.CSV");
		Files.write(sysz.toPath(), ("\"Total Job Initiator Time in MIPS for SYSID: SYSZ\"\n\"2 jobs\"\n"
				+ "\"Time Filters are not applied.\"\nzBNA Version: 2.8.0 (v261217-)\n\"Serial#: 0001234\"\n"
				+ "\"SYS ID\",\"Month Day\",\"Year\",\"Day of Week\",\"Time\",\"Time Zone\",\"Estimated MIPS\",\n"
				+ "\"SYSZ\",\"Nov 30\",\"2026\",\"Mon\",\"08:30:00\",\"UTC\",\"1.0\"\n"
				+ "\"SYSZ\",\"Nov 30\",\"2026\",\"Mon\",\"09:10:00\",\"UTC\",\"2.0\"\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		XYDataset all = aggregate(sysz, "AGGBATCH1008").getXYPlot().getDataset();
		assertEquals(2, all.getItemCount(0));
		assertEquals(1.0, all.getYValue(0, 0), 0.01);
		assertEquals(2.0, all.getYValue(0, 1), 0.01);
		assertEquals(new Hour(9, 30, 11, 2026).getFirstMillisecond(), (long) all.getXValue(0, 1));
	}

	/** An aggregate whose CSV was saved still saves into a document with its text. */
	@Test
	public void testAggregateSavedAfterCSV() throws Exception {
		File sysz = new File(dir, "DSE_SYSZ.CSV");
		Files.write(sysz.toPath(), ("\"zBNA Data Set Encryption CPU Time Estimate Graph for SYSID: SYSZ\"\n\"\"\n\"\"\n"
				+ "zBNA Version: 2.8.0 (v261217-)\n\"Serial#: 0001234\"\n"
				+ "\"SYS ID\",\"Month Day\",\"Year\",\"Day of Week\",\"Time\",\"Time Zone\",\"CPU Seconds\",\n"
				+ "\"SYSZ\",\"Nov 30\",\"2026\",\"Mon\",\"09:00:00\",\"UTC\",\"1.0\"\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		Window[] loaded = openAggregate(sysz, "AGGDSE1001");
		JFrame aw = (JFrame) loaded[0];
		BNAData d = zBNA.bnaData;
		GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(d.cc.getCurrentGraphType(), d.cc.getApp());
		File html = new File(dir, "aggregate.htm");
		try {
			File csv = new File(dir, "AGGDSE1001.CSV");
			choose.set(csv);
			clickMenu(aw.getJMenuBar(), "Save CSV");
			waitFor(() -> csv.length() > 0, 30);
			Thread.sleep(500);
			god.setHtmlFileName(html.getPath());
			god.setAppend(false);
			god.setValid(true);
			clickMenu(aw.getJMenuBar(), "Save");
			waitFor(() -> html.exists() && new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8)
					.contains("Data Set Encryption CPU Time, Aggregated over Systems"), 60);
		} finally {
			god.setHtmlFileName(null);
			god.setAppend(true);
			god.setValid(false);
			onEDT(() -> {
				aw.dispose();
				loaded[1].dispose();
				return null;
			});
		}
	}

	/** Saves the CSV of report name of the window and checks that its aggregate doubles its Total line. */
	static void assertAggregateDoubles(Callable<BNAWindow> open, String name) throws Exception {
		BNAWindow bw = (BNAWindow) SwingUtilities.getWindowAncestor(openWindow(open));
		Window w = report(bw, name);
		try {
			File sysz = new File(dir, name + "_SYSZ.CSV");
			choose.set(sysz);
			clickMenu(((JFrame) w).getJMenuBar(), "Save CSV...");
			waitFor(() -> sysz.length() > 0, 30);
			Thread.sleep(500);
			XYDataset one = onEDT(() -> (ChartPanel) all((Container) w, new ArrayList<>()).stream()
					.filter(c -> c instanceof ChartPanel).findFirst().get()).getChart().getXYPlot().getDataset(1);
			// the Total line: each hour the sum of both systems' rates
			XYDataset all = aggregate(sysz, "AGG" + name).getXYPlot().getDataset(1);
			assertEquals(one.getItemCount(0), all.getItemCount(0));
			assertTrue(one.getYValue(0, 0) > 0);
			for (int i = 0; i < one.getItemCount(0); i++) {
				assertEquals(2 * one.getYValue(0, i), all.getYValue(0, i), 0.01);
			}
		} finally {
			onEDT(() -> {
				w.dispose();
				bw.dispose();
				return null;
			});
		}
	}

	/**
	 * Writes the CSV as if saved on SYSY of the same CEC and loads both into the IconPanel's
	 * "Graph Aggregator" > "Load Graph CSVs"; returns the chart of the aggregate window.
	 */
	static JFreeChart aggregate(File sysz, String name) throws Exception {
		Window[] loaded = openAggregate(sysz, name);
		return onEDT(() -> {
			JFreeChart c = ((ChartPanel) all((Container) loaded[0], new ArrayList<>()).stream()
					.filter(k -> k instanceof ChartPanel).findFirst().get()).getChart();
			loaded[0].dispose();
			loaded[1].dispose();
			return c;
		});
	}

	/** Loads the CSV with its SYSY copy as aggregate() does; returns the aggregate window and the dialog. */
	static Window[] openAggregate(File sysz, String name) throws Exception {
		File sysy = new File(dir, sysz.getName().replace("SYSZ", "SYSY"));
		Files.write(sysy.toPath(), new String(Files.readAllBytes(sysz.toPath()), StandardCharsets.ISO_8859_1)
				.replace("SYSZ", "SYSY").getBytes(StandardCharsets.ISO_8859_1));
		Component agg = onEDT(() -> all(zBNA.iconPanel, new ArrayList<>()).stream()
				.filter(c -> c instanceof JButton && ((JButton) c).getText().contains("Aggregator"))
				.findFirst().get());
		onEDT(() -> {
			((JButton) agg).doClick();
			return null;
		});
		Window dlg = waitWindow("DlgGraphAggregator");
		chooseAll.set(new File[] { sysz, sysy });
		click(dlg, "Load Graph CSVs");
		return new Window[] { waitWindow(name), dlg };
	}
}
