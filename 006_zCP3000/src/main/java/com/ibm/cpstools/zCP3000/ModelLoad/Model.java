/*
 * Holds up to four DOM documents for the loaded model: partition analysis, partitioned CP, quick
 * model and before-allocation. The mode, schema and root element are each chosen from whichever
 * documents are non-null, and each uses its own order of precedence. Changes are broadcast through
 * PropertyChangeSupport on the names LSPR, Model, Screen and Graphs. The UpdateDescriptor passed
 * in is visible through getUpdateDescriptor only while listeners are running. While inMotion is
 * true, every validity check reports false. needsSaving is raised after dispatches and cleared
 * when documents are dropped or a new load starts.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.data.UndoManager;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The Model is a representation of the current running model. It provides
 * undo functions and the ability to notify
 * interested parties when the model has changed.
 * 
 * 
 */
public class Model {
    /**
     * Values returned by getMode; 0 means no document is loaded.
     */
    public final static int modePA = 1;
    public final static int modeCP = 2;
    public final static int modeQM = 3;
    public final static int modeB4A =4;
    
    //===========================================================================
    // Members
    //===========================================================================
    Document doc = null;
    Document doc2 = null; // Partitioned cp model
    Document doc3 = null; // quick model
    Document doc4 = null; // before allocation
    
	static final String copyright() { return
			 "\n" +
			 "\n" + "Licensed Materials - Property of IBM" +
			 "\n" + "Package: com.ibm.cpstools.utils" +
			 "\n" + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved." +
			 "\n" + "US Government Users Restricted Rights - Use, duplication or" +
			 "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			 "\n" +
			 "\n" + "The source code for this program is not published or otherwise divested" +
			 "\n" + "of its trade secrets, irrespective of what has been deposited with the" +
			 "\n" + "U.S. Copyright Office."
			 ; }
      /**
       * While true, every is*Valid method returns false, whatever documents are loaded.
       */
      private boolean inMotion = false;
        
    // state variables used for dispatching updates
    private UpdateDescriptor ud;
   
    // validation schema
    public Schema eDFSchema = null;
    public Schema getEDFSchema() {
    	return eDFSchema;    	
    }
    
 
    
    // property change support
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Each schema is built from its own file name in the constructor.
	 */
	static final String eDFSchemaName ="edf.xsd";

    Schema cPSSchema = null;
	static final String cPSSchemaName ="cps.xsd";

	Schema cPSchema = null;
	static final String cPSchemaName ="cp.xsd";

    Schema qMSchema = null;
	static final String qMSchemaName ="qm.xsd";
	
	Schema b4ASchema = null;
	static final String b4ASchemaName ="b4a.xsd";

    /**
     * Cleared by every clear method and by newLoad, so undo history is never carried across a
     * change of document.
     */
    public UndoManager undo = new UndoManager();
    boolean needsSaving = false;
    //===========================================================================
    // Construction
    //===========================================================================
    public Model() {
    	// All five schemas are built up front, whether or not their mode is ever used.
    	cPSSchema = new Schema(cPSSchemaName);
    	cPSchema  = new Schema(cPSchemaName);
        eDFSchema = new Schema(eDFSchemaName);
       	qMSchema  = new Schema(qMSchemaName);
       	b4ASchema = new Schema(b4ASchemaName);
    }
    
    public Schema getSchema() {
    	// The before-allocation schema wins over QM, then CP, then PA. With nothing loaded the
    	// result is the same schema as PA, so this never returns null.
    	if (doc4!=null) return b4ASchema;
    	if (doc3!=null) return qMSchema;
    	if (doc2!=null) return cPSchema;
    	if (doc !=null) return cPSSchema;
    	return cPSSchema;
    }
    public Schema getQMOriginalSchema() {
    	return cPSSchema;
    }
    public Schema getB4ABeforeSchema() {
    	return cPSSchema;
    }
    //===========================================================================
    // Properties
    //===========================================================================
    public boolean isPAValid() {
  	  // PA stays valid alongside a CP document, but not once a QM or before-allocation document is
  	  // present.
  	  if (!inMotion && (doc!=null) && (doc3==null) && (doc4==null) )
		  return true;
	  return false;
    }
    public boolean isCPValid() {
  	  if (!inMotion && doc2!=null)
		  return true;
	  return false;
    }
    public boolean isQMValid() {
    	  if (!inMotion && doc3!=null)
  		  return true;
  	  return false;
      }

    public boolean isB4AValid() {
    	// Needs the B4AOnlyPerfTeam property to be present, with any value, and both the PA and
    	// before-allocation documents to be loaded.
    	String property = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
    	if (property==null) return false;
  	  if (!inMotion && doc!=null && doc4!=null)
		  return true;
	  return false;
    }
    public boolean isValid() {
    	if (isPAValid() || isCPValid() || isQMValid() || isB4AValid()) return true;
    	return false;
    }

