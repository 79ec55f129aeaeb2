package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.cpsgraphs.HTMLWrap;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.FreezeJTable;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.RBMap;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableModel;

/**
 * This class handles the saving of CSV files.
 */
public class SaveAsCSV {
	/**
	 * Static saveAsCSV writes a whole table at once; an instance instead streams data: initialize,
	 * then writeHeader, write, writeComma and writeln, and finally close.
	 */
	private CConst cc;
	private Component parent;
	private JFileChooser fc;
	protected PrintWriter outBuff;
	/**
	 * Returns the copyright attribution.
	 * @return the copyright text
	 */
   static final String copyright(){
      return Messages.copyright;
   }

   public static void saveAsCSV(CConst cc,Component parent,TableModel tm){
   	saveIt(cc,parent,null,tm,0);
   }
   public static void saveAsCSV(CConst cc,Component parent,Object table){
	saveIt(cc,parent,table,null,0);
   }
   public static void saveAsCSV(CConst cc,Component parent,Object table,int offset){
	   saveIt(cc,parent,table,null,offset);
	}
   /**
    * Keeps the chooser open until the user cancels, the file is written, or the user declines to
    * retry a locked file.
    */
   private static void saveIt(CConst cc,Component parent,Object table,TableModel tm,int offset){
	   JFileChooser fc = new JFileChooser(FileSystemView.getFileSystemView());
     FilesFilter ff = new FilesFilter("csv");
	   fc.addChoosableFileFilter(ff);
     fc.setFileFilter(ff);
     ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.SaveAsCSV");
     fc.setDialogTitle(labels.getString("fileNameChooserTitle"));
     String useDirectory = cc.getProperties().getProperty("LoadDirectory");
     if (useDirectory==null || useDirectory.equals(""))
        useDirectory = cc.getProperties().getProperty("LoadDirectory");
     if (useDirectory == null)
        useDirectory = new String();
     fc.setCurrentDirectory(new File(useDirectory));
     boolean displayDialog = true;
     while (displayDialog){
     int rc = fc.showSaveDialog(parent);
     if (rc == JFileChooser.CANCEL_OPTION){
        displayDialog = false;
        continue;
     }
     if (rc == JFileChooser.APPROVE_OPTION){
        File outputFile = fc.getSelectedFile();
        // A name with no dot gets ".csv" appended and stays in the chosen folder; any dot, as in
        // "data.old", keeps the name unchanged.
        if (outputFile.getName().indexOf(".")==-1)//Is it totally missing?
           outputFile = new File(outputFile.getParentFile(),outputFile.getName()+".csv");
        // Only an existing, writable, non-empty file prompts: Yes overwrites, No reopens the
        // chooser, Cancel ends the save.
        if (outputFile.exists() && outputFile.canWrite() && outputFile.length()>0)
        {
           String msg = labels.getString("overwrite");
           String title = labels.getString("outputFileExists");
           int retCode = MOptionPane.showConfirmDialog(null, msg, title,
                  JOptionPane.YES_NO_CANCEL_OPTION);
           if (retCode==JOptionPane.CANCEL_OPTION || retCode==JOptionPane.CLOSED_OPTION){
              displayDialog = false;
              continue;
           }
           else if (retCode==JOptionPane.NO_OPTION)
              continue;//leave the file chooser up
        }
        while(true){
           //Without a table only the model is available to save
           if (table == null ? save(outputFile,null,tm,offset) : save(outputFile,table,offset)){
              // The directory is remembered only after a successful write.
              cc.getProperties().setProperty("LoadDirectory",fc.getCurrentDirectory().getAbsolutePath());
              displayDialog = false;
              break;
           }
           String msg = labels.getString("locked");
           String title = labels.getString("outputFileExists");
           // Yes retries the same file; No abandons the save.
           int rc1 = MOptionPane.showConfirmDialog(null,msg,title,
              JOptionPane.YES_NO_OPTION);
           if (rc1 == JOptionPane.NO_OPTION){
              displayDialog = false;
              break;
           }
         }
      }
     }
   }
   private static boolean save(File f,Object o,int offset){
	   // JTable is tested first; offset only applies to a JTable.
	   if (o instanceof JTable)
		   return save(f,(JTable) o,null, offset);
	   else if (o instanceof FreezeJTable)
		   return save(f, (FreezeJTable) o);
	   else//should not happen.  Its a coding error, if it does
		   throw new CP2KLogicException("Unexpected object encountered in SaveAsCSV");
   }
   private static boolean save(File f,JTable table,TableModel tm,int offset){
      PrintWriter outBuff = null;
      try {
         // The file is opened before the model is read, so a FileNotFoundException can return
         // false and let the caller offer a retry.
         outBuff = new PrintWriter (new FileOutputStream(f,false));
      }catch (IOException e){
         if (e instanceof FileNotFoundException){
            //I believe this basically means the file is locked
            return false;
         }
         else
            throw new CP2KLogicException(e);
      }
      boolean convert = table != null;
      if (convert)
          tm = table.getModel();

      int cols = tm.getColumnCount();
      int rows = tm.getRowCount();
      int c;//real Column number
      StringBuffer sb = new StringBuffer(500);
      for(int i=0;i<cols;i++){
    	  c = i;
    	  sb.append("\"");
    	  // The first offset columns keep their own index; each later column i takes the model
    	  // index of view column i-offset. E.g. offset 2 and column 3 use view column 1. Without a
    	  // table, model order is kept.
    	  if (i>=offset){//Only offset real columns.  The first ones are user defined.  
    		  if (convert)
    			  c = table.convertColumnIndexToModel(i-offset);
    	  }
    	  sb.append(HTMLWrap.ridOfHTML(tm.getColumnName(c)));
         sb.append("\",");
      }
      // Drops the trailing comma; the model needs at least one column, otherwise the length would
      // become -1 and this throws.
      sb.setLength(sb.length()-1);
      outBuff.println(sb.toString());

      for(int r=0;r<rows;r++){
         sb = new StringBuffer(500);
         for(int i=0;i<cols;i++){
        	 c=i;
        	 sb.append("\"");
             if (i>=offset){//Only offset real columns.  The first ones are user defined.    
                 if (convert)
                     c = table.convertColumnIndexToModel(i-offset);
             }
         	 // A null value is written as the text null.
         	 sb.append(String.valueOf(tm.getValueAt(r,c)).replace("\"","\"\""));
         	 sb.append("\",");
         }
         sb.setLength(sb.length()-1);
         outBuff.println(sb.toString());
      }
      outBuff.close();
      return true;
   }
   /**
    * This saves an instance of {@link FreezeJTable}.  Only the row header table's
    * columns are written out.
    * @param f
    * @param freeze
    * @return <b>false</b> means the file could not be opened.
    */
   private static boolean save(File f, FreezeJTable freeze) {
	   try {
		  JTable[] table = new JTable[2];
		  TableModel[] tm = new TableModel[2];
	      PrintWriter outBuff = new PrintWriter (new FileOutputStream(f,false));
	      table[0] = freeze.getRowHeaderTable();
	      table[1] = freeze.getMain();
	      tm[0]=table[0].getModel();
	      tm[1]=table[1].getModel();
	      // Rows are counted from the row header model, the only one written.
	      int rows = tm[0].getRowCount();
	      StringBuffer sb = new StringBuffer(500);
	      for(int t=0;t<1;t++)//Freeze verison normally only will have one table
	    	  for(int i=0;i<tm[t].getColumnCount();i++){
	    		  sb.append("\"");
	    		  sb.append(HTMLWrap.ridOfHTML(tm[t].getColumnName(i)));
	    		  sb.append("\",");
	    	  }
	      sb.setLength(sb.length()-1);
	      outBuff.println(sb.toString());
	      for(int r=0;r<rows;r++){
	    	  sb = new StringBuffer(500);
	    	  for(int t=0;t<1;t++)
	    		  for(int i=0;i<tm[t].getColumnCount();i++){
	    			  sb.append("\"");
	    			  sb.append(String.valueOf(tm[t].getValueAt(r,i)).replace("\"","\"\""));
	    			  sb.append("\",");
	    		  }
		         sb.setLength(sb.length()-1);
		         outBuff.println(sb.toString());
		      }
	      outBuff.close();
	      return true;
	   }catch (IOException e){
	      if (e instanceof FileNotFoundException){
	         //I believe this basically means the file is locked
	         return false;
	      }
	      else
	         throw new CP2KLogicException(e);
	   }
	}
   //********************** Instance methods *****************************
   /**
    * Created an instance of this Utility that will allow dumping of data.
    * @param cc
    * @param parent
    */
   public SaveAsCSV(CConst cc,Component parent){
      this.cc = cc;
      this.parent = parent;
   }
   /**
    * This initializes the screen so that data can start being saved to an
    * output buffer.
    * @return  <b>false</b> means user cancelled, or a major error happened.
    */
   public boolean initialize(){
      int rc;
      fc = new JFileChooser(FileSystemView.getFileSystemView());
      FilesFilter ff = new FilesFilter("csv");
  	   fc.addChoosableFileFilter(ff);
      fc.setFileFilter(ff);
      ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.SaveAsCSV");
      fc.setDialogTitle(labels.getString("fileNameChooserTitle"));
      String useDirectory = cc.getProperties().getProperty("LoadDirectory");
      if (useDirectory==null || useDirectory.equals(""))
         useDirectory = cc.getProperties().getProperty("LoadDirectory");
      if (useDirectory == null)
         useDirectory = new String();
      fc.setCurrentDirectory(new File(useDirectory));
      File outputFile;
      int retCode;
      do{
         // showSaveDialog returns 0 only for APPROVE_OPTION; cancel or error returns false and
         // leaves outBuff unset.
         rc = showit();
         if (rc != 0)//0 is the only safe happy message
            return false;
         outputFile = fc.getSelectedFile();
         if (outputFile.getName().indexOf(".")==-1)//Is it totally missing?
            outputFile = new File(outputFile.getParentFile(),outputFile.getName()+".csv");
         // A new, read-only or empty file needs no confirmation and leaves the loop; retCode is
         // assigned only past this point, so the loop condition is reached only after a prompt.
         if (!outputFile.exists() || !outputFile.canWrite() || outputFile.length()<=0)
            break;
         String msg = labels.getString("overwrite");
         String title = labels.getString("outputFileExists");
         retCode = MOptionPane.showConfirmDialog(null, msg, title,
               JOptionPane.YES_NO_CANCEL_OPTION);
         if (retCode==JOptionPane.CANCEL_OPTION || retCode==JOptionPane.CLOSED_OPTION)
            return false;
      }while(retCode==JOptionPane.NO_OPTION);//leave the file chooser up
      boolean problem = true;
      // Each Yes to the locked-file prompt retries opening; No returns false.
      while(problem){
         try{
            outBuff = new PrintWriter (new FileOutputStream(outputFile,false));
            problem = false;
         }catch (IOException e){
            if (e instanceof FileNotFoundException){
               //I believe this basically means the file is locked
               String msg = labels.getString("locked");
               String title = labels.getString("outputFileExists");
               int rc1 = MOptionPane.showConfirmDialog(null,msg,title,
                  JOptionPane.YES_NO_OPTION);
               if (rc1 == JOptionPane.NO_OPTION)
                  return false;
            }
            else
               throw new CP2KLogicException(e);
         }
      }
      return true;
   }
   private int showit(){
      return fc.showSaveDialog(parent);
   }
   /**
    * Dump out the column headers
    * @param tm The model that holds the data
    */
   public void writeHeader(TableModel tm){
	      int cols = tm.getColumnCount();
	      StringBuffer sb = new StringBuffer(500);
	      for(int i=0;i<cols;i++){
	         sb.append("\"");
	         sb.append(HTMLWrap.ridOfHTML(tm.getColumnName(i)));
	         sb.append("\",");
	      }
	      sb.setLength(sb.length()-1);
	      // print, not println: the caller ends the line with writeln, and writeComma can join
	      // more values first.
	      outBuff.print(sb.toString());
   }
   /**
    * Write out the data of one row.  Numeric values are written without quotes.
    * @param tm  The model that holds the data
    * @param row  The row to write
    */
   public void write(TableModel tm, int row){
      StringBuffer sb = new StringBuffer(500);
      int cols = tm.getColumnCount();
      for(int i=0;i<cols;i++)
      {
    	  // Every cell must be non-null, since toString is called on it.
    	  String value = tm.getValueAt(row, i).toString();
    	  if (isNummeric(value))
    		  sb.append(value).append(',');
    	  else{
    		  sb.append("\"");
    		  sb.append(value.replace("\"","\"\""));
    		  sb.append("\",");
    	  }
      }
      sb.setLength(sb.length()-1);
      outBuff.print(sb.toString());
   }
   /**
    * This is used to figure out if the string should be given quotes, or not
    * @param p
    * @return boolean
    */
   protected boolean isNummeric(String p){
	   // parseDouble trims surrounding whitespace and accepts forms like "1e3", "NaN" and
	   // "Infinity", so such values are written unquoted.
	   try { 
		   Double.parseDouble(p);
	   }
	   catch(NumberFormatException ne) {  
		   return false;  
	   }  
	   return true;
   }
   /**
    * Write out a line break.
    */
   public void writeln(){
	      outBuff.println("");
	   }
   public void close(){
      // Only valid after initialize returned true; before that outBuff is unset.
      outBuff.close();
   }
   /**
    * Write an extra comma, so that a comma separates every value.
    */
   public void writeComma(){
      outBuff.print(",");
   }

}//End SaveAsCSV
