/*
 * Points user.dir at a temp folder holding ff.htm, builds a PCRJTree over a JEditorPane, expands
 * row 1 and selects row 2, then checks that the pane loaded that file.
 */
package com.ibm.cpstools.cpsgraphs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Graph tree: selecting a graph leaf shows its page in the given pane.
 */
public class PCRJTreeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void selectingALeafShowsItsPageInThePane() throws Exception {
        File page = tmp.newFile("ff.htm");
        Files.write(page.toPath(), "<html><body>All graph</body></html>".getBytes("UTF-8"));
        String dir = System.getProperty("user.dir");
        // The tree is expected to find ff.htm under user.dir, which the finally block restores for
        // later tests.
        System.setProperty("user.dir", tmp.getRoot().getPath());
        try {
            JEditorPane pane = new JEditorPane();
            JTree tree = new PCRJTree(pane).getTreeView();
            tree.expandRow(1);
            tree.setSelectionRow(2);
            // URL paths are compared, so other parts of the two URLs do not affect the result.
            assertEquals(page.toURI().toURL().getPath(), pane.getPage().getPath());
        } finally {
            System.setProperty("user.dir", dir);
        }
    }
}
