package com.ibm.cpstools.zCP3000.graph;

/*
 * This interface must be implemented by JPanels that act as the 'container' for ReorderableContainers
 */
public interface Reorderable 
{	
	/*
	 * Called from a ReorderableContainer that is rearranged when dropping is initialized
	 * Changes index of item at oldIndex to newIndex, shifts up/down all entries between
	 */
	public void reorder(int oldIndex, int newIndex);
}
