/*
 * Lets the user pick graphs from a sortable, searchable table and either display them or save them
 * as documents. Rows come from NamesXX.properties resources found under each names path; each line
 * maps a graph class to a title, and each class is loaded by reflection, checked with its optional
 * static isValid method, and stored with its constructor and argument array. The populate method
 * rebuilds parallel lists (constructors, arguments, names, validity, tooltips) whose indexes are
 * model row indexes, so every view selection must be converted with convertRowIndexToModel before
 * use. GUI constructors build and show the window; non-display constructors only fill the table
 * and select every row for batch saving through noDisplayDocAll.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.DateTimeGrid;
import com.ibm.cpstools.cpsgraphs.GraphOptions;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphTextW;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.cpsgraphs.SaveOptionsWindow;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FileAndLocaleHelper;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Profile.ProfileController;
import com.ibm.cpstools.zCP3000.data.GraphOptionsInit;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * The GraphSelW class processes Graph Selection Windows.
 */
public class GraphSelW extends JFrame 
						implements PropertyChangeListener, TableModelListener {

    /** JTable containing the selectable graphs */
    final JTable jt; 
    
    /**
     * Resource bundle supplying the window title, button captions, mnemonics and dialog texts.
     */
    ResourceBundle labels;
    
    /** The path where NamesXX.properties files located */
    private String namesPath[];
    
    /** class name -- graph title rows */
    private Vector<Vector<String>> jlistNames;
    
    /** List of graphs which are valid for this model */
    private List<Boolean> jlistValid;
    
    /** List of tooltips for graphs */
    private List<String> jlistToolTip;
    
    /**
     * Model taken from cc; it becomes the first argument passed to every graph's isValid method
     * and constructor.
     */
    private Object model;
	/**
	 * The CConst instance, passed as the second argument to every graph's isValid method and
	 * constructor.
	 */
	private Object ccParm;
	private final CConst cc;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Parameter types of the graph constructors and of their static isValid methods.
	 */
	private static final Class[] constClassParm = { 
			com.ibm.cpstools.zCP3000.ModelLoad.Model.class,
			java.lang.Object.class,
			String.class };

	/**
	 * Special preface named by the SpecialPreface entry of the NamesXX.properties file.
	 * When set it is passed on to the graphs that are shown or saved.
	 */
	private String prefaceName = null;
    /**
     * Graph options for the current graph type, prepared by GraphOptionsInit and given to the
     * table model and to GraphUtil.saveGraph.
     */
    private GraphOptionsData god;
    /**
     * Mode prefix from cc, inserted before "Names.properties" when building the resource names and
     * reused by tableChanged to repopulate.
     */
    private String listPrefix;
    /**
     * Screen configuration used to centre this window and handed to each graph; it is only set by
     * the two display constructors.
     */
    private GraphicsConfiguration gc;
    /**
     * Graph index prefix captured at setup and pushed back into cc before each graph is displayed.
     */
    private String graphIndexPrefix;
    /**
     * True only after initializeSmall; noDisplayDocAll refuses to run unless it is set.
     */
    private boolean noDisp = false;

	/**
	 * Sorter over gtm that also carries the search filter; it is replaced each time populate runs.
	 */
	private TableRowSorter<GraphTableModel> sorter;

	private JTextField searchTF;
	/** Restrict search to just those graphs that match this text (case insensitive) */
	private String searchTerm = new String();
    
    /**
     * Display constructor for a single names path: wraps the path in a one-element array and then
     * builds and shows the window.
     */
    public GraphSelW ( String aNamesPath, CConst cc, GraphicsConfiguration gc ) {
    	super ( RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gslTitle"), gc );
    	labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    	namesPath = new String[1];
    	namesPath[0] = aNamesPath;
    	this.cc = cc;
    	this.gc = gc;
    	jt = new JTable();
        initialize();
    }

    /**
     * Display constructor that searches several names paths; rows from every path are appended in
     * array order.
     */
    public GraphSelW ( String aNamesPath[], CConst cc, GraphicsConfiguration gc ) {
    	super ( RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gslTitle"), gc );
    	labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    	namesPath = aNamesPath;
    	this.cc = cc;
    	this.gc = gc;
    	jt = new JTable();
        initialize();
    }
    
    /** 
     * Doesn't build a window of graphs just prepares the JTable
     * 
     * @param aNamesPath Locations to look for NamesXX.properties files
     * @param cc A model loaded insteance
     * @param newGenerate Used to distinguish the constructor
     */
    public GraphSelW ( String aNamesPath, CConst cc, boolean newGenerate ) {
    	// No GraphicsConfiguration is passed here, so gc stays null and this instance must not be
    	// used for showing graphs.
    	super ( RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gslTitle") );
    	labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    	namesPath = new String[1];
    	namesPath[0] = aNamesPath;
    	this.cc = cc;
    	jt = new JTable();
    	// Passing true makes populate keep graphs whose isValid throws, instead of disabling them.
    	initializeSmall(true);
    }
    

    /** 
     * Doesn't build a window of graphs just prepares the JTable
     * For use with batch, not with a gui.
     * 
     * @param aNamesPath Locations to look for NamesXX.properties files
     * @param cc A model loaded insteance
     */
    public GraphSelW ( String aNamesPath, CConst cc ) {
    	// Same setup as the three-argument non-display constructor: the table is filled and every
    	// row is selected.
    	super ( RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gslTitle") );
    	labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    	namesPath = new String[1];
    	namesPath[0] = aNamesPath;
    	this.cc = cc;
    	jt = new JTable();
    	initializeSmall(true);
    }

    /**
     * Reports whether any candidate NamesXX.properties resource exists for this mode and locale,
     * without reading it; the stream is opened only to test existence and then closed.
     */
    public static boolean anyGraphs ( String namesPath, CConst cc ) {
    	FileAndLocaleHelper falh = new FileAndLocaleHelper ( cc.getLocale(),
    			namesPath + cc.getModePrefix() + "Names.properties");
		// We want the most specific name
		String names[] = falh.dotToSlash().namesToTry();
		InputStream is = getInputStream(cc, names);    
		if (is == null) {
			return false;
		} else {
			try {
				is.close();
			} catch (java.io.IOException e) {
				// The resource exists; a failed close does not change that
			}
			return true;
		}
    }
    
    /**
     * Builds the visible window: reads settings from cc, prepares the graph options, fills the
     * table, adds the search field and buttons, centres the window on gc and shows it. The graph
     * listener is registered last and removed again when the window closes.
     */
    private void initialize() {
    	model = cc.getModel();
    	ccParm = cc;
        graphIndexPrefix = cc.getGraphIndexPrefix();
        listPrefix = cc.getModePrefix();
    	Image aIcon = cc.getzCP3000Icon();
    	setDefaultCloseOperation ( DISPOSE_ON_CLOSE );
    	// Locales are set before the options data is fetched so that dates and labels are
    	// formatted for cc's locale.
    	GraphOptionsDataGetter.setLocale(cc.getLocale());
    	DateTimeGrid.setLocale(cc.getLocale());
        god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
        GraphOptionsInit.setIt(cc, god);

        addWindowListener ( 
                new WindowAdapter() {
                    public void windowOpened (WindowEvent evt) {
                    	searchTF.requestFocusInWindow();
                    }
                    public void windowClosed ( WindowEvent evt) {
                        if (GraphSelW.this.cc  != null ) {
                            // Unregisters this window from the model so a closed window gets no
                            // further graph events.
                            GraphSelW.this.cc.getModel().deleteGraphListener ( GraphSelW.this );
                        }
                    }
                }
        );
        
        // End selects the last row and Home the first; the row count is taken from the model, so
        // with a search filter active the index can differ from the visible row count.
        jt.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_END) {
                    int val = jt.getModel().getRowCount() -1;
                    jt.getSelectionModel().setSelectionInterval(val,val);
				} else if (e.getKeyCode() == KeyEvent.VK_HOME) {
                    jt.getSelectionModel().setSelectionInterval(0,0);
                }
            }
        });

        if (aIcon != null ) {
        	setIconImage(aIcon);
        }
        
        // Save doc right now
        javax.swing.Action aSaveNow = new javax.swing.AbstractAction("Save Selected") {
            public void actionPerformed ( ActionEvent e ) {
        		// Saves the selected graphs and opens the document window only when at least one
        		// graph was actually saved.
        		int count = docAllSelected();
            	if (count > 0 ) GraphSelW.this.cc.getModifyDocument().setVisible( true );
            }
        };
    
        // Set up the Actions and link them to the Components		
		javax.swing.Action aManageFavs = new javax.swing.AbstractAction(labels.getString("gslManage")) {
			public void actionPerformed ( ActionEvent e ) {
                GraphSelW.this.cc.getNamedFavorites().display();
			}
		};
		
        javax.swing.Action aShowGraph = new javax.swing.AbstractAction(labels.getString("gslShow")) {
        	public void actionPerformed ( ActionEvent e ) {
        		showGraph(false);
            }
        };

        jt.addMouseListener(
			new MouseAdapter() {
				// A double click shows every selected graph, not only the clicked row.
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						showGraph(false);
					}
				}
			}
		);
		
		//Turn the sorting capability on.
		jt.setAutoCreateRowSorter(true);
        
        // Must run before the scroll pane is added so the table already has its model, sorter and
        // renderers.
        populate(listPrefix, false); 
        getContentPane().add (new JScrollPane(jt),	BorderLayout.CENTER);

        JPanel jp = new JPanel();
        jp.setLayout(new BoxLayout(jp,BoxLayout.Y_AXIS));
        // searchTF
        JPanel jp1 = new JPanel();
        jp1.setLayout(new FlowLayout());
        jp1.add(new JLabel("Search for:"));
        jp1.add( searchTF = new JTextField( 24 ));
        // Each key release re-applies the filter when the text changed; the stored term is
        // trimmed, so leading or trailing spaces are not searched for.
        searchTF.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                JTextField textField = (JTextField)e.getSource(); 
                String newText = textField.getText();
                if (newText != null && !newText.toUpperCase().equals(searchTerm)) {
                    searchTerm = newText.trim();
                    newFilter();
                }
            }
        });
        
        JPanel jp2 = new JPanel();
        jp2.setLayout(new FlowLayout());
        JButton b;
		b = new JButton(aSaveNow);
        b.setMnemonic('N');
        // Saving needs the main frame from cc, so without it the button stays disabled.
        b.setEnabled ( cc.getCP3kFrame() != null );
        jp2.add(b);
        
        b = new JButton(aManageFavs);
    	b.setMnemonic(labels.getString("gslManageM").charAt(0));
        // Enabled only when a main frame exists and it reports at least one favourites node.
        b.setEnabled ( cc.getCP3kFrame() == null ? false : cc.getCP3kFrame().getFavNodeNum() > 0 );
        jp2.add(b);

        b = new JButton(aShowGraph);
    	b.setMnemonic(labels.getString("gslShowM").charAt(0));
        jp2.add(b);
        
        // Add support for ESC key being used on this window
        Action cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                cc.setCP3kFrame( null );
                dispose();
            }
        }; 
        jp2.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        jp2.getActionMap().put("escape", cancelAction);
        
        jp.add(jp1);
        jp.add(jp2);
        getContentPane().add(jp, BorderLayout.SOUTH);
				
		// Context help is attached only when the graph options belong to the zCP3000 tool.
		if ("zCP3000".equals(god.getToolName())) {
			cc.getHm().enableHelpOnFrame(this.getRootPane(),"Graph_Selection_Panel");
		}
		
		// Centre the window
        pack();
        Dimension d = getSize();
        setSize(d);     
        // Centres on the screen of gc: for bounds x=0, width=1920 and a window 600 wide, x becomes
        // 0 + (1920 - 600) / 2 = 660.
        Rectangle maxScr = gc.getBounds();
        setLocation(maxScr.x + (maxScr.width - getSize().width) / 2,
        		maxScr.y + (maxScr.height - getSize().height) / 2);
        setVisible(true);
        if (cc  != null ) {
            cc.getModel().addGraphListener ( this );
        }
    }
    
    /**
     * Non-display setup: same state as initialize but no window, listeners or buttons. Every row
     * is selected afterwards so the batch save can treat the whole list as chosen.
     */
    private void initializeSmall(boolean favorites) {
    	model = cc.getModel();
    	ccParm = cc;
    	noDisp = true;
        graphIndexPrefix = cc.getGraphIndexPrefix();
        listPrefix = cc.getModePrefix();
    	setDefaultCloseOperation ( DISPOSE_ON_CLOSE );
    	GraphOptionsDataGetter.setLocale(cc.getLocale());
    	DateTimeGrid.setLocale(cc.getLocale());
        god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
        GraphOptionsInit.setIt(cc, god);
        
        populate(listPrefix, favorites); 
        if (jt.getModel().getRowCount() > 0) {
            jt.setRowSelectionInterval(0, jt.getModel().getRowCount()-1);
        }
	}

	/**
	 * Displays every selected valid graph on a low-priority background thread behind a wait
	 * window. When nothing is selected it returns at once, disposing first if dispose is true;
	 * otherwise the window is disposed right after the thread starts.
	 */
	private void showGraph(final boolean dispose) {
		if (jt.getSelectedRowCount() == 0) {
			if (dispose) {
				dispose();
			}
			return;
		}

		Runnable r = new Runnable() {
			public void run() {
				WaitWindow ww = new WaitWindow(labels.getString("gslBuilding"), 
					gc, cc.getApp().equals("zBNA"));
				ww.wwShow();
				try {
				// Handle table sorting
				int tableSelections[] = jt.getSelectedRows();
				int selected[] = new int[tableSelections.length];
				for (int i=0; i < selected.length; ++i) {
					selected[i] = jt.convertRowIndexToModel(tableSelections[i]);
				}
				
				// Selections are processed last to first; rows that are not valid are skipped
				// without error.
				for (int i = selected.length - 1; i >= 0; --i ) {
					try {
						if ( gtm.isValid(jt.convertRowIndexToModel(tableSelections[i]))) {
							Object o = constVector.elementAt(selected[i]).newInstance(
									constParmVector.elementAt(selected[i]));
							// When the names file named a special preface, it is set through the
							// graph's public setSpecialPreface(String) method, which must then
							// exist or a NoSuchMethodException is wrapped.
							if (cc != null && prefaceName != null ) {
								Method m;
								Class[] args1 = { String.class };
								m = o.getClass().getMethod("setSpecialPreface", args1 );
								Object[] args2 = { prefaceName };
								m.invoke( o, args2 );
							}
							// Every graph class must offer a public display(CConst) method; cc
							// receives the screen and index prefix just before the call.
							Method m = o.getClass().getMethod ( "display", com.ibm.cpstools.zCP3000.utils.CConst.class );
							cc.setGraphicsConfiguration(gc);
							cc.setGraphIndexPrefix(graphIndexPrefix);
							m.invoke ( o, cc );
						}
					} catch ( java.lang.NoSuchMethodException nsme ) {
						throw new com.ibm.cpstools.utils.CP2KLogicException(nsme);
					} catch ( IllegalAccessException iae ) {
						throw new com.ibm.cpstools.utils.CP2KLogicException(iae);
					} catch ( java.lang.InstantiationException cnfe ) {
						throw new com.ibm.cpstools.utils.CP2KLogicException(cnfe);
					} catch ( java.lang.reflect.InvocationTargetException ite ) {
						// The wrapped exception is the graph's own failure, so its stack is
						// printed and the cause itself is rethrown inside CP2KLogicException.
						ite.printStackTrace();
						throw new com.ibm.cpstools.utils.CP2KLogicException(ite.getTargetException() );
					}
				}
				} finally {
					// Runs in finally so the wait window is hidden even when a reflection failure
					// aborts the loop.
					ww.wwHide();
				}
			}
		};

		Thread t = new Thread(r);
		// Building runs off the event thread so the wait window can appear while graphs are being
		// constructed.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
		if (dispose) {
			dispose();
		}
	}

	/** Constructor used for creating an instance of each entry in the NamesXX.properties file. */
	private Vector<Constructor<?>> constVector = null;
	/** Parms used for each object called by constVector.  */
	private Vector<Object[]> constParmVector = null;

	/**
	 * Table model built by populate from the parallel lists; it answers isValid and getToolTip by
	 * model row.
	 */
	private GraphTableModel gtm;    
    
    @SuppressWarnings("unchecked")
	private void populate( String prefix, boolean favorite ) {
    	int k;
    	constVector = new Vector<Constructor<?>>(30);
    	constParmVector = new Vector<Object[]>(30);
    	jlistNames = new Vector<Vector<String>>(30);
    	jlistValid = new ArrayList<Boolean>(30);
    	jlistToolTip = new ArrayList<String>(30);
        for ( k = 0; k < namesPath.length; k++ ) {
        	FileAndLocaleHelper falh = new FileAndLocaleHelper ( cc.getLocale(), 
        			namesPath[k] + prefix + "Names.properties");
			// We want the most specific name
			String names[] = falh.dotToSlash().namesToTry();
			InputStream is = getInputStream(cc, names);    
			if ( is == null ) {
				// names[2] is used in the message because getInputStream tries it last.
				throw new com.ibm.cpstools.utils.CP2KLogicException ("GraphSelW unable to load file " + names[2]);
			}
			// Try-with-resources closes the reader, and with it the stream, even when an entry
			// fails.
			try (BufferedReader br = new BufferedReader( new InputStreamReader(is, "UTF-8"))) {
				String buf;
			    // Reading stops at end of stream or at a line starting with character 0x1A; blank
			    // lines are allowed and skipped.
			    while ((buf = br.readLine()) != null && (buf.length() == 0 || buf.charAt(0) != 0x001A) ) {
			      // Lines starting with '#' are comments. Every other non-empty line must contain
			      // '=', since indexOf returns -1 otherwise and substring(0, -1) throws.
			      if (buf.length() > 0 && buf.charAt(0) != '#') {
			          int i = buf.indexOf('=');
			          String className = buf.substring(0,i).trim();
			          // For "com.x.CpuGraph = CPU Busy" this gives className "com.x.CpuGraph",
			          // graphName " CPU Busy" with one leading space, and gName "CpuGraph".
			          String graphName = " " + buf.substring(i+1).trim();
				      if (className.equals("SpecialPreface")) {
				    	  prefaceName = graphName.trim();
				    	  continue;
					  }
			          String gName = className.substring(className.lastIndexOf('.')+1);
					  
					// The same array serves as the isValid arguments and is stored as this row's
					// constructor arguments.
					Object[] constParm = { model, ccParm, graphName };
					Boolean ret = true;
					try {
							Class cls = Class.forName(className);
							// Check with the graph's own static isValid method (if it exists)
							try {
								Method isValid = cls.getMethod("isValid", constClassParm);
								// A non-static isValid is ignored and the graph stays valid.
								if (Modifier.isStatic(isValid.getModifiers())) {
									// The result is cast to Boolean, so isValid must return a
									// boolean value.
									ret = (Boolean)isValid.invoke(null, constParm);
								}
							} catch (NoSuchMethodException e) {
								// No isValid method: the graph is treated as valid
							} catch (IllegalArgumentException e) {
								throw new com.ibm.cpstools.utils.CP2KLogicException(e);
							} catch (IllegalAccessException e) {
								throw new com.ibm.cpstools.utils.CP2KLogicException(e);
							} catch (InvocationTargetException e) {
								// Favorites keep the graph; otherwise it is disabled and the error reported
								ret = true;
								if (!favorite) {
									ret = false;	
									System.err.println("An Exception was thrown in the " + graphName + " isValid method, this should be investigated");
									e.getCause().printStackTrace();
								}
							}
							// The constructor, arguments, name row, validity and tooltip are added
							// together, keeping all five lists the same length and aligned by
							// model row.
							constVector.add(cls.getConstructor(constClassParm));
							constParmVector.add(constParm);
			                Vector<String> thisrow = new Vector<String>(2);
			                thisrow.add(gName);
			                thisrow.add(graphName);
			                jlistNames.add(thisrow);
							String tooltip = null;
							// Tooltips are looked up only for invalid graphs, so valid rows keep a
							// null tooltip.
							if (!ret) {
								try {
									// Searches only the class's own declared fields for a static
									// one named toolTip; inherited fields are not found.
									Field []flds = cls.getDeclaredFields();
									for (int f=0; f < flds.length; ++f) {
										if ( Modifier.isStatic(flds[f].getModifiers())
												&& flds[f].getName().equals("toolTip")) {
											tooltip = (String) flds[f].get(flds[f].get(null));
											break;
										}
									}
								} catch (SecurityException e) {
									throw new com.ibm.cpstools.utils.CP2KLogicException(e);
								} catch (IllegalArgumentException e) {
									throw new com.ibm.cpstools.utils.CP2KLogicException(e);
								} catch (IllegalAccessException e) {
									throw new com.ibm.cpstools.utils.CP2KLogicException(e);
								}
							}
			                jlistValid.add(ret);
			                jlistToolTip.add(tooltip);
					} catch ( java.lang.ClassNotFoundException cnfe ) {
						throw new com.ibm.cpstools.utils.CP2KLogicException("GraphSelW.populate graph not found\n" + buf);
					} catch ( java.lang.NoSuchMethodException nsme ) {
						throw new com.ibm.cpstools.utils.CP2KLogicException(nsme);
					} 
			      } 
			    }
			} catch (java.io.IOException e) {
				throw new com.ibm.cpstools.utils.CP2KLogicException(e);
			}			
        }
        
        // Create the GraphTableModel with data
        gtm = new GraphTableModel(jlistNames, jlistValid, jlistToolTip, god, listPrefix);
        // A new model and sorter replace the old ones, so any filter must be applied again
        // afterwards, as tableChanged does with newFilter.
        sorter = new TableRowSorter<GraphTableModel>(gtm);
        //Set table model to this table and row sorter
        jt.setModel(gtm);
        jt.setRowSorter(sorter);
        // Add listener for changes (e.g. clicking on the favorites column)
        gtm.addTableModelListener(this);
       
        // After all the work has been done
        setupTable();
    }

	/**
	 * Filters rows whose text matches searchTerm as a case-insensitive regular expression over all
	 * columns. An empty term gives "(?i)", which matches every row; a term that is not a valid
	 * pattern, such as "CPU(", leaves the previous filter in place.
	 */
	private void newFilter() {
        RowFilter<GraphTableModel, Object> rf = null;
        //If current expression doesn't parse, don't update.
        try {
            rf = RowFilter.regexFilter("(?i)" + searchTerm);
        } catch (PatternSyntaxException e) {
            return;
        }
        sorter.setRowFilter(rf);
    }
	


	/** Do JTable setup stuff needed both at initialization and whenever something changes */
    private void setupTable () {
        for (java.awt.event.MouseMotionListener l : jt.getTableHeader().getMouseMotionListeners()) {
            if (l instanceof TableColumnHeaderToolTips) {
                jt.getTableHeader().removeMouseMotionListener(l);
            }
        }
        jt.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
        
        // Set tooltip and valid renderer in JTable
        jt.getColumnModel().getColumn(0).setCellRenderer( new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable list, 
					Object value, boolean isSelected, boolean cellHasFocus, int row,
					int column) {
				Component comp = super.getTableCellRendererComponent(list, value, isSelected, cellHasFocus, row, column);
		        // Only enable those graphs that are valid for the current model
				comp.setEnabled(gtm.isValid(jt.convertRowIndexToModel(row)));
		        setToolTipText ( gtm.getToolTip(jt.convertRowIndexToModel(row)));
				return comp;
			}
        });
		// Set renderer to centre text in favorites column
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment( JLabel.CENTER );
		jt.getColumnModel().getColumn(1).setCellRenderer(centerRenderer );

		jt.getColumnModel().getColumn(2).setCellRenderer( new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable list,
					Object value, boolean isSelected, boolean cellHasFocus, int row,
					int column) {
				Component comp = super.getTableCellRendererComponent(list,
						value, isSelected, cellHasFocus, row, column);
		        // Only enable those graphs that are valid for the current model
				comp.setEnabled(gtm.isValid(jt.convertRowIndexToModel(row)));
		        setToolTipText ( gtm.getToolTip(jt.convertRowIndexToModel(row)));
				return comp;
			}
        });
		jt.setDragEnabled(false);
		jt.invalidate();
        // Caps the first column at the width of nine 'M' characters and the favourites column at
        // six, leaving the rest of the width to the title column.
        jt.getColumnModel().getColumn(0).setMaxWidth(jt.getFontMetrics(jt.getFont()).stringWidth("MMMMMMMMM"));
        jt.getColumnModel().getColumn(1).setMaxWidth(jt.getFontMetrics(jt.getFont()).stringWidth("MMMMMM"));
        jt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jt.setRowSelectionAllowed ( true );
	}
    
    /**
     * Tries the three candidate names in order and returns the first resource found, or null when
     * none exists. The leading "/" makes each lookup absolute from the classpath root rather than
     * relative to cc's package.
     */
    private static InputStream getInputStream(CConst cc, String names[]) {
    	// class.getResourceAsStream always needs to start from the root 
		// which you get with "/" 
		InputStream rtn = cc.getClass().getResourceAsStream("/" + names[0]);
		if ( rtn != null ) {
			return rtn;
		} else {
			rtn = cc.getClass().getResourceAsStream("/" + names[1]);
			if ( rtn != null ) {
				return rtn;
			} else {
				return cc.getClass().getResourceAsStream("/" + names[2]);
			}
		}
    }
    
    /**
     * Sets the table header tooltip as the mouse crosses columns; only column 1 gets text.
     */
    private class TableColumnHeaderToolTips extends MouseMotionAdapter {
        // Current column whose tooltip is being displayed.
        // This variable is used to minimize the calls to setToolTipText().
        int lastcol = -1;
    
        public void mouseMoved(MouseEvent e) {
          JTableHeader h = (JTableHeader)e.getSource();
          JTable t = h.getTable();
          TableColumnModel tcm = t.getColumnModel();

          // Returns a view column index, or -1 when the pointer is right of the last column.
          int colidx = tcm.getColumnIndexAtX(e.getX());
          if (colidx < 0) return; // Outside of visible columns

          // Skips setToolTipText while the pointer stays in the same column.
          if (colidx == lastcol) return; // Same column - do nothing
    
          lastcol = colidx;
          h.setToolTipText(getToolTipText(colidx));
        }
        
        private String getToolTipText(int col) {
        	// We only need a tool tip for the Named Favorites column
        	return col == 1 ? "In Named Favorite Set" : "";
        }
      }

	@Override
	public void tableChanged(TableModelEvent arg0) {
		int viewSel[] = jt.getSelectedRows();
		int modelSel[] = new int[viewSel.length];
		for (int i = 0; i < viewSel.length; ++i) {
			modelSel[i] = jt.convertRowIndexToModel(viewSel[i]);
		}
		setupTable();
		// Favourites is false here, so a graph whose isValid throws is disabled and its error
		// printed.
		populate(listPrefix, false);
		newFilter();
		for (int i = 0; i < modelSel.length; ++i) {
			if (modelSel[i] < jt.getModel().getRowCount()) {
				int v = jt.convertRowIndexToView(modelSel[i]);
				if (v >= 0) {
					jt.addRowSelectionInterval(v, v);
				}
			}
		}
		pack();
	}


	/**
	 * Returns one entry per visible row, in current view order: columns 0 and 2 joined with ": ",
	 * and the value of column 1.
	 */
	public Object[][] getReportDetails() {
		// 0 - selection, 1 - favorites
		Object[][] values = new Object[jt.getRowCount()][2];
		for (int row=0; row < jt.getRowCount(); row++) {
			values[row][0] = jt.getValueAt(row, 0) + ": " + jt.getValueAt(row, 2);
			values[row][1] = jt.getValueAt(row, 1);
		}
		return values;
	}
	
	/**
	 * Saves the selected graphs after two checks. If cc reports a pending document change nothing
	 * is saved; if the graph options are not valid, the save options window opens and saving
	 * resumes when it closes with valid options. Returns the number of graphs saved now, so zero
	 * also covers both deferred cases.
	 */
	private int  docAllSelected() {
		if ( cc.checkForModifyDocumentChange()) {
			return 0;
		}
		GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
		if ( !god.isValid() ) {
			mySaveOptionsWindow ( cc, this, true , cc.getGraphIndexPrefix() );
			return 0;
		} else {
			return docAllSelected(jt.getSelectedRows(), false);
		}
	}
	
	/**
	 * If graph was generated count is nonzero and window is closed
	 * @param selected Selected rows
	 * @return count of selected graphs (zero means no files were found matching criteria)
	 */
	private int docAllSelected(int selected[], boolean namedFavorites) {
		int count = 0;
		for ( int i = 0; i < selected.length; ++i ) {
			int index = jt.convertRowIndexToModel(selected[i]);
			try
			{
				if (jlistValid.get(index)) {
					Object o = constVector.elementAt(index).newInstance(constParmVector.elementAt(index));
					cc.setGraphicsConfiguration(gc);
					if ( o instanceof GraphTextWObs ) {
						if ((( GraphTextWObs )o).getError() == 0 ) {
							if (cc != null && prefaceName != null ) {
								// The preface is set on the shared options object and so also
								// applies to graphs saved after this one.
								god.setSpecialPreface(prefaceName);
							}
							GraphUtil.saveGraph(( GraphTextWObs )o , god , cc.getGraphIndexPrefix(), namedFavorites);
							count++;
						}
					} else {
						if (((GraphText2WObs) o).getError() == 0 ) {
							if (cc != null && prefaceName != null ) {
								god.setSpecialPreface(prefaceName);
							}
							GraphUtil.saveGraph (( GraphText2WObs )o, god , cc.getGraphIndexPrefix(), namedFavorites);
							count++;
						}
					}
					((JFrame)o).dispatchEvent(new java.awt.event.WindowEvent((JFrame)o,
							java.awt.event.WindowEvent.WINDOW_CLOSING));
				}
			} catch ( java.lang.IllegalAccessException iae ) {
				throw new com.ibm.cpstools.utils.CP2KLogicException(iae);
			} catch ( java.lang.InstantiationException cnfe ) {
				throw new com.ibm.cpstools.utils.CP2KLogicException(cnfe);
			} catch ( java.lang.reflect.InvocationTargetException ite ) {
				throw new com.ibm.cpstools.utils.CP2KLogicException(ite.getTargetException() );
			}
		}
		return count;
	}
	/** Used when the graphs are not displayed; requires one of the non-display constructors.
	 * 
	 * @return count of graphs saved
	 */
	public int noDisplayDocAll() {
		// Only the non-display constructors set noDisp, so this blocks calls on a window that was
		// built for display.
		if (!noDisp) {
			throw new com.ibm.cpstools.utils.CP2KLogicException("Invalid call to docAllJustMechanics()");
		}
		return docAllJustMechanics();
	}
	
	/** Performs all aspects of selecting and manipulating the data to match the graph options 
	 *  data like docAll, but without an actual display. Requires Favorites column is filled out.
	 * 
	 * @return Number of graphs saved
	 */
	private int docAllJustMechanics() {
		List<Integer> favIndex = new ArrayList<Integer>();
		for (int row = 0; row < jt.getRowCount(); row++) {
			if (!jt.getValueAt(row, 1).equals("")) {
				favIndex.add(Integer.valueOf(row));
			}
		}
		int selected[] = favIndex.stream().mapToInt(i -> i).toArray();
		return docAllSelected(selected, true);
	}

	/**
	 * Makes sure the document authors are known, then shows the save options window
	 */
    private void mySaveOptionsWindow ( CConst cc, JFrame window , boolean saveIt, String graphIndexPrefix ) 
    {
        // The authors property of the current application decides the path: when Author1 is
        // already set, the options window opens at once.
        if ( CP2KProperty.getPropertyObject(cc.getApp()).getProperty("Author1") == null ) {
        	// If this isn't zCP3000 we just need the authors when we get a profile
            if (!"zCP3000".equals(cc.getApp()) ) {
                int MAX_AUTHORS = 4;
                JPanel pane = new JPanel();
                pane.setBorder( BorderFactory.createLineBorder(Color.black));

                JTextArea xField = new JTextArea(MAX_AUTHORS, 20);
                pane.add(xField);
                ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");        
                boolean entered = false;
                // Repeats the dialog until at least one author line has text; text of only empty
                // lines leaves entered false and the dialog reappears.
                while (!entered) {        
	                JOptionPane.showMessageDialog(null, pane, labels.getString("authDoc"), JOptionPane.PLAIN_MESSAGE);
	                if ( xField.getText().length() > 0 ) {
	                	 // For text "A\nB\n" the split gives ["A", "B"], so lastline is 1: Author1
	                	 // and Author2 are set and Author3 and Author4 are cleared. Lines after
	                	 // the fourth are ignored.
	                	 String author[] = xField.getText().split("\n");
	                	 int lastline = author.length - 1;	                	 
	                 	for(;lastline >= 0 && author[lastline].length() == 0; --lastline);
	                	 for (int i = 0; i <= lastline && i < MAX_AUTHORS; i++ ) {
	                    	CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author" + (i+1), author[i] );
	                    	if ( author[i].length() > 0  ) {
	                    		entered = true;
	                    	}
	                     }
                    	 // Set unused authors to null
	                	 if (entered) {
		                	 for (int i = lastline + 1; i < MAX_AUTHORS; i++ ) {
		                		 CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author" + (i+1), null  );
		                	 }
	                	 }
	                }
                }

                doSaveOptionsWindow(window, saveIt, graphIndexPrefix, cc.getApp());
            } else {
            	// For zCP3000 no authors are asked for here: an error message is shown and the
            	// profile window opens, and no save takes place on this path.
            	ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
            	javax.swing.JOptionPane.showMessageDialog(window,
            			labels.getString("Contact"),	labels.getString("gtwTitle"),  
            			javax.swing.JOptionPane.ERROR_MESSAGE);
                new ProfileController(cc,window);
            }
        } else {
            doSaveOptionsWindow(window, saveIt, graphIndexPrefix, cc.getApp());
        }
    }
    
    /**
     * Opens the save options window for graph type "IA" and hides the calling window until it
     * closes. On close the caller is shown again; with saveIt true the options are rechecked and,
     * if now valid, the selected graphs are saved and the document window opened when any were
     * saved. A null tName falls back to GraphTextW's tool name.
     */
    private void doSaveOptionsWindow ( JFrame window,  boolean saveIt, String graphIndex, String tName ) 
    {
        GraphOptions go = GraphOptions.getGraphOptions();
        GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData( "IA", tName  == null ? GraphTextW.getToolName() : tName );   
        SaveOptionsWindow aSaveOptionsWindow;
        if ( window == null ) {
        	aSaveOptionsWindow = new SaveOptionsWindow ( god );
        } else {
        	aSaveOptionsWindow = new SaveOptionsWindow( god, window.getGraphicsConfiguration() );
        }
        if (window != null) window.setVisible ( false );
        // Called before the listener is attached, so changes made in the options window are later
        // picked up by checkForUpdates.
        god.lookForChanges();        
        aSaveOptionsWindow.addWindowListener (
                new WindowAdapter() {
                    public void windowClosed ( WindowEvent e ) {
                        if ( window != null) {
                        	window.setVisible( true );
                        }
                        if ( saveIt ) {
                            go.checkForUpdates ( god );
                            if ( god.isValid() ) {
                        		int count = docAllSelected();
                                if (count > 0 ) GraphSelW.this.cc.getModifyDocument().setVisible(  true );
                            }
                        }
                     }
                });
    }

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		dispose();
	}
}
