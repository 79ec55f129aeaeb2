package com.ibm.cpstools.zCP3000.utils;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A JButton that will not grab the cursor.
 */

public class NButton extends JButton {
	/**
	 * Returns the copyright attribution.
	 * @return the copyright text
	 */
   static final String copyright(){
      return Messages.copyright;
   }
public NButton() {
	super();
}
public NButton(Action a) {
	super(a);
}

/**
 * Never focusable, so clicking it leaves keyboard focus on the current field.
 */
public boolean isFocusable() {
	return false;
}
}
