package com.ibm.cpstools.zBNA;

import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.utils.SMFVDictionary;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

/**
 * A class rule for tests that load their own DAT: they get a LoadController of their own and
 * leave the record dictionaries and the other static links to the loaded data as they found
 * them. The main window that the job tests share in the same JVM keeps its records, whose
 * getters read the static dictionaries on every call.
 */
public class SavedLoadState extends ExternalResource {

	private SMFDictionary d1415;
	private SMFDictionary d30;
	private SMFDictionary d426;
	private SMFVDictionary d16;
	private LoadController lc;
	private BNAData cbRecData;
	private BNAData edcOptionsData;

	@Override
	protected void before() throws Exception {
		d1415 = Raw1415Rec.dict1415;
		d30 = Raw30Rec.dict30;
		d426 = Raw426Rec.dict426;
		d16 = Raw16Rec.dict16;
		cbRecData = CBRec.bnaData;
		edcOptionsData = EDCOptions.getBNAData();
		lc = LoadController.getSingleton();
		Constructor<LoadController> c = LoadController.class.getDeclaredConstructor();
		c.setAccessible(true);
		singleton().set(null, c.newInstance());
	}

	@Override
	protected void after() {
		Raw1415Rec.dict1415 = d1415;
		Raw30Rec.dict30 = d30;
		Raw426Rec.dict426 = d426;
		Raw16Rec.dict16 = d16;
		CBRec.bnaData = cbRecData;
		EDCOptions.setBNAData(edcOptionsData);
		try {
			singleton().set(null, lc);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field singleton() throws ReflectiveOperationException {
		Field f = LoadController.class.getDeclaredField("singleton");
		f.setAccessible(true);
		return f;
	}
}
