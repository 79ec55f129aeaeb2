package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.Study;

/**
 * A frame that a later window can close without going through its own close dialog, e.g. the
 * report that opened a summary is closed together with it ("double return").
 */
public abstract class PrevJFrameCloser extends zPCRFrame
{
	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public PrevJFrameCloser(Study study)
	{
		super(study);
	}

	/**
	 * Closes this window (and the windows it opened) without asking.
	 */
	public abstract void closeBypass();
}
