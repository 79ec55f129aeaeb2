/*
 * Lets a graph panel be copied to the clipboard as an image. Only COPY is offered, and for a
 * JPanel a snapshot is taken when the transfer is created and handed out for the image flavor.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.util.swing.encode.JPEGEncoder;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

/**
 * This class handles the ability to select a graph image
 * and copy it to your clipboard.
 */ 

public class ImageSelection extends TransferHandler
{
    static String copyright() { return "\n\n(C) Copyright Example Vendor Inc. 2008, 2023.\n\n"; }
    
    private static final DataFlavor flavors[] = {DataFlavor.imageFlavor}; 

    @Override
	public int getSourceActions(JComponent c)
	{
		return COPY;
	}

    @Override
	public Transferable createTransferable(JComponent comp)
	{
		// Only JPanels are handled; for any other component null is returned and nothing is
		// copied.
		if (comp instanceof JPanel)
		{
			final JPanel graphPanel = (JPanel)comp;
			// The image is captured once here, so repaints after the copy do not change what is
			// pasted.
			final Image image = JPEGEncoder.snapshot(graphPanel);
			Transferable t = new Transferable()
			{
	            @Override
				public Object getTransferData(DataFlavor flavor)
				{
							
					if (isDataFlavorSupported(flavor)) 
					{
						return image;
					}
					// Any flavor other than imageFlavor yields null.
					return null;
				}

				@Override
				public DataFlavor[] getTransferDataFlavors()
				{
					return flavors;
				}
	
	            @Override
				public boolean isDataFlavorSupported(DataFlavor flavor)
				{
					return flavor.equals(DataFlavor.imageFlavor);
				}
			};
			
			return t;
		}
		else
			return null;
	}
}
