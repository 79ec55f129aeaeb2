package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.List;

/**
 * Implemented by <code>Base</code> classes that need an edit step, reporting
 * problems to the given error handler and warning list.
 */
public interface NeedsEditing {
	/**
	 * Returns nothing, so results reach the caller only through cp2p and warnings.
	 */
	public void edit(CConst cc, CP2KParseErrorHandler cp2p, List<Message> warnings);
}
