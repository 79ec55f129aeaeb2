/*
 * Produces the XML parts of a .pptx as files in a temporary directory, plus the decoded chart
 * pictures, for a caller to zip. Each slide method first raises a slide counter. write puts every
 * part into a subfolder named after the current count, so a slide's files share a folder and parts
 * made after the last slide land in that slide's folder. The presentation part and the content
 * types are built from the final count, so they belong after the last slide. Shapes are built as
 * strings by textShape, with their text escaped by esc.
 */
package com.ibm.cpstools.zCP3000.Powerpoint;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Builds the generated parts of a .pptx (a zip of XML parts): slides with their relationships and
 * pictures, the presentation, the content types, the slide master and two slide layouts (1 title,
 * 2 title and content). The static parts (package relationships, document properties, theme,
 * master and layout relationships, presentation properties) come from the pptx/ template. Each
 * file is written under a temporary directory with the name it gets in the archive; the caller
 * puts it in the right folder.
 */
public class PPTXUtils {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	static final String NS = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" "
			+ "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" "
			+ "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
	static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";
	static final String RELS = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
	static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

	/** Slide size: 16:9, in EMU. */
	static final long CX = 12192000L, CY = 6858000L;

	private final File dir;
	/**
	 * Counts the slides made and is the number of the current one; it starts at 0, so the first
	 * slide is 1.
	 */
	private int slideNum = 0;
	/**
	 * Counts pictures across all slides, so names stay unique in the one media folder: image1.png,
	 * image2.jpeg and so on.
	 */
	private int imageNum = 0;
	private final List<String> imageExtensions = new ArrayList<>();

	public PPTXUtils() throws IOException {
		dir = Files.createTempDirectory("pptx").toFile();
		// deleteOnExit removes paths in reverse order of registration, so the root, registered
		// first, is deleted after the subfolders and files below it.
		dir.deleteOnExit();
	}

	/** The number of the last slide made (the count of slides). */
	public Integer getSlideNum() {
		return slideNum;
	}

	/** The number of notes pages; none are made. */
	public int getNotesNum() {
		return 0;
	}

