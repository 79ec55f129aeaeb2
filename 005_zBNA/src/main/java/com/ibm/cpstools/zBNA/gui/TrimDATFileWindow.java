/*
 * Provides a window that trims one or more DAT files to an hour-aligned start/end window picked
 * from drop-down lists. Construction unterses each input to a temporary file when needed, checks
 * that its first line contains "*SEGMENT", and asks a DATTrimmer per file for its first and last
 * time; the first file's span then bounds the date and time lists. The Trim button parses the four
 * lists and runs the trim on a new thread, either to a chosen output file (one input) or to names
 * built from each input path (several inputs). The static record dictionaries held when the window
 * opens are saved and put back once it closes.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.utils.SMFVDictionary;
import com.ibm.cpstools.utils.TerseJ;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.DATTrimmer;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Trims one or more DAT files to a selected start/end time window. The input file name
 * is displayed (no way to change it) together with the start-stop times.
 * For a single file, the user identifies the output file; after a successful trim,
 * answering Yes to trimming another section of the same file resets the output file
 * and keeps the window open.
 */
public class TrimDATFileWindow extends JFrame {

	/**
	 * Entries are replaced by their untersed temporary copies in init, so the paths shown to the
	 * user come from originalFileNames instead.
	 */
	private File[] datFiles;
	/**
	 * Paths as given by the caller, captured before init swaps any entry for a temporary file;
	 * used for labels, messages and the multi-file output names.
	 */
	private String[] originalFileNames;
	private DATTrimmer[] trimmers;
	/**
	 * Marks, per input index, whether unterse returned 1 and the temporary copy is being used.
	 */
	private boolean[] terseComplete;
	private JFileChooser chooser;
	private JButton selectFile;
	private JButton trim;
	private JButton cancel;
	private JComboBox<String> startDateB;
	private JComboBox<String> startTimeB;
	private JComboBox<String> endDateB;
	private JComboBox<String> endTimeB;
	private JTextField newFile;
	/**
	 * Output target shared by loadFile, the single-file trim and the multi-file loop, which
	 * overwrites it with each generated name.
	 */
	private File out;
	private boolean outputChosen = false;
	private zOSBatchNetAnalyzer parent;
	/**
	 * First and last times reported by the first file's trimmer; they bound the drop-down lists
	 * and the span label.
	 */
	private LocalDateTime start;
	private LocalDateTime end;
	private LocalDateTime trimStart;	// Defaults to start, changes to alternative if requested...
	private LocalDateTime trimEnd;		// Defaults to end, changes to alternative if requested...
	private DateTimeFormatter dateFmt = BNAData.dateFmt;
	private DateTimeFormatter timeFmt = BNAData.timeFmt;
	private DateTimeFormatter longDTFmt = BNAData.longDTFmt;
	/**
	 * Dictionaries found in the record classes' static slots at construction; empty when a slot
	 * was null, so nothing is restored for it.
	 */
	private Optional<SMFDictionary> prev1415Dict;
	private Optional<SMFDictionary> prev30Dict;
	private Optional<SMFDictionary> prev426Dict;
	private Optional<SMFVDictionary> prev16Dict;

