package com.ibm.cpstools.zBNA.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.zBNA.ZBNATest;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Named Favorites imports the "Batch Review" set and generates its zBNA graphs
 * for the loaded LPAR into a new document (BNAKeyGraphs.dozBNAGraphs); Modify Document then lists
 * the sections of that document. The multiple-LPAR selection (MultiEdfDatSelectW) checks and keeps
 * an EDF/DAT pair with its filter file; its generate clears the loaded study first, so it is not
 * run on the window the zBNA tests share.
 */
public class NamedFavoritesJobTest extends ZBNATest {

	@Test
	public void testNamedFavoritesAndModifyDocument() throws Exception {
		zOSBatchNetAnalyzer z = zBNA;
		File html = new File(dir, "favorites.htm");
		CP2KProperty p = CP2KProperty.getCP2KProperty();
		Map<String, String> saved = new HashMap<>();
		for (String k : p.stringPropertyNames())
			saved.put(k, p.getProperty(k));
		String graphType = z.bnaData.cc.getCurrentGraphType();
		try {
			clickMenu(z.menu, "Named Favorites");
			Window mfs = waitWindow("ManageFavoritesSetDialog");
			// File > Import Named Favorites > Batch Review > Replace
			onEDT(() -> {
				JMenuItem replace = null;
				for (MenuElement e : menu(((JFrame) mfs).getJMenuBar(), "Batch Review").getSubElements()[0]
						.getSubElements())
					if ("Replace".equals(((JMenuItem) e).getText()))
						replace = (JMenuItem) e;
				replace.doClick();
				return null;
			});
			clickMenu(((JFrame) mfs).getJMenuBar(), "Generate Report");
			// the save options: a new document
			Window so = waitWindow("SaveOptionsWindow");
			onEDT(() -> {
				for (Component c : all((Container) so, new ArrayList<>()))
					if (c instanceof JTextField && "efHTML".equals(c.getName()))
						((JTextField) c).setText(html.getPath());
				return null;
			});
			click(so, "OK");
			Window md = waitWindow("ModifyDocumentView");
			String doc = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
			// the Classic Batch favorites of the set, for the loaded CPC and LPAR
			assertTrue(doc, doc.contains("<h1 id=\"CEC1.LPA.zBNA.BATCH1003 Jobs Gantt Chart\">"));
			assertTrue(doc, doc.contains("<h1 id=\"CEC1.LPA.zBNA.MAIN1001 GCP Utilization\">"));

			// Modify Document lists the sections of the document
			onEDT(() -> {
				md.dispose();
				return null;
			});
			clickMenu(z.menu, "Modify Document");
			Window md2 = waitWindow("ModifyDocumentView");
			String listed = onEDT(() -> {
				StringBuilder sb = new StringBuilder();
				for (Component c : all((Container) md2, new ArrayList<>()))
					if (c instanceof javax.swing.JList)
						for (int i = 0; i < ((javax.swing.JList<?>) c).getModel().getSize(); i++)
							sb.append(((javax.swing.JList<?>) c).getModel().getElementAt(i)).append('\n');
				return sb.toString();
			});
			assertTrue(listed, listed.contains("BATCH1003 Jobs Gantt Chart"));
			assertTrue(listed, listed.contains("MAIN1002 Rolling 4 Hour Average"));

			// Multiple LPARs: the EDF/DAT pair and a filter file per LPAR, checked and kept on cc
			// for the generation (rows as the dialog keeps them between two openings)
			File filter = new File(dir, "lpar.zBNAF");
			Files.write(filter.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BNAFilters><Classic>"
					+ "<JobClass>B</JobClass><KeyOnly>All</KeyOnly></Classic></BNAFilters>\n").getBytes(StandardCharsets.UTF_8));
			Object[] row = { new JButton(), new JButton(), edf.getPath(), new JButton(),
					dat.getPath(), new JButton(), filter.getPath() };
			z.bnaData.cc.setFavSelections(Optional.of(new Object[][] { row }));
			SwingUtilities.invokeLater(() -> new MultiEdfDatSelectW((JFrame) mfs, z.bnaData.cc, z.bnaData));
			waitWindow("MultiEdfDatSelectW");
			// the dialog watcher presses OK: the pair is of one run and the filter file is valid
			waitFor(() -> !showing("MultiEdfDatSelectW"), 30);
			Object[][] sel = z.bnaData.cc.getFavSelections().get();
			assertEquals(1, sel.length);
			assertEquals(dat.getPath(), sel[0][4]);
			assertEquals(filter.getPath(), sel[0][6]);
			onEDT(() -> {
				md2.dispose();
				mfs.dispose();
				return null;
			});
		} finally {
			// the favorite set and the other settings of the run as they were
			for (String k : p.stringPropertyNames())
				p.setProperty(k, saved.get(k));
			for (Map.Entry<String, String> e : saved.entrySet())
				p.setProperty(e.getKey(), e.getValue());
			GraphOptionsDataGetter.getGraphOptionsData("IA", "zBNA").setHtmlFileName(null);
			z.bnaData.cc.setCurrentGraphType(graphType);
			z.bnaData.cc.setFavSelections(Optional.empty());
		}
	}

	/** The menu or item of that text. */
	static JMenuItem menu(MenuElement m, String text) {
		for (MenuElement e : m.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem r = menu(e, text);
			if (r != null)
				return r;
		}
		return null;
	}
}
