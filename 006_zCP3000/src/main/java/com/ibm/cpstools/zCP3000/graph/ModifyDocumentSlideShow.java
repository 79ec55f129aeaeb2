package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.ModifyDocumentListModel;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

import lombok.SneakyThrows;

@SuppressWarnings("serial")
/*
 * This class shows modify document charts and text in a slideshow popup window.  
 * Charts and text can be displayed simultaneously, changing automatically, or 
 * manually using navigation buttons.  Last slide shows "End of Document" and 
 * any chart displayed can be added to the main figures or deleted from the 
 * document, depending on its origin.
 */
public class ModifyDocumentSlideShow extends JFrame implements ActionListener
{
	/**
	 * licensing statement
	*/
	final static @SuppressWarnings("unused")
	String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	private CConst cc;
	private ModifyDocumentView parent;															// ModifyDocument view, i.e. source of information
	private GraphicsConfiguration gc;															// Graphics configuration
	private ModifyDocumentListModel listModel;													// ListModel from view
	private JList<String> nameList;																// List from view
	/**
	 * Slides run from 0 to listModel.getSize(). The extra index equal to the size is the End of
	 * Document slide, so three sections give slides 0, 1, 2 and 3.
	 */
	private int index;																			// Current displayed chart/text 
	private boolean adding;																		// If adding (true) or deleting (false)
	private String lastSlide = "End of Document";												// String for title when last slide is reached
	/**
	 * These are indices into the alternate list. They stay valid because the delete button only
	 * exists when not adding, so entries never shift.
	 */
	private ArrayList<Integer> indicesAdded;													// List of indices already added
	private JSplitPane splitPane;																// Split pane containing chart and text
	private JPanel buttonPane;																	// Button pane at panel bottom
	private JButton prev, next, playPause, delete, addB, copyImage;								// Navigation buttons
	/**
	 * Each 5000 ms tick reaches actionPerformed with the timer as source and is handled like a
	 * press of next.
	 */
	private Timer timer = new Timer(5000, this);												// Timer advancing slides when playing is activated
	private static Dimension lastLoc;															// Last location the window was opened at
	/**
	 * This is static, so every slideshow window shares one step direction. Its sign flips whenever
	 * a step would leave the monitor.
	 */
	static Dimension inr = new Dimension(10,10);												// The 'direction' the window moves each time it's reopened
	
	/*
	 * Constructor, sets up required data, initializes and runs
	 */
	public ModifyDocumentSlideShow(CConst cc, JFrame parent, GraphicsConfiguration gc, boolean add) throws IOException
	{
		this.cc = cc;
		this.parent = (ModifyDocumentView) parent;
		this.gc = gc;
		adding = add;
		
		nameList = adding ? this.parent.altNameList : this.parent.nameList;
		// With nothing selected in the list (-1), the show starts at the first slide.
		index = nameList.getSelectedIndex();
		if (index == -1)
		{
			index = 0;
		}
		listModel = adding ? this.parent.altListModel : this.parent.listModel;
		initialize();
	}

