package com.ibm.cpstools.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Builds the topology table of a set of partitions: for each partition (row) and each chip
 * (column) the logical processors the partition has on that chip, with their engine type and
 * polarity.
 * <p>
 * Input: for each partition key ("name type") the list of its topology entries, one per logical
 * processor, as the EDF VRPR records give them (TOPN name chosen by TOPI). An entry is
 * <pre>
 *   [0]   pool of the processor: G general purpose, L IFL, I ICF, Z zAAP, P zIIP
 *   [1]   polarity: H vertical high, M vertical medium, L vertical low, - not polarized
 *   [2]   core on the chip (a digit or letter; not shown in the table)
 *   [3]   chip in the cluster (0-9, A-Z)
 *   [4]   cluster in the drawer (0-9, A-Z)
 *   [5..] drawer number (decimal, from 1)
 * </pre>
 * e.g. "GH2101": a general purpose processor, vertical high, on core 2 of chip 1 of cluster 0 of
 * drawer 1.
 * <p>
 * Levels: TEXTLEVELS, outermost first (drawer, cluster, chip). Level l takes the values 0 to
 * getMaxes()[l], and the table has one column for every combination (mixed radix, drawer most
 * significant), getTotalUnsuppressedColumns() in all; a column no partition uses is suppressed
 * (getColumnSuppresses()). A cell holds the partition's processors on that chip as a blank
 * separated list of engine letter plus polarity, e.g. "GH GH ZM", or null when there are none.
 * Engine letters of the cells: G GCP, Z zIIP, A zAAP, L IFL, C ICF.
 */
public class Topology {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	/** the names of the levels, outermost first */
	public static final String[] TEXTLEVELS = { "Drawer", "Cluster", "Chip" };

	/** engine letters of the cells, in the order they are shown */
	private static final String ENGINES = "GZALC";
	/** EDF pool letters, in the order of the engine letters above */
	private static final String POOLS = "GPZLI";
	/** polarity letters, in the order they are shown */
	private static final String POLARITIES = "HML-";

	private final String[] lpars;
	private final Map<String, List<String>> lparTopology;
	private int[] maxes;
	private boolean[] columnSuppresses;
	private String[][] table;
	private Set<String> engines;
	private Set<String> polar;

	/**
	 * @param lparKeys the partitions, "name type", in the order of the table rows
	 * @param lparTopology the topology entries of each partition key (a missing or null list
	 *        means no processors)
	 */
	public Topology(String[] lparKeys, Map<String, List<String>> lparTopology) {
		this.lpars = lparKeys;
		this.lparTopology = lparTopology;
	}

	/**
	 * Builds the table from the topology entries.
	 *
	 * @throws IllegalArgumentException for an entry not in the format above
	 */
	public void buildTopology() {
		int levels = TEXTLEVELS.length;
		maxes = new int[levels];
		List<List<int[]>> coordinates = new ArrayList<List<int[]>>();
		List<List<String>> cells = new ArrayList<List<String>>();
		engines = new LinkedHashSet<String>();
		polar = new LinkedHashSet<String>();
		boolean[] enginesSeen = new boolean[ENGINES.length()];
		boolean[] polarSeen = new boolean[POLARITIES.length() + 1];
		for (String lpar : lpars) {
			List<int[]> coords = new ArrayList<int[]>();
			List<String> texts = new ArrayList<String>();
			List<String> entries = lparTopology.get(lpar);
			if (entries != null) {
				for (String entry : entries) {
					int[] c = parseEntry(entry);
					for (int l = 0; l < levels; l++) {
						maxes[l] = Math.max(maxes[l], c[l]);
					}
					int engine = POOLS.indexOf(entry.charAt(0));
					enginesSeen[engine] = true;
					int polarity = POLARITIES.indexOf(entry.charAt(1));
					polarSeen[polarity < 0 ? POLARITIES.length() : polarity] = true;
					coords.add(c);
					texts.add("" + ENGINES.charAt(engine) + entry.charAt(1));
				}
			}
			coordinates.add(coords);
			cells.add(texts);
		}
		for (int i = 0; i < ENGINES.length(); i++) {
			if (enginesSeen[i]) {
				engines.add(ENGINES.substring(i, i + 1));
			}
		}
		for (int i = 0; i < POLARITIES.length(); i++) {
			if (polarSeen[i]) {
				polar.add(POLARITIES.substring(i, i + 1));
			}
		}

		int total = 1;
		for (int l = 0; l < levels; l++) {
			total *= maxes[l] + 1;
		}
		table = new String[lpars.length][total];
		columnSuppresses = new boolean[total];
		Arrays.fill(columnSuppresses, true);
		for (int row = 0; row < lpars.length; row++) {
			List<int[]> coords = coordinates.get(row);
			for (int k = 0; k < coords.size(); k++) {
				int col = 0;
				for (int l = 0; l < levels; l++) {
					col = col * (maxes[l] + 1) + coords.get(k)[l];
				}
				String text = cells.get(row).get(k);
				table[row][col] = (table[row][col] == null) ? text : table[row][col] + " " + text;
				columnSuppresses[col] = false;
			}
		}
	}

