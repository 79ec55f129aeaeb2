/*
 * Builds a fresh model of the requested type for the analyzer given at construction; nothing is
 * cached, so each call creates a new instance. The requested class is compared with each supported
 * model class in turn, and the first exact match is constructed with the stored analyzer.
 */
package com.ibm.cpstools.zBNA.model;

import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

public class BNAModelFactory {

    private zOSBatchNetAnalyzer zBNA;

    public BNAModelFactory(zOSBatchNetAnalyzer zBNA) {
        this.zBNA = zBNA;
    }

    public BNAModel getBNAModel(Class<? extends BNAModel> modelClass) {

        // Class.equals is identity, so only the exact class matches. A subclass of any listed
        // model is not picked up here and falls through to the exception.
        if (modelClass.equals(ClassicBatchModel.class)) {
            return new ClassicBatchModel(zBNA);
        } else if (modelClass.equals(CFEncryptionModel.class)) {
            return new CFEncryptionModel(zBNA);
        } else if (modelClass.equals(DSEncryptionModel.class)) {
            return new DSEncryptionModel(zBNA);
        } else if (modelClass.equals(TopDataSetModel.class)) {
            return new TopDataSetModel(zBNA);
        } else if (modelClass.equals(EDCModel.class)) {
            return new EDCModel(zBNA);
        } else if (modelClass.equals(EDCDSEncryptionModel.class)) {
            return new EDCDSEncryptionModel(zBNA);
        } else if (modelClass.equals(HyperLinkModel.class)) {
            return new HyperLinkModel(zBNA);
        } else if (modelClass.equals(TopProgramModel.class)) {
            return new TopProgramModel(zBNA);
        } else if (modelClass.equals(SortModel.class)) {
            return new SortModel(zBNA);
        } else if (modelClass.equals(CBSortModel.class)) {
            return new CBSortModel(zBNA);
        }

        // Reached for any class not listed above. The method declares no throws clause, so
        // BNALogicException is unchecked and propagates to the caller.
        throw new BNALogicException("Model requested has not been implemented: " + modelClass.toString());

    }

}
