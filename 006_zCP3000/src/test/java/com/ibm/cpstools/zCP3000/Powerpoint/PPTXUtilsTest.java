/*
 * Writes a presentation package into a temporary zip from the template folder and the files
 * PPTXUtils creates, then reads every entry back and checks it. Each non-PNG entry is parsed with
 * a namespace-aware DOM parser, so a part that is not well formed XML fails the test. Each part
 * name must then match a Default extension or an Override part name in [Content_Types].xml, and
 * each relationship target must name an entry. PPTXUtils counts the slides it creates, so the
 * slides are written before the presentation and content types that use that count.
 */
package com.ibm.cpstools.zCP3000.Powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds a .pptx the way the Modify Document window does (template parts, title slide, summary
 * slide, chart slide, presentation, content types, master, layouts) and checks the package: every
 * part is well formed XML, every relationship target exists and every part has a content type.
 */
public class PPTXUtilsTest {

	@Test
	public void packageIsComplete() throws Exception {
		File out = File.createTempFile("test", ".pptx");
		out.deleteOnExit();
		// A small blank image, encoded as Base64 PNG, serves as the chart picture for the chart
		// slide.
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		String base64 = Base64.getEncoder().encodeToString(png.toByteArray());

		PPTXUtils utils = new PPTXUtils();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out))) {
			URL template = getClass().getClassLoader().getResource("pptx");
			// The template resource is opened as a directory on disk, and each of its top-level
			// entries is added to the archive.
			for (File f : new File(template.toURI()).listFiles()) SaveToPPTX.addDirToZipArchive(zos, f, null);
			int i = 0;
			// Because i++ == 0 tests before it increments, only the first returned file (the
			// slide) goes to ppt/slides and the rest go to its relationships folder.
			for (File f : utils.createTitleSlide("ENT & Co", "Author\nDept")) SaveToPPTX.addDirToZipArchive(zos, f, i++ == 0 ? "ppt/slides" : "ppt/slides/_rels");
			i = 0;
			for (File f : utils.createExecSummarySlide("ENT & Co", new ArrayList<>(Arrays.asList("CPU")), new ArrayList<>(Arrays.asList("80%"))))
				SaveToPPTX.addDirToZipArchive(zos, f, i++ == 0 ? "ppt/slides" : "ppt/slides/_rels");
			i = 0;
			// With an image, the chart slide gives three files in order (slide, relationships,
			// image), and the image lands in ppt/media, as the check on i confirms.
			for (File f : utils.createNewSlide("Chart <1>", "ENT & Co", base64)) {
				SaveToPPTX.addDirToZipArchive(zos, f, i == 0 ? "ppt/slides" : (i == 1 ? "ppt/slides/_rels" : "ppt/media"));
				i++;
			}
			assertEquals(3, i);
			// Without an image, the files are routed by name: a .rels file goes to the
			// relationships folder and anything else goes to ppt/slides.
			for (File f : utils.createNewSlide("No chart", "ENT & Co", null)) SaveToPPTX.addDirToZipArchive(zos, f, f.getName().endsWith(".rels") ? "ppt/slides/_rels" : "ppt/slides");
			// Four slides were created (title, summary, chart and no-chart), and the count is
			// compared as an Integer object.
			assertEquals(Integer.valueOf(4), utils.getSlideNum());
			i = 0;
			for (File f : utils.createNewPresentation()) SaveToPPTX.addDirToZipArchive(zos, f, i++ == 0 ? "ppt" : "ppt/_rels");
			SaveToPPTX.addDirToZipArchive(zos, utils.createContentTypesFile(utils.getSlideNum(), utils.getNotesNum()), "");
			SaveToPPTX.addDirToZipArchive(zos, utils.createSlideMasterFile("ENT & Co"), "ppt/slideMasters");
			// Only layouts 1 and 2 are produced; for 3 to 11 the method returns null and nothing
			// is added.
			for (int lay = 1; lay <= 11; lay++) {
				File l = utils.createSlideLayoutFile("slideLayout" + lay + ".xml", "ENT & Co");
				if (lay > 2) assertNull(l);
				else SaveToPPTX.addDirToZipArchive(zos, l, "ppt/slideLayouts");
			}
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Map<String, Document> parts = new HashMap<>();
		try (ZipFile zip = new ZipFile(out)) {
			for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
				ZipEntry e = en.nextElement();
				// PNG entries are binary, so they are recorded with a null document: the name
				// checks still see them, but they are not parsed.
				if (e.getName().endsWith(".png")) {
					parts.put(e.getName(), null);
					continue;
				}
				try (InputStream is = zip.getInputStream(e)) {
					parts.put(e.getName(), dbf.newDocumentBuilder().parse(is));
				}
			}
		}
		assertTrue(parts.containsKey("[Content_Types].xml"));
		assertTrue(parts.containsKey("ppt/media/image1.png"));
		Document types = parts.get("[Content_Types].xml");
		for (String name : parts.keySet()) {
			if (name.equals("[Content_Types].xml")) continue;
			// The extension is the text after the last dot, so "ppt/media/image1.png" gives "png".
			String ext = name.substring(name.lastIndexOf('.') + 1);
			boolean typed = false;
			NodeList defs = types.getElementsByTagNameNS("*", "Default");
			for (int k = 0; k < defs.getLength(); k++) typed |= ext.equals(((Element) defs.item(k)).getAttribute("Extension"));
			NodeList ovs = types.getElementsByTagNameNS("*", "Override");
			for (int k = 0; k < ovs.getLength(); k++) typed |= ("/" + name).equals(((Element) ovs.item(k)).getAttribute("PartName"));
			assertTrue(name, typed);
			if (!name.endsWith(".rels")) continue;
			// "ppt/slides/_rels/slide1.xml.rels" belongs to "ppt/slides/slide1.xml".
			String dir = name.substring(0, name.indexOf("_rels"));
			NodeList rels = parts.get(name).getElementsByTagNameNS("*", "Relationship");
			for (int k = 0; k < rels.getLength(); k++) {
				// The target is resolved against the owner's directory and normalized, then the
				// leading slash is stripped to match zip entry names; a target such as
				// "../media/image1.png" from "ppt/slides/" gives "ppt/media/image1.png".
				String target = new File("/" + dir, ((Element) rels.item(k)).getAttribute("Target")).toPath().normalize().toString().substring(1);
				assertTrue(name + " -> " + target, parts.containsKey(target));
			}
		}
		// The loop above accepts a Default entry for the extension alone, so these two parts are
		// checked for their own Override.
		for (String o : new String[] { "/ppt/slides/slide4.xml", "/ppt/presentation.xml" }) {
			boolean found = false;
			NodeList ovs = types.getElementsByTagNameNS("*", "Override");
			for (int k = 0; k < ovs.getLength(); k++) found |= o.equals(((Element) ovs.item(k)).getAttribute("PartName"));
			assertTrue(o, found);
		}
		// The presentation must list one sldId for each of the four slides.
		assertEquals(4, parts.get("ppt/presentation.xml").getElementsByTagNameNS("*", "sldId").getLength());
	}
}
