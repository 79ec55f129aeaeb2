/*
 * Lets the user choose between graphing all jobs or key jobs and edit the CPU intensity percent,
 * and keeps both controls in step with the ClassicBatchModel in two directions. An edit to the
 * text field is checked when the field loses focus and written to the model; the panel then calls
 * the window's global update when the model reports transition jobs, and its plain update
 * otherwise. The panel also listens for the model's property changes and rewrites the radio
 * buttons or the field only when they differ from the new value. The model holds the percent as a
 * fraction from 0 to 1, while the field shows a whole-number percent.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Drawing Graph options on the Classic Batch Window
 * 
 */
public class ClassicBatchGraphOptions extends JPanel implements PropertyChangeListener {

	ClassicBatchWindow window;
	ClassicBatchModel model;
	JRadioButton graphAll;
	JRadioButton graphKey;
	JTextField intensityPercent;
	ButtonGroup graphOptionsGroup;
	String positiveIntOnly = "[0-9]+";  // used for checking on the Intensity Percent TField
	/**
	 * Uses the default locale and is used both to display the percent and to tell whether the text
	 * still shows the model's value.
	 */
	private NumberFormat intFormat = NumberFormat.getIntegerInstance();
	
	public ClassicBatchGraphOptions(ClassicBatchWindow window) {
		super();
		
		this.window = window;
		this.model = (ClassicBatchModel) window.getModel();
		initialize();
	}
	
	private void initialize() {
		
		graphAll = new JRadioButton();
		graphAll.setText("All Jobs");
		graphAll.setOpaque(false);
		graphAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});

		graphKey = new JRadioButton();
		graphKey.setText("Key Jobs");
		graphKey.setOpaque(false);
		graphKey.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		graphOptionsGroup = new ButtonGroup();
		graphOptionsGroup.add(graphAll);
		graphOptionsGroup.add(graphKey);
		graphAll.setSelected(true);
		
		intensityPercent = new JTextField();
		setIntensityPercent(model.getIntensityPercent());
		intensityPercent.setPreferredSize(new Dimension(50, 20));
		intensityPercent.setHorizontalAlignment(SwingConstants.RIGHT);
		intensityPercent.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				return;
			}
			public void focusLost(FocusEvent e) {
				// With the model at 0.25, typing "40" gives 0.40 and an update; "4.5" or "abc"
				// fails the digits-only pattern and the field reverts to "25"; "150" passes the
				// pattern, but 1.5 is out of range, so the field also reverts.
				double value = model.getIntensityPercent();
				if (!intensityPercent.getText().matches(positiveIntOnly)) {
					setIntensityPercent(value);
				} else if (!intensityPercent.getText().equals(intFormat.format(value*100))) {
					// Text that still shows the model's rounded percent keeps the exact value.
					value = Double.parseDouble(intensityPercent.getText())/100;
				}
				// no greater than 100%. 0 to 100% is allowed.
				if (value > 1 || value < 0) {
					setIntensityPercent(model.getIntensityPercent());
				} else if (value != model.getIntensityPercent()) {
					model.setIntensityPercent(value);
					// If there are no transition jobs, then a global change doesn't have to be made
					if (model.anyTransitionJobs()) {
						window.updateModelGlobalChange(0);
					} else {
						window.updateModel();
					}
				}
			}
		});

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.CENTER;
	
		// The radio buttons and the strut span three grid columns starting at x 0, and the label,
		// the field and the % sign then take one column each.
		add(graphAll, gbc);
		add(graphKey, gbc);
		add (Box.createVerticalStrut(20), gbc);
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 1;
		add (new JLabel ("Intensity Pct (0-100)  "), gbc);
		gbc.gridx += 1;
		add(intensityPercent, gbc);
		gbc.gridx += 1;
		add (new JLabel ("%"), gbc);

		((ClassicBatchModel)window.getModel()).addPropertyChangeListener(this);
		
	}
	
	public void setIntensityPercent(double pctInput) {
		// The fraction is scaled to a percent and rounded to an integer, so 0.254 shows as "25".
		intensityPercent.setText(intFormat.format(pctInput*100));
	}

	private void updateGraphKey(boolean newModelVal) {
		if (newModelVal) {
			graphKey.setSelected(true);
		} else {
			graphAll.setSelected(true);
		}
	}

	private void updateIntensityPercent(double newPercent) {
		if (newPercent < 0) {
			// A negative value is reported but is still displayed.
			System.err.println("Got a negative value for Intensity Percent from XML. How did this happen??");
		}
		intensityPercent.setText(CDouble.toString(newPercent*100, 0));
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == null) {
			System.out.println("Null PropertyChangeEvent Received by CB Graph Options");
		} else if (evt.getPropertyName().equals("Graph Key")) {
			System.out.println("Received Property Change event for CB Graph Key Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			// The new value is unboxed, so the event must carry a Boolean; the buttons change only
			// when the key-job selection differs.
			if (this.graphKey.isSelected() != (boolean) evt.getNewValue()) {
				updateGraphKey((boolean) evt.getNewValue());
			}
		} else if (evt.getPropertyName().equals("Intensity Percent")) {
			System.out.println("Received Property Change for CB Intensity % Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			double newPercent = (double) evt.getNewValue();
			double selectedPercent; 
			try {
				// An unparsable field falls back to 0, which differs from any nonzero new value
				// and so forces the field to be rewritten; with the field at "25" and a new value
				// of 0.25, nothing changes.
				selectedPercent = Double.parseDouble(this.intensityPercent.getText())/100;
			}
			catch (Exception e) {
				System.err.println("Cannot parse the Intensity Percent in GUI! Will force the GUI to refresh to the Model");
				selectedPercent = 0;
			}
			if (selectedPercent != newPercent) {
				updateIntensityPercent(newPercent);
			}			
		}
	}

}
