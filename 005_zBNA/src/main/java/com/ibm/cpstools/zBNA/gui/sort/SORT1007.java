/*
 * Declares a graph-and-text window type on GraphText2WObs whose constructor is private, so only
 * code inside the class can create one. Each of its four overrides (guiOnlyText, chart,
 * getChartAttributes, text) throws UnsupportedOperationException naming that method.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;

import javax.swing.JComponent;

public class SORT1007 extends GraphText2WObs {

    private SORT1007(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
    }

    @Override
    public SmartText guiOnlyText() {
        throw new UnsupportedOperationException("Unimplemented method 'guiOnlyText'");
    }

    @Override
    public JComponent chart() {
        throw new UnsupportedOperationException("Unimplemented method 'chart'");
    }

    @Override
    public ChartAttributes getChartAttributes() {
        throw new UnsupportedOperationException("Unimplemented method 'getChartAttributes'");
    }

    @Override
    public SmartText text() {
        throw new UnsupportedOperationException("Unimplemented method 'text'");
    }

}
