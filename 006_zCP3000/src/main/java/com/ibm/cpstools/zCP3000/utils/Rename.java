package com.ibm.cpstools.zCP3000.utils;

/**
 * This interface is used by {@link RenameWindow} when the user is renaming CP/2000 objects.
 */
public interface Rename extends Layoutable{
	/**
	 * @param name  The new name for a {@link javax.swing.JComponent}
	 * @return String  If == null, then the rename was successful.
	 */
	public abstract String rename(String name);
}
