package com.ibm.cpstools.zBNA.gui;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class GUIUtils
{
	private GUIUtils()
	{
	}
	
	/**
	 * Selects exactly the list items equal to some element of modelList and deselects all others.
	 * An empty modelList clears the selection.
	 */
	public static <E> void updateSelectionJList(JList<E> jList, List<?> modelList)
	{
		List<Integer> indiciesList = new ArrayList<>();
		
		// Find the indices in the jList of elements in the modelList.
		for(int i = 0; i < jList.getModel().getSize(); i++)
		{
			if(modelList.contains(jList.getModel().getElementAt(i)))
			{
				indiciesList.add(i);
			}
		}
		int[] indicies = indiciesList.stream().mapToInt(Integer::intValue).toArray();
		jList.setSelectedIndices(indicies);
	}

	/**
	 * The list's model must be a DefaultListModel. Existing elements are kept, and duplicates are
	 * appended again.
	 */
	public static <E> void updateAddRemoveJList(JList<E> jList, List<E> modelList)
	{
		// Append every element of the modelList to the jList's model.
		for(E e : modelList)
		{
			((DefaultListModel<E>)jList.getModel()).addElement(e);
		}
	}
	
	public static String removeHTMLTags(String str, boolean brToNl)
	{
		// <br> is replaced before the general tag strip, otherwise it would vanish with no break.
		// Example: "a<br><b>b</b>" becomes "a\nb". Only the exact lowercase "<br>" becomes a
		// break.
		return str.replaceAll("<br>", (brToNl ? "\n" : " ")).replaceAll("<[^>]*>", "");
	}
	
	/**
	 * Call after the window has been sized, e.g. after pack(). The height is capped at 90% of the
	 * screen.
	 */
	public static void placeWindowCenter(Window window, GraphicsConfiguration gc)
	{
		Rectangle maxScr = gc.getBounds(); // Screen bounds.
		maxScr.height = (maxScr.height * 90) / 100; // Only use up to 90% of the screen height.
		if(window.getSize().height > maxScr.height)
		{
			window.setSize(new Dimension(window.getSize().width, maxScr.height));
		}
		
		// Center window.
		window.setLocation(maxScr.x + (maxScr.width - window.getSize().width)/2, maxScr.y + (maxScr.height - window.getSize().height)/2);
	}
}
