/*
 * Loads one or more input files into the shared model and either keeps a single ready-made
 * document or merges many per-system EDF documents into one new document. load drives the whole
 * process: it drops null files, converts and parses them through ModelLoadXML, and branches on the
 * kind code that loadXML returns. On the EDF path it orders the files, builds a skeleton with one
 * SAMP per time entry, folds each file's CEC and SYS into it through mergeCECwithSYS or mergeSYS,
 * and afterwards places the collected CF nodes and links them. The static fields mldt,
 * cecValidIntervals, edfInLoad and finalGMT are set during load and read by the helpers, so the
 * helpers only make sense inside a load call. Post-load checks on vector lengths, weight vectors,
 * VC values and CPU MF fields can add errors, queue warnings or show dialogs.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static, and each load overwrites the static state left by the previous one, so
 * two loads are not independent of each other.
 */
public class ModelLoad {

	/**
	 * Upper bound of the numeric suffix 1..MaxLpar that is tried when copying or stripping
	 * per-LPAR fields such as LPPRC1, LPPRC2 and so on. A field with a higher suffix is neither
	 * copied by mergeCECwithSYS nor removed by ridOfLparFromSys.
	 */
	public static final int MaxLpar = 86;

	/**
	 * Calls load with after set to false.
	 */
	public static CP2KParseErrorHandler load(CConst cc,
			File fileArray[],
			CP2KFrame jc,
			List<Message> msgs,
			String loadMsg
			)
	{
		return load(cc, fileArray, jc, msgs, loadMsg, false);
	}
	
