package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.zCP3000.Power.ProcessorChooseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 *  This model can handle scrolling down though the families or processors
 *  one screen at a time.
 */
class MyListModel extends AbstractListModel<String> implements ComboBoxModel<String>{
	/**
	 * section is -1 while the family list shows, a family index while that family's processors
	 * show, and -2 once a processor is fixed; lastSection keeps the family index used in state -2.
	 */
	ProcessorChooseModel pcm;
	int section = -1;
	int lastSection = 0;
	String proc;
	String family=null;
	String selection=null;
	ArrayList<String> processorArray;
	boolean selectionComplete = false;
MyListModel(boolean reference){
	pcm = new ProcessorChooseModel(reference);
}
void setProc(String proc){
	section = -2;//Means the selection is fixed
	this.selection = proc;
}
/**
 * This is to get the list expanded at the moment the popup window appears
 */
public void popupNow(){
	// Only a fixed or just completed pick is reset, so reopening the popup in the middle of a
	// choice keeps the processor list.
	if (section == -2 || selectionComplete){
		selectionComplete = false;
		section = -1;//this means the whole list.  Need to first expand with all families.
		this.fireContentsChanged(this, 0, pcm.getFamilies().size()-1 );
	}
}
@Override
public void setSelectedItem(Object anItem) {
	if (anItem == null)
		return;
	if (anItem instanceof String){
		if (((String)anItem).length()==0)
			return;
	}
	if (section == -1){//Expand/collapse whole list
		family = anItem.toString();
		int i=0;
		Iterator<String> it = pcm.getFamilies().iterator();
		while(it.hasNext()){
			String s = it.next();
			if (s.equals(anItem)){
				section = i;//starts at zero like the ArrayList
				processorArray = pcm.getProcessorsForFamily(pcm.getFamilies().get(section));
				// Assumes the family has at least one processor; the first one becomes the shown
				// selection.
				selection = processorArray.get(0);
				// Example: 5 families (oldSize 4) and 3 processors (newSize 2) give rows 0-2
				// changed and rows 3-4 removed.
				int newSize = processorArray.size()-1;
				int oldSize = pcm.getFamilies().size()-1;
				if (newSize < oldSize){
					fireContentsChanged(this, 0, newSize);
					fireIntervalRemoved(this, newSize+1, oldSize);
				}
				else if (newSize == oldSize){
					fireContentsChanged(this, 0, oldSize);
				}
				else{
					fireContentsChanged(this, 0, oldSize);
					fireIntervalAdded(this, oldSize+1, newSize);
				}
				break;
			}
			i++;
		}
	}
	else{
		//it was a text selection
		selectionComplete = true;
		lastSection = section;
		section = -2;
	    // Only the first whitespace-separated token is kept: "ABC 123" gives "ABC", and a blank
	    // string gives null.
	    StringTokenizer st = new StringTokenizer((String)anItem);
		selection = st.countTokens()>0?st.nextToken():null;
	}
}

@Override
public Object getSelectedItem() {
	if (selection == null)
		return pcm.getFamilies().size()==0?null:pcm.getFamilies().get(0);
	return selection;
}

@Override
public int getSize() {
	if (section == -2)
		return pcm.getProcessorsForFamily(pcm.getFamilies().get(lastSection)).size();
	if (section == -1){
		return pcm.getFamilies().size();
	}
	return pcm.getProcessorsForFamily(pcm.getFamilies().get(section)).size();
}

@Override
public String getElementAt(int index) {
	if (index == -1)//unknown why this is happening
		return "";
	String selection;
	if (section == -2 && index == 0)
		selection = this.selection;
	else if (section == -2)
		selection = "";
	else if (section == -1 )
		selection = pcm.getFamilies().get(index);
	else{
		selection = processorArray.get(index);
	}
	return selection;
}
}//End MyListModel
