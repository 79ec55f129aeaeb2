/*
 * Runs the program end to end in separate JVMs and turns the job results it prints into one JUnit
 * test per job. The @BeforeClass method starts the runner several times in a fixed order. For each
 * start, run() builds the command line, reads the child's merged output into the shared output
 * buffer, and parses each line of the form "JOB name result" into the static results map. The test
 * methods only look up that map through job(). Because every run writes into the same map, a job
 * name reported again by a later run replaces the earlier result.
 */
package com.ibm.cpstools.zpcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The zPCR jobs, each run in the started program by ZPCRJobRunner. The program reads its files
 * (zpcr.properties.default, zPCR.hs, ...) from the working directory, so the runner is started in
 * run/zPCR as its own process, with a fresh preferences root so that the registration dialog
 * offers Skip. A first run does the jobs on a new study and saves it; a second run starts with
 * that study named on the command line. A third run leaves basic mode of a fresh start with the
 * configuration window open. A fourth run makes new configurations on a fresh start. Needs a
 * display (Xvfb in CI).
 */
public class ZPCRJobsTest {

	/**
	 * The whole list is passed as one command-line argument to the runner. Each name a test asks
	 * for through job() must appear in some run's list. A job that is never run leaves its result
	 * null, so its test fails.
	 */
	private static final String JOBS = "start,host,partitions,report,capacity,verify,graph,lcpAlternatives,compare,ifl,icf,ziip,smt,"
			+ "smtDefaults,ziipLoading,csv,csvQuotes,managementTime,htmlReport,hostSummaryHtml,saveStudy,newStudy,loadStudy,studyHost,configurations,rename,studyHostWeights,lsprTable,miGraphWithoutData,lsprControls,lsprLinuxONE,singleImage,singleImageMenu,refCPU,calibrate,"
			+ "cpCalculator,cpCalculatorLoad,cpCalculatorExit,edf,topology,utilized,lowUtilization,smf113,showAllPools,copyFromEdf,edfIrd,rmf,rmfZ16,overcommittedPool,copyPartitions,"
			+ "movePartitions,minCapacityPie,ziipButton,basicMode,basicModeSave";

	private static final Map<String, String> results = new HashMap<String, String>();
	/**
	 * Holds every line printed by every child process, so a failing job can dump the complete log.
	 */
	private static final StringBuilder output = new StringBuilder();
	/**
	 * Stays -1 unless the second run happens, so exitEndsTheProgram fails when the first run left
	 * no saved study.
	 */
	private static int exitCode = -1;

	@BeforeClass
	public static void runJobs() throws Exception {
		// A failed assertion in @BeforeClass stops the whole class, so every test reports failure
		// instead of hanging without a display.
		assertFalse("the zPCR jobs need a display (DISPLAY, e.g. xvfb-run)", GraphicsEnvironment.isHeadless());
		File runDir = runDirectory();
		// The path is made absolute because the child's working directory is run/zPCR. A relative
		// target/zpcr-jobs passed as zpcr.out would resolve there, not under this project.
		File out = new File("target/zpcr-jobs").getAbsoluteFile();
		out.mkdirs();
		run(runDir, out, JOBS);
		File study = new File(out, "study.zpcr");
		// This run is skipped when the first run wrote no study.zpcr. In that case
		// commandLineStudy gets no result and exitCode stays -1.
		if (study.exists())
			exitCode = run(runDir, out, "start,commandLineStudy,exit", study.getPath());
		// Each run() call gets a fresh preferences root, so the later runs also start as a first
		// start of the program.
		run(runDir, out, "start,advancedModeWithOpenWindow");
		run(runDir, out, "start,studyHostMismatch,studyHostFailsVerification,copyFromCorruptStudy,rmfSmt,cloneAtPartitionLimit");
	}

