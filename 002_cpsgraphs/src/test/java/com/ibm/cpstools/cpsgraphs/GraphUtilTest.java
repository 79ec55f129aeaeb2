/*
 * Saves graphs through the ReportGraph helper into temporary HTML files and checks the report that
 * is written. The first test saves two graphs in a normal run and checks section order, the
 * navigation index and the embedded PNG. The second saves as named favorites: no index is written
 * until ModifyDocumentListModel rewrites the document once at the end. The third checks the
 * working directory line of the preface.
 */
package com.ibm.cpstools.cpsgraphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GraphUtil.saveGraph writes the graph's section, with its chart embedded as an image, into the
 * HTML report made from the tool's preface.
 */
public class GraphUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saveGraphWritesSectionWithEmbeddedImage() throws Exception {
        File html = new File(tmp.getRoot(), "report.htm");
        // Options pointing at the report file, built by the test helper.
        GraphOptionsData god = ReportGraph.options(html);

        // false makes a normal run, in which the document list is rebuilt after each graph.
        ReportGraph.save(god, false, "Alpha", "Beta");

        // The options end up set to append to the existing file.
        assertTrue(god.appendToFile());
        String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(doc.startsWith("<!DOCTYPE html>"));
        assertTrue(doc.contains("<h1 id=\"" + ReportGraph.sectionName("Alpha") + "\">"));
        assertTrue(doc.contains("Text of Alpha"));
        // Sections follow the order of the saves.
        assertTrue(doc.indexOf("Text of Alpha") < doc.indexOf("Text of Beta"));
        // the document list was refreshed after each graph: the index lists both sections
        assertTrue(doc.contains("<a href=\"#_A2\" class=\"nav-item\"><div>" + ReportGraph.sectionName("Beta") + "</div></a>"));
        assertEquals(Arrays.asList(ReportGraph.sectionName("Alpha"), ReportGraph.sectionName("Beta")),
                ReportGraph.sections(html));

        // The chart is inlined as a base64 PNG data URI and decoded back to an image here.
        Matcher m = Pattern.compile("<img src=\"data:image/png;base64,([^\"]+)\"").matcher(doc);
        assertTrue(m.find());
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1))));
        assertNotNull(img);
        // The image is 800 by 600, so the pixel checked at 400, 300 is its centre.
        assertEquals(800, img.getWidth());
        assertEquals(600, img.getHeight());
        // the chart's blue is in the image
        assertEquals(0x0000ff, img.getRGB(400, 300) & 0xffffff);
    }

    @Test
    public void namedFavoritesLeaveTheDocumentToOneRewriteAtTheEnd() throws Exception {
        File html = new File(tmp.getRoot(), "favorites.htm");
        GraphOptionsData god = ReportGraph.options(html);

        ReportGraph.save(god, true, "Alpha", "Beta");

        String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(doc.contains("Text of Beta"));
        // With favorites, no navigation items are written during the saves.
        assertFalse(doc.contains("class=\"nav-item\""));

        // what the Named Favorites run does at its end
        ModifyDocumentListModel m = new ModifyDocumentListModel(html.getPath(), null);
        m.doApply(true, false, null, true);

        doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        // The single rewrite adds the navigation index, with Alpha as _A1, and the glossary anchor
        // _G1.
        assertTrue(doc.contains("<a href=\"#_A1\" class=\"nav-item\"><div>" + ReportGraph.sectionName("Alpha") + "</div></a>"));
        assertTrue(doc.contains("<a name=\"_G1\"></a>Glossary"));
        assertEquals(Arrays.asList(ReportGraph.sectionName("Alpha"), ReportGraph.sectionName("Beta")),
                ReportGraph.sections(html));
    }

    @Test
    public void prefaceKeepsBackslashesOfAWindowsWorkingDirectory() throws Exception {
        File html = new File(tmp.getRoot(), "wdir.htm");
        GraphOptionsData god = ReportGraph.options(html);
        // A Windows path with backslashes, including a trailing one.
        god.setWorkingDir("C:\\zCP3000\\work\\");

        ReportGraph.save(god, false, "Alpha");

        String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        // The backslashes must appear unchanged in the preface; the document is printed as the
        // failure message.
        assertTrue(doc, doc.contains("Working directory: C:\\zCP3000\\work\\<br>"));
    }
}
