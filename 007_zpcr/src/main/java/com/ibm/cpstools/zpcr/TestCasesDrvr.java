/*
 * Runs a batch of test cases named on the command line and reports how many give good results. The
 * constructor loads each name as a TestCaseOne and groups the cases by reference processor and by
 * the distinct scaling factors under it. For each group it applies that pair to the single
 * LSPRInterface object every case shares, runs the group's cases on a one-thread pool and waits
 * for them before the next group. Per-group totals print as each group finishes, and a closing
 * report lists unloaded and failed cases with the good count.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class TestCasesDrvr {
	
    final static String copyright()
    { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }

	private static String[] testCases;

	/**
	 * Never cleared, so the outer loop makes a single pass and the closing report always prints.
	 */
	private boolean doOnce = true;

	protected TestCasesDrvr(final String[] fileNames) {

		LSPRInterface li = new LSPRInterface();

		li.setReferenceProcessor("2094-701");

		testCases = new String[fileNames.length];

		System.arraycopy(fileNames, 0, testCases, 0, fileNames.length);

		// size of the thread pool used to run the test cases
		final int availableProcessors=1;

		int bad = 0;
		while (bad == 0) {

			TestCaseOne[] tco = new TestCaseOne[fileNames.length];

			// Maps each reference processor to its distinct scaling factors; three cases with
			// factors 1.0, 1.0 and 2.0 under one processor form two groups.
			final Map <String, Set <Double> > refScMap = new HashMap <String, Set <Double> > ();

			// If loading a case throws, the catch below skips all remaining loading and running,
			// and the unfilled tco slots later print as not loaded.
			try {
				// first read process param
				for (int i = 0; i < testCases.length; i++) {
					tco[i] = new TestCaseOne(li, testCases[i], i);
					if (!refScMap.containsKey(tco[i].getReferenceProcessor())) {
						refScMap.put(tco[i].getReferenceProcessor(), new HashSet <Double>());
					}

					refScMap.get(tco[i].getReferenceProcessor()).add(
							tco[i].getScalingFactor());
				}

				// now process
				for (final String refProc : refScMap.keySet())
					for (final Double sf : refScMap.get(refProc)) {

						// Each group's settings go onto the shared object only after the previous
						// group's pool has terminated, so running cases never see them change.
						li.setReferenceProcessor(refProc);
						li.setScalingFactor(sf.floatValue());

						final ExecutorService executor = Executors
								.newFixedThreadPool(availableProcessors);
						// Only cases whose processor and factor equal this group's are queued;
						// with one thread they run one after another in index order.
						for (int i = 0; i < testCases.length; i++)
							if (refProc.equals(tco[i].getReferenceProcessor())
									&& sf.equals(tco[i].getScalingFactor()))
								executor.execute(tco[i]);

						// This will make the executor accept no new threads
						// and finish all existing threads in the queue
						executor.shutdown();
						// Wait until all threads are finish
						try {
							// Waits in 120 second steps until the group's cases finish.
							while (!executor.awaitTermination(120, TimeUnit.SECONDS)) {
								System.out.println("still waiting for ref pr=" + refProc + " scaling factor=" + sf);
							}
						} catch (InterruptedException e) {
							System.out.println("interrupted " + e.toString());
							e.printStackTrace();
						}

						int tot = 0;
						int badO = 0;
						for (int i = 0; i < testCases.length; i++)
							if (sf.equals(tco[i]
									.getScalingFactor())
									&& refProc 
											.equals(tco[i].getReferenceProcessor())) {
								tot++;
								if (!tco[i]
										.isGood()) {
									badO++;
								}
							}

						System.out
								.println("for ref pr="
										+ refProc
										+ " scaling factor="
										+ sf
										+ " we have total="
										+ tot
										+ " of those "
										+ badO
										+ " are bad cases.");
					}
			} catch (final Exception e) {

				e.printStackTrace();
			}

			if (bad != 0 || doOnce) {
				int count=0;
				for (int i=0;i<testCases.length;i++)
					if (tco[i] == null)
						System.out.println(testCases[i] + " was not loaded.");
					else if (!tco[i].isGood())
						System.out.println(tco[i].getResult());
					else count++;

				System.out.println("Good results="+count+" out of "+tco.length+" tests.");
			}

			if (doOnce) break;
		}
	}


	public static void main(final String[] args) {

		// With no arguments this stays an empty array, and the run ends with a report of 0 good
		// results out of 0 tests.
		String[] fileNames = new String[args.length];

		if (args.length > 0) { 
			if (args[0].equals("/a")) {
				System.out.println("The syntax has changed and /a is no longer used.");
				System.out.println("Wildcards are now supported and as such you should use '*' to get all testcases located in the user directory.");
				System.out.println("  Another suggested use:  z13-* will run all z13 and only z13 testcases.  Enjoy!");
				return;
			}
			else {
				fileNames = args;
				System.out.println("filename =" + fileNames[0]); 
			}
		}	

		new TestCasesDrvr(fileNames);

	}
}
