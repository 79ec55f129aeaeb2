/*
 * Both tests build fresh zCP3000 options, open a SaveOptionsWindow on the event thread, drive its
 * controls looked up by component name, and press OK. The first toggles CSV and sets a report
 * path. It checks that the options took the values, that the window was disposed, and that the CSV
 * flag is stored in a Preferences node and read back by options built after a reset. The second
 * checks that a file name without a directory is accepted as valid.
 */
package com.ibm.cpstools.cpsgraphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.CP2KProperty;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Save Options window: what the user sets and confirms with OK becomes the graph options and
 * is kept in the tool's properties (Java preferences), so a later session starts with it.
 * Run with -Djava.util.prefs.userRoot=&lt;temp dir&gt;.
 */
public class SaveOptionsWindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void settingsPersistThroughCP2KProperty() throws Exception {
        File report = new File(tmp.getRoot(), "study.htm");
        GraphOptionsDataGetter.reset();
        final GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData("IA", "zCP3000");
        // The expected value is the opposite of the current one, so the click shows up whatever
        // value an earlier run stored.
        final boolean csv = !god.isCreateCSV();
        // A one-element array lets the lambda hand the window out, as a lambda can only capture
        // effectively final locals.
        final SaveOptionsWindow[] w = new SaveOptionsWindow[1];
        // invokeAndWait creates and clicks the components on the event thread and returns only
        // after the OK handling has finished, so the assertions see its result.
        SwingUtilities.invokeAndWait(() -> {
            w[0] = new SaveOptionsWindow(god);
            ((AbstractButton) find(w[0], "ckbCSV")).doClick();
            ((JTextField) find(w[0], "efHTML")).setText(report.getPath());
            ((AbstractButton) find(w[0], "pbOK")).doClick();
        });

        // No longer displayable means OK disposed the window.
        assertFalse(w[0].isDisplayable());
        assertTrue(god.isValid());
        assertEquals(csv, god.isCreateCSV());
        assertEquals(report.getPath(), god.getHtmlFileName());
        assertFalse(god.appendToFile());

        // stored in the preferences node of the zCP3000 properties
        String dir = new File(System.getProperty("user.dir")).getName().toLowerCase();
        // The node path is the lowercased last segment of user.dir plus zCP3000; a user.dir ending
        // in CPSTools gives cpstools/zCP3000 under the CP2KProperty package node.
        Preferences node = Preferences.userNodeForPackage(CP2KProperty.class).node(dir + "/zCP3000");
        // The flag is stored as the string 1 or 0.
        assertEquals(csv ? "1" : "0", node.get("IAGraphCreateCSV", null));
        // and read back by the next options built
        GraphOptionsDataGetter.reset();
        // After the reset, newly built options must report the value stored in the preferences.
        assertEquals(csv, GraphOptionsDataGetter.getGraphOptionsData("IA", "zCP3000").isCreateCSV());
    }

    @Test
    public void bareReportNameIsAccepted() throws Exception {
        GraphOptionsDataGetter.reset();
        final GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData("IA", "zCP3000");
        final SaveOptionsWindow[] w = new SaveOptionsWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            w[0] = new SaveOptionsWindow(god);
            ((JTextField) find(w[0], "efHTML")).setText("bare-report-name-test.htm");
            ((AbstractButton) find(w[0], "pbOK")).doClick();
        });

        assertFalse(w[0].isDisplayable());
        assertTrue(god.isValid());
    }

    /**
     * Searches nested containers depth-first and returns the first component with that name, or
     * null; a null then fails the click that follows it.
     */
    private static Component find(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (name.equals(k.getName())) {
                return k;
            }
            if (k instanceof Container) {
                Component f = find((Container) k, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
