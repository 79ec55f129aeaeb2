/*
 * Table cell editor for numeric cells. The formatted text field parses input with the given
 * DecimalFormat. The value handed back to the table is checked against optional inclusive bounds,
 * falling back to the value the cell held when editing began.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Editor used for a table cell holding a number, formatted with the passed in
 * DecimalFormat in a CPFormattedTextField.
 *
 */
public class DoubleEditor extends DefaultCellEditor
{
	static final String copyright ()
	{return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}
	
	CPFormattedTextField ftf;
	DecimalFormat format;
	/**
	 * Bounds apply only after setMinMax is called; until then any parsed number is accepted.
	 */
	private boolean minMax = false;
	private double min;
	private double max;
	private Object oldValue;
	
	/**
	 * Will compute the editor based upon the passed in format.
	 * @param aFormat
	 */
	public DoubleEditor (DecimalFormat aFormat)
	{
		super (new CPFormattedTextField());
		ftf = (CPFormattedTextField)super.getComponent();
		format = aFormat;
		NumberFormatter doubleFormatter = new NumberFormatter (aFormat);
		ftf.setFormatterFactory (new DefaultFormatterFactory(doubleFormatter));
	}
	
	/**
	 * Will build a minimum/maximum value checker
	 * for this value
	 * @param aMin
	 * @param aMax
	 */
	public void setMinMax (double aMin, double aMax)
	{
		minMax = true;
		min = aMin;
		max = aMax;
	}
	
	public Component getTableCellEditorComponent (JTable table,Object value,	boolean isSelected,	int row,int column )
	{
		CPFormattedTextField ftf = (CPFormattedTextField) super.getTableCellEditorComponent (table,value,isSelected,row,column);
		// Kept so that an out-of-range entry can be rejected by returning the cell's previous
		// value.
		oldValue = value;
		ftf.setValue(value);
		return ftf;
	}
	
	public Object getCellEditorValue ()
	{
		JFormattedTextField ftf = (JFormattedTextField) getComponent();
		
		try
		{
			// With a percent pattern, text typed without a trailing '%' would not parse; "12.5"
			// becomes "12.5%", which parses to 0.125.
			if (format.toPattern().indexOf("%") != -1)					//ensure that the percent sign is on the field. 
			{
				if (ftf.getText().length() > 0 && ftf.getText().charAt(ftf.getText().length()-1) != '%')
					ftf.setText(ftf.getText() + "%");
			}
			
			// If the text does not parse, commitEdit throws and the exception is ignored, so
			// getValue below still returns the last committed value.
			ftf.commitEdit();
		}
		catch(ParseException e) 
        {
        }
        
        Object o = ftf.getValue();
        
        if (o instanceof Number)
        {
        	if (!minMax)
        		return o;
        	// Bounds are inclusive: with min 0 and max 100, 100 is accepted and 150 returns the
        	// old value.
        	if (((Number)o).doubleValue()< min)
        		return oldValue;
        	if (((Number)o).doubleValue() > max)
        		return oldValue;
        	return o;
        }
        
        // Reached when the field holds no Number, for example when editing began with a null value
        // and no text was ever committed.
        throw new CP2KLogicException ("DoubleEdit.getCellEditorValue not a Number!");
	}
}
