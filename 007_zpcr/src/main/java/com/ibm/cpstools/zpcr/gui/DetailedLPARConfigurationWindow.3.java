package com.ibm.cpstools.zpcr.gui;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AbstractDocument;

public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {

	private JPanel topPanel;
	
	private JPanel definePartitionsPanel;
	private JTable partitionConfigurationTable;
	private JTable hostDetailTable;
	private JTable hostCPPoolsTable;
	private JPanel ivjLPPanel;
	private JPanel hostDetailTablePanel;
	private JPanel hostCPPoolsTablePanel;
	private JScrollPane scrollPane;
	private JScrollPane topLeftScrollPane;
	private JScrollPane bottomLeftScrollPane;
	private JPanel defineLPsButtonPanel;
	private JPanel copyLPsButtonPanel;
	private JPanel copyHostAndLPsButtonPanel;
	private JLabel txtConfidential;
	private JTextField efConfigurationDescription;

	private Color backgroundColor;
	
	private LPARConfig lpConfig;
	
	private DetailedLPARConfigurationTableModel detailLPAR;
	private LPARHostProcessorDetailDataModel lhDataModel;
	private LPARHostProcessorPoolTableModel lhpDataModel;
	
	private static TableColumnHeaderAttributes tca;
	private static final Color[] backgrounds = { PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground };

	
	private JPanel getDefinePartitionsPanel() {
		if (definePartitionsPanel == null) {
			try {
				definePartitionsPanel = new JPanel();
				definePartitionsPanel.setLayout(new GridBagLayout());
				definePartitionsPanel.setBackground(Color.white);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.NONE;
				int gridy = 0;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.anchor = GridBagConstraints.WEST; constraints.weightx = 0.5; 
				constraints.insets = new Insets(4, 4, 4, 4);
				// The field is assigned before this self-call, so the getter returns the new panel
				// instead of recursing; the same order is needed in every lazy getter here.
				getDefinePartitionsPanel().add(getDefineLPsButtonPanel(), constraints);

				++gridy;
				// The same constraints object is reused for every row. GridBagLayout copies it on
				// add, so later changes don't affect earlier rows, but settings carry forward: the
				// third row keeps fill HORIZONTAL from here.
				constraints.gridx = 0; constraints.gridy = gridy; constraints.anchor = GridBagConstraints.WEST; 
				constraints.fill = GridBagConstraints.HORIZONTAL; constraints.gridwidth = 2; constraints.weightx = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				getDefinePartitionsPanel().add(new JLabel("Copy Partitions From"), constraints);
				
				++gridy;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.anchor = GridBagConstraints.WEST; constraints.weightx = 0.5;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 4, 4);
				getDefinePartitionsPanel().add(getCopyLPsButtonPanel(), constraints);

			} catch (java.lang.Throwable e) {
				handleException(e);
			}

		}
		return definePartitionsPanel;
	}

	private JPanel getTopPanel() {
		if (topPanel == null) {
			try {
				topPanel = new JPanel();
				topPanel.setLayout(new BorderLayout());
				topPanel.setBackground(backgroundColor);
				getTopPanel().add(getToolBarPanel(), BorderLayout.NORTH);
				getTopPanel().add(getTitlePanel(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return topPanel;

	}

	private JTable getPartitionConfigurationTable() {
		// Six entries per array, matching columns 0 through 5 used below.
		char[] horizontal = { 'C', 'C', 'C', 'C', 'C', 'C'};
		char[] vertical = { 'B', 'B', 'B', 'B', 'B', 'B' };
		// The shared static tca is replaced on every call, even when the table already exists. The
		// header built below reads it right away, so nothing may run between these lines that
		// calls another table getter.
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		if (partitionConfigurationTable == null) {
			try {
				// Columns 2 to 5 are read below; a model with fewer than six columns throws there,
				// and that is only traced.
				partitionConfigurationTable = new JTable(detailLPAR);
				partitionConfigurationTable.setShowGrid(false);
				partitionConfigurationTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = partitionConfigurationTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm, tca, true);
				partitionConfigurationTable.setTableHeader(tch);
				// Columns 2, 3 and 4 share the "Number of" band. The outer band then spans columns
				// 0, 1, that group and 5, in that order.
				HeaderDetail cLogicals = new HeaderDetail("<html>Number of</html>", 
								PCRDefaults.lightBlueBackground);
				cLogicals.add(tcm.getColumn(2));
				cLogicals.add(tcm.getColumn(3));
				cLogicals.add(tcm.getColumn(4));
				HeaderDetail config = new HeaderDetail("<html><b>Logical Partition Configuration</b></html>", PCRDefaults.darkerBlueBackground);
				config.add(tcm.getColumn(0));
				config.add(tcm.getColumn(1));
				config.add(cLogicals);
				config.add(tcm.getColumn(5));
				// This cast holds because a TableColumnHeader was installed just above.
				TableColumnHeader header = (TableColumnHeader) partitionConfigurationTable.getTableHeader();
				header.addColumnHeader(config);

				int count = partitionConfigurationTable.getColumnCount();
				// Preferred widths add up to 50 + 70 + 4 × 60 = 360, which fits inside the
				// 400-wide scroll pane.
				for (int i=0; i<count; ++i) {
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, false));
					if (i==0) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i==1) {
						tc.setMinWidth(70);
						tc.setPreferredWidth(70);
					} else {
						tc.setMinWidth(60);
						tc.setPreferredWidth(60);
						
					}
				}
				// The model receives the table only after its header and renderers are set.
				detailLPAR.setJTable(partitionConfigurationTable);
				partitionConfigurationTable.setRowSelectionAllowed(false);
				// Extra width from resizing goes only to the last column.
				partitionConfigurationTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return partitionConfigurationTable;
	}
	
	private JTable getHostDetailTable() {
		char[] horizontal = { 'C', 'C', 'C'};
		char[] vertical = { 'B', 'B', 'B'};
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		if (hostDetailTable == null) {
			try {
				hostDetailTable = new JTable(lhDataModel);
				hostDetailTable.setShowHorizontalLines(true);
				hostDetailTable.setShowVerticalLines(false);
				hostDetailTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = hostDetailTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm, tca);
				hostDetailTable.setTableHeader(tch);
				HeaderDetail hostDetailHeader = new HeaderDetail("<html><b>LPAR Host Processor</b></html>", 
								PCRDefaults.darkerBlueBackground);
				hostDetailHeader.add(tcm.getColumn(0));
				hostDetailHeader.add(tcm.getColumn(1));
				hostDetailHeader.add(tcm.getColumn(2));
				TableColumnHeader header = (TableColumnHeader) hostDetailTable.getTableHeader();
				header.addColumnHeader(hostDetailHeader);
				// Preferred widths add up to 70 + 115 + 115 = 300, inside the 310-wide top-left
				// scroll pane.
				int count = hostDetailTable.getColumnCount();
				for (int i=0; i<count; ++i) {
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, false));
					if (i==0) {
						tc.setMinWidth(70);
						tc.setPreferredWidth(70);
					} else if (i==1) {
						tc.setMinWidth(115);
						tc.setPreferredWidth(115);
					} else if (i==2) {
						tc.setMinWidth(115);
						tc.setPreferredWidth(115);
					}
				}
				lhDataModel.setJTable(hostDetailTable);
				hostDetailTable.setRowSelectionAllowed(false);
				hostDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostDetailTable;
	}

	private JTable getHostCPPoolsTable() {
		char[] horizontal = { 'C', 'C', 'C'};
		char[] vertical = { 'B', 'B', 'B'};
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		if (hostCPPoolsTable == null) {
			try {
				hostCPPoolsTable = new JTable(lhpDataModel);
				hostCPPoolsTable.setShowHorizontalLines(true);
				hostCPPoolsTable.setShowVerticalLines(false);
				hostCPPoolsTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = hostCPPoolsTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm, tca);
				hostCPPoolsTable.setTableHeader(tch);
				// This table gets no grouped header band, unlike the other two. Widths add up to
				// 40 + 50 + 50 = 140, inside the 170-wide scroll pane.
				int count = hostCPPoolsTable.getColumnCount();
				for (int i=0; i<count; ++i) {
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, false));
					if (i==0) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(40);
					} else if (i==1) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i==2) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					}
				}
				lhpDataModel.setJTable(hostCPPoolsTable);
				hostCPPoolsTable.setRowSelectionAllowed(false);
				hostCPPoolsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostCPPoolsTable;
	}
	
	private JPanel getLPPanel() {
		if (ivjLPPanel == null) {
			try {
				ivjLPPanel = new JPanel();
				ivjLPPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				ivjLPPanel.setLayout(new BorderLayout());
				ivjLPPanel.setBackground(backgroundColor);
				getLPPanel().add(getScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return ivjLPPanel;
	}

	private JPanel getHostDetailTablePanel() {
		if (hostDetailTablePanel == null) {
			try {
				hostDetailTablePanel = new JPanel();
				hostDetailTablePanel.setLayout(new BorderLayout());
				hostDetailTablePanel.setBackground(backgroundColor);
				getHostDetailTablePanel().add(getTopLeftScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostDetailTablePanel;
	}
	
	private JPanel getHostCPPoolsTablePanel() {
		if (hostCPPoolsTablePanel == null) {
			try {
				hostCPPoolsTablePanel = new JPanel();
				hostCPPoolsTablePanel.setLayout(new BorderLayout());
				hostCPPoolsTablePanel.setBackground(backgroundColor);
				getHostCPPoolsTablePanel().add(getBottomLeftScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return hostCPPoolsTablePanel;
	}
	
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setPreferredSize(new Dimension(400,262));
				scrollPane.setMinimumSize(new Dimension(400,262));
				getScrollPane().setViewportView(getPartitionConfigurationTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return scrollPane;
	}
	
	private JScrollPane getTopLeftScrollPane() {
		if (topLeftScrollPane == null) {
			try {
				topLeftScrollPane = new JScrollPane();
				topLeftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				topLeftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				topLeftScrollPane.setPreferredSize(new Dimension(310,142));
				topLeftScrollPane.setMinimumSize(new Dimension(310,142));
				getTopLeftScrollPane().setViewportView(getHostDetailTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return topLeftScrollPane;
	}
	private JScrollPane getBottomLeftScrollPane() {
		if (bottomLeftScrollPane == null) {
			try {
				bottomLeftScrollPane = new JScrollPane();
				bottomLeftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				bottomLeftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				bottomLeftScrollPane.setPreferredSize(new Dimension(170,120));
				bottomLeftScrollPane.setMinimumSize(new Dimension(170,120));
				getBottomLeftScrollPane().setViewportView(getHostCPPoolsTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return bottomLeftScrollPane;
	}
	
	private JPanel getDefineLPsButtonPanel() {
		if (defineLPsButtonPanel == null) {
			try {
				defineLPsButtonPanel = new JPanel();
				defineLPsButtonPanel.setBackground(Color.white);
				// BoxLayout must be given the panel it lays out; calling the getter works only
				// because the field was set on the line above.
				defineLPsButtonPanel.setLayout(new BoxLayout(getDefineLPsButtonPanel(), BoxLayout.X_AXIS));
				// BoxLayout ignores the name passed as a constraint. The order of adds sets the
				// left-to-right order, with 10-pixel gaps between buttons.
				getDefineLPsButtonPanel().add(getpbDefineTraditional(), getpbDefineTraditional().getName());
				getDefineLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getDefineLPsButtonPanel().add(getpbDefineIFL(), getpbDefineIFL().getName());
				getDefineLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getDefineLPsButtonPanel().add(getpbDefineICF(), getpbDefineICF().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return defineLPsButtonPanel;
	}

	private JPanel getCopyHostAndLPsButtonPanel() {
		if (copyHostAndLPsButtonPanel == null) {
			try {
				copyHostAndLPsButtonPanel = new JPanel();
				copyHostAndLPsButtonPanel.setBackground(Color.white);
				copyHostAndLPsButtonPanel.setLayout(new BoxLayout(getCopyHostAndLPsButtonPanel(), BoxLayout.X_AXIS));
				getCopyHostAndLPsButtonPanel().add(getpbSpecifyHostFromEDF(), getpbSpecifyHostFromEDF().getName());
				getCopyHostAndLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyHostAndLPsButtonPanel().add(getpbSpecifyHostFromRMF(), getpbSpecifyHostFromRMF().getName());
				getCopyHostAndLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyHostAndLPsButtonPanel().add(getpbSpecifyHostFromStudy(), getpbSpecifyHostFromStudy().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return copyHostAndLPsButtonPanel;
	}

	private JPanel getCopyLPsButtonPanel() {
		if (copyLPsButtonPanel == null) {
			try {
				copyLPsButtonPanel = new JPanel();
				copyLPsButtonPanel.setBackground(Color.white);
				copyLPsButtonPanel.setLayout(new BoxLayout(getCopyLPsButtonPanel(), BoxLayout.X_AXIS));
				getCopyLPsButtonPanel().add(getpbCopyFromEDF(), getpbCopyFromEDF().getName());
				getCopyLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyLPsButtonPanel().add(getpbCopyFromRMF(), getpbCopyFromRMF().getName());
				getCopyLPsButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getCopyLPsButtonPanel().add(getpbCopyFromStudy(), getpbCopyFromStudy().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return copyLPsButtonPanel;
	}

	private JLabel getConfidential() {
		if (txtConfidential == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new javax.swing.JLabel();
				sb.append("Example Corp Confidential");
				txtConfidential.setBackground(backgroundColor);
				sb.append("</b></font></html>");
				txtConfidential.setText(sb.toString());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return txtConfidential;
	}
	
	private JTextField getefConfigurationDescription() {
		if (efConfigurationDescription == null) {
			String defaultText = "Enter description here";
			try {
				// Zero columns, so the width comes only from the 626-pixel sizes below.
				efConfigurationDescription = new JTextField(0);
				efConfigurationDescription.setMinimumSize(new Dimension(626,20));
				efConfigurationDescription.setPreferredSize(new Dimension(626,20));
				efConfigurationDescription.setActionCommand("efConfigurationID");
				AbstractDocument doc = (AbstractDocument)efConfigurationDescription.getDocument();
				// Installed before setText, so the initial text also passes through the filter
				// built with 120.
				doc.setDocumentFilter(new InputFieldVerifier(120));
				// An empty stored description shows the placeholder text instead. lpConfig and its
				// description must be non-null here, or the exception is only traced and the field
				// is left partly set up.
				efConfigurationDescription.setText((lpConfig.configurationDescription().length()>0)?lpConfig.configurationDescription():defaultText);
				// Keeps the start of a long description in view.
				efConfigurationDescription.setCaretPosition(0);
				// Placeholder text is drawn in the disabled color so it reads as a hint; a real
				// description is black.
				efConfigurationDescription.setForeground((lpConfig.configurationDescription().length()>0)?Color.black:efConfigurationDescription.getDisabledTextColor());
				efConfigurationDescription.addFocusListener(new EntryFieldListener());
				efConfigurationDescription.addActionListener(new EntryKeyListener());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return efConfigurationDescription;
	}

	@Override
	protected void enableHelpComponents() {
		// The help key and the help button open the same topic.
		broker.enableHelpKey(getRootPane(), "LPAR_Host_and_Partition_Configuration", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "LPAR_Host_and_Partition_Configuration", helpSet);
	}

	/**
	 * Only records the exception through zPCRTrace. Callers carry on with whatever fields were
	 * already assigned, which may be null.
	 */
	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
    }

	private void displayError(JTextField jt, String message) {
		// If the field was never given a name, string concatenation prints "null" in the message.
		JOptionPane.showMessageDialog(this,
				"Field " + jt.getName() + ": " + message,
				"zPCR - Invalid field", JOptionPane.WARNING_MESSAGE);
	}

}
