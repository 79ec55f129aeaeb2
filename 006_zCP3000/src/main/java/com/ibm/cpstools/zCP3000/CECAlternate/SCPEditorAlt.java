/*
 * Supplies a combo-box cell editor whose choices depend on the row being edited. populateCB reads
 * the table's model as an LparTableModelSimple, asks it for the possible values of that row, and
 * appends them to the inherited combo box cb in the order returned.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.zCP3000.CECDefine.ComboEditor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class SCPEditorAlt extends ComboEditor {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of IBM\n" + "Package: com.ibm.cpstools.utils\n"
                + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
                + "The source code for this program is not published or otherwise divested\n"
                + "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
    }

    public SCPEditorAlt(AbstractTableModel aDtm, CConst aCc) {
        super(aDtm, aCc);
    }

    @Override
    protected void populateCB(JTable table, int row) {
        // Throws ClassCastException if the table's model is not an LparTableModelSimple.
        LparTableModelSimple ltm = (LparTableModelSimple)table.getModel();
        String[] possibleSCPs = ltm.getPossibleSCPs(row);
        // An empty array adds nothing, and the array must not be null; this method does not clear
        // cb before it appends.
        for (int i = 0; i < possibleSCPs.length; i++) {
            cb.addItem(possibleSCPs[i]);
        }
    }
}
