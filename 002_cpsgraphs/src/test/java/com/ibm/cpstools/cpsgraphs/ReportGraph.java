package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.SmartText;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A graph window for the report tests: a plain coloured chart and one line of text naming the
 * graph. Also writes a report of several such graphs.
 */
class ReportGraph extends GraphTextW {

    /** Graph index prefix of a system level graph: the section ids read "2964-01.SYS1.ReportGraph name". */
    static final String INDEX = "(CPC=2964-01)(SYS=SYS1)";

    ReportGraph(String graphName) {
        super(graphName);
    }

    @Override
    public JComponent chart() {
        JPanel p = new JPanel();
        p.setBackground(Color.blue);
        return p;
    }

    @Override
    public SmartText text() {
        return new SmartText().add("<p>Text of " + graphName + "</p>").write();
    }

    @Override
    public ChartAttributes getChartAttributes() {
        return null;
    }

    static String sectionName(String graphName) {
        return "2964-01.SYS1.ReportGraph " + graphName;
    }

    /** Fresh zCP3000 options writing a new report to html. */
    static GraphOptionsData options(File html) {
        GraphOptionsDataGetter.reset();
        GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData("IA", "zCP3000");
        god.setHtmlFileName(html.getPath());
        god.setAppend(false);
        return god;
    }

    /** Saves one graph per name to the report, the way the graph windows and GraphSelW do. */
    static void save(GraphOptionsData god, boolean namedFavorites, String... graphNames) {
        for (String n : graphNames) {
            ReportGraph g = new ReportGraph(n);
            GraphUtil.saveGraph(g, god, INDEX, namedFavorites);
            g.dispose();
        }
    }

    /** The section names of the report, in order. */
    static List<String> sections(File html) {
        ModifyDocumentListModel m = new ModifyDocumentListModel(html.getPath(), null);
        List<String> rtn = new ArrayList<>();
        for (int i = 0; i < m.getSize(); i++) {
            rtn.add(m.getElementAt(i));
        }
        return rtn;
    }
}
