/*
 * Shows a modal dialog of every active zBNA model's filters, with one tab per model name and one
 * row per filter. The constructor fills the static filterMap from BNAData's active models, builds
 * the panels, then packs, sizes and shows the window. Selecting a row turns the copy and reset
 * buttons on or off. Copy finds filters of the same class in other tabs and lets the user tick
 * target applications, then calls copyFrom on each. Reset confirms and then calls reset. Both
 * refresh the changed cell and recompute row heights.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class FilterViewDialog extends JDialog
{
	protected JFrame parent;
	protected CConst cc;
	protected GraphicsConfiguration gc;
	
	/**
	 * Static and replaced on each construction by createCurrentFilterMap. setupPanels reads it, so
	 * the map must be built before the panels.
	 */
	private static Map<String, List<BNAFilter<?>>> filterMap;
	
	/**
	 * The dialog is modal and initialize ends with setVisible(true), so the constructor returns
	 * only after the user closes the window.
	 */
	public FilterViewDialog(JFrame parent, CConst cc, GraphicsConfiguration gc)
	{
		super(parent, "View Filters Window", true, gc);
		this.parent = parent;
		this.cc = cc;
		this.gc = gc;
		// Set window/taskbar icon.
		setIconImage(cc.getzCP3000Icon());
		
		// Runs last because it uses parent, cc and gc, which must already be assigned.
		initialize();
	}
	
	private void initialize()
	{
		// Find all current filters.
		createCurrentFilterMap((BNAData)cc.getzBNAData(), parent);
		
		// Setup panels for list of current app's filters.
		setupPanels();
		
		// pack comes before placeWindow so getSize holds the preferred size that placeWindow caps
		// and centers.
		pack();
		placeWindow();
		setVisible(true);
	}

	private void placeWindow()
	{
		Rectangle maxScr = gc.getBounds(); // Screen bounds.
		// Integer arithmetic: a 1080-pixel-high screen gives a 972 cap, so a 1200-high dialog
		// shrinks to 972. Centering then uses the reduced height, so an 800-high dialog at screen
		// y 0 lands at y 86.
		maxScr.height = (maxScr.height * 90) / 100; // Only use up to 90% of the screen height.
		if(getSize().height > maxScr.height)
		{
			setSize(new Dimension(getSize().width, maxScr.height));
		}
		
		// Center window.
		setLocation(maxScr.x + (maxScr.width - getSize().width)/2, maxScr.y + (maxScr.height - getSize().height)/2);
	}
	
	private void setupPanels()
	{
		// Grid layout: row 0 holds the instructions, row 1 the tabbed tables (column 0) beside the
		// copy/reset buttons (column 1), and row 2 the OK button.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10,10,0,10);

		JPanel instructionPanel = new JPanel();
		JTextArea jta = new JTextArea();
		jta.setEditable(false);
		jta.setOpaque(false);
		jta.append("The following filters are currently active in zBNA.");
		jta.append("\nIf you want to further customize these filters, use the following options:");
		jta.append("\n1. Select a filter from the table and click the copy button to copy it to other zBNA applications (not all filters can be copied).");
		jta.append("\n2. Select a filter and click the reset button to reset the filter to its default value.");
		jta.append("\n3. Go to the desired application in zBNA and adjust the filters.");
		
		instructionPanel.setLayout(new BoxLayout(instructionPanel, BoxLayout.Y_AXIS));
		instructionPanel.add(jta);
		add(instructionPanel, gbc);
		
		final JButton copyB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Copy24.gif")));
		copyB.setToolTipText("Copy filter to another application.");
		// Both buttons start disabled and are turned on only by the selection and tab listeners
		// below.
		copyB.setEnabled(false);
		
		final JButton resetB = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Undo24.gif")));
		resetB.setToolTipText("Reset filter to default value.");
		resetB.setEnabled(false);
		
		Vector<String> headers = new Vector<String>(Arrays.asList("Filter", "Values"));
		
		final JTabbedPane tablePanel = new JTabbedPane();
		// One tab per map entry. filterMap is a TreeMap, so tabs appear sorted by application
		// name.
		for(Map.Entry<String, List<BNAFilter<?>>> entry : filterMap.entrySet())
		{
			Vector<Vector<?>> data = new Vector<Vector<?>>();
			for(BNAFilter<?> filter : entry.getValue())
			{
				Vector<Object> v = new Vector<Object>();
				v.add(filter.getName());
				// Column 1 holds the filter object itself, not text. The handlers cast it back to
				// BNAFilter, and FilterRenderer formats it.
				v.add(filter);
				data.add(v);
			}
			
			final Comparator<Vector<?>> ALPHA_ORDER = new Comparator<Vector<?>>()
			{
				@Override
				public int compare(Vector<?> v1, Vector<?> v2)
				{
					return ((String)((Vector<?>)v1).get(0)).compareTo(((String)((Vector<?>)v2).get(0)));
				}
			};
			// Rows are sorted by filter name with String.compareTo, which is case-sensitive, so
			// "Zeta" sorts before "alpha".
			Collections.sort(data, ALPHA_ORDER);
			
			final DefaultTableModel dtm = new DefaultTableModel(data, headers)
			{
				@Override
				public boolean isCellEditable(int row, int col)
				{
					// Table is read-only.
					return false;
				}
			};
			
			final JTable table = new JTable(dtm);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent e)
				{
					// The button states are worked out in a later event-queue task, reading the
					// table's selection at that time.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Allow copying only a selected filter that is not at its default value and is portable.
							copyB.setEnabled(table.getSelectedRow() == -1 ? false : ((BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1)).getValueAsString().equals(((BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1)).getDefaultValueAsString()) ? false : ((BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1)).isPortable());
							// Copy needs a selected row whose value string differs from its
							// default string and whose filter is portable; a filter still at its
							// default stays disabled even if portable. Reset needs only one
							// selected row, whatever its value.
							resetB.setEnabled(table.getSelectedRowCount() == 1);
						}
					});
				}
			});
			
			FilterRenderer renderer = new FilterRenderer();
			// Only the values column uses FilterRenderer; the name column keeps the default
			// renderer.
			table.getColumnModel().getColumn(1).setCellRenderer(renderer);
			
			JTableColumnAutoSizer.autoSizeColumns(table);
			// Row heights are enlarged after column sizing so that multi-line values produced by
			// FilterRenderer are fully visible.
			autoSizeRowHeights(table);
			
			JScrollPane scrollPane = new JScrollPane(table);
			tablePanel.addTab(entry.getKey(), scrollPane);
		}

		// Each tab's table keeps its own selection, so the button states are worked out again
		// whenever the user switches tabs.
		tablePanel.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@SuppressWarnings("unchecked")
					@Override
					public void run()
					{
						// Get the selected table in the tabbed pane.
						JTable table = (JTable)((JScrollPane)tablePanel.getSelectedComponent()).getViewport().getComponent(0);
						// Allow copying only a selected filter that is not at its default value and is portable.
						copyB.setEnabled(table.getSelectedRow() == -1 ? false : ((BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1)).getValueAsString().equals(((BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1)).getDefaultValueAsString()) ? false : ((BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1)).isPortable());

						resetB.setEnabled(table.getSelectedRowCount()==1);
					}
				});
			}
		});
		
		copyB.addActionListener(new ActionListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Works from the row selected in the current tab; the source filter is used
				// unchanged as the copy source later.
				int currentIndex = tablePanel.getSelectedIndex(); // Tab where current filter resides.

				// Get the table of the currently selected tab.
				JTable currentTable = (JTable)((JScrollPane)tablePanel.getSelectedComponent()).getViewport().getComponent(0);
				BNAFilter<?> filterToMatch = (BNAFilter<?>)currentTable.getModel().getValueAt(currentTable.getSelectedRow(), 1);
				String filterName = ((BNAFilter<?>)currentTable.getModel().getValueAt(currentTable.getSelectedRow(), 1)).getName();

				// Find all instances of the current selected filter.
				// Map is of <App Name>, <Row>
				Map<String, Integer> matchingFilterRows = new LinkedHashMap<String, Integer>();
				// Go through every pane (except the selected one), and find out if we have a matching filter.
				for(int i = 0; i < tablePanel.getTabCount(); i++)
				{
					// A match is any filter of exactly the same runtime class, keyed by tab title.
					// If one tab had two such rows, the later row index would overwrite the
					// earlier one.
					if(i!=currentIndex) // Skip the tab we're copying *from*.
					{
						// Get the data from the table.
						JTable potentialTable = (JTable)((JScrollPane)tablePanel.getComponentAt(i)).getViewport().getComponent(0);
						
						// The row index j is a model index, and the OK handler later passes it
						// back to getValueAt.
						Vector vectorOfVectors = ((DefaultTableModel)(potentialTable.getModel())).getDataVector();
						for(int j=0; j<vectorOfVectors.size(); j++)
						{
							Vector  v = (Vector)vectorOfVectors.get(j);
							BNAFilter<?> filter = (BNAFilter<?>)v.get(1);
							if(filter.getClass().equals(filterToMatch.getClass()))
							{
								// Matching filter found.
								matchingFilterRows.put(tablePanel.getTitleAt(i), j);
							}
						}
					}
				}

				// Open new window and ask user where they'd like to copy the filter to.
				final JDialog diag = new JDialog(FilterViewDialog.this, "Copy Filter", true, getGraphicsConfiguration());
				
				diag.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.BOTH;
				gbc.gridy = 0;
				gbc.gridx = 0;
				gbc.weighty = 1.0;
				gbc.weightx = 1.0;
				gbc.insets = new Insets(10,10,0,10);

				// Instructions.
				diag.add(new JLabel("Copy the value of " + filterName + " to which zBNA application?"), gbc);
				gbc.gridy++;

				// Application table.
				final Vector<Vector<?>> appVector = new Vector<Vector<?>>();
				Vector<String> headers = new Vector<String>(Arrays.asList("Select", "Application"));
				// Column 0 reports Boolean.class and is the only editable column, so it shows as a
				// tickable checkbox; application names cannot be edited.
				final DefaultTableModel dtm = new DefaultTableModel(appVector, headers)
				{
					@Override
					public Class<?> getColumnClass(int columnIndex)
					{
						if (columnIndex == 0)
						{
							return Boolean.class;
						}
						return String.class;
					}
					
					@Override
					public boolean isCellEditable(int row, int col)
					{
						if(col == 0)
						{
							return true;
						}
						return false;
					}
				};
				
				final JTable appTable = new JTable(dtm);
				appTable.setRowSelectionAllowed(false);
				appTable.setColumnSelectionAllowed(false);

				// Populate rows.
				for(String match : matchingFilterRows.keySet())
				{
					Vector<Object> v = new Vector<Object>();
					// Every matching application starts ticked, so pressing OK straight away
					// copies to all of them.
					v.add(true);
					v.add(match);
					appVector.add(v);
				}
				JScrollPane jsp = new JScrollPane(appTable);
				diag.add(jsp, gbc);
				gbc.gridy++;
				
				// Button panel.
				JPanel buttonPanel = new JPanel();
				JButton okB = new JButton("OK");
				okB.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							@SuppressWarnings("unchecked")
							@Override
							public void run()
							{
								// The wait cursor covers the copy loop, which may touch several
								// tables.
								diag.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								
								int targetRow;
								JTable targetTable;
								
								for(Vector<?> v : appVector)
								{
									// Reads the checkbox state as the user left it. Each ticked
									// name leads back to its tab through indexOfTab and to its row
									// through matchingFilterRows.
									if((boolean)v.get(0)) // Selected.
									{
										String key = (String)v.get(1);
										int targetTab = tablePanel.indexOfTab(key);
										
										// Get the table of the target tab.
										targetRow = matchingFilterRows.get(key);
										targetTable = (JTable)((JScrollPane)tablePanel.getComponentAt(targetTab)).getViewport().getComponent(0);
										@SuppressWarnings("rawtypes")
										BNAFilter targetFilter = (BNAFilter)targetTable.getModel().getValueAt(targetRow, 1);
										// Copy from selected filter into other filter.
										targetFilter.copyFrom(filterToMatch);
										
										// Refresh the updated cell.
										((DefaultTableModel)targetTable.getModel()).fireTableCellUpdated(targetRow, 1);
										// The copied value may have a different number of lines,
										// so that target table's row heights are recomputed.
										autoSizeRowHeights(targetTable);
									}
								}
								
								diag.setCursor(Cursor.getDefaultCursor());
								// If nothing matched, the application table is empty and OK simply
								// closes the dialog.
								diag.dispose();
							}
						});
					}
				});
				JButton cancelB = new JButton("Cancel");
				cancelB.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						diag.dispose();
					}
				});
				buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
				buttonPanel.add(Box.createGlue());
				buttonPanel.add(okB);
				buttonPanel.add(Box.createHorizontalStrut(10));
				buttonPanel.add(cancelB);
				buttonPanel.add(Box.createGlue());
				diag.add(buttonPanel, gbc);

				diag.pack();

				// Adjust window size.
				Rectangle maxScr = gc.getBounds(); // Screen bounds.
				// Same 90% height cap and centering rule as placeWindow, applied to the copy
				// dialog.
				maxScr.height = (maxScr.height * 90) / 100; // Only use up to 90% of the screen height.
				if(diag.getSize().height > maxScr.height)
				{
					diag.setSize(new Dimension(diag.getSize().width, maxScr.height));
				}

				// Center window.
				diag.setLocation(maxScr.x + (maxScr.width - diag.getSize().width)/2, maxScr.y + (maxScr.height - diag.getSize().height)/2);
				// Modal, so this call blocks inside the copy handler until OK or Cancel disposes
				// the dialog.
				diag.setVisible(true);
			}
		});
		
		resetB.addActionListener(new ActionListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JTable table = (JTable)((JScrollPane)tablePanel.getSelectedComponent()).getViewport().getComponent(0);
				// The reset handler acts on the filter selected in the current tab's table.
				final BNAFilter<?> filter = (BNAFilter<?>)table.getModel().getValueAt(table.getSelectedRow(), 1);
				String filterName = filter.getName();
				
				int rc = JOptionPane.showConfirmDialog(FilterViewDialog.this, "Reset " + filterName + " to its default value?", "Confirm Filter Reset", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Nothing changes unless the user answers Yes; No or closing the prompt leaves the
				// filter as it is.
				if(rc ==JOptionPane.YES_OPTION)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							FilterViewDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

							// reset is followed by a cell update event and a row-height pass, so
							// the table redraws the default value at its new size.
							filter.reset();
							((DefaultTableModel)table.getModel()).fireTableCellUpdated(table.getSelectedRow(), 1);
							autoSizeRowHeights(table);

							FilterViewDialog.this.setCursor(Cursor.getDefaultCursor());
						}
					});

				}
			}
		});
		
		gbc.gridy++;
		add(tablePanel, gbc);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(Box.createGlue());
		buttonPanel.add(copyB);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(resetB);
		buttonPanel.add(Box.createGlue());
		// gridx moves to 1 while gridy stays on the tab row, placing the button column beside the
		// tables.
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.CENTER;
		add(buttonPanel, gbc);
		
		JPanel okPanel = new JPanel();
		okPanel.setLayout(new BoxLayout(okPanel, BoxLayout.X_AXIS));
		JButton okB = new JButton("OK");
		okB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				FilterViewDialog.this.setVisible(false);
				FilterViewDialog.this.dispose();
			}
		});
		okPanel.add(Box.createGlue());
		okPanel.add(okB);
		okPanel.add(Box.createGlue());
		gbc.gridx = 0;
		gbc.gridy++;
		// The bottom inset is set just before the OK row is added, so only that last row gets a
		// bottom margin.
		gbc.insets.bottom = 10;
		add(okPanel, gbc);
	}
	
	/**
	 * Builds the map from BNAData.getActiveBNAModels, keyed by each model's name and holding that
	 * model's full filter list. Two models with the same name would share one key, and the later
	 * one would win.
	 */
	private static Map<String, List<BNAFilter<?>>> createCurrentFilterMap(BNAData bnaData, JFrame owner)
	{
		// Tabs are ordered by application name.
		filterMap = new TreeMap<String, List<BNAFilter<?>>>();
		Map<Class<? extends BNAModel>, BNAModel> activeModels = BNAData.getActiveBNAModels();
		for(Map.Entry<Class<? extends BNAModel>, BNAModel> entry : activeModels.entrySet())
		{
			filterMap.put(entry.getValue().getName(), entry.getValue().getAllFilters());
		}
		return filterMap;
	}

	class FilterRenderer implements TableCellRenderer
	{
		@Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            if(value instanceof BNAFilter<?>)
            {
            	JLabel label = new JLabel();
            	String s = ((BNAFilter<?>)value).getValueAsString();
            	// A list-style value becomes an HTML label: "[10, 20]" turns into "<html>10<br>
            	// 20</html>" and shows on two lines. String.replace changes every bracket, not
            	// just the first.
            	s = s.replace("[", "<html>").replaceAll(",", "<br>").replace("]", "</html>");
            	label.setText(s);
            	return label;
            }
            else
            {
            	// Any value in this column that is not a BNAFilter is shown as plain toString
            	// text.
            	return new JLabel(value.toString());
            }
        }
	}

	/**
	 * Each row is given the larger of the table's default row height and the tallest rendered
	 * cell. With a default of 16 and a three-line label of 48, the row becomes 48. Because the
	 * starting point is always the default height, a row can shrink again after a reset.
	 */
	private void autoSizeRowHeights(JTable table)
	{
		for (int row = 0; row < table.getRowCount(); row++)
		{
			int rowHeight = table.getRowHeight();
			
			for (int column = 0; column < table.getColumnCount(); column++)
			{
				Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
			}
			
			table.setRowHeight(row, rowHeight);
		}
	}
}
