/*
 * Builds the classic batch filter panel and keeps it in step with the ClassicBatchModel in both
 * directions. User edits flow toward the model: focus-lost handlers on the threshold fields,
 * radio-button actions, and the list and button handlers write into the model and then call the
 * window's updateModel(). The two mask lists and six selection lists are always pushed together by
 * updateModel(). Model changes flow back through propertyChange, which, for each property it
 * handles, compares the new value with what the widget already shows and rewrites the widget only
 * when they differ. The restoring flag is shared state that stops a selection restored from the
 * model from being pushed straight back.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zBNA.filters.JobPatternType;
import com.ibm.cpstools.zBNA.filters.JobPatternType.TYPE;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.gui.GUIUtils;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Filters for Classic Batch
 *
 */
public class ClassicBatchFilters extends JPanel implements PropertyChangeListener {

	/**
	 * Owning window; handlers call its updateModel() after they change the model.
	 */
	ClassicBatchWindow window;
	/**
	 * Filter state shared with the window; every widget takes its initial value from it, and this
	 * panel listens to it for changes.
	 */
	ClassicBatchModel model;
	/**
	 * These fields show whole numbers while the model holds doubles; the percent field shows the
	 * model's fraction times 100.
	 */
	private JTextField percentInput, gcpTimeInput, elapsedTimeInput;
	private JTextField jobPatternCtInput;
	/**
	 * jobList and elfList hold free-form include and exclude masks; the other six lists show the
	 * model's valid values and filter by what is selected.
	 */
	private JList<String> jobList,scfList, rcfList, jcfList, racfList, racfGList, acfList, elfList;
	private JToggleButton jobIncludeToggle;
	private ButtonGroup typeBGroup;
	private JRadioButton prefixB, suffixB;
	private JRadioButton showAllK, showKeyOnly, showNoKey;
	private ButtonGroup keyOnlyGroup;
	/** Set while a list selection is restored from the model, so it is not pushed back. */
	private boolean restoring;
	/**
	 * One or more digits only, with no sign, decimal point or grouping separator, so the GCP and
	 * elapsed handlers strip commas before matching.
	 */
	String positiveIntOnly = "[0-9]+";
	/**
	 * Exactly one digit from 0 to 8; text such as "9" or "12" is rejected and the field is reset
	 * to the model count.
	 */
	String singlePositiveJobInt = "[0-8]";
	/**
	 * Used both to display values and to compare text with the model: it rounds to a whole number
	 * and, in locales that group digits, inserts separators, so 1500 may show as "1,500".
	 */
	private NumberFormat intFormat = NumberFormat.getIntegerInstance();
	/**
	 * Parses field text that may contain grouping separators, such as "1,200", into a number.
	 */
	private NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Preferred size of the three threshold fields; the job pattern count field keeps its default
	 * size.
	 */
	final private static int HEIGHT = 20, WIDTH = 50;

	/**
	 * Creates the filter panel for the given window.
	 * @param window
	 */
	public ClassicBatchFilters(ClassicBatchWindow window) {
		super();
		this.window = window;
		// The window's model must be a ClassicBatchModel, or this cast throws ClassCastException.
		this.model = (ClassicBatchModel) window.getModel();
		initialize();
	}