    public boolean needsSave() {
    	return needsSaving;
    }

    public void setNeedsSaving(boolean needSaving) {
    	needsSaving = needSaving;
    }

    public void clearPA(boolean leaveDoc) {
        // Passing true keeps the document but still drops its undo history and notifies listeners.
        if (!leaveDoc)
        	doc  = null;
        undo.clear();
        // Dispatches synchronously on the calling thread, with no LSPR event. needsSaving is reset
        // afterwards, so it ends false whatever the dispatch set.
        doUpdate(new UpdateDescriptor());
        needsSaving = false;
      }
    public void clear() {
    	// Drops every document and the undo history without notifying any listener.
    	doc4 = null;
        doc3 = null;
        doc2 = null;
        doc  = null;
        undo.clear();
        needsSaving = false;
    }
    public void clearCP() {
      	doc2 = null;

        undo.clear();
        // The dispatch runs on a new thread, while needsSaving is cleared right away on the
        // caller's thread.
        doUpdateMIPSNoChange(null);
        needsSaving = false;
    }
    public void clearQM() {
    	doc3 = null;
    	undo.clear();
        doUpdateMIPSNoChange(null);
        needsSaving = false;
    }
    public void clearB4A() { // the before model becomes the pa model again
        doc  = doc4;
        doc4 = null;

        undo.clear();
        doUpdateMIPSNoChange(null);
        needsSaving = false;
    }
    public void undo() {
      undo.undo();
      // Listeners are told through a background thread, which also marks the model as needing a
      // save if any document is loaded.
      doUpdateMIPS(null);
    }
    //===========================================================================
    // Publish - Subscribe (Observable - Observer)
    //===========================================================================
    public void doUpdateMIPS(final Object o) {
      // run this in a separate thread
      Thread t = new Thread(new Runnable() {
          // Each call starts a new thread, so listeners run off the calling thread; dispatches
          // are serialised on the model so they do not share ud at the same time.
          public void run() {
            synchronized (Model.this) {
            updateMipsNoThread(o);
            // Marks the model as needing a save whenever any document is loaded, even when nothing
            // is undoable.
            if (doc!=null||doc2!=null||doc3!=null||doc4!=null) needsSaving = true;
            }
          }
      }
      );
      // Returns before the listeners run, so the caller cannot assume they have seen the change.
      t.start();

    }
    /**
     * Like doUpdateMIPS, but needsSaving is left to the undo check inside updateMipsNoThread.
     */
    public void doUpdateMIPSNoChange(final Object o) {
        // run this in a separate thread
        Thread t = new Thread(new Runnable() {
            public void run() {
              synchronized (Model.this) {
              updateMipsNoThread(o);
              }
            }
        }
        );
        t.start();
  
      }
    public void updateMipsNoThread(Object o) {
    	  // The argument must be an UpdateDescriptor or null, otherwise the cast throws
    	  // ClassCastException.
    	  ud = (UpdateDescriptor)o;
          PropertyChangeEvent pce = new PropertyChangeEvent(this,"LSPR",null,"NotUsed");
          // Listeners run synchronously on this thread in the order LSPR, Model, Screen, Graphs,
          // and all of them see the same ud until it is cleared.
          pcs.firePropertyChange(pce);
          // now fire the rest of the updates
          PropertyChangeEvent pce1 = new PropertyChangeEvent(this,"Model",null,"NotUsed");
          pcs.firePropertyChange(pce1);
          PropertyChangeEvent pce2 = new PropertyChangeEvent(this,"Screen",null,"NotUsed");
          pcs.firePropertyChange(pce2);
          PropertyChangeEvent pce3 = new PropertyChangeEvent(this,"Graphs",null,"NotUsed");
          pcs.firePropertyChange(pce3);
          ud = null;
      	if (undo.undoable()) needsSaving = true;
      }
      public void notify1Priority(Object o) {
          // The document state is captured before firing, so a second LSPR event is sent only if a
          // listener loads the first document or clears the last one during the first event.
          boolean empty = (doc==null)&&(doc2==null)&&(doc3==null)&&(doc4==null);
          PropertyChangeEvent pce = new PropertyChangeEvent(this,"LSPR",null,"NotUsed");
          pcs.firePropertyChange(pce);
          if (empty!=((doc==null)&&(doc2==null)&&(doc3==null)&&(doc4==null))) {
              PropertyChangeEvent pce1 = new PropertyChangeEvent(this,"LSPR",null,"NotUsed");
              pcs.firePropertyChange(pce1);
          }
        }
      public void notify2Priority(Object o) {
    	  // Fires only Model and Screen, with no Graphs or LSPR event and no change to ud. Both
    	  // are sent again if a listener changes whether any document is loaded.
    	  boolean empty = (doc==null)&&(doc2==null)&&(doc3==null)&&(doc4==null);
          PropertyChangeEvent pce1 = new PropertyChangeEvent(this,"Model",null,"NotUsed");
          pcs.firePropertyChange(pce1);
          PropertyChangeEvent pce2 = new PropertyChangeEvent(this,"Screen",null,"NotUsed");
          pcs.firePropertyChange(pce2);
          if (empty!=((doc==null)&&(doc2==null)&&(doc3==null)&&(doc4==null))) {
              PropertyChangeEvent pce3 = new PropertyChangeEvent(this,"Model",null,"NotUsed");
              pcs.firePropertyChange(pce3);
              PropertyChangeEvent pce4 = new PropertyChangeEvent(this,"Screen",null,"NotUsed");
              pcs.firePropertyChange(pce4);
          }
        }
      /**
       * Runs synchronously on the caller's thread, with no LSPR event. The descriptor can be read
       * through getUpdateDescriptor only until the three events finish.
       */
      public void doUpdate(UpdateDescriptor ud) {
          this.ud = ud;

          // now fire the rest of the updates
          PropertyChangeEvent pce1 = new PropertyChangeEvent(this,"Model",null,"NotUsed");
          pcs.firePropertyChange(pce1);
          PropertyChangeEvent pce2 = new PropertyChangeEvent(this,"Screen",null,"NotUsed");
          pcs.firePropertyChange(pce2);
          PropertyChangeEvent pce3 = new PropertyChangeEvent(this,"Graphs",null,"NotUsed");
          pcs.firePropertyChange(pce3);

          this.ud = null;
      	if (undo.undoable()) needsSaving = true;
      }
      
