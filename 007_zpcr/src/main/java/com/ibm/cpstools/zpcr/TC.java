/*
 * Lists the regular files of two directories side by side in a window, pairing files whose names
 * match without regard to case. rebuild sorts each directory's files by uppercased name, then
 * walks both sorted lists in one merge pass, adding a paired, left-only or right-only entry at
 * each step. main requires exactly two directory arguments and shows the result in a scrolling
 * list. Its Refresh button reruns rebuild and installs a new list model, so the window shows a
 * fresh scan.
 */
package com.ibm.cpstools.zpcr;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TC {

	/**
	 * Latest result of rebuild; main sets it first and the Refresh action replaces it on each
	 * click.
	 */
	private static List<JListEntry> entries = null;

	/**
	 * Orders files by uppercased name, the same key the merge loop in rebuild compares, so both
	 * sorted lists advance in step with that loop.
	 */
	private static final Comparator<File> UPPER_NAME_ORDER = new Comparator<File>() {
		public int compare(File a, File b) {
			return a.getName().toUpperCase().compareTo(b.getName().toUpperCase());
		}
	};

	final static String copyright()
	{ return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }


	public static void main(String[] args) {
		
		if (args.length != 2) {
			System.out.println("specify two directories to compare as parameters..... Exiting");
			System.exit(0);
		}

		entries = rebuild(args);
        
		final JList<JListEntry> jl = new JList<JListEntry>(new MyListModel(entries));
        jl.setCellRenderer( new MyListCellRenderer());
        JScrollPane listScroller = new JScrollPane(jl);
        
        JFrame frame = new JFrame("Compare Directories");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());
        jp.add(listScroller, BorderLayout.CENTER);
        AbstractAction aa = new AbstractAction("Refresh") { 
        	public void actionPerformed(ActionEvent e) 
        	{
        		entries = rebuild(args);
        		jl.setModel(new MyListModel(entries));
        	}
        };
        JButton jb = new JButton(aa);
        jp.add(jb, BorderLayout.SOUTH);
        jp.setOpaque(true);
        frame.setContentPane(jp);
        frame.pack();
        
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Point centerPoint = ge.getCenterPoint();
        // This replaces the size pack() chose: width is one fifth of the screen center's x and
        // height is twice its y less 20, so a center of (960, 540) gives 192 by 1060 pixels.
        frame.setSize(centerPoint.x / 5, centerPoint.y * 2 - 20);
        frame.setLocation(10, 10);
        frame.setVisible(true);
	}
	private static List<JListEntry> rebuild(String[] args) {
		
		// listFiles returns null when the path is not a readable directory; the empty array then
		// makes every file of the other side show as unmatched.
		File[] fileListL = new File(args[0]).listFiles();
		if (fileListL == null) fileListL = new File[0];
		
        List<File> fileLL = new ArrayList<File>();
        
        for (File f : fileListL)
        	if (f.isFile()) fileLL.add(f);
        
        Collections.sort(fileLL, UPPER_NAME_ORDER);
        
        File[] fileListR = new File(args[1]).listFiles();
        if (fileListR == null) fileListR = new File[0];
		
        List<File> fileLR = new ArrayList<File>();
        
        for (File f : fileListR)
        	if (f.isFile()) fileLR.add(f);
        
        Collections.sort(fileLR, UPPER_NAME_ORDER);

        List<JListEntry> entries = new ArrayList<JListEntry>();

        // nextLi / nextRi hold the index of the current nextL / nextR
        int nextLi = 0, nextRi = 0;

        File nextL = null ,  nextR = null; 
        
        if (nextLi < fileLL.size()) nextL = fileLL.get(nextLi);
        if (nextRi < fileLR.size()) nextR = fileLR.get(nextRi);
        
        // Each pass consumes at least one file, so the loop ends once both lists are spent; for
        // left [A, C] and right [B, C] it adds (A, none), (none, B), (C, C).
        while (nextL != null || nextR != null) {
        	
        	String fNameL = nextL == null ? null :
        		nextL.toString().substring(nextL.toString().lastIndexOf(File.separator) + 1);
        	
        	String fNameR = nextR == null ? null :
        		nextR.toString().substring(nextR.toString().lastIndexOf(File.separator) + 1);
        	
        	if (fNameL != null) fNameL = fNameL.toUpperCase();
        	if (fNameR != null) fNameR = fNameR.toUpperCase();
        	
        	// Equal names pair the two files and advance both sides; on a case-sensitive file
        	// system, a second name on one side that differs only in case sorts next to the first
        	// and gets an entry of its own.
        	if (fNameL != null && fNameL.equals(fNameR)) {
            	
            	entries.add(new JListEntry(nextL, nextR));
            	
            	nextLi++; nextL = (nextLi == fileLL.size()? null : fileLL.get(nextLi));
                nextR = (++nextRi == fileLR.size()? null : fileLR.get(nextRi));
                
        	}
        	
        	else if ((fNameR == null && fNameL != null)
        			|| (fNameL != null && fNameR != null && fNameL.compareTo(fNameR) < 0)) {
            
            	// Left-only: the right list is exhausted, or the left name sorts before the right
            	// one.
            	entries.add(new JListEntry(nextL, null));
            	
                nextLi++; nextL = (nextLi == fileLL.size()? null : fileLL.get(nextLi));
            	
        	}
        	else {
            	
            	// Right-only: the left list is exhausted, or the right name sorts first.
            	entries.add(new JListEntry(null, nextR));
            	
                nextRi++; nextR = (nextRi == fileLR.size()? null : fileLR.get(nextRi));
        	}

        }
        
        return entries;
	}
}
