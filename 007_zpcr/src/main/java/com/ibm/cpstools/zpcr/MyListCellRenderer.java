package com.ibm.cpstools.zpcr;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One label is reused for every cell, so each call must set both the text and the background.
 */
class MyListCellRenderer extends JLabel implements ListCellRenderer<JListEntry> {
        public MyListCellRenderer() {
        	// Without opacity the background colours set below would not be painted.
        	setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }
        // This is the only method defined by ListCellRenderer.  We just
        // reconfigure the Jlabel each time we're called.
        public Component getListCellRendererComponent(
          JList<? extends JListEntry> list,
          JListEntry value,        // value to display
          int index,               // cell index
          boolean isSelected,      // is the cell selected
          boolean cellHasFocus)    // the list and the cell have the focus
        {
            setText(value.toString());
            // One-sided, unequal and non-.PRN entries all show red, even when selected.
            if (value.toString().startsWith("(=)")) {
                setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            } else {
            	setBackground(Color.red);
            }
            return this;
        }

    }
