/*
 * Same frame as DisplayEditorPaneCP3K; its constructor sets the same application icon again.
 */
package com.ibm.cpstools.zCP3000.utils;

import javax.swing.JEditorPane;

public class DisplayEditorPanePrintCP3K extends DisplayEditorPaneCP3K
{
	public DisplayEditorPanePrintCP3K(CConst cc,String title,JEditorPane ep)
	{
		super (cc, title, ep);
		setIconImage (cc.getzCP3000Icon());
	}
}
