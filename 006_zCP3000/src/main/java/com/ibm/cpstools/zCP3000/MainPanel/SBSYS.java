/*
 * Shows one partition's system record as a selectable box whose label, tooltip, icon and colour
 * come from that record and its parent CEC. initialize reads the system's SCP text by a different
 * route for each CEC mode. It uses that text for the tooltip, for the icon choice and to block
 * double clicks on inactive systems. The right-click menu is rebuilt on every call from the
 * model's validity and the system's mode. Each menu choice goes back through actionPerformed,
 * which opens the workload window or the split dialog, or passes the event to the superclass. A
 * double click opens a SYSFrame only when the partition appears in the chosen utilization data,
 * and paint overlays a red circle-slash on systems flagged INVALID.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.zCP3000.ConvCP.SplitPartController;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SYSPanel.SYSFrame;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;

@SuppressWarnings("serial")
public class SBSYS extends SelectBox {

	/**
	 * The record this box stands for; getBase and getDragObject both return it.
	 */
	SYS sys;
	CConst cc;

	private ImageIcon icon = null;
	private ImageIcon genSysIcon = null;  //lighter version of the same icons used for GEN SYSs

	/**
	 * Set from SYSID; getFocusName returns it and the tooltip shows it on its first line.
	 */
	private String focusName;
	/**
	 * The parent of sys; its mode selects where the SCP text is read, and doDoubleClick uses it as
	 * the key for the utilization lookup.
	 */
	private CECG cec;
	
	//No double click if this is not set, like the select boxes in Partition Assignment Panel
	private boolean allowDoubleClick = true;
	/**
	 * Chooses getMCC(true) or getMCC(false) on double click and is passed on to SYSFrame; the
	 * two-argument constructor leaves it false.
	 */
	private boolean before = false;

	/**
	 * aBase must be a SYS, because it is cast to both SYSG and SYS.
	 */
	public SBSYS(CConst cc, Base aBase, boolean before) {
		super(cc,((SYSG)aBase).getLPARName());
		this.cc = cc;
		sys = (SYS)aBase;
		this.before = before;
		initialize();
	}
	
	public SBSYS(CConst cc, Base aBase) {
		super(cc,((SYSG)aBase).getLPARName());
		this.cc = cc;
		sys = (SYS)aBase;
		initialize();
	}
	
	@Override
	public Base getBase() {
		return sys;
	}

	private void initialize() {
		// Must come first, since every SCP branch below depends on the parent's mode.
		cec = (CECG) sys.getParent();
		String scp = null;
		focusName = sys.getText("SYSID");
		// In PA or B4A mode the SCP comes from CEC fields keyed by LPARNO, so LPARNO 3 reads
		// LPSCPN3 and LPSCPV3 at the CEC's interval.
		if (cec.inPAMode() || cec.inB4AMode()) {
			 String no = sys.getText("LPARNO");
			 scp = new StrV(cec, "LPSCPN"+no, "LPSCPV"+no).i(cec.getInterval());
		}else if (cec.inCPMode()) {
			scp = sys.getText("LPSCP");
		}else if (cec.inQMMode()) {
			//QM can be at PR or TS time
			scp = new StrV(sys, "LPSCPN", "LPSCPV").i(cec.getInterval());
		}
		
		if ("BASIC".equals(name)) {
			//FIXME "BASIC" Check can probably be removed.
			throw new CP2KLogicException("SBSYS.initialize dead code is not Dead!!!");
		}
		String scpPrint = scp;
		// The HTML wrapper lets the tooltip show the system id and the SCP text on two lines.
		setToolTipText("<html>"+focusName+"<br>"+scpPrint+"</html>");

		//if the option was loaded, but not requested in EDF
		if (scp.equals("*INACTIVE*")) {
			// With this false, doDoubleClick shows the inactive message and never builds a frame.
			allowDoubleClick = false;
		}

		//initialize icons
		if (icon == null) {
			// Icons are picked by prefix, so any SCP text starting with z/VM gets zvm.png, and
			// text matching no prefix gets the generic LPAR icon.
			if (scpPrint.startsWith("z/OS")) {
				icon = new ImageIcon(getClass().getResource("/zos.png"));
			} else
				if (scpPrint.startsWith("z/VM")) {
					icon = new ImageIcon(getClass().getResource("/zvm.png"));
				} else
					if (scpPrint.startsWith("z/VSE")) {
						icon = new ImageIcon(getClass().getResource("/zvse.png"));
					} else {
						icon = new ImageIcon(getClass().getResource("/LPAR_32x32.png"));
					}
		}else {
			System.out.println("icon was not null for "+ scpPrint);
		}
		//used for GEN SYS, usually including the I/O placeholder SYS's
		if (genSysIcon == null) {
			// The lighter icons follow the same prefix rules; myBaseColor decides which of the two
			// sets is shown.
			if (scpPrint.startsWith("z/OS")) {
				genSysIcon = new ImageIcon(getClass().getResource("/zosLite.png"));
			} else
				if (scpPrint.startsWith("z/VM")) {
					genSysIcon = new ImageIcon(getClass().getResource("/zvmLite.png"));
				} else
					if (scpPrint.startsWith("z/VSE")) {
						genSysIcon = new ImageIcon(getClass().getResource("/zvseLite.png"));
					} else {
						genSysIcon = new ImageIcon(getClass().getResource("/LPARLite_32x32.png"));
					}
		}
		
		// myBaseColor also calls setIcon, so both icons must be loaded before this call.
		setSelected(myBaseColor());
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public boolean doPopUp() {
		return true;
	}

	@Override
	public String getFocusName() {
		return focusName;
	}

	@Override
	public void createPopup(Point aPoint) {
		// A new menu is built on every call, so it always reflects the current model state.
		popup = new JPopupMenu();
	    JMenuItem mi = new JMenuItem(labels.getString("SELMenu"));
	    mi.addActionListener(this);
	    popup.add(mi);
	   	
	   	// Rename is offered only while the model is valid for PA, B4A or CP.
	   	if (cc.getModel().isPAValid() || cc.getModel().isB4AValid() || cc.getModel().isCPValid()) {
	   		mi = new JMenuItem(labels.getString("SELRename"));
	   	    mi.setMnemonic(labels.getString("SELRenameM").charAt(0));
	   	    mi.addActionListener(this);
	   	    popup.add(mi);
	   	}
	   	    	
	    // In a B4A model every entry below is skipped, leaving only Select and Rename.
	    if (!cc.getModel().isB4AValid())  {
	    	EDF edf = EDF.createEDF(cc.getModel());
	    	// The zBNA jar is looked for in the working directory first, then under jars; the
	    	// entry appears only if the jar exists, sys is in PA mode and its ORIGIN is not GEN.
	    	File zBNAjar = new File("cps.zBNA.jar");
	    	if (!zBNAjar.exists()) {
				zBNAjar = new File("jars" + File.separator + "cps.zBNA.jar");
			}
	    	if (zBNAjar.exists() && sys.inPAMode() && !"GEN".equals(sys.getText("ORIGIN"))) {
	    		popup.addSeparator();
	    		mi = new JMenuItem(labels.getString("zBNA"));
	    		mi.setMnemonic(labels.getString("zBNAM").charAt(0));
	    		mi.addActionListener(this);
	    		popup.add(mi);
	    		
				// Only the first HEAD segment is checked: SOURCE containing MERGEXTR or " - "
				// keeps the entry visible but disabled, with the reason in its tooltip.
				HEAD head = edf.getSubSegmentList(HEAD.class).get(0);
				if (head.getText("SOURCE").contains("MERGEXTR")) {
					mi.setEnabled(false);
					mi.setToolTipText("Merged EDF files are not supported by zBNA");
				} else if (head.getText("SOURCE").contains(" - ")) {
					mi.setEnabled(false);
					mi.setToolTipText("The loaded EDFs were created using different version levels of CP3KEXTR");
				}
	    	}      	

		    if (sys.inCPMode()) {
		    	popup.addSeparator();
		    	mi = new JMenuItem(labels.getString("SplitPartI"));
			    mi.setMnemonic(labels.getString("SplitPartIM").charAt(0));
			    mi.addActionListener(this);
			    popup.add(mi);
			    
		    	mi = new JMenuItem(labels.getString("workload"));
			    mi.setMnemonic(labels.getString("workloadM").charAt(0));
			    mi.addActionListener(this);
			    popup.add(mi);
		    }
		    
		    if (sys.inQMMode()) {
		    	mi = new JMenuItem(labels.getString("SplitPartI"));
			    mi.setMnemonic(labels.getString("SplitPartIM").charAt(0));
			    mi.addActionListener(this);
			    // Index 0 puts the split entry above Select in QM mode.
			    popup.add(mi, 0);
			    
		    	if (sys.hasField("HPTSID")) {
		    		String hptsid = sys.getText("HPTSID");
		    		// A partition whose HPTSID is an active sysplex id cannot be split, so its
		    		// entry is disabled.
		    		if (cc.getPlexCache().getActiveHptsids().contains(hptsid)) {
		    			mi.setEnabled(false);
		    			String toolTipText = "Active member of sysplex " + sys.getText("HPTSID") + ". Partition cannot be split.";
						mi.setToolTipText(toolTipText);
		    		}
		    	}
			    
		    }	    	        
	    }
	    // display the pop up at the mouse position
	    Point pt = getLocationOnScreen();
	    pt.translate(aPoint.x, aPoint.y);
	    
	    popup.show( this, aPoint.x, aPoint.y);
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Dispatch compares action commands with localized labels; this relies on a JMenuItem's
		// action command defaulting to its text.
		if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("workload"))) {
			putUpListBox();
		} else if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("SplitPartI"))) {
			String targetCec = cec.getText("CECID");
			String targetLP = sys.getLPARName();
			// The split dialog is given the CEC id and LPAR name rather than the record itself.
			new SplitPartController(cc, getTopLevelAncestor().getGraphicsConfiguration(), targetCec, targetLP);
		}else {
			super.actionPerformed(evt);
		}
	}

	/**
	 * Places the workload window just below the parent container, but no lower than the root
	 * pane's bottom edge. Example: parent at y 100 with height 300 gives 400; root pane at y 50
	 * with height 300 caps it at 350; on a 1080-pixel screen maxHeight is 730.
	 */
	private void putUpListBox() {
		Container par = this.getParent();
		
		Dimension parSize = par.getSize();
		Point pOnScreen = par.getLocationOnScreen();
		pOnScreen.y += parSize.height;
		JRootPane rp = this.getRootPane();
		Point rpp = rp.getLocationOnScreen();
		int y = rp.getSize().height+rpp.y;
		if (pOnScreen.y > y) {
			pOnScreen.y = y;
		}
		Dimension maxScr = Toolkit.getDefaultToolkit().getScreenSize();
		int maxHeight = maxScr.height - pOnScreen.y;
		new WorkLoadWindow(cc, (CP2KFrame)cc.getMainFrame(), pOnScreen, maxHeight, sys);
	}

	//=============== Drag and Drop methods ===============================
	@Override
	public boolean isDraggable() {
		// Dragging is allowed only in CP or QM mode; isDropOnable applies the same rule.
		if (sys.inCPMode() || sys.inQMMode())
			return true;
		else
			return false;
	}

	@Override
	public boolean isDropOnable() {
		if (sys.inCPMode() || sys.inQMMode())
			return true;
		else
			return false;
	}	

	@Override
	public void doDoubleClick() {
		//don't create Frame for disabled seqnum
		if (!allowDoubleClick) {
			String msg = MessageFormat.format(labels.getString("inactiveMessage"),name);
			MOptionPane.showMessageDialog(this,
					msg,
					labels.getString("inactiveTitle"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// B4A models ignore the double click once the inactive check has passed.
		if (cc.getModel().isB4AValid()) {
			return;           //do nothing, at this time
		}
		Utilization ut;
		if (before) {
			ut = cc.getMCC(true).getMc(cec).getUtilization();
		} else {
			ut = cc.getMCC(false).getMc(cec).getUtilization();
		}
		String[] lpars = ut.getLparNames();
		int i =0;
		// Linear search by name; when nothing matches, i ends equal to lpars.length and the
		// inactive message is shown.
		for (i =0; (i < lpars.length); i++) {
			if (name.equals(lpars[i])) break;
		}
		if (i < lpars.length) {
			// A system flagged INVALID gets an error dialog and no frame.
			if (sys.hasField("INVALID") && sys.getBool("INVALID")) {
				JOptionPane.showMessageDialog(null,
						MessageFormat.format(labels.getString("SYSINVALID"),name),
						labels.getString("CPCINVALIDT"), 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Without an SCP value the double click does nothing, silently.
			if (sys.getText("SCP") == null) return;  //don't know SYS type
			// The wait cursor covers only the frame's construction.
			WaitCursor.wait(this);
			new SYSFrame(cc, sys, before, getTopLevelAncestor().getGraphicsConfiguration());
			WaitCursor.clear(this);
		} else {
			String msg = MessageFormat.format(labels.getString("inactiveMessage"),name);
			MOptionPane.showMessageDialog(this,
					msg,
					labels.getString("inactiveTitle"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	String renameMe(String newName) {
		// The rename is delegated to the parent CEC, and its result is passed back unchanged.
		return ((CEC)sys.getParent()).renameLPAR(cc, name, newName);
	}
	
	@Override
	public void deleteMe(UpdateDescriptor ud) {
		if (sys.inPAMode()) {
			// Partitions cannot be deleted in PA mode; only an error is shown.
			JOptionPane.showMessageDialog(this, labels.getString("deletePartitionTooltip"), "Delete Partition", JOptionPane.ERROR_MESSAGE);
		}else {
			//If in QM and has plex, delete plex detail also
			if (sys.inQMMode() && sys.hasField("HPTSID")) {
				String hptsid = sys.getText("HPTSID");
				// Sysplex detail is handled only when HPTSID is longer than one character;
				// cancelling the confirm also aborts the system delete.
				if (hptsid != null && hptsid.length() > 1) {
					String msg = MessageFormat.format(labels.getString("deleteSysplexMemberWarning"),"SYS",sys.getLPARName(),hptsid);
					int n = JOptionPane.showConfirmDialog(this, msg, "Delete Sysplex Detail", JOptionPane.OK_CANCEL_OPTION);
					if (n != JOptionPane.OK_OPTION) {
						return;
					}
					
					EDF edf = EDF.createEDF(cc.getModel());
		    		edf.deleteSysplex(cc, hptsid, hptsid+" delete", ud);
				}				
			}
			// deleteSYS returns names that each become a warning built from invALTCPU; a null or
			// empty result shows nothing.
			String[] alts = sys.deleteSYS(cc, labels.getString("mdlDelSYS"), ud);			
			if (alts != null && alts.length != 0) {
				List<Message> msgs = new ArrayList<Message>(2);
				for (String m : alts) {
					msgs.add(new Message(Message.WARNING, MessageFormat.format(labels.getString("invALTCPU"),m)));
				}
				MessageLog.showMessages((JFrame)getTopLevelAncestor(), msgs);
			}
		}
    }

	@Override
	public Base getDragObject() {
		return sys;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (sys.hasField("INVALID") && sys.getBool("INVALID")) {
			g.setColor(IBMColor.RED);
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int x, y, d;
			int w = getWidth();
			int h = getHeight();
			// The symbol fits a centred square whose side is the smaller dimension; for w 100 and
			// h 60 this gives x 20, y 0, d 60.
			if (w > h) {
				x = (w-h)/2;
				y = 0;
				d = h;
			}else {
				x = 0;
				y = (h-w)/2;
				d = w;
			}
			// Eight ovals, each inset one more pixel, draw a ring about 8 pixels thick.
			for (int i = 0; i < 8; i++) {
				g2.drawOval(x+i, y+i, d-2*i, d-2*i);		
			}
			// f is about 0.207, so for d 60 t is 12 and b is 47; the first line runs from (x+16,
			// y+12) to (x+51, y+47), and six shifted copies thicken the diagonal.
			double f = (Math.sqrt(2)-1)/2;
			int t = (int)(f*d);
			int b = (int)((1-f)*d);
			for (int i = 0; i < 6; i++) {
				g2.drawLine(x+t-i+4, y+t+i, x+b-i+4,  y+b+i);		
			}
		}
	}

	@Override
	public Color myBaseColor() {
		// Generated systems get the lighter icon and light gray; all others get the normal icon
		// and gray.
		boolean isGenSys = sys.hasField("ORIGIN") && "GEN".equals(sys.getText("ORIGIN")); 
		setIcon((isGenSys?genSysIcon:icon));
		return (isGenSys?IBMColor.LIGHT_GRAY:IBMColor.GRAY);
	}
}
