package com.ibm.cpstools.zCP3000.graph;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Makes the combo box non-editable when nothing is selected.
 */
class ComboBoxListener implements ItemListener {

    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        @SuppressWarnings("unchecked")
        JComboBox<Object> cb = (JComboBox<Object>) e.getItemSelectable();
        // A negative index means no selection. Editing is then switched off and is never switched
        // back on here.
        if (cb.getSelectedIndex() < 0)
            cb.setEditable(false);
    }
}
