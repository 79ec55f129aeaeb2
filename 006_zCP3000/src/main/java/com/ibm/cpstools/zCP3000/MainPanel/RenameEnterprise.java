/*
 * Prompts the user for a new enterprise name, showing the current ENT text of the model header as
 * the default. When the answer is non-empty and differs from the current name, it writes the name
 * into the header with an undo label, passes an update descriptor naming the changed header to the
 * model, and passes the new name to the graph options.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RenameEnterprise {

    static final String copyright() {
        return "\n\n"
            +"Licensed Materials - Property of Example Corp\n"
            +"Package: com.ibm.cpstools.utils\n"
            +"(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
            +"US Government Users Restricted Rights - Use, duplication or\n"
            +"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
            +"The source code for this program is not published or otherwise divested\n"
            +"of its trade secrets, irrespective of what has been deposited with the\n"
            +"U.S. Copyright Office.";
    }

    /*
     Asks the user for a new enterprise name and stores it in the model header.
     
     @param parent parent JFrame method
     @param cc CPSTool constant
     */
     
    public static void renameEnterprise(JFrame parent, CConst cc) {
        // The dialog texts and the undo label all come from the MainPanel resource bundle.
        ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
        String undoMsg = labels.getString("renameEnt");

        HEAD head = HEAD.createHEAD(cc.getModel());
        String name = head.getText("ENT");

        // Passing null for the selection values gives a free-text field prefilled with the current
        // name; the cast holds because only a String can come back, or null on cancel.
        String newName = (String)JOptionPane.showInputDialog(
                                        parent,
                                        labels.getString("renEntMsg"),
                                        labels.getString("renEntTitle"),
                                        JOptionPane.PLAIN_MESSAGE,
                                        null,
                                        null,
                                        name);

        // Cancel (null), an empty answer or an unchanged name skips every step, so no undo entry
        // or model update is recorded for a no-op.
        if ((newName != null) && (newName.length() > 0) && (!name.equals(newName))) {
            // The header is changed first; the descriptor then tells the model which segment
            // changed so doUpdate can refresh what depends on it.
            head.setText(cc, "ENT", newName, undoMsg);
            UpdateDescriptor ud = new UpdateDescriptor();
            ud.addChangedSegment(head);
            cc.getModel().doUpdate(ud);
            GraphOptionsDataGetter.setEnterpriseAnyOpen(newName);
        }
    }

}
