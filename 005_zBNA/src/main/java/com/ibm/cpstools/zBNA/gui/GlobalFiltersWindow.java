package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.IntervalData;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GlobalFiltersWindow extends JFrame implements PropertyChangeListener {
	// Data Object
	public BNAData bnaData;

	// Assorted other parameters
	private GraphicsConfiguration gc;
	private JComboBox<String> startDateBox;
	private JComboBox<String> startTimeBox;
	private JComboBox<String> endTimeBox;
	private JComboBox<String> endDateBox;
	private JCheckBox timeFilterCheck;
	public static Color bg = IBMColor.LIGHT_GRAY;
	private IconPanel parent;
	private GlobalFiltersWindow window;
	boolean svTimeFilterCheck;
	String svStartDate;
	String svStartTime;
	String svEndDate;
	String svEndTime;

	public GlobalFiltersWindow(zOSBatchNetAnalyzer zBNA, IconPanel parent) {
		super("IBM zBNA Global Filters");
		this.bnaData = zBNA.bnaData;
		this.parent = parent;
		gc = parent.getGraphicsConfiguration();

		this.window = this;
		getContentPane().setBackground(bg);
		this.setIconImage(zBNA.bnaData.cc.getzCP3000Icon());
		// Add as PropertyChangeListener for bnaData to ensure window is reflective of
		// bnaData
		bnaData.addPropertyChangeListener(this);
		initialize();
		this.toFront();
	}

	private void initialize() {
		setupPanels();
		this.pack();
		placeWindow();
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				resetToPreviousValues();
				bnaData.removeOpenWindow(window);
				dispose();
			}
		});
		initFilterValues();
		bnaData.addOpenWindow(window);
		this.setVisible(true);
	}

	/**
	 * Caps the height at 90% of the screen and centres within that reduced height. For a 1920x1080
	 * screen and a 400x300 window: the cap is 972, x = (1920-400)/2 = 760, y = (972-300)/2 = 336,
	 * which puts the window a little above true centre. A 1200-high window would be cut to 972 and
	 * placed at y = 0.
	 */
	private void placeWindow() {
		Rectangle maxScr = gc.getBounds();

		// Compute this window size
		// The height set here is an upper bounds. If the content requires less, that
		// smaller height will be used.
		maxScr.height = (maxScr.height * 90) / 100;
		if (this.getSize().height > maxScr.height)
			this.setSize(new Dimension(this.getSize().width, maxScr.height));
		this.setLocation(maxScr.x + (maxScr.width - this.getSize().width) / 2,
				maxScr.y + (maxScr.height - this.getSize().height) / 2);
	}

	private void setupPanels() {
		window.setLayout(new BoxLayout(window.getContentPane(), BoxLayout.Y_AXIS));
		// Top Panel

		// Panel to hold all general time filter configuration
		JPanel timePanel = new JPanel(new GridBagLayout());
		timePanel.setBackground(bg);
		GridBagConstraints timeGbc = new GridBagConstraints();
		timeGbc.fill = GridBagConstraints.BOTH;
		timeGbc.gridy = 0;
		timeGbc.gridx = 0;
		// weight used for filling space that isn't used, putting all my components
		// close to top of grid
		timeGbc.weighty = 0.5;
		timeGbc.weightx = 0.5;
		timeGbc.insets = new Insets(10, 10, 0, 10);

		// Informational text about time filter
		JTextArea timeInfo = new JTextArea(
				"Dates and times suggested in the dropdowns are based on intervals reported in .edf file. Manual input is also allowed.");
		timeInfo.setBackground(bg);
		timeInfo.setEditable(false);
		timeInfo.setLineWrap(true);
		timeInfo.setWrapStyleWord(true);

		// Time Filter Checkbox
		timeFilterCheck = new JCheckBox("Filter by Time");
		timeFilterCheck.setBackground(bg);
		timeFilterCheck.setToolTipText("Check to enable time filters for all zBNA applications.");
		timeFilterCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				toggleTimeEnabled();
			}
		});

		// Configure start date
		startDateBox = new JComboBox<String>();
		startDateBox.setEditable(true);
		startDateBox.setEnabled(false);
		startDateBox.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Only the start times depend on the start date; end times are rebuilt when the
				// start time or end date loses focus.
				setPossibleStartTimes();
			}
		});
		// Configure start time
		startTimeBox = new JComboBox<String>();
		startTimeBox.setEditable(true);
		startTimeBox.setEnabled(false);
		startTimeBox.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// A new start time can remove same-day end times that are no longer after it.
				setPossibleEndTimes();
			}
		});
		// Configure end date
		endDateBox = new JComboBox<String>();
		endDateBox.setEditable(true);
		endDateBox.setEnabled(false);
		endDateBox.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				setPossibleEndTimes();
			}
		});
		// Configure end time
		endTimeBox = new JComboBox<String>();
		endTimeBox.setEditable(true);
		endTimeBox.setEnabled(false);
		endTimeBox.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});

		// Add each of the components with labels
		timePanel.add(timeFilterCheck, timeGbc);
		timeGbc.gridy++;
		// The info text spans the label column and both combo columns; the extra ipady is reset
		// before the next row.
		timeGbc.gridwidth = 3;
		timeGbc.ipady = 8;
		timePanel.add(timeInfo, timeGbc);
		timeGbc.gridy++;
		timeGbc.gridwidth = 1;
		timeGbc.ipady = 0;
		timePanel.add(new JLabel("From:"), timeGbc);
		timeGbc.gridx++;
		timePanel.add(startDateBox, timeGbc);
		timeGbc.gridx++;
		timePanel.add(startTimeBox, timeGbc);
		timeGbc.gridy++;
		timeGbc.gridx = 0;
		timePanel.add(new JLabel("To:"), timeGbc);
		timeGbc.gridx++;
		timePanel.add(endDateBox, timeGbc);
		timeGbc.gridx++;
		timePanel.add(endTimeBox, timeGbc);

		// Create a another panel for control buttons at bottom of global panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBackground(bg);
		// Create apply button to apply filter settings
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Validate comboboxes before applying.
				boolean comboBoxesValid = validateComboBoxes();
				// Apply only proceeds once validation has passed. Any failure leaves the window
				// open with the current edits.
				if (comboBoxesValid) {
					applyTimeLimit();
					parent.updateModels();
					bnaData.removeOpenWindow(window);
					dispose();
				}
			}
		});
		// Cancel is button needed to cancel any filter setting changes
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetToPreviousValues();
				bnaData.removeOpenWindow(window);
				dispose();
			}
		});
		// Add buttons to panel
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(applyButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		// Add all visible components to window after they have all been created
		window.add(timePanel);
		window.add(Box.createRigidArea(new Dimension(0, 20)));
		window.add(buttonPanel);
		window.add(Box.createRigidArea(new Dimension(0, 10)));
	}

	/**
	 * Times are offered in interval order and are not de-duplicated. A user value survives only if
	 * it is still offered; otherwise the first time is chosen, and an empty list leaves no
	 * selection.
	 */
	private void setPossibleStartTimes() {
		// This method sets the possible start times based on possible data available on
		// the
		// first day of the period (as specified from user).
		List<IntervalData> intervals = bnaData.originalData;
		DefaultComboBoxModel<String> startDateModel = (DefaultComboBoxModel<String>) startDateBox.getModel();
		DefaultComboBoxModel<String> startTimeModel = (DefaultComboBoxModel<String>) startTimeBox.getModel();
		String savedUserStartTime = (String) startTimeBox.getSelectedItem();
		// In case user had already manually input bad time, then decided to change
		// wanted start date. Reset the entire model
		startTimeModel.removeAllElements();
		// For each interval
		//// check start date and then add time
		for (IntervalData data : intervals) {
			LocalDateTime startDT = LocalDateTime.from(data.getStart());
			// Format the data for use in combo boxes
			String sd = BNAData.dateFmt.format(startDT);
			String st = BNAData.timeFmt.format(startDT);
			// If the date matches
			if (startDateModel.getSelectedItem().equals(sd)) {
				startTimeModel.addElement(st);
			}
		}
		if (startTimeModel.getIndexOf(savedUserStartTime) > -1)
			startTimeBox.setSelectedItem(savedUserStartTime);
		else if (startTimeModel.getSize() > 0)
			startTimeBox.setSelectedIndex(0);
	}

	/**
	 * Requires the start date and start time boxes to hold text that BNAData formatters can parse;
	 * otherwise it leaves the end times as they are, for Apply to report. Start time must be
	 * settled first, because same-day end times are filtered against it.
	 */
	private void setPossibleEndTimes() {
		// This method sets the possible end times based on possible data available on
		// the
		// last day of the period (as specified from user).
		List<IntervalData> intervals = bnaData.originalData;
		DefaultComboBoxModel<String> endDateModel = (DefaultComboBoxModel<String>) endDateBox.getModel();
		DefaultComboBoxModel<String> endTimeModel = (DefaultComboBoxModel<String>) endTimeBox.getModel();
		String savedUserEndTime = (String) endTimeBox.getSelectedItem();
		// Get start date and time
		String sd = (String) startDateBox.getSelectedItem();
		LocalDate startDate;
		try {
			startDate = LocalDate.parse(sd, BNAData.dateFmt);
		} catch (DateTimeParseException e) {
			return;
		}
		String st = (String) startTimeBox.getSelectedItem();
		// A From date without intervals leaves no From time
		if (st == null)
			return;
		LocalTime startTime;
		try {
			startTime = LocalTime.parse(st, BNAData.timeFmt);
		} catch (DateTimeParseException e) {
			return;
		}
		// In case user had already manually input bad time, then decided to change
		// wanted start date. Reset the entire model
		endTimeModel.removeAllElements();
		// For each interval
		//// check end date then add time to Time Box
		for (IntervalData data : intervals) {
			LocalDateTime endDT = LocalDateTime.from(data.getEnd());
			// Format the data for use in combo boxes
			String ed = BNAData.dateFmt.format(endDT);
			String et = BNAData.timeFmt.format(endDT);
			// If this the date matches selection
			if (endDateModel.getSelectedItem().equals(ed)) {
				LocalDate endDate;
				LocalTime endTime;
				try {
					endDate = LocalDate.parse(ed, BNAData.dateFmt);
					endTime = LocalTime.parse(et, BNAData.timeFmt);
				} catch (DateTimeParseException e) {
					// This should never happen since these values were formatted
					// with the same formatters
					throw new BNALogicException("Global Time Panel can't parse an end date and/or time.");
				}
				// If same day, make sure end time is after start time
				if (endDate.equals(startDate)) {
					// Strictly after: with a start of 10:00:00 and same-day ends at 09:45:00,
					// 10:00:00 and 10:15:00, only 10:15:00 is offered.
					if (endTime.isAfter(startTime)) {
						endTimeModel.addElement(et);
					}
				} // different day so any endTime should be after startTime since the endDate is
					// after startDate (by format)
				else {
					endTimeModel.addElement(et);
				}
			}
		}
		if (endTimeModel.getIndexOf(savedUserEndTime) > -1)
			endTimeBox.setSelectedItem(savedUserEndTime);
		else // Otherwise use the last time in the end box
			endTimeBox.setSelectedIndex(endTimeBox.getItemCount() - 1);
	}

	/**
	 * Date suggestions are de-duplicated and kept in interval order. DefaultComboBoxModel selects
	 * the first element added, so the start date defaults to the first interval's date, while the
	 * end date is set to the last one explicitly.
	 */
	private void initFilterValues() {
		// This method initially sets possible values passed into the time limit
		// filters based on the originalData intervals. Additionally it sets the time
		// limit filters based on the bnaData.
		List<IntervalData> intervals = bnaData.originalData;
		DefaultComboBoxModel<String> startDateModel = (DefaultComboBoxModel<String>) startDateBox.getModel();
		DefaultComboBoxModel<String> endDateModel = (DefaultComboBoxModel<String>) endDateBox.getModel();
		// For each interval
		//// Check the two dates to see if they should be added to drop
		//// down.
		for (IntervalData data : intervals) {
			LocalDateTime startDT = LocalDateTime.from(data.getStart());
			// Format the data for use in combo boxes
			String sd = BNAData.dateFmt.format(startDT);
			if (startDateModel.getIndexOf(sd) == -1)
				startDateModel.addElement(sd);

			LocalDateTime endDT = LocalDateTime.from(data.getEnd());
			// Format the data for use in combo boxes
			String ed = BNAData.dateFmt.format(endDT);
			if (endDateModel.getIndexOf(ed) == -1)
				endDateModel.addElement(ed);
		}
		// initialize the filter to last interval available
		endDateBox.setSelectedIndex(endDateBox.getItemCount() - 1);
		// By default set start based on first interval, and end based on latest
		// interval
		setPossibleStartTimes();
		setPossibleEndTimes();
		endTimeBox.setSelectedIndex(endTimeBox.getItemCount() - 1);
		// Check the boolean value of timelimit of bna data to ensure filter window is
		// correct
		if (bnaData.isTimeLimit()) {
			timeFilterCheck.setSelected(true);
			startDateBox.setEnabled(true);
			startTimeBox.setEnabled(true);
			endDateBox.setEnabled(true);
			endTimeBox.setEnabled(true);
			// Stored bounds override the interval-based defaults only when the time limit is on.
			// The editable boxes accept values that are not in the lists.
			if (bnaData.getStartDate() != null) {
				startDateBox.setSelectedItem(BNAData.dateFmt.format(bnaData.getStartDate()));
				startTimeBox.setSelectedItem(BNAData.timeFmt.format(bnaData.getStartDate()));
			}
			if (bnaData.getEndDate() != null) {
				endDateBox.setSelectedItem(BNAData.dateFmt.format(bnaData.getEndDate()));
				endTimeBox.setSelectedItem(BNAData.timeFmt.format(bnaData.getEndDate()));
			}
		}
		// Save the current values
		svTimeFilterCheck = timeFilterCheck.isSelected();
		svStartDate = startDateBox.getEditor().getItem().toString();
		svStartTime = startTimeBox.getEditor().getItem().toString();
		svEndDate = endDateBox.getEditor().getItem().toString();
		svEndTime = endTimeBox.getEditor().getItem().toString();
	} // End initFilterValues

	/**
	 * Returns true only when all four editor texts pass both the pattern and the parse and To is
	 * strictly after From. On success it also writes both bounds into bnaData, even when the
	 * filter checkbox is unchecked. Apply depends on that write, since applyTimeLimit only sets
	 * the flag.
	 */
	private boolean validateComboBoxes() {
		boolean isValid = false;
		//// Local Variables ////////////////////////////////////////////////////////
		LocalDate startDate;
		LocalTime startTime;
		LocalDateTime startFilter;
		LocalDate endDate;
		LocalTime endTime;
		LocalDateTime endFilter;
		// The pattern is a coarse pre-check: "3/7/24" passes and "2024-03-07" fails. Text that
		// passes can still be rejected by BNAData.dateFmt and is caught below.
		String dateRegex = "\\d{1,2}[-/\\.]\\d{1,2}[-/\\.]\\d{2}";
		String timeRegex = "\\d{1,2}:\\d{2}:\\d{2}";
		////////////////////////////////////////////////////////////////////
		String startDateString;
		String startTimeString;
		String endDateString;
		String endTimeString;
		// Validate that user has entered with correct format/syntax.
		startDateString = startDateBox.getEditor().getItem().toString();
		if (!Pattern.matches(dateRegex, startDateString)) {
			JOptionPane.showMessageDialog(window, "Invalid Date format entered.");
			return isValid;
		}
		startTimeString = startTimeBox.getEditor().getItem().toString();
		if (!Pattern.matches(timeRegex, startTimeString)) {
			JOptionPane.showMessageDialog(window, "Invalid Time format entered.\nPlease enter with format of hh:mm:ss");
			return isValid;
		}
		endDateString = endDateBox.getEditor().getItem().toString();
		if (!Pattern.matches(dateRegex, endDateString)) {
			JOptionPane.showMessageDialog(window, "Invalid Date format entered.");
			return isValid;
		}
		endTimeString = endTimeBox.getEditor().getItem().toString();
		if (!Pattern.matches(timeRegex, endTimeString)) {
			JOptionPane.showMessageDialog(window, "Invalid Time format entered.\nPlease enter with format of hh:mm:ss");
			return isValid;
		}
		// Attempt to parse if no regex validation errors occurred.
		try {
			startDate = LocalDate.parse(startDateBox.getEditor().getItem().toString(), BNAData.dateFmt);
			startTime = LocalTime.parse(startTimeBox.getEditor().getItem().toString(), BNAData.timeFmt);
			startFilter = LocalDateTime.of(startDate, startTime);

			endDate = LocalDate.parse(endDateBox.getEditor().getItem().toString(), BNAData.dateFmt);
			endTime = LocalTime.parse(endTimeBox.getEditor().getItem().toString(), BNAData.timeFmt);
			endFilter = LocalDateTime.of(endDate, endTime);

		} catch (DateTimeParseException e) {
			JOptionPane.showMessageDialog(window,
					"Invalid Date or Time format entered.\nPlease ensure the date is in format of mm/dd/yy\n"
							+ "Please ensure the time is in format of hh:mm:ss");
			return isValid;
		}
		// Equal bounds are rejected as well as reversed ones.
		if (endFilter.compareTo(startFilter) <= 0) {
			JOptionPane.showMessageDialog(window,
					"Please ensure the specified To: date and time is after the specified From: date and time.");
			return isValid;
		}
		isValid = true;
		// Save the current Filter values
		System.out.println("The start filter to be applied is: " + startFilter.toString());
		bnaData.setStartDate(startFilter);
		System.out.println("The end filter to be applied is: " + endFilter.toString());
		bnaData.setEndDate(endFilter);
		return isValid;
	} // End validateComboBoxes

	private void applyTimeLimit() {
		bnaData.setTimeLimit(timeFilterCheck.isSelected());
		// Guards that bnaData reports back the same flag that was just set.
		if (bnaData.isTimeLimit() && !timeFilterCheck.isSelected()) {
			System.err.println(
					"BNAData timeLimit is enabled, but time filter checkbox is unchecked. How did this occurr???");
			throw new BNALogicException("Global Filter Window and BNAData out of sync.");
		}
		System.out.println("BNAData timeLimit is set to: " + bnaData.isTimeLimit());
		// Save the current Filter values
		svTimeFilterCheck = timeFilterCheck.isSelected();
		svStartDate = startDateBox.getEditor().getItem().toString();
		svStartTime = startTimeBox.getEditor().getItem().toString();
		svEndDate = endDateBox.getEditor().getItem().toString();
		svEndTime = endTimeBox.getEditor().getItem().toString();
	}

	private void resetToPreviousValues() {
		timeFilterCheck.setSelected(svTimeFilterCheck);
		// The boxes are editable, so setSelectedItem accepts the saved text even if it is no
		// longer among the suggestions.
		startDateBox.setSelectedItem(svStartDate);
		startTimeBox.setSelectedItem(svStartTime);
		endDateBox.setSelectedItem(svEndDate);
		endTimeBox.setSelectedItem(svEndTime);
		// JCheckBox.setSelected does not fire ActionListeners, so the enabled state of the boxes
		// has to be brought in line by hand.
		toggleTimeEnabled();
		return;
	}

	private void toggleTimeEnabled() {
		// Change the enabled status of all time controls when the set time filter
		// checkbox is changed.
		if (timeFilterCheck.isSelected()) {
			// Enable time limit controls
			startDateBox.setEnabled(true);
			startTimeBox.setEnabled(true);
			endDateBox.setEnabled(true);
			endTimeBox.setEnabled(true);
		} else {
			// Disable time limit controls
			startDateBox.setEnabled(false);
			startTimeBox.setEnabled(false);
			endDateBox.setEnabled(false);
			endTimeBox.setEnabled(false);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Properties are matched by name. "Time Limit" expects a Boolean new value and a non-null
		// old value, and the date properties expect a non-null LocalDateTime new value.
		if (evt.getPropertyName() == null) {
			System.out.println("Null PropertyChangeEvent Received by GlobalFiltersWindow");
		} else if (evt.getPropertyName().equals("Time Limit")) {
			// If the property change's new value is not equal to current value then update
			// it
			System.out.println("Global Time Window Received Property Change for Time Limit " + "Old Value: "
					+ evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			if (timeFilterCheck.isSelected() != (Boolean) evt.getNewValue()) {
				// As with setSelected elsewhere, no action event follows, so the enable and
				// disable calls below are needed.
				timeFilterCheck.setSelected((Boolean) evt.getNewValue());
				if (timeFilterCheck.isSelected()) {
					// Enable time limit controls
					startDateBox.setEnabled(true);
					startTimeBox.setEnabled(true);
					endDateBox.setEnabled(true);
					endTimeBox.setEnabled(true);
				} else {
					// Disable time limit controls
					startDateBox.setEnabled(false);
					startTimeBox.setEnabled(false);
					endDateBox.setEnabled(false);
					endTimeBox.setEnabled(false);
				}
			}
		} else if (evt.getPropertyName().equals("Start Date")) {
			// If the property change's new value is not equal to current value then update
			// it
			String oldStartString = (evt.getOldValue() == null) ? "null" : evt.getOldValue().toString();
			System.out.println("Global Time Window Received Property Change for Start Date " + "Old Value: "
					+ oldStartString + " New Value: " + evt.getNewValue().toString());
			// This branch has an empty body, so the start date below is always set regardless of
			// the comparison.
			if ((String) startDateBox.getSelectedItem() != BNAData.dateFmt
					.format(((LocalDateTime) evt.getNewValue()))) {
			}
			startDateBox.setSelectedItem(BNAData.dateFmt.format(((LocalDateTime) evt.getNewValue())));
			if ((String) startTimeBox.getSelectedItem() != BNAData.timeFmt
					.format(((LocalDateTime) evt.getNewValue()))) {
				startTimeBox.setSelectedItem(BNAData.timeFmt.format(((LocalDateTime) evt.getNewValue())));
			}
		} else if (evt.getPropertyName().equals("End Date")) {
			// If the property change's new value is not equal to current value then update
			// it
			String oldEndString = (evt.getOldValue() == null) ? "null" : evt.getOldValue().toString();
			System.out.println("Global Time Window Received Property Change for End Date " + "Old Value: "
					+ oldEndString + " New Value: " + evt.getNewValue().toString());
			// The != operator compares String references, not text, so this test is almost always
			// true.
			if ((String) endDateBox.getSelectedItem() != BNAData.dateFmt.format(((LocalDateTime) evt.getNewValue()))) {
				endDateBox.setSelectedItem(BNAData.dateFmt.format(((LocalDateTime) evt.getNewValue())));
			}
			if ((String) endTimeBox.getSelectedItem() != BNAData.timeFmt.format(((LocalDateTime) evt.getNewValue()))) {
				endTimeBox.setSelectedItem(BNAData.timeFmt.format(((LocalDateTime) evt.getNewValue())));
			}
		} else {
			System.out.println("Unknown PropertyChangeEvent Received: " + evt.getPropertyName());
		}
	}

}