	/*
	 * Initializes the frame and displays it.
	 */
	private void initialize() throws IOException
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setIconImage(cc.getzCP3000Icon());
		// Buttons must exist, and indicesAdded must be created, before setupPanes. That method
		// places buttonPane, sets the prev and next tooltips and reads indicesAdded.
		initButtonPane();
		indicesAdded = new ArrayList<Integer>(listModel.getSize());			
		setupPanes();
		pack();
		sizeWindow();
		setVisible(true);
		// The timer keeps firing into this listener until stopped, so it is stopped on close along
		// with unregistering the frame from the parent.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent windowEvent) {
				ModifyDocumentSlideShow.this.parent.getSubFrames().remove(windowEvent.getSource());
				if (timer.isRunning())
				{
					timer.stop();
				}
			}
		});
		parent.getSubFrames().add(this);
	}
	
	/*
	 * Builds button pane, puts all elements together
	 */
	private void initButtonPane()
	{
		prev = new JButton(new ImageIcon(getClass().getClassLoader().getResource("prev.png")));
		playPause = new JButton(new ImageIcon(getClass().getClassLoader().getResource("play.png")));
		next = new JButton(new ImageIcon(getClass().getClassLoader().getResource("next.png")));
		delete = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Trash.png")));
		addB = new JButton("Add Chart to Main Document");
		copyImage = new JButton(new ImageIcon(getClass().getClassLoader().getResource("CopyImage.png")));
		prev.addActionListener(this);
		playPause.addActionListener(this);
		next.addActionListener(this);
		delete.addActionListener(this);
		addB.addActionListener(this);
		copyImage.addActionListener(this);
		
		playPause.setToolTipText("Advance every 5 seconds");
		copyImage.setToolTipText("Copy Image To Clipboard");
		
		JPanel buttonPane0 = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(10, 25, 10, 25);
		buttonPane0.add(copyImage, gbc);
		
		JPanel buttonPane1 = new JPanel(new GridBagLayout());
		buttonPane1.add(prev, gbc);
		buttonPane1.add(playPause, gbc);
		buttonPane1.add(next, gbc);
		JPanel buttonPane2 = new JPanel(new GridBagLayout());
		if (adding)
		{
			buttonPane2.add(addB, gbc);
		}
		else
		{
			buttonPane2.add(delete, gbc);
		}
		buttonPane = new JPanel(new BorderLayout());
		buttonPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		buttonPane.add(buttonPane0, BorderLayout.WEST);
		buttonPane.add(buttonPane1, BorderLayout.CENTER);
		buttonPane.add(buttonPane2, BorderLayout.EAST);
	}

	/*
	 * Called whenever slide advances, updates buttons
	 */
	private void setupPanes() 
	{
		// The content is rebuilt on every slide change with a fresh split pane. Only buttonPane is
		// reused.
		getContentPane().removeAll();
		invalidate();
		JPanel holder = new JPanel(new BorderLayout());
		holder.add(newSplitPane(index), BorderLayout.CENTER);
		holder.add(buttonPane, BorderLayout.SOUTH);
		getContentPane().add(holder);
		revalidate();
	
		if (index == listModel.getSize())
		{
			setTitle(lastSlide);
		}
		else
		{
			setTitle(listModel.getElementAt(index));
		}
		// These wrap across the end slide. With size 3, next from slide 3 is 0 and prev from slide
		// 0 is 3 (End of Document).
		int nxt = (index+1 > listModel.getSize()) ? 0 : index+1;
		int prv = (index-1 < 0) ? listModel.getSize() : index-1;
		if (nxt == listModel.getSize())
		{
			next.setToolTipText(lastSlide);
		}
		else
		{
			next.setToolTipText(listModel.getElementAt(nxt));
		}
		if (prv == listModel.getSize())
		{
			prev.setToolTipText(lastSlide);
		}
		else
		{
			prev.setToolTipText(listModel.getElementAt(prv));
		}
		//Determine which buttons should be available
		delete.setEnabled(listModel.getSize() > 1 && index < listModel.getSize() && !timer.isRunning());
		// Like delete, add needs more than one section, a real section rather than the end slide,
		// and no playback. It is also off for a section already added.
		addB.setEnabled(!indicesAdded.contains(index) && listModel.getSize() > 1  && index < listModel.getSize()  && !timer.isRunning());
		// Copy is only offered when a preview image was found and placed on the left.
		copyImage.setEnabled(index < listModel.getSize()  && !timer.isRunning() && splitPane.getLeftComponent() instanceof JLabel);
		if (indicesAdded.contains(index))
		{
			addB.setToolTipText("Chart has already been added");
		}
		else
		{
			addB.setToolTipText(null);
		}
		nameList.setSelectedIndex(index);
		
	}

	/*
	 * Build left and right JComponents into JSplitPane
	 */
	@SneakyThrows
	private JSplitPane newSplitPane(int slideIndex) 
	{
		// Any index other than the size is a document section. The size itself is the End of
		// Document slide.
		if (slideIndex != listModel.getSize())
		{
			try
			{
				List<String> documentSection = listModel.getDocumentSection(slideIndex);
				
				//locate and decode base64-encoded HTML-embedded images
				//table images are kept as icon files, the last other image becomes the preview
				String l, imageFile = null, encodedImg;
				int startInd, endInd;
				byte[] data;
				boolean imgInTbl;
				Base64.Decoder decoder;
				Map<String,File> iconMap = new HashMap<String,File>();
				for (String d : documentSection) 
				{
					l = d;
					// Only the first embedded image on each line is processed.
					startInd = l.indexOf("data:image");
					if (startInd != -1)
					{
						// The whole line is classified, so a table cell anywhere on the line makes
						// its first image a table icon.
						imgInTbl = l.indexOf("<td><img src=\"data:image") != -1;
						endInd = l.indexOf("\"", startInd);
						// Takes the data URI up to its closing quote and keeps the part after the
						// comma, i.e. the base64 payload.
						encodedImg = l.substring(startInd, endInd).split(",")[1];
						decoder = Base64.getDecoder();
						if (imgInTbl)
						{
							// Identical icons share one temp file, written only the first time
							// that payload is seen.
							if (!iconMap.containsKey(encodedImg))
							{
								{
									File temp = File.createTempFile("icon", ".jpg");
									temp.deleteOnExit();
									iconMap.put(encodedImg, temp);
								}
								data = decoder.decode(encodedImg);
								try (FileOutputStream fos = new FileOutputStream(iconMap.get(encodedImg))) 
								{
									fos.write(data);
									fos.flush();
								}
								catch (IOException ioe)
								{
									System.err.println("Cannot write decoded base64 icon to iconMap for preview!");
								}
							}
						}
						else
						{
							// Every non-table image is written out, but imageFile is overwritten
							// each time, so only the last one becomes the preview.
							data = decoder.decode(encodedImg);
							File tempF = File.createTempFile("preview", ".png");
							tempF.deleteOnExit();
							try (FileOutputStream fos = new FileOutputStream(tempF)) 
							{
								fos.write(data);
								fos.flush();
								if (imageFile != null) Files.deleteIfExists(Paths.get(imageFile));
								imageFile = tempF.getAbsolutePath();
							}
							catch (IOException ioe)
							{
								System.err.println("Cannot write decoded base64 image to temp file for preview!");
							}
						}
					}
				}
				splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
				splitPane.setOneTouchExpandable(true);
				// add the last found image as the left component to the split pane
				if (imageFile != null && Files.exists(Paths.get(imageFile)))
				{
					Image image = ImageIO.read(new File(imageFile));
					splitPane.setLeftComponent(new JLabel(new ImageIcon(image)));
					// The image is already in memory, so the preview temp file is removed right
					// away.
					Files.delete(Paths.get(imageFile));
				}
				JEditorPane editorPane = new JEditorPane();
				editorPane.setEditable(false);
				JScrollPane right = new JScrollPane();
				right.setViewportView(editorPane);
				
				EditorKit hek = editorPane.getEditorKitForContentType("text/html");
				HTMLDocument doc = (HTMLDocument) hek.createDefaultDocument();
				editorPane.setEditorKit(hek);
				SmartText text = new SmartText();
				// skip reaches 0 on the first line, so without newStyle only the lines after the
				// first pass the check below.
				int skip = 1;					//skip first line unless newStyle
				boolean textSectionFound = false;
				for (String d : documentSection) 
				{
					skip--;
					//if it's new style only add lines inside the "chart-text" section, otherwise only add after skipping first line
					if((listModel.newStyle && textSectionFound) || (!listModel.newStyle && skip < 0))
					{
						l = d;
						//replace base64-encoded embedded images with file references to the temp files
						startInd = l.indexOf("data:image");
						if (startInd != -1)
						{
							endInd = l.indexOf("\"", startInd);
							encodedImg = l.substring(startInd, endInd).split(",")[1];
							// Only table icons are swapped for file: references. The preview
							// image's line keeps its base64 data.
							if (iconMap.containsKey(encodedImg)) {
							d = d.replace(
								d.substring(startInd, endInd), 
								"file:"+iconMap.get(encodedImg).getAbsolutePath() 
							);
							}
						} //endif start of base64-encoded image subsection
						text.add(d);
					} //endif skip first line
					// The flag is updated after the line is handled. The opening div line itself
					// is left out, while the line holding the first closing div is still added.
					if (listModel.newStyle)
					{
						startInd = d.indexOf("<div class=\"chart-text\">");
						if (startInd != -1)
						{
							textSectionFound = true;
						}
						endInd = d.indexOf("</div>");
						if (endInd != -1)
						{
							textSectionFound = false;
						}
					}
				}
				text.write();
				if (text != null)
				{
					editorPane.read(text.getReader(), doc);
				}
				iconMap = null; // release the icon map
				splitPane.setRightComponent(right);
				
			}
			catch (IOException ioe)
			{
				// IOException is rethrown as CP2KLogicException. @SneakyThrows lets checked
				// exceptions leave without a throws clause.
				throw new CP2KLogicException("ModifyDocument.update "+System.getProperty("line.separator") + ioe);
			}
		}
		else
		{
			//add "End of Document" label, no chart, no text
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
			splitPane.setOneTouchExpandable(true);
			// The end slide has no left component, so copyImage stays disabled there.
			splitPane.setLeftComponent(null);
			splitPane.setRightComponent(new JLabel(lastSlide, JLabel.CENTER));
		}
		splitPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		return splitPane;
	}

	/*
	 * Set window size and location
	 */
	private void sizeWindow() 
	{
		Rectangle maxScr = gc.getBounds();			//	get the bounds of the monitor the frame is in
		// On a 1920x1080 monitor this gives a 1536x756 window.
		Dimension scrSize = new Dimension(maxScr.width * 80 / 100, maxScr.height * 70 / 100);//set to 80% of monitor width and 70% of height
		setSize(scrSize);							//	this sets the frame to that size	
		if(lastLoc  == null)
		{
			// On 1920x1080 this places the window at 160,90.
			lastLoc = new Dimension(maxScr.width/12, maxScr.height/12);//Set to 1/12 of width and height of current monitor
		}
		else
		{
			// Example: 160+10+1536 = 1706 does not exceed 1920, so the x position steps to 170
			// without reversing.
			boolean overWidth =lastLoc.width+inr.width+scrSize.width > maxScr.width;				//Reverse direction if goes beyond monitor width
			boolean overHeight =lastLoc.height+inr.height+scrSize.height> maxScr.height;				//Reverse direction if goes beyond monitor height
			boolean underWidth =lastLoc.width+inr.width < 0;											//Reverse direction if goes beyond monitor width
			boolean underHeight =lastLoc.height+inr.height < 0;									//Reverse direction if goes beyond monitor height
			if (overWidth || overHeight || underWidth ||underHeight)
			{
				inr.width*=-1;
				inr.height*=-1;
			}
			lastLoc.width = lastLoc.width+inr.width;
			lastLoc.height = lastLoc.height+inr.height;		
		}
		setLocation(lastLoc.width, lastLoc.height);
	}

	/*
	 * Handles the navigation buttons and the timer that advances slides
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource().equals(next) || e.getSource().equals(timer))
		{	
			//Advance one slide, restart timer
			if (timer.isRunning())
			{
				// A manual next during playback restarts the countdown, so a full 5 seconds passes
				// before the next automatic advance.
				timer.restart();
			}
			index++;
			// Stepping past the end slide wraps to the first section. With size 3, slide 3 goes to
			// 0.
			if (listModel.getSize() < index)
			{
				index = 0;
			}
			setupPanes();
		}
		else if (e.getSource().equals(playPause))
		{
			if (!timer.isRunning())
			{
				timer.start();
				// Editing and copying are blocked while playing. setupPanes keeps them off on
				// every automatic advance.
				playPause.setIcon(new ImageIcon(getClass().getClassLoader().getResource("pause.png")));
				playPause.setToolTipText("Pause");
				delete.setEnabled(false);
				addB.setEnabled(false);
				copyImage.setEnabled(false);
			}
			else
			{
				timer.stop();
				playPause.setIcon(new ImageIcon(getClass().getClassLoader().getResource("play.png")));
				playPause.setToolTipText("Advance every 5 seconds");
				delete.setEnabled(listModel.getSize() > 1 && index < listModel.getSize());
				addB.setEnabled(!indicesAdded.contains(index) && listModel.getSize() > 1 && index < listModel.getSize());
				copyImage.setEnabled(index < listModel.getSize()  && !timer.isRunning() && splitPane.getLeftComponent() instanceof JLabel);
			}
		}
		else if (e.getSource().equals(prev))
		{
			// Going back pauses playback. setupPanes then re-enables the buttons, because the
			// timer has stopped.
			if (timer.isRunning())
			{
				timer.stop();
				playPause.setIcon(new ImageIcon(getClass().getClassLoader().getResource("play.png")));
				playPause.setToolTipText("Advance every 5 seconds");
				copyImage.setEnabled(index < listModel.getSize()  && !timer.isRunning() && splitPane.getLeftComponent() instanceof JLabel);
			}
			index--;
			// Going back from the first section lands on the End of Document slide.
			if (index < 0)
			{
				index = listModel.getSize();
			}
			setupPanes();
			
		}
		else if (e.getSource().equals(delete))
		{
			if (!timer.isRunning())
			{
				// Deleting marks the parent view changed and enables its apply button.
				listModel.delete(this.index);
				parent.setChanged(true);
				parent.apply.setEnabled(true);
				if (listModel.getSize() == 0)
				{
					System.err.println("Deleted one too many charts!");
					dispose();
				}
				else
				if (listModel.getSize() <= index)
				{
					// If the deleted section was the last one, show the new last section rather
					// than the end slide. With size 3 and index 2, size becomes 2 and index 1.
					index = listModel.getSize()-1;
				}
				setupPanes();
			}
		}
		else if (e.getSource().equals(addB))
		{
			if (!timer.isRunning())
			{
				int[] selIndx = new int[1];
				selIndx[0] = index;
				parent.addSectionToHTMLFromSecondHTML(selIndx);
				// This stops the same section from being added twice from this window.
				indicesAdded.add(index);
				addB.setEnabled(false);
				addB.setToolTipText("Chart has already been added");
			}
		}
		else if (e.getSource().equals(copyImage))
		{
			if (
				!timer.isRunning() 
				&& index < listModel.getSize() 
				&& splitPane.getLeftComponent() instanceof JLabel
			) {
				JLabel imageLabel = (JLabel) splitPane.getLeftComponent();
				if (imageLabel.getIcon() instanceof ImageIcon) {
					ImageIcon icon = (ImageIcon) imageLabel.getIcon();
					Image image = icon.getImage();
					// Only imageFlavor is offered; any other flavor throws
					// UnsupportedFlavorException.
					Transferable transferable = new Transferable() {
						public DataFlavor[] getTransferDataFlavors() {
							return new DataFlavor[] { DataFlavor.imageFlavor };
						}
						public boolean isDataFlavorSupported(DataFlavor flavor) {
							return DataFlavor.imageFlavor.equals(flavor);
						}
						public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
							if (!isDataFlavorSupported(flavor)) {
								throw new UnsupportedFlavorException(flavor);
							}
							return image;
						}
					};
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					// A null owner means no notification when another application takes the
					// clipboard.
					clipboard.setContents(transferable, null);
				}
			}
		}
		
	}

}
