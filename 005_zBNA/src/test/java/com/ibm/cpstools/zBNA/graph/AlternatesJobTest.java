package com.ibm.cpstools.zBNA.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.IntervalData;
import com.ibm.cpstools.zBNA.ZBNATest;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zBNA.gui.batch.BATCH1004;
import com.ibm.cpstools.zBNA.gui.batch.BATCH1006;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Action > "Set Alternate CPUs" adds an alternate processor, and BNAData builds its
 * what-if ratios.
 */
public class AlternatesJobTest extends ZBNATest {

	/**
	 * A z14 alternate with the CPs of the CEC: BNAData builds its per-interval ratio, the Classic
	 * Batch jobs get a what-if job each, and the "w Alts" CSV lists them. The alternate is
	 * deleted again at the end, as the other test classes expect none.
	 */
	@Test
	public void testAlternateCPU() throws Exception {
		zOSBatchNetAnalyzer z = zBNA;
		BNAData d = z.bnaData;
		addAlternate(z, "z14/ZR1");
		try {
			waitFor(() -> d.getAltProcs().size() == 1, 60);
			assertEquals(1, d.allWhatIfData.size());
			assertEquals(1, d.getAltCFModels().size());
			assertEquals(d.originalData.size(), d.allWhatIfData.get(0).size());
			// alternate MIPS per CP over the measured MIPS per CP of the interval
			IntervalData alt = d.allWhatIfData.get(0).get(0);
			assertEquals(alt.sCPMIPS / d.originalData.get(0).sCPMIPS, alt.ratio, 1e-9);
			assertTrue("a z14 CP is slower than the z16 one: " + alt.ratio, alt.ratio > 0 && alt.ratio < 1);
			int cps = (int) d.cec.getVector("CPV").i(d.cec.getInterval());
			assertEquals(cps * d.getAltProcsMIPs().get(0), d.getAltProcsTotalMIPs().get(0), 1e-6);

			ClassicBatchWindow cbw = onEDT(() -> new ClassicBatchWindow(z, z.mainFrame.getGraphicsConfiguration()));
			try {
				ClassicBatchModel m = (ClassicBatchModel) cbw.getModel();
				waitFor(() -> m.getRecs().size() == 2, 60);
				CBRec job = m.getRecs().get(0);
				assertEquals(1, job.whatIfRec.length);
				// the same GCP work at the alternate's speed
				assertEquals(job.getGCPTime() / alt.ratio, job.whatIfRec[0].getGCPTime(), job.getGCPTime() * 1e-6);

				// A job whose CPU intensity crosses the threshold on the slower alternate is a
				// transition job, and BATCH1004/1006 become valid; the test jobs stay under the
				// default 10%, so the threshold goes to the whole percent the first job crosses.
				assertTrue(!m.anyTransitionJobs());
				double before = job.getGCPTime() / (job.getDurationMs() / 1000d);
				CBRec alt1 = job.whatIfRec[0];
				double pct = Math.floor(alt1.getGCPTime() / (alt1.getDurationMs() / 1000d) * 100) / 100;
				assertTrue(before + " " + pct, before <= pct);
				m.setIntensityPercent(pct);
				onEDT(() -> {
					cbw.updateModelGlobalChange(0);
					return null;
				});
				assertTrue(m.anyTransitionJobs());
				d.cc.setGraphParm(new BNAModel[] { cbw.getModel(ClassicBatchWindow.CLASSIC_MODEL_INDEX), cbw.getModel(ClassicBatchWindow.SORT_MODEL_INDEX) });
				assertTrue(BATCH1004.isValid(null, d.cc, "BATCH1004"));
				assertTrue(BATCH1006.isValid(null, d.cc, "BATCH1006"));

				File csv = new File(dir, "jobsAlts.csv");
				choose.set(csv);
				clickMenu(cbw.getJMenuBar(), "Save as CSV, Jobs only w Alts");
				waitFor(() -> csv.length() > 0, 30);
				Thread.sleep(500);
				List<String> lines = Files.readAllLines(csv.toPath());
				assertTrue(lines.get(4), lines.get(4).contains("\"Proc\",\"Job Name\""));
				// each job (proc B, the base), then its what-if job on the alternate (A1)
				assertEquals(4, lines.size() - 5);
				String name = job.getJobName();
				String orig = lines.stream().filter(l -> l.contains("\"B\",\"" + name + "\"")).findFirst().get();
				String onAlt = lines.stream().filter(l -> l.contains("\"A1\",\"" + name + "\"")).findFirst().get();
				assertTrue(orig, orig.startsWith("\"\",\"true\","));
				// the GCP time of the job on the alternate
				int gcp = Arrays.asList(lines.get(4).split(",")).indexOf("\"GCP Time\"");
				assertEquals(Double.parseDouble(orig.split(",")[gcp].replace("\"", "")) / alt.ratio,
						Double.parseDouble(onAlt.split(",")[gcp].replace("\"", "")), 1e-6);
			} finally {
				((ClassicBatchModel) cbw.getModel()).setIntensityPercent(0.1);
				onEDT(() -> {
					cbw.dispose();
					return null;
				});
			}
		} finally {
			deleteAlternate(z);
		}
		waitFor(() -> d.getAltProcs().isEmpty(), 60);
		assertTrue(d.allWhatIfData.isEmpty());
	}

