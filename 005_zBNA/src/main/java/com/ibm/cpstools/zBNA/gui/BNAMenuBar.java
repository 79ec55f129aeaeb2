/*
 * Builds the main window's menu bar (File, Edit, Filters, Modify Document and Help menus plus an
 * Analysis entry) and routes each item to the parent window, its data objects or helper classes.
 * The constructor runs initComponents to create the items and attach listeners, then
 * placeComponents to assemble them, so the second step relies on fields set by the first. On macOS
 * most mnemonics are skipped and Analysis becomes a menu; elsewhere it is a button pushed to the
 * right edge. Filter reset, import and export run off the event thread on single-use executors,
 * while subclasses supply What's New, menu enabling and menu deselection.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.Menu.FindRoutine;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.NButton;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;

@SuppressWarnings("serial")
public abstract class BNAMenuBar extends JMenuBar  {
   static final String copyright = Copyright.IBM_COPYRIGHT;
   
	/**
	 * Must be fully set up before construction, because initComponents already reads
	 * parent.bnaData.cc to register online help; the other listeners read it only when they fire.
	 */
	public BNAWindow parent;
   protected JMenu mFile;
   protected JMenu mEdit;
   protected JMenu mFilter;
   protected JMenu mModifyD;
   protected JMenu mHelp;
   protected JMenu analysisMenu;
   protected JMenuItem miSaveStudy,  miSaveCSV,  miClose;
   protected JMenuItem miFind,  miFindAgain;
   protected JMenuItem miSelCols;
   protected JMenuItem miViewFilters,  miImportFilters,  miExportFilters,  miResetFilters;
   protected JMenuItem miModifyD;
   protected JMenuItem miHelp,  miIBMHelp, miWhatsNew, miPgmInfo, miPrivacy, miThirdParty,miAbout, miPgmerInfo;
   /**
    * One shared instance serves both Find and Find Next.
    */
   protected FindRoutine findRoutine = new FindRoutine();
   /**
    * Shared by the Analysis button or the Analysis menu item, whichever the platform gets, and
    * exposed through getAnalysisAction.
    */
   private AbstractAction analysisAction;
   /**
    * Created only off macOS, so it stays null on a Mac.
    */
   private NButton analysisButton;
   
   /**
    * Read only when the Analysis action fires, so a later setNamesPath affects the next graph
    * selection window.
    */
   protected String namesPath;
   
   public BNAMenuBar(BNAWindow parent, String namesPath) {
      this.parent = parent;  
      this.namesPath = namesPath; 
      initComponents();
      placeComponents();
   }

   protected void initComponents() {
      
      // Cached for the menu items; the analysis and placement code call Arch.isMac() again, and
      // both answers must agree or the wrong Analysis component gets added.
      boolean isMac = Arch.isMac();
      
      // File
      mFile = new JMenu("File");
      if (!isMac) mFile.setMnemonic(KeyEvent.VK_F);
      
      miSaveStudy = new JMenuItem("Save zBNA Study");
      if (!isMac) miSaveStudy.setMnemonic(KeyEvent.VK_S);
      // The platform menu-shortcut mask makes this Ctrl+S on Windows and Linux and Command+S on
      // macOS.
      miSaveStudy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
      miSaveStudy.addActionListener(e -> miSaveAsActionPerformed());

      miSaveCSV = new JMenuItem("Save CSV");
      if (!isMac) {
          // The char form of setMnemonic maps a lowercase letter to its uppercase key code, so
          // this acts like VK_A.
          miSaveCSV.setMnemonic('a');
      }
      miSaveCSV.addActionListener(e -> miSaveCSVActionPerformed());

      miClose = new JMenuItem("Close");
      if (!isMac) miClose.setMnemonic(KeyEvent.VK_C);
      // The key is L on macOS and C elsewhere, both with the platform shortcut mask.
      miClose.setAccelerator(KeyStroke.getKeyStroke(isMac ? KeyEvent.VK_L : KeyEvent.VK_C,
                                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
      // Posting a WINDOW_CLOSING event, rather than disposing directly, lets the window's own
      // closing listeners decide what happens.
      miClose.addActionListener(e -> parent.dispatchEvent(new WindowEvent(parent, WindowEvent.WINDOW_CLOSING)));

      // Edit
      mEdit = new JMenu("Edit");
      if (!isMac) mEdit.setMnemonic(KeyEvent.VK_E);
      miFind = new JMenuItem("Find");
      if (!isMac) miFind.setMnemonic(KeyEvent.VK_F);
      miFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                                                   Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
      miFind.addActionListener(e -> findRoutine.miFindActionPerformed(parent.getTable(), parent.bnaData, null, true));

      miFindAgain = new JMenuItem("Find Next");
      if (!isMac) miFindAgain.setMnemonic(KeyEvent.VK_N);
      // F3 with no modifier keys.
      miFindAgain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
      miFindAgain.addActionListener(e -> findRoutine.miFindAgainActionPerformed());

      // Filters
      mFilter = new JMenu("Filters");
      if (!isMac) mFilter.setMnemonic(KeyEvent.VK_I);
      
      miViewFilters = new JMenuItem("View/Edit");
      if (!isMac) miViewFilters.setMnemonic(KeyEvent.VK_V);
      // Each click builds a new filter dialog from the shared context.
      miViewFilters.addActionListener(e -> new FilterViewDialog(parent, parent.bnaData.cc, 
                                                                getGraphicsConfiguration()));

      miImportFilters = new JMenuItem("Import");
      if (!isMac) miImportFilters.setMnemonic(KeyEvent.VK_I);
      miImportFilters.addActionListener(e -> miImportFiltersActionPerformed());

      miExportFilters = new JMenuItem("Export");
      if (!isMac) miExportFilters.setMnemonic(KeyEvent.VK_E);
      miExportFilters.addActionListener(e -> miExportFiltersActionPerformed());

      miResetFilters = new JMenuItem("Reset");
      if (!isMac) miResetFilters.setMnemonic(KeyEvent.VK_R);
      miResetFilters.addActionListener(e -> miResetFiltersActionPerformed());

      // Modify document
      mModifyD = new JMenu("Modify Document");
      if (!isMac){
         mModifyD.setMnemonic(KeyEvent.VK_M);
      }
      miModifyD = new JMenuItem("Modify Document");
      if (!isMac) miModifyD.setMnemonic(KeyEvent.VK_M);
      // Brings the existing modify-document window forward through the context reached via
      // parent.zBNA, not parent.bnaData.
      miModifyD.addActionListener(e -> parent.zBNA.bnaData.cc.getModifyDocument().toFront());

      //Help
      mHelp = new JMenu("Help");
      if (!isMac) mHelp.setMnemonic(KeyEvent.VK_H);
      miHelp = new JMenuItem("Online Help");
      if (!isMac) miHelp.setMnemonic(KeyEvent.VK_O);
      // No action listener is added here; the help manager wires this item to the "Main_Panel"
      // topic.
      parent.bnaData.cc.getHm().enableHelpOnButton(miHelp, "Main_Panel");

      miIBMHelp = new JMenuItem("Users Guide");
      if (!isMac) miIBMHelp.setMnemonic(KeyEvent.VK_U);
      miIBMHelp.addActionListener(new ActionListener() {
    	  
    
         public void actionPerformed(ActionEvent evt) {
        	
        // Opening the guide on its own thread keeps Desktop.open from blocking the event thread.
        // The path is relative to the working directory, nothing happens when Desktop is
        // unsupported, and open failures are only printed.
        Thread thread = new Thread(){
            public void run(){
           
               if (Desktop.isDesktopSupported()) {
           
               File ug = new File("doc" + File.separator + "zBNAug.pdf");
               try {
                  java.awt.Desktop.getDesktop().open(ug);
                 } catch( IOException e){
                    e.printStackTrace();
            }
                 }
            }
         };
         
         thread.start();
         }});
      miAbout = new JMenuItem("About");
      if (!isMac) miAbout.setMnemonic(KeyEvent.VK_A);
      miAbout.addActionListener(e -> miAboutActionPerformed());

      miWhatsNew = new JMenuItem("What's New");
      if (!isMac) miWhatsNew.setMnemonic(KeyEvent.VK_W);
      miWhatsNew.addActionListener(e -> miWhatsNewActionPerformed());

      miPgmInfo = new JMenuItem("Program Info");
      if (!isMac) miPgmInfo.setMnemonic(KeyEvent.VK_P);
      miPgmInfo.addActionListener(e -> miPgmInfoActionPerformed());

      miPgmerInfo = new JMenuItem("Programmer Info");
      if (!isMac) miPgmerInfo.setMnemonic(KeyEvent.VK_I);
      miPgmerInfo.addActionListener(e -> miPgmerInfoActionPreformed());
      
      miPrivacy = new JMenuItem("Privacy Policy");
      // Unlike most items, these two mnemonics are set on every platform, macOS included.
      miPrivacy.setMnemonic(KeyEvent.VK_I);
      miPrivacy.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            miPrivacyActionPerformed();
         }
      });
      miThirdParty = new JMenuItem("Third Party Notices");
      miThirdParty.setMnemonic(KeyEvent.VK_T);
      miThirdParty.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            miThirdPartyActionPerformed();
         }
      });

      // Analysis action
      analysisAction = new AbstractAction("Analysis", null) {
         
         public void actionPerformed(ActionEvent evt) {
            String cecID = parent.bnaData.cec.getText("CECID");
            String lparName = parent.bnaData.ourLpar;
            parent.bnaData.cc.setGraphIndexPrefix("zBNA (CPC="+ cecID +")"
                                                  + "(LPAR="+ lparName +") ");
            parent.bnaData.cc.setGraphParm(parent.getGraphParm());
            parent.bnaData.cc.setCP3kFrame(parent);
            GraphSelW gsw = new GraphSelW(namesPath, parent.bnaData.cc, parent.getGraphicsConfiguration());
            parent.bnaData.cc.setGraphSelWindow(gsw);            
         }
      };
      // Off macOS the action becomes a toolbar-style button with Alt+A; on macOS it becomes an
      // Analysis menu item with the shortcut mask plus G.
      if (!Arch.isMac()) {
         analysisButton = new NButton(analysisAction);
         analysisButton.setMnemonic(KeyEvent.VK_A);
         analysisButton.setToolTipText("<html>To access charts and reports<br>Click the Analysis button!</html>");
      } else {
         analysisMenu = new JMenu("Analysis");
         JMenuItem analysisM = new JMenuItem(analysisAction);
         analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,           
               Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
         analysisMenu.add(analysisM);
      }
      
      
   }

   /**
    * Menus appear in insertion order. On macOS the Analysis menu sits before Help; elsewhere
    * horizontal glue after Help pushes the Analysis button to the far right. initMenuEnable runs
    * last so subclasses see every item already attached.
    */
   protected void placeComponents() {
      mFile.add(miSaveStudy);
      mFile.add(miSaveCSV);
      mFile.add(new JPopupMenu.Separator());
      mFile.add(miClose);
      mEdit.add(miFind);
      mEdit.add(miFindAgain);
      mFilter.add(miViewFilters);
      mFilter.add(miImportFilters);
      mFilter.add(miExportFilters);
      mFilter.add(miResetFilters);
      mModifyD.add(miModifyD);
      mHelp.add(miHelp);
      mHelp.add(miIBMHelp);
      mHelp.add(new JPopupMenu.Separator());
      mHelp.add(miWhatsNew); 
      mHelp.add(miPgmInfo); 
      mHelp.add(miPrivacy);
      mHelp.add(miThirdParty);
      mHelp.add(new JPopupMenu.Separator());
      mHelp.add(miAbout);      
        
      add(mFile);
      add(mEdit);
      add(mFilter);
      add(mModifyD);
      if (Arch.isMac()) {
         add(analysisMenu);
      }
      add(mHelp);
      if (!Arch.isMac()) {
         add(Box.createHorizontalGlue());
         add(analysisButton);
      }
      
      initMenuEnable();
   }
   
   protected void miSaveCSVActionPerformed() {
      // Delegates CSV output entirely to the parent window.
      parent.csvTableMaker();
   }
   
   protected void miSaveAsActionPerformed() {
      // Saving the study is handled by the application-level menu object, not by this bar.
      parent.zBNA.menu.saveStudy();
   }
    
   protected void miResetFiltersActionPerformed() {
      // The wait window stays up while filters are cleared and the table refreshed; the refresh
      // must follow clearFilters or the table would still show filtered rows.
      Runnable task = () -> {
         final WaitWindow ww = new WaitWindow("Resetting Filters", parent.getGraphicsConfiguration(),
                                              parent.bnaData.cc.getApp().equals("zBNA"));
         ww.wwShow();
         parent.getModel().clearFilters();
         parent.updateTable();
         ww.wwHide();

      };
      // A fresh single-thread executor per click; calling shutdown right after execute still lets
      // the queued task finish, then the thread ends.
      ExecutorService exec = Executors.newSingleThreadExecutor();
      exec.execute(task);
      exec.shutdown();
   }
   
   protected void miImportFiltersActionPerformed() {
      // The file dialog is modal and runs on the calling thread; only the import work moves to the
      // background. A cancelled dialog passes null on to the processing step.
      File file = chooseFilterFile(false);
      ExecutorService exec = Executors.newSingleThreadExecutor();
      exec.execute(() -> processFilterFileImport(file));
      exec.shutdown();
   }
   
   protected void miExportFiltersActionPerformed() {
      // Same flow as import, but with a save dialog; null on cancel is passed on as well.
      File file = chooseFilterFile(true);
      ExecutorService exec = Executors.newSingleThreadExecutor();
      exec.execute(() -> processFilterFileExport(file));
      exec.shutdown();
   }
   
   /**
    * Shows a save or open dialog depending on isExport and returns null unless the user approves.
    * Both filter extensions are accepted for display, but the returned name goes through
    * LoadFilesPanel.monkeyWithSuffix with "zBNAF".
    */
   protected File chooseFilterFile(boolean isExport) {
      final JFileChooser chooser = new JFileChooser();
      chooser.setControlButtonsAreShown(true);
      chooser.setBackground(IBMColor.LIGHT_GRAY);
      chooser.setDialogTitle(isExport ? "Save zBNA Filters File" : "Load zBNA Filters File");
      FilesFilter filter = new FilesFilter();
      filter.addExtension("zBNAF");
      filter.addExtension("zBNA");
      filter.setDescription("zBNA Filters");
      chooser.setFileFilter(filter);
      // When a lastDir property exists, preselecting "*" inside it makes the dialog open in that
      // directory.
      if (parent.bnaData.getProperties().getProperty("lastDir") != null) {
         chooser.setSelectedFile(new File(parent.bnaData.getProperties().getProperty("lastDir") +  File.separator + "*"));

      }
      int chooserReturn = isExport ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
      if (chooserReturn != JFileChooser.APPROVE_OPTION) {
         return null;
      }
      File xmlFile = new File(LoadFilesPanel.monkeyWithSuffix(chooser.getSelectedFile().toString(), "zBNAF"));
      return xmlFile;
   }
   
   protected void processFilterFileImport(File xmlFile) {
      // The outcome comes back as a FilterMsg value, which the next line reports.
      FilterUtils.FilterMsg returnMsg = FilterGUIUtils.importFilterFile(parent, xmlFile);
      displayFilterReturnMsg(returnMsg, xmlFile);
   }
   
   protected void processFilterFileExport(File xmlFile) {
      FilterUtils.FilterMsg returnMsg = FilterGUIUtils.exportFilterFile(parent, xmlFile);
      displayFilterReturnMsg(returnMsg, xmlFile);
   }
   
   /**
    * Success and the no-file or import-cancel results are only printed to standard output; any
    * other result shows an error dialog with the file path appended, and a null file gives an
    * empty path.
    */
   protected void displayFilterReturnMsg(FilterUtils.FilterMsg returnMsg, File xmlFile) {
      String xmlFilePath = xmlFile == null ? "" : xmlFile.toString();
      if (returnMsg.isSuccess()) {
         System.out.println(returnMsg.toString());
      } else if (returnMsg == FilterUtils.FilterMsg.NO_FILE
            || returnMsg == FilterUtils.FilterMsg.IMPORT_CANCEL) {
         System.out.println(returnMsg.toString());
      } else {
         JOptionPane.showMessageDialog(parent, returnMsg.toString() + xmlFilePath, "IBM zBNA", JOptionPane.ERROR_MESSAGE);
      }
   }
   
   /**
    * Shows the version and the sub-component levels.
    */
   private void miAboutActionPerformed() {
      // The version text is fixed here; the git data only adds a build hash.
      String ver = "2.8.0";
      String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
      // With more than one element, index 1 is used and cut to seven characters, for example
      // "abcdef123456" becomes "abcdef1"; otherwise index 0 is shown whole. Index 1 must therefore
      // hold at least seven characters.
      int x = verold.length > 1 ? 1 : 0;
      String version = verold[x].substring(0,x==0?verold[x].length():7);
      String macBuild = "";
      // The plist is read only on macOS and only when a git hash was found, from a path relative
      // to the working directory.
      if (Arch.isMac() && x > 0) {
         File plist = new File("../Info.plist");
         try (BufferedReader indata = new BufferedReader(new FileReader(plist))){
        	 String buf = null;
        	 // Reading stops at end of file or at a non-empty line whose first character has code
        	 // 26. The line after "CFBundleVersion" has its tags stripped, so
        	 // "<string>123</string>" gives "(123)".
        	 while ((buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != 26)) {
				if (buf.contains("CFBundleVersion")) {
					buf = indata.readLine();
					macBuild = '(' + buf.trim().replaceAll("<[^>]*>", "") + ')';
					break;			// We're done once we have the bundle version.
				}
			}
         } catch (FileNotFoundException fnf){
            System.err.println("Can't find plist at: "+plist.getAbsolutePath()+" Won't print bundle info.");
         } catch (IOException ioe) {
        	 System.err.println("Error processing plist. Won't print bundle info.");
         }
         
      }
      // Keeps at most seven characters: "abcdef123" becomes "abcdef1", while "abc" stays whole.
      String zBNA1Ver = CConst.zCP3000GitVersion().substring(0, 
                              CConst.zCP3000GitVersion().length() > 6 ? 7 : CConst.zCP3000GitVersion().length());
      
      // The first matching check wins, so a data set that passes both checks gets the first label.
      String kind = parent.zBNA.bnaData.isIBMVersion()?"IBM":
                    parent.zBNA.bnaData.isBPVersion()?"IBM-B":
                    "IBM-C";
      kind = ""+kind;
      LSPRInterface li = new LSPRInterface();
      String pcrGit = li.zpcrGitVersion().substring(0,li.zpcrGitVersion().length() > 6 ? 7 : li.zpcrGitVersion().length());
      String[] gitcpsgraphs = VersionInfo.getGitSource("com.ibm.cpstools.cpsgraphs");
      String gitcpsfgraph = "";
      // The graph and support lines are added only when their git arrays have a second element,
      // again cut to seven characters.
      if (gitcpsgraphs.length > 1)
      gitcpsfgraph = "\nG: "+gitcpsgraphs[1].substring(0,7);
      String[] gsupport = VersionInfo.getGitSource("com.ibm.cpstools.utils");
      String gitsupport = "";
      if (gsupport.length > 1)
      gitsupport = "\nS: "+gsupport[1].substring(0,7);
      // The line before the hash prefix depends on whether the context was entered through the
      // other application.
      JOptionPane.showMessageDialog(parent.zBNA.mainPane,
                                    "IBM Z Batch Network Analyzer" +
                                    " \nVersion "+ver+" "+macBuild+"\n" +
                                     version +
                                    "\n\n"+"Required sub-component levels:"+
                                    "\n"+(parent.zBNA.bnaData.cc.iszCP3000Entrance()?"from IBM zCP3000: ":"C: ")+zBNA1Ver+
                                    "\nP: "+pcrGit+gitcpsfgraph+gitsupport+"\n"+kind,
                                    "About", JOptionPane.INFORMATION_MESSAGE);
   }
   
   /**
    * Subclasses decide what the What's New item shows.
    */
   public abstract void miWhatsNewActionPerformed(); 
   
   private void miPgmInfoActionPerformed() {     
      // Fixed disclaimer text shown as an information dialog.
      final String message = "IBM does not guarantee the results from this tool.\n" +
                             "This information is provided \"as is\", without warranty, expressed or implied.\n" +
                             "The user is responsible for the results obtained from your use of this tool.";
      JOptionPane.showMessageDialog( parent, message, "Program Information", JOptionPane.INFORMATION_MESSAGE);
   }
   
   protected void miPgmerInfoActionPreformed() {
      String s = "";
      // Shows at most the last 25 entries; with 30 entries first is 5, so indices 5 to 29 are
      // joined with <BR> inside an HTML wrapper.
      int first = parent.zBNA.pgmInfo.size() < 25 ? 0 : parent.zBNA.pgmInfo.size() - 25;
      for (int i = first; i < parent.zBNA.pgmInfo.size(); i++) {
        s += parent.zBNA.pgmInfo.get(i).getOutput() + "<BR>";       
      }
      s = "<HTML>" + s + "</HTML>"; 
            
      // A null parent component lets Swing place the dialog over a default frame.
      JOptionPane.showMessageDialog(null, s);
  }
  protected void miPrivacyActionPerformed() {
      // Runs later on the event thread; nothing happens without Desktop support, and URI or browse
      // errors are only printed.
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            if (Desktop.isDesktopSupported()) {
               try {
                  URI link = new URI("https://www.vendor.example/privacy");
                  Desktop.getDesktop().browse(link);
               }
               catch (URISyntaxException | IOException e) {
                  e.printStackTrace();
               }
            }
         }
      });
   }
   protected void miThirdPartyActionPerformed() {
	   // The path is relative to the working directory, so the notices open only when the program
	   // runs from its install folder.
	   final String path = "license"+File.separator+"notices.rtf";
      // Opens the file with the system's default application on the event thread; an open failure
      // is only printed.
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            if (Desktop.isDesktopSupported()) {
               File f = new File(path);            
               try {
                java.awt.Desktop.getDesktop().open(f);
               } catch(IOException ioe) {
                   ioe.printStackTrace();
               }
            }
         }
      });
   }

   /**
    * Called at the end of placeComponents, inside the superclass constructor, so subclass field
    * initializers have not run yet when it executes.
    */
   protected abstract void initMenuEnable();   
      
    /**
     * Enables or disables the menu choices.
     * @param en true to enable
     */
    protected abstract void enableMenu(boolean en);

    /**
     * Empty defaults with MenuListener-style signatures; subclasses may override them, while
     * menuDeselected must be supplied.
     */
    public void menuSelected(MenuEvent e) {
    }

    public abstract void menuDeselected(MenuEvent e);

    public void menuCanceled(MenuEvent e) {
    }
    /**
     * @return the analysisAction
     */
    public AbstractAction getAnalysisAction() {
        return analysisAction;
    }
    
    public void setNamesPath(String namesPath) {
       // Only later Analysis clicks see the new path; an already open selection window keeps the
       // path it was given.
       this.namesPath = namesPath;
    }
}