	/**
	 * Load an ArrayList of files into a ModelLoadObject
	 */
	public static CP2KParseErrorHandler load(CConst cc,
			File fileArray[],
			JFrame jc,
			List<Message> msgs,
			String loadMsg,
			boolean after
			)
	{
		// Reset on every call. mergeCECwithSYS stores each new CEC's valid-interval flags here
		// under its CECID, and mergeSYS reads them back when a later file adds a system to that
		// CEC.
		cecValidIntervals = new TreeMap<String, boolean[]>();
		// Stays false for the single-document branches below and becomes true only once the
		// multi-EDF merge path is reached.
		edfInLoad = false;
		// Null entries are dropped here, so an array that holds only nulls reaches the empty case
		// handled next.
		File validFiles[] = getValidFiles(fileArray);
		Model model = cc.getModel();
		CP2KParseErrorHandler eh = new CP2KParseErrorHandler();		/* Error handler */
		
		// With no usable file, the handler gets a single error and is returned before the model is
		// touched.
		if( validFiles.length == 0 )
		{
			eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipNoFile"));
			return eh;
		}		
		
		// Handle preexisting CP2KData
		if( !after && !cc.getApp().equals("zBNA") )
		{
			// A fresh load clears the health-check state left by earlier data. The else branch (an
			// after load, or the app name that the condition excludes) instead keeps the current
			// doc through setB4AModel before it is replaced.
			cc.resetHealthcheckSettings();
			cc.resetSysplexHealthcheckSettings();
		}
		else
			model.setB4AModel(model.doc);
		
		// Step 1: parse the data
		/* transformation to new model? */
		boolean[] delArray = new boolean[validFiles.length];
		// transToXML fills delArray and file2Load in step with validFiles. file2Load[i] is the
		// file that is actually parsed, and delArray[i] marks it as temporary, so it is deleted
		// once the EDF path is reached.
		File file2Load[] = new File[validFiles.length];
		ModelLoadXML.transToXML(cc, validFiles, jc, delArray, file2Load, model.eDFSchema, eh);
		if( eh.errors() > 0 )
			return eh;
		
		// loadDocs holds one parsed Document per valid file, indexed like validFiles. rFiles holds
		// the bare file names that are used in messages and in the FILENM and FILENMS fields.
		Document[] loadDocs = new Document[validFiles.length];
		String rFiles[] = new String[loadDocs.length];
		int i;
		for( i=0; i<rFiles.length; i++ )
			rFiles[i] = validFiles[i].getName();
		
		/* LOAD */
		int j = ModelLoadXML.loadXML(cc, model, jc, loadMsg, eh, file2Load, loadDocs, rFiles);
		if( eh.errors() > 0 )
			return eh;
		if( j == 1 )									/* perfect */
		{
			// The single document becomes model.doc. Its SAMP count becomes the default count of
			// the schema chosen by after, which checkVectorLengths uses as the expected vector
			// length.
			model.doc = loadDocs[0];
			NodeList nl = loadDocs[0].getDocumentElement().getElementsByTagName("SAMP");
			if( after )
				model.b4ASchema.setDefaultCount(Integer.toString(nl.getLength()));
			else
				model.cPSSchema.setDefaultCount(Integer.toString(nl.getLength()));

			// Each single-document branch ends the same way. A cancel in checkForProblemExtract
			// becomes a returned error, and null otherwise signals success; the CPU MF warning and
			// the field conversion run in both cases.
			boolean rtn = checkForProblemExtract(cc, jc);
			if( rtn ) 
				eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipCancelMsg"));
			checkForMissingCPUMF(cc, jc, false);
			changeOldToNewFields(cc);
			return(rtn ? eh : null);
		}
		else if( j == 2 )
		{
			// Kind 2 goes to model.doc2, and its schema's default count is fixed at one instead of
			// being taken from SAMP elements.
			model.doc2 = loadDocs[0];
			model.cPSchema.setDefaultCount("1");
			
			boolean rtn = checkForProblemExtract(cc, jc);
			if( rtn ) 
				eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipCancelMsg"));
			checkForMissingCPUMF(cc, jc, false);
			changeOldToNewFields(cc);
			return(rtn ? eh : null);
		}
		else if( j == 3 )								/* MVS - SMF - EDF - Quick Migration file */
		{
			// Kind 3 embeds an OLDEDF element whose children are copied into a new skeleton that
			// becomes model.doc. Exactly one OLDEDF is required; otherwise a CP2KLogicException is
			// thrown.
			Document doc = ModelUtilities.newDocSkeleton("cps.xsd");
			Node n = doc.getDocumentElement();
			NodeList nl = loadDocs[0].getElementsByTagName("OLDEDF");
			if( nl.getLength() != 1 )
				throw new CP2KLogicException("ModelLoad.load Malformed Quick Migration file. ");
			Element e = (Element)nl.item(0);
			nl = e.getChildNodes();
			for( i=0; i<nl.getLength(); i++ )
				n.appendChild(doc.importNode(nl.item(i), true));
			nl = ((Element)n).getElementsByTagName("SAMP");
			model.cPSSchema.setDefaultCount(Integer.toString(nl.getLength()));
			model.doc = doc;
			
			Node qmHead = loadDocs[0].getElementsByTagName("HEAD").item(0);
			NamedNodeMap nnm = ((Element)qmHead).getAttributes();
			// Whether the file's HEAD has a SOURCEW3 attribute decides which of the two format
			// branches runs.
			Node writeVersion = nnm.getNamedItem("SOURCEW3");
			if( writeVersion==null )			// old Q&M format.
			{
				// For the old format only the embedded data is kept as model.doc. The file's own
				// document is not stored, and five warnings naming the file are queued in msgs
				// before null is returned.
				NodeList onl = loadDocs[0].getElementsByTagName("OLDEDF");
				if( onl.getLength() != 1 )
					throw new CP2KLogicException("ModelLoad.load Malformed Quick Migration file. ");
				Document odoc = ModelUtilities.newDocSkeleton("cps.xsd");
				n = odoc.getDocumentElement();
				Element el = (Element)onl.item(0);
				onl = el.getChildNodes();
				for( i=0; i<onl.getLength(); i++ )
					n.appendChild(odoc.importNode(onl.item(i), true));
				onl = ((Element)n).getElementsByTagName("SAMP");
				model.cPSSchema.setDefaultCount(Integer.toString(onl.getLength()));
				model.doc = odoc;			// This is the CP file.
				
				// The HEAD reference is set and the model is notified before the new MCCache is
				// created.
				HEAD he = HEAD.createHEAD(cc.getModel());
				he.setReference();
				model.notify1Priority(null);
				cc.setMCC(new MCCache(cc));
				
				msgs.add(new Message(Message.WARNING, MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipQMOld1"), validFiles[0]) ));
				msgs.add(new Message(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipQMOld2")));
				msgs.add(new Message(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipQMOld3")));
				msgs.add(new Message(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipQMOld4")));
				msgs.add(new Message(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipQMOld5")));
				return(null);
			}
			else				// newer format file
			{
				
				// Newer format: the embedded data stays in model.doc, the current cache is handed
				// to setOmcc, and getMCC(true) is disabled for updates. The OLDEDF element is then
				// cut out of the file, and the remaining document becomes model.doc3 with its own
				// SAMP count.
				HEAD h = HEAD.createHEAD(cc.getModel());
				h.setReference();
				model.notify1Priority(null);
				cc.setOmcc(cc.getMCC(false));
				cc.getMCC(true).disableForUpdates(cc);
				e.getParentNode().removeChild(e);
				model.doc3 = loadDocs[0];
				nl = loadDocs[0].getDocumentElement().getElementsByTagName("SAMP");
				model.qMSchema.setDefaultCount(Integer.toString(nl.getLength()));
				// Layouts that still carry a single LPSCP per SYS or CF are converted before the
				// final MCCache is created.
				reformatQMIfBefore2101(cc);
				cc.setMCC(new MCCache(cc));
				
				boolean rtn = checkForProblemExtract(cc, jc);
				if( rtn ) 
					eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipCancelMsg"));
				checkForMissingCPUMF(cc, jc, false);
				changeOldToNewFields(cc);
				return(rtn ? eh : null);
			}

		}	// MVS EDF / SMF Quick Migration file?
		else if( j == 4 )								/* Before and After file!! */
		{
			// Kind 4 is accepted only when the B4AOnlyPerfTeam property is set; otherwise the file
			// is reported as invalid and the handler is returned.
			if( CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam") == null )
			{
				System.out.println("I should get an error window");
				eh.myError("Not a valid IBM zCP3000 file.");
				return eh;
			}
			
			// The OLDEDF children form the before data. They become model.doc, get a HEAD
			// reference and a cache, and are passed to setB4AModel. The rest of the file, without
			// OLDEDF, then becomes model.doc as the after data, and its SAMP count goes to
			// b4ASchema.
			Document doc = ModelUtilities.newDocSkeleton("cps.xsd");
			Node n = doc.getDocumentElement();
			NodeList nl = loadDocs[0].getElementsByTagName("OLDEDF");
			if( nl.getLength() != 1 )
				throw new CP2KLogicException("ModelLoad.load Malformed Before and After file. ");
			Element e = (Element)nl.item(0);
			nl = e.getChildNodes();
			for( i=0; i<nl.getLength(); i++ )
				n.appendChild(doc.importNode(nl.item(i), true));
			nl = ((Element)n).getElementsByTagName("SAMP");
			model.cPSSchema.setDefaultCount(Integer.toString(nl.getLength()));
			model.doc = doc;			// This is the Before CP file, skeleton...
			HEAD h = HEAD.createHEAD(cc.getModel());  // This is the Before head.
			h.setReference();
			cc.setMCC(new MCCache(cc));
			model.notify1Priority(null);
			cc.setOmcc(cc.getMCC(false));
			cc.getMCC(true).disableForUpdates(cc);
			model.setB4AModel(model.doc);
			e.getParentNode().removeChild(e);
			model.doc = loadDocs[0];	// This is the After
			nl = loadDocs[0].getDocumentElement().getElementsByTagName("SAMP");
			model.b4ASchema.setDefaultCount(Integer.toString(nl.getLength()));
			// A new MCCache is created again now that model.doc holds the after document.
			cc.setMCC(new MCCache(cc));
			
			boolean rtn = checkForProblemExtract(cc, jc);
			if( rtn ) 
				eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipCancelMsg"));
			checkForMissingCPUMF(cc, jc, false);
			changeOldToNewFields(cc);
			return(rtn ? eh : null);
		}
		
		/* process EDF */
		/* remove temporary files, determine the times, then merge each doc into one document */
		for( i=0; i<delArray.length; i++ )
			if( delArray[i] )
				file2Load[i].delete();
		
		// From here on the inputs are EDF files being merged. edfInLoad is public and is not reset
		// when this load returns.
		edfInLoad = true;
		
		// mldt is replaced on each EDF load. determineTimes returns the GMT offset that is written
		// to the merged HEAD and supplies the times used for the skeleton; an empty string ends
		// the load with whatever errors the handler holds.
		mldt = new ModelLoadDetTimes();
		finalGMT = mldt.determineTimes(cc, loadDocs, rFiles, jc, msgs, eh);
		if( "".equals(finalGMT) )
			return(eh);
		
		// Reordering must come after determineTimes because it reads valid-interval flags from
		// mldt. It must come before the merge loop because the first file of each CEC is the one
		// that creates that CEC.
		reorderFilesByValidIntervals(loadDocs, rFiles);
		
		// The merged document starts from a skeleton holding the first file's HEAD and one SAMP
		// per time entry; the after flag only chooses the schema.
		Document bDoc = ModelUtilities.newDocSkeleton(after ? "b4a.xsd":"cps.xsd");
		initializeSkeleton(loadDocs, bDoc, mldt.getTimes().keySet());
		
		// bHead accumulates merged header data. ENT, SOURCE and SMFDSN start from the first file's
		// values, and each later file appends any value not yet contained; FILENMS and FILECPCLP
		// grow by one entry per file.
		HEAD bHead = new HEAD(bDoc.getElementsByTagName("HEAD").item(0), after ? model.b4ASchema : model.cPSSchema);
		bHead.setText("GMTOF", finalGMT);
		bHead.setText("SOURCEZ3", VersionInfo.getVersion("com.ibm.cpstools.zCP3000"));
		String bEnt = bHead.getText("ENT");
		String bSource = bHead.getText("SOURCE");
		String bSmfDsn = bHead.getText("SMFDSN");
		// extrVers comes from the first file's HEAD, and checkVectorLengths uses it to decide
		// whether one extra leading vector value is tolerated.
		String extrVers = bHead.getText("VER");
		
		// uniqueCFs gets one node per distinct CFNAME and HPTSID pair across all files. CF nodes
		// are detached from their systems inside the loop and placed into CECs only after every
		// file is merged.
		LinkedList<Node> uniqueCFs = new LinkedList<Node>();
		// The static flag on EDFMVSEditing is reset once before the per-file loop, not once per
		// file.
		EDFMVSEditing.extrOldMsg = false;
		for( i=0; i<loadDocs.length; i++ )
		{
			// For each file, its HEAD and first SYS are read with the EDF schema, and the file
			// name is stored in the SYS as FILENM.
			HEAD wHead = new HEAD(loadDocs[i].getElementsByTagName("HEAD").item(0), model.eDFSchema);
			String wSource = wHead.getText("SOURCE");

			SYS sys = new SYS(loadDocs[i].getElementsByTagName("SYS").item(0), model.eDFSchema);
			sys.setText("FILENM", "\"" + rFiles[i] + "\"");		// surrounded by quotes
			
			// The SCP value selects the platform-specific editing pass. A value that matches none
			// of the three branches leaves the document unedited.
			String scp = sys.getText("SCP");
			if( "Z/OS".equals(scp) || "OS/390".equals(scp) )
				EDFMVSEditing.edit(cc, loadDocs[i], model.eDFSchema, eh, msgs, rFiles[i]);
			else if( "Z/VM".equals(scp) )
				EDFVMEditing.edit(cc, loadDocs[i], model.eDFSchema, eh, msgs, rFiles[i]);
			else if( "Z/VSE".equals(scp) )
				EDFVSEEditing.edit(cc, loadDocs[i], model.eDFSchema, eh, msgs, rFiles[i]);
				

			// Each of RUNDATE, RUNTIME, D1, D2, D3 and D5 is copied from this file's HEAD onto its
			// SYS and dropped from bHead, which was cloned from the first file's HEAD and would
			// otherwise hold only that file's value.
			if( wHead.hasField("RUNDATE") )
				sys.setText("RUNDATE", wHead.getText("RUNDATE"));
			if( bHead.hasField("RUNDATE") )
				bHead.removeField("RUNDATE");
			
			if( wHead.hasField("RUNTIME") )
				sys.setText("RUNTIME", wHead.getText("RUNTIME"));
			if( bHead.hasField("RUNTIME") )
				bHead.removeField("RUNTIME");
				
			if( wHead.hasField("D1") )
				sys.setInt("D1", wHead.getInt("D1"));
			if( bHead.hasField("D1") )
				bHead.removeField("D1");
			if( wHead.hasField("D2") )
				sys.setInt("D2", wHead.getInt("D2"));
			if( bHead.hasField("D2") )
				bHead.removeField("D2");
			if( wHead.hasField("D3") )
				sys.setInt("D3", wHead.getInt("D3"));
			if( bHead.hasField("D3") )
				bHead.removeField("D3");
			if( wHead.hasField("D5") )
				sys.setInt("D5", wHead.getInt("D5"));
			if( bHead.hasField("D5") )
				bHead.removeField("D5");
			
			// indexOf is a substring test, so a value already contained in the accumulated text is
			// not appended again. For example, ENT A followed by B gives "A - B", and a third file
			// with A leaves it unchanged.
			String wEnt = wHead.getText("ENT");
			if( bEnt.indexOf(wEnt) == -1 )
			{
				bEnt = bEnt + " - " + wEnt;
				bHead.setText("ENT", bEnt);
			}
			// Each file whose SOURCE is not yet contained adds its own warning to the shared
			// message list.
			if( bSource.indexOf(wSource) == -1 )
			{
				cc.getMl().add(Message.WARNING, "The loaded EDFs were created using different version levels of CP3KEXTR");
				bSource = bSource + " - " + wSource;
				bHead.setText("SOURCE", bSource);
			}
			String wSmfDsn = wHead.getText("SMFDSN");
			if( bSmfDsn.indexOf(wSmfDsn) == -1 )
			{
				bSmfDsn = bSmfDsn + " " + wSmfDsn;
				bHead.setText("SMFDSN", bSmfDsn);
			}

			
			// FILENMS is a space-separated list of quoted names in file order. FILECPCLP below
			// holds one CECID/LPAR entry per file in the same order, and changeOldToNewFields
			// pairs the two lists by index.
			String fileNames = bHead.getText("FILENMS");
			if( fileNames.length() == 0 )
				bHead.setText("FILENMS", "\"" + rFiles[i] + "\"");
			else
				bHead.setText("FILENMS",  bHead.getText("FILENMS") + " \"" + rFiles[i] + "\"");
			
			// importNode deep-copies the file's first CEC into bDoc, so it can be appended there;
			// the removals below act on this copy.
			Node wCecN = bDoc.importNode(loadDocs[i].getElementsByTagName("CEC").item(0), true);

			// Deal with CF: collect the CFs in a list, merging CFs with the same CFNAME and HPTSID
			NodeList wNl = ((Element)wCecN).getElementsByTagName("CF");
			// getElementsByTagName returns a live list, and buildMergedCFlistFromEDF removes each
			// CF from its parent, so taking item(0) until the list is empty visits every CF once.
			while( wNl.getLength() != 0 )
				buildMergedCFlistFromEDF(model, wNl.item(0), uniqueCFs);

			// drop the SAMP elements of the imported CEC
			NodeList sNl = ((Element)wCecN).getElementsByTagName("SAMP");
			// The same live-list pattern removes every SAMP under the copied CEC, because the
			// merged document's SAMP elements come only from initializeSkeleton.
			while( sNl.getLength() != 0 )
			{
				Node next = sNl.item(0);
				next.getParentNode().removeChild(next);
			}
			String cecidn = null;
			String myLpar = null;
			
			// bNl is live, so its length is captured before the loop. CECs are matched by CECID,
			// and on a hit mergeSYS folds the SYS into that CEC and returns the LPAR name.
			NodeList bNl = bDoc.getElementsByTagName("CEC");
			cecidn = CPXML.getText(wCecN, "CECID", model.eDFSchema);
			int bNll = bNl.getLength();
			for( j=0; j<bNll; j++ )
			{
				CEC ceco = new CEC(bNl.item(j), model.cPSSchema);
				if( cecidn.equals(ceco.getText("CECID")) )
				{
					myLpar = mergeSYS(eh, model, wCecN, ceco, bNl.item(j), rFiles[i]);
					break;
				}
			}
			// mergeSYS reports duplicate SYSIDs, serial mismatches and large data differences
			// through the handler, and any error stops the whole load here.
			if( eh.errors() > 0 )
				return(eh);
			// j equals bNll only when the loop ran out without a match, which includes the first
			// file, when bDoc has no CEC yet.
			if( j == bNll )			// don't find the CEC name in the collection. Add a new CEC
			{
				myLpar = mergeCECwithSYS(model, bDoc, wCecN);
			}
			
			// Entries have the form CECID/LPAR; for example, two files from one CEC could give
			// "CEC1/LP01 CEC1/LP02".
			String fileCpcLps = bHead.getText("FILECPCLP");		
			if( fileCpcLps.length() == 0 )
				bHead.setText("FILECPCLP", cecidn + "/" + myLpar);
			else
				bHead.setText("FILECPCLP",  bHead.getText("FILECPCLP") + " " + cecidn + "/" + myLpar);
			
		}
		// CF placement runs only after every CEC exists, so a CF can land in a CEC contributed by
		// any file. Peer serials and shared links are then resolved across all CF elements of the
		// merged document.
		findHomesForCFs(model, bDoc, uniqueCFs, after);
		fixUpCFPeersAndSerials(model, bDoc);
		findSharedCFLinks(model, bDoc);
		
		
		// model.doc must hold the merged document before the checks below, because they read it
		// through the model.
		model.doc = bDoc;
		
		// Vectors whose length is neither 1 nor the SAMP count are removed. The load fails here
		// only if some problem name could not be found anywhere to remove.
		Set<String> problemVectors = checkVectorLengths(cc, eh, extrVers);
		if( problemVectors.size() > 0 && removeProblemVectors(cc, eh, msgs, problemVectors) )
			return(eh);
		
		// The merged document exists only in memory, so the model is flagged as needing to be
		// saved.
		model.setNeedsSaving(true);

		// Unlike the single-document branches, a cancel here returns at once and skips the VC and
		// CPU MF checks.
		if( checkForProblemExtract(cc, jc) )
		{
			eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipCancelMsg"));
			return eh;
		}
		
		if( checkForBadVC(cc, eh) )
			return eh;
		
		// fromEDF true leaves the advice about reloading from the original EDF files out of any
		// warning.
		checkForMissingCPUMF(cc, jc, true);
		
		return (null);
	}	// Load
	
	/**
	 * Set false at the start of each load and true once the EDF merge path begins; the shown code
	 * never clears it afterwards.
	 */
	static public boolean edfInLoad;
	
	/**
	 * Stops at the first CEC whose VC is present and is not "00". Each of the first two tests
	 * compares against a pair of values and picks one of two messages; any other value picks a
	 * third. A true result fails the load, and a CEC without VC passes.
	 */
	static private boolean checkForBadVC(CConst cc, CP2KParseErrorHandler eh)
	{
		EDF edf = EDF.createEDF(cc.getModel());
		for( CEC cec : edf.getSubSegmentList(CEC.class) )
			if( cec.hasField("VC") && !cec.getText("VC").equals("00") )	// a "00" is ignored
			{
				if( cec.getText("VC").equals("C1") || cec.getText("VC").equals("D3") )
					eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipBadVCMsg1"));
				else if( cec.getText("VC").equals("FF") || cec.getText("VC").equals("FD") )
					eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipBadVCMsg2"));
				else
					eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipBadVCMsg3"));
				return(true);
			}
		return(false);
	}
	
	// if returns true, the user wants to cancel
	static private boolean checkForProblemExtract(CConst cc, JFrame parent)
	{
		// When neither PA nor CP data is valid, the QM original data or the before data is checked
		// instead of the main EDF; checkForMissingCPUMF chooses its EDF the same way.
		EDF edf;
		if( !cc.getModel().isPAValid() && !cc.getModel().isCPValid() )
		{
			if( cc.getModel().isQMValid() )
				edf = EDF.createQMOriginalEDF(cc.getModel());
			else
				edf = EDF.createBeforeEDF(cc.getModel());
		}
		else
			edf = EDF.createEDF(cc.getModel());

		
		// When sourceEqualOrLater accepts the literal cutoff, the scan is skipped and no dialog
		// can appear.
		if( edf.sourceEqualOrLater("07/01/22") )
			return(false);
		
		// A system is inspected only if it has no GEN field and its VERSION starts with ZV. Its
		// LPWT and LPWI come from the SYS in CP mode, and otherwise from the CEC fields suffixed
		// by LPARNO; a minimum of -1 in either one marks a problem.
		boolean allGood = true;
		for( CEC cec : edf.getSubSegmentList(CEC.class) )
			for( SYS sys : cec.getSubSegmentList(SYS.class) )
			{
				if( sys.hasField("GEN") )
					continue;
				if( sys.getText("VERSION") == null || !sys.getText("VERSION").startsWith("ZV") )
					continue;
				CPV wt;
				CPV iwt;
				if( edf.inCPMode() )
				{
					wt = sys.getVector("LPWT");
					iwt = sys.getVector("LPWI");
				}
				else
				{
					String no = sys.getText("LPARNO");
					wt = cec.getVector("LPWT"+no);
					iwt = cec.getVector("LPWI"+no);
				}
				if( wt.min() == -1d || iwt.min() == -1d )
					allGood = false;
			}
		if( allGood )
			return(false);
		else
		{
			// All problems lead to a single question for the whole load. Only the No answer
			// returns true (cancel); any other result lets the load go on.
			int resp = MOptionPane.showConfirmDialog(parent, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipExtrBad"), RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipExtrBadTitle"), JOptionPane.YES_NO_OPTION);
			if( resp == JOptionPane.NO_OPTION )
				return(true);
			else
				return(false);
		}
	}

	static private void checkForMissingCPUMF(CConst cc, JFrame jf, boolean fromEDF)
	{
		EDF edf;
		if( !cc.getModel().isPAValid() && !cc.getModel().isCPValid() )
		{
			if( cc.getModel().isQMValid() )
				edf = EDF.createQMOriginalEDF(cc.getModel());
			else
				edf = EDF.createBeforeEDF(cc.getModel());
		}
		else
			edf = EDF.createEDF(cc.getModel());

		// The primary data is checked with before true. When after data is also valid, the main
		// EDF is checked again with before false, so that warning says it describes the after
		// data.
		checkForMissingCPUMFDoer(cc, jf, edf, fromEDF, true);
		if( cc.getModel().isB4AValid() )
		{
			edf = EDF.createEDF(cc.getModel());
			checkForMissingCPUMFDoer(cc, jf, edf, fromEDF, false);
		}
	}
	static private void checkForMissingCPUMFDoer(CConst cc, JFrame jf, EDF edf, boolean fromEDF, boolean before)
	{
		// A SYS counts as missing data when it lacks all four names in the first group or all four
		// names in the second group; systems that carry ORIGIN are skipped.
		List<String> lparsWithMissing113s = new ArrayList<String>();

		for( CEC cec : edf.getSubSegmentList(CEC.class) )
			for( SYS sys : cec.getSubSegmentList(SYS.class) )
			{
				if( sys.hasField("ORIGIN") )		// Is an event
					continue;
				if( (!sys.hasField("L1MPG") && !sys.hasField("L1MP") && !sys.hasField("LL1MP") && !sys.hasField("L1MPL")) || 
					(!sys.hasField("MEMPG") && !sys.hasField("MEMP") && !sys.hasField("LMEMP") && !sys.hasField("MEMPL") ) )
					lparsWithMissing113s.add(sys.getLPARName());
			}

		if( lparsWithMissing113s.isEmpty() )
			return;
		
		// newer decides whether the reload hint is added. SOURCEW3 is split on ";", and with more
		// than two tokens the last token is read as dotted numbers: 6.0.0 and 5.12.0 give true,
		// 5.11.3 gives true, and 5.11.2 gives false. With two or fewer tokens, only the exact
		// literal tested below sets newer.
		boolean newer = false;
		String ver = edf.getHead().getText("SOURCEW3");
		StringTokenizer st = new StringTokenizer(ver, ";");
		if( st.countTokens() > 2)  // > 2 because source w3 should have a V:R:M;lpfl. No ";" if it is an Eclipse build
		{
			String token = null;
			while( st.hasMoreTokens() )
				token = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(token, ".");
			List<Integer> list = new ArrayList<Integer>();		// V R M
			while( st2.hasMoreTokens() )
				list.add(Integer.parseInt(st2.nextToken()));
			if( list.get(0) > 5 )
				newer = true;
			else if( list.get(0) == 5 && list.get(1) > 11 )
				newer = true;
			else if( list.get(0) == 5 && list.get(1) == 11 && list.get(2) > 2 )
				newer = true;
		}
		else if (ver.equals("Eclipse"))
			newer = true;
		
		// The message lists each flagged LPAR on its own indented line. It adds the reload hint
		// only for older files that were not loaded from EDFs, and a closing note when the after
		// data is described.
		String msg = "The file loaded does not contain the necessary data to calculate the LSPR Workload Category for the following LPARs:\n";
		for( String l : lparsWithMissing113s )
			msg += "     " + l + "\n";
		msg += "\nCPU MF (SMF 113 subtype 1 records) both basic and extended counters are required for workload category determination.\n\n";
		if( !newer && !fromEDF )
			msg += "This file was created in IBM zCP3000 V 5.11.2 or prior.\nIt is possible the original EDF(s) have the necessary data. Please reload from the original EDF file(s).";
		if( !before )
			msg += "\n\nThis message is describing the after data.";
		MOptionPane.showMessageDialog(jf, msg, cc.getApp() + " Data Load Warning", JOptionPane.WARNING_MESSAGE);
	}
	
	static private void changeOldToNewFields(CConst cc)
	{
		// Brings loaded data to the current field layout in three independent steps. Each step
		// first checks whether it is still needed, so running this on data already converted
		// changes nothing.
		EDF edf = EDF.createEDF(cc.getModel());
		HEAD head = HEAD.createHEAD(cc.getModel());
		if( head.hasField("FILECPCLP") )
		{
			// FILECPCLP and FILENMS are parallel lists built in file order during the EDF merge. A
			// SYS whose LPAR name ends an entry (CECID/LPAR) takes that entry's file name, and a later
			// match overwrites an earlier one.
			String cecLparData[] = head.getStringArray("FILECPCLP");
			String edfFiles[] = head.getStringArray("FILENMS");
			for( SYS sys : edf.getSubSegmentList(SYS.class) )
				for( int i=0; i<cecLparData.length; i++ )
					if( cecLparData[i].endsWith("/" + sys.getLPARName()) )
						sys.setText("FILENM", edfFiles[i]);
			head.removeField("FILECPCLP");	
		}
		
		// CP3KVMXT files: rename these fields to their names with a G suffix
		if( head.getText("SOURCE").startsWith("CP3KVMXT") )
		{
			String field[] =
					{
							"CPI", "PRBS", "FCPI", "L1MP", "L2P", "L3P", "L4LP", "L4RP", 
							"MEMP", "RMEMP", "SCPL1M", "RNI", "LPARCPU"
					};
			for( SYS sys : edf.getSubSegmentList(SYS.class) )
				for( int i=0; i<field.length; i++ )
					if( sys.hasField(field[i]) )
					{
						// For example, a SYS with CPI ends up with CPIG holding that value and no
						// CPI field.
						sys.setText(null, field[i]+"G", sys.getText(field[i]), null);
						sys.removeField(field[i]);
					}
					
		}

		// DUPLEX and REBUILD support
		List<CFS> cfsList = edf.getSubSegmentList(CFS.class);
		if( cfsList.size() > 0 )
		{
			for( CFS cfs : cfsList )
			{
				if( !cfs.hasField("DUPLEX") )		// Not yet changed
				{
 					// FLG and FLG1 default to 0 when absent. FLG 0 gives DUPLEX 0 and REBUILD 0.
 					// Otherwise DUPLEX is 3 when FLG1 is positive and 1 if not, and REBUILD is 1
 					// when FLG is 2 and 2 if not; for example, FLG 2 with FLG1 0 gives DUPLEX 1
 					// and REBUILD 1.
 					int flg = cfs.hasField("FLG") ? cfs.getInt("FLG") : 0;
					int flg1 = cfs.hasField("FLG1") ? cfs.getInt("FLG1") : 0;
					if( flg == 0 )
					{
						cfs.setText("DUPLEX", "0");
						cfs.setText("REBUILD", "0");
						continue;
					}
					boolean isASMD = flg1 > 0;
					boolean isPrimary = flg == 2;
					cfs.setText("DUPLEX", isASMD ? "3" : "1" );
					cfs.setText("REBUILD", isPrimary ? "1" : "2" );
				}
			}
		}
	}
	
	static private void reformatQMIfBefore2101(CConst cc)
	{
		// Each SYS and CF that has no LPSCPN is converted. Its single LPSCP is removed and passed
		// as the default to PowerBase.buildSCPs, together with summed engine and time vectors and
		// the target names LPSCPN and LPSCPV. A missing LPSCP in that state throws a
		// CP2KLogicException.
		EDF edf = EDF.createEDF(cc.getModel());
		for( SYS s : edf.getSubSegmentList(SYS.class) )
		{
			if( s.hasField("LPSCPN") )		// already in the new format
				continue;
			String defSCP = s.getText("LPSCP");
			if( defSCP == null )
				throw new CP2KLogicException("ModelLoad.reformatQMIfBefore2101 don't find LPSCP");
			s.removeField("LPSCP");
			CPV eng = s.getVector("LPPRC").add(s.getVector("LPPRL"));
			CPV tim = s.getVector("LPPCTM").add(s.getVector("LPPLTM"));
			PowerBase.buildSCPs(s, "LPSCPN", "LPSCPV", defSCP, eng, tim);
		}
		for( CF s : edf.getSubSegmentList(CF.class) )
		{
			if( s.hasField("LPSCPN") )		// already in the new format
				continue;
			String defSCP = s.getText("LPSCP");
			if( defSCP == null )
				throw new CP2KLogicException("ModelLoad.reformatQMIfBefore2101 don't find LPSCP");
			s.removeField("LPSCP");
			// For CF elements the second vectors are LPPRI and LPPITM, instead of the LPPRL and
			// LPPLTM used for systems.
			CPV eng = s.getVector("LPPRC").add(s.getVector("LPPRI"));
			CPV tim = s.getVector("LPPCTM").add(s.getVector("LPPITM"));
			PowerBase.buildSCPs(s, "LPSCPN", "LPSCPV", defSCP, eng, tim);
		}
		
	}
	
	private static void reorderFilesByValidIntervals(Document loadDocs[], String files[])
	{

		// For each CEC, when the first file of that CEC has valid-interval flags and a later file
		// of the same CEC has none (null), the two swap places in both arrays. The file with null
		// flags then leads the group and creates the CEC in mergeCECwithSYS. Only the first such
		// later file is used, and nothing moves when the first file already has null flags.
		CECSYSID cs[] = new CECSYSID[loadDocs.length];
		Set<CECSYSID> cecSet = new HashSet<CECSYSID>();		// unused, for debug
		Set<String> cecs = new HashSet<String>();

	    boolean validInts[][] = new boolean[loadDocs.length][];
	    
	    int i;
	    String c, s;
		for( i=0; i<loadDocs.length; i++ )
		{
			Element el = (Element)loadDocs[i].getElementsByTagName("CEC").item(0);
			c = el.getAttribute("CECID");
			// An empty CECID falls back to CPCID, and the CEC and SYSID pair is the key passed to
			// mldt.getValidIntervals.
			if( c.length() == 0 )
				c = el.getAttribute("CPCID");
			cecs.add(c);
			s = ((Element)loadDocs[i].getElementsByTagName("SYS").item(0)).getAttribute("SYSID");
			cs[i] = new CECSYSID(c, s);
			cecSet.add(cs[i]);
			validInts[i] = mldt.getValidIntervals(cs[i]);
		}

		
		for( String cec : cecs )
		{
			int first = -1;
			int good = -1;
			
			for( i=0; i<loadDocs.length; i++ )
			{
				if( cec.equals(cs[i].getCecid()) )
				{
					if( first == -1 )
					{
						if( validInts[i] == null)
							break;
						first = i;
					}
					else if( validInts[i] == null )
					{
						good = i;
						break;
					}
				}
				
			}
			if( good != -1 )
			{
				switchem(loadDocs, first, good);
				switchem(files, first, good);
			}
		}
	}
	
	/**
	 * Swaps two entries in place. The caller applies the same indexes to loadDocs and to the name
	 * array, so documents and names stay aligned.
	 */
	private static void switchem(Object ar[], int ind1, int ind2)
	{
		Object sv = ar[ind1];
		ar[ind1] = ar[ind2];
		ar[ind2] = sv;
	}
	
	/**
	 * Returns the very same array when it holds no nulls. Otherwise it returns a new, compacted
	 * copy in the original order: {a, null, b} gives {a, b}, and {null} gives an empty array.
	 */
	public static File[] getValidFiles(File fileArray[])
	{
		int cnt=0;

		for( int i=0; i<fileArray.length; i++ )
			if( fileArray[i] != null )
				cnt++;
		if( cnt == fileArray.length )
			return(fileArray);
		
		File rtn[] = new File[cnt];
		cnt = 0;
		for( int i=0; i<fileArray.length; i++ )
			if( fileArray[i] != null )
				rtn[cnt++] = fileArray[i];
		return(rtn);
	}
	
	/**
	 * Places the collected CF nodes in two passes. The first pass matches serial numbers against
	 * the CECs. The second pass retries the failures against the live CEC list, which may have
	 * grown meanwhile, and then falls back to a generated CEC: an existing one if it fits
	 * (isGenedCFThere) or a new one (newCECForCF).
	 */
	private static void findHomesForCFs(
			Model model,
			Document bDoc, 
			LinkedList<Node> homelessCFs,
			boolean after)
	{
		double allTimeAllSamps[] = null;
		List<Node> stillHomeless = new LinkedList<Node>();
		NodeList cecList = bDoc.getDocumentElement().getElementsByTagName("CEC");
		
		// first try to place each CF in a CEC by its serial number
		for( Node cf : homelessCFs )
		{
			String mCFName = CPXML.getText(cf, "CFNAME", model.eDFSchema);
			String cfSer = CPXML.getText(cf, "SR", model.eDFSchema);
			if( !putCFinCECIfFound(model, cf, mCFName, cfSer, cecList) )
				stillHomeless.add(cf);
		}

		for( Node cf : stillHomeless )
		{
			String mCFName = CPXML.getText(cf, "CFNAME", model.eDFSchema);
			String cfType = CPXML.getText(cf, "CFTYPE", model.eDFSchema);
			String cfSer = CPXML.getText(cf, "SR", model.eDFSchema);
			if( !putCFinCECIfFound(model, cf, mCFName, cfSer, cecList) )
			{
				// The per-interval durations of the merged HEAD are computed once, only when some
				// CF needs a generated CEC, and are reused for all later ones.
				if( allTimeAllSamps == null )
				{
					HEAD h = new HEAD(bDoc.getElementsByTagName("HEAD").item(0), after ? model.b4ASchema : model.cPSSchema);
					allTimeAllSamps = h.getDurAsVector().asDoubleA();
				}
				int cfNcps = Integer.parseInt(CPXML.getText(cf, "CFNCPS", model.eDFSchema));
				
				if( !isGenedCFThere(model, cecList, cfType, cf, mCFName, cfSer, cfNcps, allTimeAllSamps) )
					newCECForCF(model, bDoc, allTimeAllSamps, cf, mCFName, cfSer, cfType, cfNcps, cecList);
			}
		}
	}	// findHomesForCFS
	
	
	
	/**
	 * For each CF with a PEER attribute, the first CF whose CFNAME equals that peer gets SERIAL
	 * set from this CF's PRSR. Names are collected beforehand so every lookup sees the full set.
	 * PRTYPE and PRSR are then removed from every CF.
	 */
	private static void fixUpCFPeersAndSerials(Model model, Document bDoc)
	{
		NodeList nl = bDoc.getElementsByTagName("CF");
		String names[] = new String[nl.getLength()];
		for( int i=0; i<nl.getLength(); i++ )
			names[i] = CPXML.getText(nl.item(i), "CFNAME", model.eDFSchema);
		for( int i=0; i<nl.getLength(); i++ )
		{
			if( ((Element)nl.item(i)).hasAttribute("PEER") )
			{
				String peer = CPXML.getText(nl.item(i), "PEER", model.eDFSchema);
				for( int j=0; j<names.length; j++ )
					if( peer.equals(names[j]) )
					{
						CPXML.setText(nl.item(j), "SERIAL", CPXML.getText(nl.item(i), "PRSR", model.eDFSchema));
						break;
					}
			}
			ridOf(nl.item(i), "PRTYPE");
			ridOf(nl.item(i), "PRSR");
		}
	}
	
	/**
	 * This method populates the SHRLNK# fields for every CFL field
	 * @param model
	 * @param bDoc
	 */
	private static void findSharedCFLinks(Model model, Document bDoc)
	{
		NodeList cfList = bDoc.getElementsByTagName("CF");
		NodeList sysList = bDoc.getElementsByTagName("SYS");
		
		// Get a map of the HPTSID_SYSID and CECIDs
		HashMap<String, String> cecMap = new HashMap<String,String>(3);
		// Keys are HPTSID_SYSID and values are the CECID of the CEC that holds that SYS, so each
		// CFL below can be traced to the CEC of its owning system.
		for( int k=0; k<sysList.getLength(); k++ )
		{
			Element sys = (Element) sysList.item(k);
			if( sys.hasAttribute("HPTSID") )
				cecMap.put(sys.getAttribute("HPTSID") + "_" + sys.getAttribute("SYSID"),
							 ((Element)sys.getParentNode()).getAttribute("CECID"));
		}
		
		for( int i=0; i<cfList.getLength(); i++ )
		{
			Element cf = (Element) cfList.item(i);
			String hptsid = cf.getAttribute("HPTSID");
			if( hptsid.length() == 0 )	// no HPTSID
				continue;
			
			// The CF's SYSID is the space-separated list built by processCFSection; a system's
			// 1-based position in that list gives the SHRLNK suffix.
			List<String> cfSysids = Arrays.asList(cf.getAttribute("SYSID").split(" "));
			HashMap<String, StringBuffer> shrlnkMap = new HashMap<String, StringBuffer>();
			
			NodeList cfls = cf.getElementsByTagName("CFL");
			// Store the information from the CFL tag in the map
			HashMap<String, HashSet<String>> chpidMap = new HashMap<String,HashSet<String>>(cfls.getLength());
			HashSet<String> chpidMapValue = null;
			for( int j=0; j<cfls.getLength(); j++ )
			{
				Element cfl = (Element) cfls.item(j);			
				String sysid = cfl.getAttribute("SYSID");
				String cecid = cecMap.get(hptsid + "_" + sysid);
				// CFL entries from systems in the same CEC that share HCPI, HAID and HAPN get the
				// same key, and each key collects the SYSIDs seen with it.
				String key = cecid + cfl.getAttribute("HCPI") + cfl.getAttribute("HAID") + cfl.getAttribute("HAPN");
				chpidMapValue = (chpidMap.containsKey(key)) ? chpidMap.get(key) : new HashSet<String>();
				chpidMapValue.add(sysid);
				chpidMap.put(key, chpidMapValue);
			}
			
			// Check the entries in the map and put together SHRLNK info
			for (String chpid : chpidMap.keySet()) 
			{
				// Worked example: if systems S1 and S2 share one key and sit at positions 1 and 2
				// of SYSID, SHRLNK1 becomes "::S2:L " and SHRLNK2 becomes "::S1:L ". The contains
				// test keeps the same entry from being added twice.
				ArrayList<String> sysidList = new ArrayList<String>(chpidMap.get(chpid));
				if( sysidList.size() <= 1 )	// no sharing
					continue;
				for( int k=0; k<sysidList.size(); k++ )
				{
					String attrName = "SHRLNK" + String.valueOf(1+cfSysids.indexOf(sysidList.get(k)));
					for( int m=0; m<sysidList.size(); m++ )
						if( k != m )
						{
							StringBuffer shrlnkValue = (shrlnkMap.containsKey(attrName)) ? shrlnkMap.get(attrName) : new StringBuffer();
							String newValue = "::" + sysidList.get(m) + ":L ";
							if(!shrlnkValue.toString().contains(newValue))
								shrlnkValue.append(newValue);
							shrlnkMap.put(attrName,shrlnkValue);
						}
				}
			}		
			
			// set the SHRLNK#s in the CFs
			for(String shrlnk : shrlnkMap.keySet() )
			{
				CPXML.setText(cfList.item(i), shrlnk, shrlnkMap.get(shrlnk).toString());
			}
		}
	}	// findSharedCFLinks
	
	private static boolean isGenedCFThere(Model model,
			NodeList cecList, 
			String cfType, 
			Node cf, 
			String mCFName, 
			String cfSer,
			int cfNcps, 
			double allTimeAllSamps[])
	{
		// Looks for a CEC whose CECID is exactly CFSR plus the CF's SR, the name newCECForCF gives
		// the first CEC it generates for a serial, and whose HWCMODV or CPUMODV starts with the
		// first four characters of CFTYPE. If CFNCPS plus the current ICFV stays within maxICFs,
		// the CF is appended as the next LPAR and found becomes true.
		boolean found = false;
		int cll = cecList.getLength();
		String modelFamily = cfType.substring(0,4);
		String cfsrCecid = "CFSR" + ((Element)cf).getAttribute("SR");
		// An empty list makes the condition false at once. Otherwise the loop runs until a
		// placement sets found; the & here is the non-short-circuit AND of two booleans.
		for( int m=0; cll < 1 ? false : m<cll & !found; m++ )
		{
			Element nextCec = (Element)cecList.item(m);
			String cecid = CPXML.getText(nextCec, "CECID", model.cPSSchema);
			if( cecid.equals(cfsrCecid) )
			{
				String hwType = nextCec.hasAttribute("HWCMODV") ? CPXML.getStringArray(nextCec, "HWCMODV", model.cPSSchema)[0] : null;
				String cecType = nextCec.hasAttribute("CPUMODV") ? CPXML.getStringArray(nextCec, "CPUMODV", model.cPSSchema)[0] : null;
				if( hwType.startsWith(modelFamily) || (cecType != null && cecType.startsWith(modelFamily)))
				{
					// When no processor detail exists for these types, the default of 99 caps the
					// ICF count.
					LSPRProcessor lp = PowerBase.getProcessorDetail(hwType, cecType);
					int maxICFs = 99;			// just in case, but should never be used!
					if( lp != null )
						maxICFs = lp.maxICFs;
					double curICFs = Double.parseDouble(CPXML.getText(nextCec, "ICFV", model.cPSSchema));
					if( cfNcps + curICFs <= maxICFs )
					{
						String newLparString = CPXML.getText(nextCec, "LPAR", model.cPSSchema) + " " + mCFName;
						// The new LPAR number is the name count after appending. For example, LPAR
						// "CF1 CF2" plus CF3 gives 3, so LPPRI3 and LPARNO 3 are written.
						String newLparno = df.format(newLparString.split(" ").length);
						CPXML.setText(nextCec, "LPAR", newLparString);
						CPXML.setText(nextCec, "LPPRI" + newLparno, Integer.toString(cfNcps));
						CPXML.setText(cf, "LPARNO", newLparno);
						nextCec.appendChild(cf);

						String effCp = CPXML.getText(cf, "EFFCP", model.eDFSchema);
						double cfeffCp = getMaxOfVector(effCp);
						// When the peak EFFCP exceeds 98 percent of CFNCPS, LPWI becomes -1,
						// LPPITM becomes each duration times CFNCPS, and ICFV grows by CFNCPS. For
						// example, 2 CPs with a peak of 1.99 take this branch, and a peak of 1.5
						// does not.
						if( cfeffCp > cfNcps * 0.98 )
						{
							CPXML.setText(nextCec, "LPPITM" + newLparno, mult2String(allTimeAllSamps, cfNcps));
							CPXML.setText(nextCec, "LPWI" + newLparno, "-1");
							// Need to fix ICFV
							String icfs = CPXML.getText(nextCec, "ICFV", model.cPSSchema);
							icfs = df.format(Double.parseDouble(icfs) + cfNcps);
							CPXML.setText(nextCec, "ICFV", icfs);
							found = true;
						}
						else
						{
							// Otherwise the weight is 100 times the peak EFFCP (1 when the peak is
							// 0), and the interval times are the durations times EFFCP per
							// interval. ICFV is rebuilt from the ICFs of the earlier LPARs whose
							// LPWI is -1 plus the larger of the remaining ICFs and CFNCPS, rounded
							// up.
							double lparWeight = cfeffCp == 0 ? 1 : cfeffCp * 100;
							CPXML.setText(nextCec, "LPWI" + newLparno, Double.toString(lparWeight));
							CPXML.setText(nextCec, "LPPITM" + newLparno, mult2String(allTimeAllSamps, effCp));
							
							// Need to change the ICFV to not be insanely large
							// Need to take into account the dedicated ICFs
							double dedicatedICF = 0;
							int currentLpars = newLparString.split(" ").length;
							for (int i = 1; i < currentLpars; i++)
							{
								String wt = CPXML.getText(nextCec, "LPWI" + df.format(i) ,
										model.cPSSchema);
								if ("-1".equals(wt) )
								{
									dedicatedICF += Double.parseDouble(CPXML.getText(
											nextCec, 
											"LPPRI" + df.format(i) , 
											model.cPSSchema)); 
								}
							}
							// For example, a current ICFV of 5 with 2 ICFs in -1 LPARs and CFNCPS
							// 4 gives a shared count of 3 and a new ICFV of 2 + max(3, 4) = 6.0.
							double curSharedICF = curICFs - dedicatedICF;
							double newIcfv = dedicatedICF + Math.max(curSharedICF, cfNcps);
							CPXML.setText(nextCec, "ICFV", Double.toString(Math.ceil(newIcfv)));
							found = true;
						}
					}
				}
			}
		}
		return found;
	}
	
	/**
	 * Returns the peak of a space-separated number list, floored at 0: "0.5 1.2 0.8" gives 1.2,
	 * and an empty string or all-negative values give 0.
	 */
	private static double getMaxOfVector(String value)
	{
		StringTokenizer st = new StringTokenizer(value);
		double max = 0;
		while( st.hasMoreElements() )
		{
			double v = Double.parseDouble(st.nextToken());
			if( v > max )
				max = v;
		}
		return max;
	}
	
	/**
	 * Tries to place the CF into a CEC whose serial number matches.
	 * @param model
	 * @param cf
	 * @param mCFName
	 * @param sr
	 * @param cecList
	 * @return true if it was found in the list and successfully inserted in an EDFCEC
	 */
	private static boolean putCFinCECIfFound(Model model,
			Node cf, 
			String mCFName,
			String sr,
			NodeList cecList)
	{
		int cfNcps = Integer.parseInt(((Element)cf).getAttribute("CFNCPS"));
		double cfStor = Double.parseDouble(((Element)cf).getAttribute("CFSTOR"));
		String hptsid = ((Element)cf).getAttribute("HPTSID");
		int maxSrLength = sr.length();
		
		// A CF with an empty serial is never placed by this method.
		if( sr==null || "".equals(sr) )
			return(false);
		
		// A CEC without SR is always considered. A CEC with SR is considered only when the CF
		// serial ends with the CEC serial's last characters, as many as the CF serial has.
		int nCecs = cecList.getLength();
		StringBuffer msg = new StringBuffer("Trying to place ");
		msg.append(hptsid).append(" ").append(mCFName).append(" on SR=").append(sr);
		for( int k=0; k<nCecs; k++ )
		{
			Element cec = (Element)cecList.item(k);
			if( cec.hasAttribute("SR") )
			{
				String cecSR = cec.getAttribute("SR");
				// For example, a CEC SR of 0012345 and a CF SR of 12345 compare the last five
				// characters and match.
				String last4 = cecSR.length() > maxSrLength ? cecSR.substring(cecSR.length() - maxSrLength) : cecSR;
				if( !sr.endsWith(last4) )
					continue;
			}
			
			// Candidate slots are LPAR numbers 1..count that no CF in this CEC already uses, whose
			// LPPRI starts with CFNCPS, and whose largest LPPCS value is at least CFSTOR or is 0
			// or absent.
			String[] lparList = CPXML.getStringArray(cec, "LPAR", model.cPSSchema);
			ArrayList<Integer> possibleLPNs = new ArrayList<Integer>(lparList.length);
			ArrayList<Integer> alreadyTakenLPNs = new ArrayList<Integer>(lparList.length);
			
			NodeList nl = cec.getElementsByTagName("CF");
			int nNodes = nl.getLength();
			for( int m=0; m<nNodes ; m++ )
			{
				Element nextCfNode = (Element)nl.item(m);
				alreadyTakenLPNs.add(Integer.valueOf(Integer.parseInt(nextCfNode.getAttribute("LPARNO"))));
			}
			
			for( int lpn=1; lpn<=lparList.length; lpn++ )
				if( !alreadyTakenLPNs.contains(lpn) )
				{
					String lppri = "LPPRI" + Integer.toString(lpn);
					String lpcs = "LPPCS" + Integer.toString(lpn);
					double mb = 0;
					if( cec.hasAttribute(lpcs) )
					{
						String mbValues[] = cec.getAttribute(lpcs).split(" ");
						for (int i = 0; i < mbValues.length; i++) {
							mb = Math.max(mb, Double.parseDouble(mbValues[i]));
						}
					}
					if( cec.hasAttribute(lppri) && Integer.parseInt(cec.getAttribute(lppri).split(" ")[0]) == cfNcps &&
							(mb >= cfStor || mb == 0))
						possibleLPNs.add(Integer.valueOf(lpn));
				}
			msg.append(" .. alreadyTakenLPNs=").append(alreadyTakenLPNs.toString()).append(" .. possibleLPNs=").append(possibleLPNs.toString());
			// A single candidate is taken outright. Among several candidates, only one whose LPAR
			// name equals CFNAME is accepted. With none, the next CEC is tried.
			if( possibleLPNs.size() == 1 )
			{
				CPXML.setText(cf, "LPARNO", String.valueOf(possibleLPNs.get(0)));
				NodeList cecNl = cec.getChildNodes();
				// The CF is inserted before the first VRPR or VMTP child, the same ordering that
				// mergeSYS keeps for SYS nodes.
				int i = 0;
				for( i=0; i<cecNl.getLength(); i++ )
					if( "VRPR".equals(cecNl.item(i).getNodeName()) || "VMTP".equals(cecNl.item(i).getNodeName()) )
						break;
				if( i == cecNl.getLength() )		// no VRPR or VMTP nodes
					cec.appendChild(cf);
				else
					cec.insertBefore(cf, cecNl.item(i));
				msg.append(" only one possibility, CF placed in LPARNO ").append(possibleLPNs.get(0));
				return(true);
			}
			else for( int i=0; i<possibleLPNs.size(); i++ )				// try matching CFname
			{
				int lpn = possibleLPNs.get(i).intValue();
				if( lparList[lpn-1].equals(mCFName) )
				{
					CPXML.setText(cf, "LPARNO", String.valueOf(lpn));
					NodeList cecNl = cec.getChildNodes();
					for( i=0; i<cecNl.getLength(); i++ )
						if( "VRPR".equals(cecNl.item(i).getNodeName()) || "VMTP".equals(cecNl.item(i).getNodeName()) )
							break;
					if( i == cecNl.getLength() )		// no VRPR or VMTP nodes
						cec.appendChild(cf);
					else
						cec.insertBefore(cf, cecNl.item(i));					
					msg.append(" CFNAME match. CF placed in LPARNO ").append(lpn);
					return(true);
				}
				else
					msg.append(" .. CF not matched. ");
			}
		}
		return(false);
	}	// putCFinCECIfFound
	
	
	

	private static void newCECForCF(Model model,
			Document bDoc,
			double allTimeAllSamps[], 
			Node cf,
			String mCFName, 
			String cfSer, 
			String cfType,
			int cfNcps, 
			NodeList cecList)
	{
		// Builds a CEC that holds only this CF as LPAR 1, marked ORIGIN GENCF, with a CECID of
		// CFSR plus the serial, made unique by getUniqueName. CECID is the key that isGenedCFThere
		// searches for later.
		String newCecid = getUniqueName(cecList, ("CFSR" + cfSer));
		CPXML.setText(cf, "LPARNO", "1");
		Element newCEC = bDoc.createElement("CEC");
		newCEC.setAttribute("CECID", newCecid);		// UNIQUE KEY!!
		newCEC.setAttribute("SUPVR", "LPAR");
		newCEC.setAttribute("SR", cfSer);
		newCEC.setAttribute("HWIND", "1");
		newCEC.setAttribute("HWCMODV", cfType);
		newCEC.setAttribute("ORIGIN", "GENCF");	// indicate that this was a generated CEC
		newCEC.setAttribute("ICFV", Integer.toString(cfNcps));
		newCEC.appendChild(cf);
		newCEC.setAttribute("LPAR", mCFName);
		newCEC.setAttribute("LPPRI1", Integer.toString(cfNcps));
		String effCp = CPXML.getText(cf, "EFFCP", model.eDFSchema);
		double cfeffCp = getMaxOfVector(effCp);
		// This threshold is 80 percent of CFNCPS. Above it, LPWI1 is -1 and LPPITM1 is each
		// duration times CFNCPS; otherwise LPWI1 is 100 times the peak (1 when the peak is 0) and
		// LPPITM1 follows EFFCP per interval.
		if( cfeffCp > cfNcps * 0.80 )
		{
			newCEC.setAttribute("LPPITM1", mult2String(allTimeAllSamps, cfNcps));	
			newCEC.setAttribute("LPWI1", "-1");
		}
		else
		{
			newCEC.setAttribute("LPPITM1", mult2String(allTimeAllSamps, effCp));
			newCEC.setAttribute("LPWI1", Double.toString(cfeffCp==0 ? 1 : cfeffCp*100));			
		}
		bDoc.getDocumentElement().appendChild(newCEC);
	}	// newCECForCF
	
	/**
	 * Tries the name itself, then the name plus A, B and so on through Z (for example CFSR123,
	 * CFSR123A, CFSR123B), and returns the fixed literal once all 27 are taken.
	 */
	private static String getUniqueName(NodeList cecList,
			String name)
	{
		if( !cecListHasName(cecList, name) )
			return(name);
		String values = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for( int i=0; i<values.length(); i++ )
		{
			String newName = name + values.substring(i,i+1);
			if( !cecListHasName(cecList, newName) )
				return(newName);
		}
		return("PROBLEM");
	}
		
	/**
	 * Linear scan comparing each CEC's CECID attribute with the name exactly.
	 */
	private static boolean cecListHasName(NodeList cecList,
			String name)
	{
		int cll = cecList.getLength();
		for( int k=0; k<cll; k++ )
		{
			String cecid = ((Element)cecList.item(k)).getAttribute("CECID");
			if( name.equals(cecid) )
				return(true);
		}
		return(false);
	}
		
	/**
	 * Multiplies each duration by the count and joins the results with single spaces: {900.0,
	 * 600.0} with 2 gives "1800.0 1200.0".
	 */
	private static String mult2String(double array[], int value)
	{
		StringBuffer sb = new StringBuffer(100);
		for( int i=0; i<array.length; i++ )
		{
			double v = array[i];
			v *= value;
			sb.append(Double.toString(v)).append(" ");
		}
		sb.setLength(sb.length()-1);
		return(sb.toString());
	}
	
	/**
	 * Per-interval products with the EFFCP list. When EFFCP has fewer values than there are
	 * intervals, its last value repeats: durations {900, 900, 900} with "1.5 0.5" give "1350.0
	 * 450.0 450.0", and extra EFFCP values are ignored.
	 */
	private static String mult2String(double array[], String effCp)
	{
		StringTokenizer st = new StringTokenizer(effCp);
		double effCpA[] = new double[array.length];
		for( int i=0; i<effCpA.length; i++ )
			if( st.hasMoreTokens() )
				effCpA[i] = Double.parseDouble(st.nextToken());
			else
				effCpA[i] = effCpA[i-1];
		StringBuffer sb = new StringBuffer(100);
		for( int i=0; i<array.length; i++ )
		{
			double v = array[i];
			v *= effCpA[i];
			sb.append(Double.toString(v)).append(" ");
		}
		sb.setLength(sb.length()-1);	// remove last space
		return(sb.toString());
	}
	
	/**
	 * Turns a file's imported CEC into a new CEC of the merged document. CEC-wide and per-LPAR
	 * fields are copied up from the file's first SYS, per-system values are stored on the CEC
	 * under this system's LPARNO, group caps are merged, the moved fields are stripped from the
	 * SYS, and VRPR and VMTP nodes are lifted to the CEC.
	 */
	private static String mergeCECwithSYS(Model model,
			Document bDoc, 
			Node wCecN)
	{
		// Step 1: Copy data from SYS in previous file with LPAR-wide CEC data as well.
		Node sysoNode = ((Element)wCecN).getElementsByTagName("SYS").item(0);
		SYSG syso = new SYS(sysoNode, model.eDFSchema);
		
		copyField("LPAR", syso, wCecN);
		copyField("LPCL", syso, wCecN);
		copyField("LPCS", syso, wCecN);
		copyField("LPES", syso, wCecN);
		copyField("CRYTM", syso, wCecN);
		copyField("CRYRA", syso, wCecN);
		copyField("CRYNU", syso, wCecN);
		copyField("CRYTY", syso, wCecN);
		copyField("LPCRSK", syso, wCecN);
		copyField("IFANF", syso, wCecN);
		copyField("CAI", syso, wCecN);
		copyField("CCR", syso, wCecN);
		copyField("NF", syso, wCecN);
		copyField("WC", syso, wCecN);
		
		// Every suffix 1..MaxLpar is tried because the SYS can carry any LPAR numbers; copyField
		// skips the absent ones.
		for( int k=1; k<=MaxLpar; k++ )
		{
			copyField("LPPRC"+Integer.toString(k), syso, wCecN);
			copyField("LPPRZ"+Integer.toString(k), syso, wCecN);
			copyField("LPPRP"+Integer.toString(k), syso, wCecN);
			copyField("LPPRI"+Integer.toString(k), syso, wCecN);
			copyField("LPPRL"+Integer.toString(k), syso, wCecN);
			copyField("LPPCTM"+Integer.toString(k), syso, wCecN);
			copyField("LPPZTM"+Integer.toString(k), syso, wCecN);
			copyField("LPPPTM"+Integer.toString(k), syso, wCecN);
			copyField("LPPITM"+Integer.toString(k), syso, wCecN);
			copyField("LPPLTM"+Integer.toString(k), syso, wCecN);
			copyField("LMSU"+Integer.toString(k), syso, wCecN);
		   	copyField("LPWT"+Integer.toString(k), syso, wCecN);
			copyField("LPWZ"+Integer.toString(k), syso, wCecN);
			copyField("LPWP"+Integer.toString(k), syso, wCecN);
			copyField("LPWL"+Integer.toString(k), syso, wCecN);
			copyField("LPWI"+Integer.toString(k), syso, wCecN);
			copyField("LPWLMC"+Integer.toString(k), syso, wCecN);
			copyField("LPWLMD"+Integer.toString(k), syso, wCecN);
			copyField("LPCAP"+Integer.toString(k), syso, wCecN);
			copyField("LPCAPZ"+Integer.toString(k), syso, wCecN);
			copyField("LPCAPP"+Integer.toString(k), syso, wCecN);
			copyField("LPCAPL"+Integer.toString(k), syso, wCecN);
			copyField("LPCAPI"+Integer.toString(k), syso, wCecN);
			copyField("LPWTN"+Integer.toString(k), syso, wCecN);
			copyField("LPWTT"+Integer.toString(k), syso, wCecN);
			copyField("LPWTZ"+Integer.toString(k), syso, wCecN);
			copyField("LPWTX"+Integer.toString(k), syso, wCecN);
			copyField("LPRWTA"+Integer.toString(k), syso, wCecN);
			copyField("LPRWTAZ"+Integer.toString(k), syso, wCecN);
			copyField("LPRWTAP"+Integer.toString(k), syso, wCecN);
			copyField("LPRWTAI"+Integer.toString(k), syso, wCecN);
			copyField("LPRWTAL"+Integer.toString(k), syso, wCecN);
			copyField("PMA"+Integer.toString(k), syso, wCecN);
			copyField("LPPCS"+Integer.toString(k), syso, wCecN);
			copyField("BOOST"+Integer.toString(k), syso, wCecN);
			copyField("LPIRD"+Integer.toString(k), syso, wCecN);
		}
		// LPARNO is 1-based: LPAR "A B C" with LPARNO 2 returns B.
		String no = syso.getText("LPARNO");
		String myLpar = syso.getStringArray("LPAR")[Integer.parseInt(no)-1];

		// Step 2: Look for SYS specific data and put it at a positional level
		if( syso.hasField("LPPRKC") )		
			((Element)wCecN).setAttribute("LPPRKC"+no, syso.getText("LPPRKC"));	
		if( syso.hasField("LPPRKA") )		
			((Element)wCecN).setAttribute("LPPRKA"+no, syso.getText("LPPRKA"));	
		if( syso.hasField("LPPRKI") )		
			((Element)wCecN).setAttribute("LPPRKI"+no, syso.getText("LPPRKI"));	
		if( syso.hasField("LPPRKL") )		
			((Element)wCecN).setAttribute("LPPRKL"+no, syso.getText("LPPRKL"));	
		if( syso.hasField("SMTEFFMP") )		
			((Element)wCecN).setAttribute("SMTEFFMP"+no, syso.getText("SMTEFFMP"));	
		if( syso.hasField("SMTEFFAMP") )		
			((Element)wCecN).setAttribute("SMTEFFAMP"+no, syso.getText("SMTEFFAMP"));	
		if( syso.hasField("SMTEFFP") )		
			((Element)wCecN).setAttribute("SMTEFFP"+no, syso.getText("SMTEFFP"));	
		if( syso.hasField("SMTEFFTDP") )		
			((Element)wCecN).setAttribute("SMTEFFTDP"+no, syso.getText("SMTEFFTDP"));	
		if( syso.hasField("SMTEFFML") )		
			((Element)wCecN).setAttribute("SMTEFFML"+no, syso.getText("SMTEFFML"));	
		if( syso.hasField("SMTEFFAML") )		
			((Element)wCecN).setAttribute("SMTEFFAML"+no, syso.getText("SMTEFFAML"));	
		if( syso.hasField("SMTEFFL") )		
			((Element)wCecN).setAttribute("SMTEFFL"+no, syso.getText("SMTEFFL"));	
		if( syso.hasField("SMTEFFTDL") )		
			((Element)wCecN).setAttribute("SMTEFFTDL"+no, syso.getText("SMTEFFTDL"));	
		// ABSMSUCP is the one field that changes its name on the way, landing as LPABSMSU plus
		// this LPAR's number.
		if( syso.hasField("ABSMSUCP") )		
			((Element)wCecN).setAttribute("LPABSMSU"+no, syso.getText("ABSMSUCP"));	
		if( syso.hasField("LPARBUSYG") )		
			((Element)wCecN).setAttribute("LPARBUSYG"+no, syso.getText("LPARBUSYG"));	
		if( syso.hasField("LPARBUSYA") )		
			((Element)wCecN).setAttribute("LPARBUSYA"+no, syso.getText("LPARBUSYA"));	
		if( syso.hasField("LPARBUSYI") )		
			((Element)wCecN).setAttribute("LPARBUSYI"+no, syso.getText("LPARBUSYI"));	
	
		// Group caps must be merged before ridOfLparFromSys removes LPGRPN and the LPL fields that
		// handleGroupCaps reads.
		handleGroupCaps(model, wCecN, syso);
		
		
		ridOfLparFromSys(sysoNode);
		
		bDoc.getDocumentElement().appendChild(wCecN);
		
		// move the VRPR and VMTP nodes of the system into the CEC
		NodeList nl = syso.getElementsByTagName("VRPR");
		// These lists are live, so moving item(0) to the CEC drains every VRPR under the SYS, and
		// the same is then done for VMTP.
		while( nl.getLength() > 0 )
			wCecN.appendChild(nl.item(0));
		nl = syso.getElementsByTagName("VMTP");
		while( nl.getLength() > 0 )
			wCecN.appendChild(nl.item(0));
		
		// Delete all remaining VRPR and VMTP tags from the systems since this is a new CEC
		NodeList nll = ((Element)wCecN).getElementsByTagName("SYS");
		for( int i=0; i<nll.getLength(); i++ )
		{
			NodeList nlll = ((Element)nll.item(i)).getElementsByTagName("VRPR");
			while( nlll.getLength() > 0 )
				nll.item(i).removeChild(nlll.item(0));
			nlll = ((Element)nll.item(i)).getElementsByTagName("VMTP");
			while( nlll.getLength() > 0 )
				nll.item(i).removeChild(nlll.item(0));
		}
		
		String cecid = ((Element)wCecN).getAttribute("CECID");
		// Stored under the CECID so that mergeSYS can later replace this CEC's values in intervals
		// flagged false with values from other files of the same CEC.
		cecValidIntervals.put(cecid, mldt.getValidIntervals(cecid, syso.getText("SYSID")));
		
		return(myLpar);
	}
	
	
	/**
	 * Copies the value unchanged to the CEC attribute of the same name and reports whether the
	 * field existed.
	 */
	private static boolean copyField(String field, SYSG syso, Node cec)
	{
		if( syso.hasField(field) )
		{
			((Element)cec).setAttribute(field, syso.getText(field));
			return(true);
		}
		return(false);
	}	// copyField
	
	private static void handleGroupCaps(Model model, Node wCecN, SYSG syso)
	{
		// Merges the system's capacity groups into the CEC. Groups after the first that no LPAR
		// uses are dropped and the LPL indices are renumbered. The remaining names are appended to
		// the CEC's LPGRPN, each LPL is translated and stored under the LPAR's CEC position, and
		// LPGV values become LPGRPV vectors per group. A SYS without LPGRPN is left unchanged.
		if( !syso.hasField("LPGRPN") )
			return;
		List<String> syslpars = Arrays.asList(syso.getStringArray("LPAR"));
		List<String> ceclpars = Arrays.asList(CPXML.getStringArray(wCecN, "LPAR", model.cPSSchema));

		List<String> sysgrpn = new ArrayList<String>(Arrays.asList(syso.getStringArray("LPGRPN")));
		List<Integer> toDelete = new ArrayList<Integer>(5);

		int i;
		for( i=1; i<sysgrpn.size(); i++ )			// always skip the first group
		{
			// for each group record, see if we have any LPARs assigned
			boolean allValsAreZero = true;
			// allNosAreZero compares each LPAR's LPL entries with the index i. The group is kept
			// as soon as one LPAR gives false, and is queued for deletion otherwise.
			for( int j=0; j<syslpars.size(); j++ )
			{
				if( syso.hasField("LPL"+Integer.toString(j+1)) )
				{
					String t = syso.getText("LPL"+Integer.toString(j+1));
					String u = syso.getText("LPGV"+Integer.toString(j+1));
					if( !allNosAreZero(i, t, u) )
					{
						allValsAreZero = false;
						break;
					}
				}
			}
			// No LPAR uses the capacity value
			if( allValsAreZero )
				toDelete.add(Integer.valueOf(i+1));
		}

		for( i=toDelete.size()-1; i>=0; i-- )		// backwards to avoid index problems
		{
			// fixIndices maps LPL entries equal to the dropped index to 1 and shifts larger
			// entries down by one; for example, dropping 3 turns "1 3 4" into "1 1 3 ".
			int valI = toDelete.get(i).intValue();
			String val = Integer.toString(valI);
			sysgrpn.remove(valI-1);
			syso.removeField("LPGV" + val );		// Slide LPGVs around...
			for( int j=valI+1; j<sysgrpn.size()+1; j++ )
				if( syso.hasField("LPGV"+Integer.toString(j)) )
				{
					String t = syso.getText("LPGV"+Integer.toString(j));
					syso.removeField("LPGV"+Integer.toString(j));
					syso.setText("LPGV"+Integer.toString(valI), t);
				}
			for( int j=1; j<syslpars.size()+1; j++ )	// Fix-up the grouping references as well!
				if( syso.hasField("LPL"+Integer.toString(j)) )
				{
					String t = syso.getText("LPL"+Integer.toString(j));
					String v = fixIndices(t, valI);
					if( v != null )
						syso.setText("LPL"+Integer.toString(j), v);
				}
		}

		/**
		 * Always need to fix up indexes
		 * including tags with a single index and
		 * CPC type group capacities.
		 */
		
		List<String> cecgrpn = null;
		if( ((Element)wCecN).hasAttribute("LPGRPN") )
			cecgrpn = new ArrayList<String>(Arrays.asList(CPXML.getStringArray(wCecN, "LPGRPN", model.cPSSchema)));
		else
			cecgrpn = new ArrayList<String>(5);
		
		// Now put all groups in the new list
		for( String v : sysgrpn )
			if( !cecgrpn.contains(v) )
				cecgrpn.add(v);
		
		CPXML.setStringArray(wCecN, "LPGRPN", cecgrpn.toArray(new String[0]));
		
		// translation map
		int trans[] = new int[sysgrpn.size() + 1];
		i=1;
		for( String v : sysgrpn )
			trans[i++] = 1 + cecgrpn.indexOf(v);
		
		// Always move the LPL groups
		for( int k=1; k<=syslpars.size(); k++ )
			if( syso.hasField("LPL"+Integer.toString(k)) )
			{
				// The translated LPL is stored under the LPAR's position in the CEC's LPAR list,
				// which can differ from its position in the SYS list.
				String val[] = syso.getStringArray("LPL"+Integer.toString(k));
				for( i=0; i<val.length; i++ )
					val[i] = Integer.toString(trans[Integer.parseInt(val[i])]);
				CPXML.setStringArray(wCecN, "LPL"+Integer.toString(1+ceclpars.indexOf(syslpars.get(k-1))), val);
			}
		
		// Put in arrays of above capacity
		for( i=0; i<syslpars.size(); i++ )			// for each LPAR
		{
			if( syso.hasField("LPL"+Integer.toString(i+1)) )			// is assigned to a group
			{
				if( syso.hasField("LPGV"+Integer.toString(i+1)) )
				{
					String lpl[] = syso.getStringArray("LPL"+Integer.toString(i+1));
					// With several group entries, each distinct group gets an LPGRPV vector as
					// long as lpl. An existing single value is spread over all slots and a missing
					// vector starts as 0s. The slots whose LPL entry names that group then take
					// the LPGV value, either the single value or the one at the same position.
					if( lpl.length != 1 )
					{
						String gvs[] = syso.getStringArray("LPGV"+Integer.toString(i+1));
						Set<String> done = new HashSet<String>();
						for( int j=0; j<lpl.length; j++ )
						{
							if( done.contains(lpl[j]) )
								continue;
							
							int lplInt = Integer.parseInt(lpl[j]);
							lplInt = lplInt == 0 ? 1 : lplInt;
							String thisGroup = sysgrpn.get(lplInt-1);
							int newInd = cecgrpn.indexOf(thisGroup);

							String gvv[];
							if( ((Element)wCecN).hasAttribute("LPGRPV" + Integer.toString(newInd+1)) )
							{
								gvv = CPXML.getStringArray(wCecN, "LPGRPV" + Integer.toString(newInd+1), model.cPSSchema);
								if( gvv.length == 1 )
								{
									String t = gvv[0];
									gvv = new String[lpl.length];
									Arrays.fill(gvv, 0,lpl.length, t);
								}
							}
							else
							{
								gvv = new String[lpl.length];
								Arrays.fill(gvv, 0,lpl.length, "0");
							}

							for( int k=j; k<lpl.length; k++ )
								if( lpl[j].equals(lpl[k]) )
									gvv[k] = gvs[gvs.length==1 ? 0 : k];
							
							CPXML.setStringArray(wCecN, "LPGRPV" + Integer.toString(newInd+1), gvv);
						}
					}
					else 							// only 1 group record, simple
					{
						String gvv = syso.getText("LPGV"+Integer.toString(i+1));
						int lplInt = Integer.parseInt(lpl[0]);
						lplInt = lplInt == 0 ? 1 : lplInt;
						String thisGroup = sysgrpn.get(lplInt-1);
						int newInd = cecgrpn.indexOf(thisGroup);
						CPXML.setText(wCecN, "LPGRPV" + Integer.toString(newInd+1), gvv);
					}
				}
				// Once moved, the LPAR's LPL and LPGV are removed from the SYS; LPGV is removed
				// even for LPARs that are not in any group.
				syso.removeField("LPL"+Integer.toString(i+1));
			}	// if assigned to a group
			syso.removeField("LPGV" + Integer.toString(i+1));	
		}	// for each LPAR
		CPXML.setStringArray(wCecN, "LPGRPN", cecgrpn.toArray(new String[0]));
	}
	
	/**
	 * Single-entry t: true only when t equals i and u is "0". Multi-entry t with a single u value:
	 * the first match returns whether u is "0". Otherwise a nonzero partner returns false at once,
	 * and after the scan the result is true only if i never matched; t "1 2" with u "0 5" gives
	 * false for i 1 and true for i 3.
	 */
	private static boolean allNosAreZero(int i, String t, String u)
	{
		String tA[] = t.split(" ");
		String uA[] = u.split(" ");
		
		if( tA.length == 1 )
		{
			if( t.equals(Integer.toString(i)) )
			{
				if( "0".equals(u) )
					return(true);
				else
					return(false);
			}				
			else
				return(false);
		}
		boolean foundone = false;
		for( int j=0; j<tA.length; j++ )
			if( tA[j].equals(Integer.toString(i)) )
			{
				if( uA.length == 1 )
				{
					if( "0".equals(u) )
						return(true);
					else
						return(false);
				}
				else
				{
					if( !"0".equals(uA[j]) )
						return(false);
					else
						foundone = true;
				}
					
			}
		return(!foundone);
	}
	
	/**
	 * Returns null when no entry changed, so the caller keeps the field as it is; otherwise "2 5"
	 * with valI 3 gives "2 4 ", including a trailing space.
	 */
	private static String fixIndices(String t,
			int valI)
	{
		String parse[] = t.split(" ");
		StringBuffer sb = new StringBuffer(100);
		
		boolean changed = false;
		for( int i=0; i<parse.length; i++ )
		{
			int v = Integer.parseInt(parse[i]);
			if( v == valI )
			{
				sb.append("1").append(" ");
				changed = true;
			}
			else if( v > valI )
			{
				sb.append(Integer.toString(v-1)).append(" ");
				changed = true;
			}
			else
				sb.append(parse[i]).append(" ");
		}
		if( changed )
			return(sb.toString());
		else
			return(null);
	}
	
	
	/**
	 * Assumes cec macro already complete.
	 * @param eh
	 * @param model
	 * @param wCecN
	 * @param ceco
	 * @param cecoNode
	 * @param fileName
	 */
	private static String mergeSYS(CP2KParseErrorHandler eh, 
			Model model,
			Node wCecN, 
			CECG ceco,
			Node cecoNode,
			String fileName)
	{
		// Adds a file's SYS to an existing CEC. A SYSID the CEC already holds, or a differing
		// serial, raises an error and returns an empty name. Otherwise it fills missing CEC
		// fields, inserts the SYS before VRPR and VMTP, and either merges this LPAR's vectors or
		// appends the LPAR. It then adds other unknown LPARs, places VRPR and VMTP per LPAR, and
		// moves per-system values and group caps to the CEC.
		String cecid = ceco.getText("CECID");
		// This is null when the CEC's first file had no flags. In that case the CEC's vectors are
		// still compared, but the fill-in steps below never change them.
		boolean baseValidInts[] = cecValidIntervals.get(cecid);

		Node sysnNode = ((Element)wCecN).getElementsByTagName("SYS").item(0);
		SYSG sysn = new SYS(sysnNode, model.eDFSchema);
		boolean newValidInts[] = mldt.getValidIntervals(cecid, ((Element)sysnNode).getAttribute("SYSID"));
		
		for( SYSG sys : ceco.getSubSegmentList(SYS.class) )
			if( sys.getText("SYSID").equals(sysn.getText("SYSID")) )
			{
				eh.myError(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoad3"), sys.getText("SYSID"), ceco.getText("CECID")));
				return("");
			}
		
		// Serial number check
		String oldSerial = "";
		if( ceco.hasField("SR") )
			oldSerial = ceco.getText("SR").substring(1);		// remove CPC type
		String newSerial = "";
		if( ((Element)wCecN).hasAttribute("SR") )
			newSerial = CPXML.getText(wCecN, "SR", model.eDFSchema).substring(1);
		if( !oldSerial.equals(newSerial) )
		{
			Object args[] = 
			{
					ceco.getText("CECID"),
					oldSerial,
					newSerial,
					fileName
			};
			eh.myError(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoad4"), args));
			return("");
		}
		
		// In case some data is only in the SYS editing pane...
		if( !ceco.hasField("CPV") && ((Element)wCecN).hasAttribute("CPV") )
			ceco.setText("CPV", ((Element)wCecN).getAttribute("CPV"));
		if( !ceco.hasField("ZAAPV") && ((Element)wCecN).hasAttribute("ZAAPV") )
			ceco.setText("ZAAPV", ((Element)wCecN).getAttribute("ZAAPV"));
		if( !ceco.hasField("ZIIPV") && ((Element)wCecN).hasAttribute("ZIIPV") )
			ceco.setText("ZIIPV", ((Element)wCecN).getAttribute("ZIIPV"));
		if( !ceco.hasField("ICFV") && ((Element)wCecN).hasAttribute("ICFV") )
			ceco.setText("ICFV", ((Element)wCecN).getAttribute("ICFV"));
		if( !ceco.hasField("IFLV") && ((Element)wCecN).hasAttribute("IFLV") )
			ceco.setText("IFLV", ((Element)wCecN).getAttribute("IFLV"));
		if( !ceco.hasField("HWCMODV") && ((Element)wCecN).hasAttribute("HWCMODV") )
			ceco.setText("HWCMODV", ((Element)wCecN).getAttribute("HWCMODV"));
		if( !ceco.hasField("HWIND") && ((Element)wCecN).hasAttribute("HWIND") )
			ceco.setText("HWIND", ((Element)wCecN).getAttribute("HWIND"));
		if( !ceco.hasField("CRYTM") && ((Element)sysnNode).hasAttribute("CRYTM") )
			ceco.setText("CRYTM", ((Element)sysnNode).getAttribute("CRYTM"));
		if( !ceco.hasField("CRYRA") && ((Element)sysnNode).hasAttribute("CRYRA") )
			ceco.setText("CRYRA", ((Element)sysnNode).getAttribute("CRYRA"));
		if( !ceco.hasField("CRYNU") && ((Element)sysnNode).hasAttribute("CRYNU") )
			ceco.setText("CRYNU", ((Element)sysnNode).getAttribute("CRYNU"));
		if( !ceco.hasField("CRYTY") && ((Element)sysnNode).hasAttribute("CRYTY") )
			ceco.setText("CRYTY", ((Element)sysnNode).getAttribute("CRYTY"));
		if( !ceco.hasField("LPCRSK") && ((Element)sysnNode).hasAttribute("LPCRSK") )
			ceco.setText("LPCRSK", ((Element)sysnNode).getAttribute("LPCRSK"));

		// put the new node in the right order from a deep object logic perspective
		NodeList cecNl = cecoNode.getChildNodes();
		int i = 0;
		for( i=0; i<cecNl.getLength(); i++ )
			if( "VRPR".equals(cecNl.item(i).getNodeName()) || "VMTP".equals(cecNl.item(i).getNodeName()) )
				break;
		if( i == cecNl.getLength() )		// There were no VRPR or VMTP nodes
			cecoNode.appendChild(sysnNode);
		else 
			cecoNode.insertBefore(sysnNode, cecNl.item(i));
		
		int myLparNo = sysn.getInt("LPARNO");
		// myLpar is the LPAR name at the SYS's own LPARNO, and k is its 0-based position in the
		// CEC's list, or s.length when the CEC does not have it yet.
		String myLpar = sysn.getStringArray("LPAR")[myLparNo-1];
		String s[] = ceco.getStringArray("LPAR");
		int k;
		for( k=0; k<s.length; k++ )
			if( myLpar.equals(s[k]) )
				break;

		// If 2nd of N basis and LPAR is in there (don't know which one it is yet)
		String bNo, mNo; // outside the <k if>
		if( k<s.length )
		{
			// bNo indexes the CEC's fields and mNo the SYS's fields. For example, an LPAR that is
			// third in the CEC but first in this file compares the CEC's LPPRC3 with the SYS's
			// LPPRC1.
			bNo = Integer.toString(k+1);
			mNo = Integer.toString(myLparNo);
			String wk1 = ceco.getText("LPPRC"+bNo);
			String wk2 = sysn.getText("LPPRC"+mNo);
			if( baseValidInts != null )
			{
				// Intervals not valid for the CEC's first file are first filled from this file.
				// MaxPctDiff then compares that merged vector with this file's vector, given this
				// file's flags and the interval lengths, and a problem adds detailed errors
				// through sayError.
				wk1 = fillInValidWOther(wk1, baseValidInts, wk2);
				ceco.setText("LPPRC"+bNo, wk1);
			}
			double intervalSizes[] = mldt.getIntervalLengths();
			MaxPctDiff pd = new MaxPctDiff(wk1, wk2, newValidInts, intervalSizes);
			if( pd.isProblem() )
				sayError(eh, wCecN, fileName, wk1, wk2, myLpar, pd, "lipErrLoad1A", "GCPs");
			wk1 = ceco.getText("LPPCTM"+bNo);
			wk2 = sysn.getText("LPPCTM"+mNo);
			if( baseValidInts != null )
			{
				wk1 = fillInValidWOther(wk1, baseValidInts, wk2);
				ceco.setText("LPPCTM"+bNo, wk1);
			}
			pd = new MaxPctDiff(wk1, wk2, newValidInts, intervalSizes);
			if( pd.isProblem() )
				sayError(eh, wCecN, fileName, wk1, wk2, myLpar, pd, "lipErrLoad2A", "GCP Time");
			
			if( baseValidInts != null )		// Fix up invalid data?
			{
				// ABSMSUCP moves to LPABSMSU in this LPAR's CEC slot and leaves the SYS. Each
				// fixUpFieldForInvalids call fills the CEC field's invalid intervals from the SYS,
				// or copies the SYS value whole when the CEC lacks the field.
				if( sysn.hasField("ABSMSUCP") )
				{
					wk1 = sysn.getText("ABSMSUCP");
					ceco.setText("LPABSMSU"+bNo, wk1);
					sysn.removeField("ABSMSUCP");
				}
				fixUpFieldForInvalids("LPPRI", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRZ", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPITM", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPZTM", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPLTM", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPPTM", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LMSU", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPCAP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPCAPZ", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPCAPP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPCAPL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPCAPI", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWT", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWZ", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWI", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWLMC", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWLMD", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTN", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTT", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTZ", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTX", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRWTA", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRWTAZ", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRWTAP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRWTAI", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRWTAL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRSMTL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPRSMTP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWLMC", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWLMD", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTN", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTT", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTZ", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWTX", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRKC", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRKA", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRKI", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPPRKL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWKV", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWKAV", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWKTY", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("BOOST", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFMP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFAMP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFTDP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFML", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFAML", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("SMTEFFTDL", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPARBUSYG", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPARBUSYA", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPARBUSYI", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPSCP", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWK", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWKA", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWKN", ceco, baseValidInts, sysn, bNo, mNo);
				fixUpFieldForInvalids("LPWKAN", ceco, baseValidInts, sysn, bNo, mNo);
			}

			// From here on, the SYS's LPARNO points at the LPAR's position in the CEC list.
			if( myLparNo != k+1 )
				sysn.setInt("LPARNO", k+1);
			
			if( !ceco.hasField("LPPRZ"+bNo) && sysn.hasField("LPPRZ"+mNo) )//move basic data set as well. Run time should be same...
			{
				ceco.setText("LPPRZ"+bNo, sysn.getText("LPPRZ"+mNo));
				if( sysn.hasField("LPPZTM"+mNo) )
					ceco.setText("LPPZTM"+bNo, sysn.getText("LPPZTM"+mNo));
				if( sysn.hasField("LPCAPZ"+mNo) )
					ceco.setText("LPCAPZ"+bNo, sysn.getText("LPCAPZ"+mNo));
				if( sysn.hasField("LPWZ"+mNo) )
					ceco.setText("LPWZ"+bNo, sysn.getText("LPWZ"+mNo));
			}
			if( !ceco.hasField("LPPRP"+bNo) && sysn.hasField("LPPRP"+mNo) )//move basic data set as well. Run time should be same...
			{
				ceco.setText("LPPRP"+bNo, sysn.getText("LPPRP"+mNo));
				if( sysn.hasField("LPPPTM"+mNo) )
					ceco.setText("LPPPTM"+bNo, sysn.getText("LPPPTM"+mNo));
				if( sysn.hasField("LPCAPP"+mNo) )
					ceco.setText("LPCAPP"+bNo, sysn.getText("LPCAPP"+mNo));
				if( sysn.hasField("LPWP"+mNo) )
					ceco.setText("LPWP"+bNo, sysn.getText("LPWP"+mNo));
			}
		}
		else								// LPAR new to file
		{
			// The LPAR is appended with isThisSys true, which rewrites this SYS's LPARNO; s is
			// re-read so the loops below see the longer list.
			insertAnNewLPARIntoCEC(ceco, sysn, myLparNo, myLpar, true);
			s = ceco.getStringArray("LPAR");
		}
		
		// Make sure all LPARs in both CEC and sys exist
		String sysLpars[] = sysn.getStringArray("LPAR");
		// Every other LPAR named in this file but missing from the CEC (PHYSICAL excepted) is
		// appended as well, with its data taken from SYS suffix i+1.
		for( i=0; i<sysLpars.length; i++ )
		{
			if( "PHYSICAL".equals(sysLpars[i]) )
				continue;
			for( k=0; k<s.length; k++ )
				if( sysLpars[i].equals(s[k]) )
					break;
			if( k == s.length )
				insertAnNewLPARIntoCEC(ceco, sysn, i+1, sysLpars[i], false);
		}

		
		// VRPR
		List<Node> oldVRPRNodes = buildArrayOfOldVRPRNodes(ceco);
		// For each CEC LPAR that has no VRPR yet, the file's VRPR elements for the same LPAR name
		// are renumbered to the CEC position. They are inserted before the first existing VRPR
		// with a higher LP, or appended. oldVRPRData is indexed by LP-1 and sized to the CEC's
		// LPAR count.
		NodeList newVRPRNodes = ((Element)sysn.e).getElementsByTagName("VRPR");
		if( oldVRPRNodes.size() != 0 || newVRPRNodes.getLength() != 0 )
		{
			// Get an array from the old CEC VRPR nodes about which LP's are represented
			boolean oldVRPRData[] = new boolean[s.length];
			for( i=0; i<oldVRPRNodes.size(); i++ )
			{
				String lp = CPXML.getText(oldVRPRNodes.get(i), "LP", model.cPSSchema);
				oldVRPRData[Integer.parseInt(lp) - 1] = true;
			}
			// For each of the old VRPR missing nodes, find a corresponding one from the SYSN
			for( i=0; i<oldVRPRData.length; i++ )
			{
				if( "PHYSICAL".equals(s[i]) )
					continue;
				if( !oldVRPRData[i] ) // missing node
				{
					String[] sysnLpars = sysn.getStringArray("LPAR");
					int j;
					for( j=0; j<sysnLpars.length; j++ )
						if( s[i].equals(sysnLpars[j]) )
							break;				
					if( j < sysnLpars.length )
					{
						Node nodeAfter;
						for( int l=0; l<newVRPRNodes.getLength(); l++ )
						{
							String lpn = CPXML.getText(newVRPRNodes.item(l), "LP", model.eDFSchema);
							if( Integer.parseInt(lpn)-1 == j )
							{
								// now find out which one of these old ones is in the right position to use nodeAfter.
								// Do by re-building oldVRPRnodes then find first index where m > curr
								oldVRPRNodes = buildArrayOfOldVRPRNodes(ceco);
								int m;
								for( m=0; m<oldVRPRNodes.size(); m++ )
								{
									String lpo = CPXML.getText(oldVRPRNodes.get(m), "LP", model.cPSSchema);
									if( Integer.parseInt(lpo) - 1 > i )
										break;
								}
								
								// nodeAfter starts at the CEC's first VRPR child and steps m
								// siblings forward, which relies on the VRPR children being
								// contiguous and ordered by LP.
								for( nodeAfter = ceco.e.getFirstChild(); nodeAfter != null; nodeAfter = nodeAfter.getNextSibling() )
									if( nodeAfter.getNodeName().equals("VRPR") )
										break;
								for( int n=0; n<m; n++ )
									nodeAfter = nodeAfter.getNextSibling();
								
								// move the first one along with any others with the same LP number
								while( lpn != null && Integer.parseInt(lpn)-1 == j ) // while still more in newVRPRNodes
								{
									CPXML.setText(newVRPRNodes.item(l), "LP", Integer.toString(i+1));
									// insert the node either before the node m in oldVRPRNodes or append. 
									if( nodeAfter != null )
										ceco.e.insertBefore(newVRPRNodes.item(l), nodeAfter);
									else
										ceco.e.appendChild(newVRPRNodes.item(l));
									// Each inserted node leaves the live list, so index l now
									// names the next remaining VRPR. The loop stops at the first
									// one with a different LP, or when the list is used up.
									lpn = null;
									if( l<newVRPRNodes.getLength() )
										lpn = CPXML.getText(newVRPRNodes.item(l), "LP", model.eDFSchema);
								}
								break; // to exit the for loop after the first one is found
							}
						}
					}	// if found a matching LPAR name
				}	// if missing node
			}	// for each or list
		}	// if we missed something

		// VRPR elements that found no slot in the CEC are still under the SYS at this point and
		// are dropped here.
		NodeList nl = ((Element)sysnNode).getElementsByTagName("VRPR");
		while( nl.getLength() > 0 )
			sysnNode.removeChild(nl.item(0));
		
		// VMTP
		List<Node> oldVMTPNodes = buildArrayOfOldVMTPNodes(ceco);
		NodeList newVMTPNodes = ((Element)sysn.e).getElementsByTagName("VMTP");
		if( oldVMTPNodes.size() != 0 || newVMTPNodes.getLength() != 0 )
		{
			// Get an array from the old CEC VMTP nodes about which LP's are represented
			boolean oldVMTPData[] = new boolean[s.length];
			for( i=0; i<oldVMTPNodes.size(); i++ )
			{
				String lp = CPXML.getText(oldVMTPNodes.get(i), "LP", model.cPSSchema);
				oldVMTPData[Integer.parseInt(lp) - 1] = true;
			}
			// For each of the old VMTP missing nodes, find a corresponding one from the SYSN
			for( i=0; i<oldVMTPData.length; i++ )
			{
				if( "PHYSICAL".equals(s[i]) )
					continue;
				if( !oldVMTPData[i] ) // missing node
				{
					String[] sysnLpars = sysn.getStringArray("LPAR");
					int j;
					for( j=0; j<sysnLpars.length; j++ )
						if( s[i].equals(sysnLpars[j]) )
							break;				
					if( j < sysnLpars.length )
					{
						Node nodeAfter;
						for( int l=0; l<newVMTPNodes.getLength(); l++ )
						{
							String lpn = CPXML.getText(newVMTPNodes.item(l), "LP", model.eDFSchema);
							if( Integer.parseInt(lpn)-1 == j )
							{
								// now find out which one of these old ones is in the right position to use nodeAfter.
								// Do by re-building oldVMTPnodes then find first index where m > curr
								oldVMTPNodes = buildArrayOfOldVMTPNodes(ceco);
								int m;
								for( m=0; m<oldVMTPNodes.size(); m++ )
								{
									String lpo = CPXML.getText(oldVMTPNodes.get(m), "LP", model.cPSSchema);
									if( Integer.parseInt(lpo) - 1 > i )
										break;
								}
								
								for( nodeAfter = ceco.e.getFirstChild(); nodeAfter != null; nodeAfter = nodeAfter.getNextSibling() )
									if( nodeAfter.getNodeName().equals("VMTP") )
										break;
								for( int n=0; n<m; n++ )
									nodeAfter = nodeAfter.getNextSibling();
								
								// move the first one along with any others with the same LP number
								while( lpn != null && Integer.parseInt(lpn)-1 == j ) // while still more in newVMTPNodes
								{
									CPXML.setText(newVMTPNodes.item(l), "LP", Integer.toString(i+1));
									// insert the node either before the node m in oldVMTPNodes or append. 
									if( nodeAfter != null )
										ceco.e.insertBefore(newVMTPNodes.item(l), nodeAfter);
									else
										ceco.e.appendChild(newVMTPNodes.item(l));
									lpn = null;
									if( l<newVMTPNodes.getLength() )
										lpn = CPXML.getText(newVMTPNodes.item(l), "LP", model.eDFSchema);
								}
								break; // to exit the for loop after the first one is found
							}
						}
					}	// if found a matching LPAR name
				}	// if missing node
			}	// for each or list
		}	// if we missed something

		nl = ((Element)sysnNode).getElementsByTagName("VMTP");
		while( nl.getLength() > 0 )
			sysnNode.removeChild(nl.item(0));
		
		// The LPAR list is re-read and myLpar located again, because the inserts above may have
		// lengthened it; myNo is the CEC slot for the per-system values below.
		s = ceco.getStringArray("LPAR");
		
		for( i=0; i<s.length; i++ )
			if( myLpar.equals(s[i]) )
				break;
		String myNo = Integer.toString(i+1);

		// Step 2: Look for SYS specific data and put it at a positional level
		if( sysn.hasField("LPPRKC") )		
			ceco.setText("LPPRKC"+myNo, sysn.getText("LPPRKC"));	
		if( sysn.hasField("LPPRKA") )		
			ceco.setText("LPPRKA"+myNo, sysn.getText("LPPRKA"));	
		if( sysn.hasField("LPPRKI") )		
			ceco.setText("LPPRKI"+myNo, sysn.getText("LPPRKI"));	
		if( sysn.hasField("LPPRKL") )		
			ceco.setText("LPPRKL"+myNo, sysn.getText("LPPRKL"));	
		if( sysn.hasField("SMTEFFMP") )		
			ceco.setText("SMTEFFMP"+myNo, sysn.getText("SMTEFFMP"));	
		if( sysn.hasField("SMTEFFAMP") )		
			ceco.setText("SMTEFFAMP"+myNo, sysn.getText("SMTEFFAMP"));	
		if( sysn.hasField("SMTEFFP") )		
			ceco.setText("SMTEFFP"+myNo, sysn.getText("SMTEFFP"));	
		if( sysn.hasField("SMTEFFTDP") )		
			ceco.setText("SMTEFFTDP"+myNo, sysn.getText("SMTEFFTDP"));	
		if( sysn.hasField("SMTEFFML") )		
			ceco.setText("SMTEFFML"+myNo, sysn.getText("SMTEFFML"));	
		if( sysn.hasField("SMTEFFAML") )		
			ceco.setText("SMTEFFAML"+myNo, sysn.getText("SMTEFFAML"));	
		if( sysn.hasField("SMTEFFL") )		
			ceco.setText("SMTEFFL"+myNo, sysn.getText("SMTEFFL"));	
		if( sysn.hasField("SMTEFFTDL") )		
			ceco.setText("SMTEFFTDL"+myNo, sysn.getText("SMTEFFTDL"));	
		if( sysn.hasField("LPARBUSYG") )		
			ceco.setText("LPARBUSYG"+myNo, sysn.getText("LPARBUSYG"));	
		if( sysn.hasField("LPARBUSYA") )		
			ceco.setText("LPARBUSYA"+myNo, sysn.getText("LPARBUSYA"));	
		if( sysn.hasField("LPARBUSYI") )		
			ceco.setText("LPARBUSYI"+myNo, sysn.getText("LPARBUSYI"));	

		//Step 4: handle special group capacity stuff
		handleGroupCaps(model, ceco.e, sysn);
		
		// Just get rid of SYS fields with an LPAR increment
		ridOfLparFromSys(sysnNode);
		
		return(myLpar);
	}
	
	/**
	 * Only direct children of the CEC are collected, in document order; VRPR elements still inside
	 * SYS children are not included.
	 */
	private static List<Node> buildArrayOfOldVRPRNodes(CECG ceco)
	{
		List<Node> oldVRPRNodes = new ArrayList<Node>();
		for (Node nd = ceco.e.getFirstChild(); nd != null; nd = nd.getNextSibling())
		{
			if (nd.getNodeName().equals("VRPR"))
			{
				oldVRPRNodes.add(nd);
			}
		}
		return oldVRPRNodes;
	}
	/**
	 * The same scan, for direct VMTP children of the CEC.
	 */
	private static List<Node> buildArrayOfOldVMTPNodes(CECG ceco)
	{
		List<Node> oldVMTPNodes = new ArrayList<Node>();
		for (Node nd = ceco.e.getFirstChild(); nd != null; nd = nd.getNextSibling())
		{
			if( nd.getNodeName().equals("VMTP") )
			{
				oldVMTPNodes.add(nd);
			}
		}
		return oldVMTPNodes;
	}
	
	/**
	 * Does nothing when the SYS lacks the field. Otherwise the CEC field gets its invalid
	 * intervals filled from the SYS, or receives the SYS value whole when the CEC has no such
	 * field.
	 */
	private static void fixUpFieldForInvalids(String fieldPrefix, CECG ceco, boolean baseValidInts[], SYSG sysn, String bNo, String mNo)
	{
		if( !sysn.hasField(fieldPrefix+mNo) )
			return;
		if( fieldPrefix.contentEquals("BOOST") )
		{
			System.out.println("HereIAM!");
		}
		
		String wk2 = sysn.getText(fieldPrefix+mNo);
		if( ceco.hasField(fieldPrefix+bNo) )
		{
			String wk1 = ceco.getText(fieldPrefix+bNo);
			wk1 = fillInValidWOther(wk1, baseValidInts, wk2);
			ceco.setText(fieldPrefix+bNo, wk1);
		}
		else
		{
			ceco.setText(fieldPrefix+bNo, wk2);
		}
	}
	
	
	// baseValidInts can have a length of 1 or the length of the number of intervals
	private static String fillInValidWOther(String wk1, boolean baseValidInts[], String wk2)
	{
		// Per token, wk1 is kept where the flag is true and wk2 is taken where it is false, after
		// single values are repeated to the flag count. For example, flags {true, false, true},
		// wk1 "5" and wk2 "1 2 3" give "5 2 5".
		StringTokenizer oSt = new StringTokenizer(wk1);
		StringTokenizer nSt = new StringTokenizer(wk2);
		
		// identical single values need no merge
		if( oSt.countTokens() == 1 && nSt.countTokens() == 1 && wk1.equals(wk2) )
			return(wk1);
		
		StringBuffer sb = new StringBuffer(200);
		if( baseValidInts.length > 1 )
		{
			if( oSt.countTokens() == 1 )			// inflate single value when > 1 interval
			{
				sb.setLength(0);
				for( int i=0; i<baseValidInts.length; i++ )
					sb.append(wk1).append(" ");
				sb.setLength(sb.length()-1);
				oSt = new StringTokenizer(sb.toString());
			}
			if( nSt.countTokens() == 1 )
			{
				sb.setLength(0);
				for( int i=0; i<baseValidInts.length; i++ )
					sb.append(wk2).append(" ");
				sb.setLength(sb.length()-1);
				nSt = new StringTokenizer(sb.toString());
			}
		}
		
		sb.setLength(0);
		int index = 0;
		while( oSt.hasMoreTokens() )
		{
			String ost = oSt.nextToken();
			String nst = nSt.nextToken();
			sb.append(baseValidInts[index++] ? ost : nst).append(" ");
		}
		sb.setLength(sb.length()-1);
		return(sb.toString());
	}
	
	/**
	 * When MaxPctDiff knows the offending intervals, one error per interval gives the date and
	 * time of the merged document's SAMP at that index and the percent difference. The summary
	 * message and both full vectors always follow.
	 */
	private static void sayError(CP2KParseErrorHandler eh,
			Node wCecN,
			String fileName,
			String wk1, 
			String wk2, 
			String myLpar,
			MaxPctDiff pd,
			String msg,
			String field)
	{
		ResourceBundle lb = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		if( pd.isIntervalIsValid() )
		{
			List<Integer> ints = pd.getInterval();
			List<Double> pcts = pd.getPercentDifference();
			NodeList nl = wCecN.getOwnerDocument().getDocumentElement().getElementsByTagName("SAMP");
			for( int i=0; i<ints.size(); i++ )
			{
				Node samp = nl.item(ints.get(i).intValue());
				NamedNodeMap nnm = samp.getAttributes();
				eh.myError(MessageFormat.format(lb.getString("lipErrLoad2D"),
						ints.get(i), nnm.getNamedItem("DATE").getNodeValue(),
						nnm.getNamedItem("TIME").getNodeValue(),
						CPercent.toString(pcts.get(i).doubleValue()/100d,2),
						field ));
			}
		}
		eh.myError(MessageFormat.format(lb.getString(msg), myLpar, fileName));
		eh.myError(lb.getString("lipErrLoad2B")+wk1);
		eh.myError(lb.getString("lipErrLoad2C")+wk2);
	}
	
	
	/**
	 * Appends myLpar to the CEC's LPAR list, before a trailing PHYSICAL entry if there is one, and
	 * copies this LPAR's fields from SYS suffix myLparNo to the CEC suffix of its new position.
	 * For example, CEC "A B PHYSICAL" plus C gives "A B C PHYSICAL", and C's fields land on suffix
	 * 3.
	 */
	private static void insertAnNewLPARIntoCEC(CECG ceco,
			SYSG sysn,
			int myLparNo,
			String myLpar, 
			boolean isThisSys)
	{
		boolean jogForPhysical = false;
		
		String[] s2 = ceco.getStringArray("LPAR");
		String newLpars[] = new String[s2.length + 1];
		int l;
		for( l=0; l<s2.length; l++ )
			newLpars[l] = s2[l];
		if( "PHYSICAL".equals(s2[s2.length-1]) )
		{
			newLpars[l] = "PHYSICAL";
			l--;						/* new LPAR goes before PHYSICAL */
			jogForPhysical = true;
		}
		newLpars[l] = myLpar;
		ceco.setStringArray("LPAR", newLpars);
		// k is the new 1-based CEC position and l2 the LPAR's number in the SYS. Only the SYS
		// being merged gets its LPARNO changed; other LPARs added from the same file keep the SYS
		// numbering.
		String k = Integer.toString(l + 1);
		String l2 = Integer.toString(myLparNo);

		// Basic data set
		if( isThisSys )
			sysn.setText("LPARNO", k);		// adjust the lpar number
		if( sysn.hasField("LPPRC"+l2) )
			ceco.setText("LPPRC"+k, sysn.getText("LPPRC"+l2));
		if( sysn.hasField("LPPRZ"+l2) )
			ceco.setText("LPPRZ"+k, sysn.getText("LPPRZ"+l2));
		if( sysn.hasField("LPPRP"+l2) )
			ceco.setText("LPPRP"+k, sysn.getText("LPPRP"+l2));
		if( sysn.hasField("LPPRI"+l2) )
			ceco.setText("LPPRI"+k, sysn.getText("LPPRI"+l2));
		if( sysn.hasField("LPPRL"+l2) )
			ceco.setText("LPPRL"+k, sysn.getText("LPPRL"+l2));
		if( sysn.hasField("LPPCTM"+l2) )
			ceco.setText("LPPCTM"+k, sysn.getText("LPPCTM"+l2));
		if( sysn.hasField("LPPZTM"+l2) )
			ceco.setText("LPPZTM"+k, sysn.getText("LPPZTM"+l2));
		if( sysn.hasField("LPPPTM"+l2) )
			ceco.setText("LPPPTM"+k, sysn.getText("LPPPTM"+l2));
		if( sysn.hasField("LPPITM"+l2) )
			ceco.setText("LPPITM"+k, sysn.getText("LPPITM"+l2));
		if( sysn.hasField("LPPLTM"+l2) )
			ceco.setText("LPPLTM"+k, sysn.getText("LPPLTM"+l2));
		if( sysn.hasField("LMSU"+l2) )
			ceco.setText("LMSU"+k, sysn.getText("LMSU"+l2));
	   	if( sysn.hasField("LPWT"+l2) )
			ceco.setText("LPWT"+k, sysn.getText("LPWT"+l2));
		if( sysn.hasField("LPWZ"+l2) )
			ceco.setText("LPWZ"+k, sysn.getText("LPWZ"+l2));
		if( sysn.hasField("LPWP"+l2) )
			ceco.setText("LPWP"+k, sysn.getText("LPWP"+l2));
		if( sysn.hasField("LPWI"+l2) )
			ceco.setText("LPWI"+k, sysn.getText("LPWI"+l2));
		if( sysn.hasField("LPWL"+l2) )
			ceco.setText("LPWL"+k, sysn.getText("LPWL"+l2));
		if( sysn.hasField("LPCAP"+l2) )
			ceco.setText("LPCAP"+k, sysn.getText("LPCAP"+l2));
		if( sysn.hasField("LPCAPZ"+l2) )
			ceco.setText("LPCAPZ"+k, sysn.getText("LPCAPZ"+l2));
		if( sysn.hasField("LPCAPP"+l2) )
			ceco.setText("LPCAPP"+k, sysn.getText("LPCAPP"+l2));
		if( sysn.hasField("LPCAPI"+l2) )
			ceco.setText("LPCAPI"+k, sysn.getText("LPCAPI"+l2));
		if( sysn.hasField("LPCAPL"+l2) )
			ceco.setText("LPCAPL"+k, sysn.getText("LPCAPL"+l2));
		if( sysn.hasField("LPWTN"+l2) )
			ceco.setText("LPWTN"+k, sysn.getText("LPWTN"+l2));
		if( sysn.hasField("LPWTT"+l2) )
			ceco.setText("LPWTT"+k, sysn.getText("LPWTT"+l2));
		if( sysn.hasField("LPWTZ"+l2) )
			ceco.setText("LPWTZ"+k, sysn.getText("LPWTZ"+l2));
		if( sysn.hasField("LPWTX"+l2) )
			ceco.setText("LPWTX"+k, sysn.getText("LPWTX"+l2));
		if( sysn.hasField("LPRWTA"+l2) )
			ceco.setText("LPRWTA"+k, sysn.getText("LPRWTA"+l2));
		if( sysn.hasField("LPRWTAZ"+l2) )
			ceco.setText("LPRWTAZ"+k, sysn.getText("LPRWTAZ"+l2));
		if( sysn.hasField("LPRWTAP"+l2) )
			ceco.setText("LPRWTAP"+k, sysn.getText("LPRWTAP"+l2));
		if( sysn.hasField("LPRWTAI"+l2) )
			ceco.setText("LPRWTAI"+k, sysn.getText("LPRWTAI"+l2));
		if( sysn.hasField("LPRWTAL"+l2) )
			ceco.setText("LPRWTAL"+k, sysn.getText("LPRWTAL"+l2));
		if( sysn.hasField("LPL"+l2) )
			ceco.setText("LPL"+k, sysn.getText("LPL"+l2));
		if( sysn.hasField("BOOST"+l2) )
			ceco.setText("BOOST"+k, sysn.getText("BOOST"+l2));
		
		
		// Move four fields
		moveSpecialField(ceco, sysn, myLparNo, "LPCAP", jogForPhysical);
		moveSpecialField(ceco, sysn, myLparNo, "LPCL", jogForPhysical);
		moveSpecialField(ceco, sysn, myLparNo, "LPCS", jogForPhysical);
		moveSpecialField(ceco, sysn, myLparNo, "LPES", jogForPhysical);
	}	// insertLPAR
	
	// just move one value of the vector
	private static void moveSpecialField(CECG ceco, 
			SYSG sysn, 
			int myLparNo, 
			String field,
			boolean jogForPhysical)
	{
		// Adds one value, taken from position myLparNo of the SYS vector, to a CEC vector that has
		// one value per LPAR. With jogForPhysical it goes just before the last value, so
		// PHYSICAL's value stays last: "1 2 9" plus 3 gives "1 2 3 9".
		if( !ceco.hasField(field) || !sysn.hasField(field) )
			return;
		if( jogForPhysical )			// array copy from begin to end-1, then insert one element and second to last is set to be this one and the last is changed to other value
		{
			String nValue = sysn.getStringArray(field)[myLparNo-1];
			String oArray[] = ceco.getStringArray(field);
			String rtn[] = new String[oArray.length+1];		// create a bigger copy
			for( int i=0; i<oArray.length-1; i++ )
				rtn[i] = oArray[i];
			rtn[rtn.length-2] = nValue;
			rtn[rtn.length-1] = oArray[oArray.length-1];
			ceco.setStringArray(field, rtn);
		}
		else
			ceco.setText(field, ceco.getText(field) + " " + sysn.getStringArray(field)[myLparNo-1]);
	}
	
	
	/**
	 * A CF whose CFNAME and HPTSID match a collected CF is folded into it by integrateThisCF.
	 * Otherwise it is normalised by processCFSection, with itself as base, and added to the list.
	 * SYSID is read from the parent SYS before the CF is removed from it, which the caller's
	 * live-list loop depends on.
	 */
	private static void buildMergedCFlistFromEDF(Model model,
			Node edfCF, 
			LinkedList<Node> uniqueCFs)
	{
		boolean cfProcessed = false;
		String sysid = CPXML.getText(edfCF.getParentNode(), "SYSID", model.eDFSchema);
		String thisCF = CPXML.getText(edfCF, "CFNAME", model.eDFSchema);
		String thisHPTSID = CPXML.getText(edfCF, "HPTSID", model.eDFSchema);
		for( Node cfn : uniqueCFs )
		{
			String mCFName = CPXML.getText(cfn, "CFNAME", model.eDFSchema);
			String mHPTSID = CPXML.getText(cfn, "HPTSID", model.eDFSchema);
			if( mCFName.equals(thisCF) && mHPTSID.equals(thisHPTSID) )
			{
				integrateThisCF(model, cfn, edfCF, sysid);
				cfProcessed = true;
				break;
			}
		}
		Node cf = edfCF.getParentNode().removeChild(edfCF);		// IN ANY CASE, TAKE IT OUT OF THE WRITE DOC.
		if( !cfProcessed )
		{
			processCFSection(model, cf, cf, sysid);
			uniqueCFs.add(cf);
		}
	}
	
	/**
	 * Imports the first file's HEAD as the merged HEAD and adds one SAMP child per time entry with
	 * DATE, TIME and DUR; the iteration order of the set becomes the SAMP order.
	 */
	private static void initializeSkeleton(Document loadDocs[], Document bDoc, Set<Ent> times)
	{
		Node head = bDoc.importNode(loadDocs[0].getElementsByTagName("HEAD").item(0), true);
		bDoc.getDocumentElement().appendChild(head);
		for( Ent ent : times )
		{
			Element e = bDoc.createElement("SAMP");
			head.appendChild(e);
			e.setAttribute("DATE", ent.date);
			e.setAttribute("TIME", ent.time);
			e.setAttribute("DUR", ent.dur);
		}
	}		// initializeSkeleton
	
	/**
	 * Merges a CF of an EDF into the matching base CF.
	 * @param model
	 * @param baseNode
	 * @param edfCF
	 * @param sysid
	 */
	private static void integrateThisCF(Model model, 
			Node baseNode,
			Node edfCF, 
			String sysid)
	{
		// append SYSID, LINKS etc. of this CF to the base CF
		processCFSection(model, baseNode, edfCF, sysid);
		
		// Each CFS of the file is matched by STRNAME and merged or added by insertStructure, which
		// takes it out of the file's CF, so the live list shrinks to empty. CFL elements then move
		// in front of the base CF's first CFS, or are appended when the base CF has none.
		NodeList bNlS = ((Element)baseNode).getElementsByTagName("CFS");
		Node firstCFS = bNlS.item(0);
		NodeList wNlS = ((Element)edfCF).getElementsByTagName("CFS");
		while( wNlS.getLength() != 0 )
		{
			String thisCFS = CPXML.getText(wNlS.item(0), "STRNAME", model.eDFSchema);
			insertStructure(model, bNlS, thisCFS, wNlS, baseNode);
		}
		bNlS = ((Element)baseNode).getElementsByTagName("CFL");
		wNlS = ((Element)edfCF).getElementsByTagName("CFL");
		while( wNlS.getLength() != 0 )
			baseNode.insertBefore(wNlS.item(0), firstCFS);
	}
	private static void processCFSection(Model model, 
			Node baseNode,
			Node edfCF, String aSysid)
	{
		// Appends this system's values to the base CF's space-separated SYSID, LINKS, FPAM, FSCL
		// and KM lists. It stores FSCCV, FPBCV, CFREQV and LNKTYP under a suffix equal to the new
		// SYSID count; for example, a base with SYSID "S1" receiving S2 gets SYSID "S1 S2" and
		// FSCCV2.
		int no;
		String sysid = aSysid;
		if( sysid == null )
			sysid = CPXML.getText(edfCF, "SYSID", model.cPSSchema);
		String effCp = CPXML.getText(edfCF, "EFFCP", model.eDFSchema);
		double cfeffCp = getMaxOfVector(effCp);

		// A zero peak replaces the whole EFFCP with the single value 0.01, so the stored CF never
		// has a zero EFFCP peak.
		if( cfeffCp == 0.0 )
		{
			cfeffCp = 0.01;
			CPXML.setText(edfCF, "EFFCP", "0.01");
		}
		String cflink = CPXML.getText(edfCF, "CFLINKS", model.eDFSchema);
		String fpam = CPXML.getText(edfCF, "FPAM", model.eDFSchema);
		String fscl = CPXML.getText(edfCF, "FSCL", model.eDFSchema);
		String km = CPXML.getText(edfCF, "KM", model.eDFSchema);
		String cfsysn = CPXML.getText(edfCF, "CFSYSN", model.eDFSchema);

		if( !cfsysn.equals("") )
			CPXML.setText(baseNode, "CFSYSN", cfsysn);

		no = 1;
		if( ((Element)baseNode).hasAttribute("SYSID") )
		{
			String[] s = CPXML.getStringArray(baseNode, "SYSID", model.cPSSchema);
			no = s.length+1;

			sysid = CPXML.getText(baseNode, "SYSID", model.cPSSchema) + " " + sysid;
			cflink = CPXML.getText(baseNode, "LINKS", model.cPSSchema) + " " + cflink;
			fpam = CPXML.getText(baseNode, "FPAM", model.cPSSchema) + " " + fpam;
			fscl = CPXML.getText(baseNode, "FSCL", model.cPSSchema) + " " + fscl;
			km = CPXML.getText(baseNode, "KM", model.cPSSchema) + " " + km;
		}
		CPXML.setText(baseNode, "SYSID", sysid);
		CPXML.setText(baseNode, "LINKS", cflink);
		CPXML.setText(baseNode, "FPAM", fpam);
		CPXML.setText(baseNode, "FSCL", fscl);
		CPXML.setText(baseNode, "KM", km);

		// DecimalFormat("##") writes the count without grouping or decimals: 1 gives "1" and 12
		// gives "12".
		String subScript = new DecimalFormat("##").format(no);
		String wk = CPXML.getText(edfCF, "FSCCV", model.eDFSchema);
		CPXML.setText(baseNode, "FSCCV" + subScript, wk);
		wk = CPXML.getText(edfCF, "FPBCV", model.eDFSchema);
		CPXML.setText(baseNode, "FPBCV" + subScript, wk);
		wk = ((Element)edfCF).hasAttribute("CFREQV") ?
				CPXML.getText(edfCF, "CFREQV", model.eDFSchema) :
			 	CPXML.getText(edfCF, "CFREQ", model.eDFSchema);
		CPXML.setText(baseNode, "CFREQV" + subScript, wk);
		if( ((Element)edfCF).hasAttribute("FTAP") )
			CPXML.setText(baseNode, "LNKTYP" + subScript, CPXML.getText(edfCF, "FTAP", model.eDFSchema));
		// The unsuffixed per-system attributes are removed from the base because their values now
		// live in the suffixed fields or the lists; CFREQ was read above as the fallback when
		// CFREQV is missing.
		ridOf(baseNode, "FSCCV");
		ridOf(baseNode, "FPBCV");
		ridOf(baseNode, "CFLINKS");
		ridOf(baseNode, "CFREQ");		// handled in new above
		ridOf(baseNode, "CFREQV");
		ridOf(baseNode, "FTAP");
	}
	
	private static void ridOf(Node n, String field)
	{
		if( ((Element)n).hasAttribute(field) )
			((Element)n).removeAttribute(field);
	}
	
	private static void insertStructure(Model model,
			NodeList bNlS,
			String strName,
			NodeList wNlS,
			Node baseNode)
	{
		// Merges the first CFS left in the file's list. A base CFS with the same STRNAME gets
		// DUPLEX and REBUILD from mergeCFS and takes the file's CFE children, and the file's CFS
		// is then removed. An unknown STRNAME is moved whole to the base, with flags computed from
		// the "0" defaults. Both paths take item 0 out of the caller's live list.
		int bNlSl = bNlS.getLength();
		int m;
		for( m=0; m<bNlSl; m++ )
		{
			String mCFS = CPXML.getText(bNlS.item(m), "STRNAME", model.cPSSchema);
			if( mCFS.equals(strName) )		/* found a match, just integrate */
			{
				String baseDuplex = ((Element)bNlS.item(m)).hasAttribute("DUPLEX") ?
										CPXML.getText(bNlS.item(m), "DUPLEX", model.cPSSchema) : "0";
				String basePrimary = ((Element)bNlS.item(m)).hasAttribute("REBUILD") ?
										CPXML.getText(bNlS.item(m), "REBUILD", model.cPSSchema) : "0";

				String edfFlg = ((Element)wNlS.item(0)).hasAttribute("FLG") ?
						CPXML.getText(wNlS.item(0), "FLG", model.cPSSchema) : "0";
				String edfFlg1 = ((Element)wNlS.item(0)).hasAttribute("FLG1") ? 
						CPXML.getText(wNlS.item(0), "FLG1", model.cPSSchema) : "0";
				String edfFlg3 = ((Element)wNlS.item(0)).hasAttribute("FLG3") ? 
						CPXML.getText(wNlS.item(0), "FLG3", model.cPSSchema) : "0";
				// FLG2 is read only when FLG3 is "0"; in every other case it falls back to "00".
				String edfFlg2 = edfFlg3.equals("0") && ((Element)wNlS.item(0)).hasAttribute("FLG2") ?
						CPXML.getText(wNlS.item(0), "FLG2", model.cPSSchema) : "00";

				String[] result = mergeCFS(baseDuplex, basePrimary,
						edfFlg,edfFlg1,edfFlg2,edfFlg3);
				
				CPXML.setText(bNlS.item(m), "DUPLEX", String.valueOf(result[0]));
				CPXML.setText(bNlS.item(m), "REBUILD", String.valueOf(result[1]));
				NodeList wNlE = ((Element)wNlS.item(0)).getElementsByTagName("CFE");
				while( wNlE.getLength() != 0 )
					bNlS.item(m).appendChild(wNlE.item(0));
				break;
			}
		}	// for each CFS under this structures sub section of the CF
		if( m == bNlSl )				/* need to add this CFS */
		{
			String edfFlg = ((Element)wNlS.item(0)).hasAttribute("FLG") ?
					CPXML.getText(wNlS.item(0), "FLG", model.cPSSchema) : "0";
			String edfFlg1 = ((Element)wNlS.item(0)).hasAttribute("FLG1") ? 
					CPXML.getText(wNlS.item(0), "FLG1", model.cPSSchema) : "0";
			String edfFlg3 = ((Element)wNlS.item(0)).hasAttribute("FLG3") ? 
					CPXML.getText(wNlS.item(0), "FLG3", model.cPSSchema) : "0";
			String edfFlg2 = edfFlg3.equals("0") && ((Element)wNlS.item(0)).hasAttribute("FLG2") ?
					CPXML.getText(wNlS.item(0), "FLG2", model.cPSSchema) : "00";
			String[] result = mergeCFS("0", "0", 
					edfFlg, edfFlg1, 
					edfFlg2, edfFlg3);
			CPXML.setText(wNlS.item(0), "DUPLEX", String.valueOf(result[0]));
			CPXML.setText(wNlS.item(0), "REBUILD", String.valueOf(result[1]));
			baseNode.appendChild(wNlS.item(0));
		}
		else		/* remove it from the file to keep everything merged! */
		{
			wNlS.item(0).getParentNode().removeChild(wNlS.item(0));
		}
	}	// insertStructure
	
	
	/**
	 * Returns {DUPLEX, REBUILD}, starting from the base values. The base is kept when flg3
	 * compares above "0" as a string (for example "1") or when BitMask reports bit 0 of flg2 off.
	 * Otherwise, with bit 3 set, bit 4 gives ASMD/PRIMARY and bit 5 gives ASMD/SECONDARY. A
	 * SIMPLEX base becomes SMD, with REBUILD from flg: "0" gives NA, "2" gives PRIMARY, and
	 * anything else gives SECONDARY.
	 */
	static String[] mergeCFS(String baseDuplex, String basePrimary,
			String flg, String flg1, String flg2, String flg3)
	{
		String SIMPLEX = "0";
		String SMD = "1";
		String ASMD = "3";
		String NA = "0";
		String PRIMARY = "1";
		String SECONDARY = "2";
		String[] modelCFS = new String[2];
		modelCFS[0] = baseDuplex;
		modelCFS[1] = basePrimary;

		if ( "0".compareTo(flg3) < 0 )
			return modelCFS;

		if ( !BitMask.isBitEnabled(flg2, 0))
			return modelCFS;

		try
		{
			if ( BitMask.isBitEnabled(flg2, 3) ) // MAPD(System managed duplexing enabled)
			{
				if ( BitMask.isBitEnabled(flg2, 4 )) // MAPDPR (System managed duplexing - Primary)
				{
					modelCFS[0] = ASMD;
					modelCFS[1] = PRIMARY;
				}
				else if ( BitMask.isBitEnabled(flg2, 5) ) // MAPDSEC (System managed duplexing - Secondary)
				{
					modelCFS[0] = ASMD;
					modelCFS[1] = SECONDARY;
				}
				else if ( modelCFS[0].equals(SIMPLEX) )  // Must be SMD
				{
					modelCFS[0] = SMD;
					modelCFS[1] = flg.equals("0") ? NA : (flg.equals("2") ? PRIMARY : SECONDARY);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return modelCFS;
	}
	
	
	/**
	 * Removes from the SYS the listed CEC-level and per-LPAR attributes, for suffixes 1..MaxLpar.
	 * removeAttribute ignores absent names, so the list can name fields a given file never had.
	 */
	private static void ridOfLparFromSys(Node n)
	{
		Element e = (Element)n;
		e.removeAttribute("LPAR");
		e.removeAttribute("LPGRPN");
		e.removeAttribute("LPCL");
		e.removeAttribute("LPCS");
		e.removeAttribute("LPES");
		e.removeAttribute("IFANF");
		e.removeAttribute("CAI");
		e.removeAttribute("CCR");
		e.removeAttribute("NF");

		e.removeAttribute("CRYTM");
		e.removeAttribute("CRYRA");
		e.removeAttribute("CRYNU");
		e.removeAttribute("CRYTY");
		e.removeAttribute("LPCRSK");
		e.removeAttribute("WC");

		e.removeAttribute("LPPRKC");
		e.removeAttribute("LPPRKA");
		e.removeAttribute("LPPRKI");
		e.removeAttribute("LPPRKL");
		e.removeAttribute("SMTEFFMP");
		e.removeAttribute("SMTEFFAMP");
		e.removeAttribute("SMTEFFP");
		e.removeAttribute("SMTEFFTDP");
		e.removeAttribute("SMTEFFML");
		e.removeAttribute("SMTEFFAML");
		e.removeAttribute("SMTEFFL");
		e.removeAttribute("SMTEFFTDL");
		e.removeAttribute("LPARBUSYG");
		e.removeAttribute("LPARBUSYA");
		e.removeAttribute("LPARBUSYI");
		e.removeAttribute("ABSMSUCP");
		
		
		for( int k=1; k<=MaxLpar; k++ )
		{
			e.removeAttribute("LPPRC"+Integer.toString(k));
			e.removeAttribute("LPPRZ"+Integer.toString(k));
			e.removeAttribute("LPPRP"+Integer.toString(k));
			e.removeAttribute("LPPRI"+Integer.toString(k));
			e.removeAttribute("LPPRL"+Integer.toString(k));
			e.removeAttribute("LPPCTM"+Integer.toString(k));
			e.removeAttribute("LPPZTM"+Integer.toString(k));
			e.removeAttribute("LPPPTM"+Integer.toString(k));
			e.removeAttribute("LPPITM"+Integer.toString(k));
			e.removeAttribute("LPPLTM"+Integer.toString(k));
			e.removeAttribute("LMSU"+Integer.toString(k));
			e.removeAttribute("LPWT"+Integer.toString(k));
			e.removeAttribute("LPWZ"+Integer.toString(k));
			e.removeAttribute("LPWP"+Integer.toString(k));
			e.removeAttribute("LPWL"+Integer.toString(k));
			e.removeAttribute("LPWI"+Integer.toString(k));
			e.removeAttribute("LPWLMC"+Integer.toString(k));
		   e.removeAttribute("LPWLMD"+Integer.toString(k));
			e.removeAttribute("LPCAP"+Integer.toString(k));
			e.removeAttribute("LPCAPZ"+Integer.toString(k));
			e.removeAttribute("LPCAPP"+Integer.toString(k));
			e.removeAttribute("LPCAPL"+Integer.toString(k));
			e.removeAttribute("LPCAPI"+Integer.toString(k));
			e.removeAttribute("LPWTN"+Integer.toString(k));
			e.removeAttribute("LPWTT"+Integer.toString(k));
			e.removeAttribute("LPWTZ"+Integer.toString(k));
			e.removeAttribute("LPWTX"+Integer.toString(k));
			e.removeAttribute("LPRWTA"+Integer.toString(k));
			e.removeAttribute("LPRWTAZ"+Integer.toString(k));
			e.removeAttribute("LPRWTAP"+Integer.toString(k));
			e.removeAttribute("LPRWTAI"+Integer.toString(k));
			e.removeAttribute("LPRWTAL"+Integer.toString(k));
			e.removeAttribute("LPL"+Integer.toString(k));
			e.removeAttribute("PMA"+Integer.toString(k));
			e.removeAttribute("LPPCS"+Integer.toString(k));
			e.removeAttribute("BOOST"+Integer.toString(k));
			e.removeAttribute("LPIRD"+Integer.toString(k));
		}
	}	// ridofLparfromSys
	
	
	/**
	 * Checks that each vector has one value or the sample count of values
	 * and reports the ones that do not.
	 * @param cc
	 * @param eh
	 * @param extrVersion - version of CP3KEXTR
	 * @return the names of the problem vectors
	 */
	private static Set<String> checkVectorLengths(CConst cc, CP2KParseErrorHandler eh, String extrVersion)
	{
		// Walks every vector attribute the schema reports under the root. A count of cnt+1 is
		// tolerated when the version text starts with the checked prefix: a leading "0" token is
		// stripped (so "0 5 6 7" with cnt 3 becomes "5 6 7"), and any other leading token leaves
		// the value unchanged and unreported.
		Iterator<Node> it = cc.getModel().getSchema().getVectorIterator(cc.getModel().getRootElement());
		int cnt = cc.getModel().getSchema().getDefaultCount();
		Set<String> problems = new HashSet<String>();
		
		while( it.hasNext() )
		{
			Node a = it.next();
			String value = a.getNodeValue();
			StringTokenizer st = new StringTokenizer(value);			
			if( st.countTokens() != 1 && st.countTokens() != cnt )
			{
				if( st.countTokens() == cnt + 1 && extrVersion.startsWith("4.10") )
				{
					if( "0".equals(st.nextToken()) )
					{
						value = value.substring(2); // assuming "0 " and one value are in the beginning
						a.setNodeValue(value);
					}
					continue;
				}
				// Each problem name is reported once, however many elements carry it.
				if( !problems.contains(a.getNodeName()) )
				{
					problems.add(a.getNodeName());
					System.out.println("count tokens is " + st.countTokens() + " and the supposed count is " + cnt + " for " + a.getNodeName());
					System.out.println(" value is " + a.getNodeValue() );
					eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipInvVector")+a.getNodeName());
				}
			}
		}
		return(problems);
	}
	
	private static boolean removeProblemVectors(CConst cc, CP2KParseErrorHandler eh, List<Message> msgs, Set<String> problems)
	{
		// Removes each problem field from every SYS, from each SYS's work entries and from every
		// BCU, logging each removal as info after one general warning. It returns true, with one
		// error per name, only if some name was found nowhere.
		Map<String, Boolean> didNotFindProb = new HashMap<String, Boolean>();
		
		EDF edf = EDF.createEDF(cc.getModel());
		msgs.add(new Message(Message.WARNING, RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipProbRemoved")));
		for( String prob : problems )
		{
			didNotFindProb.put(prob, true);
			for( CEC cec : edf.getSubSegmentList(CEC.class) )
				for( SYSG sys : cec.getSubSegmentList(SYS.class) )
				{
					if( sys.hasField(prob) )
					{
						sys.removeField(prob);
						msgs.add(new Message(Message.INFO, "Removed " + prob + " from SYS " + sys.getText("SYSID")));
						didNotFindProb.put(prob, false);
					}
					Iterator<WORKG> wit = sys.getSubSegmentListWork(sys.getWorkClass()).iterator();
					WORKG work = null;
					while( wit.hasNext() )
					{
						work = wit.next();
						if( work.hasField(prob) )
						{
							work.removeField(prob);
							msgs.add(new Message(Message.INFO, "Removed " + prob + " from WORKG " + work.getText("WDESC")));
							didNotFindProb.put(prob, false);
						}
					}
				}
			for( BCU bcu : edf.getSubSegmentList(BCU.class) )
				if( bcu.hasField(prob) )
				{
					bcu.removeField(prob);
					msgs.add(new Message(Message.INFO, "Removed " + prob + " from BCU " + bcu.getText("BCUID")));
					didNotFindProb.put(prob, false);
				}
		}
		boolean rc = false;
		for( String key : didNotFindProb.keySet() )
			if( didNotFindProb.get(key) )
			{
				eh.myError(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipProbNotFound")+key);
				rc = true;
			}
		return(rc);
	}

	
	/**
	 * Read by reorderFilesByValidIntervals, mergeCECwithSYS and mergeSYS for valid-interval flags
	 * and interval lengths during the merge.
	 */
	private static ModelLoadDetTimes mldt;			// A new one wipes out old one, though some of the content might be in use
	/**
	 * Maps each CECID to the valid-interval flags of the file that created that CEC; it is reset
	 * at the start of every load.
	 */
	private static TreeMap<String,boolean[]> cecValidIntervals;
	/**
	 * The GMT offset returned by determineTimes and written to the merged HEAD as GMTOF; it keeps
	 * the last EDF load's value.
	 */
	static String finalGMT = "";
	/**
	 * Formats numbers with no grouping and no decimals, used for LPAR suffixes, LPARNO values and
	 * ICFV; for example, 3.0 gives "3".
	 */
	static DecimalFormat df = new DecimalFormat("#0");


}	// ModelLoad