	/**
	 * @return the level values of an entry, outermost first: drawer, cluster, chip
	 */
	private static int[] parseEntry(String entry) {
		try {
			if (POOLS.indexOf(entry.charAt(0)) < 0) {
				throw new IllegalArgumentException("Unknown pool in topology entry \"" + entry + "\"");
			}
			int chip = Character.digit(entry.charAt(3), 36);
			int cluster = Character.digit(entry.charAt(4), 36);
			int drawer = Integer.parseInt(entry.substring(5));
			if (chip < 0 || cluster < 0 || drawer < 0) {
				throw new IllegalArgumentException("Bad topology entry \"" + entry + "\"");
			}
			return new int[] { drawer, cluster, chip };
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			throw new IllegalArgumentException("Bad topology entry \"" + entry + "\"");
		}
	}

	/** @return the number of levels (TEXTLEVELS.length) */
	public int getLevels() {
		return TEXTLEVELS.length;
	}

	/** @return the highest value used at each level, outermost first */
	public int[] getMaxes() {
		return maxes;
	}

	/** @return for each column of the table, true when no partition has a processor there */
	public boolean[] getColumnSuppresses() {
		return columnSuppresses;
	}

	/** @return the number of columns that are not suppressed */
	public int getCountUnsuppressedColumns() {
		int count = 0;
		for (boolean suppressed : columnSuppresses) {
			if (!suppressed) {
				count++;
			}
		}
		return count;
	}

	/** @return the number of columns of the table, suppressed ones included */
	public int getTotalUnsuppressedColumns() {
		return columnSuppresses.length;
	}

	/** @return the table, [row of getLpars()][column], suppressed columns included */
	public String[][] getUnsuppressedTable() {
		return table;
	}

	/** @return the partition keys, "name type", one per row */
	public String[] getLpars() {
		return lpars;
	}

	/** @return the engine letters present (G, Z, A, L, C), in that order */
	public Set<String> getEngines() {
		return engines;
	}

	/** @return the polarity letters present (H, M, L, -), in that order */
	public Set<String> getPolar() {
		return polar;
	}

	/**
	 * @param pool an engine letter, e.g. "G"
	 * @param cells blank separated cell entries, e.g. "GH ZM GL"
	 * @return the entries of that engine, blank separated, e.g. "GH GL"
	 */
	public static String onlyPool(String pool, String cells) {
		StringBuilder sb = new StringBuilder();
		for (String entry : cells.trim().split("\\s+")) {
			if (entry.startsWith(pool)) {
				sb.append(sb.length() > 0 ? " " : "").append(entry);
			}
		}
		return sb.toString();
	}

	/**
	 * @param cells blank separated cell entries, e.g. "GM GH ZH GH"
	 * @param totals true to give each distinct entry once with its count, e.g. "2GH 1GM 1ZH";
	 *        false to list every entry, e.g. "GH GH GM ZH"
	 * @return the entries ordered by engine (G, Z, A, L, C), then polarity (H, M, L, -)
	 */
	public static String sortAndFormatTotalsbyType(String cells, boolean totals) {
		return format(cells, totals, true);
	}

	/**
	 * @param cells blank separated cell entries, e.g. "GM GH ZH GH"
	 * @param totals true to give each distinct entry once with its count, e.g. "2GH 1ZH 1GM";
	 *        false to list every entry, e.g. "GH GH ZH GM"
	 * @return the entries ordered by polarity (H, M, L, -), then engine (G, Z, A, L, C)
	 */
	public static String sortAndFormatTotalsbyPolarity(String cells, boolean totals) {
		return format(cells, totals, false);
	}

	private static String format(String cells, boolean totals, final boolean byType) {
		Comparator<String> order = new Comparator<String>() {
			public int compare(String a, String b) {
				int engine = rank(ENGINES, a, 0) - rank(ENGINES, b, 0);
				int polarity = rank(POLARITIES, a, 1) - rank(POLARITIES, b, 1);
				int first = byType ? engine : polarity;
				int second = byType ? polarity : engine;
				return first != 0 ? first : (second != 0 ? second : a.compareTo(b));
			}
		};
		TreeMap<String, Integer> counts = new TreeMap<String, Integer>(order);
		for (String entry : cells.trim().split("\\s+")) {
			if (entry.length() > 0) {
				counts.merge(entry, 1, Integer::sum);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			if (totals) {
				sb.append(sb.length() > 0 ? " " : "").append(e.getValue()).append(e.getKey());
			} else {
				for (int i = 0; i < e.getValue(); i++) {
					sb.append(sb.length() > 0 ? " " : "").append(e.getKey());
				}
			}
		}
		return sb.toString();
	}

	/** @return where the entry's letter at index sits in the order; unknown letters go last */
	private static int rank(String order, String entry, int index) {
		int rank = (entry.length() > index) ? order.indexOf(entry.charAt(index)) : -1;
		return rank < 0 ? order.length() : rank;
	}
}