	public TrimDATFileWindow(zOSBatchNetAnalyzer parentApp, File[] theDAT) {
		super("Trim a DAT File");
		datFiles = theDAT;
		parent = parentApp;
		this.setBackground(IBMColor.LIGHT_GRAY);
		this.setLayout(new BorderLayout());
		this.setIconImage(parent.bnaData.cc.getzCP3000Icon());
		// The snapshot must be taken before any trimmer is built so the values held on entry can
		// be put back on close.
		saveIncomingDictionaries();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// Clearing first and then restoring leaves each record class with the dictionary
				// it had when the window opened, or with none if it had none.
				cleanUpDictionaries();
				restoreIncomingDictionaries();
			}
		});
		// A negative result means init already told the user why (bad format, no time span, or
		// under two hours) and no panels were built.
		int rc = init();
		if (rc < 0) {
			this.dispose();
		}
		this.toFront();
	}
	
	/**
	 * Prepares for another trim of the same input: the output must be chosen again, and loadFile
	 * re-enables Trim only once outputChosen is true.
	 */
	public void reset() {
		this.newFile.setText("Identify the output file...");
		this.outputChosen = false;
	}

	/**
	 * Returns 0 when the window was built, -1 when a file has no usable time span or covers under
	 * two hours, and -10 when a file fails validation.
	 */
	private int init() {
		originalFileNames = new String[datFiles.length];
		for (int i = 0;i < originalFileNames.length; i++) {
			originalFileNames[i] = datFiles[i].getPath();
		}
		terseComplete = new boolean[datFiles.length];
		Arrays.fill(terseComplete, false);
		trimmers = new DATTrimmer[datFiles.length];
		WaitWindow ww = new WaitWindow("Untersing DAT file...", this.getGraphicsConfiguration(),parent.bnaData.cc.getApp().equals("zBNA"));
		ww.wwShow();
		for (int i = 0; i < datFiles.length; i++ ) {
			File tempFile;
			try {
				// A distinct temporary file per index keeps the untersed copies of several inputs
				// apart; deleteOnExit below removes them when the JVM ends.
				tempFile = File.createTempFile("zBNAdatTrimmer" + i, null);
			} catch (Exception e) {
				throw new BNALogicException(e);
			}
			TerseJ t = new TerseJ();
			int trc = t.unterse(datFiles[i], tempFile);
			tempFile.deleteOnExit();
			ww.wwHide();
			// A result of 1 means the input was tersed and the expanded data now sits in tempFile;
			// otherwise the original file is validated and trimmed as is.
			if (trc == 1) {
				datFiles[i] = tempFile;
				terseComplete[i] = true;
			}
			int n = validDATFile(datFiles[i]);
			if (n < 0) {
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (n == -1) {
					JOptionPane.showMessageDialog(TrimDATFileWindow.this,
							"Invalid file format: Neither a DAT nor "
							+ "a tersed DAT",
							"Import Files", JOptionPane.ERROR_MESSAGE);
				} else if (n == -10) {
					JOptionPane.showMessageDialog(TrimDATFileWindow.this,
							"An exception was encountered when validating the DAT file",
							"Import Files", JOptionPane.ERROR_MESSAGE);
				}
				// Both validation failures return -10 even though only -1 and -10 select a
				// message, so the constructor disposes the window in either case.
				return -10;
			}
			trimmers[i] = new DATTrimmer(datFiles[i], parent);
			int rc = trimmers[i].findTimeSpan();
			if (rc < 0) {
				JOptionPane.showMessageDialog(this, "DAT file encountered an "
					+ "error determining its first or last date, so it cannot trim.\nFile: "
					+ originalFileNames[i], "Exiting the trimmer.", JOptionPane.INFORMATION_MESSAGE);
				return -1;
			}
		}
		// Only the first file's span sets the bounds; the other trimmers are used just for their
		// own trims.
		trimStart = start = trimmers[0].first;
		trimEnd = end = trimmers[0].last;
		// Example: first 10:00 and last 11:30 gives 12:00, which is after 11:30, so the trimmer
		// exits; last 12:00 or later passes.
		if (start.plusHours(2).isAfter(end)) {
			JOptionPane.showMessageDialog(this, "DAT file spans less than two hours, no need to trim",
					"Exiting the trimmer.", JOptionPane.INFORMATION_MESSAGE);
			return -1;
		}
		setupPanels();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { dispose(); }
		});
		return 0;
	}

	/**
	 * Returns 0 for a readable file whose first line contains "*SEGMENT" in any letter case, -1
	 * for an empty file or one without that marker, and -10 when opening or reading throws.
	 */
	private int validDATFile(File dat) {
		int rc = 0;
		try (BufferedReader indata = new BufferedReader(
				new InputStreamReader(new FileInputStream(dat)))) {
			String buf = null;
			buf = indata.readLine();
			if (buf == null) {
				return -1;
			}
			if (!(buf.toUpperCase().contains("*SEGMENT"))) {
				/* Not a DAT file */
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rc = -10;
		}
		return rc;
	}

	/**
	 * Stacks, in one centred column, the input name, the full span, the date/time lists, then
	 * either the naming note (several files) or the output chooser row (one file), and finally
	 * Trim and Cancel.
	 */
	private void setupPanels() {
		JPanel comboPanel = setupComboBoxPanel();
		selectFile = new JButton("Output File  ");
		selectFile.setMnemonic('1');
		selectFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				loadFile();
			}
		});
		newFile = new JTextField("Identify the output file...");
		newFile.setPreferredSize(new Dimension(600,20));
		newFile.setEditable(false);
		JPanel smf30 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		smf30.setBackground(IBMColor.LIGHT_GRAY);
		smf30.add(new JLabel("       "));
		smf30.add(selectFile, BorderLayout.WEST);
		smf30.add(newFile);

		JPanel doOrDoNot = new JPanel(new FlowLayout(FlowLayout.CENTER));
		doOrDoNot.setBackground(IBMColor.LIGHT_GRAY);
		trim = new JButton("Trim");
		trim.setMnemonic('T');
		trim.setPreferredSize(new Dimension(100, trim.getPreferredSize().height));
		// With several inputs the names are generated, so Trim is ready at once; with one input it
		// waits until loadFile records an output file.
		trim.setEnabled(datFiles.length > 1);
		trim.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				LocalDateTime start = null;
				LocalDateTime end = null;
				try {
					start = LocalDateTime.of(LocalDate.parse((String) startDateB.getSelectedItem(), dateFmt),
											LocalTime.parse((String) startTimeB.getSelectedItem(),timeFmt));
					end = LocalDateTime.of(LocalDate.parse((String) endDateB.getSelectedItem(), dateFmt),
											LocalTime.parse((String) endTimeB.getSelectedItem(),timeFmt));
				} catch (DateTimeParseException e) {
					/* Should never occur... */
					throw new BNALogicException(e);
				}
				// Equal times are rejected too, so a trim always covers at least one listed hour.
				if (start.compareTo(end) >= 0) {
					JOptionPane.showMessageDialog(TrimDATFileWindow.this,
							"Start date is at or after the end date.\n" +
							"Please select a valid time range and try again.",
							"DAT Trimmer", JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					trimStart = start;
					trimEnd = end;
				}
				// The trim runs off the event thread; this thread also shows the result dialogs
				// and disposes the window when done.
				Thread thread = new Thread(){
					public void run(){
						int rc = 0;
						if (trimmers.length > 1) {
							boolean[] trimSuccess = new boolean[trimmers.length];
							Arrays.fill(trimSuccess, false);
							for (int i = 0; i < trimmers.length; i++) {
								StringBuilder sb = new StringBuilder();
								// The name is the original path up to its last dot, then "-", the
								// window length and ".DAT".
								int pt = originalFileNames[i].lastIndexOf('.');
								sb.append(pt < 0 ? originalFileNames[i] : originalFileNames[i].substring(0, pt));
								sb.append('-');
								// Example: /data/sys1.dat with a 3 h 30 min window gives
								// /data/sys1-3hours-30minutes.DAT, and a 1 h window gives
								// /data/sys1-1hour.DAT.
								Duration d = Duration.between(trimStart, trimEnd);
								long h = d.toHours();
								long m = d.toMinutesPart();
								sb.append(h + "hour");
								if (h > 1) {
									sb.append('s');
								}
								if (m > 0) {
									sb.append("-" + m + "minute");
									if (m > 1) {
										sb.append('s');
									}
								}
								sb.append(".DAT");
								out = new File(sb.toString());

								// The result codes read here: 0 or more is success, -1 means the
								// output already exists, and any other value is reported as an I/O
								// failure.
								rc = trimmers[i].trim(out, trimStart, trimEnd);
								if (rc >= 0) {
									trimSuccess[i] = true;
								} else if (rc == -1) {
									JOptionPane.showMessageDialog(TrimDATFileWindow.this,
											"DAT trim cancelled - File already exists: "
											+ originalFileNames[i],
											"DAT Trimmer", JOptionPane.INFORMATION_MESSAGE, null);
								} else {
									JOptionPane.showMessageDialog(TrimDATFileWindow.this,
											"DAT trim failed - I/O Exception encountered: "
											+ originalFileNames[i],
											"DAT Trimmer", JOptionPane.INFORMATION_MESSAGE, null);
								}
							}
							/* Report overall success or failure */
							boolean allTrue = true;
							// A single failed or skipped file turns the summary into a warning;
							// each failure has already had its own message above.
							for (boolean b : trimSuccess) {
								if (!b) {
									allTrue = false;
									break;
								}
							}
							if (allTrue) {
								JOptionPane.showMessageDialog(TrimDATFileWindow.this,
										"All DAT files trimmed successfully!",
										"DAT Trimmer", JOptionPane.INFORMATION_MESSAGE, null);
							} else {
								JOptionPane.showMessageDialog(TrimDATFileWindow.this,
										"Some DAT files encountered an error while trimming...",
										"DAT Trimmer", JOptionPane.WARNING_MESSAGE, null);
							}
						} else {
							/* If only one file being trimmed, support "another trim" proposition */
							rc = trimmers[0].trim(out, trimStart, trimEnd);
							/* Report success or failure */
							if (rc >= 0) {
								// Yes keeps the window and the trimmers open for another range of
								// the same input; No, or any failure, falls through to dispose.
								int i = JOptionPane.showConfirmDialog(TrimDATFileWindow.this,
										"DAT trimmed successfully!\nDo you want to trim another section from the same file?",
										"DAT Trimmer", JOptionPane.YES_NO_OPTION);
								if (i == JOptionPane.YES_OPTION) {
									reset();
									// Disabling Trim makes the user pick a new output before the
									// next trim, since reset cleared the previous choice.
									trim.setEnabled(false);
									return;
								}
							} else if (rc == -1) {
								JOptionPane.showMessageDialog(TrimDATFileWindow.this,
										"DAT trim cancelled - File already exists",
										"DAT Trimmer", JOptionPane.INFORMATION_MESSAGE, null);
							} else { 
								JOptionPane.showMessageDialog(TrimDATFileWindow.this,
										"DAT trim failed - I/O Exception encountered.",
										"DAT Trimmer", JOptionPane.INFORMATION_MESSAGE, null);
							}
						}
						dispose();
					}
				};
				thread.start();
			}
		});
		cancel = new JButton("Cancel");
		cancel.setMnemonic('C');
		cancel.setPreferredSize(new Dimension(100, cancel.getPreferredSize().height));
		cancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				dispose();				
			}
		});
		doOrDoNot.add(trim);
		doOrDoNot.add(Box.createHorizontalStrut(20));
		doOrDoNot.add(cancel);

		JPanel buttons = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 0, 20, 0);
		// A single input shows its original path, not the temporary untersed copy.
		buttons.add(new JLabel("File to Trim: " + (datFiles.length > 1
				? "Multiple Files Selected"
				: originalFileNames[0])), gbc);
		gbc.gridy++;
		gbc.insets.top = 0;
		buttons.add(new JLabel("DAT File spans from " + start.format(longDTFmt) + " to " + end.format(longDTFmt), JLabel.CENTER), gbc);
		gbc.gridy++;
		buttons.add(comboPanel, gbc);
		gbc.gridy++;
		if (datFiles.length > 1) {
			buttons.add(new JLabel("Trimmed files will be automatically named in the format: "
					+ "filename-#hours-#minutes.DAT", JLabel.CENTER), gbc);
		} else {
			buttons.add(new JLabel("Please identify the file to place the results of the trim.", JLabel.CENTER), gbc);
			gbc.gridy++;
			buttons.add(smf30, gbc);
		}
		gbc.gridy++;
		buttons.add(doOrDoNot, gbc);
		this.add(buttons, BorderLayout.CENTER);
		this.pack();
		placeWindow();
		this.setVisible(true);
	}
	
	/**
	 * Builds the Start and End date/time lists plus a label showing the span in whole hours. Item
	 * listeners rebuild a day's hour list when its date changes and refresh the label when either
	 * time changes.
	 */
	private JPanel setupComboBoxPanel() {
		startDateB = new JComboBox<>();
		startDateB.setEditable(false);
		startTimeB = new JComboBox<>();
		startTimeB.setEditable(false);
		endDateB = new JComboBox<>();
		endDateB.setEditable(false);
		endTimeB = new JComboBox<>();
		endTimeB.setEditable(false);
		JLabel spanLabel = new JLabel();
		/* Round the start down and the end up to whole hours. */
		final LocalDateTime startH = start.truncatedTo(ChronoUnit.HOURS);
		// Example: start 08:47 becomes 08:00; end 14:10 becomes 15:00, while an end exactly on
		// 14:00 stays 14:00. An end after 23:00 rounds into the next day and adds that date to the
		// lists.
		final LocalDateTime endH = end.isAfter(end.truncatedTo(ChronoUnit.HOURS))
				? end.plusHours(1).truncatedTo(ChronoUnit.HOURS) : end;
		// One entry per calendar day from the rounded start to the rounded end inclusive; both
		// date lists hold the same days.
		for (int i = 0; i <= ChronoUnit.DAYS.between(startH.toLocalDate(), endH.toLocalDate()); i++) {
			String dayS = startH.plusDays(i).format(dateFmt);
			((DefaultComboBoxModel<String>)startDateB.getModel()).addElement(dayS);
			((DefaultComboBoxModel<String>)endDateB.getModel()).addElement(dayS);
		}
		/*
		 * Will set here, but use ItemListeners on the dropdowns to change the times
		 * if the dates differ from initial setting.
		 */
		for (String s : getTimeStrings((String)((DefaultComboBoxModel<String>)startDateB.getModel()).getSelectedItem(),
				startH, endH)) {
			((DefaultComboBoxModel<String>)startTimeB.getModel()).addElement(s);
		}
		// The start lists keep their first entries selected and the end lists are moved to their
		// last, so the initial choice covers the whole rounded span.
		endDateB.setSelectedIndex(((DefaultComboBoxModel<String>)endDateB.getModel()).getSize() - 1);
		for (String s : getTimeStrings((String)((DefaultComboBoxModel<String>)endDateB.getModel()).getSelectedItem(),
				startH, endH)) {
			((DefaultComboBoxModel<String>)endTimeB.getModel()).addElement(s);
		}
		endTimeB.setSelectedIndex(((DefaultComboBoxModel<String>)endTimeB.getModel()).getSize() - 1);
		startDateB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
			    if (e.getStateChange() == ItemEvent.SELECTED) {
		    		DefaultComboBoxModel<String> sdModel = (DefaultComboBoxModel<String>)startDateB.getModel();
		    		DefaultComboBoxModel<String> stModel = (DefaultComboBoxModel<String>)startTimeB.getModel();
		    		// Emptying and refilling the model leaves the start time on the new day's
		    		// first hour.
		    		stModel.removeAllElements();
		    		for (String s : getTimeStrings((String)sdModel.getSelectedItem(),startH,endH)) {
		    			stModel.addElement(s);
		    		}
			   }
			}
		});
		endDateB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
			    if (e.getStateChange() == ItemEvent.SELECTED) {
		    		DefaultComboBoxModel<String> edModel = (DefaultComboBoxModel<String>)endDateB.getModel();
		    		DefaultComboBoxModel<String> etModel = (DefaultComboBoxModel<String>)endTimeB.getModel();
		    		etModel.removeAllElements();
		    		for (String s : getTimeStrings((String)edModel.getSelectedItem(),startH,endH)) {
		    			etModel.addElement(s);
		    		}
		    		// A new end day always starts at its latest available hour.
		    		endTimeB.setSelectedIndex(etModel.getSize() - 1);
		    	}
			}
		});
		startTimeB.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// toHours truncates, so a span of 2 h 40 min would show as 2 hours.
					long h = getComboSpan().toHours();
					spanLabel.setText("The selected window spans " + h + " hour" + (h>1?"s.":"."));
				}
			}
		});
		endTimeB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					long h = getComboSpan().toHours();
					spanLabel.setText("The selected window spans " + h + " hour" + (h>1?"s.":"."));
				}
			}
		});
		long h = getComboSpan().toHours();
		spanLabel.setText("The selected window spans " + h + " hour" + (h>1?"s.":"."));
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel.add(Box.createHorizontalGlue(),gbc);
		gbc.gridx++;
		panel.add(new JLabel("Start"),gbc);
		gbc.gridx++;
		panel.add(Box.createHorizontalGlue(),gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		panel.add(startDateB,gbc);
		gbc.gridy++;
		panel.add(startTimeB,gbc);
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		panel.add(Box.createHorizontalGlue(),gbc);
		gbc.gridx++;
		panel.add(new JLabel("End"),gbc);
		gbc.gridx++;
		panel.add(Box.createHorizontalGlue(),gbc);
		gbc.gridx = 3;
		gbc.gridy++;
		gbc.gridwidth = 3;
		panel.add(endDateB,gbc);
		gbc.gridy++;
		panel.add(endTimeB,gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 6;
		gbc.insets.top = 5;
		panel.add(spanLabel,gbc);
		return panel;
	}

	/**
	 * Lists the hour marks offered for one day, in order: from the rounded start time on the start
	 * day, otherwise from midnight, up to 23:00 or the rounded end, whichever comes first. Days
	 * are matched to the start by day of the year. Example: startH 08:00 on day one and endH 15:00
	 * the next day give 08:00 to 23:00 (16 entries) for day one and 00:00 to 15:00 (16 entries)
	 * for day two.
	 */
	private Set<String> getTimeStrings(String dayS, LocalDateTime startH, LocalDateTime endH) {
		Set<String> rtn = new LinkedHashSet<>();
		LocalDate ld;
		try {
			ld = LocalDate.parse(dayS,dateFmt);
		} catch (DateTimeParseException e) {
			/* Should never occur... */
			throw new BNALogicException(e);
		}
		LocalDateTime ldt = (ld.getDayOfYear() == startH.getDayOfYear()
				? LocalDateTime.of(ld,startH.toLocalTime()) : ld.atStartOfDay()); 
		for (int i = 0;
				(ldt.plusHours(i).compareTo(endH) <= 0) && (ldt.plusHours(i).getDayOfYear() == ldt.getDayOfYear()) ; 
				i++) {
			rtn.add(ldt.plusHours(i).format(timeFmt));
		}
		return rtn;
	}

	/**
	 * Re-parses the four current selections, the same way the Trim action does, to give the span
	 * shown in the label.
	 */
	private Duration getComboSpan() {
		LocalDateTime start = null;
		LocalDateTime end = null;
		try {
			start = LocalDateTime.of(LocalDate.parse((String) startDateB.getSelectedItem(), dateFmt),
									LocalTime.parse((String) startTimeB.getSelectedItem(),timeFmt));
			end = LocalDateTime.of(LocalDate.parse((String) endDateB.getSelectedItem(), dateFmt),
									LocalTime.parse((String) endTimeB.getSelectedItem(),timeFmt));
		} catch (DateTimeParseException e) {
			/* Should never occur... */
			throw new BNALogicException(e);
		}
		return Duration.between(start, end);
	}

	/**
	 * Centres the window on the screen holding the parent's main frame and caps its height at 90%
	 * of that screen. Example: a 1080-pixel screen caps it at 972 pixels, and vertical centring is
	 * then worked out within those 972 pixels.
	 */
	protected void placeWindow() {
		Rectangle maxScr = parent.mainFrame.getGraphicsConfiguration().getBounds();
		maxScr.height = ((maxScr.height * 90) / 100);
		if (this.getSize().height > maxScr.height) {
			this.setSize(new Dimension(this.getSize().width,maxScr.height));
		}
		this.setLocation(maxScr.x + (maxScr.width - this.getSize().width) / 2, maxScr.y + (maxScr.height - this.getSize().height) / 2); 
	}

	/**
	 * Lets the user pick the single-file output. Cancelling the chooser or declining the replace
	 * prompt keeps any earlier choice, and Trim is then enabled only if one was already made.
	 */
	private void loadFile() {
		chooser = new JFileChooser();
		chooser.setControlButtonsAreShown(true);
		chooser.setBackground(IBMColor.LIGHT_GRAY);
		chooser.setDialogTitle("Select Output File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("DAT");
		filter.setDescription("DAT files");
		chooser.setFileFilter(filter);
		if (parent.bnaData.getProperties().getProperty("lastDir") != null) {
			// Selecting "*" in the remembered directory makes the chooser open there without
			// naming a real file.
			chooser.setSelectedFile(new File(parent.bnaData.getProperties().getProperty("lastDir")
					+ File.separator + "*"));
		}
		int chooserReturn = chooser.showDialog(this, "Choose");
		if (chooserReturn == JFileChooser.APPROVE_OPTION ) {
			// A name typed without an extension gets ".DAT" added before the existence check, so
			// the check and the prompt apply to the file that will actually be written.
			File file = new File(monkeyWithSuffix(chooser.getSelectedFile().toString(),"DAT"));
			if (file.exists()) {
				int rc = JOptionPane.showConfirmDialog(this,"Replace existing file?");
				// OK_OPTION has the same value as YES_OPTION, so only Yes proceeds; No, Cancel or
				// closing the prompt abandon the choice.
				if (rc != JOptionPane.OK_OPTION) {
					return;
				}
			}
			newFile.setText(file.toString());
			out = file;
			outputChosen = true;
		}
		trim.setEnabled(outputChosen);
	}

	/**
	 * Forces the given suffix onto the file name if the file name part (after the
	 * last separator) has no suffix; otherwise the name is returned unchanged.
	 * @param fileString (String) - the target file name
	 * @param suffix (String) - the suffix to append when none is present
	 * @return (String) the file name, with suffix forced if not already there
	 */
	public static String monkeyWithSuffix(String fileString, String suffix) {
		// Example: with "/" as separator, "/a.b/out" gives "out" after the last separator and
		// becomes "/a.b/out.DAT", while "/x/out.txt" is returned unchanged because any dot counts
		// as a suffix.
		int ind = fileString.lastIndexOf(File.separator);							/* end_directory_index */
		if (fileString.substring(ind + 1).indexOf(".") == -1) {						/* . missing from file name? */
			return fileString + "." + suffix;
		} else {
			return fileString;
		}
	}
	
	/**
	 * Captures the dictionaries the record classes hold before this window's trimmers run, so
	 * whatever the trim work leaves in those static slots can be replaced on close.
	 */
	private void saveIncomingDictionaries() {
		this.prev1415Dict = Optional.ofNullable(Raw1415Rec.dict1415);
		this.prev30Dict = Optional.ofNullable(Raw30Rec.dict30);
		this.prev426Dict = Optional.ofNullable(Raw426Rec.dict426);
		this.prev16Dict = Optional.ofNullable(Raw16Rec.dict16);
	}
	
	/**
	 * Only slots that held a dictionary at construction are refilled; the rest stay as
	 * cleanUpDictionaries left them.
	 */
	private void restoreIncomingDictionaries() {
		prev1415Dict.ifPresent(d -> Raw1415Rec.prepWithDictionary(d));
		prev30Dict.ifPresent(d -> Raw30Rec.prepWithDictionary(d));
		prev426Dict.ifPresent(d -> Raw426Rec.prepWithDictionary(d));
		prev16Dict.ifPresent(d -> Raw16Rec.prepWithVDictionary(d));
	}
	
	/**
	 * Runs just before restoreIncomingDictionaries on close, so slots that were empty on entry end
	 * up cleared.
	 */
	private void cleanUpDictionaries() {
		Raw1415Rec.clearDictionary();
		Raw30Rec.clearDictionary();
		Raw426Rec.clearDictionary();
		Raw16Rec.clearDictionary();
	}
}
