/*
 * Builds a fixed selection tree, Graphs > "LSPR " > two leaves, and wires it to the HTML pane
 * supplied at construction. Selecting either leaf loads the same file, ff.htm in the working
 * directory, into that pane. Selecting the root or the category does nothing.
 */
package com.ibm.cpstools.cpsgraphs;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * This uses the JTree class to offer a list of graphs for the user.
 */
public class PCRJTree 
{
    static String copyright() { return "\n\n(C) Copyright Example Vendor Inc. 2008, 2023.\n\n"; }

    private JEditorPane jHTMLPane = null;
    private JTree jtree = null;
    
    private URL graphURL;		

    /**
     * @param jHTMLPane the pane that shows the page of the selected graph
     */
    public PCRJTree(JEditorPane jHTMLPane) {
        this.jHTMLPane = jHTMLPane;
    }
	protected JTree getTreeView()
	{
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Graphs");
        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode graph = null;

        category = new DefaultMutableTreeNode("LSPR ");
        top.add(category);

        graph = new DefaultMutableTreeNode("All graph");
        category.add(graph);

        graph = new DefaultMutableTreeNode("TSO graph");
        category.add(graph);
    

        jtree = new JTree(top);
        // Single selection, so the last selected path component is the one chosen node.
        jtree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        //Listen for when the selection changes.
        jtree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)jtree.getLastSelectedPathComponent();

                // The node is null when the selection is cleared.
                if (node == null) return;

                // For example, a user.dir of /work with separator / gives file:/work/ff.htm once
                // fileName is added.
                String prefix = "file:"+System.getProperty("user.dir")+System.getProperty("file.separator");
                String fileName = "ff.htm";
                    if (node.isLeaf()) {
                        try {
                        	// If this throws, graphURL keeps its earlier value, which is null on
                        	// the first selection, and setPage is still called with it.
                        	graphURL=new URL(prefix+fileName);
                        } catch (MalformedURLException exc) {
                            System.err.println(" Attempted to create a docInfo" +
                                               " with a bad URL:");
                            
                        }
                        try {
                                jHTMLPane.setPage(graphURL);
                        } catch (IOException evt) {
                                // Errors are only printed, and nothing propagates to the tree.
                                System.err.println(" Attempted to read a bad html file:");
                                
                        } 
                    }

            }
            } 
        );
        // Each call builds a new tree and stores it in jtree, which the listener reads when a
        // selection event fires.
        return jtree;
    }
    
}