	/** run/zPCR of the repository, from the working directory or one of its parents. */
	static File runDirectory() {
		// The loop walks from the working directory up to the filesystem root, where
		// getParentFile() returns null. For example, run from 007_zpcr it finds the sibling
		// run/zPCR.
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File r = new File(d, "run/zPCR");
			// A run/zPCR folder without zpcr.properties.default does not count, and the search
			// continues upward.
			if (new File(r, "zpcr.properties.default").exists())
				return r;
		}
		throw new AssertionError("run/zPCR not found above " + new File("").getAbsolutePath());
	}

	static int run(File runDir, File out, String jobs, String... args) throws Exception {
		// Prefers the class path Surefire records for the tests and falls back to this JVM's own
		// when that property is absent.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		StringBuilder abs = new StringBuilder();
		// Each entry is made absolute because the child starts in runDir. A relative entry such as
		// target/classes would otherwise resolve against run/zPCR.
		for (String e : cp.split(File.pathSeparator))
			abs.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
		// Each run gets its own empty preferences root, so settings stored by an earlier run
		// cannot carry over into this one.
		File prefs = Files.createTempDirectory("zpcrprefs").toFile();
		List<String> cmd = new ArrayList<String>();
		// Starts the child with the same Java installation that runs the tests.
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-Djava.util.prefs.userRoot=" + prefs);
		cmd.add("-Dzpcr.out=" + out);
		cmd.add("-cp");
		cmd.add(abs.toString());
		cmd.add(ZPCRJobRunner.class.getName());
		cmd.add(jobs);
		for (String a : args)
			cmd.add(a);
		// Merging stderr into stdout lets one reader drain both streams. It also means error
		// output lands in the captured log, in order with the JOB lines.
		Process p = new ProcessBuilder(cmd).directory(runDir).redirectErrorStream(true).start();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		String line;
		// The loop ends only when the child closes its output, normally when it exits, so this
		// call blocks for the whole run.
		while ((line = r.readLine()) != null) {
			output.append(line).append('\n');
			if (line.startsWith("JOB ")) {
				// The limit of 3 keeps result text with spaces in one piece. For example, "JOB
				// verify not OK: 3 CPs" gives the name "verify" and the result "not OK: 3 CPs".
				// The split assumes at least two spaces in the line.
				String[] f = line.split(" ", 3);
				results.put(f[1], f[2]);
			}
		}
		// If the child is still alive 30 seconds after closing its output, waitFor returns false.
		// exitValue() then throws IllegalThreadStateException, which fails the @BeforeClass
		// method.
		p.waitFor(30, TimeUnit.SECONDS);
		return p.exitValue();
	}

	static void job(String name) {
		String result = results.get(name);
		// The full log is printed only for a job that did not report OK, including one that never
		// reported at all.
		if (!"OK".equals(result))
			System.out.println(output);
		// A null result means the job printed no JOB line in any run.
		assertEquals(name, "OK", result);
	}

	@Test
	public void startsThroughRegistrationToControlWindow() {
		job("start");
	}

	@Test
	public void specifyHost() {
		job("host");
	}

	@Test
	public void defineGeneralPurposePartitions() {
		job("partitions");
	}

	@Test
	public void partitionCapacityReport() {
		job("report");
	}

	@Test
	public void equalPartitionsGetEqualCapacityFromShippedTables() {
		job("capacity");
	}

	@Test
	public void overcommittedPoolRatedBelowItsNWayTable() {
		job("overcommittedPool");
	}

	@Test
	public void moreLogicalCPsThanHostCPsFailVerification() {
		job("verify");
	}

	@Test
	public void capacityGraphSavedAsPngAndJpeg() {
		job("graph");
	}

	@Test
	public void lcpAlternativesIgnoresTypedText() {
		job("lcpAlternatives");
	}

	@Test
	public void compareCloneWithItsConfiguration() {
		job("compare");
	}

	@Test
	public void saveStudyAs() {
		job("saveStudy");
	}

	@Test
	public void newStudyClearsConfigurations() {
		job("newStudy");
	}

	@Test
	public void loadStudyReadsBackSavedStudy() {
		job("loadStudy");
	}

	@Test
	public void specifyHostFromSavedStudy() {
		job("studyHost");
	}

	@Test
	public void studyWeightPercentsStayAfterSwitchingConfigurations() {
		job("studyHostWeights");
	}

	@Test
	public void closedHostMismatchQuestionMigratesNothing() {
		job("studyHostMismatch");
	}

	@Test
	public void answeringNoToVerificationErrorsKeepsStudyHostWindowOpen() {
		job("studyHostFailsVerification");
	}

	@Test
	public void copyFromCorruptStudyEnablesControlWindowAgain() {
		job("copyFromCorruptStudy");
	}

	@Test
	public void addCloneDeleteConfigurations() {
		job("configurations");
	}

	@Test
	public void lsprTableScrollsToReferenceProcessor() {
		job("lsprTable");
	}

	@Test
	public void miGraphOfProcessorsWithoutDataShowsError() {
		job("miGraphWithoutData");
	}

	@Test
	public void cpCalculatorShowsResults() {
		job("cpCalculator");
	}

	@Test
	public void hostAndPartitionsFromEdf() {
		job("edf");
	}

	@Test
	public void showAllPoolsOfEdfWithTopology() {
		job("showAllPools");
	}

	@Test
	public void copyPartitionsFromEdf() {
		job("copyFromEdf");
	}

	@Test
	public void irdPartitionLCPsFromEdf() {
		job("edfIrd");
	}

	@Test
	public void hostAndPartitionsFromRmfReport() {
		job("rmf");
	}

	@Test
	public void hostAndPartitionsFromRmfReportOfAZ16() {
		job("rmfZ16");
	}

	@Test
	public void closedRmfSmtBenefitPromptGivesDefault() {
		job("rmfSmt");
	}

	@Test
	public void ziipPartitionOfCloneAtPartitionLimitStaysIncluded() {
		job("cloneAtPartitionLimit");
	}

	@Test
	public void defineIflPartition() {
		job("ifl");
	}

	@Test
	public void defineIcfPartition() {
		job("icf");
	}

	@Test
	public void associatedZiipPartition() {
		job("ziip");
	}

	@Test
	public void smtBenefitSettings() {
		job("smt");
	}

	@Test
	public void smtDefaultsWithinRangeAndZiipWithinTable() {
		job("smtDefaults");
	}

	@Test
	public void ziipLoading() {
		job("ziipLoading");
	}

	@Test
	public void csvPoolSummaryHasHostRealCPs() {
		job("csv");
	}

	@Test
	public void csvDoublesQuotesInsideFields() {
		job("csvQuotes");
	}

	@Test
	public void managementTimeEstimateWithinEngineCost() {
		job("managementTime");
	}

	@Test
	public void partitionNameWithDollarInHtmlReport() {
		job("htmlReport");
	}

	@Test
	public void configurationNameWithDollarInHostSummaryHtml() {
		job("hostSummaryHtml");
	}

	@Test
	public void renameConfigurationInTree() {
		job("rename");
	}

	@Test
	public void lsprTableFamiliesSortFavoritesSimilar() {
		job("lsprControls");
	}

	@Test
	public void lsprTableOfLinuxONEHasRows() {
		job("lsprLinuxONE");
	}

	@Test
	public void singleImageLsprTableAndPrnExport() {
		job("singleImage");
	}

	@Test
	public void menuCommandDuringSingleImageTableKeepsOneLinuxONENode() {
		job("singleImageMenu");
	}

	@Test
	public void changeReferenceCpu() {
		job("refCPU");
	}

	@Test
	public void calibrateRefusesZeroScalingFactor() {
		job("calibrate");
	}

	@Test
	public void cpCalculatorLoadsSavedStudy() {
		job("cpCalculatorLoad");
	}

	@Test
	public void cpCalculatorExitClosesOutputAndReportNeedsOneWayReference() {
		job("cpCalculatorExit");
	}

	@Test
	public void topologyFromEdfVrprRecords() {
		job("topology");
	}

	@Test
	public void utilizedCapacityOfEdfPartitions() {
		job("utilized");
	}

	@Test
	public void lowUtilizationAnalysisGraphs() {
		job("lowUtilization");
	}

	@Test
	public void cpuMfWorkloadHint() {
		job("smf113");
	}

	@Test
	public void minCapacityPieOtherSliceCompletesPool() {
		job("minCapacityPie");
	}

	@Test
	public void copyPartitionFromAnotherConfiguration() {
		job("copyPartitions");
	}

	@Test
	public void movePartitionFromAnotherConfiguration() {
		job("movePartitions");
	}

	@Test
	public void ziipButtonFollowsSelectedPartition() {
		job("ziipButton");
	}

	@Test
	public void basicModeFunctionSelection() {
		job("basicMode");
	}

	@Test
	public void functionSelectionSaveWritesInPlace() {
		job("basicModeSave");
	}

	@Test
	public void advancedModeWithConfigurationWindowOpen() {
		job("advancedModeWithOpenWindow");
	}

	@Test
	public void studyNamedOnCommandLineIsLoaded() {
		job("commandLineStudy");
	}

	@Test
	public void exitEndsTheProgram() {
		// The exit job ran in the same run as commandLineStudy, so that run must have reported.
		job("commandLineStudy");
		// A JOB line for exit would mean control came back to the runner after the exit job, so
		// the program did not end.
		assertFalse("Exit did not end the program: " + results.get("exit"), results.containsKey("exit"));
		// exitCode is the status of the command-line-study run, and it stays -1 if that run never
		// happened.
		assertEquals(0, exitCode);
	}
}
