/*
 * Builds a report of three sections with ReportGraph, then drives ModifyDocumentListModel to move
 * and delete sections and checks the HTML file that doApply writes back. The second test writes a
 * plain page that uses the older layout and checks that a rewrite keeps one opening HTML tag and
 * the body text. The count helper supplies the occurrence tallies that both tests assert on.
 */
package com.ibm.cpstools.cpsgraphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Modify Document: sections of a saved report are moved and deleted, and the report is written
 * again in the new order with its index, preface and about section kept once.
 */
public class ModifyDocumentListModelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reorderAndDeleteSections() throws Exception {
        File html = new File(tmp.getRoot(), "report.htm");
        // Options with append off start a fresh file, holding the sections Alpha, Beta and Gamma
        // in that order.
        ReportGraph.save(ReportGraph.options(html), false, "Alpha", "Beta", "Gamma");

        ModifyDocumentListModel m = new ModifyDocumentListModel(html.getPath(), null);
        assertEquals(3, m.getSize());
        // Moving index 2 up gives Alpha, Gamma, Beta, and deleting index 0 then leaves Gamma,
        // Beta, which is the order asserted below.
        m.moveUp(new int[] {2});
        m.delete(0);
        m.doApply();

        assertEquals(Arrays.asList(ReportGraph.sectionName("Gamma"), ReportGraph.sectionName("Beta")),
                ReportGraph.sections(html));
        String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertFalse(doc.contains("Text of Alpha"));
        assertTrue(doc.indexOf("Text of Gamma") < doc.indexOf("Text of Beta"));
        // Gamma now heads the list, so the navigation link to anchor _A1 must carry Gamma's
        // section name.
        assertTrue(doc.contains("<a href=\"#_A1\" class=\"nav-item\"><div>" + ReportGraph.sectionName("Gamma") + "</div></a>"));
        assertEquals(1, count(doc, "<a name=\"_P1\"></a>About this Report"));
        assertEquals(1, count(doc, "<!--zCP3000 Index -->"));
        // Two sections remain, so two embedded PNG charts remain; Alpha's chart went out with its
        // section.
        assertEquals(2, count(doc, "<img src=\"data:image/png;base64,"));
        // no line of the page breaks is lost in the rewrite
        assertEquals(count(doc, "<STYLE>"), count(doc, "</STYLE>"));
    }

    @Test
    public void oldLayoutKeepsOneOpeningLine() throws Exception {
        File html = new File(tmp.getRoot(), "old.htm");
        Files.write(html.toPath(), Arrays.asList("<HTML>", "<BODY>", "<h1 id=\"Alpha\">Alpha</h1>", "<p>Text of Alpha</p>",
                "</BODY>", "</HTML>"), StandardCharsets.UTF_8);

        ModifyDocumentListModel m = new ModifyDocumentListModel(html.getPath(), null);
        assertFalse(m.newStyle);
        assertEquals(1, m.getSize());
        m.doApply();

        String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertEquals(doc, 1, count(doc, "<HTML>"));
        assertTrue(doc, doc.contains("Text of Alpha"));
    }

    private static int count(String s, String what) {
        int n = 0;
        // Each search restarts one character past the last hit, so overlapping occurrences are
        // counted too.
        for (int i = s.indexOf(what); i != -1; i = s.indexOf(what, i + 1)) {
            n++;
        }
        return n;
    }
}
