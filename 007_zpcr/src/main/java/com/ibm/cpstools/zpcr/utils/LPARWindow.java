package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Base of the windows that report on one LPAR configuration (or several). Subclasses set the
 * configuration fields and listen to the model for changes.
 */
public abstract class LPARWindow extends PrevJFrameCloser implements PropertyChangeListener
{
	protected LPARConfig lpConfig;
	protected LPARHostDetail lpHost;
	protected LPARConfigurations lpConfigurations;

	/** At least one partition of the configuration uses SMT. */
	protected boolean smt;
	/** At least one partition of the configuration is boosted (System Recovery Boost). */
	protected boolean srb;

	protected JPanel ivjJFrameContentPane;
	protected JPanel titlePanel;
	protected JPanel middlePanel;
	protected JToolBar toolBar;

	private JLabel txtConfidential;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public LPARWindow(Study study)
	{
		super(study);
		// Subclasses such as the comparison window read the configurations before setting them.
		lpConfigurations = study.lparConfigurations();
	}

	/**
	 * An empty content pane with a BorderLayout; subclasses fill it or build their own.
	 */
	protected JPanel getJFrameContentPane()
	{
		if (ivjJFrameContentPane == null)
		{
			try
			{
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new BorderLayout());
			}
			catch (Throwable exc)
			{
				handleException(exc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * The red confidential marking shown above the titles while the data is confidential.
	 */
	protected JLabel getConfidential()
	{
		if (txtConfidential == null)
		{
			StringBuffer str = new StringBuffer();
			str.append("<html><b><font color=red size=+0>");
			try
			{
				txtConfidential = new JLabel();
				str.append(Messages.alternateIBMConfidentialMessage[0]);
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				str.append("</b></font></html>");
				txtConfidential.setText(str.toString());
			}
			catch (Throwable exc)
			{
				handleException(exc);
			}
		}
		return txtConfidential;
	}

	/**
	 * The power-saving title line for the configuration's host family.
	 */
	protected String powerSavingText()
	{
		String text = Messages.powerSavings(5);
		return text.replaceAll("%processorFamily", lpHost.abbreviatedFamilyName());
	}

	/**
	 * Uncaught exceptions are traced.
	 */
	protected void handleException(Throwable exception)
	{
		new zPCRTrace(exception);
	}
}
