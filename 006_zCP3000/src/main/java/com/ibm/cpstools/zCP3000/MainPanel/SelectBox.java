package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.TerseJ;
import com.ibm.cpstools.utils.TerseProgress;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.NewSysplex.NewSysplexFrame;
import com.ibm.cpstools.zCP3000.PlexPanel.PlexFrame;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.data.WK30;
import com.ibm.cpstools.zCP3000.data.WORK;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.DataProperties;
import com.ibm.cpstools.zCP3000.utils.RenameWindow;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the base class of all components that can be displayed on a frame and selected for other operations
 * 
 */
abstract public class SelectBox extends JLabel implements ActionListener, Selectable, DragGestureListener, DragSourceListener, DropTargetListener {

	final static String copyright() {return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Systems 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	Color lastSelected;
	String name;
	final CConst cc;
	protected JPopupMenu popup = null;
	protected Selectable selectedObject;
	private DataProperties dataProperties = null;
	// indicate that border has not been done on this object yet (need to do it once)
	private boolean setBorderOnce = true;
	// Language local to the country/language this is running on.
	protected ResourceBundle labels;

	/** standard drag and drop objects */
	protected DragSource dragSource;
	// flavor for drag and drop for SysPower lists

	private final DataFlavor workFlavor;
	// Need to keep reference to a RenameWindow
	// since constructor returns immediately
	RenameWindow rw = null;

	File tersedDat = null;

	/**
	 * 
	 * Abstract base class of all selectable objects
	 * @param aCc the reference parameters for all objects
	 * @param aName the name of this object
	 * 
	 */
	public SelectBox(CConst aCc, String aName) {
		this.setHorizontalAlignment(SwingConstants.CENTER);
		cc = aCc;
		name = aName;

		// retrieve local resource
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");

		// add drag and drop handling
		dragSource = new DragSource();
		// This box is both the drag component and the gesture listener, and drags may start as
		// either copy or move.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		// flavors
		EDF edf = EDF.createEDF(cc.getModel());
		// The flavor follows the model's EDF work type: "WORK" gives a WORK flavor and anything
		// else gives a WK30 flavor. Drops are accepted only when the data is offered in this
		// flavor.
		workFlavor = edf.getWork().equals("WORK") ? new DataFlavor(WORK.class, "WORK") : new DataFlavor(WK30.class, "WK30");
		// A drop target is registered only in CP or QM mode. In any other mode this box never
		// receives dragEnter, dropActionChanged or drop calls.
		if ( edf.inCPMode() || edf.inQMMode())  new DropTarget(this, this);
	}

	// defined in concrete classes

	// perform specific function on concrete object
	abstract String renameMe(String newName);

	public abstract void deleteMe(UpdateDescriptor ud);

	// get base object for this object for MCT
	public abstract Base  getBase();

	// Paint differently when selected (copied)
	/** Set this component chosen
	 * @param selected the color to use to set the border
	 */
	public void setSelected(Color selected) {
		// Remembered so setLastSelected can restore this border after a drag has replaced it.
		lastSelected=selected;
		// setBorderOnce is true only on the first call, which lets ViewUtils do its one-time
		// border setup; later calls pass false.
		ViewUtils.setBorder(this, selected, false, setBorderOnce);
		setBorderOnce = false;
	}

	// Get base color for this object
	public abstract Color myBaseColor();
	//
	//
	// END OF ABSTRACT METHODS
	//
	//
	//
	// common methods

	/** Perform the popup menu action required
	 * @param e the event which vectored to this actionPerformed
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem mi = (JMenuItem) e.getSource();
		// Attempt to display the Properties window.
		if ( mi.getActionCommand().equals(labels.getString("SELMenu")) ) {
			// if not yet initialized, create a DataProperties object
			if (dataProperties == null) dataProperties = new DataProperties(cc, getBase(), getTopLevelAncestor().getGraphicsConfiguration());
			// otherwise just make it visible
			else dataProperties.setVisible(true);

			// Attempt to rename the component.
		} else if ( labels.getString("SELRename").equals(mi.getActionCommand()) ) {
			// At most one rename window exists per box; the previous one is disposed before a new
			// one opens.
			if ( rw != null) rw.dispose();
			rw = new RenameWindow(this);

		}
		// Attempt to build the plex 
		else if ( mi.getActionCommand().equals(labels.getString("SELPlex")) ) {
			new PlexFrame(cc, getBase().getText("HPTSID"), getTopLevelAncestor().getGraphicsConfiguration());
		}
		// Attempt to add the CF to a new HOST or LPAR
		else if ( mi.getActionCommand().startsWith("AddCFto") ) {
			// Only CF boxes may offer AddCFto items; any other Base makes this cast throw
			// ClassCastException.
			CF newCF = (CF) getBase();
			// if CF has work on it, put up error msg
			if (CFUtilities.getCfUtil(cc, newCF, newCF.getInterval()) > 0.1) {
				JOptionPane.showMessageDialog(getParent(),
						labels.getString("CFNotEmpty"),
						labels.getString("TitleCFNotEmpty"),
						JOptionPane.WARNING_MESSAGE);
				
			} else {
				NewSysplexFrame px = new NewSysplexFrame(cc, NewSysplexFrame.ADDCF,
						mi.getText(), newCF);
				px.setVisible(true);
			}
			
		} else if (mi.getActionCommand().startsWith("zBNA")) {
			// hide any visible windows, since dialog must be front and center
			List<Window> toRestore = new ArrayList<Window>();
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i].isVisible() && windows[i].isEnabled()) {
					windows[i].setEnabled(false);
					windows[i].setVisible(false);
					toRestore.add(windows[i]);
				}
			}
			// Every visible, enabled window is disabled and hidden first, and the list is handed
			// to CP2KFrame so those windows can be brought back later. When no file is picked,
			// CP2KFrame.reStart(null) is called instead of starting the analysis.
			CP2KFrame.windowsToRestore = toRestore;
			// get DAT file
			File inputFile = getInputFile();
			if (inputFile != null) {
				// always invoke as new
				zOSBatchNetAnalyzer main = new zOSBatchNetAnalyzer();
				// propagate GraphOptions
				GraphOptionsData cpGod = GraphOptionsDataGetter.getGraphOptionsData("IA", cc.getApp());
				GraphOptionsData zbGod = GraphOptionsDataGetter.getGraphOptionsData("IA", "zBNA");

				
				// Only the valid flag is always copied from the application's IA graph options.
				// The HTML file name is copied only when that flag is true; otherwise the zBNA
				// options keep their own.
				boolean valid = cpGod.isValid();
				zbGod.setValid(valid);
				if (valid ) zbGod.setHtmlFileName(cpGod.getHtmlFileName());

				main.bnaData.validLoad = true;
				// tersedDat holds the originally picked file when getInputFile had to unterse it;
				// inputFile is then the temporary copy.
				main.makeFrame(inputFile, tersedDat, cc, name);
			} else CP2KFrame.reStart(null);
		}

	}


	/**
	 * Asks for a DAT or tersed DAT file until one passes BNAData.validDATFile, and returns null as
	 * soon as the chooser is cancelled or closed. The chosen directory is saved as LoadDirectory
	 * before validation, so even a rejected file changes where the next chooser starts.
	 */
	private File getInputFile() {
		boolean keepTrying = true;
		File selectedFile = null;
		while (keepTrying) {
			String dir = cc.getProperties().getProperty("LoadDirectory");
			if (dir == null) dir = System.getProperty("user.home") + File.separator + "Documents";
			// retrieve Directory and select it
			JFileChooser chooser = new JFileChooser(dir);
			chooser.setDialogTitle(MessageFormat.format(labels.getString("BNAFileDialogTitle"), name));
			chooser.setApproveButtonText(labels.getString("approve"));
			chooser.setApproveButtonMnemonic(labels.getString("approveM").charAt(0));
			FilesFilter filter = new FilesFilter();
			filter.addExtension(labels.getString("datSuffix"));
			filter.addExtension(labels.getString("trsSuffix"));
			chooser.setFileFilter(filter);
			chooser.setMultiSelectionEnabled(false);
			int result = chooser.showOpenDialog(getTopLevelAncestor()) ;
			if (result != JFileChooser.APPROVE_OPTION) return null;
			cc.getProperties().setProperty("LoadDirectory", chooser.getCurrentDirectory().getAbsolutePath());
			selectedFile = chooser.getSelectedFile();
			int terseComplete = 0;
			TerseProgress tp = new TerseProgress(cc.getMainFrame());
			// update, because no way we are going to complete in time
			tp.update(tp.getGraphics());

			// construct placeholder for uncompressed file
			File tempFile;
			try {
				// A failure here is rethrown unchecked and ends the whole loop, not just this
				// attempt.
				tempFile = File.createTempFile("zBNAdata", null);
			} catch (Exception e) {
				throw new BNALogicException(e);
			}

			// unterse it, if necessary
			TerseJ t = new TerseJ();
			// A result of zero or more means the file was untersed into tempFile. In that case
			// tempFile is what gets validated, and the picked file is kept in tersedDat. A
			// negative result leaves the picked file to be validated as it is.
			terseComplete = t.unterse(selectedFile, tempFile);
			// make sure tempfile is deleted on exit
			tempFile.deleteOnExit();
			tp.dispose();

			tersedDat = null;
			if (terseComplete >= 0) {
				tersedDat = selectedFile;
				selectedFile = tempFile;
			}
			// Zero or more accepts the file and ends the loop. -1, -5 and -10 each get their own
			// message, and any other negative value gets the generic one; after any message the
			// chooser is shown again.
			int n = BNAData.validDATFile(selectedFile, getBase());
			if (n < 0) {
				if (n ==  -1) JOptionPane.showMessageDialog(null, "Invalid file format: Neither a DAT nor a tersed DAT", "Import Files",  JOptionPane.ERROR_MESSAGE);
				else if (n == -5) JOptionPane.showMessageDialog(null, "The EDF and DAT files were not created in the same extract run", "Import Files",  JOptionPane.ERROR_MESSAGE);
				else if (n == -10) JOptionPane.showMessageDialog(null, "An exception was encountered when validating the DAT file", "Import Files",  JOptionPane.ERROR_MESSAGE);
				else JOptionPane.showMessageDialog(null, "Unknown error encountered when validating the DAT file", "Import Files",  JOptionPane.ERROR_MESSAGE);
			} else keepTrying = false;
		}
		return selectedFile;
	}

	/** 
	 * rename the object, upcasing it and checking for errors as it's being done.
	 * @param newName the new name of this object
	 * @return an error message or null, indicating everything went OK.
	 */
	public String rename(String newName) {
		// The name is upcased before any check, so the limits apply to the upcased text. For
		// example "ß" becomes "SS" and counts as two characters. A null name throws
		// NullPointerException.
		String upperNewName = newName.toUpperCase() ;
		// Length is counted before trimming, so surrounding blanks count toward the 1 to 8 limit.
		// Only inner blanks are refused afterwards: "A B" fails, while " AB" passes and reaches
		// renameMe with its leading blank.
		if (upperNewName.length() < 1 || upperNewName.length() > 8) {
			return labels.getString("SELTooLong");
		} else if ( upperNewName.trim().indexOf(" ") != -1 ) {
			return labels.getString("SELNoBlanks");
		}
		// name may be upcased elsewhere (for example, in a Base object)
		String w = renameMe(upperNewName);
		// renameMe's result is returned as is; null means the rename succeeded.
		return w;
	}


	/** Do a doubleClick action.
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Selectable#doDoubleClick()
	 */
	// default is no doubleClick action
	public void doDoubleClick() {
	}


	/** Is it dropOnable?
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Selectable#isDropOnable()
	 */
	// default is NO
	public boolean isDropOnable() {
		return false;
	}

	// always able to take focus
	public boolean isFocusable() {
		return true;
	}

	/** Get the name of the object
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Selectable#getName()
	 */
	public String getName() {
		return name;
	}

	public String getFocusName() {
		return name;
	}

	/** Does popup make sense for this object?
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Selectable#doPopUp()
	 */
	public abstract boolean doPopUp();

	/** Is this object draggable?
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Selectable#isDraggable()
	 */
	public abstract boolean isDraggable();

	/** Return the object selected
	 * @see com.ibm.cpstools.zCP3000.MainPanel.Selectable#getSelectedObject()
	 */
	public Selectable getSelectedObject() {
		return selectedObject;
	}

	/** Set the next object selected
	 * @param selectedObject The object to be returned the next time getSelectedObject() is invoked.
	 */
	public void setSelectedObject(Selectable selectedObject) {
		this.selectedObject = selectedObject;
	}

	/** Set the last selection of the Selectable object
	 * 
	 */
	public void setLastSelected() {
		setSelected(lastSelected);
	}

	/**
	 * Do drag
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
		// is it allowed to be dragged? If not, bail
		if (! isDraggable())  return;
		// find the focusManager
		Container u = getFocusCycleRootAncestor();
		// Dragging only starts inside a CP2KFrame, whose focus manager holds the multi-selection.
		if (! (u instanceof CP2KFrame) ) return;
		CP2KFrameBuild fb = ((CP2KFrame) u).getCP2KFrameBuild();
		CP2KFrameFocusManager fm = fb.getFocusManager();
		// if click was modified with shift/control key, just bail. Click was for focus handling
		if ( fm.shift.value || fm.controlKey.value )  return;
		Object focused[] = fm.getFocusObject();
		// If there are no objects focused upon, there is nothing to drag. Bail.
		if (focused == null) return;
		// collect the base objects of the focused boxes
		List<Base> list = new ArrayList<Base>(1);
		// Only SelectBox entries contribute a Base to the transfer, so the list may end up empty.
		for (int i=0; i<focused.length; i++) if (focused[i] instanceof SelectBox) list.add(((SelectBox) focused[i]).getBase());
		dragSource.startDrag(event, null, new CP3KTransferable(list), this);
		// start drag in this data
		cc.setDrag(this);
		// Clearing this flag lets figureIfDropable accept switches between copy and move until the
		// flag is set again.
		cc.setCannotChangeDrag(false);
		// All focused boxes get a green titled border named after the box where the gesture
		// started. dragDropEnd restores only the box stored through setDrag.
		TitledBorder t = BorderFactory.createTitledBorder(new LineBorder( IBMColor.LIGHT_GREEN, 3), name);
		t.setTitleColor(IBMColor.LIGHT_GREEN);
		// Every focused object is cast to JComponent here, including those skipped above because
		// they are not SelectBoxes.
		for (int i=0; i<focused.length; i++)  ((JComponent) focused[i]).setBorder(t);
	}

	/**
	 * Do nothing with dragEnter
	 * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragEnter(DragSourceDragEvent event) {

	}

	/**
	 *  Do nothing with dragExit
	 * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
	 */
	public void dragExit(DragSourceEvent event) {
	}

	/**
	 * No action needs to be taken with dragOver
	 * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragOver(DragSourceDragEvent event) {
	}


	/**
	 * No action needs to be taken when the drop action changes
	 * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dropActionChanged(DragSourceDragEvent event) {
	}


	/**
	 * Reset the border 
	 * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
	 */
	public void dragDropEnd(DragSourceDropEvent event) {
		//  restore border
		((SelectBox) cc.getDrag()).setLastSelected();
	}




	/**
	 * For a dragEnter, determine if this is a proper drop, and whether it is
	 * a move or a copy.
	 * @param event which defines the first time in to this space
	 */
	public void dragEnter(DropTargetDragEvent event) {
		figureIfDropable(event);
	}

	/**
	 * determine if this is a proper drop, and whether it is
	 * a move or a copy.
	 * @param event the drag event to accept or reject
	 */
	private void figureIfDropable(DropTargetDragEvent event) {
		// if object cannot be dropped on, reject
		if (! isDropOnable()) {
			// The default isDropOnable returns false, so a subclass must override it to accept
			// drops.
			event.rejectDrag();
			return;
		}
		int split = cc.getDragSplit();
		int action = event.getDropAction();
		// This can happen if the user specifies  control key
		// in the middle of the drag.
		// If so, bail from this processing, leaving the drag action
		// in a reject state.
		if  ( cc.isCannotChangeDrag() && ((action == DnDConstants.ACTION_COPY) != (cc.isDragCopy())) ) {
			event.rejectDrag();
			return;
		}
		// accept any WORK or WK30 flavor
		if (event.isDataFlavorSupported(workFlavor)) {
			// if this is a same object move and it doesn't involve a split, then reject (you can't move "from" the same object to the same object.
			if (action == DnDConstants.ACTION_MOVE && split == 0) {
				// Only a whole-work move (split 0) onto the system the work came from is refused;
				// the first dragged item's parent SYSID is compared with this box's system's SYSID.
				// Copies and split moves to the same system are accepted.
				String sysOfDrag = ((Base) ((List) cc.getDrag()).get(0)).getParent().getText("SYSID");
				if (sysOfDrag.equals(getBase().getText("SYSID"))) {
					event.rejectDrag();
					return;
				}
			}
			// Accepts with the user's current action, so the copy or move choice carries through
			// to drop.
			event.acceptDrag(action);
			// otherwise reject
		} else {
			event.rejectDrag();
		}
	}


	/**
	 * dragExit: no action required
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent event) {
	}


	public void dragOver(DropTargetDragEvent event){
	}

	/**
	 * Do the drop
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent event) {

		// Repeats figureIfDropable's dropOnable and same-system checks. The cannot-change-drag
		// check is not repeated here.
		if (! isDropOnable()) {
			event.dropComplete(false);
			return;
		}

		// perform modeling for a drag (COPY or MOVE to SYS or LPAR type)
		int split = cc.getDragSplit();
		int interval = cc.getDragInterval();
		int action = event.getDropAction();
		if (event.isDataFlavorSupported(workFlavor)) {
			// if this is a same object move, bail
			// (you can't move "from" the same object to the same object).
			if (action == DnDConstants.ACTION_MOVE && split == 0) {
				String sysOfDrag = ((Base) ((List)  cc.getDrag()).get(0)).getParent().getText("SYSID");
				if (sysOfDrag.equals(getBase().getText("SYSID"))) {
					event.dropComplete(false);
					return;
				}
			}

			// get your flavor of data and transfer it.
			Transferable tr = event.getTransferable();
			List<Base> list = null;
			try {
				list = (List<Base>) tr.getTransferData(workFlavor);
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
			// Any box that returns true from isDropOnable must have a SYS as its base, or this
			// cast throws ClassCastException.
			SYS sys = (SYS) getBase();
			UpdateDescriptor ud = new UpdateDescriptor();
			// All moves and splits for the dropped items form one undo step. ud collects their
			// changes so MIPS is updated once, after endMulti.
			cc.getModel().undo.startMulti();
			Base work;
			// remove work and update sys with work in a multi-operation
			for (Iterator<Base> lit = list.iterator(); lit.hasNext();) {
				work = lit.next();

				// if a copy operation always copy
				if (action == DnDConstants.ACTION_COPY) {

					// If no split/interval, pass work as is 
					if (split == 0) {
						if (interval == 0)  {
							sys.moveWork(cc, work, false, ud);
						} else {
							sys.moveWork(cc, work, interval, false, ud);
						}
						// partial work being copied
					} else {
						sys.splitWork(cc, work, interval, split, false, ud);
					}
					// If a move operation, behaviour depends on whether the work being moved is at 100 or split
				} else if (action == DnDConstants.ACTION_MOVE) {
					// if select all of the work, move it as is (no split)
					if ( split == 100 || split == 0) {
						if (interval == 0)  sys.moveWork(cc, work, true, ud);
						else sys.moveWork(cc, work, interval, true, ud);
						// otherwise, a split is involved
					} else sys.splitWork(cc, work, interval, split, true, ud);
				}
			}
			// call doUpdateMIPS
			cc.getModel().undo.endMulti();
			cc.getModel().doUpdateMIPS(ud);
			event.dropComplete(true);
		   }
		}

	/**
	 * Called when the drop action changes to re-determine if this is a proper drop, 
	 * and whether it is a move or a copy.
	 * 
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent event) {
		figureIfDropable(event);
	}
}