	private File write(String name, String text) throws IOException {
		// The subfolder is named by the current slide count, for example 2 after the second slide;
		// writing the same name again under the same count overwrites the earlier file.
		File sub = new File(dir, Integer.toString(slideNum));
		sub.mkdirs();
		// Each folder is registered before the file inside it, so at exit the file is removed
		// before its folder.
		sub.deleteOnExit();
		File f = new File(sub, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		f.deleteOnExit();
		return f;
	}

	static String esc(String s) {
		// & is replaced first, otherwise the &lt; it produces would be escaped again: "a<b & c"
		// becomes "a&lt;b &amp; c". A null gives an empty string.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * A text shape at the position with one paragraph per line.
	 */
	static String textShape(int id, String name, long x, long y, long cx, long cy, int size, boolean bold, List<String> lines) {
		StringBuilder sb = new StringBuilder();
		sb.append("<p:sp><p:nvSpPr><p:cNvPr id=\"").append(id).append("\" name=\"").append(name)
				.append("\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr><p:spPr><a:xfrm><a:off x=\"").append(x).append("\" y=\"")
				.append(y).append("\"/><a:ext cx=\"").append(cx).append("\" cy=\"").append(cy)
				.append("\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr><p:txBody><a:bodyPr wrap=\"square\"/><a:lstStyle/>");
		for (String line : lines) {
			// sz is in hundredths of a point: size 28 gives sz="2800".
			sb.append("<a:p><a:r><a:rPr lang=\"en-US\" sz=\"").append(size * 100).append("\"").append(bold ? " b=\"1\"" : "")
					.append("/><a:t>").append(esc(line)).append("</a:t></a:r></a:p>");
		}
		// An empty list still yields one empty paragraph, so the text body never lacks a
		// paragraph.
		if (lines.isEmpty()) sb.append("<a:p><a:endParaRPr lang=\"en-US\"/></a:p>");
		sb.append("</p:txBody></p:sp>");
		return sb.toString();
	}

	static List<String> lines(String... s) {
		List<String> l = new ArrayList<>();
		// Null arguments are dropped, so lines(enterprise) with a null enterprise gives an empty
		// list, and the shape then gets an empty paragraph.
		for (String x : s) if (x != null) l.add(x);
		return l;
	}

	private static String slide(String shapes) {
		// The group shape with id 1 is the root of the tree; the shapes passed in use ids 2, 3, 4
		// and 9.
		return XML + "<p:sld " + NS + "><p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr>"
				+ "<p:grpSpPr/>" + shapes + "</p:spTree></p:cSld><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sld>";
	}

	private static String slideRels(int layout, String image) {
		// rId1 is always the layout; rId2 exists only with a picture and is the id that the
		// picture shape embeds.
		return XML + RELS + "<Relationship Id=\"rId1\" Type=\"" + REL + "slideLayout\" Target=\"../slideLayouts/slideLayout" + layout + ".xml\"/>"
				+ (image == null ? "" : "<Relationship Id=\"rId2\" Type=\"" + REL + "image\" Target=\"../media/" + image + "\"/>")
				+ "</Relationships>";
	}

	/**
	 * The title slide: the enterprise name and the author, a line for each of its lines (the report
	 * breaks them with "&lt;br&gt;"). Returns the slide and its relationships.
	 */
	public Iterable<File> createTitleSlide(String enterprise, String author) throws IOException {
		slideNum++;
		String shapes = textShape(2, "Title", 838200, 2130000, CX - 1676400, 1470000, 40, true, lines(enterprise))
				+ textShape(3, "Subtitle", 838200, 3886200, CX - 1676400, 1200000, 20, false, lines(author == null ? new String[0] : author.split("<br>|\n")));
		List<File> rtn = new ArrayList<>();
		rtn.add(write("slide" + slideNum + ".xml", slide(shapes)));
		rtn.add(write("slide" + slideNum + ".xml.rels", slideRels(1, null)));
		return rtn;
	}

	/**
	 * The executive summary slide: one line "topic: finding" per row. Returns the slide and its
	 * relationships.
	 */
	public Iterable<File> createExecSummarySlide(String enterprise, ArrayList<String> topics, ArrayList<String> values) throws IOException {
		slideNum++;
		List<String> rows = new ArrayList<>();
		// A value is appended only while values has an entry at the same index: 3 topics and 2
		// values give "t1: v1", "t2: v2", "t3". Extra values are ignored.
		for (int i = 0; i < topics.size(); i++) rows.add(topics.get(i) + (i < values.size() ? ": " + values.get(i) : ""));
		String shapes = textShape(2, "Title", 457200, 274638, CX - 914400, 1000000, 32, true, lines("Executive Summary"))
				+ textShape(3, "Content", 457200, 1400000, CX - 914400, CY - 2200000, 18, false, rows)
				+ footer(enterprise);
		List<File> rtn = new ArrayList<>();
		rtn.add(write("slide" + slideNum + ".xml", slide(shapes)));
		rtn.add(write("slide" + slideNum + ".xml.rels", slideRels(2, null)));
		return rtn;
	}

	private static String footer(String enterprise) {
		return textShape(9, "Footer", 457200, CY - 600000, CX - 914400, 400000, 12, false, lines(enterprise));
	}

	/**
	 * A chart slide: the title and, when the base64 image is given, the picture fitted below it.
	 * Returns the slide, its relationships and the picture.
	 */
	public Iterable<File> createNewSlide(String title, String enterprise, String base64Image) throws IOException {
		slideNum++;
		List<File> rtn = new ArrayList<>();
		StringBuilder shapes = new StringBuilder(textShape(2, "Title", 457200, 200000, CX - 914400, 800000, 28, true, lines(title)));
		String imageName = null;
		File imageFile = null;
		if (base64Image != null) {
			// The MIME decoder ignores line separators and other characters outside the base64
			// alphabet.
			byte[] bytes = Base64.getMimeDecoder().decode(base64Image);
			// Bytes starting 0xFF 0xD8 are stored as .jpeg; anything else, an empty array
			// included, is stored as .png.
			boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
			imageNum++;
			imageName = "image" + imageNum + (jpeg ? ".jpeg" : ".png");
			if (!imageExtensions.contains(jpeg ? "jpeg" : "png")) imageExtensions.add(jpeg ? "jpeg" : "png");
			// The picture goes in the same slide subfolder as the slide's XML parts.
			File sub = new File(dir, Integer.toString(slideNum));
			sub.mkdirs();
			sub.deleteOnExit();
			imageFile = new File(sub, imageName);
			Files.write(imageFile.toPath(), bytes);
			imageFile.deleteOnExit();
			// Fit the picture in the area below the title, keeping its aspect ratio.
			long boxX = 457200, boxY = 1100000, boxW = CX - 914400, boxH = CY - 1100000 - 700000;
			long w = boxW, h = boxH;
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			// When ImageIO cannot read the bytes, the picture keeps the full box size.
			if (img != null && img.getWidth() > 0 && img.getHeight() > 0) {
				double ratio = (double) img.getWidth() / img.getHeight();
				// Example: 800x600 gives a ratio of 1.333; 11277600/1.333 = 8458200 exceeds the
				// 5058000 height, so h stays 5058000 and w becomes 6744000. A 1600x400 picture
				// keeps the full width of 11277600 and gets h = 2819400.
				if (boxW / ratio <= boxH) h = Math.round(boxW / ratio);
				else w = Math.round(boxH * ratio);
			}
			// The picture is centred only horizontally and sits at the top of the box: a picture
			// 6744000 wide starts at x = 457200 + (11277600 - 6744000)/2 = 2724000. Its r:embed
			// rId2 matches the image relationship written by slideRels.
			shapes.append("<p:pic><p:nvPicPr><p:cNvPr id=\"4\" name=\"Chart\"/><p:cNvPicPr><a:picLocks noChangeAspect=\"1\"/></p:cNvPicPr><p:nvPr/></p:nvPicPr>")
					.append("<p:blipFill><a:blip r:embed=\"rId2\"/><a:stretch><a:fillRect/></a:stretch></p:blipFill><p:spPr><a:xfrm><a:off x=\"")
					.append(boxX + (boxW - w) / 2).append("\" y=\"").append(boxY).append("\"/><a:ext cx=\"").append(w).append("\" cy=\"").append(h)
					.append("\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr></p:pic>");
		}
		shapes.append(footer(enterprise));
		rtn.add(write("slide" + slideNum + ".xml", slide(shapes.toString())));
		rtn.add(write("slide" + slideNum + ".xml.rels", slideRels(2, imageName)));
		// The picture is returned after the slide and its rels, and only when one was given.
		if (imageFile != null) rtn.add(imageFile);
		return rtn;
	}

	/**
	 * The presentation part listing the slides made so far, and its relationships.
	 */
	public Iterable<File> createNewPresentation() throws IOException {
		StringBuilder ids = new StringBuilder();
		StringBuilder rels = new StringBuilder(XML + RELS);
		rels.append("<Relationship Id=\"rId1\" Type=\"").append(REL).append("slideMaster\" Target=\"slideMasters/slideMaster1.xml\"/>");
		// Slide i gets sldId 255 + i and relationship rId(i+1), since rId1 is the master: slide 1
		// is id 256 with rId2.
		for (int i = 1; i <= slideNum; i++) {
			ids.append("<p:sldId id=\"").append(255 + i).append("\" r:id=\"rId").append(i + 1).append("\"/>");
			rels.append("<Relationship Id=\"rId").append(i + 1).append("\" Type=\"").append(REL).append("slide\" Target=\"slides/slide").append(i).append(".xml\"/>");
		}
		// The fixed parts follow the slides: with 3 slides, theme is rId5, presProps rId6,
		// viewProps rId7 and tableStyles rId8.
		int n = slideNum + 2;
		rels.append("<Relationship Id=\"rId").append(n++).append("\" Type=\"").append(REL).append("theme\" Target=\"theme/theme1.xml\"/>");
		rels.append("<Relationship Id=\"rId").append(n++).append("\" Type=\"").append(REL).append("presProps\" Target=\"presProps.xml\"/>");
		rels.append("<Relationship Id=\"rId").append(n++).append("\" Type=\"").append(REL).append("viewProps\" Target=\"viewProps.xml\"/>");
		rels.append("<Relationship Id=\"rId").append(n).append("\" Type=\"").append(REL).append("tableStyles\" Target=\"tableStyles.xml\"/>");
		rels.append("</Relationships>");
		// The slide list is left out entirely when no slide was made.
		String pres = XML + "<p:presentation " + NS + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>"
				+ (slideNum > 0 ? "<p:sldIdLst>" + ids + "</p:sldIdLst>" : "")
				+ "<p:sldSz cx=\"" + CX + "\" cy=\"" + CY + "\"/><p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>";
		List<File> rtn = new ArrayList<>();
		rtn.add(write("presentation.xml", pres));
		rtn.add(write("presentation.xml.rels", rels.toString()));
		return rtn;
	}

	/**
	 * [Content_Types].xml for the given number of slides (notes pages are not made).
	 */
	public File createContentTypesFile(int slides, int notes) throws IOException {
		String pml = "application/vnd.openxmlformats-officedocument.presentationml.";
		StringBuilder sb = new StringBuilder(XML);
		sb.append("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
		sb.append("<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>");
		sb.append("<Default Extension=\"xml\" ContentType=\"application/xml\"/>");
		// The png and jpeg defaults are listed whatever pictures were made.
		sb.append("<Default Extension=\"png\" ContentType=\"image/png\"/>");
		sb.append("<Default Extension=\"jpeg\" ContentType=\"image/jpeg\"/>");
		sb.append("<Override PartName=\"/ppt/presentation.xml\" ContentType=\"").append(pml).append("presentation.main+xml\"/>");
		sb.append("<Override PartName=\"/ppt/slideMasters/slideMaster1.xml\" ContentType=\"").append(pml).append("slideMaster+xml\"/>");
		// There are two layout overrides, matching the two names createSlideLayoutFile accepts.
		for (int i = 1; i <= 2; i++)
			sb.append("<Override PartName=\"/ppt/slideLayouts/slideLayout").append(i).append(".xml\" ContentType=\"").append(pml).append("slideLayout+xml\"/>");
		// The slide count comes from the argument, not from the counter, for example from
		// getSlideNum(); notes overrides follow the notes count, which getNotesNum gives as 0.
		for (int i = 1; i <= slides; i++)
			sb.append("<Override PartName=\"/ppt/slides/slide").append(i).append(".xml\" ContentType=\"").append(pml).append("slide+xml\"/>");
		for (int i = 1; i <= notes; i++)
			sb.append("<Override PartName=\"/ppt/notesSlides/notesSlide").append(i).append(".xml\" ContentType=\"").append(pml).append("notesSlide+xml\"/>");
		sb.append("<Override PartName=\"/ppt/theme/theme1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.theme+xml\"/>");
		sb.append("<Override PartName=\"/ppt/presProps.xml\" ContentType=\"").append(pml).append("presProps+xml\"/>");
		sb.append("<Override PartName=\"/ppt/viewProps.xml\" ContentType=\"").append(pml).append("viewProps+xml\"/>");
		sb.append("<Override PartName=\"/ppt/tableStyles.xml\" ContentType=\"").append(pml).append("tableStyles+xml\"/>");
		sb.append("<Override PartName=\"/docProps/core.xml\" ContentType=\"application/vnd.openxmlformats-package.core-properties+xml\"/>");
		sb.append("<Override PartName=\"/docProps/app.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.extended-properties+xml\"/>");
		sb.append("</Types>");
		return write("[Content_Types].xml", sb.toString());
	}

	/**
	 * The slide master: white background, the enterprise in the footer, the two layouts.
	 */
	public File createSlideMasterFile(String enterprise) throws IOException {
		// The footer repeats the position and size of the slide footer. The two layout ids refer
		// to rId1 and rId2 of the master's relationships, which point at slideLayout1 and
		// slideLayout2.
		String master = XML + "<p:sldMaster " + NS + "><p:cSld><p:bg><p:bgRef idx=\"1001\"><a:schemeClr val=\"bg1\"/></p:bgRef></p:bg><p:spTree>"
				+ "<p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>"
				+ textShape(2, "Footer", 457200, CY - 600000, CX - 914400, 400000, 12, false, lines(enterprise))
				+ "</p:spTree></p:cSld><p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" accent1=\"accent1\" accent2=\"accent2\" accent3=\"accent3\" "
				+ "accent4=\"accent4\" accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
				+ "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/><p:sldLayoutId id=\"2147483650\" r:id=\"rId2\"/></p:sldLayoutIdLst>"
				+ "</p:sldMaster>";
		return write("slideMaster1.xml", master);
	}

	/**
	 * slideLayout1.xml (title) or slideLayout2.xml (title and content); null for any other layout.
	 */
	public File createSlideLayoutFile(String layoutFileName, String enterprise) throws IOException {
		String type;
		String name;
		if ("slideLayout1.xml".equals(layoutFileName)) {
			type = "title";
			name = "Title Slide";
		} else if ("slideLayout2.xml".equals(layoutFileName)) {
			type = "obj";
			name = "Title and Content";
		} else {
			// Any other name returns null without writing anything, so the caller has to check for
			// null.
			return null;
		}
		String layout = XML + "<p:sldLayout " + NS + " type=\"" + type + "\" preserve=\"1\"><p:cSld name=\"" + name + "\"><p:spTree>"
				+ "<p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/></p:spTree></p:cSld>"
				+ "<p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sldLayout>";
		// Both layouts are empty shape trees that keep the master's colour mapping.
		return write(layoutFileName, layout);
	}
}
