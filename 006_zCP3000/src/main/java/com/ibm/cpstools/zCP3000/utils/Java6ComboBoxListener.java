package com.ibm.cpstools.zCP3000.utils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This is a listener that allowed an editable JComboBox to act more like a non editable JComboBox when the user
 * started to type a non matching item.
 */
public class Java6ComboBoxListener implements ItemListener
{
   /**
    * Returns the copyright attribution.
    * @return the copyright text
    */
   static final String copyright(){
      return Messages.copyright;
   }
   @Override
   public void itemStateChanged(ItemEvent e){
      // A negative selected index means the typed text matches no item, so editing is switched off
      // and only list picks remain.
      JComboBox cb = (JComboBox)e.getItemSelectable();
      if (cb.getSelectedIndex()<0)
         cb.setEditable(false);
   }
}
