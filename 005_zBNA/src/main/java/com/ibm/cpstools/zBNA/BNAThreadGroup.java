package com.ibm.cpstools.zBNA;

import javax.swing.JOptionPane;

/**
 * Used to catch unhandled exceptions for the main zBNA thread
 *
 */
public class BNAThreadGroup extends ThreadGroup {
	boolean firstTime = true;

	/**
	 * @param name the name of the thread group
	 */
	public BNAThreadGroup(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see java.lang.ThreadGroup#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
		@Override
	public void uncaughtException(Thread t, Throwable thro) {
		BNALogicException e;
		if (thro instanceof BNALogicException) {
			e = (BNALogicException)thro;	
		} else {
			e = new BNALogicException(thro);
		}
		
		String fileName = e.printException();
		JOptionPane.showMessageDialog(null, "IBM zBNA encountered a problem and needs to close."
				+"\nPlease send file: "+fileName+"\nto support@zbna.example with instructions to reproduce the error."
				, "IBM zBNA", JOptionPane.ERROR_MESSAGE);
		System.exit(16);
	}

}