      /**
       * Resets the save flag and undo history before the synchronous full dispatch, so listeners
       * see a fresh model.
       */
      public void newLoad() {
    	  needsSaving = false;
    	  undo.clear();
    	  updateMipsNoThread(null);
      }
     
    //===========================================================================
    // Data extraction
    //===========================================================================
    public Node getQMOriginalRootElement() {
    	// Returns the PA document's root and throws NullPointerException when no PA document is
    	// loaded.
    	return doc.getDocumentElement();
    }
      public Node getRootElement() {
    	// Takes QM first, then CP, then PA, and never the before-allocation document.
    	if (doc3!=null) return doc3.getDocumentElement();
    	if (doc2!=null) return doc2.getDocumentElement();
    	if (doc !=null) return doc.getDocumentElement();
    	return null;
      }
      public Node getBeforeRootElement() {
          	if (doc4!=null) return doc4.getDocumentElement();
  	     	return null;
        }

    //===========================================================================
    // Mutators
    //===========================================================================
    public void setPAModel(Document doc) {
      // The setters fire no event and leave needsSaving as it is, so the caller has to dispatch
      // the change.
      this.doc  = doc;
    }
    public void setCPModel(Document doc) {
        doc2 = doc;
    }
    public void setQMModel(Document doc) {
        doc3 = doc;
    }
    public void setB4AModel(Document doc) {
        doc4 = doc;
    }
    public void addLSPRUpdateListener(PropertyChangeListener listener) {
      // Listeners are registered per property name, so each one receives only events of its own
      // kind.
      pcs.addPropertyChangeListener("LSPR", listener);
    }
    public void deleteLSPRUpdateListener(PropertyChangeListener listener) {
      pcs.removePropertyChangeListener("LSPR", listener);
    }
    // changes to the model
    public void addModelUpdateListener(PropertyChangeListener listener) {
      pcs.addPropertyChangeListener("Model", listener);
    }
    public void deleteModelUpdateListener(PropertyChangeListener listener) {
      pcs.removePropertyChangeListener("Model", listener);
    }
    // changes to the screen
    public void addScreenUpdateListener(PropertyChangeListener listener) {
      pcs.addPropertyChangeListener("Screen", listener);
    }
    public void deleteScreenUpdateListener(PropertyChangeListener listener) {
      pcs.removePropertyChangeListener("Screen", listener);
    }
    public void addGraphListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener("Graphs", listener);
      }
      public void deleteGraphListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener("Graphs", listener);
      }
      public int getMode() {
    	  // The order here differs from getSchema: QM, then CP, then before-allocation, then PA.
    	  if (doc3!=null) return modeQM;
    	  if (doc2!=null) return modeCP;
    	  if (doc4!=null) return modeB4A;
    	  if (doc!=null)  return modePA;
    	  return 0; // not set
      }
	public boolean isInMotion() {
		return inMotion;
	}
	public void setInMotion(boolean inMotion) {
		this.inMotion = inMotion;
	}

	public UpdateDescriptor getUpdateDescriptor() {
		// Non-null only while listeners of updateMipsNoThread or doUpdate are running; it is null
		// outside a dispatch.
		return ud;
	}
	
}