	private void initialize() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Row 0 holds the threshold, include and exclude panels, each two columns wide, then the
		// one-column key options panel; a RELATIVE gridx places each panel after the one before
		// it.
		gbc.gridwidth = 2;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		add(makeJobThresholdsPanel(), gbc);
		add(makeJobNameIncludePanel(), gbc);
		add(makeJobNameExcludePanel(), gbc);
		gbc.gridwidth = 1;
		add (makeKeyOnlyPanel(), gbc);
		// Row 1 holds the six selection-list panels, one column each.
		gbc.gridy++;
		add(makeServiceClassPanel(), gbc);
		add(makeReportClassPanel(), gbc);
		add(makeJobClassPanel(), gbc);
		add(makeRACFIDPanel(), gbc);
		add(makeRACFGroupPanel(), gbc);
		add(makeAccountCodePanel(), gbc);
		// Registered last, after every field is built, so propertyChange never meets a null
		// widget.
		model.addPropertyChangeListener(this);
	}

	private JPanel makeJobThresholdsPanel() {
		TitledBorder jobThresholdsBorder = BorderFactory.createTitledBorder("Job Thresholds");
		JPanel jobThresholdsPanel = new JPanel(new GridBagLayout());
		jobThresholdsPanel.setOpaque(false);
		jobThresholdsPanel.setBorder(jobThresholdsBorder);

		percentInput = new JTextField();
		setPercentInput(model.getPercent());
		percentInput.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		percentInput.setHorizontalAlignment(JTextField.RIGHT);
		// The field is applied only when focus leaves it. Non-digit text is reset to the model
		// value, in-range new text is written to the model, and an unchanged value skips the
		// update.
		percentInput.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Starts from the model value, so every rejected path leaves the model as it was.
				double value = model.getPercent();
				if (!percentInput.getText().matches(positiveIntOnly)){
					setPercentInput(value);
				}else if (!percentInput.getText().equals(intFormat.format(value*100))) {
					// The field holds a whole percent and the model holds a fraction. For example,
					// "75" becomes 0.75. Text that still shows the model's rounded percent keeps the
					// exact value.
					value = Double.parseDouble(percentInput.getText())/100;
				}
				// Only 0 to 1 is accepted: "150" parses to 1.5, so the field is reset to the model
				// percent and nothing is written.
				if (value>1 || value<0) {
					setPercentInput(model.getPercent());
					return;
				}
				// An unchanged value, for example after simply tabbing through the field, does not
				// trigger window.updateModel().
				if (value!=model.getPercent()) {
					model.setPercent(value);
					window.updateModel();
				}
			}});

		gcpTimeInput = new JTextField();
		gcpTimeInput.setHorizontalAlignment(JTextField.RIGHT);
		setGcpTimeInput(model.getCpuThresh());
		gcpTimeInput.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		// Same flow as the percent field, but the value is in seconds and has no upper bound.
		// Commas are stripped only for the digit check, and nf parses the original text.
		gcpTimeInput.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				double value = model.getCpuThresh();
				// For example, "1,200" becomes "1200" for the check, and nf then parses "1,200" to
				// 1200 in a locale that groups with commas.
				if (!gcpTimeInput.getText().replace(",", "").matches(positiveIntOnly)){
					setGcpTimeInput(value);
				}else {
					// If parsing fails, the exception is dropped and value keeps the model
					// threshold, so nothing changes.
					try {
						double parsed = nf.parse(gcpTimeInput.getText()).doubleValue();
						// Text that still shows the model's rounded value keeps the exact threshold.
						if (parsed != nf.parse(intFormat.format(value)).doubleValue()) {
							// For example, a model value of 12.6 shows as "13"; if the text is
							// still "13", both sides parse to 13 and 12.6 is kept, while "14"
							// replaces it.
							value = parsed;
						}
					} catch (ParseException ex) {
					}
				}
				// Equal values, including reset text, touch neither the model nor the window.
				if (value!=model.getCpuThresh()) {
					model.setCpuThresh(value);
					window.updateModel();
				}
			}});

		elapsedTimeInput = new JTextField();
		elapsedTimeInput.setHorizontalAlignment(JTextField.RIGHT);
		setElapsedInput(model.getElapsedThresh());
		elapsedTimeInput.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		// Mirrors the GCP time handler for the elapsed-time threshold in seconds.
		elapsedTimeInput.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				double value = model.getElapsedThresh();
				if (!elapsedTimeInput.getText().replace(",", "").matches(positiveIntOnly)){
					setElapsedInput(value);
				}else{
					try {
						double parsed = nf.parse(elapsedTimeInput.getText()).doubleValue();
						// Text that still shows the model's rounded value keeps the exact threshold.
						if (parsed != nf.parse(intFormat.format(value)).doubleValue()) {
							// As with GCP time, a model value of 7.4 shows as "7", and leaving "7"
							// in the field keeps 7.4.
							value = parsed;
						}
					} catch (ParseException ex) {
					}
				}
				if (value!=model.getElapsedThresh()) {
					model.setElapsedThresh(value);
					window.updateModel();
				}
			}});

		JLabel pLabel = new JLabel("Job Pattern Count");
		pLabel.setOpaque(false);
		jobPatternCtInput = new JTextField();
		jobPatternCtInput.setHorizontalAlignment(JTextField.RIGHT);
		setJobPatternCountInput(model.getJobPatternCount());
		// Accepts one digit from 0 to 8 only; any other text, including "10", is reset to the
		// model count. The model holds an int, so no rounded-value comparison is needed here.
		jobPatternCtInput.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				int value = model.getJobPatternCount();
				if (!jobPatternCtInput.getText().replace(",", "").matches(singlePositiveJobInt)){
					setJobPatternCountInput(value);
				}else{
					try {
						// The regex has already limited the text to a single digit, so this parse
						// yields 0 to 8.
						value = nf.parse(jobPatternCtInput.getText()).intValue();
					} catch (ParseException ex) {
					}
				}
				if (value!=model.getJobPatternCount()) {
					model.setJobPatternCount(value);
					window.updateModel();
				}
			}});

		prefixB = new JRadioButton("Prefix");
		prefixB.setOpaque(false);
		// Only a user click fires an ActionEvent here, so the model's type is written only for
		// real user choices.
		prefixB.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				model.setJobPatternType(TYPE.PREFIX);
				window.updateModel();
			}
		});
		suffixB = new JRadioButton("Suffix");
		suffixB.setOpaque(false);
		suffixB.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				model.setJobPatternType(TYPE.SUFFIX);
				window.updateModel();
			}
		});
		// The group keeps at most one of Prefix and Suffix selected.
		typeBGroup = new ButtonGroup();
		typeBGroup.add(prefixB);
		typeBGroup.add(suffixB);
		// The model's type is marked at start. Selecting from code fires no ActionEvent, so the
		// model is not written here. A later "Job Pattern Type" event realigns the buttons.
		updateJobPatternTypeLabel(model.getJobPatternType());

		// One row per threshold with its label and field, plus a "%" suffix for the percent; the
		// last row holds the two pattern-type buttons.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 10, 5, 0);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		jobThresholdsPanel.add(new JLabel("Highest Task CPU Pct (0-100)"), gbc);
		jobThresholdsPanel.add(percentInput, gbc);
		jobThresholdsPanel.add(new JLabel("%"), gbc);
		gbc.gridy ++ ;
		jobThresholdsPanel.add(new JLabel("GCP Time (secs)"), gbc);
		jobThresholdsPanel.add(gcpTimeInput, gbc);
		gbc.gridy ++ ;
		jobThresholdsPanel.add(new JLabel("Elapsed Time (secs)"), gbc);
		jobThresholdsPanel.add(elapsedTimeInput, gbc);
		gbc.gridy ++ ;
		jobThresholdsPanel.add(pLabel, gbc);
		jobThresholdsPanel.add(jobPatternCtInput, gbc);
		gbc.gridy ++ ;
		jobThresholdsPanel.add(prefixB, gbc);
		jobThresholdsPanel.add(suffixB, gbc);

		return jobThresholdsPanel;
	}

	private JPanel makeServiceClassPanel() {
		TitledBorder serviceClassBorder = BorderFactory.createTitledBorder("Service Class");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(serviceClassBorder);
		p.setLayout(new GridBagLayout());

		// Filled with every valid service class from the model; the selected entries become the
		// filter.
		scfList = new JList<String>();
		scfList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidServClasses()){
			((DefaultListModel<String>) scfList.getModel()).addElement(text);
		}
		JPanel scfScrollPanel = new JPanel();
		scfScrollPanel.setOpaque(false);
		JScrollPane scfPane = new JScrollPane(scfList);
		scfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Dragging a selection fires adjusting events; only the final event pushes the whole
		// filter state through updateModel().
		scfList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					updateModel();
					return;
				}
			}
		});
		scfScrollPanel.add(scfPane);
		p.add(scfScrollPanel, new GridBagConstraints());
		scfPane.setPreferredSize(new Dimension(100, 112));
		scfScrollPanel.setMinimumSize(new Dimension(100,120));
		// An empty model selection leaves the list unselected; otherwise restoreSelection selects
		// it with restoring set, so the events it fires are not written back.
		if (model.getServClasses().size()>0) {
			restoreSelection(scfList, model.getServClasses());
		}
		return p;
	}

	private JPanel makeReportClassPanel() {
		TitledBorder reportClassBorder = BorderFactory.createTitledBorder("Report Class");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(reportClassBorder);
		p.setLayout(new GridBagLayout());

		// Same layout and flow as the service class list, filled with the model's valid report
		// classes.
		rcfList = new JList<String>();
		rcfList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidReportClasses()){
			((DefaultListModel<String>) rcfList.getModel()).addElement(text);
		}
		JPanel rcfScrollPanel = new JPanel();
		rcfScrollPanel.setOpaque(false);
		JScrollPane rcfPane = new JScrollPane(rcfList);
		rcfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		rcfList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					updateModel();
					return;
				}
			}
		});
		rcfScrollPanel.add(rcfPane);
		p.add(rcfScrollPanel, new GridBagConstraints());
		rcfPane.setPreferredSize(new Dimension(100, 112));
		rcfScrollPanel.setMinimumSize(new Dimension(100,120));
		// Restores the saved report class selection without writing it back to the model.
		if (model.getReportClasses().size()>0) {
			restoreSelection(rcfList, model.getReportClasses());
		}
		return p;
	}

	private JPanel makeJobClassPanel() {
		TitledBorder jobClassBorder = BorderFactory.createTitledBorder("Job Class");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(jobClassBorder);
		p.setLayout(new GridBagLayout());

		// Same layout and flow as the service class list, filled with the model's valid job
		// classes.
		jcfList = new JList<String>();
		jcfList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidJobClasses()){
			((DefaultListModel<String>) jcfList.getModel()).addElement(text);
		}
		JPanel jcfScrollPanel = new JPanel();
		jcfScrollPanel.setOpaque(false);
		JScrollPane jcfPane = new JScrollPane(jcfList);
		jcfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jcfList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					updateModel();
					return;
				}
			}
		});
		jcfScrollPanel.add(jcfPane);
		p.add(jcfScrollPanel, new GridBagConstraints());
		jcfPane.setPreferredSize(new Dimension(100, 112));
		jcfScrollPanel.setMinimumSize(new Dimension(100,120));
		if (model.getJobClasses().size()>0) {
			restoreSelection(jcfList, model.getJobClasses());
		}
		return p;
	}

	private JPanel makeRACFIDPanel() {
		TitledBorder racfIDBorder = BorderFactory.createTitledBorder("RACF UserID");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(racfIDBorder);
		p.setLayout(new GridBagLayout());

		// Same layout and flow as the service class list, filled with the model's valid RACF user
		// IDs.
		racfList = new JList<String>();
		racfList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidRACFIDs()){
			((DefaultListModel<String>) racfList.getModel()).addElement(text);
		}
		JPanel racfScrollPanel = new JPanel();
		racfScrollPanel.setOpaque(false);
		JScrollPane racfPane = new JScrollPane(racfList);
		racfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		racfList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					updateModel();
					return;
				}
			}
		});
		racfScrollPanel.add(racfPane);
		p.add(racfScrollPanel, new GridBagConstraints());
		racfPane.setPreferredSize(new Dimension(100, 112));
		racfScrollPanel.setMinimumSize(new Dimension(100,120));
		if (model.getRACFIDs().size()>0) {
			restoreSelection(racfList, model.getRACFIDs());
		}
		return p;
	}

	private JPanel makeRACFGroupPanel() {
		TitledBorder racfGroupBorder = BorderFactory.createTitledBorder("RACF Group");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(racfGroupBorder);
		p.setLayout(new GridBagLayout());

		// Same layout and flow as the service class list, filled with the model's valid RACF
		// groups.
		racfGList = new JList<String>();
		racfGList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidRACFGroups()){
			((DefaultListModel<String>) racfGList.getModel()).addElement(text);
		}
		JPanel racfGScrollPanel = new JPanel();
		racfGScrollPanel.setOpaque(false);
		JScrollPane racfGPane = new JScrollPane(racfGList);
		racfGPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		racfGList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					updateModel();
					return;
				}
			}
		});
		racfGScrollPanel.add(racfGPane);
		p.add(racfGScrollPanel, new GridBagConstraints());
		racfGPane.setPreferredSize(new Dimension(100, 112));
		racfGScrollPanel.setMinimumSize(new Dimension(100,120));
		if (model.getRACFGroups().size()>0) {
			restoreSelection(racfGList, model.getRACFGroups());
		}
		return p;
	}

	private JPanel makeAccountCodePanel() {
		TitledBorder accountCodeBorder = BorderFactory.createTitledBorder("Account Code");
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setBorder(accountCodeBorder);
		p.setLayout(new GridBagLayout());

		// Same layout and flow as the service class list, filled with the model's valid account
		// codes.
		acfList = new JList<String>();
		acfList.setModel(new DefaultListModel<String>());
		for (String text : model.getValidAccountCodes()){
			((DefaultListModel<String>) acfList.getModel()).addElement(text);
		}
		JPanel acfScrollPanel = new JPanel();
		acfScrollPanel.setOpaque(false);
		JScrollPane acfPane = new JScrollPane(acfList);
		acfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		acfList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					updateModel();
					return;
				}
			}
		});
		acfScrollPanel.add(acfPane);
		p.add(acfScrollPanel, new GridBagConstraints());
		acfPane.setPreferredSize(new Dimension(100, 112));
		acfScrollPanel.setMinimumSize(new Dimension(100,120));
		if (model.getAccountCodes().size()>0) {
			restoreSelection(acfList, model.getAccountCodes());
		}
		return p;
	}

	private JPanel makeJobNameIncludePanel() {
		final TitledBorder border = BorderFactory.createTitledBorder("Job Name Include Mask");
		final JPanel jobListPanel = new JPanel();
		jobListPanel.setOpaque(false);
		jobListPanel.setBorder(border);
		jobListPanel.setLayout(new GridBagLayout());

		// Include masks are typed or imported text, not a fixed value set; the list starts empty
		// and is filled from the model at the end of this method.
		jobList = new JList<String>();
		jobList.setModel(new DefaultListModel<String>());
		JPanel jobIncPanel = new JPanel();
		jobIncPanel.setOpaque(false);
		JScrollPane jsp = new JScrollPane(jobList);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jobIncPanel.add(jsp);
		jsp.setPreferredSize(new Dimension(150, 112));
		jobIncPanel.setMinimumSize(new Dimension(150,120));
		// Top job list buttons
		final JPanel jobButtonPanel = new JPanel();
		jobButtonPanel.setOpaque(false);
		// Button icons are loaded from the root of the class path.
		final JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
		jobListAddB.setMargin(new Insets(0,0,0,0));
		jobListAddB.setToolTipText("Add");
		// Each button edits only the Swing list, then updateModel() pushes the whole list to the
		// model.
		jobListAddB.addActionListener(new ActionListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				addAJob();
				updateModel();
			}});
		final JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
		jobListModifyB.setMargin(new Insets(0,0,0,0));
		jobListModifyB.setToolTipText("Modify");
		// Modify starts disabled and is enabled only while exactly one mask is selected; Remove is
		// enabled while at least one is, as the selection listener below sets.
		jobListModifyB.setEnabled(false);
		jobListModifyB.addActionListener(new ActionListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				modifyAJob();
				updateModel();
			}});
		final JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
		jobListRemoveB.setMargin(new Insets(0,0,0,0));
		jobListRemoveB.setToolTipText("Remove");
		jobListRemoveB.setEnabled(false);
		jobListRemoveB.addActionListener(new ActionListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				removeAJob();
				updateModel();
			}});
		/*
		 * The import button
		 */
		final JButton jobImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
		jobImportB.setMargin(new Insets(0,0,0,0));
		jobImportB.setToolTipText("Import from txt file.");
		jobImportB.addActionListener(new ActionListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes the list and the job mask criteria to MaskTextImporter, then pushes
				// whatever the list holds to the model.
				MaskTextImporter.importFromFile(window, jobList, FilterUtils.jobMaskCriteria);
				updateModel();
			}});
		// Bottom toggle button
		jobIncludeToggle = new JToggleButton("Show All", false);
		jobIncludeToggle.setMargin(new Insets(0,0,0,0));
		jobIncludeToggle.setToolTipText("Show all jobs regardless of Job Include Masks.");
		// A "*" mask in the model means show all jobs, and the toggle's state and text follow it.
		// setSelected runs before the item listener is added, so it edits nothing here.
		jobIncludeToggle.setSelected(model.getJobs().contains("*"));
		if (jobIncludeToggle.isSelected()) {
			jobIncludeToggle.setText("Show Only Included");
			jobIncludeToggle.setToolTipText("Only show jobs that match the Job Include Masks.");
		}
		ItemListener itemListener = new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Selecting adds "*" at the top of the list and deselecting removes it; each path
				// pushes to the model only when the list actually changed, and the wait cursor
				// covers that update.
				if (e.getStateChange()==ItemEvent.SELECTED) {
					window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					if (!((DefaultListModel<String>)jobList.getModel()).contains("*")) {
						((DefaultListModel<String>)jobList.getModel()).add(0, "*");
						updateModel();
					}
					jobIncludeToggle.setText("Show Only Included");
					jobIncludeToggle.setToolTipText("Only show jobs that match the Job Include Masks.");
					window.setCursor(Cursor.getDefaultCursor());
				}else {
					window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// removeElement drops only the first "*" in the list.
					if (    !((DefaultListModel<String>)jobList.getModel()).isEmpty()
							&&  ((DefaultListModel<String>)jobList.getModel()).contains("*")) {
						((DefaultListModel<String>)jobList.getModel()).removeElement("*");
						updateModel();
					}
					jobIncludeToggle.setText("Show All");
					jobIncludeToggle.setToolTipText("Show all jobs regardless of Job Include Masks.");
					window.setCursor(Cursor.getDefaultCursor());
				}
			}};
		jobIncludeToggle.addItemListener(itemListener);
		// Button states follow the final selection only, not each adjusting step.
		ListSelectionListener listSelectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (!listSelectionEvent.getValueIsAdjusting()){
					jobListModifyB.setEnabled(((JList<String>)listSelectionEvent.getSource()).getSelectedIndices().length==1);
					jobListRemoveB .setEnabled(((JList<String>)listSelectionEvent.getSource()).getSelectedIndices().length>0);
				}
			}
		};

		jobList.addListSelectionListener(listSelectionListener);

		// Job Panel assembly..

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		jobListPanel.add(jobIncPanel, gbc);
		gbc.gridy++;

		// Add, Modify, Remove and Import sit in one row below the list, 5 pixels apart, with the
		// toggle under them.
		jobButtonPanel.setLayout(new BoxLayout(jobButtonPanel, BoxLayout.X_AXIS));
		jobButtonPanel.setOpaque(false);
		jobButtonPanel.add(jobListAddB);
		jobButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
		jobButtonPanel.add(jobListModifyB);
		jobButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
		jobButtonPanel.add(jobListRemoveB);
		jobButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
		jobButtonPanel.add(jobImportB);
		jobListPanel.add(jobButtonPanel, gbc);
		gbc.gridy++;
		jobListPanel.add(jobIncludeToggle, gbc);
		// updateJobPanel replaces the list content with the model's masks; an empty model list
		// leaves the list empty.
		if (model.getJobs().size()>0) {
			updateJobPanel(model.getJobs());
		}
		return jobListPanel;
	}

	/**
	 * Replaces the single selected mask with a new one. The input is uppercased and checked
	 * character by character before anything changes. The old entry is removed and the new one
	 * appended, so it moves to the end: with [A, B, C], changing B to X gives [A, C, X]. Cancel or
	 * an invalid character leaves the list unchanged.
	 */
	protected void modifyAJob() {
		int[] values = jobList.getSelectedIndices();
		if (values.length!=1) return;
		String inputValue = null;
		inputValue = JOptionPane.showInputDialog(this, "Please input job name mask. (? for a single character,\n * for any number of character values.)", "Select Job Name Mask", JOptionPane.QUESTION_MESSAGE);
		if (inputValue!=null) {
			inputValue = inputValue.toUpperCase();
			for (int i = 0; i < inputValue.length(); i++) {
				// Allowed are A-Z, 0-9, @, #, $ and the wildcards * and ?; the first other
				// character is reported and ends the edit.
				if (-1==("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i)))) {
					JOptionPane.showMessageDialog(this, "Invalid character: "+inputValue.charAt(i)+" in job mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			((DefaultListModel<String>)jobList.getModel()).remove(values[0]);
			((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
		}
	}

	/**
	 * Removes all selected masks. getSelectedIndices is in ascending order, so removal runs from
	 * the highest index down: for [1, 3], index 3 goes first and index 1 still names the right
	 * entry, whereas removing 1 first would shift the old 3 to 2.
	 */
	protected void removeAJob() {
		int[] values = jobList.getSelectedIndices();
		if (values.length>0) {
			for (int i = values.length-1; i>=0; i--){
				((DefaultListModel<String>)jobList.getModel()).remove(values[i]);
			}
		}
	}

	/**
	 * Appends a typed mask after the same uppercase and character check as modifyAJob. Duplicates
	 * are not rejected, and an empty string passes the check and is appended.
	 */
	protected void addAJob() {
		String inputValue = null;
		inputValue = JOptionPane.showInputDialog(this, "Please input job name mask. (? for a single character,\n * for any number of character values.)", "Select Job Name Mask", JOptionPane.QUESTION_MESSAGE);
		if (inputValue!=null) {
			inputValue = inputValue.toUpperCase();
			for (int i = 0; i < inputValue.length(); i++) {
				if (-1==("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i)))) {
					JOptionPane.showMessageDialog(this, "Invalid character: "+inputValue.charAt(i)+" in job mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
		}
	}

	/**
	 * The exclude list has only a Remove button; entries arrive through addExcludeJob or from the
	 * model.
	 */
	private JPanel makeJobNameExcludePanel() {
		final TitledBorder border = BorderFactory.createTitledBorder("Excluded by Job Instance");
		final JPanel jobExcludeListPanel = new JPanel();
		jobExcludeListPanel.setOpaque(false);
		jobExcludeListPanel.setBorder(border);
		jobExcludeListPanel.setLayout(new GridBagLayout());

		elfList = new JList<String>();
		elfList.setModel(new DefaultListModel<String>());
		JPanel jobScrollPanel = new JPanel();
		jobScrollPanel.setOpaque(false);
		JScrollPane jobPane = new JScrollPane(elfList);
		jobPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jobScrollPanel.add(jobPane);
		jobPane.setPreferredSize(new Dimension(150, 112));
		jobScrollPanel.setMinimumSize(new Dimension(150,120));

		// Remove button
		final JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
		jobListRemoveB.setMargin(new Insets(0,0,0,0));
		jobListRemoveB.setToolTipText("Remove");
		jobListRemoveB.setEnabled(false);
		jobListRemoveB.addActionListener(new ActionListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same highest-first removal as removeAJob, after which the remaining list goes to
				// the model.
				int[] values = elfList.getSelectedIndices();
				if (values.length>0) {
					for (int i = values.length-1; i>=0; i--){
						((DefaultListModel<String>)elfList.getModel()).remove(values[i]);
					}
				}
				updateModel();
			}});
		ListSelectionListener listSelectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (!listSelectionEvent.getValueIsAdjusting()){
					jobListRemoveB .setEnabled(((JList<String>)listSelectionEvent.getSource()).getSelectedIndices().length>0);
				}
			}
		};

		elfList.addListSelectionListener(listSelectionListener);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy=0;
		jobExcludeListPanel.add(jobScrollPanel, gbc);
		gbc.gridy++;
		JPanel jobButtonPanel = new JPanel();
		jobButtonPanel.setLayout(new BoxLayout(jobButtonPanel, BoxLayout.X_AXIS));
		jobButtonPanel.setOpaque(false);
		jobButtonPanel.add(jobListRemoveB);
		jobExcludeListPanel.add(jobButtonPanel, gbc);

		// Fills the list from the model's excluded jobs, if there are any.
		if (model.getExcludedJobs().size()>0) {
			updateExcludedJobsPanel(model.getExcludedJobs());
		}
		return jobExcludeListPanel;
	}

	/**
	 * The model holds the percent as a fraction, and the field shows a rounded whole percent:
	 * 0.756 becomes "76".
	 */
	public void setPercentInput(double pctInput) {
		this.percentInput.setText(intFormat.format(pctInput*100));
	}

	/**
	 * Shows the seconds rounded to a whole number, with grouping separators in locales that use
	 * them; the focus handler strips these before its digit check.
	 */
	public void setGcpTimeInput(double gcpThresh) {
		this.gcpTimeInput.setText(intFormat.format(gcpThresh));
	}

	public void setElapsedInput(double elapsedTime) {
		this.elapsedTimeInput.setText(intFormat.format(elapsedTime));
	}

	/**
	 * Shows the count through the same integer formatter.
	 */
	public void setJobPatternCountInput(int jobPatternCt) {
		this.jobPatternCtInput.setText(intFormat.format(jobPatternCt));
	}

	/**
	 * Three radio buttons stacked in one column, one for each KeyOnly state, with the model's
	 * current state preselected. Each click writes its state to the model and calls
	 * window.updateModel(), and the button group keeps a single choice.
	 */
	private JPanel makeKeyOnlyPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 10, 5, 0);
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		TitledBorder border = BorderFactory.createTitledBorder("Key Options");
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		panel.setBorder(border);
		KeyOnly.State state = model.getKeyOnly();
		showAllK = new JRadioButton("All Jobs", state==KeyOnly.State.ALL);
		showAllK.setOpaque(false);
		showAllK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(KeyOnly.State.ALL);
				window.updateModel();
			}
		});
		showKeyOnly = new JRadioButton("Show Key Only", state==KeyOnly.State.KEY_ONLY);
		showKeyOnly.setOpaque(false);
		showKeyOnly.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(KeyOnly.State.KEY_ONLY);
				window.updateModel();
			}
		});
		showNoKey = new JRadioButton("Hide Key", state==KeyOnly.State.NO_KEY);
		showNoKey.setOpaque(false);
		showNoKey.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				model.setKeyOnly(KeyOnly.State.NO_KEY);
				window.updateModel();
			}
		});
		keyOnlyGroup = new ButtonGroup();
		keyOnlyGroup.add(showAllK);
		keyOnlyGroup.add(showKeyOnly);
		keyOnlyGroup.add(showNoKey);
		panel.add(showAllK, gbc);
		panel.add(showKeyOnly, gbc);
		panel.add(showNoKey, gbc);
		return panel;
	}
	
	/**
	 * Copies the whole filter state from the widgets into the model: both mask lists in order,
	 * then the selected values of the six selection lists, and finally asks the window to update.
	 * Returns at once while restoring is set, so a selection applied from the model is not written
	 * back.
	 */
	void updateModel() {
		if (restoring) return;
		@SuppressWarnings("unchecked")
		DefaultListModel<String> dlm = null; 
		// A list not built yet gives an empty job list here, while the six selection lists below
		// pass null instead.
		if (jobList!=null) dlm = (DefaultListModel<String>) jobList.getModel();
		ArrayList<String> jobs = new ArrayList<String>();
		for (int i = 0; i<(dlm ==null?0:dlm.getSize()); i++) {
			jobs.add(dlm.elementAt(i));
		}
		// A new ArrayList is built on each call, so the model is never handed the Swing list model
		// itself.
		model.setJobs(jobs);

		// Now process the excluded list using a temp List<String>
		dlm = null; 
		if (elfList!=null) dlm = (DefaultListModel<String>) elfList.getModel();
		ArrayList<String> excludedJobs = new ArrayList<String>();
		for (int i = 0; i<(dlm ==null?0:dlm.getSize()); i++) {
			excludedJobs.add(dlm.elementAt(i));
		}
		model.setExcludedJobs(excludedJobs);
		
		model.setServClasses(  scfList == null? null : scfList.getSelectedValuesList());
		model.setReportClasses(rcfList == null? null : rcfList.getSelectedValuesList());
		model.setJobClasses(   jcfList == null? null : jcfList.getSelectedValuesList());
		model.setRACFIDs(      racfList == null? null : racfList.getSelectedValuesList());
		model.setRACFGroups(   racfGList == null? null : racfGList.getSelectedValuesList());
		model.setAccountCodes( acfList == null? null : acfList.getSelectedValuesList());
		
		this.window.updateModel();
	}

	/**
	 * Selects the given values with restoring set, so the ListSelectionEvents raised by the change
	 * reach updateModel() and return at once. The flag is cleared afterwards, and user selections
	 * push again.
	 */
	private void restoreSelection(JList<String> list, List<?> values) {
		restoring = true;
		GUIUtils.updateSelectionJList(list, values);
		restoring = false;
	}

	/**
	 * Appends a mask to the include list without pushing it; the model sees it at the next
	 * updateModel().
	 */
	void includeJob(String job) {
		((DefaultListModel<String>)jobList.getModel()).addElement(job);
	}

	/**
	 * Appends a mask to the exclude list without pushing it; the model sees it at the next
	 * updateModel().
	 */
	void addExcludeJob(String job) {
		((DefaultListModel<String>)elfList.getModel()).addElement(job);
	}

	/**
	 * Replaces the include list with the given masks, while null leaves the list alone. The
	 * elements must be Strings, or the loop throws ClassCastException.
	 */
	private void updateJobPanel(List<?> list) {
		if (list!=null) {
			((DefaultListModel<String>) jobList.getModel()).clear();
			@SuppressWarnings("unchecked")
			List<String> jobs = (List<String>)list;
			for (String s : jobs) {
				((DefaultListModel<String>) jobList.getModel()).addElement(s);
			}
		}
	}

	/**
	 * Same replacement for the exclude list; null leaves it unchanged.
	 */
	private void updateExcludedJobsPanel(List<?> newModelVal) {
		if (newModelVal!=null) {
			((DefaultListModel<String>) elfList.getModel()).clear();
			@SuppressWarnings("unchecked")
			List<String> excludeJobs = (List<String>)newModelVal;
			for (String s : excludeJobs) {
				((DefaultListModel<String>) elfList.getModel()).addElement(s);
			}
		}
	}

	/**
	 * A negative value is only logged and is still shown; the fraction is multiplied by 100, as in
	 * setPercentInput.
	 */
	private void updateTopProgramPercentLabel(double newPercent) {
		if (newPercent < 0 ) {
			System.err.println("Got a negative value for Highest Task CPU Percent from XML. How did this happen??");
		}
		percentInput.setText(CDouble.toString(newPercent*100, 0));
	}

	/**
	 * A negative value is only logged, then shown through CDouble.
	 */
	private void updateGCPTimeLabel(double newGCPTime) {
		if (newGCPTime < 0 ) {
			System.err.println("Got a negative value for GCP Time from XML. How did this happen??");
		}
		gcpTimeInput.setText(CDouble.toString(newGCPTime,0));
	}

	/**
	 * A negative value is only logged, then shown through CDouble.
	 */
	private void updateElapsedTimeLabel(double newElapsedTime) {
		if (newElapsedTime < 0 ) {
			System.err.println("Got a negative value for Elapsed Time from XML. How did this happen??");
		}
		elapsedTimeInput.setText(CDouble.toString(newElapsedTime,0));
	}
	
	/**
	 * A negative count is only logged, then shown through CInteger.
	 */
	private void updateJobPatternCountLabel(int newJobPatternCt) {
		if (newJobPatternCt < 0 ) {
			System.err.println("Got a negative value for Job Pattern Count from XML. How did this happen??");
		}
		jobPatternCtInput.setText(CInteger.toString(newJobPatternCt,0));
	}

	/**
	 * Marks the button that matches the type; selection from code fires no ActionEvent, so the
	 * model is not written. Any other value, including null, is only logged and leaves the buttons
	 * as they are.
	 */
	private void updateJobPatternTypeLabel(TYPE newJobPatternType) {
		if    (newJobPatternType == JobPatternType.TYPE.PREFIX) {prefixB.setSelected(true);}
		else if (newJobPatternType == JobPatternType.TYPE.SUFFIX) {suffixB.setSelected(true);}
		else       {System.out.println("CBFilters: Got an invalid Job Pattern type value. How did that happen??");}
	}
	
	/**
	 * The selection is deferred to the event dispatch thread with invokeLater, and setSelected
	 * fires no ActionEvent, so the model is not written back.
	 */
	private void updateShowKeyOnlyPanel(final KeyOnly.State ks) {
		SwingUtilities.invokeLater(() -> {
			if      (ks == KeyOnly.State.ALL )     {showAllK.setSelected(true);}
			else if (ks == KeyOnly.State.KEY_ONLY) {showKeyOnly.setSelected(true);}
			else if (ks == KeyOnly.State.NO_KEY ) {showNoKey.setSelected(true);}
			else { System.err.println("Classic Batch can't refresh KeyOnly value of: " + ks.toString());}
		});
	}

	/**
	 * Dispatches on the property name. Each handled property compares the model's new value with
	 * what the widget now shows and rewrites the widget only when they differ, so a change made in
	 * this panel is not applied a second time.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName()==null) {
			// Should never happen
			System.out.println("Classic Batch Null PropertyChangeEvent Received");
		} else if (evt.getPropertyName().equals("Job Include")) {
			System.out.println("Classic Batch Received Property Change for Job Include Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			// The list model is copied into a List<String> so that List.equals compares content
			// and order with the new value; an equal list is left alone and keeps its selection.
			Object[] currentValues = ((DefaultListModel<String>)jobList.getModel()).toArray();
			List<String> currentList = Arrays.asList(
					Arrays.stream(currentValues)
					.toArray(String[]::new));
			if (!currentList.equals(evt.getNewValue())) {
				updateJobPanel((List<String>) evt.getNewValue());
			}
		} else if (evt.getPropertyName().equals("Job Exclude")) {
			System.out.println("Classic Batch Received Property Change for Job Exclude Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			Object[] currentValues = ((DefaultListModel<String>)elfList.getModel()).toArray();
			List<?> currentList = Arrays.asList(
					Arrays.stream(currentValues)
					.toArray(String[]::new));
			if (!currentList.equals(evt.getNewValue())) {
				updateExcludedJobsPanel((List<?>) evt.getNewValue());
			}
		} else if (evt.getPropertyName().equals("Highest Task CPU Pct")) {
			System.out.println("Classic Batch Received Property Change for Highest Task CPU Pct Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			// The field text is a whole percent, so "75" compares as 0.75; with a model value of
			// 0.753 the two differ and the field is rewritten.
			double newPercent = (double) evt.getNewValue();
			double selectedPercent;
			try {
				selectedPercent = Double.parseDouble(percentInput.getText())/100;
			} catch(Exception e) {
				System.err.println("Cannot parse the Highest Task CPU Percent in GUI! Will force the GUI to refresh to the Model");
				// Unreadable text counts as 0, so any nonzero model value forces a refresh.
				selectedPercent = 0;
			}
			if (selectedPercent != newPercent) {
				updateTopProgramPercentLabel(newPercent);
			}
		} else if (evt.getPropertyName().equals("GCP Time")) {
			System.out.println("Classic Batch Received Property Change for GCP Time Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			double newGCPTime = (double) evt.getNewValue();
			double selectedGCPTime;
			try {
				// nf accepts grouping separators, so "1,200" compares as 1200.
				selectedGCPTime = nf.parse(gcpTimeInput.getText()).doubleValue();
			} catch (Exception e) {
				System.err.println("Cannot parse the GCP Time in GUI! Will force the GUI to refresh to the Model");
				selectedGCPTime = 0;
			}
			if (selectedGCPTime != newGCPTime) {
				updateGCPTimeLabel(newGCPTime);
			}
		} else if (evt.getPropertyName().equals("Elapsed Time")) {
			System.out.println("Classic Batch Received Property Change for Elapsed Time Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			double newElapsedTime = (double) evt.getNewValue();
			double selectedElapsedTime;
			try {
				selectedElapsedTime = nf.parse(elapsedTimeInput.getText()).doubleValue();
			} catch (Exception e) {
				System.err.println("Classic Batch Cannot parse the Elapsed Time in GUI! Will force the GUI to refresh to the Model");
				selectedElapsedTime = 0;
			}
			if (selectedElapsedTime != newElapsedTime) {
				updateElapsedTimeLabel(newElapsedTime);
			}
		} else if (evt.getPropertyName().equals("Job Pattern Count")) {
			System.out.println("Classic Batch Received Property Change for Job Pattern Count Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			// The new value is unboxed from an Integer, and the field text is parsed as it is on
			// focus loss.
			int newJobPatternCt = (int) evt.getNewValue();
			int selectedJobPatternCt;
			try {
				selectedJobPatternCt = nf.parse(jobPatternCtInput.getText()).intValue();
			} catch (Exception e) {
				System.err.println("Classic Batch Cannot parse the Job Pattern Count in the GUI! Will force the GUI to refresh to the Model");
				selectedJobPatternCt = 0;
			}
			if (selectedJobPatternCt != newJobPatternCt) {
				updateJobPatternCountLabel(newJobPatternCt);
			}
		} else if (evt.getPropertyName().equals("Job Pattern Type")) {
			System.out.println("Classic Batch Received Property Change for Job Pattern Type Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			TYPE newJobPatternType = (JobPatternType.TYPE) evt.getNewValue();
			TYPE selectedPatternType;
			// No selection counts as SUFFIX, so a new SUFFIX value then causes no update.
			if(prefixB.isSelected()) {
				selectedPatternType = JobPatternType.TYPE.PREFIX;
			}else {
				selectedPatternType = JobPatternType.TYPE.SUFFIX;
			}
			if (selectedPatternType != newJobPatternType) {
				updateJobPatternTypeLabel(newJobPatternType);
			}
		} else if (evt.getPropertyName().equals("Service Class")) {
			System.out.println("Classic Batch Received Property Change for Service Class Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			// The selected values, in list order, are compared with the model list; a different
			// order also counts as a change and triggers restoreSelection.
			if (!scfList.getSelectedValuesList().equals(evt.getNewValue())) {
				restoreSelection(scfList, (List<?>)evt.getNewValue());	
			}
		} else if (evt.getPropertyName().equals("Report Class")) {
			System.out.println("Classic Batch Received Property Change for Report Class Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			if (!rcfList.getSelectedValuesList().equals(evt.getNewValue())) {
				restoreSelection(rcfList, (List<?>)evt.getNewValue());	
			}
		} else if (evt.getPropertyName().equals("Job Class")) {
			System.out.println("Classic Batch Received Property Change for Job Class Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			if (!jcfList.getSelectedValuesList().equals(evt.getNewValue())) {
				restoreSelection(jcfList, (List<?>)evt.getNewValue());	
			}
		} else if (evt.getPropertyName().equals("RACF IDs")) {
			System.out.println("Classic Batch Received Property Change for RACF IDs Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			if (!racfList.getSelectedValuesList().equals(evt.getNewValue())) {
				restoreSelection(racfList, (List<?>)evt.getNewValue());	
			}
		} else if (evt.getPropertyName().equals("RACF Groups")) {
			System.out.println("Classic Batch Received Property Change for RACF Groups Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			if (!racfGList.getSelectedValuesList().equals(evt.getNewValue())) {
				restoreSelection(racfGList, (List<?>)evt.getNewValue());	
			}
		} else if (evt.getPropertyName().equals("Account Codes")) {
			System.out.println("Classic Batch Received Property Change for Account Codes Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			if (!acfList.getSelectedValuesList().equals(evt.getNewValue())) {
				restoreSelection(acfList, (List<?>)evt.getNewValue());	
			}
		} else if (evt.getPropertyName().equals("Show Key Only")) {
			System.out.println("Classic Batch Received Property Change for Key Only: Old Value: "+evt.getOldValue().toString() + " New Value: "+evt.getNewValue().toString());
			KeyOnly.State newState = (KeyOnly.State) evt.getNewValue();
			KeyOnly.State currentState;
	        // If no button is selected the state counts as ALL, so a new ALL value leaves the
	        // buttons unchanged.
	        if (showAllK.isSelected()) {currentState = KeyOnly.State.ALL;}
	        else if (showKeyOnly.isSelected()) {currentState = KeyOnly.State.KEY_ONLY;}
	        else if (showNoKey.isSelected()) {currentState = KeyOnly.State.NO_KEY;}
	        else {System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
	        	currentState = KeyOnly.State.ALL;
	        }
	        if (currentState != newState) {
				updateShowKeyOnlyPanel(newState);
			}
		} else if (evt.getPropertyName().equals("Intensity Percent")) {
            // We can ignore this property change event.
		} else if (evt.getPropertyName().equals("Graph Key")) {
            // We can ignore this property change event.
		} else if (evt.getPropertyName().equals("Model Update")) {
            // We can ignore this property change event.
		} else if (evt.getPropertyName().equals("Key Jobs")) {
            // We can ignore this property change event.
		} else {
			// Unrecognised names are only logged, and the panel stays as it is.
			System.out.println("Classic Batch Unknown PropertyChangeEvent Received: "+evt.getPropertyName());
		}
	}
}