	/**
	 * A job that starts inside an interval and ends at the interval's end has all of its GCP time
	 * converted at that interval's ratio.
	 */
	@Test
	public void testWhatIfJobEndingAtIntervalEnd() throws Exception {
		zOSBatchNetAnalyzer z = zBNA;
		ClassicBatchWindow cbw = onEDT(() -> new ClassicBatchWindow(z, z.mainFrame.getGraphicsConfiguration()));
		try {
			ClassicBatchModel m = (ClassicBatchModel) cbw.getModel();
			waitFor(() -> m.getRecs().size() == 2, 60);
			CBRec job = m.getRecs().get(0);
			assertTrue(job.getGCPTime() > 0);
			LocalDateTime start = job.getStartDate().truncatedTo(ChronoUnit.SECONDS).minusMinutes(1);
			double dur = (Duration.between(start, job.getEndDT()).toMillis() + 0.5) / 1000;
			IntervalData interval = new IntervalData(String.format("%tF", start), String.format("%tT", start), dur, 2, 0, 0, 0, 0, 0);
			assertEquals(job.getEndDT(), interval.getEnd());
			CBRec alt = job.convertWhatIf(Arrays.asList(interval), 1, 1.0);
			assertEquals(job.getGCPTime() / 2, alt.getGCPTime(), job.getGCPTime() * 1e-6);
		} finally {
			onEDT(() -> {
				cbw.dispose();
				return null;
			});
		}
	}

	static void addAlternate(zOSBatchNetAnalyzer z, String family) throws Exception {
		clickMenu(z.menu, "Set Alternate CPUs");
		Window v = waitWindow("CECAlternateView");
		click(v, "New");
		Window sp = waitWindow("SpecifyProcessor1");
		onEDT(() -> {
			for (Component k : all((Container) sp, new ArrayList<>())) {
				if (k instanceof JComboBox && ((JComboBox<?>) k).getItemCount() > 0
						&& ((JComboBox<?>) k).getItemAt(0).toString().indexOf('/') > 0 && family != null) {
					((JComboBox<?>) k).setSelectedItem(family);
					break;
				}
			}
			// keep the GCP count of the CEC
			for (Component k : all((Container) sp, new ArrayList<>()))
				if (k instanceof JCheckBox)
					((JCheckBox) k).setSelected(false);
			return null;
		});
		click(sp, "Ok");
		waitFor(() -> button(v, "Apply").isEnabled(), 30);
		click(v, "Apply");
		waitFor(() -> !v.isShowing(), 30);
	}

	static void deleteAlternate(zOSBatchNetAnalyzer z) throws Exception {
		clickMenu(z.menu, "Set Alternate CPUs");
		Window v = waitWindow("CECAlternateView");
		onEDT(() -> {
			// the tables: original processor, alternates, partitions
			List<Component> ts = new ArrayList<>();
			for (Component k : all((Container) v, new ArrayList<>()))
				if (k instanceof JTable)
					ts.add(k);
			((JTable) ts.get(1)).setRowSelectionInterval(0, 0);
			return null;
		});
		click(v, "Delete");
		waitFor(() -> button(v, "Apply").isEnabled(), 30);
		click(v, "Apply");
		waitFor(() -> !v.isShowing(), 30);
	}
}
